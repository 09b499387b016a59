/*
 * Holds the server's message after sending a leave message.
 */
package com.app.model.response;

/**
 * 发送留言响应
 */
public class SendLeaveMsgResponse {

	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
