/*
 * Converts a string to pinyin character by character using pinyin4j. One shared output format is
 * configured once in a static block.
 */
package com.zalvarex.app.common.util.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音。每个汉字取第一个读音，小写、无声调、无分隔符，ü 写作 v；
 * 其他字符原样保留，例如 "王小2" 得到 "wangxiao2"。
 */
public class HanziToPinyin {

	/**
	 * The static block runs before any getPinYin call can use this format, and nothing changes it
	 * afterwards.
	 */
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * The input must not be null; an empty string gives "".
	 */
	public static String getPinYin(String input) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			String[] pinyins = null;
			try {
				// Returns null for characters that have no pinyin, and those characters are kept
				// as they are. A format exception is logged, and the character is kept too.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				// For a character with several readings, only the first one is used.
				sb.append(pinyins[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
