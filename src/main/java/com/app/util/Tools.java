/*
 * Holds static helpers. Several read the config that HomeActivity stores in YYApplication and
 * return a fallback (false or null) until it loads. Others convert values for display, check the
 * build flavor in ConfigConstants.APP_FLAVOR, or pick a random list item from one shared Random.
 */
package com.app.util;

import com.app.YYApplication;
import com.app.constants.ConfigConstants;
import com.app.model.ReplyCfg;
import com.app.model.response.GetConfigInfoResponse;
import com.yy.util.BaseTools;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * 工具类
 */
public class Tools {

	private static final Random random = new Random();

	public static void showToast(String msg) {
		BaseTools.showToast(msg);
	}

	/**
	 * A member's height ("170cm") when it is known, else the income; "" when neither is.
	 */
	public static String convertHeightOrIncome(int age, int height, String income) {
		// A height of 0 or less counts as unknown. Example: 0 with income "5000" gives "5000", and
		// 0 with a null income gives "".
		if (height > 0) {
			return height + "cm";
		}
		return StringUtils.isEmpty(income) ? "" : income;
	}

	/**
	 * A random item of the list, or null for an empty list.
	 */
	public static String getRandom(ArrayList<String> list) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		// nextInt(size) returns 0 to size-1, so every item is equally likely.
		return list.get(random.nextInt(list.size()));
	}

	/**
	 * Whether the loaded config says the formal strategy holds.
	 */
	public static boolean isFormalStrategy() {
		GetConfigInfoResponse config = YYApplication.getInstance().getConfigInfo();
		return config != null && config.getIsFormalStrategy() == 1;
	}

	/**
	 * The voice reply settings of the loaded config, or null.
	 */
	public static ReplyCfg getReplyCfgVoice() {
		GetConfigInfoResponse config = YYApplication.getInstance().getConfigInfo();
		return config != null ? config.getReplyCfg() : null;
	}

	public static boolean isYouYuanApp() {
		return "yy".equals(ConfigConstants.APP_FLAVOR);
	}

	public static boolean isYueHuiBaApp() {
		return "yhb".equals(ConfigConstants.APP_FLAVOR);
	}

	/**
	 * Rounds to the nearest dp. Example: 5 px at density 2.0 gives 2.5 + 0.5 = 3.
	 */
	public static int px2dp(int px) {
		float density = YYApplication.getInstance().getResources().getDisplayMetrics().density;
		return (int) (px / density + 0.5f);
	}

	/**
	 * Whether the url is a picture of the user's own, not empty and not one of the server's
	 * placeholder avatars (girl122.png, man122.png).
	 */
	public static boolean hasPortrait(String url) {
		// contains matches the name anywhere in the url, so any url with either name counts as no
		// portrait.
		return !StringUtils.isEmpty(url) && !url.contains("girl122.png") && !url.contains("man122.png");
	}
}
