/*
 * Accepts multipart file uploads, saves them under fileSystemPath/upload/<elsAccount>/<day> with
 * unique names, and answers with JSON describing the stored file. Allowed suffixes and size limit
 * come from system properties. After replying, if AccountService returns a service address for the
 * account, the saved files are re-posted as a multipart request to the UploadServlet path on that
 * host, each with its relative save path. getFileName, getError and convertFileSize are helpers
 * for name extraction, error replies and human-readable sizes.
 */
package com.selbelor.web.servlet;

import com.selbelor.common.SysProperties;
import com.selbelor.service.AccountService;
import com.selbelor.util.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.http.client.ServiceUnavailableRetryStrategy;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.FormBodyPartBuilder;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultServiceUnavailableRetryStrategy;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

@WebServlet("/servlet/UploadServlet")
@MultipartConfig
public class UploadServlet extends HttpServlet {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 1L;
    private static String SEPARATOR = "/";
    /**
     * Resolved once in init; only used to look up the remote server address for the account.
     */
    private AccountService accountService;

    @Override
    public void init(ServletConfig config) throws ServletException {
        WebApplicationContext springContext = WebApplicationContextUtils
                .getRequiredWebApplicationContext(config.getServletContext());
        accountService = (AccountService) springContext.getBean("accountServiceImpl");
    }

    @Override
    public void destroy() {
    }

