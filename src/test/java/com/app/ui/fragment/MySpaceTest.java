/*
 * Drives the home screen's My Space tab in Robolectric against a BackendStub. Each test edits the
 * seed, starts the server and the activity, opens the tab and waits until the loaded user is
 * drawn. It then checks the views, the intents that taps start, or the redraws that bus events
 * cause. start fills the shared fields stub, controller, activity and view, and every helper reads
 * through view, so start must run first in each test; tearDown stops the server afterwards.
 * Picture uploads go through a fake gallery pick whose result is handed back to the activity, and
 * the upload tests then poll the stub's state and the current user until the server's answer has
 * landed.
 */
package com.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.TestSupport;
import com.app.YYApplication;
import com.app.event.AttentionEvent;
import com.app.event.ChangeInfoEvent;
import com.app.event.UploadUserImageEvent;
import com.app.model.Image;
import com.app.model.SeeMe;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.stub.BackendStub;
import com.app.ui.activity.AttentionMeActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.ImagePreviewActivity;
import com.app.ui.activity.IntegrityAuthActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.PerfectInformationActivity;
import com.app.ui.activity.SettingActivity;
import com.app.ui.activity.VisitorMeActivity;
import com.app.util.EventBusHelper;
import com.app.util.cache.YYPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class MySpaceTest {

	private BackendStub stub;
	private ActivityController<HomeActivity> controller;
	private HomeActivity activity;
	/**
	 * Root view of the My Space fragment; the helpers look ids up inside it, which matters because
	 * the activity also has a btn_right and a btn_left outside the tab.
	 */
	private View view;

	@After
	public void tearDown() {
		stub.stop();
	}

	/**
	 * Tests hand in edits to the seed, mostly to its user object, and then read those values back
	 * from the screen.
	 */
	private void start(Consumer<JsonObject> change) throws Exception {
		stub = TestSupport.startServer(change);
		// setup() takes the activity through create, start and resume, so its first loads begin
		// here.
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		activity = controller.get();
		// As a user would, opens the tab once the start has loaded the current user.
		TestSupport.runUntil(() -> YYApplication.getInstance().getCurrentUser() != null);
		// This activity-wide lookup reaches the btn_right that opens the tab, unlike the tab's own
		// btn_right in rowsOpenTheirPages, which opens the settings.
		activity.findViewById(R.id.btn_right).performClick();
		view = activity.getSupportFragmentManager()
				.findFragmentByTag(String.valueOf(HomeActivity.TAB_MY_SPACE)).getView();
		// A non-empty name and at least one visitor child show that the user has been answered and
		// drawn; polling is needed because the load runs against a real HTTP server.
		TestSupport.runUntil(() -> text(R.id.member_space_user_name).length() > 0
				&& ((ViewGroup) view.findViewById(R.id.dynamic_view)).getChildCount() > 0);
		TestSupport.runFor(200);
	}

	private String text(int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return view.findViewById(id).getVisibility();
	}

	private int count(int id) {
		return ((ViewGroup) view.findViewById(id)).getChildCount();
	}

	/**
	 * Cycles through the seed's visitors: with three in listSeeMe, count 9 gives entries
	 * 0,1,2,0,1,2,0,1,2. An empty listSeeMe makes the modulo throw ArithmeticException.
	 */
	private static JsonArray visitors(JsonObject seed, int count) {
		JsonArray seeMe = seed.getAsJsonObject("user").getAsJsonArray("listSeeMe");
		JsonArray list = new JsonArray();
		for (int i = 0; i < count; i++) {
			list.add(seeMe.get(i % seeMe.size()));
		}
		return list;
	}

	/**
	 * getNextStartedActivity takes the intent off the shadow's queue, so each tap sees only what
	 * its own click started, or null if it started nothing.
	 */
	private Intent tap(int id) {
		view.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Tapping the view opens a dialog, and its local_picture entry must start an ACTION_PICK for a
	 * result; the test then answers that request itself, as a gallery would.
	 */
	private void pickPicture(View tapped) throws Exception {
		tapped.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.local_picture).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The URI is made up; registering a stream for it lets the content resolver open it when
		// the app reads the picked image, so this must come before receiveResult. The file path is
		// relative to the directory the tests run in.
		Uri uri = Uri.parse("content://gallery.test/images/7");
		shadowOf(activity.getContentResolver()).registerInputStream(uri, new FileInputStream("stubs/server/files/photo1.png"));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void tabDrawsTheSeededUser() throws Exception {
		start(seed -> {
			JsonObject user = seed.getAsJsonObject("user");
			user.addProperty("nameState", "微澜");
			user.addProperty("isVipUser", 1);
			user.addProperty("infoLevel", 5);
			user.add("listSeeMe", visitors(seed, 9));
		});
		// The name shows nameState with the pending-review suffix appended.
		assertEquals("微澜(审核中)", text(R.id.member_space_user_name));
		assertEquals("26岁", text(R.id.member_space_user_age));
		assertEquals("北京", text(R.id.member_space_user_area));
		assertEquals("豆币：120", text(R.id.doubi_title));
		assertEquals("立即订购", text(R.id.member_space_user_write_letters));
		assertEquals("继续续费", text(R.id.member_space_user_vip));
		assertEquals("已经满级", text(R.id.member_space_user_level));
		assertEquals(View.VISIBLE, visibility(R.id.user_buy_layout));
		assertEquals("立即订购", text(R.id.member_space_user_buy_tv));
		assertEquals("2人", text(R.id.attent_count));
		assertEquals(4, count(R.id.character_dynamic_view));
		RecyclerView photos = (RecyclerView) view.findViewById(R.id.recycler);
		// Three adapter items for two photos (listImage below has size 2): position 0 is the add
		// tile, with a visible title, so photo n sits at adapter position n + 1.
		assertEquals(3, photos.getAdapter().getItemCount());
		assertEquals(View.VISIBLE, photos.getChildAt(0).findViewById(R.id.title).getVisibility());
		// Nine visitors give six children: the strip holds five visitors and ends with an untitled
		// entry that opens the full visitor list, as the clicks below check.
		assertEquals(6, count(R.id.dynamic_view));
		assertEquals("", ((TextView) ((ViewGroup) view.findViewById(R.id.dynamic_view)).getChildAt(5)
				.findViewById(R.id.title)).getText().toString());

		((ViewGroup) view.findViewById(R.id.dynamic_view)).getChildAt(0).findViewById(R.id.image_view).performClick();
		Intent member = shadowOf(activity).getNextStartedActivity();
		assertEquals(MemberSpaceActivity.class.getName(), member.getComponent().getClassName());
		assertEquals("阿杰", ((UserBase) member.getSerializableExtra("userBase")).getNickName());
		((ViewGroup) view.findViewById(R.id.dynamic_view)).getChildAt(5).findViewById(R.id.image_view).performClick();
		assertEquals(VisitorMeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		photos.getChildAt(1).performClick();
		Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
		// Adapter child 1 gives image position 0, because of the one-place offset from the add
		// tile.
		assertEquals(0, preview.getIntExtra("imagePosition", -1));
		assertEquals(2, ((List<?>) preview.getSerializableExtra("listImage")).size());
	}

	@Test
	public void changeInfoEventRedrawsTagsVisitorsAndTheEmptyView() throws Exception {
		start(seed -> seed.getAsJsonObject("user").addProperty("isShowLoveInsurance", 0));
		assertEquals(View.GONE, visibility(R.id.user_buy_layout));
		// The cached current user is changed in place before the event is posted, so the redraw
		// must read from this same object.
		User user = YYApplication.getInstance().getCurrentUser();
		List<String> hobbies = new ArrayList<String>();
		hobbies.add("1");
		user.setListHobby(hobbies);
		List<SeeMe> seeMe = new ArrayList<SeeMe>();
		for (int i = 0; i < 6; i++) {
			// Six entries made from the first three visitors, cycled the same way as in
			// visitors().
			seeMe.add(user.getListSeeMe().get(i % 3));
		}
		user.setListSeeMe(seeMe);
		user.setNickName("小雨点");
		// The assertions follow the post directly, so the redraw has to happen during post on this
		// thread.
		EventBusHelper.getDefault().post(new ChangeInfoEvent(true));
		assertEquals("小雨点", text(R.id.member_space_user_name));
		assertEquals(3, count(R.id.character_dynamic_view));
		assertEquals("温柔", ((TextView) ((ViewGroup) view.findViewById(R.id.character_dynamic_view)).getChildAt(0)).getText());
		assertEquals(6, count(R.id.dynamic_view));

		// With no visitors the strip's scroll view hides and a single empty-state child takes its
		// place; clicking that child switches the home screen to the letters tab instead of
		// starting an activity.
		user.setListSeeMe(new ArrayList<SeeMe>());
		EventBusHelper.getDefault().post(new ChangeInfoEvent(true));
		assertEquals(View.GONE, visibility(R.id.scrollViewVist));
		assertEquals(1, count(R.id.dynamic_view_empty));
		((ViewGroup) view.findViewById(R.id.dynamic_view_empty)).getChildAt(0).performClick();
		assertEquals(HomeActivity.TAB_PERSONAL_LETTER, activity.getCurrentTabId());
	}

	@Test
	public void rowsOpenTheirPages() throws Exception {
		start(seed -> { });
		// The stub prefixes seed strings that start with "/" with its own address, so the payment
		// pages arrive as baseUrl plus /pay/.
		String pay = stub.getBaseUrl() + "/pay/";
		assertEquals(pay + "bean", tap(R.id.user_diploma_layout).getStringExtra("url"));
		assertEquals(pay + "monthly", tap(R.id.member_space_user_write_letters).getStringExtra("url"));
		assertEquals(pay + "vip", tap(R.id.user_vip_layout).getStringExtra("url"));
		assertEquals(pay + "insurance", tap(R.id.user_buy_layout).getStringExtra("url"));
		// The services row sends a page title as well as the URL.
		Intent service = tap(R.id.purchase_services);
		assertEquals(pay + "service", service.getStringExtra("url"));
		assertEquals("购买服务", service.getStringExtra("title"));
		assertEquals(pay + "bean", tap(R.id.purchase_doubi).getStringExtra("url"));
		assertEquals(IntegrityAuthActivity.class.getName(), tap(R.id.user_level_layout).getComponent().getClassName());
		assertEquals(AttentionMeActivity.class.getName(), tap(R.id.attent_count).getComponent().getClassName());
		Intent info = tap(R.id.info_view);
		assertEquals(PerfectInformationActivity.class.getName(), info.getComponent().getClassName());
		// The default seed's user goes along as the userBase extra, read back here as a User.
		assertEquals("小雨", ((User) info.getSerializableExtra("userBase")).getNickName());
		// This is the tab's own btn_right, found inside view, and it opens the settings.
		view.findViewById(R.id.btn_right).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void maleUsersGetTheVipOfferInPlaceOfTheService() throws Exception {
		// With gender 1 the services row offers VIP, and the letters row is hidden.
		start(seed -> seed.getAsJsonObject("user").addProperty("gender", 1));
		assertEquals("购买VIP会员", text(R.id.purchase_services_text));
		assertEquals(View.GONE, visibility(R.id.user_write_letters_layout));
		assertEquals(stub.getBaseUrl() + "/pay/vip", tap(R.id.purchase_services).getStringExtra("url"));
	}

	/**
	 * EventBus finds the public onEvent method by its name; every UploadUserImageEvent posted
	 * after register is kept in events.
	 */
	public static class UploadSubscriber {
		final List<UploadUserImageEvent> events = new ArrayList<UploadUserImageEvent>();

		public void onEvent(UploadUserImageEvent event) {
			events.add(event);
		}
	}

	@Test
	public void avatarUploadReplacesTheAvatar() throws Exception {
		start(seed -> { });
		final UploadSubscriber subscriber = new UploadSubscriber();
		EventBusHelper.getDefault().register(subscriber);
		pickPicture(view.findViewById(R.id.member_space_user_image));
		// One event marks the end of the app's upload handling; only then are the stub's state and
		// the app's copies compared.
		TestSupport.runUntil(() -> subscriber.events.size() == 1);
		String url = stub.getState().getAsJsonObject("user").getAsJsonObject("image").get("thumbnailUrl").getAsString();
		// The stub names an upload uploadN plus the suffix the app sends, so either extension
		// passes.
		assertTrue(url.endsWith(".png") || url.endsWith(".jpg"));
		assertEquals(url, YYPreferences.getInstance().getHeadUrl());
		// The avatar view's tag holds the URL that was last drawn into it.
		assertEquals(url, view.findViewById(R.id.member_space_user_image).getTag());
		assertEquals(url, YYApplication.getInstance().getCurrentUser().getImage().getThumbnailUrl());
	}

	@Test
	public void galleryUploadAddsAPhoto() throws Exception {
		start(seed -> { });
		RecyclerView photos = (RecyclerView) view.findViewById(R.id.recycler);
		pickPicture(photos.getChildAt(0));
		// The count rises from 3 to 4 before any server answer, so the new photo shows at once;
		// the stub's list then grows from 2 to 3.
		assertEquals(4, photos.getAdapter().getItemCount());
		TestSupport.runUntil(() -> stub.getState().getAsJsonObject("user").getAsJsonArray("listImage").size() == 3);
		Image avatar = YYApplication.getInstance().getCurrentUser().getImage();
		// With two photos already in the stub's list, a gallery upload does not become the head
		// picture, so the seed's head.png stays.
		assertEquals(stub.getBaseUrl() + "/files/head.png", avatar.getThumbnailUrl());
	}

	@Test
	public void uploadsStayAfterARefreshOfTheTab() throws Exception {
		start(seed -> {
			// The seed gives an avatar at girl122.png and no photos.
			seed.getAsJsonObject("user").getAsJsonObject("image").addProperty("thumbnailUrl", "/files/girl122.png");
			seed.getAsJsonObject("user").add("listImage", new JsonArray());
		});
		final RecyclerView photos = (RecyclerView) view.findViewById(R.id.recycler);
		// the first gallery photo of a user without a portrait is the avatar
		pickPicture(photos.getChildAt(0));
		final String photo = uploadedHead("girl122.png");
		refresh();
		assertEquals(photo, view.findViewById(R.id.member_space_user_image).getTag());
		// a head picture joins the photos
		pickPicture(view.findViewById(R.id.member_space_user_image));
		// Passing the first upload's full URL makes the wait end only once the head picture
		// differs from it.
		uploadedHead(photo);
		refresh();
		// Worked count: the gallery upload plus the head upload make two photos, and with the add
		// tile that is three items.
		assertEquals(3, photos.getAdapter().getItemCount());
	}

	/** Waits until the answer to an upload has replaced the avatar, and answers its URL. */
	private static String uploadedHead(final String before) throws Exception {
		// endsWith lets before be either a bare file name or a full URL.
		TestSupport.runUntil(() -> !YYApplication.getInstance().getCurrentUser().getImage().getThumbnailUrl().endsWith(before));
		return YYApplication.getInstance().getCurrentUser().getImage().getThumbnailUrl();
	}

	/** Leaves the tab and opens it again, and waits until the reloaded myInfo has redrawn it. */
	private void refresh() throws Exception {
		final View avatar = view.findViewById(R.id.member_space_user_image);
		// Clearing the tag lets the wait below pass only once a redraw sets it again. The wait
		// watches the view found before the switch, so the tab must redraw its existing views.
		avatar.setTag(null);
		activity.setChangeTab();
		// the tab bar's button (the tab's action bar has one of the same id)
		((ViewGroup) activity.findViewById(R.id.btn_left).getParent()).getChildAt(1).performClick();
		TestSupport.runUntil(() -> avatar.getTag() != null);
	}

	@Test
	public void attentionEventMovesTheFollowCount() throws Exception {
		start(seed -> seed.getAsJsonObject("user").addProperty("followNum", 1));
		EventBusHelper.getDefault().post(new AttentionEvent(1));
		assertEquals("2人", text(R.id.attent_count));
		EventBusHelper.getDefault().post(new AttentionEvent(0));
		EventBusHelper.getDefault().post(new AttentionEvent(0));
		assertEquals(View.GONE, visibility(R.id.dynamic_view_attent));
		assertEquals(View.GONE, visibility(R.id.attent_title));
	}

	@Test
	public void eventsWaitForTheTabAfterTheActivityIsRecreated() throws Exception {
		start(seed -> { });
		Fragment old = activity.getSupportFragmentManager()
				.findFragmentByTag(String.valueOf(HomeActivity.TAB_MY_SPACE));
		activity.findViewById(R.id.btn_left).performClick();
		controller.recreate();
		activity = controller.get();
		ShadowLog.clear();
		EventBusHelper.getDefault().post(new ChangeInfoEvent(true));
		EventBusHelper.getDefault().post(new AttentionEvent(1));
		// An empty EventBus log means neither post made the bus log a missing subscriber or a
		// failing one.
		assertEquals(new ArrayList<ShadowLog.LogItem>(), ShadowLog.getLogsForTag(EventBus.TAG));
		// The destroyed activity's fragment must have left the bus, so events cannot reach its
		// dead views.
		assertFalse(EventBusHelper.getDefault().isRegistered(old));
		((ViewGroup) activity.findViewById(R.id.btn_left).getParent()).getChildAt(1).performClick();
		// The recreated activity has a new fragment, so view must be looked up again before text()
		// reads it.
		view = activity.getSupportFragmentManager()
				.findFragmentByTag(String.valueOf(HomeActivity.TAB_MY_SPACE)).getView();
		TestSupport.runUntil(() -> "2人".equals(text(R.id.attent_count)));
	}
}
