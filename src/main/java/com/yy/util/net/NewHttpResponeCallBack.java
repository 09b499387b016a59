/*
 * Callback for a network call; each method is given the api name, and the tests expect
 * onResponeStart before onSuccess or onFailure.
 */
package com.yy.util.net;

/**
 * 网络请求回调
 */
public interface NewHttpResponeCallBack {

	void onResponeStart(String apiName);

	void onLoading(String apiName, long count, long current);

	void onSuccess(String apiName, Object object);

	void onFailure(String apiName, Throwable t, int errorNo, String strMsg);
}
