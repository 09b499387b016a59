/*
 * Holds the type and state sent to set an anti-harassment state. Both are fixed at construction.
 */
package com.app.model.request;

/**
 * 设置防骚扰状态请求
 */
public class SetDisturbStateRequest {

	private int type;
	private int state;

	public SetDisturbStateRequest(int type, int state) {
		this.type = type;
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public int getState() {
		return state;
	}
}
