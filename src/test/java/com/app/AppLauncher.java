/*
 * Runs the real HomeActivity under Robolectric with native graphics and a fixed xhdpi screen of
 * 360 x 640 dp, so every screenshot is 720 x 1280 pixels. Between steps, TestSupport runs the main
 * looper so that the app's calls to BackendStub can be answered, and show captures each screen.
 */
package com.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.constants.ConfigConstants;
import com.app.stub.BackendStub;
import com.app.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

/**
 * Starts the app in its host, Robolectric, against the backend stand-in on the app's server address
 * (the default seed, or -Dseed=path): builds the home screen, runs it until the server's answers
 * have arrived, prints the texts on screen and writes target/home.png; then the same for a screen
 * the home screen opened (target/opened.png), if any, and for the my-space tab (target/myspace.png).
 * Run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

	@Test
	public void start() throws Exception {
		String seed = System.getProperty("seed", BackendStub.DEFAULT_SEED);
		// The port comes from ConfigConstants.URL_HOST, so the app's own server address reaches
		// the stub without changing URL_HOST.
		BackendStub stub = BackendStub.start(URI.create(ConfigConstants.URL_HOST).getPort(), seed);
		System.out.println("== backend stand-in at " + ConfigConstants.URL_HOST + ", seed " + seed);
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final YYApplication application = YYApplication.getInstance();
		// Fails with "timed out" after ten seconds if the current user or the config info never
		// arrives.
		TestSupport.runUntil(() -> application.getCurrentUser() != null && application.getConfigInfo() != null);
		// Later answers, such as pictures, get two more seconds before anything is captured.
		TestSupport.runFor(2000);
		System.out.println("== current user " + application.getCurrentUser().getNickName());
		show(activity, "home");
		// Robolectric records started activities instead of showing them, so a screen that the
		// home screen opened has to be built here from its intent.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		if (opened != null && opened.getComponent() != null) {
			// A user without a nickname is sent to the info steps: show the screen the home screen opened.
			Activity screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName())
					.asSubclass(Activity.class), opened).setup().get();
			TestSupport.runFor(1000);
			show(screen, "opened");
		}
		// Needs the home screen's layout to hold btn_right, the title bar's right button.
		activity.findViewById(R.id.btn_right).performClick();
		TestSupport.runFor(2000);
		show(activity, "myspace");
		stub.stop();
	}

	/**
	 * Prints the texts on screen and writes target/name.png.
	 */
	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== texts on screen (" + name + ")");
		printTexts(root);
		// setup() has already laid out the decor view, so its size is not zero; createBitmap
		// throws on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot " + file.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// Anything other than VISIBLE, meaning INVISIBLE or GONE, skips the whole subtree, so
		// hidden texts are not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are visited depth first and in order, so the texts print in the order of
			// the view tree.
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
