/*
 * Downloads the url given in the intent's "url" extra into the app's private files directory,
 * naming the file with FileUtils.getFileName of that url. IntentService runs onHandleIntent on its
 * own worker thread and handles queued intents one at a time, so two downloads never write at
 * once. The try-with-resources closes both streams, whether the copy succeeds or fails.
 */
package com.app.service;

import android.app.IntentService;
import android.content.Intent;

import com.yy.util.LogUtils;
import com.yy.util.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the file at the extra "url" into the app's files, then stops itself.
 */
public class DownloadService extends IntentService {

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("url");
		File file = new File(getFilesDir(), FileUtils.getFileName(url));
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
			FileUtils.copy(in, out);
		} catch (IOException e) {
			// A failed open or copy deletes the file, so no partial download stays under that
			// name.
			file.delete();
			LogUtils.e("download failed: " + url);
		}
	}
}
