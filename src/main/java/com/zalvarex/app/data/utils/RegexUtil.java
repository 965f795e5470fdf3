/*
 * Input validators built on String.matches, which must match the whole string, so "" fails every
 * pattern. Also adds a watcher that cuts an EditText down to two decimals.
 */
package com.zalvarex.app.data.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入格式校验。null 与 "" 均不合格。
 */
public class RegexUtil {

	/** 纯数字（版本号等） */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("\\d+");
	}

	/** 11位手机号码 */
	public static boolean isMobileNO(String mobiles) {
		// "13812345678" passes. "12812345678" fails on the second digit, and a 12-digit number
		// fails on length.
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	/** 价格、金额：整数或小数，如 "12"、"0.5" */
	public static boolean isTrueNumber(String str) {
		return str != null && str.matches("\\d+(\\.\\d+)?");
	}

	/** 积分数额：整数或最多两位小数 */
	public static boolean isRightIntegal(String str) {
		// "3.25" passes, while "3.255" and "3." fail.
		return str != null && str.matches("\\d+(\\.\\d{1,2})?");
	}

	/** 全部为汉字 */
	public static boolean isChinese(String str) {
		return str != null && str.matches("[\\u4e00-\\u9fa5]+");
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 限制输入框小数点后最多两位 */
	public static void setPricePoint(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int dot = s.toString().indexOf('.');
				if (dot >= 0 && s.length() - dot - 1 > 2) {
					// For "12.3456", dot is 2 and four digits follow, so characters 5 to 7 are
					// deleted, leaving "12.34". The delete fires this callback again, which then
					// finds only two digits and stops.
					s.delete(dot + 3, s.length());
				}
			}
		});
	}
}
