/*
 * Turns emoji codes in message text into inline images. A regex scans the text, and each code with
 * a matching drawable gets an ImageSpan over it.
 */
package com.zalvarex.app.module.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文字转换：消息中的表情编码（6个字符，如 \ue056）显示为同名图片（drawable "ue056"）
 */
public class FaceTextUtils {

	/**
	 * Matches a literal backslash, then "ue", then three hex digits, six characters in all. The
	 * double escaping yields one backslash in the regex.
	 */
	private static final Pattern FACE_PATTERN = Pattern.compile("\\\\ue[0-9a-fA-F]{3}");

	/**
	 * 把表情编码换成图片，其余文字不变；没有对应图片的编码按原文显示
	 */
	public static SpannableString toSpannableString(Context context, String text) {
		if (text == null) {
			text = "";
		}
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = FACE_PATTERN.matcher(text);
		// 20 dp in pixels, for example 40 px at density 2.0. Every icon is drawn square at this
		// size.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		while (matcher.find()) {
			int resId = context.getResources().getIdentifier(
					matcher.group().substring(1).toLowerCase(), "drawable",
					context.getPackageName());
			if (resId != 0) {
				Drawable drawable = context.getResources().getDrawable(resId);
				drawable.setBounds(0, 0, size, size);
				// Exclusive on both sides, so text typed right next to the code is not covered by
				// the image.
				spannable.setSpan(new ImageSpan(drawable), matcher.start(),
						matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
