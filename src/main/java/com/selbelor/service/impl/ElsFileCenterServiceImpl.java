/*
 * Registers files in the file center: a new file gets a generated number and a first version,
 * while an update looks up the highest stored version of the number and derives the next one from
 * it. Both paths insert a row and echo the VO back with status SUCCESS.
 */
package com.selbelor.service.impl;

import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.CommonMapper;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.ElsFileCenterService;
import com.selbelor.util.SystemUtil;
import com.selbelor.vo.ElsFileCenterVO;

import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ElsFileCenterServiceImpl implements ElsFileCenterService {

	@Autowired
	private CommonMapper commonMapper;

	@Override
	public Response saveFile2Center(ElsFileCenterVO elsFileCenterVO) {
		elsFileCenterVO.setFileNumber(SystemUtil.getRidesFileNumber());
		// Null means no earlier version, which yields the first version number.
		elsFileCenterVO.setVersionNumber(SystemUtil.getFileVersionNumber(null));
		commonMapper.insertFileCenter(elsFileCenterVO);
		elsFileCenterVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
		return Response.ok(elsFileCenterVO).build();
	}

	@Override
	public Response updateFileVersion(ElsFileCenterVO elsFileCenterVO) {
		// Looked up per account, so a file number belonging to another account counts as missing.
		String maxVersion = commonMapper.findMaxFileVersion(elsFileCenterVO.getElsAccount(), elsFileCenterVO.getFileNumber());
		if (maxVersion == null) {
			// An unknown file number stops the update before anything is inserted.
			throw new BusinessException("文件不存在:" + elsFileCenterVO.getFileNumber());
		}
		elsFileCenterVO.setVersionNumber(SystemUtil.getFileVersionNumber(maxVersion));
		commonMapper.insertFileCenter(elsFileCenterVO);
		elsFileCenterVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
		return Response.ok(elsFileCenterVO).build();
	}
}
