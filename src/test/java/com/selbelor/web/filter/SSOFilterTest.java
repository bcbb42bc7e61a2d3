/*
 * Checks the single sign-on filter against a running AppServer: one-time codes kept in Redis, AES
 * codes encrypted with the enterprise key or the fixed employee key, the "uid" cookie that
 * restores a login without a session, page routing, the supplier permission tag, and the redirect
 * to the login page. start() writes the enterprise, sub-account, friend, permission and i18n rows
 * these tests read. The tests share the database and Redis, so a row one test writes stays for the
 * others.
 */
package com.selbelor.web.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selbelor.AppServer;
import com.selbelor.Browser;
import com.selbelor.dao.RedisClusterDao;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.BeforeClass;
import org.junit.Test;

public class SSOFilterTest {

	private static final RedisClusterDao redis = new RedisClusterDao();

	@BeforeClass
	public static void start() throws Exception {
		AppServer.start();
		// The fbk50 value of 330001 is the AES key that enterpriseAndEmployeeCodesLogIn and
		// kissoCookieLogsInAndRoutesPages use to encrypt their codes.
		AppServer.master().update("replace into els_enterprise_info (els_account, short_name, fbk50) values ('330001', '采购方', 'ent-key-330001')");
		AppServer.master().update("replace into els_enterprise_info (els_account, short_name) values ('330002', '供应方')");
		AppServer.master().update("replace into els_subaccount_info (els_account, els_sub_account, name, role_code) values ('330001', '1001', '王五', 'buyer'), ('330001', '1002', '赵七', 'buyer')");
		AppServer.master().update("replace into els_friends values ('330001', '330002', 'potentialSupplier')");
		AppServer.master().update("replace into els_supplier_auth_set values ('330001', 'supplier', 'order')");
		AppServer.master().update("delete from els_supplier_auth_set where category = 'potentialSupplier'");
		AppServer.master().update("replace into els_i18n_resource values ('i18n_msgModule_order', 'zh_cn', 'backend', '订单')");
	}

	/**
	 * The AES-128 key is the 16-byte MD5 of the key text. The Base64 is URL-encoded so '+', '/'
	 * and '=' survive in a query string. For example, "330001_1001" is 11 bytes, padded to one
	 * 16-byte block, which gives 24 Base64 characters ending in "==".
	 */
	static String encrypt(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
		return URLEncoder.encode(Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))), "UTF-8");
	}

	/**
	 * SohuServlet answers JSONP with "is_login":1 only when the session holds a user, so this
	 * shows whether the filter created one.
	 */
	private static boolean loggedIn(Browser browser) throws Exception {
		return browser.get("/servlet/SohuServlet?callback=f").contains("\"is_login\":1");
	}

	@Test
	public void oneTimeCodeLogsInOnce() throws Exception {
		redis.set("sso_330001_1001", "code-1");
		Browser browser = new Browser();
		assertEquals("order page of 330001_1001", browser.get("/order.jsp?ssoCode=code-1&elsAccount=330001&elsSubAccount=1001"));
		assertNull(redis.get("sso_330001_1001"));
		Browser again = new Browser();
		again.get("/order.jsp?ssoCode=code-1&elsAccount=330001&elsSubAccount=1001");
		assertEquals(302, again.status);
		assertTrue(again.location.contains("/srm/login/login.html"));
	}

	@Test
	public void enterpriseAndEmployeeCodesLogIn() throws Exception {
		Browser enterprise = new Browser();
		enterprise.get("/order.jsp?elsAccount=330001&elsSsoCode=" + encrypt("330001_1001", "ent-key-330001"));
		assertTrue(loggedIn(enterprise));
		Browser wrongKey = new Browser();
		// Decrypting with a key other than the enterprise's fbk50 must not log in.
		wrongKey.get("/order.jsp?elsAccount=330001&elsSsoCode=" + encrypt("330001_1001", "other-key"));
		assertTrue(!loggedIn(wrongKey));

		Browser employee = new Browser();
		// employeeSsoCode is decrypted with the fixed employee key and needs no elsAccount
		// parameter.
		assertEquals("order page of 330001_1001", employee.get("/order.jsp?employeeSsoCode=" + encrypt("330001_1001", "SSO_AES_KEY_PLACEHOLDER")));
	}

	@Test
	public void kissoCookieLogsInAndRoutesPages() throws Exception {
		Browser employee = new Browser();
		assertEquals("order page of 330001_1001", employee.get("/order.jsp?elsAccountComment=330001&employeeSsoCodeComment="
				+ encrypt("330001_1001", "ent-key-330001")));
		String kisso = employee.cookies.get("uid");
		assertTrue(kisso != null);

		Browser tokenOnly = new Browser();
		tokenOnly.cookies.put("uid", kisso);
		assertEquals("order page of 330001_1001", tokenOnly.get("/order.jsp"));
		tokenOnly.get("/order.jsp?toElsAccount=330002");
		assertEquals(302, tokenOnly.status);
		assertTrue(tokenOnly.location.endsWith("/srm/supplier/order.jsp?toElsAccount=330002&routeFlag=true"));
		assertEquals("supplier order page", tokenOnly.get("/supplier/order.jsp?toElsAccount=330002&routeFlag=true"));
		// the account's own copy of a page under projectPage/<account>/ is served in its place
		tokenOnly.get("/plan.jsp");
		assertEquals(302, tokenOnly.status);
		assertTrue(tokenOnly.location.endsWith("/srm/projectPage/330001/plan.jsp"));
		assertEquals("project plan of 330001", tokenOnly.get("/projectPage/330001/plan.jsp"));
		// the cookie of another sub-account of the enterprise, in the same session
		Browser other = new Browser();
		other.get("/order.jsp?elsAccountComment=330001&employeeSsoCodeComment=" + encrypt("330001_1002", "ent-key-330001"));
		tokenOnly.cookies.put("uid", other.cookies.get("uid"));
		assertEquals("order page of 330001_1002", tokenOnly.get("/order.jsp"));

		// the supplier permission tag on a page
		String page = tokenOnly.get("/tag/supplierAuth.jsp?elsAccount=330001&toElsAccount=330002&authCode=order");
		// The tag writes JavaScript-escaped text, so the expected alert is escaped the same way.
		// 【订单】 comes from the i18n row written in start().
		assertTrue(page, page.startsWith("<script type=\"text/javascript\">alert('"
				+ StringEscapeUtils.escapeJavaScript("【潜在供应商】 不能操作 【订单】 ") + "',3);"));
		AppServer.master().update("replace into els_supplier_auth_set values ('330001', 'potentialSupplier', 'order')");
		// Once potentialSupplier is granted "order", the tag writes nothing and the page goes on
		// to its own text.
		assertEquals("page end", tokenOnly.get("/tag/supplierAuth.jsp?elsAccount=330001&toElsAccount=330002&authCode=order"));
	}

	@Test
	public void noCodeNoTokenGoesToLoginAndExcludedPagesPass() throws Exception {
		Browser browser = new Browser();
		browser.get("/order.jsp");
		assertEquals(302, browser.status);
		assertTrue(browser.location.contains("/srm/login/login.html"));
		// A 404 rather than 302 shows that /login/ paths pass the filter without a login.
		browser.get("/login/none.jsp");
		assertEquals(404, browser.status);
		// only paths that start with an excluded one pass
		browser.get("/supplier/login/order.jsp");
		assertEquals(302, browser.status);
	}
}
