/*
 * Integration tests of the application's data layer against the embedded server's two databases.
 * They cover routing of mapper calls to master or second by account, the route being read from
 * els_data_source_route and stored under key_dataSource$<account>. They also cover SQL data rules
 * appended for the logged-in account, project-specific table switching, report connections that
 * follow the current route, and hand-triggered rollback. Setup seeds accounts 310001 and 310002 in
 * both databases with names that tell which database answered. Tests share thread-local routing
 * and request state, so it is reset after each one.
 */
package com.selbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.selbelor.aspect.HandTransactionManager;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.dao.SystemLogMapper;
import com.selbelor.datasource.DynamicDataSourceHolder;
import com.selbelor.datasource.UreportDataSource;
import com.selbelor.mysql.interceptor.DataPermissionInterceptor;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.vo.SystemLogVO;
import com.selbelor.vo.TableColumnVO;
import com.selbelor.web.filter.ContextFilter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.transaction.UnexpectedRollbackException;
import org.springframework.transaction.support.TransactionTemplate;

public class DataLayerTest {

	/**
	 * Parameters in order: account, sub-account, name, station, material_cate; the name column
	 * shows which database a row was read from.
	 */
	private static final String SUBACCOUNT = "insert into els_subaccount_info (els_account, els_sub_account, name, station, material_cate) values (?, ?, ?, ?, ?)";

	@BeforeClass
	public static void start() throws Exception {
		AppServer.start();
		for (String account : new String[] {"310001", "310002"}) {
			// Rows and stored routes from earlier runs are removed first, so each run starts from
			// the same state and the first call must read the route table.
			AppServer.master().update("delete from els_subaccount_info where els_account = ?", account);
			AppServer.second().update("delete from els_subaccount_info where els_account = ?", account);
			AppServer.master().update("delete from els_data_source_route where els_account = ?", account);
			new RedisClusterDao().del("key_dataSource$" + account);
			AppServer.master().update(SUBACCOUNT, account, "1001", "on master", "buyer", "m1");
			AppServer.second().update(SUBACCOUNT, account, "1001", "on second", "buyer", "m1");
		}
		// Only 310001 gets a route row; 310002 has none and is expected to go to master.
		AppServer.master().update("insert into els_data_source_route values ('310001', 'second')");
	}

	@After
	public void clear() {
		// Drops any request a test put in the thread-local, so the next test runs as not logged
		// in.
		ContextFilter.context.remove();
		// statements run without a mapper proxy read the source named by the last mapper call
		DynamicDataSourceHolder.putDataSource("master");
	}

	private static AccountMapper accountMapper() {
		return (AccountMapper) SpringContextHelper.getBean("accountMapper");
	}

	@Test
	public void mapperCallsAreRoutedByAccount() {
		// With no stored key, the route is read from the table as second, and afterwards the key
		// holds second.
		assertEquals("on second", accountMapper().selectSubAccountPrimaryKey("310001", "1001").getName());
		assertEquals("second", new RedisClusterDao().get("key_dataSource$310001"));
		assertEquals("on master", accountMapper().selectSubAccountPrimaryKey("310002", "1001").getName());
		// An account with no route row is stored as master.
		assertEquals("master", new RedisClusterDao().get("key_dataSource$310002"));
		// @DataSource on the interface method wins over the account of the previous call
		assertEquals("second", accountMapper().findOutElsDataSource("310001"));
		// The holder names master after the annotated call, not second left by the previous call
		// for 310001.
		assertEquals("master", DynamicDataSourceHolder.getDataSouce());
		// a bean parameter is routed by its elsAccount property
		SubAccountVO query = new SubAccountVO();
		query.setElsAccount("310001");
		query.setMaterialCate("m1");
		// Only routing by the VO's elsAccount gives "on second", since the master row has the same
		// material_cate m1.
		assertEquals("on second", accountMapper().findSubAccountByMaterialCate(query).get(0).getName());
	}

	@Test
	public void aRouteThatCannotBeReadFailsTheCall() {
		// Removing the stored key and hiding the route table forces a route lookup that cannot
		// succeed.
		new RedisClusterDao().del("key_dataSource$310001");
		AppServer.master().update("rename table els_data_source_route to els_data_source_route_off");
		try {
			accountMapper().selectSubAccountPrimaryKey("310001", "1001");
			fail("the call must not go to master when its route cannot be read");
		} catch (RuntimeException expected) {
		} finally {
			// Renamed back in finally so a failed assertion does not leave later tests without the
			// route table.
			AppServer.master().update("rename table els_data_source_route_off to els_data_source_route");
		}
	}

