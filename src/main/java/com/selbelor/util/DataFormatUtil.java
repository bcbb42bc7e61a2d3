/*
 * Converts between Date values and fixed-pattern strings and does simple calendar arithmetic. Each
 * method builds its own SimpleDateFormat or Calendar per call, so no formatter state is shared
 * between threads. All of them use the JVM default time zone and locale. Some parsers print a
 * ParseException and return null, while others declare it and throw.
 */
package com.selbelor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/*
 * 日期与数值格式化工具
 */
public class DataFormatUtil {
	
	
	/**
	 * Compact 14-digit form, e.g. 2017-05-03 14:07:09 becomes "20170503140709".
	 */
	public static String parseDateTimeString2(Date date){
		SimpleDateFormat dateformat=new SimpleDateFormat("yyyyMMddHHmmss");//小写的mm表示的是分钟
		String dateTime= dateformat.format(date);
		return dateTime;
	}
	
	public static String parseDateTimeString(Date date){
		SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//小写的mm表示的是分钟
		String dateTime= dateformat.format(date);
		return dateTime;
	}
	
	
	public static String parseDateStringYM(Date date){
		SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM");
		String dateTime= dateformat.format(date);
		return dateTime;
	}
	
	
	public static String parseDateString(Date date){
		SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd");
		String dateTime= dateformat.format(date);
		return dateTime;
	}
	/**
	 * 去除浮点类型后面的 .000
	 * @param value
	 * @return
	 */
	public static String parseFloat(Float value) {
		// longValue truncates toward zero rather than rounding: 54363.844f gives "54363" and -2.9f
		// gives "-2".
		Long num = value.longValue();
		String result = String.valueOf(num);
		return result;
	}
	
