/*
 * Builds Volley ImageListeners through one private factory. The public overloads only choose the
 * default and error pictures, and whether the picture is set as a background or as an image.
 */
package com.yy.util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Listeners that put a loaded picture on a view. A listener leaves its view alone once the view
 * has been tagged with another url than the one it had when the listener was made (a recycled
 * row now loading another picture).
 */
public class VolleyUtil {

	/**
	 * Puts the picture on a plain view, as its background.
	 */
	public static ImageLoader.ImageListener getImageListener(View view) {
		// A plain View can only take a background, so asBackground is true here; only the
		// ImageView overloads can reach the cast to ImageView.
		return getImageListener(view, null, null, true);
	}

	/**
	 * Puts the picture on the image view, as its image.
	 */
	public static ImageLoader.ImageListener getImageListener(ImageView view) {
		return getImageListener(view, false);
	}

	/**
	 * Shows defaultBitmap while loading and errorBitmap on failure.
	 */
	public static ImageLoader.ImageListener getImageListener(ImageView view, Bitmap defaultBitmap,
			Bitmap errorBitmap) {
		return getImageListener(view, defaultBitmap, errorBitmap, false);
	}

	/**
	 * Puts the picture on the view, as its background when asBackground is true, else as its
	 * image.
	 */
	public static ImageLoader.ImageListener getImageListener(ImageView view, boolean asBackground) {
		return getImageListener(view, null, null, asBackground);
	}

	private static ImageLoader.ImageListener getImageListener(final View view, final Bitmap defaultBitmap,
			final Bitmap errorBitmap, final boolean asBackground) {
		// The tag is read once, when the listener is made, and a view with no tag is always
		// updated. For example, a row tagged "a.png" that is reused and retagged "b.png" before
		// a's answer arrives drops a's picture.
		final Object tag = view.getTag();
		return new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				Bitmap bitmap = response.getBitmap();
				// Volley first calls onResponse with no bitmap when the picture is not cached, so
				// the default picture shows while loading.
				show(bitmap != null ? bitmap : defaultBitmap);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				show(errorBitmap);
			}

			private void show(Bitmap bitmap) {
				// A null bitmap, such as a missing default or error picture, leaves the view as it
				// was.
				if (bitmap == null || (tag != null && !tag.equals(view.getTag()))) {
					return;
				}
				if (asBackground) {
					view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
				} else {
					((ImageView) view).setImageBitmap(bitmap);
				}
			}
		};
	}
}
