/*
 * Runs the servlets for i18n scripts, the JSONP user-info call, Excel export and import, plain
 * file upload and upload to OSS with version numbers. start() sets four column definitions of
 * table code purchaseOrder, enterprise 320001 with a logo, and an empty file centre. Some tests go
 * through HTTP with Http. Others call a servlet directly with Spring mock request and response
 * objects so they can set session attributes. The servlets read system properties (maxFileSize,
 * oss_endpoint) in this JVM, so the tests that set them clear them in finally blocks before other
 * tests run.
 */
package com.selbelor.web.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.selbelor.AppServer;
import com.selbelor.Http;
import com.selbelor.stubs.OssStub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ServletTest {

	/**
	 * Placeholders are the field name, header title, type, a flag whose "Y" keeps the column out
	 * of the export, and the position. For example, deliveryDate at position 3 lands in cell 2 of
	 * the exported header.
	 */
	private static final String COLUMN = "replace into els_table_column_sta values ('purchaseOrder', ?, ?, ?, ?, ?)";

	@BeforeClass
	public static void start() throws Exception {
		AppServer.start();
		AppServer.master().update(COLUMN, "orderNumber", "订单号", "string", "N", 1);
		AppServer.master().update(COLUMN, "amount", "金额", "number", "N", 2);
		AppServer.master().update(COLUMN, "deliveryDate", "交货日期", "date", "N", 3);
		AppServer.master().update(COLUMN, "secret", "内部", "string", "Y", 4);
		AppServer.master().update("replace into els_enterprise_info (els_account, short_name, logo) values ('320001', '演示', 'logo/320001.png')");
		AppServer.master().update("delete from els_file_center");
	}

	@Test
	public void i18nScriptUsesTheSessionLanguage() throws Exception {
		// With no language in the session, the script carries the Chinese texts.
		assertTrue(Http.get("/i18n/i18n.js").startsWith("var i18nObj={"));
		assertTrue(Http.get("/i18n/i18n.js").contains("\"i18n_common_button_save\":\"保存\""));
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.getSession().setAttribute("language", "en");
		MockHttpServletResponse response = new MockHttpServletResponse();
		new I18nServlet().doGet(request, response);
		// The body is "var i18nObj=" followed by a JSON object, so the prefix is cut before
		// parsing.
		JSONObject resources = JSONObject.parseObject(response.getContentAsString().substring("var i18nObj=".length()));
		assertEquals("Save", resources.getString("i18n_common_button_save"));
		// i18n_label_noAuth has no English value, and the key is left out rather than given
		// another language's text.
		assertEquals(null, resources.getString("i18n_label_noAuth"));
	}

	@Test
	public void sohuUserInfoForGuestAndLoggedInUser() throws Exception {
		// The callback "f1<alert>" comes back as "f1alert": the servlet drops '<' and '>' from the
		// callback name.
		assertEquals("f1alert({\"is_login\":0})", Http.get("/servlet/SohuServlet?callback=f1%3Calert%3E"));
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("callback", "cb");
		request.getSession().setAttribute("elsAccount", "320001");
		request.getSession().setAttribute("elsSubAccount", "1001");
		request.getSession().setAttribute("username", "张三");
		MockHttpServletResponse response = new MockHttpServletResponse();
		new SohuServlet().doGet(request, response);
		String body = response.getContentAsString();
		// The body is "cb(" + JSON + ")", so substring(3, length - 1) leaves the JSON.
		JSONObject info = JSONObject.parseObject(body.substring(3, body.length() - 1));
		assertEquals(1, info.getIntValue("is_login"));
		assertEquals("320001_1001", info.getJSONObject("user").getString("user_id"));
		assertEquals("张三", info.getJSONObject("user").getString("nickname"));
		// img_url joins the fileSystemPath property, "/" and the logo column of
		// els_enterprise_info.
		assertEquals(System.getProperty("fileSystemPath") + "/logo/320001.png", info.getJSONObject("user").getString("img_url"));
	}

	@Test
	public void excelExportHasTheVisibleColumns() throws Exception {
		// "secret" is hidden by its "Y" flag and is not exported. deliveryDate is in no row but
		// still gets a header, and the second row has no amount.
		String data = "[{\"orderNumber\":\"PO1\",\"amount\":12.5,\"secret\":\"x\"},{\"orderNumber\":\"PO2\"}]";
		byte[] xls = Http.getBytes("/servlet/downloadExcelServlet?fileName=orders&tableCode=purchaseOrder&elsAccount=320001&data="
				+ URLEncoder.encode(data, "UTF-8"));
		try (Workbook workbook = new HSSFWorkbook(new ByteArrayInputStream(xls))) {
			Sheet sheet = workbook.getSheetAt(0);
			// Row 0 is the header: three visible columns give getLastCellNum 3.
			assertEquals(3, sheet.getRow(0).getLastCellNum());
			assertEquals("交货日期", sheet.getRow(0).getCell(2).getStringCellValue());
			assertEquals("12.5", sheet.getRow(1).getCell(1).getStringCellValue());
			assertEquals("PO2", sheet.getRow(2).getCell(0).getStringCellValue());
			assertEquals("", sheet.getRow(2).getCell(1).getStringCellValue());
		}
	}

	@Test
	public void excelImportReadsRowsByColumnType() throws Exception {
		// Each pass builds one workbook in memory, once as .xls (HSSF) and once as .xlsx (XSSF).
		for (Workbook workbook : new Workbook[] {new HSSFWorkbook(), new XSSFWorkbook()}) {
			Sheet sheet = workbook.createSheet();
			sheet.createRow(0).createCell(0).setCellValue("订单号");
			Row row = sheet.createRow(1);
			row.createCell(0).setCellValue("PO1");
			row.createCell(1).setCellValue(12.5);
			Cell date = row.createCell(2);
			date.setCellValue(new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05"));
			CellStyle style = workbook.createCellStyle();
			style.setDataFormat(workbook.createDataFormat().getFormat("yyyy-mm-dd"));
			date.setCellStyle(style);
			// a blank row between the data rows
			sheet.createRow(3).createCell(0).setCellValue("PO2");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			workbook.write(out);
			// The upper-case ".XLSX" shows the extension check ignores case.
			String name = workbook instanceof HSSFWorkbook ? "orders.xls" : "orders.XLSX";
			JSONObject answer = JSONObject.parseObject(Http.postFile("/servlet/UploadExcelServlet?tableCode=purchaseOrder&elsAccount=320001", name, out.toByteArray()));
			assertEquals(0, answer.getIntValue("error"));
			JSONObject first = answer.getJSONArray("rows").getJSONObject(0);
			assertEquals("PO1", first.getString("orderNumber"));
			assertEquals(12.5, first.getDoubleValue("amount"), 0);
			assertEquals("2024-03-05", first.getString("deliveryDate"));
			// Three keys show that row 1 gives only the three filled cells and nothing else.
			assertEquals(3, first.size());
			// The blank row 2 is skipped, so PO2 is the second row of the answer.
			assertEquals("PO2", answer.getJSONArray("rows").getJSONObject(1).getString("orderNumber"));
		}
		// A .txt name is refused with error 1, and the message lists the allowed extensions.
		JSONObject refused = JSONObject.parseObject(Http.postFile("/servlet/UploadExcelServlet?tableCode=purchaseOrder", "a.txt", new byte[] {1}));
		assertEquals(1, refused.getIntValue("error"));
		assertTrue(refused.getString("message").contains("xls,xlsx"));
	}

	@Test
	public void uploadStoresUnderTheAccountAndDay() throws Exception {
		JSONObject answer = JSONObject.parseObject(Http.postFile("/servlet/UploadServlet?elsAccount=320001", "my file.txt", "hello".getBytes()));
		assertEquals(0, answer.getIntValue("error"));
		assertEquals("my file.txt", answer.getString("name"));
		assertEquals("5B", answer.getString("size"));
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// The stored name loses the space ("my file" becomes "myfile_") and sits under
		// upload/<account>/<yyyyMMdd>/. "hello" is 5 bytes, so size is "5B".
		assertTrue(answer.getString("url").startsWith("upload/320001/" + day + "/myfile_"));
		assertEquals("hello", new String(Files.readAllBytes(new File(System.getProperty("fileSystemPath"), answer.getString("url")).toPath())));

		assertEquals(1, JSONObject.parseObject(Http.postFile("/servlet/UploadServlet?elsAccount=320001", "a.exe", new byte[] {1})).getIntValue("error"));
		// An elsAccount of ".." is refused with 参数错误 rather than used as a folder.
		assertEquals("参数错误。", JSONObject.parseObject(Http.postFile("/servlet/UploadServlet?elsAccount=..", "a.txt", new byte[] {1})).getString("message"));
		// A 4-byte limit refuses the 5-byte file. 4 bytes is under one megabyte, so the message
		// names 0M.
		System.setProperty("maxFileSize", "4");
		try {
			JSONObject tooBig = JSONObject.parseObject(Http.postFile("/servlet/UploadServlet?elsAccount=320001", "a.txt", "hello".getBytes()));
			assertEquals("上传文件过大,最大限制0M.", tooBig.getString("message"));
		} finally {
			System.clearProperty("maxFileSize");
		}
	}

	@Test
	public void fileCentreNumbersVersionsAndPutsToOss() throws Exception {
		Path root = Files.createTempDirectory("oss");
		// Port 0 lets the OssStub pick a free port, and oss_endpoint points the servlet at it.
		OssStub oss = new OssStub(0, "test-oss-key", root).start();
		System.setProperty("oss_endpoint", "http://127.0.0.1:" + oss.port());
		try {
			JSONObject answer = JSONObject.parseObject(Http.postFile("/servlet/Upload2OSSServlet?elsAccount=320001&userName=u1", "spec.txt", "v0".getBytes()));
			assertEquals(0, answer.getIntValue("error"));
			Map<String, Object> saved = AppServer.master().queryForMap("select * from els_file_center where els_account = '320001'");
			// The first upload of a file gets version V00 and a new file_number. Its bytes are
			// stored in bucket srm-files under file_path.
			assertEquals("V00", saved.get("version_number"));
			String fileNumber = (String) saved.get("file_number");
			assertEquals("v0", new String(Files.readAllBytes(oss.objectPath("srm-files", (String) saved.get("file_path"))), StandardCharsets.UTF_8));

			// operationType=update with the same fileNumber adds a second row with version V01; it
			// does not replace the first, as the count of 2 shows.
			Http.postFile("/servlet/Upload2OSSServlet?elsAccount=320001&operationType=update&fileNumber=" + fileNumber, "spec.txt", "v1".getBytes());
			assertEquals("V01", AppServer.master().queryForObject(
					"select max(version_number) from els_file_center where file_number = ?", String.class, fileNumber));
			assertEquals(2, AppServer.master().queryForObject("select count(*) from els_file_center where els_account = '320001'", Integer.class).intValue());
			// a file name without a suffix
			assertEquals(0, JSONObject.parseObject(Http.postFile("/servlet/Upload2OSSServlet?elsAccount=320001", "README", "v2".getBytes())).getIntValue("error"));
			assertEquals("v2", new String(Files.readAllBytes(oss.objectPath("srm-files", AppServer.master().queryForObject(
					"select file_path from els_file_center where file_name = 'README'", String.class))), StandardCharsets.UTF_8));
			// The limit is one byte below 1048576, so the 1 MB file is refused, and 1048575 bytes
			// shown in megabytes gives 0M.
			System.setProperty("maxFileSize", "1048575");
			assertEquals("上传文件过大,最大限制0M.", JSONObject.parseObject(Http.postFile("/servlet/Upload2OSSServlet?elsAccount=320001", "big.txt",
					new byte[1048576])).getString("message"));
		} finally {
			System.clearProperty("maxFileSize");
			System.clearProperty("oss_endpoint");
			oss.stop();
		}
	}
}
