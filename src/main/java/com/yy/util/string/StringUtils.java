/*
 * Checks for empty text, and colors the first match of a keyword with a ForegroundColorSpan.
 */
package com.yy.util.string;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * null 或长度为 0 时返回 true（不做 trim）
	 */
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 给关键字着色
	 * 
	 * @param content 文本
	 * @param tail 追加在 content 后的文本，可为 null
	 * @param keyword 关键字，只给第一次出现的位置着色
	 * @param start 开始查找的位置，-1 表示从 0 开始
	 * @param color 颜色
	 * @return 文本为空时原样返回；关键字为空或找不到时返回未着色的文本
	 */
	public static CharSequence setKeywordColor(String content, String tail, String keyword, int start, int color) {
		String text = content;
		if (tail != null) {
			// With a tail, a null content counts as "", so (null, "ab") gives "ab". Without a
			// tail, content is used as it is and may be returned as null.
			text = (content == null ? "" : content) + tail;
		}
		if (isEmpty(text)) {
			return text;
		}
		if (isEmpty(keyword)) {
			return text;
		}
		// For example, content "abcd" with a null tail, keyword "cd" and start -1 searches from 0,
		// finds index 2, and colors characters 2 and 3.
		int index = text.indexOf(keyword, start < 0 ? 0 : start);
		if (index < 0) {
			return text;
		}
		SpannableString spannable = new SpannableString(text);
		spannable.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}
}
