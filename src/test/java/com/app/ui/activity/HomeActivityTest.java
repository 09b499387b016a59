/*
 * Starts HomeActivity, with or without the stub, and checks three things: what the start-up
 * requests put into YYApplication, that a user with a nickname awaiting review is not sent to the
 * info steps, and how the tabs are shown and hidden. Tab fragments are found by the String form of
 * their tab id. The server tests stop their stub inline, since this class has no teardown.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.app.R;
import com.app.TestSupport;
import com.app.YYApplication;
import com.app.stub.BackendStub;
import com.app.util.Tools;
import com.app.ui.fragment.MySpaceTabFragment;
import com.app.ui.fragment.PersonalLetterTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void startFillsTheApplicationFromTheServer() throws Exception {
		BackendStub stub = TestSupport.startServer(BackendStub.DEFAULT_SEED);
		Robolectric.buildActivity(HomeActivity.class).setup();
		final YYApplication application = YYApplication.getInstance();
		// User and config are filled by the background start-up requests, so the looper is spun
		// until both are set.
		TestSupport.runUntil(() -> application.getCurrentUser() != null && application.getConfigInfo() != null);
		stub.stop();
		assertEquals("小雨", application.getCurrentUser().getNickName());
		// These counts and values come from the default seed.
		assertEquals(5, application.getListName().size());
		assertEquals(8, application.getListRecommendMember().size());
		assertTrue(application.getLeaveTemplate().startsWith("我是一个爱笑的女孩"));
		assertTrue(Tools.isFormalStrategy());
		assertEquals(0, Tools.getReplyCfgVoice().getNoImgUploadVoice());
	}

	@Test
	public void userWithAPendingNicknameIsNotSentToTheSteps() throws Exception {
		BackendStub stub = TestSupport.startServer(seed -> {
			// An empty nickName alone sends the user to the steps screen, as InfoStepsTest shows;
			// a nameState value here prevents that.
			seed.getAsJsonObject("user").addProperty("nickName", "");
			seed.getAsJsonObject("user").addProperty("nameState", "微澜");
		});
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TestSupport.runUntil(() -> YYApplication.getInstance().getCurrentUser() != null);
		// The extra 100 ms let any redirect that would follow the user's arrival be posted before
		// the check.
		TestSupport.runFor(100);
		stub.stop();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void tabsAreShownAndHidden() {
		// No stub is started: switching tabs needs no server answers.
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(HomeActivity.TAB_PERSONAL_LETTER, activity.getCurrentTabId());
		Fragment letters = activity.getSupportFragmentManager()
				.findFragmentByTag(String.valueOf(HomeActivity.TAB_PERSONAL_LETTER));
		assertTrue(letters instanceof PersonalLetterTabFragment);

		activity.findViewById(R.id.btn_right).performClick();
		Fragment mySpace = activity.getSupportFragmentManager()
				.findFragmentByTag(String.valueOf(HomeActivity.TAB_MY_SPACE));
		assertTrue(mySpace instanceof MySpaceTabFragment);
		// Switching tabs hides the letter fragment rather than removing it, so the same instance
		// can be shown again later.
		assertTrue(letters.isHidden());
		assertEquals(HomeActivity.TAB_MY_SPACE, activity.getCurrentTabId());

		// setChangeTab goes back to the letter tab and hides My Space.
		activity.setChangeTab();
		assertEquals(HomeActivity.TAB_PERSONAL_LETTER, activity.getCurrentTabId());
		assertFalse(letters.isHidden());
		assertTrue(mySpace.isHidden());
	}
}
