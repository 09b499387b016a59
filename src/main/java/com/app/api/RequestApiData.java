package com.app.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.YYApplication;
import com.app.constants.ConfigConstants;
import com.app.model.request.BatchSayHelloRequest;
import com.app.model.request.FilterUnreadRequest;
import com.app.model.request.SetDisturbStateRequest;
import com.app.model.request.UploadImgRequest;
import com.app.model.request.UploadMyInfoRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yy.util.file.FileUtils;
import com.yy.util.net.NewHttpResponeCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The backend's calls. Each posts its request object as JSON to URL_HOST + apiName off the main
 * thread, and reports on the main thread: onResponeStart first, then onSuccess with the answer
 * read as the class passed in, or onFailure with the server's message or the connection's error.
 */
public class RequestApiData {

	private static RequestApiData instance;

	private final YYApplication application;
	private final Gson gson = new Gson();

	private RequestApiData(YYApplication application) {
		this.application = application;
	}

	public static RequestApiData getInstance() {
		YYApplication application = YYApplication.getInstance();
		if (instance == null || instance.application != application) {
			instance = new RequestApiData(application);
		}
		return instance;
	}

	/**
	 * 配置信息
	 */
	public void getConfigInfo(Class<?> clazz, NewHttpResponeCallBack callBack) {
		post("/setting/getConfigInfo", null, clazz, callBack);
	}

	/**
	 * 我的信息
	 */
	public void myInfo(Class<?> clazz, NewHttpResponeCallBack callBack) {
		post("/space/myInfo", null, clazz, callBack);
	}

	/**
	 * 上传图片: the picture's bytes, with its type and suffix in the query.
	 */
	public void uploadImg(final UploadImgRequest request, Class<?> clazz, NewHttpResponeCallBack callBack) {
		String query = "?type=" + request.getType() + "&suffix=" + request.getSuffix();
		send("/setting/uploadImg", query, "application/octet-stream", new Body() {
			@Override
			public byte[] read() throws IOException {
				InputStream in = request.getInputStream();
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					FileUtils.copy(in, out);
					return out.toByteArray();
				} finally {
					in.close();
				}
			}
		}, clazz, callBack);
	}

	/**
	 * 上传自我介绍和昵称
	 */
	public void uploadMyInfo(UploadMyInfoRequest request, Class<?> clazz, NewHttpResponeCallBack callBack) {
		post("/setting/uploadMyInfo", request, clazz, callBack);
	}

	/**
	 * 批量打招呼
	 */
	public void batchSayHello(BatchSayHelloRequest request, Class<?> clazz, NewHttpResponeCallBack callBack) {
		post("/msg/batchSayHello", request, clazz, callBack);
	}

	/**
	 * 过滤未读信件
	 */
	public void filterUnread(FilterUnreadRequest request, Class<?> clazz, NewHttpResponeCallBack callBack) {
		post("/msg/filterUnread", request, clazz, callBack);
	}

	/**
	 * 设置免打扰
	 */
	public void setDisturbState(SetDisturbStateRequest request, Class<?> clazz, NewHttpResponeCallBack callBack) {
		post("/setting/setDisturbState", request, clazz, callBack);
	}

	/**
	 * 信箱
	 */
	public void getMsgBoxList(Class<?> clazz, NewHttpResponeCallBack callBack) {
		post("/msg/getMsgBoxList", null, clazz, callBack);
	}

	/**
	 * 最近联系人
	 */
	public void getRecentContacts(Class<?> clazz, NewHttpResponeCallBack callBack) {
		post("/msg/getRecentContacts", null, clazz, callBack);
	}

	/**
	 * Drops the callback's pending call of apiName: it is not called back afterwards.
	 */
	public void removeAsyncTask(final NewHttpResponeCallBack callBack, final String apiName) {
		application.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return request instanceof ApiRequest && ((ApiRequest) request).callBack == callBack
						&& ((ApiRequest) request).apiName.equals(apiName);
			}
		});
	}

	private void post(String apiName, Object request, Class<?> clazz, NewHttpResponeCallBack callBack) {
		final byte[] json = gson.toJson(request != null ? request : new JsonObject())
				.getBytes(StandardCharsets.UTF_8);
		send(apiName, "", "application/json; charset=utf-8", new Body() {
			@Override
			public byte[] read() {
				return json;
			}
		}, clazz, callBack);
	}

	private void send(String apiName, String query, String contentType, Body body, Class<?> clazz,
			NewHttpResponeCallBack callBack) {
		callBack.onResponeStart(apiName);
		ApiRequest request = new ApiRequest(apiName, ConfigConstants.URL_HOST + apiName + query, contentType,
				body, clazz, callBack);
		request.setShouldCache(false);
		application.getRequestQueue().add(request);
	}

	private interface Body {
		byte[] read() throws IOException;
	}

	private class ApiRequest extends Request<Object> {

		private final String apiName;
		private final String contentType;
		private final Body body;
		private final Class<?> clazz;
		private final NewHttpResponeCallBack callBack;
		private byte[] bytes;

		ApiRequest(String apiName, String url, String contentType, Body body, Class<?> clazz,
				NewHttpResponeCallBack callBack) {
			super(Method.POST, url, null);
			this.apiName = apiName;
			this.contentType = contentType;
			this.body = body;
			this.clazz = clazz;
			this.callBack = callBack;
		}

		@Override
		public String getBodyContentType() {
			return contentType;
		}

		@Override
		public byte[] getBody() throws AuthFailureError {
			// Read once: a retry sends the same bytes.
			if (bytes == null) {
				try {
					bytes = body.read();
				} catch (IOException e) {
					throw new AuthFailureError(e.getMessage(), e);
				}
			}
			return bytes;
		}

		@Override
		protected Response<Object> parseNetworkResponse(NetworkResponse response) {
			try {
				Object object = gson.fromJson(new String(response.data, StandardCharsets.UTF_8), clazz);
				return Response.success(object, null);
			} catch (RuntimeException e) {
				return Response.error(new ParseError(e));
			}
		}

		@Override
		protected void deliverResponse(Object response) {
			callBack.onSuccess(apiName, response);
		}

		@Override
		public void deliverError(VolleyError error) {
			int errorNo = -1;
			String message = error.getMessage() != null ? error.getMessage() : error.toString();
			NetworkResponse response = error.networkResponse;
			if (response != null) {
				errorNo = response.statusCode;
				try {
					JsonObject json = gson.fromJson(new String(response.data, StandardCharsets.UTF_8), JsonObject.class);
					message = json.get("msg").getAsString();
				} catch (RuntimeException e) {
					// no message of the server's: the connection's error stands
				}
			}
			callBack.onFailure(apiName, error, errorNo, message);
		}
	}
}
