/*
 * Before-advice that picks the routing key for the dynamic data source and stores it in
 * DynamicDataSourceHolder, where DynamicDataSource reads it when a connection is taken. A
 * DataSource annotation on the interface method decides directly. Otherwise the call's arguments
 * are collected into a name/value map. The elsAccount or toElsAccount value is then looked up
 * first in Redis, then in the account routing table, falling back to master.
 */
package com.selbelor.datasource;

import com.selbelor.annotation.DataSource;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.util.SystemUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.annotations.Param;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ServiceImpl层动态切换数据源切面
 * 
 *
 *
 */
public class DataSourceAspect {
	private static final Logger logger = LoggerFactory.getLogger(DataSourceAspect.class);

	/**
	 * Cache entries are keyed as key_dataSource$ followed by the account; for example, account 100
	 * uses key_dataSource$100.
	 */
	private final RedisClusterDao redisDao = new RedisClusterDao();
	
	/**
	 * 要求过程如下：
	 * 1.如果dao方法传入了elsAccount，则判断redis是否存在key_dataSource$+elsAccount，如果存在，
	 *    则直接切对应的数据源，并更新redis，如果不存在，查询路由表进行切换数据源，再更新redis;
	 * 2.如果dao方法传入了toElsAccount，而没有elsAccount，按同样方式切换数据源，但不更新redis；
	 * 3.如果dao方法没有传入elsAccount、toElsAccount时，切换数据源为master；
	 * @param point
	 */
	public void before(JoinPoint point) {
		Object target = point.getTarget();
		String method = point.getSignature().getName();
		Class<?>[] interfaces = target.getClass().getInterfaces();
		
		// A target with no interfaces cannot be matched to a declared method, so the call is
		// routed to master.
		if (interfaces == null || interfaces.length == 0) {
			DynamicDataSourceHolder.putDataSource("master");
			return;
		}
		
		Class<?>[] parameterTypes = ((MethodSignature) point.getSignature()).getMethod().getParameterTypes();
		
		Method m = null;
		try {
			// Only the first interface is searched, by method name and parameter types. If that
			// interface lacks the method, NoSuchMethodException routes the call to master below.
			m = interfaces[0].getMethod(method, parameterTypes);
			// An explicit DataSource annotation overrides account-based routing.
			if (m != null && m.isAnnotationPresent(DataSource.class)) {
				DataSource data = m.getAnnotation(DataSource.class);
				DynamicDataSourceHolder.putDataSource(data.value());
				logger.info("当前数据源:"+data.value());
			} else {
				Object[] args = point.getArgs();
				Annotation[][] annotations = m.getParameterAnnotations();
				Map<String, Object> paramMap = new HashMap<>();
				for(int i=0;i<args.length;i++) {
					Object arg = args[i];
					// A String argument counts only when it carries a MyBatis Param annotation,
					// whose value becomes its key. Null arguments are skipped by both branches.
					if (arg instanceof String) {
						for (Annotation annotation : annotations[i]) {
							if(annotation.annotationType().isAssignableFrom(Param.class)) {
								Param param = (Param)annotation;
								paramMap.put(param.value(), arg);
							}
						}
					} else if (arg != null){
						// Other arguments are flattened into their property maps, so a bean with
						// an elsAccount property routes like a named String. Later keys overwrite
						// earlier ones.
						paramMap.putAll(SystemUtil.transBean2Map(arg));
					}
				}
				
				//如果出现多个参数，命名编写注意规则
				
				if (paramMap.get("elsAccount") != null && StringUtils.isNotBlank(paramMap.get("elsAccount").toString())) {
					// elsAccount takes precedence over toElsAccount when both are non-blank.
					String elsAccount = paramMap.get("elsAccount").toString();
					if (redisDao.get("key_dataSource$"+elsAccount) != null) {
						DynamicDataSourceHolder.putDataSource(redisDao.get("key_dataSource$"+elsAccount));
					} else {
						AccountMapper accountMapper = (AccountMapper)SpringContextHelper.getBean("accountMapper");
						String dataSourceName = accountMapper.findOutElsDataSource(elsAccount);
						// A blank routing-table result falls back to master.
						if (StringUtils.isBlank(dataSourceName)) {
							dataSourceName = "master";
						}
						DynamicDataSourceHolder.putDataSource(dataSourceName);
					}
					// The chosen name is written back on both cache hits and misses, including the
					// master fallback.
					redisDao.set("key_dataSource$"+elsAccount, DynamicDataSourceHolder.getDataSouce());
				} else if (paramMap.get("toElsAccount") != null && StringUtils.isNotBlank(paramMap.get("toElsAccount").toString())) {
					// toElsAccount goes through the same lookup, but its result is never cached.
					String elsAccount = paramMap.get("toElsAccount").toString();
					if (redisDao.get("key_dataSource$"+elsAccount) != null) {
						DynamicDataSourceHolder.putDataSource(redisDao.get("key_dataSource$"+elsAccount));
					} else {
						AccountMapper accountMapper = (AccountMapper)SpringContextHelper.getBean("accountMapper");
						String dataSourceName = accountMapper.findOutElsDataSource(elsAccount);
						if (StringUtils.isBlank(dataSourceName)) {
							dataSourceName = "master";
						}
						DynamicDataSourceHolder.putDataSource(dataSourceName);
					}
				} else {
					DynamicDataSourceHolder.putDataSource("master");
				}
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			logger.info("设置数据源异常:"+e.getMessage());
			DynamicDataSourceHolder.putDataSource("master");
		}
	}
}
