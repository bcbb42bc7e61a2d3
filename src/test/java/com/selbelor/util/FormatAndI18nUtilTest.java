/*
 * Plain unit tests with no server. They cover date and number formatting, value conversions for
 * interfaces, time-zone and currency helpers, and pinyin conversion.
 */
package com.selbelor.util;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class FormatAndI18nUtilTest {

	@Test
	public void dateAndNumberFormats() throws Exception {
		Date date = DataFormatUtil.parseStringtoDateTime("2024-03-05 10:20:30");
		assertEquals("2024-03-05 10:20:30", DataFormatUtil.parseDateTimeString(date));
		assertEquals("20240305102030", DataFormatUtil.parseDateTimeString2(date));
		assertEquals("2024-03", DataFormatUtil.parseDateStringYM(date));
		assertEquals(1, DataFormatUtil.compareDate(DataFormatUtil.parseStringtoDate("2024-03-07"), date, "d"));
		// 54363.844 gives "54363": the fraction is dropped rather than rounded up to 54364.
		assertEquals("54363", DataFormatUtil.parseFloat(54363.844f));
		assertEquals("2024-03-06", DataFormatUtil.dateAddOne("2024-03-05"));
		// the weeks before one in early January fall in December; a sixth week counts as the fifth
		assertEquals("1_1;12_5;12_4;12_3", DataFormatUtil.getMonthAndWeek(DataFormatUtil.parseStringtoDate("2025-01-02")));
		// Four month_week pairs, newest first: the week of the date, then the three weeks before
		// it.
		assertEquals("3_5;3_4;3_3;3_2", DataFormatUtil.getMonthAndWeek(DataFormatUtil.parseStringtoDate("2025-03-31")));
	}

	@Test
	public void interfaceConversions() throws Exception {
		// The scale of "1.50" is kept; BigDecimal.equals would fail against 1.5.
		assertEquals(new BigDecimal("1.50"), IntefaceUtil.convertDateType("1.50", BigDecimal.class));
		assertEquals(7, IntefaceUtil.convertDateType("7", "INTEGER"));
		// "DATESTRING" reads "yyyyMMdd HHmmss", drops the time and writes "yyyy-MM-dd".
		assertEquals("2015-12-01", IntefaceUtil.convertDateType("20151201 101010", "DATESTRING"));
		// With "4;x", the first four characters of "20240012" give 2024.
		assertEquals(2024, new IntefaceUtil().executeOperate("subStringToInt", "4;x", "20240012"));
		// A blank value gives status 1.
		assertEquals(1, new IntefaceUtil().executeOperate("judgeAuditStatus", "", " "));
	}

	@Test
	public void zonesConversionAndCurrency() {
		// 19800000 ms is 5.5 hours, which gives "+5:30". -18000000 ms is -5 hours, which gives
		// "-5:00".
		assertEquals("UTC+5:30", I18nUtil.appendZoneSuffix(19800000));
		assertEquals("UTC-5:00", I18nUtil.appendZoneSuffix(-18000000));
		assertEquals("UTC+8:00", I18nUtil.zoneListMap.get("Asia/Shanghai"));
		// Shanghai is UTC+8, so 15:30 there is 07:30 UTC.
		assertEquals("2013-08-06 07:30:00", I18nUtil.timeConvert("2013-08-06 15:30:00", "Asia/Shanghai", "UTC"));
		// Input without a time part does not parse and gives an empty string.
		assertEquals("", I18nUtil.timeConvert("2013-08-06", "Asia/Shanghai", "UTC"));
		assertEquals("CNY", I18nUtil.getCurrency(Locale.CHINA));
		// With 8, "23:10:20" is read as UTC+8 and becomes 15:10:20Z. With 20, the time stays at
		// 23:10:20Z.
		assertEquals(Instant.parse("2015-12-01T15:10:20Z").toEpochMilli(), I18nUtil.getFormatedDateString(8, "2015-12-01 23:10:20").getTime());
		assertEquals(Instant.parse("2015-12-01T23:10:20Z").toEpochMilli(), I18nUtil.getFormatedDateString(20, "2015-12-01 23:10:20").getTime());
	}

	@Test
	public void pinyin() {
		assertEquals("zhongguo", HanyuPinyinHelper.getPinYinLowNoTone("中国"));
		// A tone digit follows each syllable. Note that "女" is spelled "nv".
		assertEquals("ZHONG1GUO2", HanyuPinyinHelper.getPinYinUpHasTone("中国"));
		assertEquals("nv3", HanyuPinyinHelper.getPinYinLowHasTone("女"));
		assertEquals("J1T1", HanyuPinyinHelper.getFirstLettersUpHasTone("今天"));
		// Non-Chinese characters such as "1" are copied through. In getFirstLetter a leading space
		// is skipped, while "-a" gives an empty string.
		assertEquals("jt1", HanyuPinyinHelper.getFirstLettersLowNoTone("今天1"));
		assertEquals("Z", HanyuPinyinHelper.getFirstLetter(" 中"));
		assertEquals("", HanyuPinyinHelper.getFirstLetter("-a"));
	}
}