    /**
     * doPost delegates here; a JSONException is printed and the request ends with whatever was
     * already written.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        try {
            // 设置响应的MIME
            response.setContentType("text/html; charset=UTF-8");
            // 很像JSP隐含对象的写法
            PrintWriter out = response.getWriter();
            Properties pro = SysProperties.INSTANCE.getSysProperties();

            // 本地临时文件地址
            String fileSystemPath = pro.getProperty("fileSystemPath");
            // 上传文件类型
            String fileSuffix = pro.getProperty("fileSuffix");
            // 文件大小限制
            String maxFileSize = pro.getProperty("maxFileSize");
            // Blank or missing maxFileSize leaves the limit at Long.MAX_VALUE; a non-numeric value
            // throws NumberFormatException.
            long maxSize = Long.MAX_VALUE;
            if (maxFileSize != null && !"".equals(maxFileSize.trim())) {
                maxSize = Long.valueOf(maxFileSize.trim());
            }
            if (!ServletFileUpload.isMultipartContent(request)) {
                out.println(getError("请选择文件。"));
                return;
            }
            // One object is reused across parts, so with several files the reply describes only
            // the last one; with no file parts it prints {}.
            JSONObject obj = new JSONObject();
            // 按天分目录
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String ymd = sdf.format(new Date());
            // 文件存储路径
            String elsAccount = request.getParameter("elsAccount");
            // 账号用作目录名，不允许路径字符
            if (elsAccount != null
                    && (elsAccount.contains("..") || elsAccount.contains("/") || elsAccount.contains("\\"))) {
                out.println(getError("参数错误。"));
                return;
            }
            // 分布式结构中远程服务器地址
            String remoteUrl = accountService.findServiceURL(elsAccount);
            // This relative path is what the reply returns as url and what the remote server
            // receives as savePath.
            String filePath = "upload" + SEPARATOR + elsAccount + SEPARATOR + ymd;
            // 文件保存路径
            String savePath = fileSystemPath + SEPARATOR + filePath;

            Map<String, String> uploadFileMap = new HashMap<String, String>();
            File saveDirFile = new File(savePath);
            if (!saveDirFile.exists()) {
                saveDirFile.mkdirs();
            }
            Collection<Part> parts = request.getParts();
            for (Part part : parts) {
                String contentDisposition = part.getHeader("content-disposition");
                String fileName = getFileName(contentDisposition);
                if ("".equals(fileName)) {
                    continue;
                }
                // Checked per part; the message reports the limit in whole megabytes by integer
                // division.
                if (part.getSize() > maxSize) {
                    out.println(getError(
                            "上传文件过大,最大限制" + maxSize / (1024 * 1024) + "M."));
                    return;
                }
                String fileShortName = SystemUtil.getSpiltString(fileName);
                String regEx = "\\s|\\'";
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(fileShortName);
                // Whitespace and single quotes are removed so the stored name carries neither.
                fileShortName = matcher.replaceAll("");

                // Everything after the last dot, lower-cased; the comparison below is against the
                // raw comma-separated fileSuffix property, so its entries must be lower case with
                // no spaces.
                String fileExt = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
                // 以逗号分隔的后缀名的数组
                if (!Arrays.asList(fileSuffix.split(",")).contains(fileExt)) {
                    out.println(getError("上传文件类型不支持,\n只允许" + fileSuffix + "等格式."));
                    return;
                }
                // 修改文件名，自动去重
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                // Shape name_yyyyMMddHHmmss_N.ext with N in 0..999 keeps same-second uploads of
                // one name apart.
                String newFileName = fileShortName + "_" + df.format(new Date()) + "_" + new Random().nextInt(1000) + "." + fileExt;

                part.write(savePath + SEPARATOR + newFileName);
                // Keyed by form field name, so two files sent under one field name leave only the
                // later one to be forwarded.
                uploadFileMap.put(part.getName(), newFileName);
                obj.put("error", 0);
                // 保存文件相对路径
                obj.put("url",
                        filePath + SEPARATOR + newFileName);
                obj.put("size", convertFileSize(part.getSize()));
                obj.put("name", fileName);
            }
            // The client's reply is sent before forwarding, so its content does not depend on the
            // remote server's result.
            out.println(obj.toString());
            // 无远程服务器配置，无需路由至远程服务器（单机测试）
            if (null == remoteUrl || "".equals(remoteUrl)) {
                return;
            } else {
                HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();
                // Retries a request up to 3 times, waiting 1000 ms between tries, when the remote
                // answers 503 Service Unavailable.
                ServiceUnavailableRetryStrategy retryStrategy = new DefaultServiceUnavailableRetryStrategy(
                        3, 1000);
                httpClientBuilder.setServiceUnavailableRetryStrategy(retryStrategy);
                CloseableHttpClient httpclient = httpClientBuilder.build();
                HttpPost httpPost = new HttpPost("http://" + remoteUrl + "/ELSDatalayer/servlet/UploadServlet");
                MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
                // 多个String Body
                entityBuilder.addTextBody("elsAccount", elsAccount, ContentType
                        .create("text/html", Charset.forName("UTF-8")));
                Iterator<String> iter = uploadFileMap.keySet().iterator();
                // 多个File Body
                while (iter.hasNext()) {
                    String fileFormName = iter.next();
                    String fileName = uploadFileMap.get(fileFormName);
                    FormBodyPartBuilder fb = FormBodyPartBuilder.create();
                    fb.setName(fileFormName);
                    // 同时传送文件的相对保存路径
                    fb.addField("savePath", filePath + SEPARATOR + fileName);
                    fb.setBody(new FileBody(new File(savePath + SEPARATOR + fileName)));
                    // 多个Part
                    entityBuilder.addPart(fb.build());
                }
                httpPost.setEntity(entityBuilder.build());
                // 读完应答后释放连接与客户端
                try (CloseableHttpResponse remoteResponse = httpclient.execute(httpPost)) {
                    // The remote body is read and discarded; only delivery matters here.
                    EntityUtils.consume(remoteResponse.getEntity());
                } finally {
                    httpclient.close();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getFileName(String contentDisposition) {
        // 由于火狐等浏览器的差异，需要做特殊处理
        String[] tempArr1 = contentDisposition.split(";");
        // A part without a filename has fewer than three ';' segments and yields "", which doGet
        // treats as a form field.
        if (tempArr1.length < 3) {
            return "";
        }
        // For filename="C:\dir\a.txt" backslashes become '/', the text after the last '/' is kept
        // and quotes are dropped, giving a.txt.
        String[] tempArr2 = tempArr1[2].split("=");
        // 获取文件名，兼容各种浏览器的写法
        String fileName = tempArr2[1].replaceAll("\\\\", "/");
        fileName = fileName.substring(fileName.lastIndexOf("/") + 1).replaceAll("\"", "");
        return fileName;
    }

    private String getError(String message) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("error", 1);
        obj.put("message", message);
        return obj.toString();
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        doGet(request, response);
    }

    /**
     * Chooses the largest unit the size reaches, with decimals shrinking as the value grows: 1536
     * gives 1.50KB, 204800 gives 200KB, 5242880 gives 5.000MB, 512 gives 512B.
     */
    private String convertFileSize(long size) {
        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);
        if (size >= gb) {

            // String.format uses the default locale, so the decimal separator may be a comma on
            // some systems.
            return String.format("%.4fGB", (float) size / gb);

        } else if (size >= mb) {

            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0fMB" : "%.3fMB", f);

        } else if (size >= kb) {

            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0fKB" : "%.2fKB", f);

        } else {
            return String.format("%dB", size);
        }
    }

}
