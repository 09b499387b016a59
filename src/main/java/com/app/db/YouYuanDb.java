package com.app.db;

public class YouYuanDb {
	public interface IGetDBCallBack<T> { void callBack(T result); }
	public interface IFilterOkListener { void onFilterOk(int filterCount); }
	public static YouYuanDb getInstance() { return new YouYuanDb(); }
	public void getSayHelloMsgUnreadCount(IGetDBCallBack<Integer> callBack) {}
	public void getNotImgMsgUnreadCount(IGetDBCallBack<Integer> callBack) {}
	public void getDiffProvincesMsgUnreadCount(IGetDBCallBack<Integer> callBack) {}
	public void getNoConformAgeMsgUnreadCount(IGetDBCallBack<Integer> callBack) {}
	public void getNoVerifyIdentityMsgUnreadCount(IGetDBCallBack<Integer> callBack) {}
	public void getAllUnreadMsgBoxCount(IGetDBCallBack<Integer> callBack) {}
	public void filterUnreadMsgBox(int type, IFilterOkListener listener) {}
}
