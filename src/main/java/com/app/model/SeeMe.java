package com.app.model;

import java.io.Serializable;

/**
 * 谁看过我
 */
public class SeeMe implements Serializable {

	private static final long serialVersionUID = 2806351219169253942L;

	private UserBase userBase;
	private String time;

	public UserBase getUserBase() {
		return userBase;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
