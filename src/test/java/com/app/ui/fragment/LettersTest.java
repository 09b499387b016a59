/*
 * Checks the lists of letters on the home letter tab, the say-hello screen and the recent-contacts
 * screen against the stub. Native graphics mode gives real bitmaps, so avatar pixels can be
 * compared. home builds the home screen and spins until the list adapter has the expected number
 * of rows. Row 0 of the letter tab is the say-hello summary row, and letters start at position 1.
 */
package com.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.TestSupport;
import com.app.db.YouYuanDb;
import com.app.event.RefreshMsgBoxEvent;
import com.app.model.UserBase;
import com.app.stub.BackendStub;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.activity.ReceiveSayHelloListActivity;
import com.app.ui.activity.RecentlyContactActivity;
import com.app.util.EventBusHelper;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LettersTest {

	private BackendStub stub;

	@After
	public void tearDown() {
		stub.stop();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The adapter of a screen that is one list. */
	private static ListAdapter adapterOf(Activity activity) {
		// Takes the first child of the content view to be the ListView.
		return ((ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getAdapter();
	}

	/**
	 * The rows count includes the say-hello summary row.
	 */
	private HomeActivity home(final int rows) throws Exception {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.list_view);
		TestSupport.runUntil(() -> list.getAdapter().getCount() == rows);
		return activity;
	}

	@Test
	public void letterTabListsTheLettersUnderTheSayHelloRow() throws Exception {
		// The first letter is stamped with the current time; characters 11 to 16 of "yyyy-MM-dd
		// HH:mm:ss" give "HH:mm", the form a letter from today shows.
		final String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		stub = TestSupport.startServer(seed -> seed.getAsJsonArray("msgBoxes").get(0).getAsJsonObject()
				.addProperty("time", now));
		HomeActivity activity = home(4);
		ListView list = (ListView) activity.findViewById(R.id.list_view);
		ListAdapter adapter = list.getAdapter();
		// the row of a sender without a picture keeps the default avatar, also in a recycled view
		TestSupport.runFor(500);
		assertEquals("远山", text(list.getChildAt(2), R.id.user_name));
		Bitmap shown = ((BitmapDrawable) ((ImageView) list.getChildAt(2).findViewById(R.id.user_icon)).getDrawable()).getBitmap();
		Bitmap standIn = BitmapFactory.decodeResource(activity.getResources(), R.drawable.user_icon_default);
		// The avatar of the row at child 2 must still match the default avatar at pixel (24, 24).
		assertEquals(standIn.getPixel(24, 24), shown.getPixel(24, 24));
		// With the default seed, the summary row counts 2 say-hello letters.
		assertEquals("收到的打招呼(2)", text(adapter.getView(0, null, list), R.id.receive_message_count));
		View today = adapter.getView(1, null, list);
		assertEquals("晨风", text(today, R.id.user_name));
		assertEquals(now.substring(11, 16), text(today, R.id.show_time));
		assertEquals(View.VISIBLE, today.findViewById(R.id.img_look).getVisibility());
		View older = adapter.getView(3, null, list);
		// An older letter shows its full date and time without seconds, and img_look is hidden for
		// it.
		assertEquals("2026-12-10 18:05", text(older, R.id.show_time));
		assertEquals(View.GONE, older.findViewById(R.id.img_look).getVisibility());

		// Clicking position 1 opens that sender's letters; position 0 opens the say-hello list.
		list.performItemClick(today, 1, 1);
		Intent letter = shadowOf(activity).getNextStartedActivity();
		assertEquals(MessageContentActivity.class.getName(), letter.getComponent().getClassName());
		assertEquals("晨风", ((UserBase) letter.getSerializableExtra("userBase")).getNickName());
		list.performItemClick(null, 0, 0);
		assertEquals(ReceiveSayHelloListActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sayHelloRowWithoutSayHelloLettersShowsItsTip() throws Exception {
		stub = TestSupport.startServer(seed -> {
			for (JsonElement box : seed.getAsJsonArray("msgBoxes")) {
				box.getAsJsonObject().addProperty("isSayHello", 0);
			}
		});
		// With no say-hello letters every box becomes a row: 6 in all with the summary row, which
		// then shows the tip instead of a count.
		ListView list = (ListView) home(6).findViewById(R.id.list_view);
		assertEquals("暂时没有新的打招呼", text(list.getAdapter().getView(0, null, list), R.id.receive_message_count));
	}

	@Test
	public void refreshMsgBoxEventReloadsTheTab() throws Exception {
		stub = TestSupport.startServer(BackendStub.DEFAULT_SEED);
		final ListView list = (ListView) home(4).findViewById(R.id.list_view);
		// Filtering posts RefreshMsgBoxEvent when it finishes; the tab reacts to it by reloading.
		YouYuanDb.getInstance().filterUnreadMsgBox(2, count -> EventBusHelper.getDefault().post(new RefreshMsgBoxEvent()));
		// a layout pass after each task, as the screen may do between the reload's two answers
		for (int pass = 0; pass < 2000 && list.getAdapter().getCount() != 3; pass++) {
			// At most 2000 passes of about 5 ms each; a pending main-looper task is run, and the
			// height alternates between 800 and 801 so that each pass is a real layout.
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			list.layout(0, 0, 480, 800 + pass % 2);
			Thread.sleep(5);
		}
		// After the reload, 3 rows remain, the first letter is the same sender as before, and the
		// summary counts 1 say-hello letter.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("晨风", text(list.getAdapter().getView(1, null, list), R.id.user_name));
		assertEquals("收到的打招呼(1)", text(list.getAdapter().getView(0, null, list), R.id.receive_message_count));
	}

	@Test
	public void sayHelloScreenAndRecentContactsListTheirRows() throws Exception {
		stub = TestSupport.startServer(BackendStub.DEFAULT_SEED);
		home(4);
		ReceiveSayHelloListActivity sayHello = Robolectric.buildActivity(ReceiveSayHelloListActivity.class).setup().get();
		final ListAdapter sayHelloAdapter = adapterOf(sayHello);
		// The say-hello screen lists 2 rows, and clicking the first opens that sender's letters.
		TestSupport.runUntil(() -> sayHelloAdapter.getCount() == 2);
		assertEquals("南风", text(sayHelloAdapter.getView(0, null, null), R.id.user_name));
		((ListView) ((ViewGroup) sayHello.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
		Intent letter = shadowOf(sayHello).getNextStartedActivity();
		assertEquals(MessageContentActivity.class.getName(), letter.getComponent().getClassName());
		assertEquals("南风", ((UserBase) letter.getSerializableExtra("userBase")).getNickName());

		RecentlyContactActivity contacts = Robolectric.buildActivity(RecentlyContactActivity.class).setup().get();
		final ListAdapter contactAdapter = adapterOf(contacts);
		TestSupport.runUntil(() -> contactAdapter.getCount() == 2);
		View row = contactAdapter.getView(1, null, null);
		assertEquals("青木", text(row, R.id.nick_name));
		// The description row joins age, height, city and marital status with four spaces between
		// them.
		assertEquals("29岁    181cm    北京    离异", text(row, R.id.desc_text_view));
		final ImageView avatar = (ImageView) row.findViewById(R.id.user_icon);
		// The avatar loads later, so the loop waits until the bitmap's centre pixel has the served
		// image's colour.
		TestSupport.runUntil(() -> {
			Drawable shown = avatar.getDrawable();
			return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getPixel(
					shown.getIntrinsicWidth() / 2, shown.getIntrinsicHeight() / 2) == 0xff66bb6a;
		});
		// The write button on a contact row opens the letter screen with IsConformMatcher 0 and a
		// "from" marker.
		row.findViewById(R.id.write_text_view).performClick();
		Intent write = shadowOf(contacts).getNextStartedActivity();
		assertEquals(MessageContentActivity.class.getName(), write.getComponent().getClassName());
		assertEquals("青木", ((UserBase) write.getSerializableExtra("userBase")).getNickName());
		assertEquals(0, write.getIntExtra("IsConformMatcher", -1));
		assertEquals("recentlyContactActivity", write.getStringExtra("from"));
	}
}
