package com.app.event;

/**
 * 上传用户图片
 */
public class UploadUserImageEvent {

	private boolean isUpload;

	public UploadUserImageEvent(boolean isUpload) {
		this.isUpload = isUpload;
	}

	public boolean getIsUpload() {
		return isUpload;
	}
}
