/*
 * Converts values between String, Date, Integer, BigDecimal and Long, and dispatches named field
 * operations by reflection. executeOperate looks up a public method by name taking two Strings,
 * such as subStringToInt or judgeAuditStatus, and invokes it on this object. The two
 * convertDateType overloads choose a conversion from the runtime class name plus a target Class or
 * a type code such as DECIMAL or DATE. Their date cases go through stringToDate and dateToString,
 * which try the patterns in dateFormats before the one passed in. The trim helpers substitute
 * defaults for blank strings.
 */
package com.selbelor.util;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class IntefaceUtil {
	// 缺省的日期格式
	private final static String DATE_FORMAT = "yyyy-MM-dd";
	private final static String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Tried in order by stringToDate and dateToString(String, String); for input without a space
	 * only each pattern's date part is used, giving yyyy-MM-dd then yyyyMMdd.
	 */
	private static String[] dateFormats = new String[]{
		"yyyy-MM-dd HH:mm:ss", "yyyyMMdd HHmmss"
	};
	
	/**
	 * getMethod finds only public methods declared with (String, String) parameters; operateObj
	 * must be a String at run time or invoke rejects it, and an int result comes back boxed as
	 * Integer.
	 */
	public Object executeOperate(String operateMethod, String operateParam,Object operateObj)throws Exception{
		Method method = this.getClass()
				.getMethod(operateMethod, String.class,String.class);
		Object integrateObj = method.invoke(this, operateParam,operateObj);
		return integrateObj;
	}
	
	public int subStringToInt(String operateParam,String operateObj){
		if(StringUtils.isBlank(operateObj)){
			return 0;
		}else{
			// Only the text before the first ';' is read as a length: with "3" and "123456" the
			// result is 123. The length must not exceed operateObj's length.
			String param = operateParam.split(";")[0];
			int length = Integer.parseInt(param);
			return Integer.parseInt(operateObj.substring(0, length));
		}
	}
	/**
	 * Returns 1 for a blank or null value and 0 otherwise; operateParam is not read.
	 */
	public int judgeAuditStatus(String operateParam,String operateObj){
		if(StringUtils.isBlank(operateObj)){
			return 1;
		}else{
			return 0;
		}
	}
	
	/**
	 * Matching is on exact class names, so subclasses such as java.sql.Timestamp fall through, and
	 * any pair not listed returns object unchanged. object must not be null.
	 */
	public static Object convertDateType(Object object,Class toType)throws Exception {
		if(object.getClass().getName().equals("java.lang.String")){
			if(toType.getName().equals("java.math.BigDecimal")){
				return new BigDecimal((String)object);
			}else if(toType.getName().equals("java.util.Date")){
				// TIME_FORMAT is only the last resort; stringToDate first tries the patterns in
				// dateFormats.
				return stringToDate((String)object,TIME_FORMAT);
			}else if(toType.getName().equals("java.lang.Integer")){
				return Integer.parseInt((String)object);
			}
		}else if(object.getClass().getName().equals("java.util.Date")){
			if(toType.getName().equals("java.lang.String")){
				return dateToString((Date)object,TIME_FORMAT);
			}
		}else if(object.getClass().getName().equals("java.lang.Integer")){
			if(toType.getName().equals("java.lang.String")){
				return object.toString();
			}
		}else if(object.getClass().getName().equals("java.math.BigDecimal")){
			if(toType.getName().equals("java.lang.String")){
				return object.toString();
			}
		}
		return object;
	}
	/**
	 * Type codes are case-sensitive; a blank code or an unlisted pair returns object unchanged.
	 */
	public static Object convertDateType(Object object,String toType)throws Exception {
		if(StringUtils.isBlank(toType)){
			return object;
		}
		if(object.getClass().getName().equals("java.lang.String")){
			if(toType.equals("DECIMAL")){
				return new BigDecimal((String)object);
			}else if(toType.equals("DATE")){
				return stringToDate((String)object,DATE_FORMAT);
			}else if(toType.equals("TIME")){
				return stringToDate((String)object,TIME_FORMAT);
			}else if(toType.equals("INTEGER")){
				return Integer.parseInt((String)object);
			}else if(toType.equals("DATESTRING")){
				// DATESTRING on a String reformats it to yyyy-MM-dd, or returns it as is when no
				// pattern parses it.
				return dateToString((String)object,DATE_FORMAT);
			}
		}else if(object.getClass().getName().equals("java.util.Date")){
			if(toType.equals("STRING")){
				return dateToString((Date)object,TIME_FORMAT);
			}else if(toType.equals("DATESTRING")){
				return dateToString((Date)object,DATE_FORMAT);
			}
		}else if(object.getClass().getName().equals("java.lang.Integer")){
			if(toType.equals("STRING")){
				return object.toString();
			}
		}else if(object.getClass().getName().equals("java.math.BigDecimal")){
			if(toType.equals("STRING")){
				return object.toString();
			}
		}else if(object.getClass().getName().equals("java.lang.Long")) { //convert Long to String
			if(toType.equals("STRING")){
				return object.toString();
			}
		}
		return object;
	}
	public Object getSystemDateFormat(Object object,String toType) {
		if(StringUtils.isBlank(toType)){
			return object;
		}
		if(object.getClass().getName().equals("java.lang.String")){
			if(toType.equals("Date") || toType.equals("Datetime") || toType.equals("DateString")){
			}else if(toType.equals("datetimeString")){
			}else{
			}
		}
		return object;
	}
	
	/**
	 * Input with no space uses date-only patterns, input with spaces the full ones; the first
	 * pattern that parses wins, and dateFormat is tried last, its ParseException propagating if it
	 * fails too.
	 */
	public static Date stringToDate(String dateStr,final String dateFormat)throws Exception{
		SimpleDateFormat toSdf = new SimpleDateFormat(dateFormat);
		Date date = null;
		String format = "";
		for(int i=0; i<dateFormats.length; i++){
			if(dateStr.split(" ").length == 1){
				format = dateFormats[i].split(" ")[0];
			}else{
				format = dateFormats[i];
			}
			SimpleDateFormat fromSdf = new SimpleDateFormat(format);
			try{
				date = fromSdf.parse(dateStr);
				return date;
			}catch(ParseException e){
				continue;
			}
		}
		return toSdf.parse(dateStr);
	}
	/**
	 * Blank or null input gives null; otherwise only yyyy-MM-dd is accepted, with no fallback
	 * patterns.
	 */
	public static Date stringToDate(String dateStr)throws Exception{
		if(StringUtils.isBlank(dateStr)){
			return null;
		}
		SimpleDateFormat toSdf = new SimpleDateFormat("yyyy-MM-dd");
		return toSdf.parse(dateStr);
	}
	public static Date stringToDateTime(String dateStr)throws Exception{
		if(StringUtils.isBlank(dateStr)){
			return null;
		}
		SimpleDateFormat toSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return toSdf.parse(dateStr);
	}
	
	public static String dateToString(Date dateParam,final String dateFormat){
		SimpleDateFormat toSdf = new SimpleDateFormat(dateFormat);
		return toSdf.format(dateParam);
	}
	/**
	 * Same pattern search as stringToDate, but the parsed date is reformatted with dateFormat, and
	 * unparseable input is returned unchanged rather than throwing.
	 */
	public static String dateToString(String dateStr,final String dateFormat) throws Exception {
		SimpleDateFormat toSdf = new SimpleDateFormat(dateFormat);
		Date date = null;
		String returnStr = "";
		String format = "";
		for(int i=0; i<dateFormats.length; i++){
			if(dateStr.split(" ").length == 1){
				format = dateFormats[i].split(" ")[0];
			}else{
				format = dateFormats[i];
			}
			SimpleDateFormat fromSdf = new SimpleDateFormat(format);
			try{
				date = fromSdf.parse(dateStr);
				returnStr = toSdf.format(date);
				return returnStr;
			}catch(ParseException e){
				continue;
			}
		}
		return dateStr;
	}
	/**
	 * A blank value is returned as is, so null, "" or whitespace-only text passes through
	 * untrimmed.
	 */
	public static String trimString(String var) {
		if(StringUtils.isBlank(var)){
			return var;
		}else{
			return var.trim();
		}
	}
	public static String trimString(String var,String defaultValue) {
		if(StringUtils.isBlank(var)){
			return defaultValue;
		}else{
			return var.trim();
		}
	}
	/**
	 * defaultValue2 is used when both var and defaultValue1 are blank, even if it is blank itself.
	 */
	public static String trimString(String var,String defaultValue1,String defaultValue2) {
		String returnStr;
		if(StringUtils.isBlank(var)){
			if(StringUtils.isBlank(defaultValue1)){
				returnStr = defaultValue2;
			}else{
				returnStr = defaultValue1;
			}
		}else{
			returnStr = var.trim();
		}
		return returnStr;
	}
	
	public static BigDecimal trimStringToBigDecimal(String var,BigDecimal defaultValue) {
		if(StringUtils.isBlank(var)){
			return defaultValue;
		}else{
			// Text that is not a number after trimming makes the BigDecimal constructor throw
			// NumberFormatException.
			return new BigDecimal(var.trim());
		}
	}
	public static String bigDecimalToString(BigDecimal var, String defaultValue) {
		if(var == null){
			return defaultValue;
		}else{
			return var.toString();
		}
	}
}
