package com.app.model;

import java.io.Serializable;

/**
 * 防骚扰配置
 */
public class DisturbCfg implements Serializable {

	private static final long serialVersionUID = -1872082665712176084L;

	private int helloLetter;
	private int noHeadImg;
	private int diffProvinces;
	private int noConformAge;
	private int noVerifyIdentity;

	public int getHelloLetter() {
		return helloLetter;
	}

	public void setHelloLetter(int helloLetter) {
		this.helloLetter = helloLetter;
	}

	public int getNoHeadImg() {
		return noHeadImg;
	}

	public void setNoHeadImg(int noHeadImg) {
		this.noHeadImg = noHeadImg;
	}

	public int getDiffProvinces() {
		return diffProvinces;
	}

	public void setDiffProvinces(int diffProvinces) {
		this.diffProvinces = diffProvinces;
	}

	public int getNoConformAge() {
		return noConformAge;
	}

	public void setNoConformAge(int noConformAge) {
		this.noConformAge = noConformAge;
	}

	public int getNoVerifyIdentity() {
		return noVerifyIdentity;
	}

	public void setNoVerifyIdentity(int noVerifyIdentity) {
		this.noVerifyIdentity = noVerifyIdentity;
	}
}
