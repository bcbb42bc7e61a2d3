/*
 * Tests SystemUtil's numbering, bean/map and Excel helpers. File and purchase-record numbers come
 * from counters kept in Redis, so the tests seed or delete those keys first and read them back
 * afterwards.
 */
package com.selbelor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selbelor.dao.RedisClusterDao;
import com.selbelor.vo.ElsFileCenterVO;
import com.selbelor.vo.SubAccountVO;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class SystemUtilTest {

	private final RedisClusterDao redis = new RedisClusterDao();

	@Test
	public void fileNumbersComeFromRedisAndRestartOnANewDay() {
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// Seeds an old date plus a 16-digit counter of 42. Because the stored date is not today,
		// the next number restarts at 1 with today's date.
		redis.set("fileCenter_fileNumber", "20000101" + "0000000000000042");
		assertEquals(today + "0000000000000001", SystemUtil.getRidesFileNumber());
		assertEquals(today + "0000000000000002", SystemUtil.getRidesFileNumber());
		// The key holds the last number handed out.
		assertEquals(today + "0000000000000002", redis.get("fileCenter_fileNumber"));
	}

	@Test
	public void purchaseRecordNumbersContinueFromTheLargerOfCacheAndInput() {
		// The two-digit year, for example "24" for 2024.
		String yy = String.format("%02d", Calendar.getInstance().get(Calendar.YEAR) % 100);
		redis.del("purchaseInformationRecord#test1");
		// With no cached key and a null input, the serial starts at 00000001 and two numbers are
		// returned.
		assertEquals(Arrays.asList("55" + yy + "00000001", "55" + yy + "00000002"),
				SystemUtil.getPurchaseRecordNumber("test1", 2, null));
		// Input 00000001 is below the cached 00000002, so counting continues from the cache,
		// giving 3.
		assertEquals(Arrays.asList("55" + yy + "00000003"), SystemUtil.getPurchaseRecordNumber("test1", 1, "55" + yy + "00000001"));
		// Input 00000050 is above the cached 00000003, so the next number is 51, and the cache now
		// stores 51.
		assertEquals(Arrays.asList("55" + yy + "00000051"), SystemUtil.getPurchaseRecordNumber("test1", 1, "55" + yy + "00000050"));
		assertEquals("55" + yy + "00000051", redis.get("purchaseInformationRecord#test1"));
	}

	@Test
	public void versionAndYearNumbers() throws Exception {
		String year = new SimpleDateFormat("yyyy").format(new Date());
		// A number from an earlier year restarts at 0000000001. A number from this year goes up by
		// one, so 99 becomes 100 in ten digits.
		assertEquals(year + "0000000001", SystemUtil.getFileNumber("20000000000099"));
		assertEquals(year + "0000000100", SystemUtil.getFileNumber(year + "0000000099"));
		// null gives "V00"; "V09" becomes "V10" with two digits kept. getNextVersionCode raises
		// only the part after the last dot.
		assertEquals("V00", SystemUtil.getFileVersionNumber(null));
		assertEquals("V10", SystemUtil.getFileVersionNumber("V09"));
		assertEquals("V1.3", SystemUtil.getNextVersionCode("V1.2"));
		String voucher = "JHFD" + new SimpleDateFormat("yyMMdd").format(new Date());
		// null gives the first voucher, ending 00001. Passing it back gives 00002 after the prefix
		// "JHFD" and yyMMdd.
		assertEquals(voucher + "00002", SystemUtil.getGjMaterialVoucherNumber(SystemUtil.getGjMaterialVoucherNumber(null)));
	}

	@Test
	public void beanAndMapHelpers() throws Exception {
		ElsFileCenterVO source = new ElsFileCenterVO();
		source.setFileName("a");
		ElsFileCenterVO target = new ElsFileCenterVO();
		target.setRemark("kept");
		// The source's null remark does not overwrite the target's "kept", while fileName is
		// copied.
		SystemUtil.copyPriperties(source, target);
		assertEquals("a", target.getFileName());
		assertEquals("kept", target.getRemark());

		Map<String, Object> map = SystemUtil.transBean2Map(source);
		assertEquals("a", map.get("fileName"));
		assertNull(map.get("remark"));

		Map<String, Object> values = new HashMap<String, Object>();
		values.put("name", "b");
		// Keys must match property names exactly, so "Email" with a capital letter is skipped and
		// email stays null.
		values.put("Email", "skipped");
		SubAccountVO converted = (SubAccountVO) SystemUtil.convertMap(SubAccountVO.class, values);
		assertEquals("b", converted.getName());
		assertNull(converted.getEmail());
		// A property that is null reads as an empty string.
		assertEquals("", SystemUtil.getValue(converted, "fax"));
		// a BaseVO subclass, whose setValueByExend() takes no argument
		values.put("fileName", "f");
		ElsFileCenterVO file = (ElsFileCenterVO) SystemUtil.convertMap(ElsFileCenterVO.class, values);
		assertEquals("f", file.getFileName());
		// The method is found by name alone, and its parameter types are returned.
		assertArrayEquals(new Class<?>[] {int.class}, SystemUtil.getMethodParamTypes(new StringBuilder(), "setLength"));
	}

	@Test
	public void excelCellsAreReadByStyle() throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFRow row = workbook.createSheet().createRow(0);
		row.createCell(0).setCellValue(12.5);
		row.createCell(1).setCellValue(12);
		HSSFCell date = row.createCell(2);
		date.setCellValue(new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05"));
		HSSFCellStyle style = workbook.createCellStyle();
		style.setDataFormat(workbook.createDataFormat().getFormat("yyyy-mm-dd"));
		date.setCellStyle(style);
		HSSFCell formula = row.createCell(3);
		formula.setCellFormula("CONCATENATE(\"PO\",\"1\")");
		// Evaluating first stores a cached result in the cell, which is where "PO1" is read from.
		workbook.getCreationHelper().createFormulaEvaluator().evaluateFormulaCell(formula);
		assertEquals("PO1", SystemUtil.getCellFormatValue(formula));

		// The second argument picks a type. 0 returns the number 12.5, and 1 returns "12". 2
		// returns a date as yyyy-MM-dd, but "" for a cell not formatted as a date. A null cell
		// gives "".
		assertEquals(12.5, SystemUtil.getCellFormatValue(row.getCell(0), 0));
		// A whole number is printed without ".0".
		assertEquals("12", SystemUtil.getCellFormatValue(row.getCell(1)));
		assertEquals("2024-03-05", SystemUtil.getCellFormatValue(row.getCell(2), 2));
		assertEquals("", SystemUtil.getCellFormatValue(row.getCell(0), 2));
		assertEquals("12", SystemUtil.getCellFormatValue(row.getCell(1), 1));
		assertEquals("", SystemUtil.getCellFormatValue(null, 1));
		workbook.close();
	}

	@Test
	public void numberPaddingHelpers() {
		// Only leading zeros are removed, so the trailing zero of 120 stays. addZero pads on the
		// left to the given width.
		assertEquals("120", SystemUtil.removeZero("00120"));
		assertEquals("00042", SystemUtil.addZero("42", 5));
		// Adds 2 to the serial and keeps the width: 00000123 becomes 00000125.
		assertEquals("00000125", SystemUtil.getStandardHeadNumber("00000123", 2));
	}
}
