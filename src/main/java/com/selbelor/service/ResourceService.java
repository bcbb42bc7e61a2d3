/*
 * Persists the permission resources declared on service methods under a system code.
 */
package com.selbelor.service;

import com.selbelor.mobile.vo.PermissionMobileVO;

import java.util.List;

public interface ResourceService {

	/**
	 * 将@Permission声明的模块与权限资源写入资源表
	 */
	void syncModuleAndResource(List<PermissionMobileVO> lstPermission, String systemCode);
}
