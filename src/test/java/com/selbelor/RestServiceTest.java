/*
 * Integration tests of the REST layer and request handling. They check the i18n endpoint's answer
 * for found and missing keys, that ContextFilter holds the request only while serving it, refusal
 * of a service call for an account other than the session's, and logging of a failing service
 * call. Tests that set ContextFilter.context clear it afterwards, since JUnit runs them on one
 * thread.
 */
package com.selbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;
import com.selbelor.common.BaseVO;
import com.selbelor.cxf.provider.InvokeFaultExceptionMapper;
import com.selbelor.service.ElsFileCenterService;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.vo.ElsFileCenterVO;
import com.selbelor.web.filter.ContextFilter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class RestServiceTest {

	@BeforeClass
	public static void start() throws Exception {
		AppServer.start();
		AppServer.master().update("delete from els_file_center");
		// One known key with Chinese text, which also checks that the answer is decoded as UTF-8.
		AppServer.master().update("replace into els_i18n_resource values ('i18n_test_hello', 'zh_cn', 'backend', '你好')");
	}

	@After
	public void clearRequest() {
		ContextFilter.context.remove();
	}

	@Test
	public void resourceByKeyAnswersSuccessOrFail() throws Exception {
		JSONObject found = JSONObject.parseObject(Http.get("/rest/i18n/getResourceByKey/i18n_test_hello"));
		// Found and missing keys are told apart by statusCode in the JSON body, "200" or "400".
		assertEquals("200", found.getString("statusCode"));
		assertEquals("你好", found.getString("value"));
		JSONObject missing = JSONObject.parseObject(Http.get("/rest/i18n/getResourceByKey/i18n_test_none"));
		assertEquals("400", missing.getString("statusCode"));
	}

	@Test
	public void theRequestIsHeldOnlyWhileItIsServed() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The chain lambda runs inside doFilter and must see the very request passed in.
		new ContextFilter().doFilter(request, new MockHttpServletResponse(), (req, res) -> assertSame(request, ContextFilter.context.get()));
		// a later request served by the same pooled thread must not see this finished one
		assertNull(ContextFilter.context.get());
	}

	@Test
	public void callForAnotherAccountIsRefused() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The session account is 300001 while the VO asks for 300002.
		request.getSession().setAttribute("elsAccount", "300001");
		ContextFilter.context.set(request);
		ElsFileCenterVO vo = new ElsFileCenterVO();
		vo.setElsAccount("300002");
		ElsFileCenterService service = (ElsFileCenterService) SpringContextHelper.getBean("elsFileCenterServiceImpl");
		try {
			service.saveFile2Center(vo);
			fail("a call for another account must be refused");
		} catch (RuntimeException e) {
			// InvokeFaultExceptionMapper turns the exception into the answer a REST caller would
			// get, here statusCode 400.
			BaseVO answer = (BaseVO) new InvokeFaultExceptionMapper().toResponse(e).getEntity();
			assertEquals("400", answer.getStatusCode());
		}
		vo.setElsAccount("300001");
		// The same VO with the session's own account is accepted.
		assertEquals("200", ((BaseVO) service.saveFile2Center(vo).getEntity()).getStatusCode());
	}

	@Test
	public void failingServiceAnswersFailAndIsLogged() throws Exception {
		int before = AppServer.master().queryForObject(
				"select count(*) from els_service_exception_log where method = 'updateFileVersion'", Integer.class);
		JSONObject answer = JSONObject.parseObject(Http.postJson("/rest/fileCenter/updateFileVersion",
				"{\"elsAccount\":\"300001\",\"fileNumber\":\"no-such-file\"}"));
		assertEquals("400", answer.getString("statusCode"));
		assertEquals("文件不存在:no-such-file", answer.getString("message"));
		int after = AppServer.master().queryForObject(
				"select count(*) from els_service_exception_log where method = 'updateFileVersion'", Integer.class);
		// Compared with the count taken before, since earlier runs leave rows in the log.
		assertTrue(after > before);
	}
}
