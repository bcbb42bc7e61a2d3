/*
 * Receives multipart uploads, records each file in the file center and pushes it to object storage
 * through OSSManageUtil. The reply is JSON whose error field is 0 on success, or 1 with a message.
 * Files go under upload/<elsAccount>/<yyyyMM>/<dd>/ with a time-stamped name. When operationType
 * is update, the record becomes a new version of the given fileNumber; otherwise a new record is
 * created. Either way, the numbers the service returns are copied onto the VO before the transfer.
 */
package com.selbelor.web.servlet;

import com.selbelor.common.SysProperties;
import com.selbelor.oss.OSSManageUtil;
import com.selbelor.service.ElsFileCenterService;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.util.SystemUtil;
import com.selbelor.vo.ElsFileCenterVO;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;
import javax.ws.rs.core.Response;

import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 
 * @Description：使用@MultipartConfig接收上传文件并上传到OSS
 *
 */
@WebServlet("/servlet/Upload2OSSServlet")
@MultipartConfig
public class Upload2OSSServlet extends HttpServlet {

	private static final Logger logger = LoggerFactory.getLogger(Upload2OSSServlet.class);
	private static final long serialVersionUID = 1L;
	
	/**
	 * Looked up again for every file inside the loop, which is the only place it is used.
	 */
	private ElsFileCenterService elsFileCenterService;
	
