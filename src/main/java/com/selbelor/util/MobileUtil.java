/*
 * Sends text notifications for an account through MobileMessage on a new thread, taking the URL
 * and agentid from the system properties. The four-argument wxMessage looks up the account's
 * service URL through findServiceURL, which caches non-null results from CommonMapper in a static
 * map. For one particular service URL it switches to the mobile_nps_ settings, and it cuts the
 * message down before sending. The three-argument form skips the lookup, the agentid and the
 * cutting.
 */
package com.selbelor.util;

import com.selbelor.common.SysProperties;
import com.selbelor.dao.CommonMapper;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MobileUtil {

	private static Logger logger = LoggerFactory.getLogger(MobileUtil.class);
	
	/**
	 * Resolved once, when the class is first initialised, and shared by all calls.
	 */
	private static CommonMapper commonMapper = (CommonMapper) SpringContextHelper.getBean("commonMapper");

	/**
	 * Entries are never removed, so a service URL changed in the database is not seen while the
	 * JVM runs.
	 */
	private static Map<String, String> cacheMap = new ConcurrentHashMap<String, String>();
	public static void wxMessage(String elsAccount, String message, String number, String wxAccount) {
		// Only null and "" are rejected here; a whitespace-only account passes, unlike in the
		// three-argument form.
		if (wxAccount == null || "".equals(wxAccount)) {
			logger.error("wxAccount is not null!");
			return;
		}
		Properties pro = SysProperties.INSTANCE.getSysProperties();
		String mobileUrl = pro.getProperty("mobile_url");
		String agentid = pro.getProperty("mobile_agentid");
		// A blank or missing mobile_agentid falls back to "1".
		if(StringUtils.isBlank(agentid))
		{
			agentid = "1";
		}
		String serviceUrl = findServiceURL(elsAccount);
		// On this match, both the URL and agentid come from the mobile_nps_ keys without the "1"
		// fallback, so a missing mobile_nps_agentid leaves agentid null.
		if("srmbs.noposion.com".equals(serviceUrl))
		{
			mobileUrl = pro.getProperty("mobile_nps_url");
			agentid = pro.getProperty("mobile_nps_agentid");
		}
			
		MobileMessage mobileThread = new MobileMessage();
		mobileThread.setMobileUrl(mobileUrl);
		// Keeps only the part between the first and second ':', so "Notice:Order ready" gives
		// "Order ready"; a message ending in its only ':' gives "".
		if(message.indexOf(":")>=0)
			message = message.split(":", -1)[1];
		mobileThread.setMessage(message);
		mobileThread.setAgentid(agentid);
		mobileThread.setNumber(number);
		mobileThread.setWxAccount(wxAccount);
		new Thread(mobileThread).start();
	}

	public static String findServiceURL(String elsAccount) {
		// A null elsAccount makes ConcurrentHashMap.get throw NullPointerException on the caller's
		// thread.
		String url = cacheMap.get(elsAccount);
		if(url==null)
		{
			// A null result is not cached, so an account without a URL queries the mapper on every
			// call. Two threads that miss at the same time both query, and the later put wins.
			url = commonMapper.findServiceURL(elsAccount);
			if(url!=null)
				cacheMap.put(elsAccount, url);
		}
		
		return url;
	}

	/**
	 * No agentid is set and the message is sent whole, without the ':' cut.
	 */
	public static void wxMessage(String message, String number, String wxAccount) {
		if (StringUtils.isBlank(wxAccount)) {
			logger.error("wxAccount is not null!");
			return;
		}
		Properties pro = SysProperties.INSTANCE.getSysProperties();
		String mobileUrl = pro.getProperty("mobile_url");
		MobileMessage mobileThread = new MobileMessage();
		mobileThread.setMobileUrl(mobileUrl);
		mobileThread.setMessage(message);
		mobileThread.setNumber(number);
		mobileThread.setWxAccount(wxAccount);
		new Thread(mobileThread).start();
	}

	/**
	 * Only prints two timestamps; it sends nothing.
	 */
	public static void main(String[] args) {
		System.out.println("=========begin" + "==========" + new DateTime());

		System.out.println("=========end" + "============" + new DateTime());
	}
}
