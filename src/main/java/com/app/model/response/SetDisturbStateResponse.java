/*
 * Holds the server's success flag after setting an anti-harassment state.
 */
package com.app.model.response;

/**
 * 设置防骚扰状态响应
 */
public class SetDisturbStateResponse {

	private int isSucceed;

	public int getIsSucceed() {
		return isSucceed;
	}

	public void setIsSucceed(int isSucceed) {
		this.isSucceed = isSucceed;
	}
}
