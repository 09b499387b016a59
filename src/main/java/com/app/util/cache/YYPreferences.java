/*
 * Wraps the app's "yy_preferences" SharedPreferences file behind a singleton that is rebuilt
 * whenever the application instance changes. Besides the screen width and the head url, it holds
 * the running total of time spent in the voice group chat room. VoiceGroupChatActivity adds to
 * that total on each pause, and isShowVoiceGroupChat compares it with the seven-minute free time.
 */
package com.app.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.YYApplication;
import com.app.model.User;

/**
 * The app's stored preferences.
 */
public class YYPreferences {

	/**
	 * The free time in the voice group chat room: seven minutes.
	 */
	private static final long VOICE_GROUP_CHAT_FREE_TIME = 7 * 60 * 1000L;

	private static YYPreferences instance;
	private final YYApplication application;
	private final SharedPreferences preferences;

	private YYPreferences(YYApplication application) {
		this.application = application;
		preferences = application.getSharedPreferences("yy_preferences", Context.MODE_PRIVATE);
	}

	public static YYPreferences getInstance() {
		YYApplication application = YYApplication.getInstance();
		// Rebuilding when the application changes keeps the instance from holding an application
		// that is no longer current.
		if (instance == null || instance.application != application) {
			instance = new YYPreferences(application);
		}
		return instance;
	}

	public int getScreenWidth() {
		return application.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * True for a monthly member, else while the free time in the voice group chat room is not
	 * spent.
	 */
	public boolean isShowVoiceGroupChat() {
		User user = application.getCurrentUser();
		// Example: a stored 400000 ms is under 420000, so the room shows. At 430000 it shows only
		// for a monthly member.
		return (user != null && user.getIsMonthly() == 1)
				|| preferences.getLong("voiceGroupChatTime", 0) < VOICE_GROUP_CHAT_FREE_TIME;
	}

	/**
	 * Adds time spent in the voice group chat room.
	 */
	public void addVoiceGroupChatTime(long millis) {
		// Reads and rewrites the total. apply updates memory at once and writes to disk in the
		// background.
		long time = preferences.getLong("voiceGroupChatTime", 0) + millis;
		preferences.edit().putLong("voiceGroupChatTime", time).apply();
	}

	public String getHeadUrl() {
		// Returns null until setHeadUrl has stored a value.
		return preferences.getString("headUrl", null);
	}

	public void setHeadUrl(String headUrl) {
		preferences.edit().putString("headUrl", headUrl).apply();
	}
}
