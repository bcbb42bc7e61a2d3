/*
 * Accepts a multipart upload of Excel files, stores each under a per-day temporary folder and
 * returns the first sheet's rows as JSON. The rows are keyed by the visible column definitions
 * that TableColumnService returns for the account and table code in the request parameters. doGet
 * validates size and extension, writes the part to disk and passes the saved file to
 * readItemFromExcel. readItemFromExcel picks the POI workbook type by suffix and calls
 * getCellValue per cell. Success replies look like {"error":0,"rows":[...]} and failures like
 * {"error":1,"message":...} built by getError.
 */
package com.selbelor.web.servlet;

import com.alibaba.fastjson.JSONArray;
import com.selbelor.common.SysProperties;
import com.selbelor.service.TableColumnService;
import com.selbelor.util.SystemUtil;
import com.selbelor.vo.TableColumnVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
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
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

@WebServlet("/servlet/UploadExcelServlet")
@MultipartConfig
public class UploadExcelServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    // Using spring bean inside servlet
    private static String SEPARATOR = "/";
    /**
     * Resolved once in init and shared by every request; its column list decides how many cells of
     * each row are read and which JSON key each gets.
     */
    private TableColumnService tableColumnService;

    @Override
    public void init(ServletConfig config) throws ServletException {
        // Fails with IllegalStateException when no root Spring context is registered, so a missing
        // context stops the servlet at startup rather than on the first upload.
        WebApplicationContext springContext = WebApplicationContextUtils
                .getRequiredWebApplicationContext(config.getServletContext());
        tableColumnService = (TableColumnService) springContext.getBean("tableColumnServiceImpl");
    }

    @Override
    public void destroy() {
    }

    /**
     * doPost delegates here, so both verbs run the same upload flow; a JSONException is only
     * printed, leaving whatever was already written as the reply.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        try {
            String tableCode = request.getParameter("tableCode");
            String elsAccount = request.getParameter("elsAccount");
            String elsSubAccount = request.getParameter("elsSubAccount");
            String toElsAccount = request.getParameter("toElsAccount");

            // 设置响应的MIME
            response.setContentType("text/html; charset=UTF-8");
            // 很像JSP隐含对象的写法
            PrintWriter out = response.getWriter();
            Properties pro = SysProperties.INSTANCE.getSysProperties();

            // 本地临时文件地址
            String fileSystemPath = pro.getProperty("fileSystemPath");
            // 上传文件类型
            String fileSuffix = "xls,xlsx";
            // 文件大小限制
            String maxFileSize = pro.getProperty("maxFileSize");
            // A blank or absent maxFileSize property means no limit; a non-numeric value throws
            // NumberFormatException out of doGet.
            long maxSize = Long.MAX_VALUE;
            if (maxFileSize != null && !"".equals(maxFileSize.trim())) {
                maxSize = Long.valueOf(maxFileSize.trim());
            }
            if (!ServletFileUpload.isMultipartContent(request)) {
                out.println(getError("请选择文件"));
                return;
            }
            // 按天分目录
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String ymd = sdf.format(new Date());

            // 存储路径
            String filePath = "upload" + SEPARATOR + "temp" + SEPARATOR + ymd;
            // 文件保存路径
            String savePath = fileSystemPath + SEPARATOR + filePath;

            // mkdirs creates the whole chain (upload, temp, day folder) on the first upload of
            // each day.
            File saveDirFile = new File(savePath);
            if (!saveDirFile.exists()) {
                saveDirFile.mkdirs();
            }
            JSONObject obj;
            Collection<Part> parts = request.getParts();
            for (Part part : parts) {
                String contentDisposition = part.getHeader("content-disposition");
                // Form fields without a filename yield "" and are skipped, so only file parts
                // reach the checks below.
                String fileName = getFileName(contentDisposition);
                if ("".equals(fileName)) {
                    continue;
                }
                // The limit is checked per part, and the message shows it in whole megabytes by
                // integer division: 10485760 bytes gives "10M".
                if (part.getSize() > maxSize) {
                    out.println(getError(
                            "上传文件过大,最大限制" + maxSize / (1024 * 1024) + "M."));
                    return;
                }
                String fileShortName = SystemUtil.getSpiltString(fileName);
                String regEx = "\\s|\\'";
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(fileShortName);
                // Whitespace and single quotes are stripped from the base name before it becomes
                // part of the stored file name.
                fileShortName = matcher.replaceAll("");

                // Text after the last dot, lower-cased: "Data.XLSX" gives "xlsx"; a name without a
                // dot yields the whole name and fails the suffix check.
                String fileExt = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
                // 以逗号分隔的后缀名的数组
                if (!Arrays.asList(fileSuffix.split(",")).contains(fileExt)) {
                    out.println(getError("上传文件类型不支持,\n只允许" + fileSuffix + "等格式."));
                    return;
                }
                // 修改文件名，自动去重
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                // Result has the shape name_yyyyMMddHHmmss_N.ext with N in 0..999, so two uploads
                // of one name in the same second rarely collide.
                String newFileName = fileShortName + "_" + df.format(new Date()) + "_" + new Random().nextInt(1000) + "." + fileExt;

                part.write(savePath + SEPARATOR + newFileName);
                File temp = new File(
                        savePath + SEPARATOR + newFileName);

                // One JSON object is printed per accepted file part, each carrying the rows of
                // that file.
                JSONArray list = readItemFromExcel(elsAccount, elsSubAccount, toElsAccount, tableCode,
                        temp);
                obj = new JSONObject();
                obj.put("error", 0);
                obj.put("rows", list);
                out.print(obj.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Row 0 is treated as a header and skipped; data row i becomes one JSON object whose keys are
     * the visible column codes in order.
     */
    private JSONArray readItemFromExcel(String elsAccount, String elsSubAccount,
                                        String toElsAccount, String tableCode, File temp) throws IOException, JSONException {
        final InputStream is = new FileInputStream(temp);
        Workbook workbook;
        // 保存的文件名后缀已转为小写；工作簿读入内存后关闭文件
        try {
            // The saved name ends in the lower-cased extension, so ".xls" selects the binary HSSF
            // reader and "xlsx" falls through to XSSF.
            if (temp.getName().endsWith(".xls")) {
                workbook = new HSSFWorkbook(is);
            } else {
                workbook = new XSSFWorkbook(is);
            }
        } finally {
            is.close();
        }
        Sheet sheet = workbook.getSheetAt(0);
        // getLastRowNum is the zero-based index of the last row, hence the inclusive loop bound
        // below.
        int rowNum = sheet.getLastRowNum();
        List<TableColumnVO> lstData = tableColumnService.getCurrentColumn(elsAccount, elsSubAccount,
                toElsAccount, tableCode);

        // Hidden columns are removed in place; i is stepped back so the element that shifts into
        // slot i is checked as well.
        for (int i = 0; i < lstData.size(); i++) {
            TableColumnVO tableColumnVO = lstData.get(i);
            if ("Y".equals(tableColumnVO.getIsHidden())) {
                lstData.remove(i);
                i--;
            }
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 1; i <= rowNum; i++) {
            Row row = sheet.getRow(i);
            // 跳过空行
            if (row == null) {
                continue;
            }
            JSONObject jsonObj = new JSONObject();
            // Spreadsheet column j is matched to the j-th visible column by position, so the
            // sheet's column order must equal the definition order.
            for (int j = 0; j < lstData.size(); j++) {
                jsonObj.put(lstData.get(j).getColumnCode(),
                        getCellValue(row.getCell(j), lstData.get(j).getDataType()));
            }
            jsonArray.add(jsonObj);
        }
        return jsonArray;
    }

    /**
     * Maps the column's data type to a mode for SystemUtil.getCellFormatValue: string 1, number 0,
     * date or time 2; any other type yields "".
     */
    private Object getCellValue(Cell cell, String dataType) {
        if ("string".equals(dataType)) {
            return SystemUtil.getCellFormatValue(cell, 1);
        }
        if ("number".equals(dataType)) {
            return SystemUtil.getCellFormatValue(cell, 0);
        }
        if ("date".equals(dataType) || "time".equals(dataType)) {
            return SystemUtil.getCellFormatValue(cell, 2);
        }
        return "";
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

    public String getFileName(String contentDisposition) {
        // 由于火狐等浏览器的差异，需要做特殊处理
        String[] tempArr1 = contentDisposition.split(";");
        if (tempArr1.length < 3) {
            return "";
        }
        // The third ';' segment is split on '='; for filename="C:\dir\a.xls" backslashes become
        // slashes, the part after the last '/' is kept and quotes are removed, giving a.xls.
        String[] tempArr2 = tempArr1[2].split("=");
        // 获取文件名，兼容各种浏览器的写法
        String fileName = tempArr2[1].replaceAll("\\\\", "/");
        fileName = fileName.substring(fileName.lastIndexOf("/") + 1).replaceAll("\"", "");
        return fileName;
    }

}
