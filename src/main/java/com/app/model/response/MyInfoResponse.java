/*
 * Carries the current user and an advert. HomeActivity stores the user in the application.
 */
package com.app.model.response;

import com.app.model.Advert;
import com.app.model.User;

/**
 * 我的资料响应
 */
public class MyInfoResponse {

	private User user;
	private Advert advert;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Advert getAdvert() {
		return advert;
	}

	public void setAdvert(Advert advert) {
		this.advert = advert;
	}
}
