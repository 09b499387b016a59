package com.app.model;

import java.io.Serializable;

/**
 * 回复配置
 */
public class ReplyCfg implements Serializable {

	private static final long serialVersionUID = -2765670983550582840L;

	private int noImgUploadVoice;
	private String voiceUrl;

	public int getNoImgUploadVoice() {
		return noImgUploadVoice;
	}

	public void setNoImgUploadVoice(int noImgUploadVoice) {
		this.noImgUploadVoice = noImgUploadVoice;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}
}
