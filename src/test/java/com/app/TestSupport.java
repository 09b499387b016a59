/*
 * Gives tests two kinds of helpers. startServer brings up BackendStub and points the app's static
 * URL_HOST at it. runUntil and runFor step Robolectric's paused main looper in 20 ms slices while
 * sleeping in real time, so that background threads can finish and post their results back.
 */
package com.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.constants.ConfigConstants;
import com.app.stub.BackendStub;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * Starts the backend stand-in and runs the main looper while the app's background work answers.
 */
public class TestSupport {

	/**
	 * Starts the stand-in with the seed on a free port and points the app at it.
	 */
	public static BackendStub startServer(String seedPath) throws Exception {
		// Port 0 lets the stub pick a free port; URL_HOST is static, so it stays changed for the
		// rest of the run.
		BackendStub stub = BackendStub.start(0, seedPath);
		ConfigConstants.URL_HOST = stub.getBaseUrl();
		return stub;
	}

	/**
	 * Starts the stand-in with the default seed as changed by the test, written with the seed's
	 * pictures to a folder of its own.
	 */
	public static BackendStub startServer(Consumer<JsonObject> change) throws Exception {
		File dir = Files.createTempDirectory("seed").toFile();
		File files = new File(dir, "files");
		files.mkdir();
		// listFiles returns null when stubs/server/files is missing, so the working directory must
		// be the project folder.
		for (File file : new File("stubs/server/files").listFiles()) {
			Files.copy(file.toPath(), new File(files, file.getName()).toPath());
		}
		JsonObject seed = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(BackendStub.DEFAULT_SEED)),
				StandardCharsets.UTF_8), JsonObject.class);
		// The test edits the parsed seed in place before it is written out.
		change.accept(seed);
		File seedFile = new File(dir, "seed.json");
		Files.write(seedFile.toPath(), new Gson().toJson(seed).getBytes(StandardCharsets.UTF_8));
		return startServer(seedFile.getPath());
	}

	/**
	 * Runs the main looper until the condition holds, for ten seconds at most.
	 */
	public static void runUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked before any step, so one that already holds returns at once;
		// each step advances the looper clock by 20 ms and sleeps for 20 ms.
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
