/*
 * Finds a client's IP address from proxy headers or the socket, and turns the location text
 * fetched for an IP into a small map.
 */
package com.selbelor.util;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * 客户端IP及其所在地
 */
public class IpUtil {

	public static String getIpAddr(HttpServletRequest request) {
		// Headers are tried in this order and the first one that is not blank and not "unknown" in
		// any case wins; if none qualifies, the socket's remote address is returned.
		String[] headers = {"X-Forwarded-For", "Proxy-Client-IP", "WL-Proxy-Client-IP", "X-Real-IP"};
		for (String header : headers) {
			String ip = request.getHeader(header);
			if (StringUtils.isNotBlank(ip) && !"unknown".equalsIgnoreCase(ip)) {
				// 多级代理时取第一个
				return ip.split(",")[0].trim();
			}
		}
		return request.getRemoteAddr();
	}

	/**
	 * 由hostip.info的应答取 country、region、city；查不到的键不放入
	 * 应答形如 "Country: CHINA (CN)"、"City: Beijing, BJ"
	 */
	public static Map<String, String> getLocationFromIp(String ip) {
		Map<String, String> location = new HashMap<String, String>();
		String result = I18nUtil.getTimeZoneByIP(ip);
		// Only Country and City lines are used, matched in any case; a repeated key overwrites the
		// earlier value.
		for (String line : result.split("\n")) {
			int colon = line.indexOf(':');
			if (colon < 0) {
				continue;
			}
			String key = line.substring(0, colon).trim();
			String value = line.substring(colon + 1).trim();
			if (value.isEmpty() || value.startsWith("(")) {
				continue;
			}
			if ("Country".equalsIgnoreCase(key)) {
				location.put("country", value);
			} else if ("City".equalsIgnoreCase(key)) {
				// lastIndexOf splits at the final comma, so "A, B, C" gives city "A, B" and region
				// "C"; a value with no comma, or one whose only comma is first, is stored whole as
				// city.
				int comma = value.lastIndexOf(',');
				if (comma > 0) {
					location.put("city", value.substring(0, comma).trim());
					location.put("region", value.substring(comma + 1).trim());
				} else {
					location.put("city", value);
				}
			}
		}
		return location;
	}
}
