package com.app.model;

import java.io.Serializable;

/**
 * 用户基本信息
 */
public class UserBase implements Serializable {

	private static final long serialVersionUID = 6983885102923041804L;

	private String id;
	private String nickName;
	/**
	 * 待审核（尚未通过）的昵称
	 */
	private String nameState;
	private int age;
	/**
	 * 身高（cm）
	 */
	private int height;
	private String income;
	private Area area;
	private Image image;
	/**
	 * 婚姻状况（字典key）
	 */
	private String maritalStatus;
	/**
	 * 1 = 已身份认证
	 */
	private int verifyIdentity;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNameState() {
		return nameState;
	}

	public void setNameState(String nameState) {
		this.nameState = nameState;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public int getVerifyIdentity() {
		return verifyIdentity;
	}

	public void setVerifyIdentity(int verifyIdentity) {
		this.verifyIdentity = verifyIdentity;
	}
}
