package com.selbelor.service;

import com.selbelor.annotation.Permission;
import com.selbelor.vo.I18nVO;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * 国际化资源
 */
@Path("/i18n")
public interface I18nService {

	/**
	 * 按键取当前语言的资源，实体为I18nVO：找到时SUCCESS及其值，否则FAIL
	 */
	@GET
	@Path("/getResourceByKey/{key}")
	@Produces(MediaType.APPLICATION_JSON)
	@Permission(module = "i18n", privilege = "getResourceByKey", description = "按键查询国际化资源", appCode = "SRM")
	Response getResourceByKey(@PathParam("key") String key);

	/**
	 * 某语言、某类型的全部资源，实体为 Map<键, 值>
	 */
	@POST
	@Path("/getAllResource")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Permission(module = "i18n", privilege = "getAllResource", description = "查询全部国际化资源", appCode = "SRM")
	Response getAllResource(I18nVO i18nVO);

	/**
	 * 某语言的资源值，没有时返回null
	 */
	String getResource(String key, String language);
}
