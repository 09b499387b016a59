/*
 * Runs adverts through Advert.Tool.execAdvert and Advert.Tool.bindAdView on a Robolectric
 * HomeActivity served by a local BackendStub. It checks the screen, service, dialog or server
 * change that each advert id and type produces. Every test first calls start, which builds the
 * home screen and spins until the user and the letter rows have loaded; tearDown stops the stub
 * that start stored. The helpers run one advert or find or click one dialog, then advance time so
 * that posted work has finished before the assertions read the results.
 */
package com.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.TestSupport;
import com.app.constants.ConfigConstants;
import com.app.YYApplication;
import com.app.service.DownloadService;
import com.app.stub.BackendStub;
import com.app.ui.activity.AvoidInterferenceActivity;
import com.app.ui.activity.DisdisturbHelperActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.IsYourFavoriteActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.activity.TranscribeVoiceActivity;
import com.app.ui.activity.VoiceGroupChatActivity;
import com.app.ui.activity.WebViewActivity;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdvertTest {

	/**
	 * Set by start; tests read its base URL and its JSON state, and tearDown stops it after each
	 * test.
	 */
	private BackendStub stub;
	private HomeActivity activity;
	/**
	 * The anchor view passed to every advert; bindAdView shows it, and one advert gives it a
	 * background.
	 */
	private View adView;

	@After
	public void tearDown() {
		// stub is only assigned in start, so every test must call start before it ends.
		stub.stop();
	}

	private void start(BackendStub server) throws Exception {
		stub = server;
		// setup takes the activity through create, start and resume; the wait below makes sure
		// adverts that read the current user or the letter list see loaded data rather than an
		// empty list.
		activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		adView = activity.findViewById(R.id.advertise_iv);
		final ListView letters = (ListView) activity.findViewById(R.id.list_view);
		TestSupport.runUntil(() -> YYApplication.getInstance().getCurrentUser() != null && letters.getCount() > 0);
	}

	/**
	 * Only id, type, url and autoOpen are set; the image URL stays unset unless a test sets it
	 * itself.
	 */
	private static Advert advert(int id, int type, String url, int autoOpen) {
		Advert advert = new Advert();
		advert.setId(id);
		advert.setType(type);
		advert.setUrl(url);
		advert.setAutoOpen(autoOpen);
		return advert;
	}

	private Intent run(int id, int type) throws Exception {
		// Every run uses the same URL and autoOpen 0, so only id and type decide the action; 700
		// ms lets delayed actions post their start before the intent is read.
		Advert.Tool.execAdvert(advert(id, type, "http://x/page", 0), adView, activity);
		TestSupport.runFor(700);
		// getNextStartedActivity removes the intent it returns, so each run sees only what its own
		// advert started, and null when nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	private DialogFragment dialog(String tag) {
		// Returns null when no fragment with that tag is attached, which the tests use to assert
		// that a dialog is closed or never appeared.
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static String text(DialogFragment dialog, int id) {
		return ((TextView) dialog.getView().findViewById(id)).getText().toString();
	}

	private void click(DialogFragment dialog, int id) throws Exception {
		dialog.getView().findViewById(id).performClick();
		// The 100 ms let the click's posted work, such as a dismissal or the next request, finish
		// before the caller checks.
		TestSupport.runFor(100);
	}

	@Test
	public void actionsOpenTheirScreens() throws Exception {
		start(TestSupport.startServer(BackendStub.DEFAULT_SEED));
		// Id 1 with type 1 opens the web view with the advert URL, a "from" marker and the app
		// name as title.
		Intent web = run(1, 1);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://x/page", web.getStringExtra("url"));
		assertEquals("advertUrl", web.getStringExtra("from"));
		assertEquals(activity.getString(R.string.app_name), web.getStringExtra("title"));

		Intent avoid = run(3, 0);
		assertEquals(AvoidInterferenceActivity.class.getName(), avoid.getComponent().getClassName());
		assertEquals("advert", avoid.getStringExtra("from"));
		Intent info = run(4, 0);
		assertEquals(PerfectInformationToLetter.class.getName(), info.getComponent().getClassName());
		assertEquals("小雨", ((User) info.getSerializableExtra("userBase")).getNickName());
		assertEquals(IsYourFavoriteActivity.class.getName(), run(5, 0).getComponent().getClassName());
		Intent voice = run(7, 0);
		assertEquals(TranscribeVoiceActivity.class.getName(), voice.getComponent().getClassName());
		assertEquals("yuanFenActivityAD", voice.getStringExtra("from"));
		// The id 7 advert also draws a background onto the anchor view.
		assertNotNull(adView.getBackground());
		assertEquals(TranscribeVoiceActivity.class.getName(), run(8, 0).getComponent().getClassName());
		// These two id and type pairs start no activity, so run returns null.
		assertNull(run(11, 1));
		assertNull(run(1, 3));

		Intent help = run(10, 0);
		assertEquals(DisdisturbHelperActivity.class.getName(), help.getComponent().getClassName());
		// With the default seed these are the same counts the filter dialog reports: 4 unread
		// letters, 2 of them from members without a picture.
		assertEquals(4, help.getIntExtra("totalCount", 0));
		assertEquals(2, help.getIntExtra("result", 0));
	}

	@Test
	public void downloadStartsTheServiceWhichWritesTheServedFile() throws Exception {
		start(TestSupport.startServer(BackendStub.DEFAULT_SEED));
		// The URL is padded with spaces and the service intent carries it trimmed, so the advert
		// trims it before starting DownloadService.
		Advert.Tool.execAdvert(advert(1, 2, " " + stub.getBaseUrl() + "/files/ad.png ", 0), adView, activity);
		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals(stub.getBaseUrl() + "/files/ad.png", intent.getStringExtra("url"));

		// Robolectric only records started services, so the test creates and starts
		// DownloadService itself with the recorded intent.
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		final File file = new File(activity.getFilesDir(), "ad.png");
		TestSupport.runUntil(() -> file.length() > 0);
		// The file may already have some bytes when the wait ends, so 200 ms more lets the write
		// complete before it is compared with the stub's source file.
		TestSupport.runFor(200);
		assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/files/ad.png")), Files.readAllBytes(file.toPath())));
	}

	@Test
	public void msgHelperShowsItsDialogLater() throws Exception {
		start(TestSupport.startServer(BackendStub.DEFAULT_SEED));
		// The dialog appears after a delay: it is absent at 300 ms and present by 700 ms.
		Advert.Tool.execAdvert(advert(2, 3, null, 0), adView, activity);
		TestSupport.runFor(300);
		assertNull(dialog("dialog"));
		TestSupport.runFor(400);
		DialogFragment helper = dialog("dialog");
		assertEquals(activity.getString(R.string.receiving_letter_treasure_dialog_text_3),
				text(helper, R.id.receiving_letter_treasure_dialog_0));
		// OK dismisses the dialog, so its tag is no longer found.
		click(helper, R.id.btn_ok);
		assertNull(dialog("dialog"));
	}

	@Test
	public void voiceGroupChatOpensTheRoomUntilTheFreeTimeIsSpent() throws Exception {
		start(TestSupport.startServer(BackendStub.DEFAULT_SEED));
		Intent room = run(12, 0);
		assertEquals(VoiceGroupChatActivity.class.getName(), room.getComponent().getClassName());
		// The room screen is opened directly, and eight minutes of main-looper time are idled
		// inside it; pausing it ends the session, so the time spent counts against the free
		// allowance.
		ActivityController<VoiceGroupChatActivity> chat = Robolectric.buildActivity(VoiceGroupChatActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(8));
		chat.pause();

		// Once the free time is spent the same advert starts nothing; it shows a prompt without a
		// cancel button, and OK opens the payment page on the stub host.
		assertNull(run(12, 0));
		DialogFragment prompt = dialog("dialog");
		assertEquals(View.GONE, prompt.getView().findViewById(R.id.btn_cancel).getVisibility());
		click(prompt, R.id.btn_ok);
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(stub.getBaseUrl() + "/pay/groupMsg", pay.getStringExtra("url"));
		assertEquals("写信包月", pay.getStringExtra("title"));

		// a monthly member is let in whatever time was spent
		YYApplication.getInstance().getCurrentUser().setIsMonthly(1);
		assertEquals(VoiceGroupChatActivity.class.getName(), run(12, 0).getComponent().getClassName());
	}

	@Test
	public void filterRunsEndToEnd() throws Exception {
		start(TestSupport.startServer(BackendStub.DEFAULT_SEED));
		final ListView letters = (ListView) activity.findViewById(R.id.list_view);
		// The default seed gives 4 rows.
		assertEquals(4, letters.getCount());
		// Id 6 with type 2 opens the filter dialog with the counts filled in.
		run(6, 2);
		DialogFragment filter = dialog("CommonDiaLog10");
		assertEquals("你有4封未读信件，其中2封来自没有头像的会员，要帮你过滤掉吗？", text(filter, R.id.dialog_message));
		click(filter, R.id.btn_ok);
		// Accepting the dialog sends the filter request; the list then drops to 3 rows, and a
		// second dialog reports 2 letters handled.
		TestSupport.runUntil(() -> dialog("CommonDiaLog9") != null && letters.getCount() == 3);
		assertEquals(3, stub.getState().getAsJsonArray("msgBoxes").size());
		DialogFragment record = dialog("CommonDiaLog9");
		assertEquals("已经帮你处理了2封信！", text(record, R.id.dialog_message));
		click(record, R.id.btn_ok);
		// OK on the result dialog saves noHeadImg 1 to the stub's config, and the app's own config
		// follows.
		TestSupport.runUntil(() -> stub.getState().getAsJsonObject("config").getAsJsonObject("disturbCfg")
				.get("noHeadImg").getAsInt() == 1);
		assertEquals(1, YYApplication.getInstance().getConfigInfo().getDisturbCfg().getNoHeadImg());
	}

	@Test
	public void filterRefusedByTheServerClosesTheLoadingDialog() throws Exception {
		start(TestSupport.startServer(BackendStub.DEFAULT_SEED));
		run(6, 2);
		// Port 0 lets the system pick a free port; this server only answers the filter path with
		// isSucceed 0.
		HttpServer refusing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		refusing.createContext("/msg/filterUnread", exchange -> {
			byte[] answer = "{\"isSucceed\":0}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		refusing.start();
		// URL_HOST is a static field read for each request, so the filter click below goes to the
		// refusing server instead of the stub.
		ConfigConstants.URL_HOST = "http://localhost:" + refusing.getAddress().getPort();
		click(dialog("CommonDiaLog10"), R.id.btn_ok);
		TestSupport.runUntil(() -> "过滤失败".equals(ShadowToast.getTextOfLatestToast()));
		refusing.stop(0);
		// After the failure toast the loading dialog is no longer showing, and no result dialog
		// was added.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(dialog("CommonDiaLog9"));
	}

	@Test
	public void filterWithNoMatchingLettersOrOffTheLetterTabShowsNoDialog() throws Exception {
		start(TestSupport.startServer(seed -> {
			// Setting isConformAge 1 on every box leaves no letter for the filter to match, so
			// type 4 shows no dialog.
			for (JsonElement box : seed.getAsJsonArray("msgBoxes")) {
				box.getAsJsonObject().addProperty("isConformAge", 1);
			}
		}));
		run(6, 4);
		assertNull(dialog("CommonDiaLog10"));

		Advert.Tool.execAdvert(advert(6, 5, null, 0), adView, activity);
		TestSupport.runFor(100);
		// The advert is run and then the tab is switched to My Space before the dialog's delay has
		// passed; with the letter tab off screen, no filter dialog appears.
		activity.findViewById(R.id.btn_right).performClick();
		TestSupport.runFor(700);
		assertNull(dialog("CommonDiaLog10"));
	}

	@Test
	public void bindAdViewDrawsTheFirstOfAutoOpenZeroAndRunsTheFirstOfOne() throws Exception {
		start(TestSupport.startServer(BackendStub.DEFAULT_SEED));
		Advert drawn = advert(5, 0, null, 0);
		drawn.setImgUrl("files/ad.png");
		// Of the four adverts, the one with autoOpen 2 is ignored; the first with autoOpen 1 is
		// run, so its URL is started. The first with autoOpen 0 is drawn on the anchor view and
		// returned.
		Advert chosen = Advert.Tool.bindAdView(Arrays.asList(advert(3, 0, null, 2), advert(1, 1, "http://x/run", 1),
				drawn, advert(4, 0, null, 1)), adView, 0, activity);
		assertSame(drawn, chosen);
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertEquals("http://x/run", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
		// The second advert with autoOpen 1 is not run, so only one activity was started.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A null list gives null.
		assertNull(Advert.Tool.bindAdView(null, adView, 0, activity));
	}
}
