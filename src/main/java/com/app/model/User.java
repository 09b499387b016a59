package com.app.model;

import java.util.List;

/**
 * 用户详细信息
 */
public class User extends UserBase {

	private static final long serialVersionUID = -158092847045414605L;

	/**
	 * 性别：0 女，1 男
	 */
	private int gender;
	private long followNum;
	private int beanCurrencyCount;
	private int isMonthly;
	private int isVipUser;
	private int infoLevel;
	private int isShowLoveInsurance;
	private int isBuyInsurance;
	private List<String> listDisposition;
	private List<String> listHobby;
	private List<Image> listImage;
	private List<SeeMe> listSeeMe;
	private boolean sayHello;

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public long getFollowNum() {
		return followNum;
	}

	public void setFollowNum(long followNum) {
		this.followNum = followNum;
	}

	public int getBeanCurrencyCount() {
		return beanCurrencyCount;
	}

	public void setBeanCurrencyCount(int beanCurrencyCount) {
		this.beanCurrencyCount = beanCurrencyCount;
	}

	public int getIsMonthly() {
		return isMonthly;
	}

	public void setIsMonthly(int isMonthly) {
		this.isMonthly = isMonthly;
	}

	public int getIsVipUser() {
		return isVipUser;
	}

	public void setIsVipUser(int isVipUser) {
		this.isVipUser = isVipUser;
	}

	public int getInfoLevel() {
		return infoLevel;
	}

	public void setInfoLevel(int infoLevel) {
		this.infoLevel = infoLevel;
	}

	public int getIsShowLoveInsurance() {
		return isShowLoveInsurance;
	}

	public void setIsShowLoveInsurance(int isShowLoveInsurance) {
		this.isShowLoveInsurance = isShowLoveInsurance;
	}

	public int getIsBuyInsurance() {
		return isBuyInsurance;
	}

	public void setIsBuyInsurance(int isBuyInsurance) {
		this.isBuyInsurance = isBuyInsurance;
	}

	public List<String> getListDisposition() {
		return listDisposition;
	}

	public void setListDisposition(List<String> listDisposition) {
		this.listDisposition = listDisposition;
	}

	public List<String> getListHobby() {
		return listHobby;
	}

	public void setListHobby(List<String> listHobby) {
		this.listHobby = listHobby;
	}

	public List<Image> getListImage() {
		return listImage;
	}

	public void setListImage(List<Image> listImage) {
		this.listImage = listImage;
	}

	public List<SeeMe> getListSeeMe() {
		return listSeeMe;
	}

	public void setListSeeMe(List<SeeMe> listSeeMe) {
		this.listSeeMe = listSeeMe;
	}

	public boolean isSayHello() {
		return sayHello;
	}

	public void setSayHello(boolean sayHello) {
		this.sayHello = sayHello;
	}
}
