/*
 * Integration tests of calls forwarded to a separate data layer. A DataLayerStub with its own
 * database and file root runs next to the embedded application, and tests check that uploads,
 * remote mappers and mapped mapper calls land on the stub rather than on master. Setup gives
 * account 350001 the stub's address as service URL. It writes different names for the same keys
 * locally and on the stub, so each result shows where it came from. SysProperties.serviceMapping
 * is thread-local, so it is removed after each test; the stub is stopped once after the class.
 */
package com.selbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;
import com.selbelor.common.SysProperties;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.SystemLogMapper;
import com.selbelor.remote.client.util.HttpInvokerAuthInfo;
import com.selbelor.service.DALClientService;
import com.selbelor.service.SupplierAuthSetService;
import com.selbelor.stubs.DataLayerStub;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.SystemLogVO;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.remoting.RemoteConnectFailureException;
import org.springframework.remoting.RemoteInvocationFailureException;

public class RemoteDataLayerTest {

	private static final String DB = "jdbc:mariadb://127.0.0.1:3306/%s?createDatabaseIfNotExist=true";
	private static DataLayerStub stub;
	private static JdbcTemplate remote;

	@BeforeClass
	public static void start() throws Exception {
		AppServer.start();
		// Port 0 lets the stub take a free port, read back through port(); a new temp directory
		// gives it a fresh file root each run.
		stub = new DataLayerStub(0, String.format(DB, "srm_test_dal"), Files.createTempDirectory("dal")).start();
		remote = new JdbcTemplate(stub.dataSource());
		// Addresses are host:port with no scheme, the same form used by mapTo and getRemoteMapper.
		String url = "127.0.0.1:" + stub.port();
		AppServer.master().update("replace into els_enterprise_info (els_account, short_name, service_url, fbk1) values ('350001', '采购方', ?, 'purchase')", url);
		AppServer.master().update("replace into els_enterprise_info (els_account, short_name, fbk1) values ('350002', '供应方', 'sale')");
		AppServer.master().update("replace into els_subaccount_info (els_account, els_sub_account, name) values ('350001', '1001', 'local')");
		remote.update("replace into els_subaccount_info (els_account, els_sub_account, name) values ('350001', '1001', 'remote')");
		remote.update("replace into els_enterprise_info (els_account, short_name) values ('350001', 'remote enterprise')");
		// This friend row exists only on the stub's database, which the supplier test relies on.
		remote.update("replace into els_friends values ('350002', '350001', 'supplier')");
		remote.update("delete from els_system_log where els_account = '350001'");
	}

	@AfterClass
	public static void stop() {
		stub.stop();
	}

	@After
	public void clear() {
		SysProperties.serviceMapping.remove();
	}

	private static void mapTo(String account, String mapper) {
		Map<String, String> mapping = new HashMap<String, String>();
		mapping.put(account + "_" + mapper, "127.0.0.1:" + stub.port());
		SysProperties.serviceMapping.set(mapping);
	}

	@Test
	public void uploadIsForwardedToTheAccountsDataLayer() throws Exception {
		JSONObject answer = JSONObject.parseObject(Http.postFile("/servlet/UploadServlet?elsAccount=350001", "contract.pdf", "%PDF-1".getBytes()));
		String url = answer.getString("url");
		// The upload must exist under the local fileSystemPath and at the same relative url under
		// the stub's root.
		assertTrue(new File(System.getProperty("fileSystemPath"), url).exists());
		assertEquals("%PDF-1", new String(Files.readAllBytes(stub.root().resolve(url))));
	}

	@Test
	public void remoteMapperRunsOnTheDataLayersDatabase() {
		DALClientService client = (DALClientService) SpringContextHelper.getBean("DALClientServiceImpl");
		EnterpriseVO enterprise = client.getRemoteMapper("127.0.0.1:" + stub.port(), AccountMapper.class).findEnterpriseByNumber("350001");
		assertEquals("remote enterprise", enterprise.getShortName());
		// the key is sent, the password it is made from is not
		assertTrue(stub.lastKeys.containsKey(HttpInvokerAuthInfo.ACCESS_KEY));
		assertFalse(stub.lastKeys.containsKey(HttpInvokerAuthInfo.PASSWORD_KEY));
	}

