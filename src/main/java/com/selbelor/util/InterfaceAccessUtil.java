/*
 * Posts JSON to a configured open-interface service, resolving relative paths against the
 * interface_url setting and attaching an account header and an access token. Each sendHttpPost
 * call first fetches a new token by GET, using appId and appSecret from sysconfig.properties, then
 * posts through HttpUtil.
 */
package com.selbelor.util;

import com.alibaba.fastjson.JSONObject;
import com.selbelor.common.SysProperties;
import com.selbelor.enumerate.ResponseCodeEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

public class InterfaceAccessUtil {
	
	/**
	 * 调用开放接口url,地址从配置文件中读取
	 */
	private static String getInterfaceUrl(){
		Properties config = SysProperties.INSTANCE.getProperties("sysconfig.properties");
		String url = config.getProperty("interface_url");
		// interface_url must be present; the trailing slash lets relative paths be appended
		// directly.
		if(!url.endsWith("/")){
			url += "/";
		}
		return url;
	}
	
	/**
	 * 获取accessToken
	 */
	private static String getAccessToken(){
		
		String accessToken = null;
		Properties config = SysProperties.INSTANCE.getProperties("sysconfig.properties");
		String url = InterfaceAccessUtil.getInterfaceUrl() + "auth/getAccessToken/" + "100000" + "/" + config.getProperty("appId") + "/" + config.getProperty("appSecret");
		String result = HttpUtil.sendHttpGet(url);
		if(StringUtils.isNotBlank(result)){
			JSONObject jsonObject = JSONObject.parseObject(result);
			// A token is taken only when code equals the success value; otherwise null is
			// returned.
			if(ResponseCodeEnum.SUCCESS.getValue().equals(jsonObject.getString("code"))){
				accessToken = jsonObject.getJSONObject("result").getString("accessToken");
			}
		}
		return accessToken;
	}
	
	/**
	 * post method to request url
	 */
	public static String sendHttpPost(String url,Map<String,Object> params){
		
		if(!url.startsWith("http")){
			// Any url not starting with "http" is treated as a path under the configured base.
			url = InterfaceAccessUtil.getInterfaceUrl() + url;
		}
		Map<String,String> headers = new HashMap<String, String>();
		headers.put("elsAccount", "100000");
		// If no token was obtained, the accessToken header holds null.
		String token = InterfaceAccessUtil.getAccessToken();
		headers.put("accessToken", token);
		String result = HttpUtil.postJson(url, params, headers);

		return result;
	}
}
