/*
 * MyBatis plugin that rewrites SQL while a StatementHandler prepares, and may reroute execution
 * when it updates or queries. At prepare time it turns the bound parameter object into a map, and
 * when the session's account equals the parameter account it loads data rules, builds a WHERE
 * fragment and splices it in through packageSQL; otherwise filterTable only renames tables. At
 * update or query time, a service mapping keyed by account and mapper name sends the mapper call
 * to a remote mapper when present. transBean2Map feeds both phases, and projectCode drives every
 * table rename.
 */
package com.selbelor.mysql.interceptor;

import com.selbelor.common.SysProperties;
import com.selbelor.service.AccountService;
import com.selbelor.service.BaseService;
import com.selbelor.service.DALClientService;
import com.selbelor.service.DataRuleService;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.vo.DataRuleVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.web.filter.ContextFilter;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.DefaultReflectorFactory;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.ReflectorFactory;
import org.apache.ibatis.reflection.factory.DefaultObjectFactory;
import org.apache.ibatis.reflection.factory.ObjectFactory;
import org.apache.ibatis.reflection.wrapper.DefaultObjectWrapperFactory;
import org.apache.ibatis.reflection.wrapper.ObjectWrapperFactory;
import org.apache.ibatis.session.ResultHandler;

/**
 * Registers this interceptor on three StatementHandler calls; intercept tells prepare apart from
 * update and query by whether the first argument is a Connection.
 */
@Intercepts({
        @Signature(type = StatementHandler.class, method = "prepare", args = { Connection.class, Integer.class }),
        @Signature(type = StatementHandler.class, method = "update", args = { Statement.class }),
        @Signature(type = StatementHandler.class, method = "query", args = { Statement.class, ResultHandler.class })})
public class DataPermissionInterceptor implements Interceptor {

    private final Log logger = LogFactory.getLog(DataPermissionInterceptor.class);
    // These three factories exist only to build the MetaObject that reads and writes the handler's
    // nested delegate.boundSql.sql and delegate.mappedStatement.id paths.
    private final ObjectFactory DEFAULT_OBJECT_FACTORY = new DefaultObjectFactory();
    private final ObjectWrapperFactory DEFAULT_OBJECT_WRAPPER_FACTORY = new DefaultObjectWrapperFactory();
    private final ReflectorFactory DEFAULT_REFLECTOR_FACTORY = new DefaultReflectorFactory();