	@Override
	public void destroy() {}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException ,IOException {
		try {
			response.setContentType("text/html; charset=UTF-8");
			PrintWriter out = response.getWriter();
			Properties pro = SysProperties.INSTANCE.getSysProperties();
			String maxFileSize = pro.getProperty("maxFileSize");// 配置文件中配置的上传文件最大限制
			// With no maxFileSize setting the limit is Long.MAX_VALUE, so the size check never
			// fails; a non-numeric setting makes Long.valueOf throw NumberFormatException.
			long maxSize = Long.MAX_VALUE;// 默认上传文件最大限制
			if (maxFileSize != null && !"".equals(maxFileSize.trim())) {
				maxSize = Long.valueOf(maxFileSize);
			}
			if (!ServletFileUpload.isMultipartContent(request)) {
				out.println(getError("请选择文件。"));
				return;
			}
			JSONObject obj = new JSONObject();
			
			//yyyyMMdd
			SimpleDateFormat sdf_yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
			String yyyyMMdd = sdf_yyyyMMdd.format(new Date());
			
			//yyyyMM
			String yyyyMM = yyyyMMdd.substring(0, 6);
			
			//dd
			String dd = yyyyMMdd.substring(6, 8);
			String elsAccount = request.getParameter("elsAccount");
			String versionDeclare = request.getParameter("versionDeclare");
			String remark = request.getParameter("remark");
			String cause = request.getParameter("cause");
			String operationType = request.getParameter("operationType");//如果operationType=update,则表示是更新文件版本
			String fileNumber = request.getParameter("fileNumber");//如果operationType=update,则表示更新文件版本时传过来的
			String versionNumber = request.getParameter("versionNumber");//如果operationType=update,则表示更新文件版本时传过来的
			String userName = request.getParameter("userName");
			// elsAccount becomes a folder name, so a value of . or .. or one that contains a slash
			// or backslash is refused before any path is built.
			if (elsAccount != null && !isPathSegment(elsAccount)) {
				out.println(getError("参数错误。"));
				return;
			}
			String filePath = "upload/"+elsAccount+"/"+yyyyMM+"/"+dd+"/";
			Collection<Part> parts = request.getParts();
			for (Part part : parts){
				String contentDisposition = part.getHeader("content-disposition");
				String fileName = getFileName(contentDisposition);
				// Plain form fields and empty file inputs produce an empty name and are skipped.
				if ("".equals(fileName)){
					continue;
				}
				// Checked before the stream is opened; the limit is shown in whole megabytes by
				// integer division, so 10485760 reads 10M. Parts already handled stay stored.
				if (part.getSize() > maxSize) {
					out.println(getError("上传文件过大,最大限制" + maxSize / (1024 * 1024) +"M."));
					return;
				}
				//文件流
				InputStream stream = part.getInputStream();
				
				//xxx(文件短名称)
				String fileShortName = SystemUtil.getSpiltString(fileName);
				
				//doc(文件后缀名，无后缀时为空)
				String fileSuffix = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
				
				//HHmmssSSS
				SimpleDateFormat df = new SimpleDateFormat("HHmmssSSS");
				
				//xxx+HHmmssSSS+.+doc
				String remoteFileName = fileShortName+df.format(new Date())+"."+fileSuffix;
				
				//文件中心实体vo
				ElsFileCenterVO centerVO = new ElsFileCenterVO();
				centerVO.setFilePath(filePath+remoteFileName);
				centerVO.setFileName(fileShortName);
				centerVO.setFileSize(convertFileSize(part.getSize()));
				centerVO.setFileType(fileSuffix);
				centerVO.setElsAccount(elsAccount);
				centerVO.setVersionDeclare(versionDeclare);
				centerVO.setRemark(remark);
				centerVO.setCause(cause);
				centerVO.setFileNumber(fileNumber);
				centerVO.setVersionNumber(versionNumber);
				centerVO.setCreateUser(userName);
				centerVO.setLastUpdateUser(userName);
				try {
					elsFileCenterService = (ElsFileCenterService)SpringContextHelper.getBean("elsFileCenterServiceImpl");
					//上传状态
					centerVO.setUploadStatus("0");
					// Update only takes back a new versionNumber, while a new file also takes its
					// fileNumber, so the VO given to OSSManageUtil carries the service's numbers.
					if("update".equals(operationType)){
						Response serviceResponse = elsFileCenterService.updateFileVersion(centerVO);
						ElsFileCenterVO fileCenterVO = (ElsFileCenterVO) serviceResponse.getEntity();
						centerVO.setVersionNumber(fileCenterVO.getVersionNumber());
					} else {
						Response serviceResponse = elsFileCenterService.saveFile2Center(centerVO);
						ElsFileCenterVO fileCenterVO = (ElsFileCenterVO) serviceResponse.getEntity();
						centerVO.setFileNumber(fileCenterVO.getFileNumber());
						centerVO.setVersionNumber(fileCenterVO.getVersionNumber());
					}
					OSSManageUtil.uploadFile(stream,remoteFileName,filePath,centerVO);
				} catch (Exception e) {
					logger.error("file upload fail ,filepath:" + filePath + remoteFileName, e);
					e.printStackTrace();
					out.println(getError("服务器连接失败！"));
					return;
				} finally {
					stream.close();
				}
				// If no part carried a file, error is never set and the reply is an empty object
				// {}.
				obj.put("error", 0);
			}
			out.println(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从content-disposition头标读取文件名 content-disposition的格式 content-disposition:form-data;
	 * name="表单元素的名字";filename="上传文件的名字"
	 */
	public String getFileName(String contentDisposition) {
		// For form-data; name="f"; filename="C:\docs\a.txt" the third field is split at =,
		// backslashes become slashes, only the text after the last slash is kept and quotes are
		// dropped, giving a.txt; fewer than three fields returns an empty name.
		String[] tempArr1 = contentDisposition.split(";");
		if (tempArr1.length < 3 ){
			return "";
		}
		String[] tempArr2 = tempArr1[2].split("=");
		// 获取文件名，兼容各浏览器的写法
		String fileName = tempArr2[1].replaceAll("\\\\", "/");
		fileName = fileName.substring(fileName.lastIndexOf("/") + 1)
				.replaceAll("\"", "");
		return fileName;
	}

	private String convertFileSize(long size) {
		long kb = 1024;// 定义KB的计算常量
		long mb = (kb * 1024);// 定义MB的计算常量
		long gb = (mb * 1024);// 定义GB的计算常量
		// Units step by 1024, and MB or KB values above 100 lose their decimals: 512 gives 512B,
		// 1536 gives 1.50KB, 153600 gives 150KB and 5242880 gives 5.000MB.
		if (size >= gb) {
			return String.format("%.4fGB", (float) size / gb);
		} else if (size >= mb) {
			float f = (float) size / mb;
			return String.format(f > 100 ? "%.0fMB" : "%.3fMB", f);
		} else if (size >= kb) {
			float f = (float) size / kb;
			return String.format(f > 100 ? "%.0fKB" : "%.2fKB", f);
		} else{
			return String.format("%dB", size);
		}
		
	}

	private static boolean isPathSegment(String name) {
		// Accepts only a name that is neither . nor .. and has no slash or backslash, so it cannot
		// step out of its folder.
		return !".".equals(name) && !"..".equals(name)
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0;
	}

	private String getError(String message) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("error", 1);
		obj.put("message", message);
		return obj.toString();
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}
}
