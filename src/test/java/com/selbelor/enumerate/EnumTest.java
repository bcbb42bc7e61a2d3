/*
 * Checks how front-end language codes map to Locales and to system LanguageEnum values. It also
 * checks the stored values and descriptions of a few other enums.
 */
package com.selbelor.enumerate;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class EnumTest {

	@Test
	public void frontEndLanguageCodesMapToLocalesAndLanguages() {
		assertEquals(Locale.SIMPLIFIED_CHINESE, LanguageMapEnum.FrontToLocaleMap.getLanguage("zh"));
		assertEquals(Locale.TRADITIONAL_CHINESE, LanguageMapEnum.FrontToLocaleMap.getLanguage("zh_tw"));
		assertEquals(new Locale("ara"), LanguageMapEnum.FrontToLocaleMap.getLanguage("ara"));
		// The upper-case "ZH_CN" gets the English default, just like the unknown "xx" below. So
		// lookup matches the exact string and falls back to English.
		assertEquals(Locale.ENGLISH, LanguageMapEnum.FrontToLocaleMap.getLanguage("ZH_CN"));
		assertEquals(LanguageEnum.CN_TW, LanguageMapEnum.FrontToSystemMap.getLanguage("cht"));
		assertEquals(LanguageEnum.GERMAN, LanguageMapEnum.FrontToSystemMap.getLanguage("de"));
		assertEquals(LanguageEnum.EN, LanguageMapEnum.FrontToSystemMap.getLanguage("xx"));
		// A round trip: each system language's own value must map back to a language with the same
		// value. So every LanguageEnum value is also accepted as a front-end code.
		for (LanguageEnum language : LanguageEnum.values()) {
			LanguageEnum mapped = (LanguageEnum) LanguageMapEnum.FrontToSystemMap.getLanguage(language.getValue());
			assertEquals(language.getValue(), mapped.getValue());
		}
	}

	@Test
	public void descriptionsAndCodes() {
		// The static lookup returns a different text than the constant's own getDesc(). For an
		// unknown code such as "Other", it returns the code itself.
		assertEquals("自定义SAP", IntegrationTypeEnum.getDesc("SAP"));
		assertEquals("SAP", IntegrationTypeEnum.SAP.getDesc());
		assertEquals("Other", IntegrationTypeEnum.getDesc("Other"));
		assertEquals("200", ResponseCodeEnum.SUCCESS.getValue());
		assertEquals("friends_req_message", MessageChannelEnum.FRIENDS_REQ_MESSAGE_CHANNEL.getValue());
	}
}