	@Test
	public void dataRulesAreAppendedForTheLoggedInAccount() {
		AppServer.master().update("delete from els_data_rule where rule_id = 'r-test'");
		// The rule matches account 310002, sub-account 1001 and object subAccount, as in the
		// params below; the seeded row has station buyer, so the seller filter hides it.
		AppServer.master().update("insert into els_data_rule values ('r-test', '310002', '1001', 'subAccount', 'AND station = ''seller''')");
		SqlSessionTemplate session = new SqlSessionTemplate((SqlSessionFactory) SpringContextHelper.getBean("sqlSessionFactory"));
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("elsAccount", "310002");
		param.put("elsSubAccount", "1001");
		param.put("materialCate", "m1");
		param.put("permissionObject", "subAccount");
		String statement = "com.selbelor.dao.AccountMapper.findSubAccountByMaterialCate";
		// not logged in as that account: no rule
		assertEquals(1, session.selectList(statement, param).size());
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.getSession().setAttribute("elsAccount", "310002");
		ContextFilter.context.set(request);
		// With 310002 in the session, the rule is appended and the buyer row no longer matches.
		assertEquals(0, session.selectList(statement, param).size());
		// The changed rule text is used by the very next query, which brings the row back.
		AppServer.master().update("update els_data_rule set rule_sql = 'AND station = ''buyer''' where rule_id = 'r-test'");
		assertEquals(1, session.selectList(statement, param).size());
		// a rule on a function of the column, with the table alias set
		param.put("permissionObjectAlia", "els_subaccount_info");
		AppServer.master().update("update els_data_rule set rule_sql = 'AND (UPPER(station) = ''BUYER'')' where rule_id = 'r-test'");
		assertEquals(1, session.selectList(statement, param).size());
	}

	@Test
	public void standardTablesAreSwitchedByProjectCode() throws Exception {
		// Project tables copy the standard tables' structure; the two rows differ only in column
		// name, so the result shows which table was read.
		AppServer.master().update("create table if not exists els_table_column_p1 like els_table_column_sta");
		AppServer.master().update("create table if not exists els_account_column_p1 like els_account_column_sta");
		AppServer.master().update("replace into els_table_column_sta values ('t1', 'c1', 'standard', 'string', 'N', 1)");
		AppServer.master().update("replace into els_table_column_p1 values ('t1', 'c1', 'project', 'string', 'N', 1)");
		// The property is cleared right after construction, so the test expects the interceptor to
		// take the project code when it is built.
		System.setProperty("projectCode", "p1");
		Interceptor interceptor;
		try {
			interceptor = new DataPermissionInterceptor();
		} finally {
			System.clearProperty("projectCode");
		}
		// A separate factory with only this interceptor, loading the same mapper XML, keeps the
		// project switch out of the application's shared factory.
		SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
		factory.setDataSource((DataSource) SpringContextHelper.getBean("masterDataSource"));
		factory.setMapperLocations(new PathMatchingResourcePatternResolver().getResources("classpath:mapper/*.xml"));
		factory.setPlugins(interceptor);
		org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration();
		// Maps column_name to columnName, so TableColumnVO is filled.
		configuration.setMapUnderscoreToCamelCase(true);
		factory.setConfiguration(configuration);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("account", "310002");
		param.put("tableCode", "t1");
		List<TableColumnVO> columns = new SqlSessionTemplate(factory.getObject()).selectList("com.selbelor.dao.CommonMapper.findTableColumns", param);
		assertEquals("project", columns.get(0).getColumnName());
		// The application's own factory was built without projectCode and still reads the standard
		// table.
		List<TableColumnVO> standard = new SqlSessionTemplate((SqlSessionFactory) SpringContextHelper.getBean("sqlSessionFactory"))
				.selectList("com.selbelor.dao.CommonMapper.findTableColumns", param);
		assertEquals("standard", standard.get(0).getColumnName());
	}

	@Test
	public void ureportConnectionFollowsTheRoutedSource() throws Exception {
		// With the holder set to second, the report data source must hand out a connection whose
		// database() is srm_test_second.
		DynamicDataSourceHolder.putDataSource("second");
		try (Connection connection = new UreportDataSource().getConnection();
				ResultSet rs = connection.createStatement().executeQuery("select database()")) {
			rs.next();
			assertEquals("srm_test_second", rs.getString(1));
		} finally {
			DynamicDataSourceHolder.putDataSource("master");
		}
	}

	@Test
	public void handRollbackUndoesTheTransaction() {
		final SystemLogMapper systemLogMapper = SpringContextHelper.getBean(SystemLogMapper.class);
		// nanoTime makes the module unique, so rows from earlier runs cannot match the final
		// query.
		final String module = "rollback-" + System.nanoTime();
		TransactionTemplate template = new TransactionTemplate((DataSourceTransactionManager) SpringContextHelper.getBean("transactionManager"));
		try {
			template.execute(status -> {
				SystemLogVO log = new SystemLogVO();
				log.setModule(module);
				systemLogMapper.insert(log);
				// Marks the transaction for rollback without throwing; the test expects execute to
				// end in UnexpectedRollbackException, which Spring throws when a commit finds the
				// transaction marked rollback-only.
				HandTransactionManager.handRollback();
				return null;
			});
			fail("the transaction was marked rollback-only");
		} catch (UnexpectedRollbackException expected) {
		}
		// Checked on master: the callback gives null when no row is found, proving the insert was
		// undone.
		assertNull(AppServer.master().query("select module from els_system_log where module = ?", rs -> rs.next() ? rs.getString(1) : null, module));
	}
}
