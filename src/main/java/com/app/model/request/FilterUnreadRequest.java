/*
 * Holds the list type sent when asking the server to filter unread letters.
 */
package com.app.model.request;

/**
 * 过滤未读请求
 */
public class FilterUnreadRequest {

	private int type;

	public FilterUnreadRequest(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
