/*
 * Checks the app's image loader against pictures that the BackendStub serves. A listener made by
 * VolleyUtil first shows a default bitmap and then the served picture or an error bitmap, and it
 * leaves a view alone once the view's tag names another URL. Each test starts the stub with the
 * default seed and stops it afterwards.
 */
package com.yy.util.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.app.TestSupport;
import com.app.YYApplication;
import com.app.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

	private BackendStub stub;
	/**
	 * Native graphics mode gives bitmaps real pixels, which the pixel checks need. The two
	 * placeholders are separate objects, so assertSame tells them apart.
	 */
	private final Bitmap defaultBitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
	private final Bitmap errorBitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);

	@Before
	public void setUp() throws Exception {
		stub = TestSupport.startServer(BackendStub.DEFAULT_SEED);
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	private static Bitmap shown(ImageView view) {
		// Null when nothing is shown; any other drawable is expected to be a BitmapDrawable.
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void servedPictureLandsRoundAtTheSizeAsked() throws Exception {
		final ImageView view = new ImageView(YYApplication.getInstance());
		String url = stub.getBaseUrl() + "/files/head.png";
		view.setTag(url);
		YYApplication.getInstance().getImageLoader()
				.get(url, VolleyUtil.getImageListener(view, defaultBitmap, errorBitmap), 48, 48, true);
		// The default bitmap is already showing when get returns, before any answer has come.
		assertSame(defaultBitmap, shown(view));
		TestSupport.runUntil(() -> shown(view) != defaultBitmap);
		Bitmap bitmap = shown(view);
		assertEquals(48, bitmap.getWidth());
		assertEquals(48, bitmap.getHeight());
		// The >>> 24 shift takes the alpha byte, so a transparent corner and an opaque centre show
		// the picture was cut round at 48 × 48.
		assertEquals(0, bitmap.getPixel(0, 0) >>> 24);
		assertEquals(0xffff8a65, bitmap.getPixel(24, 24));
	}

	@Test
	public void failedUrlLeavesTheErrorBitmap() throws Exception {
		final ImageView view = new ImageView(YYApplication.getInstance());
		YYApplication.getInstance().getImageLoader()
				.get(stub.getBaseUrl() + "/files/none.png", VolleyUtil.getImageListener(view, defaultBitmap, errorBitmap), 48, 48, 10f);
		TestSupport.runUntil(() -> shown(view) == errorBitmap);
	}

	@Test
	public void recycledViewIsNotOverwritten() throws Exception {
		ImageView view = new ImageView(YYApplication.getInstance());
		final String first = stub.getBaseUrl() + "/files/member1.png";
		view.setTag(first);
		final YYImageLoader loader = YYApplication.getInstance().getImageLoader();
		loader.get(first, VolleyUtil.getImageListener(view, false));
		// The tag now names another URL before the first answer arrives, as when a list reuses a
		// view.
		view.setTag(stub.getBaseUrl() + "/files/member2.png");
		view.setImageBitmap(defaultBitmap);
		TestSupport.runUntil(() -> loader.isCached(first, 0, 0));
		// A cache hit alone does not prove delivery has finished; the extra run gives the listener
		// its chance to act before the check that defaultBitmap is still shown.
		TestSupport.runFor(300);
		assertSame(defaultBitmap, shown(view));
	}
}
