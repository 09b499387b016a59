/*
 * Holds the server's message after a batch say-hello.
 */
package com.app.model.response;

/**
 * 批量打招呼响应
 */
public class BatchSayHelloResponse {

	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
