/*
 * Holds an image upload: its kind, the stream of its bytes and its file extension. All three are
 * fixed at construction and have no setters, so a new upload needs a new request.
 */
package com.app.model.request;

import java.io.InputStream;

/**
 * 上传图片请求
 */
public class UploadImgRequest {

	/**
	 * 1 = 头像，2 = 相册照片
	 */
	private int type;
	/**
	 * 图片数据，不参与序列化
	 */
	private transient InputStream inputStream;
	/**
	 * 文件扩展名，如 jpg
	 */
	private String suffix;

	public UploadImgRequest(int type, InputStream inputStream, String suffix) {
		this.type = type;
		this.inputStream = inputStream;
		this.suffix = suffix;
	}

	public int getType() {
		return type;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public String getSuffix() {
		return suffix;
	}
}