    // Read once per interceptor instance; when blank, filterTable leaves every SQL string
    // untouched.
    private final String projectCode = SysProperties.INSTANCE.getSysProperties().getProperty("projectCode");

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        StatementHandler statementHandler = (StatementHandler) invocation.getTarget();
        BoundSql boundSql = statementHandler.getBoundSql();
        //为statementHandler创建一个Metaobject对象，通过这个对象，我们可以访问statementHandler底层的字段
        MetaObject metaStatementHandler = MetaObject.forObject(statementHandler, DEFAULT_OBJECT_FACTORY, DEFAULT_OBJECT_WRAPPER_FACTORY, DEFAULT_REFLECTOR_FACTORY);
        //解析参数
        Map<String, Object> parameterMap = transBean2Map(boundSql.getParameterObject());
        // Map iteration order is not fixed, so the conditions set the precedence: elsAccount keeps
        // the first non-blank elsAccount value, yet a non-blank businessElsAccount wins whether it
        // comes before or after, because once elsAccount is filled the elsAccount branch no longer
        // matches.
        Iterator iter = parameterMap.entrySet().iterator();
        String elsAccount = "";
        String elsSubAccount="";
        String toElsAccount = "";
        String createUser = "";
        String permissionObject = "";
        String permissionObjectAlia = "";
        String permissionConditions = "";
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            if("permissionObject".equals(key)) {
            	permissionObject =(String)entry.getValue();
            }else if ("elsAccount".equals(entry.getKey()) && entry.getValue()!=null && StringUtils.isBlank(elsAccount)) {
                elsAccount = (String) entry.getValue();
            }else if ("elsSubAccount".equals(entry.getKey())) {
            	elsSubAccount = (String) entry.getValue();
            }else if("permissionObjectAlia".equals(entry.getKey())) {
            	permissionObjectAlia = (String) entry.getValue();
            }else if("toElsAccount".equals(entry.getKey())) {
            	toElsAccount = (String) entry.getValue();
            }else if(("businessElsAccount".equals(entry.getKey())) && entry.getValue() != null) {
            	elsAccount =  (String) entry.getValue();
            }else if("createUser".equals(entry.getKey()) && entry.getValue() != null) {
            	createUser = (String) entry.getValue();
            }else if("permissionConditions".equals(entry.getKey()) && entry.getValue() != null) {
            	permissionConditions = (String) entry.getValue();
            }
        }

        // 拿到原始sql
        String originalSql = (String) metaStatementHandler.getValue("delegate.boundSql.sql");
        // 第一个参数是connection时为prepare阶段
        if (invocation.getArgs()[0] instanceof Connection) {
        	// 如果要添加的语句
            String appendSql = "";
            // ContextFilter.context supplies the current request; with no request loginUser stays
            // empty, so the rule branch below cannot match, and a missing session attribute
            // becomes the text "null" through String.valueOf.
            HttpServletRequest request = ContextFilter.context.get();
            String loginUser = "";
            if (request != null) {
                HttpSession session = request.getSession();
                if(session != null) {
                	loginUser = String.valueOf(request.getSession().getAttribute("elsAccount"));	
                }
            }
            
            // Rules apply only when the query names a permissionObject, both accounts are present
            // and the parameter account is the logged-in account; every other query still gets
            // table renaming but no rule fragment.
            if(StringUtils.isNotBlank(permissionObject) && StringUtils.isNotBlank(elsAccount) && StringUtils.isNotBlank(elsSubAccount)
            		&& elsAccount.equals(loginUser)) {
            	DataRuleService dataRuleService = (DataRuleService) SpringContextHelper.getBean("dataRuleServiceImpl");
            	List<DataRuleVO> lstRule = dataRuleService.getDataRule(elsAccount,elsSubAccount,permissionObject);
            	String sql = "";
            	// The object SQL is fetched only when at least one rule exists, so an empty rule
            	// list ends in the plain branch with an empty fragment, and packageSQL still
            	// inserts 1=1 where a WHERE exists.
            	if(lstRule.size() > 0) {
            		sql = dataRuleService.getObjectSql(permissionObject);	
            	}
            	//没有对象SQL时直接拼接规则，否则包装为EXISTS子查询
				if (StringUtils.isBlank(sql)) {
					StringBuffer sb = new StringBuffer();
					for (DataRuleVO dataRuleVO : lstRule) {
						sb.append(" ").append(dataRuleVO.getRuleSql());
					}
					// Each rule is prefixed by one space, and collapsing double spaces tidies the
					// joins: rule " AND status = 1" gives "  AND status = 1", which becomes " AND
					// status = 1".
					appendSql = sb.toString().replaceAll("  ", " ");
				} else {
					StringBuffer sb = new StringBuffer();
					// The rules and permissionConditions are written inside the EXISTS subquery,
					// so they restrict the object SQL rather than the outer query's own columns.
					sb.append(" AND EXISTS(").append(sql);
					for (DataRuleVO dataRuleVO : lstRule) {
						sb.append(" ").append(dataRuleVO.getRuleSql());
					}
					sb.append(permissionConditions);
					sb.append(" ) ");
					appendSql = sb.toString().replaceAll("  ", " ");
				}
            	
            	//将SQL规则中的字段加上表别名
            	if(StringUtils.isNotBlank(appendSql) && StringUtils.isNotBlank(permissionObjectAlia)) {
            		// Group 2 captures a bare column that follows AND, OR or an opening
            		// parenthesis and precedes a comparison; the matcher scans the fragment as it
            		// was before any replacement, while each pass rewrites the current appendSql.
            		Pattern p = Pattern.compile("(AND|OR|\\()\\s([\\w]+)\\s(\\>=|=|\\<=|\\>|\\<|like)");
                    Matcher m = p.matcher(appendSql);
                    while( m.find() ){
                    	// Each comparison form gets the alias prefix; with alias t, " AND status =
                    	// '1'" becomes " AND t.status = '1'". Once rewritten, the column is
                    	// preceded by a dot, not a space, so a repeated match of the same column
                    	// changes nothing more.
                    	appendSql = appendSql.replaceAll(" " + m.group(2) + " =", " " + permissionObjectAlia + "." + m.group(2) + " =");
                    	appendSql = appendSql.replaceAll(" " + m.group(2) + " >=", " " + permissionObjectAlia + "." + m.group(2) + " >=");
                    	appendSql = appendSql.replaceAll(" " + m.group(2) + " <=", " " + permissionObjectAlia + "." + m.group(2) + " <=");
                    	appendSql = appendSql.replaceAll(" " + m.group(2) + " >", " " + permissionObjectAlia + "." + m.group(2) + " >");
                    	appendSql = appendSql.replaceAll(" " + m.group(2) + " <", " " + permissionObjectAlia + "." + m.group(2) + " <");
                    	appendSql = appendSql.replaceAll(" " + m.group(2) + " like", " " + permissionObjectAlia + "." + m.group(2) + " like");
                    }
            	}
				// 替换当前用户占位符
                appendSql = appendSql.replaceAll("\\{currentUserAccount\\}",Matcher.quoteReplacement(escapeSqlLiteral(elsSubAccount)))
                		.replaceAll("\\{currentUser\\}",Matcher.quoteReplacement(escapeSqlLiteral(createUser)));

            	metaStatementHandler.setValue("delegate.boundSql.sql", packageSQL(originalSql, appendSql));
            }else {
            	metaStatementHandler.setValue("delegate.boundSql.sql", filterTable(originalSql));
            }
            return invocation.proceed();
        } else {
            // 获取执行mapper方法
            String mapperId = (String) metaStatementHandler.getValue("delegate.mappedStatement.id");
            // Example: id com.app.dao.OrderMapper.list gives mapperClass com.app.dao.OrderMapper,
            // mapperName orderMapper and method list; mapperName forms the service-mapping key.
            String mapperClass = mapperId.substring(0, mapperId.lastIndexOf("."));
            String mapperName = mapperClass.substring(mapperClass.lastIndexOf(".")+1);
            mapperName = mapperName.substring(0,1).toLowerCase()+mapperName.substring(1);
            String method = mapperId.substring(mapperId.lastIndexOf(".") + 1);
            Object params = boundSql.getParameterObject();
            
            
            //重新为els_account和toElsAccount赋值
            if(StringUtils.isBlank(elsAccount)) {
            	if (boundSql.getParameterObject() instanceof HashMap) {
            		Map<String, Object> map = (HashMap) boundSql.getParameterObject();
                	if(map.containsKey("collection") && map.get("collection") != null) {
                		List<Object> objs = (ArrayList<Object>) map.get("collection");
                		params = objs;
                		if(objs.size() > 0) {
                			Map<String, Object> data = transBean2Map(objs.get(0));
                			if(data.containsKey("elsAccount") && data.get("elsAccount") != null) {
								elsAccount=data.get("elsAccount").toString();
							}
							if(data.containsKey("toElsAccount") && data.get("toElsAccount") != null) {
                	            toElsAccount=data.get("toElsAccount").toString();
                	        }

                	        if(data.containsKey("businessElsAccount") && data.get("businessElsAccount") != null) {
                	            elsAccount=data.get("businessElsAccount").toString();
                	        }
                		}
                	}
            	}
            }
            
            /**
             * 解决XML里面方法参数名赋值为param1-param8的情况
             */
            List<Object> paramList = new ArrayList<>();
            // Positional values are collected in order param1 to param8, skipping absent keys; a
            // non-empty list is later spread as separate arguments, otherwise the whole params
            // object is passed as one argument.
            if (params instanceof Map) {
				Map<String, Object> map = (HashMap) params;
				if (map.containsKey("param1"))
					paramList.add(map.get("param1"));
				if (map.containsKey("param2"))
					paramList.add(map.get("param2"));
				if (map.containsKey("param3"))
					paramList.add(map.get("param3"));
				if (map.containsKey("param4"))
					paramList.add(map.get("param4"));
				if (map.containsKey("param5"))
					paramList.add(map.get("param5"));
				if (map.containsKey("param6"))
					paramList.add(map.get("param6"));
				if (map.containsKey("param7"))
					paramList.add(map.get("param7"));
				if (map.containsKey("param8"))
					paramList.add(map.get("param8"));
            }

            // The mapping entry is removed as soon as it is read, so one entry reroutes only a
            // single statement.
            if(StringUtils.isNotBlank(elsAccount) && SysProperties.serviceMapping.get() != null && SysProperties.serviceMapping.get().containsKey(elsAccount + "_" + mapperName)) {
            	String initServiceUrl = SysProperties.serviceMapping.get().get(elsAccount + "_" + mapperName);
            	SysProperties.serviceMapping.get().remove(elsAccount + "_" + mapperName);

            	//判断是采购方还是供应方；如果是采购方，处理单租户业务，如果是供应方，跳过处理单租户业务
            	AccountService accountService = (AccountService) SpringContextHelper.getBean("accountServiceImpl");
            	EnterpriseVO enterpriseVO = accountService.findEnterpriseInfo(elsAccount);
            	// When the enterprise's fbk1 is "purchase", the mapper method runs remotely at the
            	// mapped URL; every other account uses the URL registered for toElsAccount
            	// instead.
            	if("purchase".equals(enterpriseVO.getFbk1())) {
            		DALClientService dalClientService = (DALClientService) SpringContextHelper.getBean("DALClientServiceImpl");
            		Class<?> mapper = Class.forName(mapperClass);
            		Object target = dalClientService.getRemoteMapper(initServiceUrl, mapper);
            		Method[] methods = mapper.getMethods();
            		
            		// Methods are matched by name alone, and the first match in getMethods order
            		// is invoked.
            		for (Method m : methods) {
            			if (m.getName().equals(method)) {
            				Object obj;
            				if(paramList.size() > 0) {//参数名为param1-param8的情况
            					Object[] paramsArray = new Object[paramList.size()];
            					for(int i=0 ; i < paramList.size(); i++) {
            						paramsArray[i]=paramList.get(i);
            					}
            					obj = m.invoke(target, paramsArray);	
            				}else {//普通方法参数情况
            					obj = m.invoke(target, params);
            				}

							// A query must hand the executor a list, so a single object is wrapped
							// in a one-element list; for an update, 1 is returned as the
							// affected-row count and the local statement does not run.
							if (originalSql.trim().toLowerCase().startsWith("select")) {
								if (obj instanceof ArrayList) {
									return obj;
								} else {
									List<Object> list = new ArrayList<>();
									list.add(obj);
									return list;
								}
							} else {
								return 1;
							}
            			}
            		}
            	}else {//如果是供应方，跳过处理单租户业务
            		// With no toElsAccount, or no URL found for it, execution falls through to the
            		// local statement.
            		if(StringUtils.isNotBlank(toElsAccount)) {
            			BaseService baseService = (BaseService) SpringContextHelper.getBean("baseServiceImpl");
            			String serviceUrl = baseService.findServiceURL(toElsAccount);
            			if(StringUtils.isNotBlank(serviceUrl)) {
            				DALClientService dalClientService = (DALClientService) SpringContextHelper.getBean("DALClientServiceImpl");
            				Class<?> mapper = Class.forName(mapperClass);
                    		Object target = dalClientService.getRemoteMapper(serviceUrl, mapper);
                    		Method[] methods = mapper.getMethods();
                    		
                    		for (Method m : methods) {
                    			if (m.getName().equals(method)) {
                    				Object obj;
                    				if(paramList.size() > 0) {//参数名为param1-param8的情况
                    					Object[] paramsArray = new Object[paramList.size()];
                    					for(int i=0 ; i < paramList.size(); i++) {
                    						paramsArray[i]=paramList.get(i);
                    					}
                    					obj = m.invoke(target, paramsArray);	
                    				}else {//普通方法参数情况
                    					obj = m.invoke(target, params);
                    				}

									if (originalSql.trim().toLowerCase().startsWith("select")) {
										if (obj instanceof ArrayList) {
											return obj;
										} else {
											List<Object> list = new ArrayList<>();
											list.add(obj);
											return list;
										}
									} else {
										// Unlike the branch above, a non-select statement here
										// runs remotely and then also locally, and the local
										// result is returned.
										return invocation.proceed();
									}
                    				
                    			}
                    		}
            			}
            		}
            	}
            }
            
            
            // Reached when no mapping entry, remote URL or matching method name was found, leaving
            // the local statement to run unchanged.
            return invocation.proceed();
        }
    }

    public static void main(String[] args) {
    }

    /**
     * 将拼接的sql语句添加到最后一个where之后
     *
     * @param originalSql 原sql
     * @return java.lang.String
     */
    private String packageSQL(String originalSql,String appendSQL) {
    	// Example: "select * from t where a = ?" with fragment " AND b = 1" becomes "select * from
    	// t where 1=1  AND b = 1 and  a = ?"; only the last where of either case is used, and SQL
    	// without one comes back with only its tables renamed.
    	originalSql = filterTable(originalSql);// 过滤原SQL，将开关未开放的表，替换成临时表
    	
    	int index1 = originalSql.lastIndexOf("where ");
    	int index2 = originalSql.lastIndexOf("WHERE ");
    	int index = -1;
    	// Whichever spelling occurs later wins; if both are absent, index stays -1.
    	if(index1>=index2) {
    		index = index1;
    	}else {
    		index = index2;
    	}
    	if( index != -1 ){
            originalSql = originalSql.substring(0,index) + "where 1=1 "+appendSQL+ " and " +originalSql.substring(index+5);
        }

        return originalSql;

    }

    /**
     * 过滤原SQL，将开关未开放的表，替换成临时表名
     * @param originalSql
     * @return
     */
    private String filterTable(String originalSql) {
    	// indexOf > 0 means a name at the very start of the string is not replaced; with
    	// projectCode p1, els_table_sta becomes els_table_p1.
    	if(StringUtils.isNotBlank(projectCode)) {
    		if(originalSql.indexOf("els_table_column_sta")>0) {
    			originalSql = originalSql.replaceAll("els_table_column_sta", "els_table_column_" + projectCode);
    		}
    		if(originalSql.indexOf("els_account_column_sta")>0) {
    			originalSql = originalSql.replaceAll("els_account_column_sta", "els_account_column_" + projectCode);
    		}
    		if(originalSql.indexOf("els_table_sta")>0) {
    			originalSql = originalSql.replaceAll("els_table_sta", "els_table_" + projectCode);
    		}
    		if(originalSql.indexOf("els_subaccount_column_sta")>0) {
    			originalSql = originalSql.replaceAll("els_subaccount_column_sta", "els_subaccount_column_" + projectCode);
    		}
    		if(originalSql.indexOf("els_subaccount_table_sta")>0) {
    			originalSql = originalSql.replaceAll("els_subaccount_table_sta", "els_subaccount_table_" + projectCode);
    		}
    	}
        return originalSql;

    }

    /**
     * 转义SQL字符串字面量中的特殊字符
     */
    private String escapeSqlLiteral(String value) {
        // Null becomes an empty string; backslashes are doubled first and single quotes next, so
        // a'b becomes a''b.
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public Object plugin(Object target) {
        // Plugin.wrap proxies only targets whose type matches the @Intercepts signatures and
        // returns the others as they are.
        return Plugin.wrap(target, this);
    }

    // Configured plugin properties are ignored; settings come from SysProperties.
    @Override
    public void setProperties(Properties properties) {
    }

    private Map<String, Object> transBean2Map(Object obj) {
    	// A Map parameter comes back as the same object; null yields an empty map, and a bean
    	// yields one entry per readable property except class, with any failing or missing getter
    	// skipped.
    	if(obj instanceof Map) {
    		return (HashMap<String, Object>)obj;
    	}
        Map<String, Object> map = new HashMap<String, Object>();
        if (obj == null) {
            return map;
        }
        try {
            BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
            PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
            for (int i = 0; i < propertyDescriptors.length; i++) {
                PropertyDescriptor property = propertyDescriptors[i];
                String key = property.getName();
                if (key.equals("class"))
                    continue;
                try {
                    Method getter = property.getReadMethod();
                    Object value = getter.invoke(obj);
                    map.put(key, value);
                } catch (Exception e) {}
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    private String removeSelectColumn(String sql,String column){
        // The later of the first lowercase and first uppercase where marks the end of the select
        // list; the column is removed only when it occurs before that point, so SQL without a
        // where comes back unchanged.
        int whereIndex = sql.indexOf("where ");
        int index = sql.indexOf("WHERE ");
        whereIndex = whereIndex>index?whereIndex:index;
        int secretIndex = sql.indexOf(column);
        if( secretIndex>0 && secretIndex<whereIndex ){
            String org1 = sql.substring(0,secretIndex).trim();
            String org2 = sql.substring(secretIndex+column.length()).trim();
            // Example: "select a, secret from t where x=1" with column secret cuts back to the
            // last comma, giving "select a from t where x=1"; with no comma but a trailing dot, as
            // in "select t.secret, a from t where x=1", the alias and the following comma are
            // dropped, leaving select and a.
            if( org1.lastIndexOf(",")!=-1 ){
                org1 = org1.substring(0,org1.lastIndexOf(","));
            }else{
                if( org1.endsWith(".") ){
                    org1 = org1.substring(0,org1.lastIndexOf(" "));
                    if( org2.startsWith(",") ){
                        org2 = org2.substring(1);
                    }
                }
            }
            sql = org1+" "+org2;
        }

        return sql;
    }
}
