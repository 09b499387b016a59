package com.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Runs the main looper while the app's background work answers.
 */
public class TestSupport {

	/**
	 * Runs the main looper for the given time.
	 */
	public static void runFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
