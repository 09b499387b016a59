package com.yy.util.image;

import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

public class YYImageLoader extends ImageLoader {
	public YYImageLoader(RequestQueue queue) {
		super(queue, new ImageCache() {
			@Override public Bitmap getBitmap(String url) { return null; }
			@Override public void putBitmap(String url, Bitmap bitmap) {}
		});
	}
	public ImageContainer get(String url, ImageListener listener, int w, int h, boolean round) { return get(url, listener, w, h); }
	public ImageContainer get(String url, ImageListener listener, int w, int h, float radius) { return get(url, listener, w, h); }
}
