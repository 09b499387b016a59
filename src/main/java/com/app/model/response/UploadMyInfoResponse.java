/*
 * Holds the server's message after uploading profile info.
 */
package com.app.model.response;

/**
 * 上传个人资料响应
 */
public class UploadMyInfoResponse {

	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
