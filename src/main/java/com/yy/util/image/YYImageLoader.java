/*
 * Extends Volley's ImageLoader with an LruCache sized in bytes, and with a listener wrapper that
 * redraws each delivered bitmap into a new one, clipped to a circle or a rounded rectangle, before
 * the caller's listener receives it. The cache holds the bitmaps as they were loaded, so shaping
 * runs again on every delivery, cache hits included.
 */
package com.yy.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * The app's image loader: Volley's, with a memory cache, and two more forms that shape the
 * picture: round (for avatars) or with rounded corners of a radius in pixels.
 */
public class YYImageLoader extends ImageLoader {

	public YYImageLoader(RequestQueue queue) {
		super(queue, new MemoryCache());
	}

	/**
	 * As {@link #get(String, ImageListener, int, int)}; a round picture when round is true.
	 */
	public ImageContainer get(String requestUrl, ImageListener listener, int maxWidth, int maxHeight,
			boolean round) {
		// -1 is only a marker: any negative radius makes ShapeListener draw a circle.
		return get(requestUrl, round ? new ShapeListener(listener, -1) : listener, maxWidth, maxHeight);
	}

	/**
	 * As {@link #get(String, ImageListener, int, int)}, the picture with rounded corners.
	 */
	public ImageContainer get(String requestUrl, ImageListener listener, int maxWidth, int maxHeight,
			float cornerRadius) {
		return get(requestUrl, new ShapeListener(listener, cornerRadius), maxWidth, maxHeight);
	}

	/**
	 * Hands the listener the shaped picture: round for a negative radius, else with rounded
	 * corners.
	 */
	private class ShapeListener implements ImageListener {

		private final ImageListener listener;
		private final float radius;

		ShapeListener(ImageListener listener, float radius) {
			this.listener = listener;
			this.radius = radius;
		}

		@Override
		public void onResponse(ImageContainer response, boolean isImmediate) {
			Bitmap bitmap = response.getBitmap();
			// Volley's first, immediate call may carry no bitmap; that response is passed on
			// unchanged.
			if (bitmap != null) {
				// The new container keeps the request url but holds the shaped bitmap.
				response = new ImageContainer(shape(bitmap), response.getRequestUrl(), null, listener);
			}
			listener.onResponse(response, isImmediate);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			listener.onErrorResponse(error);
		}

		private Bitmap shape(Bitmap bitmap) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// A new ARGB_8888 bitmap starts out transparent, so everything outside the circle or
			// the rounded corners stays transparent.
			Bitmap shaped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			Canvas canvas = new Canvas(shaped);
			if (radius < 0) {
				// The circle fits the shorter side: a 100 x 60 picture gives a circle of radius 30
				// centred at (50, 30), and the strips to its left and right are cut away.
				canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
			} else {
				canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
			}
			return shaped;
		}
	}

	/**
	 * The pictures in memory, up to an eighth of the heap.
	 */
	private static class MemoryCache extends LruCache<String, Bitmap> implements ImageCache {

		MemoryCache() {
			// maxSize is in bytes, the same unit as sizeOf: a 256 MB heap gives 33,554,432 bytes,
			// which is 32 MB.
			super((int) (Runtime.getRuntime().maxMemory() / 8));
		}

		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
