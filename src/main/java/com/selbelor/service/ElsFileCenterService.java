package com.selbelor.service;

import com.selbelor.annotation.Permission;
import com.selbelor.vo.ElsFileCenterVO;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * 文件中心
 */
@Path("/fileCenter")
public interface ElsFileCenterService {

	/**
	 * 登记新文件：新文件编号，版本V00
	 */
	@POST
	@Path("/saveFile2Center")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Permission(module = "fileCenter", privilege = "saveFile2Center", description = "登记文件", appCode = "SRM")
	Response saveFile2Center(ElsFileCenterVO elsFileCenterVO);

	/**
	 * 登记已有文件编号的新版本
	 */
	@POST
	@Path("/updateFileVersion")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Permission(module = "fileCenter", privilege = "updateFileVersion", description = "更新文件版本", appCode = "SRM")
	Response updateFileVersion(ElsFileCenterVO elsFileCenterVO);
}
