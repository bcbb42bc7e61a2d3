/*
 * Drives the login filter on a running server. JWT tokens carry a userName claim and are signed
 * with HMAC256 and the configured token_secret. On /lhdz paths they are exchanged for a session,
 * and session.jsp prints the session fields separated by "|". Setup resets account 540000's
 * sub-accounts, params and system logs, plus the Redis online lists, so counts start from known
 * rows. A wrong signature, an unknown user or a missing token must redirect to the matching login
 * page.
 */
package com.selbelor.web.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.selbelor.AppServer;
import com.selbelor.Browser;
import com.selbelor.common.SysProperties;
import com.selbelor.dao.RedisClusterDao;

import java.util.Collections;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class LoginFilterTest {

	private static final RedisClusterDao redis = new RedisClusterDao();

	@BeforeClass
	public static void start() throws Exception {
		AppServer.start();
		AppServer.master().update("delete from els_subaccount_info where els_account = '540000'");
		// material_cate holds the value that a token's userName is matched against: "lhdz-user"
		// for 2001 and "lhdz-jp" for 2002.
		AppServer.master().update("insert into els_subaccount_info (els_account, els_sub_account, name, material_cate, language, telphone2)"
				+ " values ('540000', '2001', '李四', 'lhdz-user', 'EN', '139'), ('540000', '2002', '王五', 'lhdz-jp', 'jp', '138')");
		AppServer.master().update("delete from els_subaccount_param where els_account = '540000'");
		// This row shows up in the session as {"pageSize":"20"}. Sub-account 2002 has none and
		// shows {}.
		AppServer.master().update("insert into els_subaccount_param values ('540000', '2001', 'pageSize', '20')");
		AppServer.master().update("delete from els_system_log where els_account = '540000'");
		// Cleared so that each online list is expected to hold exactly one entry afterwards.
		redis.del("key_onlineUserList#");
		redis.del("key_onlineElsAccountList#");
	}

	private static String token(String userName, String secret) {
		// The token has only the userName claim: no expiry and no other claims.
		return JWT.create().withClaim("userName", userName).sign(Algorithm.HMAC256(secret));
	}

	@Test
	public void signedTokenLogsInOnce() throws Exception {
		String token = token("lhdz-user", SysProperties.INSTANCE.getSysProperties().getProperty("token_secret"));
		Browser browser = new Browser();
		// The fields are account, sub-account, name, language, params and locale. Language "EN"
		// becomes "en" and en_US.
		assertEquals("540000|2001|李四|en|{\"pageSize\":\"20\"}|en_US", browser.get("/lhdz/session.jsp?token=" + token));
		assertEquals(200, browser.status);
		// the same session passes without a token
		assertEquals("540000|2001|李四|en|{\"pageSize\":\"20\"}|en_US", browser.get("/lhdz/session.jsp"));
		// A second login in a fresh session must add a second login log row. The online lists
		// below must still hold one entry each.
		new Browser().get("/lhdz/session.jsp?token=" + token);

		long deadline = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < deadline && AppServer.master().queryForObject(
				"select count(*) from els_system_log where els_account = '540000' and operation = 'login'", Integer.class) < 2) {
			Thread.sleep(200);
		}
		Map<String, Object> log = AppServer.master().queryForList("select * from els_system_log where els_account = '540000'").get(0);
		// The sub-account is logged as number and name joined by "_".
		assertEquals("2001_李四", log.get("els_sub_account"));
		assertEquals("127.0.0.1", log.get("client_ip"));
		assertEquals("EN", log.get("language"));
		assertEquals(Collections.singletonList("李四"), redis.getList("key_onlineUserList#"));
		assertEquals(Collections.singletonList("540000_2001"), redis.getList("key_onlineElsAccountList#"));
		// another language falls back to simplified Chinese, whatever an earlier login chose
		assertEquals("540000|2002|王五|zh_cn|{}|zh_CN", new Browser().get("/lhdz/session.jsp?token="
				+ token("lhdz-jp", SysProperties.INSTANCE.getSysProperties().getProperty("token_secret"))));
	}

	@Test
	public void badMissingOrUnknownTokenRedirectsToLogin() throws Exception {
		String secret = SysProperties.INSTANCE.getSysProperties().getProperty("token_secret");
		Browser browser = new Browser();
		// A token signed with another secret is rejected with a redirect to loginLD.html.
		browser.get("/lhdz/session.jsp?token=" + token("lhdz-user", "another-secret"));
		assertEquals(302, browser.status);
		assertTrue(browser.location.endsWith("/srm/login/loginLD.html"));
		// Under /vendor with no token, the redirect goes to the general login.html instead.
		browser.get("/vendor/lhdz/session.jsp");
		assertTrue(browser.location.endsWith("/srm/login/login.html"));
		browser.get("/lhdz/session.jsp?token=" + token("nobody", secret));
		assertTrue(browser.location.endsWith("/srm/login/loginLD.html"));
		// Every token here failed, so this session is not logged in and the JSONP answer must not
		// report is_login 1.
		assertNull(browser.get("/servlet/SohuServlet?callback=f").contains("\"is_login\":1") ? "logged in" : null);
	}
}
