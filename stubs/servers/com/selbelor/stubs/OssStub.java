/*
 * Stand-in for Aliyun OSS (not reachable here): a small HTTP server that takes path-style
 * PutObject requests (PUT /<bucket>/<key>), checks the access key id in the OSS authorization
 * header, stores the body under its folder and answers with the object's ETag; GET returns what
 * was stored. Start: mvn test-compile exec:java -Dexec.classpathScope=test
 *   -Dexec.mainClass=com.selbelor.stubs.OssStub -Dexec.args="18090 test-oss-key /tmp/oss-stub"
 */
package com.selbelor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;

public class OssStub {

	private final HttpServer server;
	private final Path root;

	public OssStub(int port, String accessKeyId, Path root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> handle(exchange, accessKeyId));
	}

	public OssStub start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Where an object is kept. */
	public Path objectPath(String bucket, String key) {
		return root.resolve(bucket).resolve(key);
	}

	private void handle(HttpExchange exchange, String accessKeyId) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		int slash = path.indexOf('/');
		if (slash <= 0) {
			answer(exchange, 400, "<Error><Code>InvalidObjectName</Code></Error>", null);
			return;
		}
		Path target = objectPath(path.substring(0, slash), path.substring(slash + 1)).normalize();
		if (!target.startsWith(root)) {
			answer(exchange, 400, "<Error><Code>InvalidObjectName</Code></Error>", null);
			return;
		}
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		// Only the access key id before the colon is checked and the signature after it is
		// ignored, unlike OSS, which recomputes it and answers 403 SignatureDoesNotMatch.
		if (authorization == null || !authorization.startsWith("OSS " + accessKeyId + ":")) {
			answer(exchange, 403, "<Error><Code>InvalidAccessKeyId</Code></Error>", null);
			return;
		}
		if ("PUT".equals(exchange.getRequestMethod())) {
			byte[] body = exchange.getRequestBody().readAllBytes();
			// Any bucket name is accepted and its folder is created, unlike OSS, which answers
			// NoSuchBucket for a bucket that does not exist.
			Files.createDirectories(target.getParent());
			Files.write(target, body);
			System.out.println("OSS stub stored " + target + " (" + body.length + " bytes)");
			answer(exchange, 200, "", etag(body));
		} else if ("GET".equals(exchange.getRequestMethod()) && Files.exists(target)) {
			byte[] body = Files.readAllBytes(target);
			exchange.getResponseHeaders().set("ETag", etag(body));
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} else {
			// DELETE, HEAD and other methods also land here as 404, unlike OSS, which carries them
			// out.
			answer(exchange, 404, "<Error><Code>NoSuchKey</Code></Error>", null);
		}
	}

	private static String etag(byte[] body) {
		try {
			StringBuilder sb = new StringBuilder("\"");
			for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
				sb.append(String.format("%02X", b));
			}
			return sb.append('"').toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void answer(HttpExchange exchange, int status, String body, String etag) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
		if (etag != null) {
			exchange.getResponseHeaders().set("ETag", etag);
		}
		if (bytes.length > 0) {
			exchange.getResponseHeaders().set("Content-Type", "application/xml");
		}
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		new OssStub(Integer.parseInt(args[0]), args[1], Paths.get(args[2]).toAbsolutePath()).start();
		System.out.println("OSS stub listening on 127.0.0.1:" + args[0]);
	}
}
