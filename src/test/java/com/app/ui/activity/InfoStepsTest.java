/*
 * Walks the steps of InterceptWomanInfoActivity: the nickname page, the introduction page and the
 * say-hello page, checking inputs, toasts, uploads and page order. start gives the seeded user an
 * empty nickname, so the home screen redirects to the steps, and builds the steps activity from
 * that intent. page first advances 100 ms, so pending fragment transactions are done before it
 * reads the current fragment from the container. ok clicks the shared next button on whichever
 * page is current.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.R;
import com.app.TestSupport;
import com.app.YYApplication;
import com.app.stub.BackendStub;
import com.app.ui.fragment.Ask4InfoContentSayHellos;
import com.app.ui.fragment.IntroduceMyselfFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class InfoStepsTest {

	private BackendStub stub;
	private InterceptWomanInfoActivity steps;

	@After
	public void tearDown() {
		stub.stop();
	}

	/** Starts the app with a user who has no nickname yet: the home screen opens the steps. */
	private void start(final Consumer<JsonObject> change) throws Exception {
		stub = TestSupport.startServer(seed -> {
			seed.getAsJsonObject("user").addProperty("nickName", "");
			// The test's change runs after the nickname is cleared, so it adds to the seed instead
			// of replacing it.
			change.accept(seed);
		});
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TestSupport.runUntil(() -> YYApplication.getInstance().getCurrentUser() != null
				&& YYApplication.getInstance().getConfigInfo() != null);
		// The steps screen must be the first activity the home screen started, once user and
		// config have loaded.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(InterceptWomanInfoActivity.class.getName(), intent.getComponent().getClassName());
		steps = Robolectric.buildActivity(InterceptWomanInfoActivity.class, intent).setup().get();
	}

	private Fragment page() throws Exception {
		TestSupport.runFor(100);
		return steps.getSupportFragmentManager().findFragmentById(R.id.interceptwomaninfo_fragment_container);
	}

	private EditText input(int id) throws Exception {
		return (EditText) page().getView().findViewById(id);
	}

	private void ok() throws Exception {
		page().getView().findViewById(R.id.interceptwomaninfo_step1_fragment_button).performClick();
	}

	@Test
	public void nicknamePageChecksAndKeepsTheNickname() throws Exception {
		start(seed -> {
			JsonArray names = new JsonArray();
			names.add("甲乙");
			names.add("丙丁");
			seed.getAsJsonObject("config").add("listName", names);
		});
		EditText nick = input(R.id.interceptwomaninfo_step1_fragment_input);
		// The first name is taken from the seeded listName.
		assertTrue(nick.getText().toString().matches("甲乙|丙丁"));
		// With two names, each "change" click must switch to the other name; four clicks check
		// that it never repeats the current one.
		for (int i = 0; i < 4; i++) {
			String before = nick.getText().toString();
			page().getView().findViewById(R.id.change_next).performClick();
			assertNotEquals(before, nick.getText().toString());
		}
		// An empty name and a one-character name are refused with toasts; two characters are
		// accepted.
		nick.setText("");
		ok();
		assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
		nick.setText("微");
		ok();
		assertEquals("昵称不能少于2个字符", ShadowToast.getTextOfLatestToast());
		nick.setText("微澜");
		ok();
		// The accepted name is kept as nameState, not as nickName, and the introduction page
		// follows.
		assertEquals("微澜", YYApplication.getInstance().getCurrentUser().getNameState());
		assertTrue(page() instanceof IntroduceMyselfFragment);
	}

	@Test
	public void changeNextKeepsTheOnlyName() throws Exception {
		start(seed -> {
			JsonArray names = new JsonArray();
			names.add("甲乙");
			seed.getAsJsonObject("config").add("listName", names);
		});
		// Clicked on a thread of its own, so that a click that never returns fails the test.
		Thread click = new Thread(page().getView().findViewById(R.id.change_next)::performClick);
		// A daemon thread does not keep the test JVM alive if the click never returns.
		click.setDaemon(true);
		click.start();
		// Waits at most 5 s; with only one name the click must return and keep that name.
		click.join(5000);
		assertFalse(click.isAlive());
		assertEquals("甲乙", input(R.id.interceptwomaninfo_step1_fragment_input).getText().toString());
	}

	@Test
	public void nicknamePageShowsTheOwnNameAndSkipsTheMissingStepOffTheFormalStrategy() throws Exception {
		start(seed -> seed.getAsJsonObject("config").addProperty("isFormalStrategy", 0));
		YYApplication.getInstance().getCurrentUser().setNickName("小雨");
		// The steps screen is rebuilt without the redirect intent after nickName is set, so the
		// page shows the user's own name.
		steps = Robolectric.buildActivity(InterceptWomanInfoActivity.class).setup().get();
		assertEquals("小雨", input(R.id.interceptwomaninfo_step1_fragment_input).getText().toString());
		ok();
		// With isFormalStrategy 0, OK skips the introduction page and goes straight to the
		// say-hello page.
		assertTrue(page() instanceof Ask4InfoContentSayHellos);
	}

	@Test
	public void introductionPageChecksUploadsAndMovesOn() throws Exception {
		start(seed -> { });
		input(R.id.interceptwomaninfo_step1_fragment_input).setText("微澜");
		ok();
		EditText content = input(R.id.introduce_myself_content);
		String template = YYApplication.getInstance().getLeaveTemplate();
		// The hint is the leave template loaded from the server.
		assertEquals(template, content.getHint().toString());
		// 130 characters are cut to 120, with a toast.
		content.setText(new String(new char[130]).replace('\0', '字'));
		assertEquals(120, content.getText().length());
		assertEquals("您输入的字数不能超过120个字", ShadowToast.getTextOfLatestToast());
		// Three characters are under the minimum of 15.
		content.setText("太短了");
		ok();
		assertEquals("您输入的字数不能小于15个字", ShadowToast.getTextOfLatestToast());
		// Twenty spaces pass the length check but are refused as blank; that toast comes later, so
		// the test waits for it.
		content.setText("                    ");
		ok();
		TestSupport.runUntil(() -> "自我介绍不能为空".equals(ShadowToast.getTextOfLatestToast()));

		// An empty text is accepted: the template from the hint is uploaded as the monologue,
		// together with the name from the first page.
		content.setText("");
		ok();
		TestSupport.runUntil(() -> page() instanceof Ask4InfoContentSayHellos);
		JsonObject user = stub.getState().getAsJsonObject("user");
		assertEquals(template, user.get("monologue").getAsString());
		assertEquals("微澜", user.get("nameState").getAsString());
	}

	@Test
	public void sayHelloPageGreetsTheFirstSixMembers() throws Exception {
		start(seed -> {
			seed.getAsJsonObject("config").addProperty("isFormalStrategy", 0);
			// The member at index 4 loses its image, so slot 4 must show the default drawable; the
			// bitmap heights are compared.
			seed.getAsJsonObject("config").getAsJsonArray("listRecommendMember").get(4).getAsJsonObject().remove("image");
		});
		ok();
		View view = page().getView();
		Bitmap standIn = BitmapFactory.decodeResource(steps.getResources(), R.drawable.batch_say_hello_default);
		View first = null;
		for (int i = 0; i < 6; i++) {
			int id = steps.getResources().getIdentifier("sayhello_item_" + i, "id", steps.getPackageName());
			ImageView slot = (ImageView) view.findViewById(id);
			first = i == 0 ? slot : first;
			if (i == 4) {
				// the member without a picture shows the default one
				assertEquals(standIn.getHeight(), ((BitmapDrawable) slot.getDrawable()).getBitmap().getHeight());
			} else {
				// Member picture URLs cycle through three files: slot i uses member(i % 3 + 1), so
				// slot 3 gives member1 and slot 5 gives member3.
				assertEquals(stub.getBaseUrl() + "/files/member" + (i % 3 + 1) + ".png", slot.getTag());
			}
			// Every slot must have the same size as the first.
			assertEquals(first.getWidth(), slot.getWidth());
			assertEquals(first.getHeight(), slot.getHeight());
		}
		view.findViewById(R.id.say_hello_layout).performClick();
		// The click finishes the screen at once; the greeting request then completes in the
		// background, giving the toast and the six ids stored on the stub.
		assertTrue(steps.isFinishing());
		TestSupport.runUntil(() -> "已向6位会员打招呼".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[\"20001\",\"20002\",\"20003\",\"20004\",\"20005\",\"20006\"]",
				stub.getState().getAsJsonArray("greetings").toString());
	}

	@Test
	public void sayHelloPageWithoutMembersCloses() throws Exception {
		start(seed -> {
			seed.getAsJsonObject("config").addProperty("isFormalStrategy", 0);
			// Without recommended members the say-hello page cannot fill its slots, and the screen
			// finishes as soon as the page is shown.
			seed.getAsJsonObject("config").remove("listRecommendMember");
		});
		ok();
		page();
		assertTrue(steps.isFinishing());
	}
}
