/*
 * Counts the time the room is in the foreground. Each resume-to-pause stretch is added to the
 * stored total, which YYPreferences compares with the free time.
 */
package com.app.ui.activity;

import android.os.SystemClock;

import com.app.ui.YYBaseActivity;
import com.app.util.cache.YYPreferences;

/**
 * The voice group chat room: the time spent in it counts against its free time.
 */
public class VoiceGroupChatActivity extends YYBaseActivity {

	private long resumeTime;

	@Override
	protected void onResume() {
		super.onResume();
		// elapsedRealtime does not move when the wall clock is changed, so the measured stretch is
		// not thrown off by clock edits.
		resumeTime = SystemClock.elapsedRealtime();
	}

	@Override
	protected void onPause() {
		super.onPause();
		YYPreferences.getInstance().addVoiceGroupChatTime(SystemClock.elapsedRealtime() - resumeTime);
	}
}
