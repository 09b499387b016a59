/*
 * Calls the RequestApiData singleton against a BackendStub that starts with the default seed for
 * each test. A callback recorder checks what arrives and in what order: an upload's bytes making a
 * round trip, the message from a server refusal, and a removed callback staying silent.
 */
package com.app.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.TestSupport;
import com.app.model.request.UploadImgRequest;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.MyInfoResponse;
import com.app.model.response.UploadImgResponse;
import com.app.model.response.UploadMyInfoResponse;
import com.app.stub.BackendStub;
import com.yy.util.net.NewHttpResponeCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestApiDataTest {

	private BackendStub stub;
	private final RequestApiData api = RequestApiData.getInstance();

	/** Records what a call reports, in order. */
	static class Recorder implements NewHttpResponeCallBack {
		final List<String> events = new ArrayList<String>();
		Object object;
		String message;

		public void onResponeStart(String apiName) { events.add("start " + apiName); }
		/**
		 * Progress is ignored, so events holds at most one start and one end per call.
		 */
		public void onLoading(String apiName, long count, long current) { }
		public void onSuccess(String apiName, Object object) { events.add("success " + apiName); this.object = object; }
		public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
			events.add("failure " + apiName);
			message = strMsg;
		}

		Recorder await() throws Exception {
			// Two events mean the start and one end have both arrived.
			TestSupport.runUntil(() -> events.size() == 2);
			return this;
		}
	}

	@Before
	public void setUp() throws Exception {
		stub = TestSupport.startServer(BackendStub.DEFAULT_SEED);
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	@Test
	public void uploadedPictureReachesTheServerWhole() throws Exception {
		byte[] picture = { 1, 2, 3, 4 };
		Recorder upload = new Recorder();
		// The picture is sent as a stream of four bytes with the extension "jpg"; the thumbnail
		// url that comes back must end in .jpg and serve the same bytes.
		api.uploadImg(new UploadImgRequest(2, new ByteArrayInputStream(picture), "jpg"), UploadImgResponse.class, upload);
		String url = ((UploadImgResponse) upload.await().object).getImage().getThumbnailUrl();
		assertTrue(url.endsWith(".jpg"));
		assertArrayEquals(picture, new URL(url).openStream().readAllBytes());
	}

	@Test
	public void serverRefusalReachesOnFailureWithItsMessage() throws Exception {
		Recorder refused = new Recorder();
		// The seeded server refuses an empty UploadMyInfoRequest, and its message must reach
		// onFailure as strMsg.
		api.uploadMyInfo(new UploadMyInfoRequest(), UploadMyInfoResponse.class, refused);
		assertEquals(Arrays.asList("start /setting/uploadMyInfo", "failure /setting/uploadMyInfo"), refused.await().events);
		assertEquals("自我介绍不能为空", refused.message);
	}

	@Test
	public void removedCallIsNotCalledBack() throws Exception {
		Recorder removed = new Recorder();
		Recorder kept = new Recorder();
		api.myInfo(MyInfoResponse.class, removed);
		api.myInfo(MyInfoResponse.class, kept);
		// Only the callback given for this api name is removed; kept still receives its answer.
		api.removeAsyncTask(removed, "/space/myInfo");
		kept.await();
		// Both requests were sent together, so once kept has its answer, another 300 ms gives the
		// removed callback's answer time to arrive if it were going to.
		TestSupport.runFor(300);
		// The start is still expected, so removal drops only the later callbacks.
		assertEquals(Arrays.asList("start /space/myInfo"), removed.events);
	}
}
