/*
 * Offers the gallery or cancel, and both choices close the dialog. The gallery choice starts the
 * system picker for a result on the host activity. That activity's onActivityResult then has to
 * pass the returned uri to the static onPicked, which copies the picture into the cache folder and
 * decodes it from there.
 */
package com.yy.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.app.R;
import com.yy.util.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a picture from the device's gallery: the system picker answers the
 * activity's onActivityResult with {@link #REQUEST_CODE_PICK}, and {@link #onPicked} hands the
 * picture's file and bitmap to the listener.
 */
public class InsertPictureDialog extends Dialog implements View.OnClickListener {

	public static final int REQUEST_CODE_PICK = 0x1001;

	public interface InsertionPictureOnFinishListener {
		void onAddImageFinish(String imagePath, Bitmap bitmap);
	}

	private final Activity activity;

	public InsertPictureDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		setContentView(R.layout.insert_picture_dialog_layout);
		findViewById(R.id.local_picture).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both buttons dismiss first; cancel does nothing else.
		dismiss();
		if (v.getId() == R.id.local_picture) {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					REQUEST_CODE_PICK);
		}
	}

	/**
	 * Copies the picked picture into the app's cache and hands its path and bitmap to the
	 * listener; a picture that cannot be read gives nothing.
	 */
	public static void onPicked(Context context, Uri uri, InsertionPictureOnFinishListener listener) {
		// The extension comes from the content's MIME type, with "jpg" used when the type maps to
		// none; the current time in milliseconds names each copy.
		String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
		File file = new File(context.getCacheDir(), "picture_" + System.currentTimeMillis() + "."
				+ (extension != null ? extension : "jpg"));
		try (InputStream in = context.getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(file)) {
			FileUtils.copy(in, out);
		} catch (IOException | RuntimeException e) {
			return;
		}
		// BitmapFactory.decodeFile returns null for data it cannot decode, so the listener can
		// receive a path with a null bitmap.
		listener.onAddImageFinish(file.getPath(), BitmapFactory.decodeFile(file.getPath()));
	}
}