	@Test
	public void mappedCallsOfAPurchaserGoToItsDataLayer() {
		AccountMapper accountMapper = (AccountMapper) SpringContextHelper.getBean("accountMapper");
		assertEquals("local", accountMapper.selectSubAccountPrimaryKey("350001", "1001").getName());
		mapTo("350001", "accountMapper");
		assertEquals("remote", accountMapper.selectSubAccountPrimaryKey("350001", "1001").getName());
		// the mapping serves one call
		assertEquals("local", accountMapper.selectSubAccountPrimaryKey("350001", "1001").getName());

		mapTo("350001", "systemLogMapper");
		SystemLogVO log = new SystemLogVO();
		log.setElsAccount("350001");
		log.setModule("remote-insert");
		SpringContextHelper.getBean(SystemLogMapper.class).insert(log);
		// The stub's count is exactly 1 because setup deleted earlier rows for 350001; master must
		// have none.
		assertEquals(1, remote.queryForObject("select count(*) from els_system_log where els_account = '350001'", Integer.class).intValue());
		assertEquals(0, AppServer.master().queryForObject("select count(*) from els_system_log where module = 'remote-insert'", Integer.class).intValue());
	}

	@Test
	public void supplierCallsUseTheServiceUrlOfTheOtherAccount() {
		SupplierAuthSetService service = (SupplierAuthSetService) SpringContextHelper.getBean("supplierAuthSetServiceImpl");
		mapTo("350002", "commonMapper");
		// the friend group exists only on the purchaser's data layer
		assertEquals("supplier", service.checkAuth("350002", "350001", "order"));
		// The same call now returns null, because the mapping served only the previous call and
		// the local database has no friend row.
		assertEquals(null, service.checkAuth("350002", "350001", "order"));
	}

	@Test
	public void aDataLayerWithAnotherPasswordRefusesTheCall() throws Exception {
		File java = new File(System.getProperty("java.home"), "bin/java");
		// A fixed port is used because the child JVM receives it on the command line; it must be
		// free on the test machine.
		int port = 18094;
		// The stub runs in its own JVM so it can start with a serviceUrl_password different from
		// this JVM's.
		Process process = new ProcessBuilder(java.getPath(), "-cp", System.getProperty("java.class.path"),
				"-DserviceUrl_password=another-password", DataLayerStub.class.getName(), String.valueOf(port),
				String.format(DB, "srm_test_dal"), Files.createTempDirectory("dal2").toString()).inheritIO().start();
		try {
			DALClientService client = (DALClientService) SpringContextHelper.getBean("DALClientServiceImpl");
			AccountMapper mapper = client.getRemoteMapper("127.0.0.1:" + port, AccountMapper.class);
			// The child JVM needs time to start: connection failures are retried every 300 ms for
			// up to 30 s, while any other outcome ends the loop.
			long deadline = System.currentTimeMillis() + 30000;
			while (true) {
				try {
					mapper.findEnterpriseByNumber("350001");
					fail("a call with another password must be refused");
				} catch (RemoteInvocationFailureException refused) {
					// The refusal reaches the client as a remote invocation failure whose cause is
					// a SecurityException.
					assertTrue(refused.getCause() instanceof SecurityException);
					break;
				} catch (RemoteConnectFailureException notStarted) {
					if (System.currentTimeMillis() > deadline) {
						throw notStarted;
					}
					Thread.sleep(300);
				}
			}
		} finally {
			// The child is destroyed and awaited for up to 10 s, so its port is released even when
			// the test fails.
			process.destroy();
			process.waitFor(10, TimeUnit.SECONDS);
		}
	}
}
