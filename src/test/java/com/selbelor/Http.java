/*
 * Static helpers that each send one request to the started application and return the response
 * body as UTF-8 text, whatever the status. get, postJson and postFile set the method, content type
 * and body and pass them to send. Unlike Browser, no cookies are kept; redirects are likewise not
 * followed. getBytes reads raw bytes instead.
 */
package com.selbelor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP calls to the started application.
 */
public final class Http {

	private Http() {
	}

	public static String get(String path) throws IOException {
		return send("GET", path, null, null);
	}

	public static String postJson(String path, String json) throws IOException {
		return send("POST", path, "application/json", json.getBytes(StandardCharsets.UTF_8));
	}

	public static String postFile(String path, String fileName, byte[] content) throws IOException {
		// The boundary is unique per call; the body is one part named file, opened by --boundary
		// and closed by --boundary--, with CRLF line ends as multipart requires.
		String boundary = "----srm" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(content);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return send("POST", path, "multipart/form-data; boundary=" + boundary, body.toByteArray());
	}

	public static String send(String method, String path, String contentType, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(AppServer.url(path)).openConnection();
		conn.setRequestMethod(method);
		conn.setInstanceFollowRedirects(false);
		// Only a non-null body turns on output and sets Content-Type; get passes null for both.
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body);
			}
		}
		// For status 400 and above the body comes from the error stream, which can be null, giving
		// an empty string.
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			in.transferTo(bytes);
		}
		return bytes.toString("UTF-8");
	}

	/**
	 * openStream follows redirects and throws on an error status instead of returning the error
	 * body.
	 */
	public static byte[] getBytes(String path) throws IOException {
		try (InputStream in = new URL(AppServer.url(path)).openStream()) {
			return in.readAllBytes();
		}
	}
}
