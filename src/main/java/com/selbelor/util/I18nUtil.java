/*
 * Provides time-zone and locale helpers: listing every zone ID with its raw UTC offset, converting
 * a wall-clock time between zones, building a Date from a time string at an hour offset, reading a
 * locale's currency code and fetching IP location text over HTTP. getZoneList formats each offset
 * through appendZoneSuffix. The static initializer runs getZoneList once when the class loads to
 * fill the public zoneListMap, so first use of the class also prints every zone to standard
 * output.
 */
package com.selbelor.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * 与国际化、国际显示相关的公用方法函数类
 */
public class I18nUtil {
	
	//存储时区名称和时区值对应关系的MAP
	public static Map<String, String> zoneListMap = new HashMap<String, String>();
	
	static {
		zoneListMap.putAll(getZoneList());
	}

	public static void main(String[] args) {
		System.out.println("默认时区：" + getLocalTimeId());
		System.out.println("时区列表：" + getZoneList());
		
		String sourceTime = "2013-08-06 15:30:00";
		String sourceId = "Asia/Shanghai";
		String targetId = "Asia/Dili";
		String targetTime = timeConvert(sourceTime, sourceId, targetId);
		System.out.println("原来为：" + sourceTime);
		System.out.println("转换为：" + targetTime);
		
		System.out.println("货币" + getCurrency(Locale.CHINA));
		
		/*** Test getFormatedDateString***/
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM, Locale.CHINA);
		DateFormat df2 = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM, Locale.FRANCE);
		
		
		System.out.println(df.format(getFormatedDateString(9, "2015-12-01 23:10:20")));
		System.out.println(df2.format(getFormatedDateString(8, "2015-12-01 23:10:20")));
	}
	
	/**
	 * 获取服务器机器时区,必须是时区id
	 * @return 时区Id
	 */
	public static String getLocalTimeId(){
		TimeZone defaultTimeZone = TimeZone.getDefault();
		final String sourceId = defaultTimeZone.getID();
		return sourceId;
	}
	
	/**
	 * Lists the time zones and their offsets.
	 * @return Map<String, String> Map<时区Id, 时区偏移>
	 */
	public static Map<String, String> getZoneList() {
		String[] zoneIds = TimeZone.getAvailableIDs();
		final int length = zoneIds.length;
		TimeZone timeZone = null;
		// 650 is only an initial capacity; the map grows if the platform reports more IDs.
		Map<String, String> map = new HashMap<String, String>(650);
		long offset = 0;
		String diplayOffset = "";
		for (int i = 0; i < length; i++) {
			timeZone =TimeZone.getTimeZone(zoneIds[i]);
			// The raw offset ignores daylight saving, so each zone is listed with its standard
			// offset all year.
			offset = timeZone.getRawOffset();
			diplayOffset = appendZoneSuffix(offset);
            map.put(zoneIds[i],diplayOffset);
            System.out.println(zoneIds[i] + "=" + diplayOffset);
		}
		return map;
	}

	/**
	 * Converts a millisecond offset to the time-zone hour-minute format, e.g. UTC+8:00
	 */
	public static String appendZoneSuffix(long offset) {
		// Integer division truncates toward zero, so hour keeps the sign and decimals holds the
		// signed leftover milliseconds.
		long hour = offset/3600000;
		double decimals = offset%3600000;
		// The leftover hour fraction is turned into minutes and divided by 100 so the minutes
		// become the first two decimal digits: 19800000 ms (5.5 h) gives hour 5 and 0.3, which the
		// steps below turn into UTC+5:30.
		double decimalsZone = decimals / 3600000 *60 /100;
		String sAdd = "";
		if(hour>=0){
			sAdd = "+";
		}else{
			sAdd = "-";
		}
		
		hour = hour>0 ? hour : -hour;
		String sHour = hour + "";
		
		decimalsZone = decimalsZone < 0 ? -decimalsZone : decimalsZone;
		String sDecimalsZone = decimalsZone + "";
		// Dropping the leading "0." leaves the minute digits; one digit is padded (0.3 to 30, 0.0
		// to 00) and longer tails are cut to two (0.45 to 45).
		sDecimalsZone = sDecimalsZone.substring(2); 
		if(sDecimalsZone.length()==1){
			sDecimalsZone += '0';
		}
		else if(sDecimalsZone.length()>=3){
			sDecimalsZone = sDecimalsZone.substring(0,2);
		}
		return "UTC" + sAdd + sHour + ':' + sDecimalsZone; 
	}
	/**
	 * 根据时区偏移和一个带时区的时间字符串 转换为 当前时区的Date日期
	 * @param timeZoneOffset 时区偏移(小时)
	 * @param dateStr 2015-12-01 23:10:20
	 * @return
	 */
	public static Date getFormatedDateString(int timeZoneOffset, String dateStr) {
		//如果时区偏移在不可接受范围内，设置为0时区
		if(timeZoneOffset > 13 || timeZoneOffset < -12) {
			timeZoneOffset = 0;
		}
		//根据时区偏移获得可能的时区名称
		String[] ids = TimeZone.getAvailableIDs(timeZoneOffset * 60 * 60 * 1000);

		TimeZone timeZone;
		// 如果ids大小为0,则表明参数有问题，应该设置为默认时区
		if (ids.length == 0) {
			timeZone = TimeZone.getDefault();
		} else {
			//得到当前带有偏移的时区，从当前时区得到的时间是多去偏移的时间，可以根据与当前时差的转换得到加去偏移的当前时区时间
			timeZone = new SimpleTimeZone(timeZoneOffset * 60 * 60 * 1000, ids[0]);
		}
		//通过默认的格式进行格式化，timeZone 存储者当前时区信息
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		// This formatter reads dateStr as wall-clock time at the chosen offset, so 23:10:20 at
		// offset 8 becomes the instant 15:10:20 UTC; the SimpleTimeZone carries no daylight rules
		// and ids[0] only labels it.
		sdf.setTimeZone(timeZone);
		// If parsing fails the stack trace is printed and the current time is returned instead.
		Date d = new Date();
		try {
			d = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}
	/**
	 * @param sourceTime 以源时区为时区的时间 "yyyy-MM-dd HH:mm:ss" 2013-08-06 15:30:00
	 * @param sourceId
	 * @param targetId   目标时区ID "Asia/Shanghai" 通过方法 getZoneList() 获取
	 * @return 以目标时区为时区的时间 "yyyy-MM-dd HH:mm:ss" 
	 */
	public static String timeConvert(String sourceTime,String sourceId,String targetId) {
		// Any null or empty argument yields an empty string rather than an exception.
		if (sourceId == null || "".equals(sourceId) 
				|| targetId == null  || "".equals(targetId)
				|| sourceTime == null || "".equals(sourceTime)) {
			return "";
		}
		// 验证时间格式正确性
		final String reg = "^[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}$";
		// The pattern checks only digit layout, not ranges; SimpleDateFormat is lenient by
		// default, so a month of 13 rolls into the next year instead of failing.
		if(!sourceTime.matches(reg)){
			return "";
		}
		
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// An unrecognised zone ID makes TimeZone.getTimeZone return GMT, so a misspelt ID
			// still converts.
			TimeZone sourceTimeZone = TimeZone.getTimeZone(sourceId);
			df.setTimeZone(sourceTimeZone);
			final Date sourceDate = df.parse(sourceTime);
			TimeZone targetTimeZone = TimeZone.getTimeZone(targetId);
			// One formatter parses in the source zone and formats in the target zone, so the zone
			// must be switched between the two calls; 15:30:00 in a UTC+8 zone becomes 16:30:00
			// for a UTC+9 target.
			df.setTimeZone(targetTimeZone);
			final String targetTime = df.format(sourceDate);
			return targetTime;
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}


	public static String getCurrency(Locale locale){
		// The locale must carry a country or Currency.getInstance throws IllegalArgumentException;
		// Locale.CHINA gives CNY.
		Currency currency = Currency.getInstance(locale);
		return currency.getCurrencyCode();
	}
	/**
	 * 通过hostip.info接口按IP查询时区信息
	 */
	public static String getTimeZoneByIP(String ip) {
		HttpURLConnection conn = null;
		String result = "";
		try {
			// The ip value is appended to the query string as given.
			URL url = new URL("http://api.hostip.info/get_html.php?ip=" + ip + "&position=true");
			conn = (HttpURLConnection) url.openConnection();
			// Only the connect timeout is set; reads use the default.
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			conn.connect();
			// Any status other than 200 returns an empty string.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				System.out.println("网络错误异常！!!!");
				return "";
			}
			InputStream is = conn.getInputStream();
			BufferedReader bf = new BufferedReader(new InputStreamReader(is));
			StringBuilder content = new StringBuilder();
			String line;
			while ((line = bf.readLine()) != null) {
				System.out.println(line);
				// Lines are rejoined with '\n' and echoed to standard output; the raw body is
				// returned without extracting a zone.
				content.append(line).append('\n');
			}
			result = content.toString();
		} catch (Exception e) {
			// Any failure prints the stack trace and returns an empty string, since result is
			// assigned only after the whole body is read.
			e.printStackTrace();
		} finally {
			if (conn != null) {
				// disconnect runs on every path, including the early return.
				conn.disconnect();
			}
		}
		return result;
	}
}
