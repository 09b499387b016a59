package com.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.constants.ConfigConstants;
import com.app.stub.BackendStub;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the backend stand-in and runs the main looper while the app's background work answers.
 */
public class TestSupport {

	/**
	 * Starts the stand-in with the seed on a free port and points the app at it.
	 */
	public static BackendStub startServer(String seedPath) throws Exception {
		BackendStub stub = BackendStub.start(0, seedPath);
		ConfigConstants.URL_HOST = stub.getBaseUrl();
		return stub;
	}

	/**
	 * Runs the main looper until the condition holds, for ten seconds at most.
	 */
	public static void runUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/**
	 * Runs the main looper for the given time.
	 */
	public static void runFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}
}
