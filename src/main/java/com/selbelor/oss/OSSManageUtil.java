/*
 * Uploads one stream to Aliyun OSS, building a new client for each call from sysconfig.properties
 * and shutting it down afterwards.
 */
package com.selbelor.oss;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.oss.model.ObjectMetadata;
import com.selbelor.common.SysProperties;
import com.selbelor.vo.ElsFileCenterVO;

import java.io.InputStream;
import java.util.Properties;

/**
 * 阿里云OSS文件上传，endpoint、密钥与bucket取自配置
 */
public class OSSManageUtil {

	/**
	 * 上传文件到 bucket 的 filePath + remoteFileName，元数据中记录文件编号与版本
	 */
	public static void uploadFile(InputStream stream, String remoteFileName, String filePath, ElsFileCenterVO centerVO) {
		Properties p = SysProperties.INSTANCE.getSysProperties();
		OSS client = new OSSClientBuilder().build(p.getProperty("oss_endpoint"), p.getProperty("oss_accessKeyId"),
				p.getProperty("oss_accessKeySecret"));
		try {
			ObjectMetadata metadata = new ObjectMetadata();
			// File number and version travel as user metadata so the stored object can be matched
			// to its file-center record.
			metadata.addUserMetadata("fileNumber", centerVO.getFileNumber());
			metadata.addUserMetadata("versionNumber", centerVO.getVersionNumber());
			// The key is filePath + remoteFileName with no separator added, so filePath must end
			// with / for a folder, e.g. docs/ + a.pdf gives docs/a.pdf.
			client.putObject(p.getProperty("oss_bucketName"), filePath + remoteFileName, stream, metadata);
		} finally {
			// Runs even when the upload fails; the input stream is not closed here.
			client.shutdown();
		}
	}
}
