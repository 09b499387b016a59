package com.wbtech.ums;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's UmsAgent (no registry serves it): it records each button
 * event's name in the log instead of sending it.
 */
public class UmsAgent {

	public static void onCBtn(Context context, String event) {
		Log.i("UmsAgent", event);
	}
}
