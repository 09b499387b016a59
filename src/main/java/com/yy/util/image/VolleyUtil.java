package com.yy.util.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class VolleyUtil {
	public static ImageLoader.ImageListener getImageListener(View view) { return empty(); }
	public static ImageLoader.ImageListener getImageListener(ImageView view, Bitmap defaultBitmap, Bitmap errorBitmap) { return empty(); }
	public static ImageLoader.ImageListener getImageListener(ImageView view, boolean b) { return empty(); }
	private static ImageLoader.ImageListener empty() {
		return new ImageLoader.ImageListener() {
			@Override public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {}
			@Override public void onErrorResponse(VolleyError error) {}
		};
	}
}
