/*
 * Checks YouYuanDb's unread counts, its filter and its stored lists against five letters saved
 * before each test, for a current user in 北京. Every db call answers through a callback, so each
 * result is caught in an AtomicReference while the main looper runs until it is set.
 */
package com.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.app.TestSupport;
import com.app.YYApplication;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.MsgBox;
import com.app.model.User;
import com.app.model.UserBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class YouYuanDbTest {

	private final YouYuanDb db = YouYuanDb.getInstance();

	/**
	 * The sender's id is "u" plus the box id, and the id becomes the day of the time, so a higher
	 * one-digit id is newer; image adds a thumbnail.
	 */
	private static MsgBox box(String id, int isRead, int isSayHello, boolean image, String province, int conformAge,
			int verified) {
		UserBase sender = new UserBase();
		sender.setId("u" + id);
		if (image) {
			Image img = new Image();
			img.setThumbnailUrl("http://x/" + id + ".png");
			sender.setImage(img);
		}
		Area area = new Area();
		area.setProvinceName(province);
		sender.setArea(area);
		sender.setVerifyIdentity(verified);
		MsgBox box = new MsgBox();
		box.setId(id);
		box.setUserBase(sender);
		box.setTime("2026-12-0" + id + " 10:00:00");
		box.setIsRead(isRead);
		box.setIsSayHello(isSayHello);
		box.setIsConformAge(conformAge);
		return box;
	}

	/**
	 * Any count query takes a callback, so result::set serves as one; the Integer is unboxed on
	 * return.
	 */
	private int count(java.util.function.Consumer<YouYuanDb.IGetDBCallBack<Integer>> query) throws Exception {
		final AtomicReference<Integer> result = new AtomicReference<Integer>();
		query.accept(result::set);
		TestSupport.runUntil(() -> result.get() != null);
		return result.get();
	}

	@Before
	public void setUp() throws Exception {
		User me = new User();
		Area area = new Area();
		area.setProvinceName("北京");
		me.setArea(area);
		// The different-province count compares each sender's province with this one.
		YYApplication.getInstance().setCurrentUser(me);
		// Saving also answers through a callback, so count waits for the save before any test
		// runs.
		count(cb -> db.saveMsgBoxList(Arrays.asList(
				box("1", 0, 1, true, "北京", 1, 1),
				box("2", 0, 0, false, "上海", 1, 1),
				box("3", 0, 0, true, "北京", 0, 0),
				box("4", 1, 1, false, "广东", 0, 0),
				box("5", 0, 1, false, "北京", 1, 0)), cb));
	}

	@Test
	public void eachCountTakesTheUnreadOfItsRule() throws Exception {
		assertEquals(2, count(db::getSayHelloMsgUnreadCount));
		assertEquals(2, count(db::getNotImgMsgUnreadCount));
		assertEquals(1, count(db::getDiffProvincesMsgUnreadCount));
		assertEquals(1, count(db::getNoConformAgeMsgUnreadCount));
		assertEquals(2, count(db::getNoVerifyIdentityMsgUnreadCount));
		assertEquals(4, count(db::getAllUnreadMsgBoxCount));
	}

	@Test
	public void filterTakesOutTheMatchingUnreadAndKeepsTheRest() throws Exception {
		final AtomicReference<Integer> filtered = new AtomicReference<Integer>();
		// Type 2 takes out the unread boxes whose sender has no picture, which are 2 and 5, so the
		// filter removes 2 boxes.
		db.filterUnreadMsgBox(2, filtered::set);
		TestSupport.runUntil(() -> filtered.get() != null);
		assertEquals(2, (int) filtered.get());

		final AtomicReference<ArrayList<MsgBox>> letters = new AtomicReference<ArrayList<MsgBox>>();
		db.getMsgBoxList(false, letters::set);
		final AtomicReference<ArrayList<MsgBox>> sayHello = new AtomicReference<ArrayList<MsgBox>>();
		db.getMsgBoxList(true, sayHello::set);
		TestSupport.runUntil(() -> letters.get() != null && sayHello.get() != null);
		// Among the letters that are not say-hello, box 2 was taken out, so only box 3 remains.
		assertEquals("3", letters.get().get(0).getId());
		assertEquals(1, letters.get().size());
		// the read one without a picture stays; newest first
		assertEquals("4", sayHello.get().get(0).getId());
		assertEquals("1", sayHello.get().get(1).getId());
		assertEquals(2, count(db::getAllUnreadMsgBoxCount));
	}

	@Test
	public void boxWithoutSenderIsStoredBesideTheOthers() throws Exception {
		MsgBox anonymous = box("6", 0, 0, false, "", 1, 0);
		anonymous.setUserBase(null);
		// This save holds box 2 again, now with a picture, and box 6, which has no sender.
		count(cb -> db.saveMsgBoxList(Arrays.asList(box("2", 0, 0, true, "北京", 1, 1), anonymous), cb));
		final AtomicReference<ArrayList<MsgBox>> letters = new AtomicReference<ArrayList<MsgBox>>();
		db.getMsgBoxList(false, letters::set);
		TestSupport.runUntil(() -> letters.get() != null);
		// Only two letters remain, and the counts of 1 leave out boxes 3 and 5, so the test
		// expects this save to replace setUp's boxes rather than add to them; box 6 has the later
		// day, so it comes first.
		assertEquals(2, letters.get().size());
		assertNull(letters.get().get(0).getUserBase());
		assertEquals("u2", letters.get().get(1).getUserBase().getId());
		// no picture, not verified
		assertEquals(1, count(db::getNotImgMsgUnreadCount));
		assertEquals(1, count(db::getNoVerifyIdentityMsgUnreadCount));
	}
}
