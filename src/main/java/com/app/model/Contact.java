package com.app.model;

import java.io.Serializable;

/**
 * 最近联系人
 */
public class Contact implements Serializable {

	private static final long serialVersionUID = -7973436077787560320L;

	private UserBase userBase;
	private int isConformMatcher;

	public UserBase getUserBase() {
		return userBase;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public int getIsConformMatcher() {
		return isConformMatcher;
	}

	public void setIsConformMatcher(int isConformMatcher) {
		this.isConformMatcher = isConformMatcher;
	}
}
