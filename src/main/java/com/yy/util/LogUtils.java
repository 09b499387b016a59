/*
 * Wraps android.util.Log with one shared tag, except in e(tag, msg). Each call reads the static
 * DEBUG flag, so changing it takes effect at once, and String.valueOf logs a null message as
 * "null".
 */
package com.yy.util;

import android.util.Log;

/**
 * 日志工具，只在 DEBUG 为 true 时输出
 */
public class LogUtils {

	public static boolean DEBUG = false;

	private static final String TAG = "YY";

	public static void d(String msg) {
		if (DEBUG) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void w(String msg) {
		if (DEBUG) {
			Log.w(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		if (DEBUG) {
			Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
