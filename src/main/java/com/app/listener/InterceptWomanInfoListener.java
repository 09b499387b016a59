package com.app.listener;

/**
 * 拦截女用户资料填写
 */
public interface InterceptWomanInfoListener {

	void setNickName(String nickName);

	void replaceFragment(int id);
}
