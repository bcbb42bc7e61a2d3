/*
 * Builds an HSSF workbook in memory and writes it to the caller's stream in one step at the end;
 * the workbook is closed, but the stream is left open for the caller to close.
 */
package com.selbelor.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 导出Excel(.xls)：首行为表头，其后每个JSON对象一行，按字段编码取值
 */
public class ExportExcel {

	public void exportExcel(String title, String[] headers, String[] fieldNames, JSONArray dataset, OutputStream out) throws IOException {
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet(title);
		HSSFRow headerRow = sheet.createRow(0);
		// Headers and fieldNames are walked separately, so their lengths are not checked against
		// each other.
		for (int i = 0; i < headers.length; i++) {
			headerRow.createCell(i).setCellValue(headers[i]);
		}
		if (dataset != null) {
			for (int r = 0; r < dataset.size(); r++) {
				JSONObject rowData = dataset.getJSONObject(r);
				// Data row r goes to sheet row r + 1 because row 0 holds the headers; an .xls
				// sheet holds at most 65536 rows, so at most 65535 objects fit.
				HSSFRow row = sheet.createRow(r + 1);
				for (int i = 0; i < fieldNames.length; i++) {
					Object value = rowData.get(fieldNames[i]);
					// Missing or null fields become empty cells, and every value is stored as text
					// through toString, so numbers land as text cells.
					row.createCell(i).setCellValue(value == null ? "" : value.toString());
				}
			}
		}
		workbook.write(out);
		workbook.close();
	}
}
