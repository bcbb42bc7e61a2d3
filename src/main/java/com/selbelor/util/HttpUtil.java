/*
 * Sends HTTP GET or JSON POST requests and gives back the response body as a string. Both public
 * methods build a request and hand it to execute, which opens a client for that one call only.
 */
package com.selbelor.util;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP请求工具，失败时返回null
 */
public class HttpUtil {

	private static final Logger logger = LoggerFactory.getLogger(HttpUtil.class);

	public static String sendHttpGet(String url) {
		return execute(new HttpGet(url));
	}

	public static String postJson(String url, Map<String, Object> params, Map<String, String> headers) {
		HttpPost post = new HttpPost(url);
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				// Headers whose value is null are skipped rather than sent.
				if (header.getValue() != null) {
					post.setHeader(header.getKey(), header.getValue());
				}
			}
		}
		// The params map is serialized with fastjson and sent as an application/json body.
		post.setEntity(new StringEntity(JSONObject.toJSONString(params), ContentType.APPLICATION_JSON));
		return execute(post);
	}

	private static String execute(HttpUriRequest request) {
		// createSystem builds the client from JVM system properties such as proxy settings, and
		// try-with-resources closes it after each request.
		try (CloseableHttpClient client = HttpClients.createSystem()) {
			// The body is read as UTF-8 whatever the status code, so an error page comes back like
			// a normal reply.
			return client.execute(request, response -> EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			logger.error("请求失败:" + request.getURI(), e);
			return null;
		}
	}
}
