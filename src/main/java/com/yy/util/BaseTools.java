/*
 * Shows short toasts through the application context, so callers need no activity; a null or empty
 * message is dropped.
 */
package com.yy.util;

import android.widget.Toast;

import com.app.YYApplication;
import com.yy.util.string.StringUtils;

/**
 * 基础工具
 */
public class BaseTools {

	/**
	 * Shows a short toast; an empty message shows nothing.
	 */
	public static void showToast(String msg) {
		if (StringUtils.isEmpty(msg)) {
			return;
		}
		Toast.makeText(YYApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}
