/*
 * Stand-in for the tenant's remote data layer (the ELSDatalayer server, not available here). It
 * (a) takes the uploads that UploadServlet forwards to /ELSDatalayer/servlet/UploadServlet and
 * stores each file at the savePath sent with it, under its own folder, and (b) answers Spring
 * HTTP-invoker calls of the project's own mappers at /ELSDatalayer/remote/<MapperName> by running
 * them with MyBatis on its own database, refusing a call whose key fails
 * HttpInvokerAuthInfo.validatePassword (the stand-in's own serviceUrl_username/password settings).
 * Start: mvn test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.selbelor.stubs.DataLayerStub
 *   -Dexec.args="18092 jdbc:mariadb://127.0.0.1:3306/srm_dal?createDatabaseIfNotExist=true /tmp/dal-files"
 */
package com.selbelor.stubs;

import com.selbelor.remote.client.util.HttpInvokerAuthInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.remoting.support.RemoteInvocation;
import org.springframework.remoting.support.RemoteInvocationResult;

/**
 * Builds everything at construction and serves nothing until start: it runs sql/schema.sql on the
 * database, builds a MyBatis session over the classpath mapper XMLs with underscore-to-camel-case
 * mapping, and binds both handlers on 127.0.0.1. The upload handler splits the multipart body on
 * the boundary bytes, writes a part only when its savePath normalizes to a path inside root, and
 * reports how many parts it stored. The invoke handler stores the call's attributes in lastKeys
 * before checking the key. It then resolves the path after /remote/ to a class in com.selbelor.dao
 * and sends back both results and caught exceptions as a serialized RemoteInvocationResult with
 * status 200.
 */
@SuppressWarnings("deprecation")
public class DataLayerStub {

	private final HttpServer server;
	private final Path root;
	private final DataSource dataSource;
	private final SqlSessionTemplate session;
	/** The key attributes of the last mapper call received. */
	public volatile Map<String, Serializable> lastKeys;

	public DataLayerStub(int port, String jdbcUrl, Path root) throws Exception {
		this.root = root;
		dataSource = new DriverManagerDataSource(jdbcUrl, "root", "");
		new ResourceDatabasePopulator(new ClassPathResource("sql/schema.sql")).execute(dataSource);
		SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
		factory.setDataSource(dataSource);
		factory.setMapperLocations(new PathMatchingResourcePatternResolver().getResources("classpath*:mapper/*.xml"));
		org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration();
		configuration.setMapUnderscoreToCamelCase(true);
		factory.setConfiguration(configuration);
		SqlSessionFactory sqlSessionFactory = factory.getObject();
		session = new SqlSessionTemplate(sqlSessionFactory);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/ELSDatalayer/servlet/UploadServlet", this::upload);
		server.createContext("/ELSDatalayer/remote/", this::invoke);
	}

	public DataLayerStub start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public DataSource dataSource() {
		return dataSource;
	}

	public Path root() {
		return root;
	}

	/** multipart/form-data: every part that carries a savePath header is stored there. */
	private void upload(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = exchange.getRequestBody().readAllBytes();
		byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
		int stored = 0;
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			int headersStart = start + boundary.length + 2;
			int next = indexOf(body, boundary, headersStart);
			if (next < 0) {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			for (String header : headers.split("\r\n")) {
				if (header.toLowerCase().startsWith("savepath:")) {
					Path target = root.resolve(header.substring(9).trim()).normalize();
					if (target.startsWith(root)) {
						Files.createDirectories(target.getParent());
						Files.write(target, java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2));
						System.out.println("Data layer stub stored " + target);
						stored++;
					}
				}
			}
			start = next;
		}
		answer(exchange, 200, ("{\"error\":0,\"stored\":" + stored + "}").getBytes(StandardCharsets.UTF_8), "application/json");
	}

	private void invoke(HttpExchange exchange) throws IOException {
		RemoteInvocationResult result;
		try {
			RemoteInvocation invocation = (RemoteInvocation) new ObjectInputStream(new ByteArrayInputStream(
					exchange.getRequestBody().readAllBytes())).readObject();
			Map<String, Serializable> keys = invocation.getAttributes();
			lastKeys = keys;
			Serializable key = keys == null ? null : keys.get(HttpInvokerAuthInfo.ACCESS_KEY);
			if (key == null || !HttpInvokerAuthInfo.validatePassword(key.toString(), keys)) {
				result = new RemoteInvocationResult(new SecurityException("数据层密钥校验失败"));
			} else {
				String mapperName = exchange.getRequestURI().getPath().substring("/ELSDatalayer/remote/".length());
				Object mapper = session.getMapper(Class.forName("com.selbelor.dao." + mapperName));
				System.out.println("Data layer stub runs " + mapperName + "." + invocation.getMethodName());
				result = new RemoteInvocationResult(invocation.invoke(mapper));
			}
		} catch (InvocationTargetException e) {
			result = new RemoteInvocationResult(e.getTargetException());
		} catch (Exception e) {
			result = new RemoteInvocationResult(e);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(result);
		}
		answer(exchange, 200, bytes.toByteArray(), "application/x-java-serialized-object");
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static void answer(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws Exception {
		new DataLayerStub(Integer.parseInt(args[0]), args[1], Paths.get(args[2]).toAbsolutePath()).start();
		System.out.println("Data layer stub listening on 127.0.0.1:" + args[0]);
	}
}
