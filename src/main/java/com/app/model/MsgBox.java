package com.app.model;

import java.io.Serializable;

/**
 * 信箱
 */
public class MsgBox implements Serializable {

	private static final long serialVersionUID = -6907145164057095462L;

	private String id;
	/**
	 * 1 = 信件列表中的打招呼汇总行，2 = 信件
	 */
	private int itemType;
	private int sayHelloMsgCount;
	private UserBase userBase;
	/**
	 * 时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	private String time;
	private int isRead;
	/**
	 * 1 = 打招呼信
	 */
	private int isSayHello;
	/**
	 * 1 = 发信人年龄符合用户要求，0 = 不符合
	 */
	private int isConformAge;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getSayHelloMsgCount() {
		return sayHelloMsgCount;
	}

	public void setSayHelloMsgCount(int sayHelloMsgCount) {
		this.sayHelloMsgCount = sayHelloMsgCount;
	}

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

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getIsSayHello() {
		return isSayHello;
	}

	public void setIsSayHello(int isSayHello) {
		this.isSayHello = isSayHello;
	}

	public int getIsConformAge() {
		return isConformAge;
	}

	public void setIsConformAge(int isConformAge) {
		this.isConformAge = isConformAge;
	}
}
