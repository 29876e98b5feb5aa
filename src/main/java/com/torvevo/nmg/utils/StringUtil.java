/*
 * String helpers: empty checks, lenient int parsing, splitting on and joining with a literal
 * separator, and removing or detecting characters in a fixed set of emoji-like ranges.
 * isContainEmoji shares a static flag with a delayed reset, so repeated hits show its toast at
 * most once until the reset.
 */
package com.torvevo.nmg.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.torvevo.nmg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	static boolean isShowToast = true;

	/**
	 * 判断字符串是否为空
	 * 
	 * @return 如果为null 或 "" 返回ture ; 反之，返回false。
	 */
	public static boolean isEmpty(String str) {
		return null == str || "".equals(str);
	}

	public static int string2int(String str) {
		if (TextUtils.isEmpty(str)) {
			return 0;
		}
		int result = 0;
		try {
			// Non-numeric or out-of-range text is logged and yields 0, the same as empty input.
			result = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static List<String> stringToList(String str, String pattern) {
		if (isEmpty(str) || isEmpty(pattern)) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		int index = 0;
		while (true) {
			// Splits on the literal text, not a regex: "a,,b" with "," gives [a, "", b], and a
			// trailing separator adds a final "". An empty str or pattern returns null.
			index = str.indexOf(pattern);
			if (index < 0) {
				break;
			}
			list.add(str.substring(0, index));
			str = str.substring(index + pattern.length());
		}
		list.add(str);
		return list;
	}

	public static String listToString(List<String> list, String pattern) {
		if (list == null || list.size() <= 0) {
			return "";
		}
		String str = "";
		// Puts pattern only between items, so listToString(stringToList(s, p), p) returns s for
		// non-empty inputs.
		for (int i = 0; i < list.size(); i++) {
			if (i == list.size() - 1) {
				str += list.get(i);
			} else {
				str += list.get(i) + pattern;
			}
		}
		return str;
	}
	
	public static String replaceEmoji(String str){
		 // Removes every match of the ranges (two surrogate-pair ranges and one BMP range); the
		 // pattern is compiled again on each call.
		 Pattern emoji = Pattern.compile(
	                "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
	                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
	        Matcher emojiMatcher = emoji.matcher(str);
	        return emojiMatcher.replaceAll("");
	}
	
	
	// 检查是否包含emoji 或者 其他非文字类型的字符
	public static boolean isContainEmoji(Context context, String string) {
		Pattern emoji = Pattern.compile(
				"[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
				Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
		Matcher emojiMatcher = emoji.matcher(string);
		boolean isEmoji = emojiMatcher.find();
		// The static flag lets only the first hit show a toast; it is set back to true 2000 ms
		// after each call, whether or not anything was found.
		if (isEmoji && isShowToast) {
			isShowToast = false;
			ToastUtils.showToast(context.getResources().getString(
					R.string.not_support_emoji_from_input_yet));
		}
		// new Handler() binds to the calling thread's Looper, so this method must run on a thread
		// that has one, such as the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isShowToast = true;
			}
		}, 2000);

		return isEmoji;

	}

}
