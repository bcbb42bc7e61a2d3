/*
 * Generates document and serial numbers and provides reflection, spreadsheet-cell and string
 * helpers. Most generators take the caller's current highest number and skip its fixed-length
 * head. They parse and increment the serial, left-pad it with zeros, and put it after a head built
 * from a two-digit constant or type and the current year, month or date. They keep no state, so
 * callers must pass in the previous maximum. getRidesFileNumber and getPurchaseRecordNumber
 * instead keep their last value in Redis through the shared static redisClusterDao, and they are
 * synchronized. executeOperate dispatches by method name to the instance methods subStringToInt
 * and judgeAuditStatus.
 */
package com.selbelor.util;

import com.selbelor.dao.RedisClusterDao;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ss.usermodel.Cell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemUtil {

	/**
	 * Date patterns for SimpleDateFormat; each call builds its own formatter, so no formatter
	 * instance is shared between threads.
	 */
	private static final String sf_YY = "yy";
	private static final String sf_yyyyMMdd = "yyyyMMdd";
	private static final String sf_yyMMdd = "yyMMdd";
	private final static Logger LOGGER = LoggerFactory.getLogger(SystemUtil.class);
	/**
	 * One client shared by every caller; getRidesFileNumber and getPurchaseRecordNumber both read
	 * and write through it.
	 */
	private static RedisClusterDao redisClusterDao = new RedisClusterDao();
	/**
	 * Redis key holding the whole last file-center number, an eight-digit date plus a
	 * sixteen-digit serial; only its first eight characters are compared.
	 */
	private static final String FILECENTER_FILENUMBER = "fileCenter_fileNumber";
	private static final String FILECENTER_FILENUMBER_LAST16 = "fileCenter_fileNumber_last16";
	/**
	 * Prefix of per-account Redis keys; the account string is appended to it.
	 */
	private static final String PURCHASEINFORMATIONRECORD ="purchaseInformationRecord#";
	
	/***************************版本控制**************************/
	/**
	 * 指定版本号的下一个版本号
	 * 
	 * @param versionCode
	 * @return
	 */
	public static String getNextVersionCode(String versionCode) {
		// The text after the first character must be a decimal such as "1.2". new BigDecimal(0.1)
		// holds the binary double, slightly above one tenth, so 1.2 plus it is 1.3000…055, and
		// rounding DOWN to one place gives exactly 1.3. "V1.9" becomes "V2.0", and an empty or
		// non-numeric tail throws NumberFormatException.
		BigDecimal number = new BigDecimal(versionCode.substring(1)).add(new BigDecimal(0.1)).setScale(1, RoundingMode.DOWN);
		String newVersionCode = "V" + number.toString();
		return newVersionCode;
	}

	/**
	 * 创建并且返回一个新的单号
	 * 
	 * @param currMaxNumber
	 * @return
	 */
	public static String getNewNumberCommon(String currMaxNumber) {
		String newNumberCommon = "";
		// The prefix is always the current four-digit year, but the serial continues from the
		// input after its first four characters whatever year those hold, so the count does not
		// restart at a new year.
		String prefix = new SimpleDateFormat("yyyy").format(Calendar.getInstance().getTime());
		if (!StringUtils.isBlank(currMaxNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int maxNumber = Integer.parseInt(currMaxNumber.substring(4)) + 1;
			// Pads the incremented serial to eight digits: an input ending in 00000123 gives 124,
			// written as 00000124. Past 99999999 nothing is added and the number grows longer.
			// Non-digits or a value outside int range throw NumberFormatException, and input
			// shorter than four characters throws StringIndexOutOfBoundsException.
			String addZero = "";
			// 循环补零的个数计算
			for (int i = 0; i < 8 - String.valueOf(maxNumber).length(); i++) {
				addZero = addZero + "0";
			}
			newNumberCommon = prefix + addZero + maxNumber;
			return newNumberCommon;
		}
		// Blank or null input starts the series at serial 1.
		newNumberCommon = prefix + "00000001";
		return newNumberCommon;
	}

	/**
	 * 创建并且返回一个询价单单号
	 * 
	 * @param quotationNumber
	 * @return
	 */
	public static String getRequirementNumber(String requirementNumber) {
		String newRequirementNumber = "";
		Calendar cal = Calendar.getInstance();
		// year % 100 is an int appended without zero padding.
		int year = cal.get(Calendar.YEAR) % 100;
		if (!StringUtils.isBlank(requirementNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int lastNumber = Integer.parseInt(requirementNumber.substring(4)) + 1;
			// 将单号中序列号前部补得零个数所用变量：
			String addZero = "";
			// 循环补零操作计算：
			for (int i = 0; i < 8 - String.valueOf(lastNumber).length(); i++) {
				addZero += "0";
			}
			// The int 22 plus the empty string switches to string concatenation, so the year is
			// appended as digits rather than added: "22", the year's last two digits, then the
			// eight-digit serial.
			newRequirementNumber = 22 + "" + year + addZero + lastNumber;
			return newRequirementNumber;
		}
		newRequirementNumber = 22 + "" + year + "00000001";
		return newRequirementNumber;
	}

	/**
	 * 创建并且返回一个新的报价单号
	 * 
	 * @param quotationNumber
	 * @return
	 */
	public static String getQuotationNumber(String quotationNumber) {
		String newquotationNumber = "";
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR) % 100;
		// Same scheme as getRequirementNumber with prefix 12: an input whose serial part is
		// 00000041 gives 12, the short year, and 00000042.
		if (!StringUtils.isBlank(quotationNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int lastNumber = Integer.parseInt(quotationNumber.substring(4)) + 1;
			// 将单号中序列号前部补得零个数所用变量：
			String addZero = "";
			// 循环补零操作计算：
			for (int i = 0; i < 8 - String.valueOf(lastNumber).length(); i++) {
				addZero += "0";
			}
			newquotationNumber = 12 + "" + year + addZero + lastNumber;
			return newquotationNumber;
		}
		newquotationNumber = 12 + "" + year + "00000001";
		return newquotationNumber;
	}

	/**
	 * 创建并且返回一个新的采购单号
	 * 
	 * @param purchaseOrderNumber
	 * @return
	 */
	public static String getOrderNumber(String purchaseOrderNumber) {
		String newPurchaseOrderNumber = "";
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR) % 100;
		// Prefix 20; blank input starts at 00000001, otherwise the characters after index 4 are
		// incremented and padded again.
		if (!StringUtils.isBlank(purchaseOrderNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int lastNumber = Integer.parseInt(purchaseOrderNumber.substring(4)) + 1;
			// 将单号中序列号前部补得零个数所用变量：
			String addZero = "";
			// 循环补零操作计算：
			for (int i = 0; i < 8 - String.valueOf(lastNumber).length(); i++) {
				addZero += "0";
			}
			newPurchaseOrderNumber = 20 + "" + year + addZero + lastNumber;
			return newPurchaseOrderNumber;
		}
		newPurchaseOrderNumber = 20 + "" + year + "00000001";
		return newPurchaseOrderNumber;
	}

	/**
	 * 创建并且返回一个新的设计单号
	 * 
	 * @param designNumber
	 * @return
	 */
	public static String getDesignNumber(String designNumber) {
		String newDesignNumber = "";
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR) % 100;
		// Prefix 60 with an eight-digit serial; the input's own year digits are skipped by
		// substring(4), so the current year is always written.
		if (!StringUtils.isBlank(designNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int lastNumber = Integer.parseInt(designNumber.substring(4)) + 1;
			// 将单号中序列号前部补得零个数所用变量：
			String addZero = "";
			// 循环补零操作计算：
			for (int i = 0; i < 8 - String.valueOf(lastNumber).length(); i++) {
				addZero += "0";
			}
			newDesignNumber = 60 + "" + year + addZero + lastNumber;
			return newDesignNumber;
		}
		newDesignNumber = 60 + "" + year + "00000001";
		return newDesignNumber;
	}

	/**
	 * 版本号加1，为空时返回1
	 * 
	 * @param outVersion
	 * @return
	 */
	public static String getNewVersion(String outVersion) {
		// Only null counts as missing; an empty or non-numeric string throws
		// NumberFormatException. "7" gives "8".
		if (outVersion == null) {
			return "1";
		}
		return String.valueOf(Integer.parseInt(outVersion) + 1);
	}

	/**
	 * 根据版本号返回一个新的4位版本号（0001，0002...）
	 * 
	 * @param outPlanVersion
	 */
	public static String getNewPlanVersion(String outPlanVersion) {
		String newPlanVersion = null;
		if (!StringUtils.isBlank(outPlanVersion)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int maxNumber = Integer.parseInt(outPlanVersion) + 1;
			// The whole input is parsed with no prefix: "0009" becomes 10 and is padded to four
			// characters as "0010", while 9999 gives "10000" unpadded.
			String addZero = "";
			// 循环补零的个数计算
			for (int i = 0; i < 4 - String.valueOf(maxNumber).length(); i++) {
				addZero = addZero + "0";
			}
			newPlanVersion = addZero + maxNumber;
			return newPlanVersion;
		}
		newPlanVersion = "0001";
		return newPlanVersion;
	}
	
	/**
	 * 创建并且返回一个销售订单号
	 * 
	 * @param saleOrderNumber
	 */
	public static String getSaleOrderNumber(String saleOrderNumber) {
		String newSaleOrderNumber = null;
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR) % 100;
		if (!StringUtils.isBlank(saleOrderNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int maxNumber = Integer.parseInt(saleOrderNumber.substring(4)) + 1;
			// Prefix 21 plus the unpadded short year; the serial is read from index 4 and padded
			// to eight digits.
			String addZero = "";
			// 循环补零的个数计算
			for (int i = 0; i < 8 - String.valueOf(maxNumber).length(); i++) {
				addZero = addZero + "0";
			}
			newSaleOrderNumber = 21 + "" + year + addZero + maxNumber;
			return newSaleOrderNumber;
		}
		newSaleOrderNumber = 21 + "" + year + "00000001";
		return newSaleOrderNumber;
	}
	
	/**
	 * 创建并且返回一个询价单单号
	 * 
	 * @param purchaseEnquiryNumber
	 * @return
	 */
	public static String getPurchaseEnquiryNumber(String purchaseEnquiryNumber) {
		String newPurchaseEnquiryNumber = "";
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR) % 100;
		// Prefix 41; otherwise the same layout as getRequirementNumber.
		if (!StringUtils.isBlank(purchaseEnquiryNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int lastNumber = Integer.parseInt(purchaseEnquiryNumber.substring(4)) + 1;
			// 将单号中序列号前部补得零个数所用变量：
			String addZero = "";
			// 循环补零操作计算：
			for (int i = 0; i < 8 - String.valueOf(lastNumber).length(); i++) {
				addZero += "0";
			}
			newPurchaseEnquiryNumber = 41 + "" + year + addZero + lastNumber;
			return newPurchaseEnquiryNumber;
		}
		newPurchaseEnquiryNumber = 41 + "" + year + "00000001";
		return newPurchaseEnquiryNumber;
	}
	/**
	 * 创建并且返回一个费用模板号
	 * 
	 * @param costTemplateNumber
	 * @return
	 */
	public static String getCostTemplateNumber(String costTemplateNumber) {
		String newCostTemplateNumber = "";
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR) % 100;
		// Prefix 10 with the short year and an eight-digit serial.
		if (!StringUtils.isBlank(costTemplateNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int lastNumber = Integer.parseInt(costTemplateNumber.substring(4)) + 1;
			// 将单号中序列号前部补得零个数所用变量：
			String addZero = "";
			// 循环补零操作计算：
			for (int i = 0; i < 8 - String.valueOf(lastNumber).length(); i++) {
				addZero += "0";
			}
			newCostTemplateNumber = 10 + "" + year + addZero + lastNumber;
			return newCostTemplateNumber;
		}
		newCostTemplateNumber = 10 + "" + year + "00000001";
		return newCostTemplateNumber;
	}

	/****************************** 生成物料凭证号 ****************************/
	public static String getMaterialVoucherNumber(String materialVoucherNumber) {
		String newMaterialVoucherNumber = null;
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR) % 100;
		// Calendar.MONTH is zero-based, so 1 is added before the month is padded to two digits;
		// the head is 10, the year and that month.
		int month = cal.get(Calendar.MONTH) + 1;
		String strMon = String.valueOf(month);
		if (strMon.length() == 1) {
			strMon = "0" + strMon;
		}
		if (!StringUtils.isBlank(materialVoucherNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int maxNumber = Integer.parseInt(materialVoucherNumber.substring(6)) + 1;
			// The serial starts at index 6, after the head, and is padded to six digits: 000041
			// becomes 000042. Only the head follows the current month; the serial carries on from
			// the input.
			String addZero = "";
			// 循环补零的个数计算
			for (int i = 0; i < 6 - String.valueOf(maxNumber).length(); i++) {
				addZero = addZero + "0";
			}
			newMaterialVoucherNumber = 10 + "" + year + strMon + addZero + maxNumber;
			return newMaterialVoucherNumber;
		}
		// Blank input starts the series at 000001.
		newMaterialVoucherNumber = 10 + "" + year + strMon + "000001";
		return newMaterialVoucherNumber;
	}
	
	/****************************** 生成JHFD前缀的物料凭证号 ****************************/
	public static String getGjMaterialVoucherNumber(String materialVoucherNumber) {
		String newMaterialVoucherNumber = null;
		// yyMMdd gives six zero-padded digits, so "JHFD" plus the date is ten characters, which is
		// why the serial is read from index 10.
		String temp = new SimpleDateFormat(sf_yyMMdd).format(new Date());
		if (!StringUtils.isBlank(materialVoucherNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int maxNumber = Integer.parseInt(materialVoucherNumber.substring(10)) + 1;
			// Five-digit serial: 00007 becomes 00008. It continues from the input even when the
			// input carries an earlier date.
			String addZero = "";
			// 循环补零的个数计算
			for (int i = 0; i < 5 - String.valueOf(maxNumber).length(); i++) {
				addZero = addZero + "0";
			}
			newMaterialVoucherNumber = "JHFD" + temp + addZero + maxNumber;
			return newMaterialVoucherNumber;
		}
		newMaterialVoucherNumber = "JHFD" + temp + "00001";
		return newMaterialVoucherNumber;
	}
	
	/****************************** 生成申请单号 ****************************/
	public static String getApplyNumber(String applyNumber) {
		String newApplyNumber = null;
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR) % 100;
		int month = cal.get(Calendar.MONTH) + 1;
		String strMon = String.valueOf(month);
		if (strMon.length() == 1) {
			strMon = "0" + strMon;
		}
		if (!StringUtils.isBlank(applyNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int maxNumber = Integer.parseInt(applyNumber.substring(6)) + 1;
			// Same layout as getMaterialVoucherNumber with head 30: year, two-digit month,
			// six-digit serial.
			String addZero = "";
			// 循环补零的个数计算
			for (int i = 0; i < 6 - String.valueOf(maxNumber).length(); i++) {
				addZero = addZero + "0";
			}
			newApplyNumber = 30 + "" + year + strMon + addZero + maxNumber;
			return newApplyNumber;
		}
		newApplyNumber = 30 + "" + year + strMon + "000001";
		return newApplyNumber;
	}
	
	/****************************** 生成收款申请单号 ****************************/
	public static String getReceiptApplyNumber(String applyNumber) {
		String newReceiptApplyNumber = null;
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR) % 100;
		int month = cal.get(Calendar.MONTH) + 1;
		String strMon = String.valueOf(month);
		if (strMon.length() == 1) {
			strMon = "0" + strMon;
		}
		if (!StringUtils.isBlank(applyNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int maxNumber = Integer.parseInt(applyNumber.substring(6)) + 1;
			// Head 31; otherwise identical to getApplyNumber.
			String addZero = "";
			// 循环补零的个数计算
			for (int i = 0; i < 6 - String.valueOf(maxNumber).length(); i++) {
				addZero = addZero + "0";
			}
			newReceiptApplyNumber = 31 + "" + year + strMon + addZero + maxNumber;
			return newReceiptApplyNumber;
		}
		newReceiptApplyNumber = 31 + "" + year + strMon + "000001";
		return newReceiptApplyNumber;
	}
	
	/****************************** 生成采购单收款单号 ****************************/
	public static String getReceiptMaterialVoucherNumber(String materialVoucherNumber) {
		String newMaterialVoucherNumber = null;
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR) % 100;
		int month = cal.get(Calendar.MONTH) + 1;
		String strMon = String.valueOf(month);
		if (strMon.length() == 1) {
			strMon = "0" + strMon;
		}
		if (!StringUtils.isBlank(materialVoucherNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int maxNumber = Integer.parseInt(materialVoucherNumber.substring(6)) + 1;
			// Head 11 with year, two-digit month and a six-digit serial.
			String addZero = "";
			// 循环补零的个数计算
			for (int i = 0; i < 6 - String.valueOf(maxNumber).length(); i++) {
				addZero = addZero + "0";
			}
			newMaterialVoucherNumber = 11 + "" + year + strMon + addZero + maxNumber;
			return newMaterialVoucherNumber;
		}
		newMaterialVoucherNumber = 11 + "" + year + strMon + "000001";
		return newMaterialVoucherNumber;
	}

	/**
	 * 根据采购加价中的最大编号获取新的加价编号
	 * 
	 * @param currMaxNumber
	 */
	public static String getNewPurchaseAdditionCostNumber(String currMaxNumber) {
		String newPurchaseAdditionCostNumber = null;
		// The int 60 plus the formatted string concatenates, giving "60" and the zero-padded
		// two-digit year from sf_YY. The prefix is therefore always four characters and lines up
		// with substring(4).
		String prefix = 60 + new SimpleDateFormat(sf_YY).format(Calendar.getInstance().getTime());
		if (!StringUtils.isBlank(currMaxNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int maxNumber = Integer.parseInt(currMaxNumber.substring(4)) + 1;
			String addZero = "";
			// 循环补零的个数计算
			for (int i = 0; i < 8 - String.valueOf(maxNumber).length(); i++) {
				addZero = addZero + "0";
			}
			newPurchaseAdditionCostNumber = prefix + addZero + maxNumber;
			return newPurchaseAdditionCostNumber;
		}
		newPurchaseAdditionCostNumber = prefix + "00000001";
		return newPurchaseAdditionCostNumber;
	}

	/**
	 * 根据销售加价中的最大编号获取新的加价编号
	 * 
	 * @param currMaxNumber
	 */
	public static String getNewSaleAdditionCostNumber(String currMaxNumber) {
		String newSaleAdditionCostNumber = null;
		// Prefix 61 with the two-digit year; otherwise identical to the purchase variant.
		String prefix = 61 + new SimpleDateFormat(sf_YY).format(Calendar.getInstance().getTime());
		if (!StringUtils.isBlank(currMaxNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int maxNumber = Integer.parseInt(currMaxNumber.substring(4)) + 1;
			String addZero = "";
			// 循环补零的个数计算
			for (int i = 0; i < 8 - String.valueOf(maxNumber).length(); i++) {
				addZero = addZero + "0";
			}
			newSaleAdditionCostNumber = prefix + addZero + maxNumber;
			return newSaleAdditionCostNumber;
		}
		newSaleAdditionCostNumber = prefix + "00000001";
		return newSaleAdditionCostNumber;
	}

	/**
	 * 根据采购对账中的最大编号获取新的采购对账编号
	 * 
	 * @param currMaxNumber
	 */
	public static String getNewPurchaseBusReconNumber(String currMaxNumber) {
		String newPurchaseBusReconNumber = null;
		// Prefix 50 with the padded two-digit year, then an eight-digit serial.
		String prefix = 50 + new SimpleDateFormat(sf_YY).format(Calendar.getInstance().getTime());
		if (!StringUtils.isBlank(currMaxNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int maxNumber = Integer.parseInt(currMaxNumber.substring(4)) + 1;
			String addZero = "";
			// 循环补零的个数计算
			for (int i = 0; i < 8 - String.valueOf(maxNumber).length(); i++) {
				addZero = addZero + "0";
			}
			newPurchaseBusReconNumber = prefix + addZero + maxNumber;
			return newPurchaseBusReconNumber;
		}
		newPurchaseBusReconNumber = prefix + "00000001";
		return newPurchaseBusReconNumber;
	}

	/**
	 * 根据销售对账中的最大编号获取新的销售对账编号
	 * 
	 * @param currMaxNumber
	 */
	public static String getNewSaleBusReconNumber(String currMaxNumber) {
		String newSaleBusReconNumber = null;
		// Prefix 51 with the padded two-digit year, then an eight-digit serial.
		String prefix = 51 + new SimpleDateFormat(sf_YY).format(Calendar.getInstance().getTime());
		if (!StringUtils.isBlank(currMaxNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int maxNumber = Integer.parseInt(currMaxNumber.substring(4)) + 1;
			String addZero = "";
			// 循环补零的个数计算
			for (int i = 0; i < 8 - String.valueOf(maxNumber).length(); i++) {
				addZero = addZero + "0";
			}
			newSaleBusReconNumber = prefix + addZero + maxNumber;
			return newSaleBusReconNumber;
		}
		newSaleBusReconNumber = prefix + "00000001";
		return newSaleBusReconNumber;
	}

	/**
	 * 根据模板编号获取新的模板编号
	 * 
	 * @param currMaxNumber
	 */
	public static String getNewTemplateNumber(String currMaxNumber) {
		String newTemplateNumber = "";
		// "年（4位）+8位流水号"
		String prefix = new SimpleDateFormat("yyyy").format(Calendar.getInstance().getTime());
		// Four-digit year from "yyyy", then an eight-digit serial continued from the input after
		// index 4.
		if (!StringUtils.isBlank(currMaxNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int maxNumber = Integer.parseInt(currMaxNumber.substring(4)) + 1;
			String addZero = "";
			// 循环补零的个数计算
			for (int i = 0; i < 8 - String.valueOf(maxNumber).length(); i++) {
				addZero = addZero + "0";
			}
			newTemplateNumber = prefix + addZero + maxNumber;
			return newTemplateNumber;
		}
		newTemplateNumber = prefix + "00000001";
		return newTemplateNumber;
	}

	/**
	 * 根据供应商编号获取新的供应商编号
	 * 
	 * @param currMaxNumber
	 */
	public static String getNewSupplyNumber(String currMaxNumber) {
		String newSupplyNumber = "";
		// No date part: the entire input is the serial, so "00000099" becomes "00000100"; blank
		// input gives "00000001".
		if (!StringUtils.isBlank(currMaxNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int maxNumber = Integer.parseInt(currMaxNumber) + 1;
			String addZero = "";
			// 循环补零的个数计算
			for (int i = 0; i < 8 - String.valueOf(maxNumber).length(); i++) {
				addZero = addZero + "0";
			}
			newSupplyNumber = addZero + maxNumber;
			return newSupplyNumber;
		}
		newSupplyNumber = "00000001";
		return newSupplyNumber;
	}

	/**
	 * 将source中同名属性的非空值复制到target
	 * 
	 * @param source
	 * @param target
	 */
	public static void copyPriperties(Object source, Object target) {
		List<PropertyDescriptor> fields = new ArrayList<PropertyDescriptor>();
		Method getMethod = null;
		Method setMethod = null;
		try {
			Class sourceClass = source.getClass();
			Class targetClass = target.getClass();
			BeanInfo beanInfo1 = Introspector.getBeanInfo(sourceClass);
			BeanInfo beanInfo2 = Introspector.getBeanInfo(targetClass);
			PropertyDescriptor[] fs1 = beanInfo1.getPropertyDescriptors();
			PropertyDescriptor[] fs2 = beanInfo2.getPropertyDescriptors();

			// For each target property, keeps the source descriptor with the same name; names
			// present on only one side are ignored.
			for (int i = 0; i < fs2.length; i++) {
				for (int j = 0; j < fs1.length; j++) {
					if (fs1[j].getName().equals(fs2[i].getName())) {
						fields.add(fs1[j]);
						break;
					}
				}
			}
			if (fields != null && fields.size() > 0) {
				for (int i = 0; i < fields.size(); i++) {
					PropertyDescriptor f = fields.get(i);
					String propertyName = f.getName();
					if (propertyName.equals("serialVersionUID")) {
						continue;
					}
					// Accessor names are rebuilt with a "get" prefix, so a boolean property
					// exposed only through an "is" getter is not found and is skipped.
					String firstLetter = propertyName.substring(0, 1).toUpperCase();
					String getName = "get" + firstLetter + propertyName.substring(1);

					String setName = "set" + firstLetter + propertyName.substring(1);
					try {
						getMethod = sourceClass.getMethod(getName);
						// Only public methods are found, and the target setter is looked up with
						// the source property's type, so a target setter taking another type is
						// skipped. The "class" property, present on both sides, is skipped too
						// unless the target declares setClass(Class).
						setMethod = targetClass.getMethod(setName, f.getPropertyType());
					} catch (NoSuchMethodException e) {
						continue;
					}

					Object value = getMethod.invoke(source);
					// Null values are not copied, so those target properties keep their current
					// values.
					if (value != null) {
						setMethod.invoke(target, value);
					}
				}
			}

		} catch (Exception e) {
			// Any other failure, such as an exception thrown inside a getter or setter, ends the
			// loop; properties copied before it stay copied and nothing is rethrown.
			e.printStackTrace();
		}
	}

	/**
	 * 检查字符串是否是有价值的数据
	 * 
	 * @param target
	 * @return
	 */
	public static boolean isNotEmpty(String target) {
		// Trims before checking, so null, "" and whitespace-only strings all return false.
		if (target != null)
			target = target.trim();
		if (target == null || "".equals(target)) {
			return false;
		}
		return true;

	}

	/**
	 * 生成文件中心单号
	 * 
	 * @param fileNumber
	 * @return
	 * @throws Exception
	 */
	public static String getFileNumber(String fileNumber) throws Exception {
		String newfileNumber = "";
		// Restarts at serial 1 when the input's first four characters differ from the current
		// year, and uses a ten-digit serial. Current year plus 0000000041 gives current year plus
		// 0000000042. Non-blank input shorter than four characters throws
		// StringIndexOutOfBoundsException.
		String temp = new SimpleDateFormat("yyyy").format(new Date());
		// 跨年时重新从1开始计数
		if (StringUtils.isBlank(fileNumber) || !fileNumber.substring(0, 4).equals(temp)) {
			newfileNumber = temp + "0000000001";
			return newfileNumber;

		}

		// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
		int maxNumber = Integer.parseInt(fileNumber.substring(4)) + 1;
		String addZero = "";
		// 循环补零的个数计算
		for (int i = 0; i < 10 - String.valueOf(maxNumber).length(); i++) {
			addZero = addZero + "0";
		}
		newfileNumber = temp + addZero + maxNumber;
		return newfileNumber;
	}
	
	
	/**
	 * synchronized on the class serializes callers only within one JVM. The number is built from
	 * two Redis keys: the whole last number, used for the day check, and the counter, used for the
	 * serial.
	 */
	public static synchronized String getRidesFileNumber(){
		String fileNumber = redisClusterDao.get(FILECENTER_FILENUMBER);
		String newfileNumber = "";
		// A missing key or a stored number from another day restarts at serial 1 and rewrites both
		// keys; the counter key holds the serial as a plain integer, since Redis INCR refuses one
		// with leading zeros.
		String temp = new SimpleDateFormat(sf_yyyyMMdd).format(new Date());
		// 换日时重新从1开始计数
		if (fileNumber == null || !fileNumber.substring(0, 8).equals(temp)) {
			// The first number of a day is the eight-digit date plus a sixteen-digit serial of 1,
			// 24 characters in all.
			newfileNumber = temp + "0000000000000001";
			redisClusterDao.set(FILECENTER_FILENUMBER, newfileNumber);
			redisClusterDao.set(FILECENTER_FILENUMBER_LAST16, "1");
			return newfileNumber;
		}
		// The counter value returned by incr is turned into a decimal string and left-padded to
		// sixteen digits, so a counter of 42 gives the date, fourteen zeros and 42.
		String newRight16 = new BigDecimal(redisClusterDao.incr(FILECENTER_FILENUMBER_LAST16)).toString();
		System.out.println(newRight16);
		// 循环补零的个数计算
		String addZero = "";
		for (int i = 0; i < 16 - newRight16.length(); i++) {
			addZero += "0";
		}
		newfileNumber = temp + addZero + newRight16;
		// The full number is stored so the next call can compare its date prefix.
		redisClusterDao.set(FILECENTER_FILENUMBER, newfileNumber);
		return newfileNumber;
	}

	/**
	 * 创建并且返回一个新的版本号
	 * 
	 * @param fileVersionNumber
	 * @return
	 */
	public static String getFileVersionNumber(String fileVersionNumber) {
		String newfileNumber = "";
		// Reads the number after the first character and pads to two digits: "V05" becomes "V06"
		// and "V99" becomes "V100"; blank input gives "V00".
		if (!StringUtils.isBlank(fileVersionNumber)) {
			// 将原始单号中的数字分离，取出其中的序列号整数值：
			int maxNumber = Integer.parseInt(fileVersionNumber.substring(1)) + 1;
			String addZero = "";
			// 循环补零的个数计算
			for (int i = 0; i < 2 - String.valueOf(maxNumber).length(); i++) {
				addZero = addZero + "0";
			}
			newfileNumber = "V" + addZero + maxNumber;
			return newfileNumber;
		}
		newfileNumber = "V" + "00";
		return newfileNumber;
	}

	/**
	 * 按指定类型获取cell值
	 * 
	 * @param cell
	 * @return
	 */
	public static Object getCellFormatValue(Cell cell, int style) {
		// A null cell gives an empty string whatever the style.
		if (cell == null) {
			return "";
		}
		Object cellvalue = "";

		// Styles 0 and 1 call setCellType, which changes the cell in the workbook before reading:
		// 0 returns the numeric value as a Double, 1 returns the text. Style 2 returns a
		// yyyy-MM-dd string only for date-formatted cells and "" otherwise, as does any other
		// style.
		switch (style) {
		case 0:
			cell.setCellType(Cell.CELL_TYPE_NUMERIC);
			cellvalue = cell.getNumericCellValue();
			break;
		case 1:
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cellvalue = cell.getStringCellValue();
			break;
		case 2:
			if (HSSFDateUtil.isCellDateFormatted(cell)) {
				Date date = cell.getDateCellValue();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				cellvalue = sdf.format(date);

			}
			break;
		default:
			break;
		}
		return cellvalue;

	}

	/**
	 * 去掉最后一个"."及其后面的内容
	 * 
	 * @param target
	 */
	public static String getSpiltString(String target) {
		if (target == null) {
			return null;
		}
		// 得到最后一个.的索引，返回的subValue不包含"."
		int endIndex = target.lastIndexOf(".");
		// Cuts at the last dot only: "a.b.txt" gives "a.b", ".cfg" gives "", and a string with no
		// dot comes back unchanged.
		if (endIndex != -1) {
			return target.substring(0, endIndex);
		} else {

			return target;
		}

	}

	/**
	 * 获取cell的值
	 * 
	 * @param cell
	 * @return
	 */
	public static String getCellFormatValue(Cell cell) {
		String cellvalue = "";
		if (cell != null) {
			switch (cell.getCellType()) {
			// 判断当前Cell的Type
			case Cell.CELL_TYPE_NUMERIC:// 如果当前Cell的Type为NUMERIC
			// Formula cells fall through to the numeric branch and are read as numbers or dates,
			// or as text when their result is text.
			case Cell.CELL_TYPE_FORMULA: {
				// A formula whose cached result is text is read as text, because POI's
				// getNumericCellValue rejects a text result.
				if (cell.getCellType() == Cell.CELL_TYPE_FORMULA && cell.getCachedFormulaResultType() == Cell.CELL_TYPE_STRING) {
					cellvalue = cell.getStringCellValue();
				}
				// 判断当前的cell是否为Date
				else if (HSSFDateUtil.isCellDateFormatted(cell)) {
					Date date = cell.getDateCellValue();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					cellvalue = sdf.format(date);

				}
				// 如果是纯数字
				else {
					// 取得当前Cell的数值
					BigDecimal bigDecimal = BigDecimal.valueOf(cell.getNumericCellValue());
					// BigDecimal.valueOf goes through Double.toString, so 12.0 becomes "12.0" and
					// is trimmed to "12", while 1.5 stays "1.5". toPlainString keeps large values
					// such as 1.0E10 out of exponent form.
					cellvalue = bigDecimal.toPlainString();
					if (isNotEmpty(cellvalue) && cellvalue.endsWith(".0")) {
						cellvalue = cellvalue.substring(0, cellvalue.length() - 2);
					}
				}
				break;

			}
			// 如果当前Cell的Type为STRING
			case Cell.CELL_TYPE_STRING:
				// 取得当前的Cell字符串
				cellvalue = cell.getRichStringCellValue().getString();
				break;
			// Blank, boolean and error cells return a single space, not an empty string; only a
			// null cell returns "".
			default:
				// 默认的Cell值
				cellvalue = " ";
			}
		} else {

			cellvalue = "";
		}
		return cellvalue;
	}

	/**
	 * 获取文件编码
	 * 
	 * @param standardHeadNumber
	 * @param standardHeadIndex
	 * @return
	 */
	public static String getStandardHeadNumber(String standardHeadNumber, int standardHeadIndex) {
		// Blank input counts from 0. The index is added to the base so a batch can number its rows
		// from one base: "00000120" with index 3 gives "00000123".
		if (StringUtils.isBlank(standardHeadNumber)) {
			standardHeadNumber = "00000000";
		}
		// 将单号中的序列号整数值+dataList中的序号：
		int lastNumber = Integer.parseInt(standardHeadNumber) + standardHeadIndex;
		// 将单号中序列号前部补得零个数所用变量：
		String addZero = "";
		// 循环补零操作计算：
		for (int i = 0; i < 8 - String.valueOf(lastNumber).length(); i++) {
			addZero += "0";
		}
		standardHeadNumber = addZero + lastNumber;
		return standardHeadNumber;
	}

	/**
	 * 获取文件条目编码
	 * 
	 * @param standardItemNumber
	 * @param standardItemIndex
	 * @return
	 */
	public static String getStandardItemNumber(String standardItemNumber, int standardItemIndex) {
		// Same as getStandardHeadNumber with six digits: "000009" with index 2 gives "000011".
		if (StringUtils.isBlank(standardItemNumber)) {
			standardItemNumber = "000000";
		}
		// 将单号中的序列号整数值+dataList中的序号：
		int lastNumber = Integer.parseInt(standardItemNumber) + standardItemIndex;
		// 将单号中序列号前部补得零个数所用变量：
		String addZero = "";
		// 循环补零操作计算：
		for (int i = 0; i < 6 - String.valueOf(lastNumber).length(); i++) {
			addZero += "0";
		}
		standardItemNumber = addZero + lastNumber;
		return standardItemNumber;
	}

	/**
	 * 获取邮件账户信息编号
	 * 
	 * @param currMaxNumber
	 * @param standardItemIndex
	 * @return
	 */
	public static String getMailAccountInfoNumber(String currMaxNumber, int standardItemIndex) {
		// Six-digit variant: a blank base with index 1 gives "000001".
		if (StringUtils.isBlank(currMaxNumber)) {
			currMaxNumber = "000000";
		}
		// 将单号中的序列号整数值+dataList中的序号：
		int lastNumber = Integer.parseInt(currMaxNumber) + standardItemIndex;
		// 将单号中序列号前部补得零个数所用变量：
		String addZero = "";
		// 循环补零操作计算：
		for (int i = 0; i < 6 - String.valueOf(lastNumber).length(); i++) {
			addZero += "0";
		}
		currMaxNumber = addZero + lastNumber;
		return currMaxNumber;
	}

	/**
	 * 创建并且返回一个新的项目号
	 * 
	 * @param currMaxNumber
	 * @return
	 */
	public static String getNewProjectNumber(String currMaxNumber) {
		String newProjectNumber = null;
		// "年（4位）+8位流水号"
		String prefix = new SimpleDateFormat("yyyy").format(Calendar.getInstance().getTime());
		// Four-digit year plus an eight-digit serial, the same layout as getNewTemplateNumber.
		if (!StringUtils.isBlank(currMaxNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int maxNumber = Integer.parseInt(currMaxNumber.substring(4)) + 1;
			String addZero = "";
			// 循环补零的个数计算
			for (int i = 0; i < 8 - String.valueOf(maxNumber).length(); i++) {
				addZero = addZero + "0";
			}
			newProjectNumber = prefix + addZero + maxNumber;
			return newProjectNumber;
		}
		newProjectNumber = prefix + "00000001";
		return newProjectNumber;
	}

	/**
	 * 根据投标单号生成新的投标号
	 * 
	 * @param currMaxNumber
	 * @return
	 */
	public static String getNewBiddingNumber(String currMaxNumber) {
		String newBiddingNumber = null;
		// "30 + 年（yy） + 8位流水号"
		String prefix = 30 + new SimpleDateFormat(sf_YY).format(Calendar.getInstance().getTime());
		// Prefix "30" plus the padded two-digit year is four characters, matching the substring(4)
		// that extracts the serial.
		if (!StringUtils.isBlank(currMaxNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int maxNumber = Integer.parseInt(currMaxNumber.substring(4)) + 1;
			String addZero = "";
			for (int i = 0; i < 8 - String.valueOf(maxNumber).length(); i++) {
				addZero = addZero + "0";
			}
			newBiddingNumber = prefix + addZero + maxNumber;
			return newBiddingNumber;
		}
		newBiddingNumber = prefix + "00000001";
		return newBiddingNumber;
	}

	/**
	 * 
	 * 创建并且返回一个新的供应商证照单据号
	 * 
	 * @param currMaxNumber
	 * @param type
	 * @return
	 */
	public static String getNewAssessmentNumber(String currMaxNumber, String type) {
		String newAssessmentNumber = null;
		// "类型 + 年（yy） + 8位流水号"
		String prefix = type + new SimpleDateFormat(sf_YY).format(Calendar.getInstance().getTime());
		// The serial is read from index 4, so it lines up with the prefix only when type is two
		// characters long.
		if (!StringUtils.isBlank(currMaxNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int maxNumber = Integer.parseInt(currMaxNumber.substring(4)) + 1;
			String addZero = "";
			for (int i = 0; i < 8 - String.valueOf(maxNumber).length(); i++) {
				addZero = addZero + "0";
			}
			newAssessmentNumber = prefix + addZero + maxNumber;
			return newAssessmentNumber;
		}
		newAssessmentNumber = prefix + "00000001";
		return newAssessmentNumber;

	}

	/**
	 * 两个日期相差的天数（开始时间减去结束时间）
	 * 
	 * @param startDate
	 *            开始时间
	 * @param endDate
	 *            结束时间
	 * @return
	 * @throws Exception
	 */
	public static int daysBetween(String startDate, String endDate, String formate) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat(formate);
		Date startDate1 = sdf.parse(startDate);
		Date endDate1 = sdf.parse(endDate);
		Calendar cal = Calendar.getInstance();
		cal.setTime(startDate1);
		long time1 = cal.getTimeInMillis();
		cal.setTime(endDate1);
		long time2 = cal.getTimeInMillis();
		// Start minus end in whole days, truncated toward zero: a start 36 hours after the end
		// gives 1, and a start before the end gives a negative count. Both strings must match
		// formate or parse throws ParseException, and a result outside int range makes parseInt
		// throw.
		long between_days = (time1 - time2) / (1000 * 3600 * 24);
		return Integer.parseInt(String.valueOf(between_days));
	}

	public static String getERPCode(String outERPCode) {
		String newERPCode = "";
		String addZero = "";
		// Left-pads to ten characters: "123" becomes "0000000123"; a longer value is returned
		// unchanged.
		for (int i = 0; i < 10 - String.valueOf(outERPCode).length(); i++) {
			addZero = addZero + "0";
		}
		newERPCode = addZero + outERPCode;
		return newERPCode;
	}

	/**
	 * 获取method的参数类型
	 * 
	 * @param classInstance
	 * @param methodName
	 * @return
	 * @throws ClassNotFoundException
	 */
	public static Class<?>[] getMethodParamTypes(Object classInstance, String methodName) throws ClassNotFoundException {
		Class<?>[] paramTypes = null;
		Method[] methods = classInstance.getClass().getMethods();
		// Scans public methods, inherited ones included, and returns the parameter types of the
		// first with the given name; getMethods defines no order, so for overloaded names the
		// chosen one is unspecified. Returns null when none matches.
		for (int i = 0; i < methods.length; i++) {
			if (methodName.equals(methods[i].getName())) {
				Class<?>[] params = methods[i].getParameterTypes();
				paramTypes = new Class[params.length];
				for (int j = 0; j < params.length; j++) {
					paramTypes[j] = params[j];
				}
				return paramTypes;
			}
		}
		return paramTypes;
	}

	public static Object convertMap(Class<?> type, Map<String, Object> map) throws Exception {
		// type needs an accessible no-argument constructor, or newInstance throws and nothing is
		// converted.
		Object obj = type.newInstance(); // 创建 JavaBean 对象
		Method[] methods = obj.getClass().getMethods();
		Map<String, Class<?>> methodMap = new HashMap<>();
		// Maps each public one-argument set* method name to its parameter type; for overloaded
		// setters the last one seen wins.
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().indexOf("set") == 0 && methods[i].getParameterCount() == 1) {
				Class<?>[] params = methods[i].getParameterTypes();

				methodMap.put(methods[i].getName(), params[0]);
			}
		}
		// 给 JavaBean 对象的属性赋值
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();

			Object object = entry.getValue();
			// An empty key makes charAt throw outside the try, which aborts the whole conversion;
			// keys not starting with a lowercase letter are skipped.
			if (!(Character.isLowerCase(key.charAt(0)))) {
				//非驼峰命名
				continue;
			}
			String firstLetter = key.substring(0, 1).toUpperCase();
			String methodName = "set" + firstLetter + key.substring(1);
			// A failure for one entry, including a key with no matching setter, skips only that
			// entry; the others are still applied.
			try {
				Method setter = type.getMethod(methodName, methodMap.get(methodName));
				object =  IntefaceUtil.convertDateType(object, methodMap.get(methodName));
    			setter.invoke(obj, object);
    			LOGGER.error(key + "  " +object+ " "+ firstLetter);
			} catch (Exception e) {
				continue;
			}

		}
		return obj;
	}

	public Object executeOperate(String operateMethod, String operateParam, Object operateObj) throws Exception {
		// Dispatches by name to a public method of this class taking two Strings, such as
		// subStringToInt or judgeAuditStatus. operateObj must therefore be a String or null, and
		// an int result comes back boxed as Integer.
		Method method = this.getClass().getMethod(operateMethod, String.class, String.class);
		Object integrateObj = method.invoke(this, operateParam, operateObj);
		return integrateObj;
	}

	/**
	 * 截取指定位数字符串
	 * 
	 * @param operateParam
	 * @param operateObj
	 * @return
	 */
	public int subStringToInt(String operateParam, String operateObj) {
		if (StringUtils.isBlank(operateObj)) {

			return 0;
		} else {
			// operateParam holds the length before its first semicolon: "4;x" with "123456" gives
			// 1234. A length beyond operateObj throws StringIndexOutOfBoundsException.
			String param = operateParam.split(";")[0];
			int length = Integer.parseInt(param);
			return Integer.parseInt(operateObj.substring(0, length));

		}
	}

	/**
	 * 判断对象做空值得判断
	 * 
	 * @param operateParam
	 * @param operateObj
	 * @return
	 */
	public int judgeAuditStatus(String operateParam, String operateObj) {
		// operateParam is not used; 1 means operateObj is null or blank, 0 means it has content.
		if (StringUtils.isBlank(operateObj)) {
			return 1;
		}
		return 0;
	}
	
	/**
	 * 去掉首部的0
	 * 
	 * @param val
	 */
	public static String removeZero(String val) {
		if (StringUtils.isBlank(val)) {
			return val;
		}
		//先得到字符长度
		int len = val.length();
		int index = 0;
		//然后将字符串转换为字符数组  
        char[] strs = val.toCharArray();
        // index stays 0 when no non-zero character is found, so "000" comes back unchanged while
        // "000120" gives "120".
        for (int i = 0; i < len; i++) {
        	if('0' != strs[i]) {
        		index = i;
        		break;
        	}
		}
		return val.substring(index, len);
	}
	
	/**
	 * 补首部的0
	 * 
	 * @param val,length
	 */
	public static String addZero(String val,int length) {
		if (StringUtils.isBlank(val)) {
			return val;
		}
		//先得到字符长度
		int len = val.length();
		int index = 0;
		//然后将字符串转换为字符数组  
        char[] strs = val.toCharArray();
        String zeroStr = "";
		// Pads to the given length: ("42", 5) gives "00042"; a value already at or over the length
		// is returned as is, and blank values are returned without padding.
		for (int i = 0; i < length-len; i++) {
			zeroStr = zeroStr+"0";
		}
		return zeroStr + val;
	}
	/**
	 * 生成 送货单号：21+年（2位）+8位流水号
	 * @param deliveryNoteNo
	 * @return
	 */
	public static String getDeliveryNoteNo(String deliveryNoteNo) {
		String newDeliveryNoteNo = "";
		//当前日期，判断当前年份
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR) % 100;
		// Prefix 21, the unpadded short year and an eight-digit serial taken from index 4 of the
		// input.
		if (!StringUtils.isBlank(deliveryNoteNo)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int lastNumber = Integer.parseInt(deliveryNoteNo.substring(4)) + 1;
			// 将单号中序列号前部补得零个数所用变量：
			String addZero = "";
			// 循环补零操作计算：
			for (int i = 0; i < 8 - String.valueOf(lastNumber).length(); i++) {
				addZero += "0";
			}
			newDeliveryNoteNo = 21 + "" + year + addZero + lastNumber;
			return newDeliveryNoteNo;
		}
		newDeliveryNoteNo = 21 + "" + year + "00000001";
		return newDeliveryNoteNo;
	}
	
	/**
	 * 创建并且返回一个新的请购单单号
	 * 
	 * @param currMaxRequisitionNumber
	 * @return
	 */
	public static String getNewRequisitionNumber(String currMaxRequisitionNumber) {
		String newRequisitionNumber = "";
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR) % 100;
		// Prefix 12 with the short year and an eight-digit serial, the same layout as
		// getQuotationNumber.
		if (!StringUtils.isBlank(currMaxRequisitionNumber)) {
			// 将原始单号中的日期+序列号分离，取出其中的序列号整数值：
			int lastNumber = Integer.parseInt(currMaxRequisitionNumber.substring(4)) + 1;
			// 将单号中序列号前部补得零个数所用变量：
			String addZero = "";
			// 循环补零操作计算：
			for (int i = 0; i < 8 - String.valueOf(lastNumber).length(); i++) {
				addZero += "0";
			}
			newRequisitionNumber = 12 + "" + year + addZero + lastNumber;
			return newRequisitionNumber;
		}
		newRequisitionNumber = 12 + "" + year + "00000001";
		return newRequisitionNumber;
	}
	
	
	public static Map<String, Object> transBean2Map(Object obj) {
		Map<String, Object> map = new HashMap<>();
		if (obj == null) {
			return map;
		}
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
			PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
			// Uses bean properties, inherited ones included, and skips the class property. A
			// property with no read method leaves getter null, and any exception returns the
			// entries collected so far.
			for (PropertyDescriptor property : propertyDescriptors) {
				String key = property.getName();
				// 过滤class属性
				if (!key.equals("class")) {
					// 得到property对应的getter方法
					Method getter = property.getReadMethod();
					Object value = getter.invoke(obj);
					map.put(key, value);
				}
			}
			return map;
		} catch (Exception e) {
			return map;
		}
	}
	

	public static Map<String, Object> transBean2Map(Object obj, boolean ignoreNull) {
		Map<String, Object> map = new HashMap<>();
		if (obj == null) {
			return map;
		}
		try {
			// 得到类对象
			Field[] fields = obj.getClass().getDeclaredFields();
			for (Field field : fields) {
				// 得到属性
				String fieldName = field.getName();
				boolean accessFlag = field.isAccessible();
				field.setAccessible(true);
				Object value = field.get(obj);
				if (ignoreNull && value == null) {
					continue;
				}
				map.put(fieldName, value);
				// 恢复访问控制权限
				field.setAccessible(accessFlag);
			}
			return map;
		} catch (Exception e) {
			// On failure the error is logged and the partly filled map is returned.
			LOGGER.error("对象转map出错",e);
		}
		return map;
	}
	
	public static boolean isNumeric(String str){
		// The * quantifier accepts the empty string, so "" returns true. Only ASCII digits pass,
		// so "-1" and "1.5" return false, and null throws NullPointerException.
		Pattern pattern = Pattern.compile("[0-9]*"); 
		Matcher isNum = pattern.matcher(str);
		if( !isNum.matches() ){
		return false; 
		} 
		return true; 
	}
	
	
	/**
	 * 获取供应商寻源id
	 * @param elsAccount
	 * @param count
	 * @param purchaseRecordNumber
	 * @return
	 */
	public static synchronized List<String> getPurchaseRecordNumber(String elsAccount, int count, String purchaseRecordNumber){
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR) % 100;
		List<String> purchaseRecordNumbers = new ArrayList<>();
		// Each account has its own key; synchronized keeps concurrent calls in this JVM from
		// handing out the same range.
		String redisKey = PURCHASEINFORMATIONRECORD+elsAccount;
		String redisPurchaseRecordNumber = redisClusterDao.get(redisKey);
		// Takes the larger of the cached and passed-in numbers; compareTo is lexicographic, which
		// matches numeric order for numbers of equal length.
		if(StringUtils.isNotBlank(redisPurchaseRecordNumber) && StringUtils.isNotBlank(purchaseRecordNumber) && redisPurchaseRecordNumber.compareTo(purchaseRecordNumber)>0){
			//如果缓存中的值大于传入值
			purchaseRecordNumber=redisPurchaseRecordNumber;

		}
		if (StringUtils.isBlank(purchaseRecordNumber)) {
			//55+年（2位）+8位流水号
			for (int i = 1; i <= count; i++) {
				// With no previous number, serials run from 1 to count: count 3 gives 00000001 to
				// 00000003 after 55 and the short year, and the last one is cached.
				String temp = 55 + "" + year + String.format("%08d", i);
				purchaseRecordNumbers.add(temp);
				if(i==count){
					redisClusterDao.set(redisKey, temp);
				}
			}
			return purchaseRecordNumbers;
		}
		
		// 将单号中的序列号整数值：
		int lastNumber = Integer.parseInt(purchaseRecordNumber.substring(4));
		// Continues after the previous serial: a last serial of 00000010 with count 3 gives
		// 00000011, 00000012 and 00000013, and the last is written to Redis. Count 0 returns an
		// empty list and leaves Redis untouched.
		for (int i = 1; i <= count; i++) {
			String temp = 55 + "" + year + String.format("%08d", lastNumber+i);
			purchaseRecordNumbers.add(temp);
			if(i==count){
				redisClusterDao.set(redisKey, temp);
			}
		}
		return purchaseRecordNumbers;
	}
	
	
	
	public static String executeCmd(String[] commandStr) {
		BufferedReader br = null;
		try {
			// 错误输出交给本进程，避免管道写满后子进程阻塞
			Process p = new ProcessBuilder(commandStr).redirectError(ProcessBuilder.Redirect.INHERIT).start();
			// The command array runs directly, not through a shell. Standard output is read to the
			// end before waitFor, so the child cannot block on a full pipe, and each line is
			// re-terminated with a newline.
			br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line = null;
			StringBuilder sb = new StringBuilder();
			while ((line = br.readLine()) != null) {
				sb.append(line + "\n");
			}
				// The exit code is not checked; the collected output is returned whatever the
				// process's status.
				p.waitFor();
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an exception; the literal "error" is returned in place of output.
		return "error";
	}
	
	public static Map<String, Object> obj2Map(Object obj) {
        Map<String, Object> map = new HashMap<>();
        // obj must not be null, since getDeclaredFields runs outside the try; a failure while
        // reading ends the loop silently with the entries read so far.
        Field[] fields = obj.getClass().getDeclaredFields();
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                map.put(field.getName(), field.get(obj));
            }
        } catch (Exception e) {
            
        }
        return map;
    }
	
	public static String getValue(Object owner, String methodName) {
	    // A Map owner is cast to HashMap, so other Map types throw ClassCastException; a missing
	    // or null entry gives "".
	    if (owner instanceof Map) {
	        Map map = (HashMap)owner;
	        if (map.get(methodName)==null) {
                return "";
            }
            return map.get(methodName).toString();
        }
	    Class ownerClass = owner.getClass();
	 
	    // An empty methodName throws here, outside the try. Otherwise "name" becomes getName, and
	    // any lookup or invocation failure returns "".
	    methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
	 
	    Method method = null;
	    try {
	        method = ownerClass.getMethod("get" + methodName);
	        Object val = method.invoke(owner);
	        if (val==null) {
	            return "";
            }
	        return val.toString();
	    } catch (Exception e) {
	        return "";
	    } 
	}

    /**
     * 调用phantomjs将页面导出为pdf
     * @param args
     */
    public static void main(String[] args) {
        // Launches an external renderer with a script, a page address, an output file and a size
        // argument, and discards the returned output.
        String[] cmd = {"/Users/user/Downloads/phantomjs-2.1.1-macosx/bin/phantomjs",
                "/Users/user/Downloads/phantomjs-2.1.1-macosx/examples/rasterize.js",
                "http://test.host.example:8080/ELSServer_DEMO/dataReportForPdf.jsp?elsAccount=250042",
                "/opt/nfsshare/temp/1490965876239.pdf",
        "1400*800"
        };

        executeCmd(cmd);
    }
	
}
