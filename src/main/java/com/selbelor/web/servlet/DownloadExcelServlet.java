/*
 * Streams an .xls download built from the JSON rows in the data parameter. The columns come from
 * the column service for the given account, sub-account, target account and table code. init
 * fetches that service from the Spring web context once. Each request then drops hidden columns,
 * builds header and field-code arrays in the same order, and passes them with the rows to
 * ExportExcel, which writes straight to the response stream. POST is handled the same way as GET.
 */
package com.selbelor.web.servlet;

import com.alibaba.fastjson.JSONArray;
import com.selbelor.service.TableColumnService;
import com.selbelor.util.ExportExcel;
import com.selbelor.vo.TableColumnVO;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

@WebServlet("/servlet/downloadExcelServlet")
public class DownloadExcelServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private TableColumnService tableColumnService;
	
	public void init(ServletConfig config) throws ServletException {
		// getRequiredWebApplicationContext throws if no Spring root context is registered, so a
		// missing context stops the servlet at startup instead of on the first request.
		WebApplicationContext springContext = WebApplicationContextUtils.getRequiredWebApplicationContext(config.getServletContext());
		tableColumnService = (TableColumnService) springContext.getBean("tableColumnServiceImpl");
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String fileName = request.getParameter("fileName");
		response.setContentType("application/vnd.ms-excel");
		// The name is encoded as GB2312 bytes and reread as ISO-8859-1, so the header carries
		// those raw bytes unchanged; the .xls extension is added here, not taken from the request.
		response.setHeader("Content-disposition","attachment; filename="+new String((fileName).getBytes("gb2312"), "ISO-8859-1")+".xls");
		
		String tableCode = request.getParameter("tableCode");
		String elsAccount = request.getParameter("elsAccount");
		String elsSubAccount = request.getParameter("elsSubAccount");
		String toElsAccount = request.getParameter("toElsAccount");
		String data = request.getParameter("data");
		JSONArray jsonArray = JSONArray.parseArray(data);
		List<TableColumnVO> lstData = tableColumnService.getCurrentColumn(elsAccount, elsSubAccount, toElsAccount, tableCode);
		for(int i = 0; i < lstData.size(); i++){
			TableColumnVO tableColumnVO = lstData.get(i);
			if("Y".equals(tableColumnVO.getIsHidden())){
				// Removing an entry shifts later columns left, so i is stepped back to recheck the
				// same index: with [hidden A, B], A is removed at index 0 and B is then checked at
				// index 0.
				lstData.remove(i);
				i--;
			}
		}
		String[] headers = new String[lstData.size()];
		String[] fieldNames = new String[lstData.size()];
		// headers[i] and fieldNames[i] come from the same column, so each title stays paired with
		// its column code.
		for(int i = 0; i < lstData.size(); i++){
			TableColumnVO tableColumnVO = lstData.get(i);
			headers[i] = tableColumnVO.getColumnName();
			fieldNames[i] = tableColumnVO.getColumnCode();
		}
        OutputStream outStream = response.getOutputStream();
        ExportExcel ex = new ExportExcel();
        ex.exportExcel(fileName,headers,fieldNames, jsonArray,outStream);
        outStream.close();
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}
}
