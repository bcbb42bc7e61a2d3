/*
 * Converts Chinese text to Hanyu Pinyin through the pinyin4j library, either as full syllables or
 * as one letter per character, in a chosen case and with or without tone numbers. The eight public
 * getPinYin and getFirstLetters variants each fix a case and tone type and delegate to getPinyin
 * or getFirstLetters. Those build a fresh output format per call and walk the trimmed input one
 * character at a time. Only characters from U+4E00 to U+9FA5 are converted and everything else is
 * copied through. getFirstLetter works alone and reads only the first character.
 */
package com.selbelor.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class HanyuPinyinHelper {   
	public static void main(String[] args) {   
         System.out.println(getFirstLettersLowHasTone("今天"));   //j1t1
         System.out.println(getFirstLettersLowNoTone("今天"));   //jt
         System.out.println(getFirstLettersUpHasTone("明天"));   //M2T1
     }  
	
	public static String getPinYinUpNoTone(String chinessStr) { 
         return getPinyin(chinessStr,HanyuPinyinCaseType.UPPERCASE,HanyuPinyinToneType.WITHOUT_TONE); //JINTIAN
     } 
	
	public static String getPinYinUpHasTone(String chinessStr) { 
        return getPinyin(chinessStr,HanyuPinyinCaseType.UPPERCASE,HanyuPinyinToneType.WITH_TONE_NUMBER); //JIN1TIAN1
    } 
	
	public static String getPinYinLowNoTone(String chinessStr) { 
        return getPinyin(chinessStr,HanyuPinyinCaseType.LOWERCASE,HanyuPinyinToneType.WITHOUT_TONE);  //jintian
    } 

	public static String getPinYinLowHasTone(String chinessStr) { 
        return getPinyin(chinessStr,HanyuPinyinCaseType.LOWERCASE,HanyuPinyinToneType.WITH_TONE_NUMBER); //jin1tian1
   } 

	public static String getFirstLettersUpNoTone(String ChineseLanguage) { 
		return getFirstLetters(ChineseLanguage,HanyuPinyinCaseType.UPPERCASE,HanyuPinyinToneType.WITHOUT_TONE); //JT
	} 
	
	public static String getFirstLettersUpHasTone(String ChineseLanguage) { 
		return getFirstLetters(ChineseLanguage,HanyuPinyinCaseType.UPPERCASE,HanyuPinyinToneType.WITH_TONE_NUMBER); //J1T1
	} 
	
	public static String getFirstLettersLowNoTone(String ChineseLanguage) { 
		return getFirstLetters(ChineseLanguage,HanyuPinyinCaseType.LOWERCASE,HanyuPinyinToneType.WITHOUT_TONE); //jt
	} 
	
	public static String getFirstLettersLowHasTone(String ChineseLanguage) { 
		return getFirstLetters(ChineseLanguage,HanyuPinyinCaseType.LOWERCASE,HanyuPinyinToneType.WITH_TONE_NUMBER); //j1t1
	} 

	/**
	 * Returns the uppercase, toneless initial of the first non-whitespace character: a Chinese
	 * character gives its pinyin initial (今 gives J), an ASCII digit or letter is returned without
	 * case change, and any other first character gives an empty string. The trimmed input must
	 * hold at least one character, since element 0 is read directly.
	 */
	public static String getFirstLetter(String ChineseLanguage){   
		char[] cl_chars = ChineseLanguage.trim().toCharArray();   
		String hanyupinyin = "";  
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();   
		defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);   
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);   
		try{   
			String charStr = String.valueOf(cl_chars[0]);
			if (charStr.matches("[\u4E00-\u9FA5]+")) {
				hanyupinyin += PinyinHelper.toHanyuPinyinStringArray(cl_chars[0], defaultFormat)[0].substring(0, 1);
			} else if (charStr.matches("[0-9]+")) {
				hanyupinyin += cl_chars[0];
			} else if (charStr.matches("[a-zA-Z]+")) {
				hanyupinyin += cl_chars[0];
			}   
		}catch(BadHanyuPinyinOutputFormatCombination e){   
			System.out.println("字符不能转成汉语拼音");   
		}
		return hanyupinyin;   
	}  
	
	
	private static String getPinyin(String ChineseLanguage,HanyuPinyinCaseType hanyuPinyinCaseType,HanyuPinyinToneType hanyuPinyinToneType){   
		// Trimming removes only outer whitespace; inner spaces and punctuation pass through, so "今
		// 天" becomes "jin tian" in lowercase toneless form.
		char[] cl_chars = ChineseLanguage.trim().toCharArray();   
		StringBuffer hanyupinyin = new StringBuffer();   
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();   
		defaultFormat.setCaseType(hanyuPinyinCaseType);   
		defaultFormat.setToneType(hanyuPinyinToneType);   
		// WITH_V writes ü as the letter v, so 绿 becomes lv4 with tone numbers.
		defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
		try{   
			for (int i = 0; i < cl_chars.length; i++) {
				//如果字符是中文 
				if (String.valueOf(cl_chars[i]).matches("[\u4E00-\u9FA5]+")) {
					// Element 0 is the first of possibly several readings, so a polyphonic
					// character always takes the same reading whatever its context.
					hanyupinyin.append(PinyinHelper.toHanyuPinyinStringArray(cl_chars[i], defaultFormat)[0]);	
				} else {
					hanyupinyin.append(cl_chars[i]);
				}
			}   
		}catch(BadHanyuPinyinOutputFormatCombination e){   
			// If conversion throws, the loop stops and the pinyin built so far is returned with
			// the rest of the input dropped.
			System.out.println("字符不能转成汉语拼音");   
		}    
		return hanyupinyin.toString();   
	}   
	
	private static String getFirstLetters(String ChineseLanguage,HanyuPinyinCaseType caseType,HanyuPinyinToneType hanyuPinyinToneType){    
		char[] cl_chars = ChineseLanguage.trim().toCharArray();   
		StringBuffer hanyupinyin = new StringBuffer();   
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();   
		defaultFormat.setCaseType(caseType);   
		defaultFormat.setToneType(hanyuPinyinToneType);     
		try{   
			for (int i = 0; i < cl_chars.length; i++) {
				String charStr = String.valueOf(cl_chars[i]);
				//如果字符是中文,则将中文转为汉语拼音  
				if (charStr.matches("[\u4E00-\u9FA5]+")) {
					
					// With tone numbers a syllable ends in its tone digit, so keeping its first
					// and last characters turns jin1 into j1 and tian1 into t1.
					if(hanyuPinyinToneType.getName().equals(HanyuPinyinToneType.WITH_TONE_NUMBER.getName())){
						String hanyuSingle = PinyinHelper.toHanyuPinyinStringArray(cl_chars[i], defaultFormat)[0];
						hanyupinyin.append(hanyuSingle.substring(0, 1)).append(hanyuSingle.substring(hanyuSingle.length()-1,hanyuSingle.length()));
					}else if(hanyuPinyinToneType.getName().equals(HanyuPinyinToneType.WITHOUT_TONE.getName())){
						// Without tones only the first letter is kept: jin gives j.
						hanyupinyin.append(PinyinHelper.toHanyuPinyinStringArray(cl_chars[i], defaultFormat)[0].substring(0, 1));
					}else{
						// Any other tone type also falls back to the first letter alone.
						hanyupinyin.append(PinyinHelper.toHanyuPinyinStringArray(cl_chars[i], defaultFormat)[0].substring(0, 1));
					}
				} else {
					// Copied characters keep their own case; the case type applies only to
					// converted syllables.
					hanyupinyin.append(cl_chars[i]);
				}
			}   
		}catch(BadHanyuPinyinOutputFormatCombination e){   
			System.out.println("字符不能转成汉语拼音");   
		}    
		return hanyupinyin.toString();   
	}  
}
