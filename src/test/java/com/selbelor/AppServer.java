/*
 * Starts one embedded Jetty server for the whole test JVM and gives tests its URLs and JDBC access
 * to the application's two data sources. start is synchronized and runs once: the first call
 * points system properties at two test databases and a temp file directory, serves the web app on
 * a free port and records that port, while later calls return at once. url, master and second rely
 * on start having run; before it, port is still 0.
 */
package com.selbelor;

import java.util.Collections;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The web application started once per test run in an embedded Jetty, from src/main/webapp and
 * target/classes, on its own databases.
 */
public final class AppServer {

	public static final String CONTEXT = "/srm";
	private static Server server;
	private static int port;

	private AppServer() {
	}

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		// %s takes the database name; createDatabaseIfNotExist lets the driver create
		// srm_test_master or srm_test_second on first connection.
		String db = "jdbc:mariadb://127.0.0.1:3306/%s?createDatabaseIfNotExist=true&useUnicode=true&characterEncoding=utf8";
		// Set before server.start, which is when the web app is deployed, so the values are in
		// place while it starts.
		System.setProperty("jdbc.master.url", String.format(db, "srm_test_master"));
		System.setProperty("jdbc.second.url", String.format(db, "srm_test_second"));
		System.setProperty("fileSystemPath", System.getProperty("java.io.tmpdir") + "/srm-test-files");
		// Port 0 lets the OS choose any free port; the real one is read back after start.
		server = new Server(0);
		WebAppContext context = new WebAppContext();
		context.setContextPath(CONTEXT);
		// the test pages that use its filters and tag (first, so that they hold the real path of "/"),
		// and the application's pages
		context.setBaseResource(new ResourceCollection(new String[] {"src/test/webapp", "src/main/webapp"}));
		context.getMetaData().setWebInfClassesDirs(Collections.singletonList(Resource.newResource("target/classes")));
		// Classes on the test classpath are loaded by the parent loader first, so tests and the
		// web app share one copy of classes such as ContextFilter and SpringContextHelper and see
		// the same static state.
		context.setParentLoaderPriority(true);
		// Annotation scanning is added before jetty-web.xml processing, so annotated classes in
		// target/classes are picked up.
		Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
				AnnotationConfiguration.class.getName());
		server.setHandler(context);
		server.start();
		// A web app that fails to deploy does not make start throw; the context is marked
		// unavailable instead, so the failure is rethrown here to stop the tests early.
		if (context.getUnavailableException() != null) {
			throw new IllegalStateException(context.getUnavailableException());
		}
		// new Server(0) made exactly one connector, so index 0 is the one that holds the chosen
		// port.
		port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	public static String url(String path) {
		return "http://127.0.0.1:" + port + CONTEXT + path;
	}

	/**
	 * Each call wraps the application's DataSource bean in a new JdbcTemplate; the bean is only
	 * there after start.
	 */
	public static JdbcTemplate master() {
		return new JdbcTemplate((javax.sql.DataSource) com.selbelor.util.SpringContextHelper.getBean("masterDataSource"));
	}

	public static JdbcTemplate second() {
		return new JdbcTemplate((javax.sql.DataSource) com.selbelor.util.SpringContextHelper.getBean("secondDataSource"));
	}
}
