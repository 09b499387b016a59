package com.app.api;

import com.app.model.request.BatchSayHelloRequest;
import com.app.model.request.FilterUnreadRequest;
import com.app.model.request.SetDisturbStateRequest;
import com.app.model.request.UploadImgRequest;
import com.app.model.request.UploadMyInfoRequest;
import com.yy.util.net.NewHttpResponeCallBack;

public class RequestApiData {
	private static RequestApiData instance;
	public static RequestApiData getInstance() {
		if (instance == null) instance = new RequestApiData();
		return instance;
	}
	public void myInfo(Class<?> clazz, NewHttpResponeCallBack callBack) {}
	public void uploadImg(UploadImgRequest request, Class<?> clazz, NewHttpResponeCallBack callBack) {}
	public void uploadMyInfo(UploadMyInfoRequest request, Class<?> clazz, NewHttpResponeCallBack callBack) {}
	public void batchSayHello(BatchSayHelloRequest request, Class<?> clazz, NewHttpResponeCallBack callBack) {}
	public void filterUnread(FilterUnreadRequest request, Class<?> clazz, NewHttpResponeCallBack callBack) {}
	public void setDisturbState(SetDisturbStateRequest request, Class<?> clazz, NewHttpResponeCallBack callBack) {}
	public void removeAsyncTask(NewHttpResponeCallBack callBack, String apiName) {}
}
