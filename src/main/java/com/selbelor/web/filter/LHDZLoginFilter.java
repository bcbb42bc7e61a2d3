/*
 * Logs a user in from a token in the request: the token is parsed into a user name, that name is
 * matched as the material category of a sub-account under one fixed ELS account, and the first
 * match fills a fresh session before the request goes on. Requests whose session already holds
 * elsAccount skip the lookup and pass straight through. Each failure path redirects to a login
 * page, chosen by whether the URL contains "vendor", and returns without calling the chain. After
 * a successful login, a background thread records the user in Redis online lists and writes a
 * login log row.
 */
package com.selbelor.web.filter;

import com.alibaba.fastjson.JSONObject;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.ElsSubaccountParamMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.dao.SystemLogMapper;
import com.selbelor.enumerate.LanguageEnum;
import com.selbelor.service.I18nService;
import com.selbelor.util.IpUtil;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.util.SystemUtil;
import com.selbelor.util.TokenUtil;
import com.selbelor.vo.ElsSubaccountParamVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.I18nVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.vo.SystemLogVO;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LHDZLoginFilter  implements Filter{
	/**
	 * Every login this filter looks up is under this one account number. The sub-account is found
	 * from the token's user name.
	 */
	private static final String LHDZ_ELSACCOUNT = "540000";
	private static final  Logger logger = LoggerFactory.getLogger(LHDZLoginFilter.class);
	/**
	 * One Redis DAO per filter instance. It is also the lock that serialises the online-list
	 * updates made by the login threads.
	 */
	private final RedisClusterDao redisDao = new  RedisClusterDao();
	public void destroy() {

	}

	public void doFilter(ServletRequest servletRequest, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		System.out.println("进入过滤器");
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse res = (HttpServletResponse) response;

		String url = request.getRequestURL().toString();

		System.out.println("请求的url:"+url);
		String token = servletRequest.getParameter("token");
		String userName = "";
		// The token is parsed on every request, before the session is checked. If parsing throws,
		// the user is redirected even when the session already holds an account.
		try {
			userName = TokenUtil.anlysisToken(token);
		} catch (Exception e) {
			if (url.contains("vendor")) {
				res.sendRedirect(url.substring(0, url.indexOf(request.getContextPath())) + request.getContextPath() +"/login/login.html");
			}else {
				res.sendRedirect(url.substring(0, url.indexOf(request.getContextPath())) + request.getContextPath() +"/login/loginLD.html");
			}
			return;
		}

		// This is the same as isBlank on the session attribute. getSession() creates a session if
		// there is none; such a session has no elsAccount, so it takes this branch.
		if(!StringUtils.isNotBlank((String) request.getSession().getAttribute("elsAccount"))) {
			System.out.println("--采购方单点登入，第一次加载---");
			// Parsing may succeed yet give a blank name, which is treated the same as no login.
			if(StringUtils.isBlank(userName)) {
				if (url.contains("vendor")) {
					res.sendRedirect(url.substring(0, url.indexOf(request.getContextPath())) + request.getContextPath() +"/login/login.html");
				}else {
					res.sendRedirect(url.substring(0, url.indexOf(request.getContextPath())) + request.getContextPath() +"/login/loginLD.html");
				}
				return;
			}
			String elsAccount = LHDZ_ELSACCOUNT;
			try {
				String elsSubAccount = userName;
				
				SubAccountVO subAccountVO = new SubAccountVO();
				subAccountVO.setElsAccount(elsAccount);
				subAccountVO.setMaterialCate(elsSubAccount);
				
				System.out.println("访问SRM登入账号：" + "elsAccount:" + elsAccount + ",elsSubAccount:" + elsSubAccount);
				
				AccountMapper accountMapper = (AccountMapper) SpringContextHelper.getBean("accountMapper");
				// The parsed user name goes into materialCate, so sub-accounts are matched by that
				// column, not by sub-account number.
				List<SubAccountVO> list = accountMapper.findSubAccountByMaterialCate(subAccountVO);
				if (null == list || list.size() == 0) {
					System.out.println(
							elsAccount + "_" + elsSubAccount + "未查询到登入者在SRM注册");
					if (url.contains("vendor")) {
						res.sendRedirect(url.substring(0, url.indexOf(request.getContextPath())) + request.getContextPath() +"/login/login.html");
					}else {
						res.sendRedirect(url.substring(0, url.indexOf(request.getContextPath())) + request.getContextPath() +"/login/loginLD.html");
					}
					
					return;
				}
				 
				//这里只取第一条子账户
				SubAccountVO acount = list.get(0);
				//清除session
				request.getSession().invalidate();
				// After invalidate, each getSession() call below returns the new session, so
				// nothing from the old session carries into this login.
				request.getSession().setAttribute("elsAccount",acount.getElsAccount());
				request.getSession().setAttribute("elsSubAccount",acount.getElsSubAccount());
				request.getSession().setAttribute("username",acount.getName());
				request.getSession().setAttribute("role",acount.getStation());
				request.getSession().setAttribute("isAdmin",acount.getIsAdmin());
				request.getSession().setAttribute("logo",acount.getLogo());
				request.getSession().setAttribute("employeeNumber",acount.getEmployeeNumber());
				request.getSession().setAttribute("nickname",acount.getNickname());
				request.getSession().setAttribute("wxAccount",acount.getWxAccount());
				request.getSession().setAttribute("qqAccount",acount.getQqAccount());
				request.getSession().setAttribute("roleName",acount.getRoleName());
				// The first phone number is kept unless it is blank; otherwise the second is used,
				// which may itself be blank.
				String telphone= StringUtils.isNotBlank(acount.getTelphone1())?acount.getTelphone1():acount.getTelphone2();
				request.getSession().setAttribute("telphone",telphone);
				request.getSession().setAttribute("email",acount.getEmail());
				request.getSession().setAttribute("fax",acount.getFax());

				// userID holds the matched account's material category, the column the token's
				// user name was looked up by.
				request.getSession().setAttribute("userID",acount.getMaterialCate());
				request.getSession().setAttribute("userRole", acount.getStation());
				
				//企业全称和简称
				EnterpriseVO enterpriseVO = accountMapper.findEnterpriseByNumber(acount.getElsAccount());
				// fullName and companyShortName are set only when an enterprise row is found.
				if(enterpriseVO != null){
					request.getSession().setAttribute("fullName",enterpriseVO.getFullName());
					request.getSession().setAttribute("companyShortName",enterpriseVO.getShortName());
				}
				
				String language = acount.getLanguage();
				// Languages match case-insensitively. The Locale is kept in this session only.
				if(LanguageEnum.CN.getValue().equalsIgnoreCase(language)) {
					request.getSession().setAttribute("language", LanguageEnum.CN.getValue());
					request.getSession().setAttribute("languageName", LanguageEnum.CN.getDesc());
					request.getSession().setAttribute("Locale", Locale.SIMPLIFIED_CHINESE);
				}else if(LanguageEnum.EN.getValue().equalsIgnoreCase(language)) {
					request.getSession().setAttribute("language", LanguageEnum.EN.getValue());
					request.getSession().setAttribute("languageName", LanguageEnum.EN.getDesc());
					request.getSession().setAttribute("Locale", Locale.US);
				}else if(LanguageEnum.CN_TW.getValue().equalsIgnoreCase(language)) {
					request.getSession().setAttribute("language", LanguageEnum.CN_TW.getValue());
					request.getSession().setAttribute("languageName", LanguageEnum.CN_TW.getDesc());
					request.getSession().setAttribute("Locale", Locale.TRADITIONAL_CHINESE);
				}else {
					// 默认简体中文
					request.getSession().setAttribute("Locale", Locale.SIMPLIFIED_CHINESE);
					// This branch sets no languageName.
					request.getSession().setAttribute("language", LanguageEnum.CN.getValue());
				}

				//初始化账号参数
				ElsSubaccountParamMapper elsSubaccountParamMapper = SpringContextHelper.getBean(ElsSubaccountParamMapper.class);
				ElsSubaccountParamVO param = new ElsSubaccountParamVO();
				param.setElsAccount(elsAccount);
				// Parameters are keyed by the fixed account and the sub-account found. A repeated
				// paramId keeps the last value, and no rows give "{}".
				param.setElsSubAccount(acount.getElsSubAccount());
				List<ElsSubaccountParamVO> lstData = elsSubaccountParamMapper.getParams(param);

				Map<String,String> map = new HashMap<>();
				for (ElsSubaccountParamVO paramVO : lstData) {
					map.put(paramVO.getParamId(), paramVO.getParamValue());
				}
				// The parameters are kept in the session as a JSON text rather than as a map.
				String json = JSONObject.toJSON(map).toString();
				request.getSession().setAttribute("params",json);

				// The client address is read here on the request thread, because the request may
				// already be finished when the background thread runs.
				String ip = IpUtil.getIpAddr(request);

				//登陆日志
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						// A name is pushed only if it is not already in the list. The check and
						// the push are two separate Redis calls, made one login at a time.
						synchronized (redisDao) {
							if(!(redisDao.getList("key_onlineUserList#").contains(acount.getName()))){
								redisDao.lpush("key_onlineUserList#", acount.getName());
							}
							
							// Accounts are listed as elsAccount_elsSubAccount, for example
							// 540000_1001.
							if(!(redisDao.getList("key_onlineElsAccountList#").contains(acount.getElsAccount()+"_"+acount.getElsSubAccount()))){
								redisDao.lpush("key_onlineElsAccountList#",acount.getElsAccount()+"_"+acount.getElsSubAccount());
							}
						}
						
						SystemLogVO logVO = new SystemLogVO();
						logVO.setElsAccount(acount.getElsAccount());
						// The log's sub-account field joins number and display name, for example
						// 1001_name.
						logVO.setElsSubAccount(acount.getElsSubAccount() + "_" + acount.getName());
						logVO.setOperation("login");
						logVO.setModule("login");
						logVO.setDescription("登陆系统");
						logVO.setClientIP(ip);
						logVO.setLogtime(new Date());
						logVO.setClientOs(acount.getClientOs());
						logVO.setClientType(acount.getClientType());
						logVO.setBrowser(acount.getBrowser());
						// This is the account's raw language value, not the normalised one stored
						// in the session.
						logVO.setLanguage(language);
						setIpAdress(ip,logVO);
						log(logVO);
					}
				});
				// The thread is started without join, so the request goes on without waiting for
				// the Redis and database writes. Exceptions inside the thread do not reach the
				// catch block below.
				thread.start();
				logger.info(acount.getName()+"上线了");
			}catch(Exception e) {
				e.printStackTrace();
				logger.info("登录错误:"+e.getMessage());
				Map<String, String> map = new HashMap<String, String>();
				map.put("elsAccount", elsAccount);
				map.put("exception", getI18n("i18n_account_error_loginError", "登录出错:") + e.getMessage());
				if (request.getSession(false) != null) {
					request.getSession(false).invalidate();
				}
				if (url.contains("vendor")) {
					res.sendRedirect(url.substring(0, url.indexOf(request.getContextPath())) + request.getContextPath() +"/login/login.html");
				}else {
					res.sendRedirect(url.substring(0, url.indexOf(request.getContextPath())) + request.getContextPath() +"/login/loginLD.html");
				}
				return;
			}
			// The chain runs only after a successful login and outside the try, so exceptions from
			// later filters are not turned into redirects.
			chain.doFilter(servletRequest, response);
		} else {
			// 在session有值的情况下放行
			System.out.println(
					"已登入过：" + request.getSession().getAttribute("elsAccount"));
			// Logged-in sessions pass through without the token's user name being compared with
			// the session's account.
			logger.info("已登入过：" + request.getSession().getAttribute("elsAccount"));
			chain.doFilter(servletRequest, response);
		}
	}

	public void init(FilterConfig config) throws ServletException {
		
	}
	
	private void setIpAdress(String ip,SystemLogVO logVO){
		// When a key is absent from the location map, get returns null and that log field is set
		// to null.
		Map<String, String> addressMap = IpUtil.getLocationFromIp(ip);
		logVO.setCountry(addressMap.get("country"));
		logVO.setRegion(addressMap.get("region"));
		logVO.setCity(addressMap.get("city"));
	}
	
	public void log(SystemLogVO systemLogVO) {
		SystemLogMapper systemLogMapper = SpringContextHelper.getBean(SystemLogMapper.class);
		// This is called from the login thread, so the insert runs off the request thread.
		systemLogMapper.insert(systemLogVO);
	}
	
	/**
	 * Returns defaultValue unless the service entity is an I18nVO with a value.
	 */
	public String getI18n(String key, String defaultValue, Object... args){
		String value = defaultValue;
		I18nService i18nService = SpringContextHelper.getBean(I18nService.class);
		Response response = i18nService.getResourceByKey(key);
		if(response.getEntity() instanceof I18nVO){
			I18nVO i18nVO = (I18nVO)response.getEntity();
			if(SystemUtil.isNotEmpty(i18nVO.getValue())){
				// The translation is used as a format pattern, so "Error %s" with args ("x") gives
				// "Error x".
				value = String.format(i18nVO.getValue(), args);
			}else{
				value = defaultValue;
			}
		}
		return value;
	}

}
