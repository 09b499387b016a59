/*
 * Holds the image the server returns after an upload.
 */
package com.app.model.response;

import com.app.model.Image;

/**
 * 上传图片响应
 */
public class UploadImgResponse {

	private Image image;

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}
}
