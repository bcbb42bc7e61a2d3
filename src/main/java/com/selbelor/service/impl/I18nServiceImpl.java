/*
 * Serves i18n lookups from CommonMapper. Single-key lookups take the language from the current
 * request's session through ContextFilter.context, bulk lookups take it from the request body, and
 * any blank or missing language falls back to LanguageEnum.CN.
 */
package com.selbelor.service.impl;

import com.selbelor.dao.CommonMapper;
import com.selbelor.enumerate.LanguageEnum;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.I18nService;
import com.selbelor.vo.I18nVO;
import com.selbelor.web.filter.ContextFilter;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class I18nServiceImpl implements I18nService {

	@Autowired
	private CommonMapper commonMapper;

	@Override
	public Response getResourceByKey(String key) {
		I18nVO i18nVO = new I18nVO();
		i18nVO.setKey(key);
		// Set on the VO first so the response shows which language was searched.
		i18nVO.setLanguage(currentLanguage());
		String value = getResource(key, i18nVO.getLanguage());
		// A missing key still returns HTTP 200; the failure is carried in the VO's status code.
		if (value == null) {
			i18nVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
			i18nVO.setMessage("国际化资源不存在:" + key);
		} else {
			i18nVO.setValue(value);
			i18nVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
		}
		return Response.ok(i18nVO).build();
	}

	@Override
	public Response getAllResource(I18nVO i18nVO) {
		I18nVO query = new I18nVO();
		query.setResourceType(i18nVO.getResourceType());
		// Only type and language go into the query; other fields of the request body are ignored.
		query.setLanguage(StringUtils.isBlank(i18nVO.getLanguage()) ? LanguageEnum.CN.getValue() : i18nVO.getLanguage());
		// LinkedHashMap keeps the mapper's row order; for a duplicate key the last value wins.
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (I18nVO vo : commonMapper.findI18nResources(query)) {
			map.put(vo.getKey(), vo.getValue());
		}
		return Response.ok(map).build();
	}

	@Override
	public String getResource(String key, String language) {
		return commonMapper.findI18nValue(key, StringUtils.isBlank(language) ? LanguageEnum.CN.getValue() : language);
	}

	/**
	 * 当前请求会话的语言，没有时为默认的简体中文
	 */
	private String currentLanguage() {
		// Null when no request is bound to this thread, e.g. for calls made outside an HTTP
		// request.
		HttpServletRequest request = ContextFilter.context.get();
		// getSession(false) reads an existing session without creating one just to find the
		// language.
		HttpSession session = request == null ? null : request.getSession(false);
		Object language = session == null ? null : session.getAttribute("language");
		return language == null ? LanguageEnum.CN.getValue() : language.toString();
	}
}
