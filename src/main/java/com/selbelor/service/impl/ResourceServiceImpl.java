/*
 * Saves each permission resource one at a time through CommonMapper.saveResource, all under the
 * same system code.
 */
package com.selbelor.service.impl;

import com.selbelor.dao.CommonMapper;
import com.selbelor.mobile.vo.PermissionMobileVO;
import com.selbelor.service.ResourceService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ResourceServiceImpl implements ResourceService {

	@Autowired
	private CommonMapper commonMapper;

	@Override
	public void syncModuleAndResource(List<PermissionMobileVO> lstPermission, String systemCode) {
		// An empty list writes nothing; a null list throws NullPointerException.
		for (PermissionMobileVO permission : lstPermission) {
			commonMapper.saveResource(permission, systemCode);
		}
	}
}
