/*
 * Starts the app server, a gateway stub on port 18093 and a GreenMail SMTP server on 3025. The
 * gateway stub records each outgoing HTTP request as a map of fields. The tests drive the mail,
 * SMS, WeChat, open-API and IP-location utilities and assert on what the stubs received. Setup
 * seeds an enterprise row and a mail template for account 340001, and each test starts with both
 * stubs emptied. Several sends finish on other threads, so tests poll with waitFor and then
 * sometimes sleep, to be sure no extra message arrives.
 */
package com.selbelor.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsResponse;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.selbelor.AppServer;
import com.selbelor.async.SmsAsynTask;
import com.selbelor.common.SysProperties;
import com.selbelor.stubs.GatewayStub;
import com.selbelor.util.InterfaceAccessUtil;
import com.selbelor.util.IpUtil;
import com.selbelor.util.MailUtil;
import com.selbelor.util.MobileUtil;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.vo.MailSendVO;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MessagingTest {

	/**
	 * Shared by all tests and cleared before each one. So indexes such as get(1) or get(2) count
	 * only the current test's requests.
	 */
	private static GatewayStub gateway;
	private static GreenMail greenMail;

	@BeforeClass
	public static void start() throws Exception {
		AppServer.start();
		gateway = new GatewayStub(18093, SysProperties.INSTANCE.getSysProperties()).start();
		greenMail = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		// Registers a mailbox user with login and password, so authenticated SMTP sessions to this
		// server are accepted.
		greenMail.setUser("srm@localhost", "srm@localhost", "srm-mail-pass");
		greenMail.start();
		// "replace into" overwrites a row with the same key, so setup can run again without
		// duplicates.
		AppServer.master().update("replace into els_enterprise_info (els_account, service_url) values ('340001', 'srmbs.noposion.com')");
		// This is the template that templateMailIsFilledOnTheExecutor uses. It is keyed by account
		// 340001, type "order" and channel "email", and its ${name} and ${number} placeholders are
		// filled from the variables map.
		AppServer.master().update("replace into els_mail_msg values ('340001', 'order', 'email', '订单发布通知', '<p>您好 ${name}，订单 ${number} 已发布</p>')");
	}

	@AfterClass
	public static void stop() {
		gateway.stop();
		greenMail.stop();
	}

	@Before
	public void clear() throws Exception {
		gateway.messages().clear();
		greenMail.purgeEmailFromAllMailboxes();
	}

	/**
	 * Calls value every 100 ms for up to 15 seconds until a List or array result has at least
	 * count elements. For example, count 4 with two messages keeps polling. Any other result type
	 * is returned after the first call. A still-short result is returned as is, so the caller's
	 * assertions report the shortfall.
	 */
	private static <T> T waitFor(Callable<T> value, int count) throws Exception {
		long deadline = System.currentTimeMillis() + 15000;
		T result = value.call();
		while (System.currentTimeMillis() < deadline && ((result instanceof List && ((List<?>) result).size() < count)
				|| (result instanceof Object[] && ((Object[]) result).length < count))) {
			Thread.sleep(100);
			result = value.call();
		}
		return result;
	}

	@Test
	public void mailIsRenderedAndDelivered() throws Exception {
		MailUtil.sendMail("dev@localhost", "<b>$subject</b>", "订单通知");
		// This second address is expected never to arrive, so exactly one message is received
		// below.
		MailUtil.sendMail("other@localhost", "<b>$subject</b>", "dropped in dev mode");
		MimeMessage[] received = waitFor(() -> greenMail.getReceivedMessages(), 1);
		assertEquals(1, received.length);
		assertEquals("订单通知", received[0].getSubject());
		// The $subject placeholder in the body is replaced with the subject text.
		assertTrue(received[0].getContent().toString().contains("<b>订单通知</b>"));

		MailUtil.sendMailMessage("a@localhost", "plain text", "text subject");
		MailSendVO vo = new MailSendVO();
		// Addresses are separated by semicolons, and the check below reads the second one.
		vo.setToAddress("b@localhost;c@localhost");
		vo.setSubject("html subject");
		vo.setContent("<i>html</i>");
		MailUtil.sendMailMessage(vo);
		MailUtil.sendHtmlEmail("d@localhost", "html2", "<u>x</u>");
		// These reads do not wait, so the three sends above must have delivered before they
		// return.
		assertEquals("plain text", greenMail.getReceivedMessagesForDomain("a@localhost")[0].getContent().toString().trim());
		assertEquals("<i>html</i>", greenMail.getReceivedMessagesForDomain("c@localhost")[0].getContent());
		assertTrue(greenMail.getReceivedMessagesForDomain("d@localhost")[0].getContentType().startsWith("text/html"));
	}

	@Test
	public void templateMailIsFilledOnTheExecutor() throws Exception {
		Map<String, Object> variables = new HashMap<String, Object>();
		variables.put("name", "张三");
		// The "##" in the value must come through unchanged in the rendered body.
		variables.put("number", "4500001012 ##2");
		MailUtil.sendTemplateMail("dev@localhost", "340001", "order", "email", variables);
		// A template type with no row in els_mail_msg must produce no mail. The sleep and the
		// count of 1 below confirm that nothing late arrives.
		MailUtil.sendTemplateMail("dev@localhost", "340001", "missing", "email", variables);
		MimeMessage[] received = waitFor(() -> greenMail.getReceivedMessages(), 1);
		Thread.sleep(500);
		assertEquals(1, greenMail.getReceivedMessages().length);
		assertEquals("订单发布通知", received[0].getSubject());
		assertTrue(received[0].getContent().toString().contains("您好 张三，订单 4500001012 ##2 已发布"));
	}

	@Test
	public void smsGoesToTheGatewayAndToAliyun() throws Exception {
		SmsAsynTask task = SpringContextHelper.getBean(SmsAsynTask.class);
		// Of the two numbers, only 13000000000 is expected at the gateway, as one request.
		task.sendSms("验证码 1234", Arrays.asList("13100000000", "13000000000"));
		List<Map<String, String>> sent = waitFor(() -> gateway.messages(), 1);
		assertEquals("13000000000", sent.get(0).get("mobile"));
		assertEquals("验证码 1234", sent.get(0).get("content"));
		assertEquals("http://api.cnsms.cn/", sent.get(0).get("url"));
		// A list holding only the 131 number must send nothing. The count stays at 1 after the
		// pause.
		task.sendSms("none", Collections.singletonList("13100000000"));
		Thread.sleep(500);
		assertEquals(1, gateway.messages().size());

		Map<String, String> data = new HashMap<String, String>();
		data.put("code", "5678");
		// This static call returns after the gateway answers. Its request sits at index 1 because
		// the first SMS is still at index 0. TemplateParam is the data map as JSON.
		SendSmsResponse response = SmsAsynTask.sendAliyun("13000000000", "SMS_106015021", data);
		assertEquals("OK", response.getCode());
		Map<String, String> aliyun = gateway.messages().get(1);
		assertEquals("SMS_106015021", aliyun.get("TemplateCode"));
		assertEquals("{\"code\":\"5678\"}", aliyun.get("TemplateParam"));
		task.sendAliyunSms("13000000001", "SMS_106015021", data);
		// The task variant may finish later, so this waits for a third recorded request.
		assertEquals("13000000001", waitFor(() -> gateway.messages(), 3).get(2).get("PhoneNumbers"));
	}

	@Test
	public void wechatMessagesAndOpenApi() throws Exception {
		MobileUtil.wxMessage("340001", "提醒:订单已发布", "4500001012", "zhangsan");
		MobileUtil.wxMessage("340002", "提醒:订单已确认", "4500001013", "lisi");
		// Five calls are made but only four messages are expected. This call, with an empty user,
		// must send nothing.
		MobileUtil.wxMessage("340002", "x", "1", "");
		MobileUtil.wxMessage("340002", "提醒:", "4500001014", "zhaoliu");
		MobileUtil.wxMessage("直接消息", "1", "wangwu");
		List<Map<String, String>> sent = waitFor(() -> gateway.messages(), 4);
		Thread.sleep(300);
		assertEquals(4, gateway.messages().size());
		// Messages may arrive in any order, so they are indexed by their users field. Each user
		// appears once.
		Map<String, Map<String, String>> byUser = new HashMap<String, Map<String, String>>();
		for (Map<String, String> message : sent) {
			byUser.put(message.get("users"), message);
		}
		assertEquals("/wx/nps/message", byUser.get("zhangsan").get("path"));
		// The agent id depends on the account: "2" for 340001 and "1" for 340002.
		assertEquals("2", byUser.get("zhangsan").get("agentid"));
		// The text is built like this: "提醒:订单已发布" becomes "温馨提醒：订单已发布", then comes a dotted
		// separator line, then "单号：" plus the number.
		assertEquals("温馨提醒：订单已发布\n....................................\n单号：4500001012", byUser.get("zhangsan").get("text"));
		assertEquals("1", byUser.get("lisi").get("agentid"));
		// The form without an account goes to /wx/message instead of /wx/nps/message.
		assertEquals("/wx/message", byUser.get("wangwu").get("path"));
		assertEquals("温馨提醒：\n....................................\n单号：4500001014", byUser.get("zhaoliu").get("text"));

		// Cleared here so that the open-API request is at index 0.
		gateway.messages().clear();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderNumber", "4500001012");
		JSONObject answer = JSONObject.parseObject(InterfaceAccessUtil.sendHttpPost("order/save", params));
		assertEquals("200", answer.getString("code"));
		assertEquals("4500001012", answer.getJSONObject("result").getString("orderNumber"));
		// The request to the gateway carries account "100000", not any account from this test.
		assertEquals("100000", gateway.messages().get(0).get("elsAccount"));
	}

	@Test
	public void ipLocationIsReadFromTheAnswer() {
		// The stub answers for each IP with a line of the form "country|city, region". An IP it
		// does not know, as below, gives an empty map.
		gateway.locations.put("1.2.3.4", "CHINA (CN)|Beijing, BJ");
		Map<String, String> location = IpUtil.getLocationFromIp("1.2.3.4");
		assertEquals("CHINA (CN)", location.get("country"));
		assertEquals("Beijing", location.get("city"));
		assertEquals("BJ", location.get("region"));
		assertTrue(IpUtil.getLocationFromIp("5.6.7.8").isEmpty());
	}
}
