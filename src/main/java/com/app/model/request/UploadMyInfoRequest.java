/*
 * Holds the monologue and nickname sent when uploading the user's profile. Either field stays null
 * until its setter is called.
 */
package com.app.model.request;

/**
 * 上传个人资料请求
 */
public class UploadMyInfoRequest {

	private String monologue;
	private String nickName;

	public String getMonologue() {
		return monologue;
	}

	public void setMonologue(String monologue) {
		this.monologue = monologue;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
