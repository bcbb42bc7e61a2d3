/*
 * Converts a language string sent by the front end into either a java.util.Locale or a
 * LanguageEnum constant, depending on which of the two constants is used. Both constants switch on
 * the same set of strings, so a string added to one should be added to the other to keep them in
 * step. Each falls back to English for any unmatched string.
 */
package com.selbelor.enumerate;

import java.util.Locale;

public enum LanguageMapEnum {
	/**
	 * 前端上送字符串与系统使用Locale之间的映射
	 */
	FrontToLocaleMap {
		// Matching is exact and case-sensitive: "zh" and "zh_cn" both give
		// Locale.SIMPLIFIED_CHINESE, while "ZH_CN" falls through to Locale.ENGLISH. A null
		// argument makes the switch throw NullPointerException.
		@Override
		public Locale getLanguage(String language) {
			switch (language) {
			case "zh":
				return Locale.SIMPLIFIED_CHINESE;
			case "zh_cn":
			    return Locale.SIMPLIFIED_CHINESE;
			case "cht":
				return Locale.TRADITIONAL_CHINESE;
			case "zh_tw":
				return Locale.TRADITIONAL_CHINESE;
			case "en":
				return Locale.ENGLISH;
			case "vie":
				// Codes with no Locale constant build a Locale from the string as given, so "vie"
				// yields a Locale whose language is "vie".
				return new Locale("vie");
			case "yue":
				return new Locale("yue");
			case "jp":
				return Locale.JAPANESE;
			case "kor":
				return Locale.KOREAN;
			case "fra":
				// Unlike the other cases, "fra" maps to Locale.FRANCE, which also sets the country
				// to FR.
				return Locale.FRANCE;
			case "spa":
				return new Locale("spa");
			case "th":
				return new Locale("th");
			case "ara":
				return new Locale("ara");
			case "ru":
				return new Locale("ru");
			case "pt":
				return new Locale("pt");
			case "it":
				return Locale.ITALIAN;
			case "el":
				return new Locale("el");
			case "nl":
				return new Locale("nl");
			case "pl":
				return new Locale("pl");
			case "bul":
				return new Locale("bul");
			case "est":
				return new Locale("est");
		    case "dan":
			    return new Locale("dan");
		    case "fin":
			    return new Locale("fin");
		    case "cs":
				return new Locale("cs");
		    case "rom":
				return new Locale("rom");
		    case "slo":
				return new Locale("slo");
		    case "swe":
				return new Locale("swe");
		    case "hu":
				return new Locale("hu");
		    case "de":
		    	return Locale.GERMAN;
			default:
				return Locale.ENGLISH;
			}
		}
	},
	/**
	 * 前端上送字符串与系统使用枚举LanguageEnum之间的映射
	 */
	FrontToSystemMap {
		// Returns the constant whose value matches: "cht" and "zh_tw" both give CN_TW, and an
		// unknown string such as "xx" gives EN.
		@Override
		public LanguageEnum getLanguage(String language) {
			switch (language) {
			case "zh":
				return LanguageEnum.CN;
			case "zh_cn":
			    return LanguageEnum.CN;
			case "cht":
				return LanguageEnum.CN_TW;
			case "zh_tw":
				return LanguageEnum.CN_TW;
			case "en":
				return LanguageEnum.EN;
			case "vie":
				return LanguageEnum.VIETNAMESE;
			case "yue":
				return LanguageEnum.YUE;
			case "jp":
				return LanguageEnum.JAPANESE;
			case "kor":
				return LanguageEnum.KOREAN;
			case "fra":
				return LanguageEnum.FRENCH;
			case "spa":
				return LanguageEnum.SPANISH;
			case "th":
				return LanguageEnum.THAI;
			case "ara":
				return LanguageEnum.ARABIC;
			case "ru":
				return LanguageEnum.RUSSIAN;
			case "pt":
				return LanguageEnum.PORTUAUESE;
			case "it":
				return LanguageEnum.ITALIAN;
			case "el":
				return LanguageEnum.GREEK;
			case "nl":
				return LanguageEnum.DUTCH;
			case "pl":
				return LanguageEnum.POLISH;
			case "bul":
				return LanguageEnum.BULGARIAN;
			case "est":
				return LanguageEnum.Estonian;
			case "dan":
				return LanguageEnum.DANISH;
			case "fin":
				return LanguageEnum.FINNISH;
			case "cs":
				return LanguageEnum.CZECH;
			case "rom":
				return LanguageEnum.ROMANIA;
			case "slo":
				return LanguageEnum.SLOVENIA;
			case "swe":
				return LanguageEnum.SWEDISH;
			case "hu":
				return LanguageEnum.HUNGARIAN;
			case "de":
				return LanguageEnum.GERMAN;
			default:
				return LanguageEnum.EN;
			}
		}
	};

	/**
	 * Declared as returning Object, so a caller going through a LanguageMapEnum reference must
	 * cast the result to Locale or LanguageEnum itself.
	 */
	public abstract Object getLanguage(String language);
}
