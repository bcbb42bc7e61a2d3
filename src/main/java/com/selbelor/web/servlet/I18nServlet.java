/*
 * Serves the front-end translation strings as a script that assigns them to a global, e.g. var
 * i18nObj={"key":"text"}. The language is read from the session, and resources of type frontJs are
 * fetched through I18nService, whose response entity is cast to a string map and serialised with
 * fastjson.
 */
package com.selbelor.web.servlet;

import com.alibaba.fastjson.JSONObject;
import com.selbelor.service.I18nService;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.vo.I18nVO;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

/**
 * 
 * @Description：读取国际化资源浏览器文件
 *
 */

@WebServlet("/i18n/i18n.js")
public class I18nServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) {
		// Lets browsers cache the script for three days: 1000*60*60*24 is 86,400,000 ms per day,
		// and the trailing 3l makes the final product a long.
		response.setDateHeader("expires", System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 3l);
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html; charset=utf-8");
		I18nService i18nService = SpringContextHelper.getBean(I18nService.class);
		I18nVO i18nVO = new I18nVO();
		// With no language attribute in the session, null is passed to the service as the
		// language.
		String language = (String) request.getSession().getAttribute("language");
		i18nVO.setLanguage(language);
		i18nVO.setResourceType("frontJs");
		Response resourceResponse = i18nService.getAllResource(i18nVO);
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) resourceResponse.getEntity();
		StringBuilder sb = new StringBuilder();
		sb.append("var i18nObj=").append(JSONObject.toJSONString(map));
		try {
			PrintWriter out = response.getWriter();
			out.print(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
