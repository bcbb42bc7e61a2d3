/*
 * Stand-in for the outside HTTP servers the messaging code calls, none of which can be reached
 * here: the SMS gateway api.cnsms.cn, Aliyun's SMS API dysmsapi.aliyuncs.com and hostip.info
 * (reached with this server as the JVM's HTTP proxy: -Dhttp.proxyHost/-Dhttp.proxyPort, and
 * HTTP_PROXY for Aliyun's SDK), the WeChat work message gateway of the setting mobile_url
 * (/wx/...) and the open API of interface_url (/openapi/...). It checks the credentials and
 * parameters it receives, records each message (messages()) and answers in the form the code reads.
 * Start: mvn test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.selbelor.stubs.GatewayStub
 *   -Dexec.args="18091"   (credentials are read from src/main/resources/sysconfig.properties)
 */
package com.selbelor.stubs;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class GatewayStub {

	private final HttpServer server;
	private final Properties settings;
	private final List<Map<String, String>> messages = new CopyOnWriteArrayList<Map<String, String>>();
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	/** IP address to "country|city, region", as hostip.info would know it. */
	public final Map<String, String> locations = new ConcurrentHashMap<String, String>();

	public GatewayStub(int port, Properties settings) throws IOException {
		this.settings = settings;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (RuntimeException e) {
				answer(exchange, 500, e.toString(), "text/plain");
			}
		});
	}

	public GatewayStub start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Every message received, oldest first: its kind and fields. */
	public List<Map<String, String>> messages() {
		return messages;
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : "";
		byte[] body = exchange.getRequestBody().readAllBytes();
		if ("api.cnsms.cn".equals(host)) {
			Map<String, String> query = parse(uri.getRawQuery(), Charset.forName("GBK"));
			query.putAll(parse(new String(body, StandardCharsets.ISO_8859_1), Charset.forName("GBK")));
			query.put("url", uri.toString());
			boolean valid = settings.getProperty("sms_uid").equals(query.get("uid"))
					&& md5(settings.getProperty("sms_pwd")).equals(query.get("pwd")) && query.get("mobile") != null;
			if (valid) {
				record("sms", query);
			}
			answer(exchange, 200, valid ? "100" : "101", "text/plain");
		} else if ("dysmsapi.aliyuncs.com".equals(host)) {
			Map<String, String> params = parse(uri.getRawQuery(), StandardCharsets.UTF_8);
			params.putAll(parse(new String(body, StandardCharsets.UTF_8), StandardCharsets.UTF_8));
			aliyun(exchange, params);
		} else if ("api.hostip.info".equals(host)) {
			Map<String, String> query = parse(uri.getRawQuery(), StandardCharsets.UTF_8);
			String ip = query.get("ip");
			String location = locations.get(ip);
			String country = location == null ? "(Unknown Country?) (XX)" : location.split("\\|")[0];
			String city = location == null ? "(Unknown City?)" : location.split("\\|")[1];
			answer(exchange, 200, "Country: " + country + "\nCity: " + city + "\n\nIP: " + ip + "\n", "text/html");
		} else if (uri.getPath().startsWith("/wx/")) {
			Map<String, String> form = parse(new String(body, StandardCharsets.UTF_8), StandardCharsets.UTF_8);
			boolean valid = form.get("users") != null && form.get("text") != null;
			if (valid) {
				form.put("path", uri.getPath());
				record("wx", form);
			}
			answer(exchange, valid ? 200 : 400, "{\"errcode\":" + (valid ? 0 : 40001) + "}", "application/json");
		} else if (uri.getPath().startsWith("/openapi/")) {
			openApi(exchange, uri.getPath().substring("/openapi/".length()), body);
		} else {
			answer(exchange, 404, "unknown host " + host, "text/plain");
		}
	}

	private void openApi(HttpExchange exchange, String path, byte[] body) throws IOException {
		JSONObject result = new JSONObject();
		if (path.startsWith("auth/getAccessToken/")) {
			String[] parts = path.split("/");
			if (parts.length == 5 && settings.getProperty("appId").equals(parts[3]) && settings.getProperty("appSecret").equals(parts[4])) {
				String token = UUID.randomUUID().toString();
				tokens.put(token, parts[2]);
				result.put("code", "200");
				result.put("result", new JSONObject().fluentPut("accessToken", token));
			} else {
				result.put("code", "401");
				result.put("msg", "appId或appSecret错误");
			}
		} else {
			String token = exchange.getRequestHeaders().getFirst("accessToken");
			String account = exchange.getRequestHeaders().getFirst("elsAccount");
			if (token == null || account == null || !account.equals(tokens.get(token))) {
				result.put("code", "401");
				result.put("msg", "accessToken无效");
			} else {
				Map<String, String> message = new TreeMap<String, String>();
				message.put("path", path);
				message.put("elsAccount", account);
				message.put("body", new String(body, StandardCharsets.UTF_8));
				record("openapi", message);
				result.put("code", "200");
				result.put("result", JSONObject.parse(message.get("body")));
			}
		}
		answer(exchange, 200, result.toJSONString(), "application/json");
	}

	/** Aliyun RPC API: checks the HMAC-SHA1 signature made with the configured secret. */
	private void aliyun(HttpExchange exchange, Map<String, String> query) throws IOException {
		String signature = query.remove("Signature");
		StringBuilder canonical = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(query).entrySet()) {
			canonical.append(canonical.length() == 0 ? "" : "&").append(percent(entry.getKey())).append('=').append(percent(entry.getValue()));
		}
		String toSign = exchange.getRequestMethod() + "&" + percent("/") + "&" + percent(canonical.toString());
		JSONObject result = new JSONObject();
		result.put("RequestId", UUID.randomUUID().toString());
		// A wrong access key and a wrong signature both get InvalidAccessKeyId.NotFound with HTTP
		// 404 here. Aliyun reports a signature mismatch as SignatureDoesNotMatch with HTTP 400.
		// The stub also never checks Timestamp or SignatureNonce, which Aliyun rejects when
		// expired or reused.
		if (!settings.getProperty("aliyun_accessKeyId").equals(query.get("AccessKeyId"))
				|| !hmacSha1(settings.getProperty("aliyun_accessKeySecret") + "&", toSign).equals(signature)) {
			result.put("Code", "InvalidAccessKeyId.NotFound");
			result.put("Message", "Specified access key is not found or signature mismatch.");
			answer(exchange, 404, result.toJSONString(), "application/json");
			return;
		}
		if (query.get("PhoneNumbers") == null || query.get("SignName") == null || query.get("TemplateCode") == null) {
			result.put("Code", "isv.MISSING_PARAMETERS");
			result.put("Message", "missing parameters");
		} else {
			JSONObject.parseObject(query.getOrDefault("TemplateParam", "{}"));
			record("aliyun", query);
			result.put("Code", "OK");
			result.put("Message", "OK");
			result.put("BizId", Long.toString(System.nanoTime()));
		}
		answer(exchange, 200, result.toJSONString(), "application/json");
	}

	private void record(String kind, Map<String, String> fields) {
		Map<String, String> message = new TreeMap<String, String>(fields);
		message.put("kind", kind);
		messages.add(message);
		System.out.println("Gateway stub received " + message);
	}

	private static Map<String, String> parse(String encoded, Charset charset) throws IOException {
		Map<String, String> map = new TreeMap<String, String>();
		if (encoded == null || encoded.isEmpty()) {
			return map;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset.name());
			map.put(key, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), charset.name()));
		}
		return map;
	}

	private static String percent(String value) throws IOException {
		return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hmacSha1(String key, String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void answer(HttpExchange exchange, int status, String body, String type) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		Properties settings = new Properties();
		try (FileInputStream in = new FileInputStream("src/main/resources/sysconfig.properties")) {
			settings.load(in);
		}
		settings.putAll(System.getProperties());
		new GatewayStub(Integer.parseInt(args[0]), settings).start();
		System.out.println("Gateway stub listening on 127.0.0.1:" + args[0]);
	}
}
