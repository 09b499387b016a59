/*
 * Holds the server's success flag after filtering unread letters.
 */
package com.app.model.response;

/**
 * 过滤未读响应
 */
public class FilterUnreadResponse {

	private int isSucceed;

	public int getIsSucceed() {
		return isSucceed;
	}

	public void setIsSucceed(int isSucceed) {
		this.isSucceed = isSucceed;
	}
}
