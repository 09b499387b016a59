package com.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.TestSupport;
import com.app.model.request.BatchSayHelloRequest;
import com.app.model.request.FilterUnreadRequest;
import com.app.model.request.SetDisturbStateRequest;
import com.app.model.request.UploadImgRequest;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.BatchSayHelloResponse;
import com.app.model.response.FilterUnreadResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetMsgBoxListResponse;
import com.app.model.response.GetRecentContactsResponse;
import com.app.model.response.MyInfoResponse;
import com.app.model.response.SetDisturbStateResponse;
import com.app.model.response.UploadImgResponse;
import com.app.model.response.UploadMyInfoResponse;
import com.app.stub.BackendStub;
import com.google.gson.JsonObject;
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
		public void onLoading(String apiName, long count, long current) { }
		public void onSuccess(String apiName, Object object) { events.add("success " + apiName); this.object = object; }
		public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
			events.add("failure " + apiName);
			message = strMsg;
		}

		Recorder await() throws Exception {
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
	public void configAndMyInfoComeFromTheSeed() throws Exception {
		Recorder config = new Recorder();
		api.getConfigInfo(GetConfigInfoResponse.class, config);
		assertEquals(Arrays.asList("start /setting/getConfigInfo"), config.events);
		config.await();
		assertEquals("success /setting/getConfigInfo", config.events.get(1));
		GetConfigInfoResponse cfg = (GetConfigInfoResponse) config.object;
		assertEquals(8, cfg.getListRecommendMember().size());
		assertEquals(stub.getBaseUrl() + "/pay/vip", cfg.getPayUrlCfg().getBuyVipUrl());
		assertEquals(1, cfg.getIsFormalStrategy());

		Recorder my = new Recorder();
		api.myInfo(MyInfoResponse.class, my);
		MyInfoResponse info = (MyInfoResponse) my.await().object;
		assertEquals("小雨", info.getUser().getNickName());
		assertEquals(2, info.getUser().getListImage().size());
		assertEquals(1, info.getAdvert().getId());
	}

	@Test
	public void uploadedPictureIsKeptAndServed() throws Exception {
		byte[] picture = { 1, 2, 3, 4 };
		Recorder upload = new Recorder();
		api.uploadImg(new UploadImgRequest(2, new ByteArrayInputStream(picture), "jpg"), UploadImgResponse.class, upload);
		String url = ((UploadImgResponse) upload.await().object).getImage().getThumbnailUrl();
		assertTrue(url.endsWith(".jpg"));
		assertEquals(4, new URL(url).openStream().readAllBytes().length);
		assertEquals(3, stub.getState().getAsJsonObject("user").getAsJsonArray("listImage").size());
	}

	@Test
	public void uploadMyInfoKeepsTheIntroductionOrRefusesAnEmptyOne() throws Exception {
		UploadMyInfoRequest request = new UploadMyInfoRequest();
		request.setMonologue("我喜欢爬山和摄影，周末常去郊外走走。");
		request.setNickName("微澜");
		Recorder ok = new Recorder();
		api.uploadMyInfo(request, UploadMyInfoResponse.class, ok);
		assertTrue(ok.await().object instanceof UploadMyInfoResponse);
		JsonObject user = stub.getState().getAsJsonObject("user");
		assertEquals("微澜", user.get("nameState").getAsString());
		assertEquals(request.getMonologue(), user.get("monologue").getAsString());

		Recorder refused = new Recorder();
		api.uploadMyInfo(new UploadMyInfoRequest(), UploadMyInfoResponse.class, refused);
		assertEquals("failure /setting/uploadMyInfo", refused.await().events.get(1));
		assertEquals("自我介绍不能为空", refused.message);
	}

	@Test
	public void batchSayHelloGreetsMembersOrRefusesAnUnknownOne() throws Exception {
		Recorder ok = new Recorder();
		api.batchSayHello(new BatchSayHelloRequest(1, new ArrayList<String>(Arrays.asList("20001", "20002"))),
				BatchSayHelloResponse.class, ok);
		assertEquals("已向2位会员打招呼", ((BatchSayHelloResponse) ok.await().object).getMsg());
		assertEquals(2, stub.getState().getAsJsonArray("greetings").size());

		Recorder refused = new Recorder();
		api.batchSayHello(new BatchSayHelloRequest(1, new ArrayList<String>(Arrays.asList("99999"))),
				BatchSayHelloResponse.class, refused);
		assertEquals("没有这位会员：99999", refused.await().message);
	}

	@Test
	public void filterUnreadAndDisturbStateChangeTheState() throws Exception {
		Recorder filter = new Recorder();
		api.filterUnread(new FilterUnreadRequest(1), FilterUnreadResponse.class, filter);
		assertEquals(1, ((FilterUnreadResponse) filter.await().object).getIsSucceed());
		assertEquals(3, stub.getState().getAsJsonArray("msgBoxes").size());

		Recorder disturb = new Recorder();
		api.setDisturbState(new SetDisturbStateRequest(3, 1), SetDisturbStateResponse.class, disturb);
		assertEquals(1, ((SetDisturbStateResponse) disturb.await().object).getIsSucceed());
		assertEquals(1, stub.getState().getAsJsonObject("config").getAsJsonObject("disturbCfg")
				.get("diffProvinces").getAsInt());
	}

	@Test
	public void letterBoxesAndContactsComeFromTheSeed() throws Exception {
		Recorder boxes = new Recorder();
		api.getMsgBoxList(GetMsgBoxListResponse.class, boxes);
		assertEquals("晨风", ((GetMsgBoxListResponse) boxes.await().object).getListMsgBox().get(0).getUserBase().getNickName());
		Recorder contacts = new Recorder();
		api.getRecentContacts(GetRecentContactsResponse.class, contacts);
		assertEquals(2, ((GetRecentContactsResponse) contacts.await().object).getListContact().size());
	}

	@Test
	public void removedCallIsNotCalledBack() throws Exception {
		Recorder removed = new Recorder();
		Recorder kept = new Recorder();
		api.myInfo(MyInfoResponse.class, removed);
		api.myInfo(MyInfoResponse.class, kept);
		api.removeAsyncTask(removed, "/space/myInfo");
		kept.await();
		TestSupport.runFor(300);
		assertEquals(Arrays.asList("start /space/myInfo"), removed.events);
	}
}
