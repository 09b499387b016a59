package com.app.model;

import java.io.Serializable;

/**
 * 地区
 */
public class Area implements Serializable {

	private static final long serialVersionUID = 7553507098585928485L;

	/**
	 * 省份名称
	 */
	private String provinceName;

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
}
