/*
 * Sends GET requests to the started application and carries cookies across calls like a browser,
 * so a session opened by one request is seen by the next. After each get, the public status and
 * location fields hold that response's code and Location header. Redirects are not followed, so
 * tests can inspect them.
 */
package com.selbelor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A client that keeps its cookies between requests, as a browser would.
 */
public class Browser {

	public final Map<String, String> cookies = new LinkedHashMap<String, String>();
	public int status;
	public String location;

	public String get(String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(AppServer.url(path)).openConnection();
		conn.setInstanceFollowRedirects(false);
		StringBuilder cookie = new StringBuilder();
		for (Map.Entry<String, String> entry : cookies.entrySet()) {
			// Every stored cookie is sent, each with a trailing "; "; an empty map sends an empty
			// Cookie header.
			cookie.append(entry.getKey()).append('=').append(entry.getValue()).append("; ");
		}
		conn.setRequestProperty("Cookie", cookie.toString());
		status = conn.getResponseCode();
		location = conn.getHeaderField("Location");
		List<String> setCookies = conn.getHeaderFields().get("Set-Cookie");
		if (setCookies != null) {
			for (String set : setCookies) {
				// Only the name=value part before the first ';' is kept and attributes are
				// dropped; a later cookie with the same name replaces the earlier value, e.g.
				// "s=abc; Path=/srm" stores s -> abc.
				String pair = set.split(";")[0];
				cookies.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
		}
		// For status 400 and above getInputStream throws, so the body comes from the error stream,
		// which can be null.
		InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			in.transferTo(bytes);
		}
		return bytes.toString("UTF-8").trim();
	}
}
