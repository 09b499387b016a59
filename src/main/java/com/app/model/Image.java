package com.app.model;

import java.io.Serializable;

/**
 * 图片
 */
public class Image implements Serializable {

	private static final long serialVersionUID = -7459671235719589202L;

	/**
	 * 原图地址
	 */
	private String imageUrl;
	/**
	 * 缩略图地址
	 */
	private String thumbnailUrl;
	private int isMain;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public int getIsMain() {
		return isMain;
	}

	public void setIsMain(int isMain) {
		this.isMain = isMain;
	}
}