	/**
	 * On unparseable input the stack trace is printed and null is returned, so callers must check
	 * for null.
	 */
	public static Date parseStringtoDateTime(String value){
		SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date=null;
		try {
			date = dateformat.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	public static Date parseStringtoDate(String value){
		SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd");
		Date date=null;
		try {
			date = dateformat.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	
	/** 
     * 比较两个日期的差值 
     *  
     * @param newDate
     *            总是新的
     * @param oldDate
     *            总是旧的
     * @param type
     *            d表示天，h表示小时，m表示分钟，s表示秒
     * @return long 差的单位由type决定，其他type返回毫秒
     */  
    public static long compareDate(Date newDate, Date oldDate, String type)  
    { 
        // Negative when oldDate is later; the unit divisions below truncate toward zero, e.g. a
        // 36-hour difference with "d" gives 1.
        long diff = newDate.getTime() - oldDate.getTime();  
        // A null type throws NullPointerException; an unrecognised type falls through and returns
        // raw milliseconds.
        if (type.equals("d"))  
        {  
            long day = diff / (1000 * 60 * 60 * 24);  
            return day;  
        }  else if (type.equals("h"))  
        {  
            long h = diff / (1000 * 60 * 60) ;  
            return h;  
        }  else if (type.equals("m"))  
        {  
            long m = diff / (1000 * 60) ;  
            return m;  
        } else if (type.equals("s"))  
        {  
            long s = diff / (1000) ;  
            return s;  
        }  
  
        return diff;  
    }  
	
	
	/**
	 * 根据 一个 字符项日期 获取
	 * 获得 这是本月的第几周
	 * @param dateStr 2017-01-01
	 * @return
	 */
	public static int getWeek(String dateStr)throws Exception{
	 	// Throws ParseException for text not in yyyy-MM-dd form.
	 	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
	 	 Date date = sdf.parse(dateStr);
	 	 Calendar calendar = Calendar.getInstance(); 
	 	 calendar.setTime(date);
	 	 //获得 这是本月的第几周
	 	 int week = calendar.get(Calendar.WEEK_OF_MONTH);
		return week;
	}
	
	/**获得 这是本周的第几天
	 * 
	 * @param dateStr 2017-01-01
	 * @return   2 (返回 本周第 2 天  )
	 * @throws Exception
	 */
	public static int getDayForWeek(String dateStr)throws Exception{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
	 	 Date date = sdf.parse(dateStr);
	 	 Calendar calendar = Calendar.getInstance(); 
	 	 calendar.setTime(date);
	 	 //获得 这是本周的第几天
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		return day;
	}
	
	
	/** 以 2017-05 格式日期为例 
     *  当前日期减去一个月得到另一个日期 
     * @param datetime 
     * @return 
     */  
    public static String minusMonth(String datetime) {  
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");  
    	Date date=null;
		try {
			date = sdf.parse(datetime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        Calendar cl = Calendar.getInstance();  

        cl.setTime(date);  

        // Calendar carries into the year, so "2017-01" becomes "2016-12".
        cl.add(Calendar.MONTH, -1);  

        date = cl.getTime();  

        return  sdf.format(date);
    } 
	
	
	/**
	 * Returns four month_week labels, from the given date's week back three weeks, borrowing weeks
	 * 5, 4 and 3 of the previous month when needed. For example, a date in week 2 of May gives
	 * "5_2;5_1;4_5;4_4". If the locale makes the first days of a month week 0, no branch matches
	 * and the result stays empty.
	 */
	public static String getMonthAndWeek(Date date){
		String result="";
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int month = calendar.get(Calendar.MONTH)+1;
		//获得 这是本月的第几周
		int week = calendar.get(Calendar.WEEK_OF_MONTH);
		// 一月的上月为十二月
		int lastMonth = month == 1 ? 12 : month - 1;
		if(week==1){
			result = month + "_1;" + lastMonth + "_5;" + lastMonth + "_4;" + lastMonth + "_3";
		}else if(week ==2){
			result = month + "_2;" + month + "_1;" + lastMonth + "_5;" + lastMonth + "_4";
		}else if(week ==3){
			result = month + "_3;" + month + "_2;" + month + "_1;" + lastMonth + "_5";
		}else if(week ==4){
			result = month + "_4;" + month + "_3;" + month + "_2;" + month + "_1";
		}else if(week>=5){
			// 第六周并入第五周，与下月所记上月末周一致
			result = month + "_5;" + month + "_4;" + month + "_3;" + month + "_2";
		}
		return result;
	}
	
	/**
	 * 获得当前的月份   格式 MM
	 * @return
	 */
	public static String getNowMonth(){
		// Two-digit month of the current clock, e.g. "05" for May.
		SimpleDateFormat formatter = new SimpleDateFormat("MM");
		Date date = new Date();//获得当前时间
		 String thisDate = formatter.format(date);
		return thisDate;
	}
	
	/**
	 * 获得当前的月份   格式 2017-05 
	 * @return
	 */
	public static String getNowYearMonth(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
		Date date = new Date();//获得当前时间
		 String thisDate = formatter.format(date);
		return thisDate;
	}
	
	/**
	 * 日期 + 1天
	 * @param dateStr 需是  yyyy-MM-dd 格式
	 * @return
	 * @throws ParseException 
	 */
	public static String dateAddOne(String dateStr) throws ParseException{
		// Blank or null input returns null instead of throwing.
		if(StringUtils.isNotBlank(dateStr)){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = format.parse(dateStr);
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(date);
			// Calendar carries into month and year, e.g. "2017-12-31" becomes "2018-01-01".
			calendar.add(Calendar.DATE,1);  //设置为后一天
			String str = format.format(calendar.getTime());
			return str;
		}
		
		return null;
	}
	
	/**
	 * Manual demo that prints sample outputs; the first parseDateString result is discarded.
	 */
	public static void main(String[] args) {
		Date date = new Date();
		DataFormatUtil.parseDateString(date);
		try {
			System.out.println(DataFormatUtil.getNowMonth()+"--");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// substring(2) drops the two century digits, leaving a 12-digit yyMMddHHmmss string.
		System.out.println(DataFormatUtil.parseDateTimeString2(new Date()).substring(2, DataFormatUtil.parseDateTimeString2(new Date()).length())+"---");
		System.out.println(DataFormatUtil.parseDateString(date));
		System.out.println(DataFormatUtil.parseDateTimeString(date));
		System.out.println(DataFormatUtil.parseFloat((float)54363.844));
	}
	
}
