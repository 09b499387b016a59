/*
 * Checks two model rules without a server. AboutCfg image getters put ConfigConstants.URL_HOST in
 * front of relative values and return absolute, empty and null values unchanged. Message equality
 * and hashing go by id alone.
 */
package com.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.app.constants.ConfigConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

	@Test
	public void imageUrlsJoinRelativeValuesToTheInterfaceHost() {
		AboutCfg cfg = new AboutCfg();
		cfg.setWelcomeImg("img/a.png");
		assertEquals(ConfigConstants.URL_HOST + "/img/a.png", cfg.getWelcomeImg());
		// A value with a leading space and an upper-case scheme still counts as absolute and comes
		// back as it was set.
		cfg.setWelcomeImg(" HTTPS://x/a.png");
		assertEquals(" HTTPS://x/a.png", cfg.getWelcomeImg());
		cfg.setWelcomeImg("");
		assertEquals("", cfg.getWelcomeImg());
		cfg.setWelcomeImg(null);
		assertNull(cfg.getWelcomeImg());
		Advert advert = new Advert();
		advert.setImgUrl("https://x/a.png");
		assertEquals("https://x/a.png", advert.getImgUrl());
	}

	@Test
	public void messagesAreEqualByIdOnly() throws Exception {
		Message a = new Message();
		a.setId("7");
		a.setContent("hi");
		Message b = new Message();
		b.setId("7");
		assertEquals(a, b);
		assertTrue(new HashSet<Message>(Arrays.asList(a)).contains(b));
		b.setId("8");
		assertNotEquals(a, b);

		Message noId = new Message();
		// Two messages without an id are not equal, though each one equals itself.
		assertNotEquals(noId, new Message());
		assertEquals(noId, noId);

		Message copy = a.clone();
		assertNotSame(a, copy);
		assertEquals(a, copy);
		// clone is shallow: the copy shares the same content String instance.
		assertSame(a.getContent(), copy.getContent());
	}
}
