/*
 * Holds the service URL username and password, loaded once from system properties, and builds and
 * checks MD5 access keys from them. The sending side calls getSecurityMap on the instance from
 * getInstance to get the username, a fresh UUID random key and md5(username + password + random
 * key). The receiving side calls validatePassword, which rebuilds the key from its own configured
 * credentials and the random key sent in the map. It then compares that key byte for byte with the
 * key it was given.
 */
package com.selbelor.remote.client.util;

import com.selbelor.common.SysProperties;
import com.selbelor.util.EncryptUtil;
import com.selbelor.util.UUIDGenerator;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpInvokerAuthInfo {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(HttpInvokerAuthInfo.class);
	
	/**
	 * Created lazily by getInstance; the synchronized method keeps concurrent first calls from
	 * building two instances.
	 */
	private static HttpInvokerAuthInfo httpInvokerAuthInfo = null;
	public static final String USERNAME_KEY = "serviceUrl_username";
	public static final String PASSWORD_KEY = "serviceUrl_password";
	public static final String RANDOM_KEY = "random_key";
	public static final String ACCESS_KEY = "access_key";
	/**
	 * 用户信息
	 */
	private String username;
	/**
	 * 密码
	 */
	private String password;

	private HttpInvokerAuthInfo() {
		
	}

	/**
	 * Properties are read only on the first call, so later changes to system properties reach the
	 * instance only through the setters.
	 */
	public static synchronized HttpInvokerAuthInfo getInstance() {
		if (httpInvokerAuthInfo == null) {
			httpInvokerAuthInfo = new HttpInvokerAuthInfo();
			Properties properties = SysProperties.INSTANCE.getSysProperties();
			httpInvokerAuthInfo.setUsername(properties.getProperty(USERNAME_KEY));
			httpInvokerAuthInfo.setPassword(properties.getProperty(PASSWORD_KEY));
		}
		return httpInvokerAuthInfo;
	}
	
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * 加密{用户,密码,随机数}
	 * @return 未配置密码时返回 null
	 */
	public Map<String, Serializable> getSecurityMap(){
		// With no password configured, no key map is produced and the caller gets null.
		if(StringUtils.isBlank(password)) {
			return null;
		}
		Map<String, Serializable> securityMap = new HashMap<String, Serializable>();
		securityMap.put(USERNAME_KEY, username);

		// A new UUID on each call means the same credentials give a different access key every
		// time.
		String randomKey = UUIDGenerator.getUuid();
		securityMap.put(RANDOM_KEY, randomKey);
		
		String accesskey = getSecurityKey(username,password,randomKey);
		securityMap.put(ACCESS_KEY, accesskey);
		
		return securityMap;
	}
	
	/**
	 * 加密{用户,密码,随机数}
	 */
	public static String getSecurityKey(String firstKey,String secondKey,String thirdKey){
		// Plain string concatenation, so a null argument becomes the text "null" in the hashed
		// input.
		String security = firstKey + secondKey + thirdKey;
		return EncryptUtil.md5(security);
	}
	
	/**
	 * 密钥校验
	 * @param keyMap
	 */
	public static boolean validatePassword(String key,Map<String, Serializable> keyMap){
		boolean result = false;
		try{
			HttpInvokerAuthInfo authInfo = getInstance();
			String username = authInfo.getUsername();
			String password = authInfo.getPassword();
			// Without a configured password, every key is rejected.
			if (StringUtils.isBlank(password)) {
				return false;
			}
			// A null map or a missing random key throws here; the catch below logs it and the
			// method returns false.
			String randomKey = keyMap.get(HttpInvokerAuthInfo.RANDOM_KEY).toString();
			String accessKey = getSecurityKey(username, password, randomKey);
			// MessageDigest.isEqual compares the whole byte arrays, so the time taken does not
			// depend on where they first differ.
			if (key != null && accessKey != null && MessageDigest.isEqual(
					key.getBytes(StandardCharsets.UTF_8), accessKey.getBytes(StandardCharsets.UTF_8))) {
				result = true;
			}
		}catch(Exception e){
			LOGGER.error("密钥校验失败",e);
		}
		return result;
	}

}
