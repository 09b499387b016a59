package com.app;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.app.constants.ConfigConstants;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.response.GetConfigInfoResponse;
import com.yy.util.image.YYImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * The application: holds what the app loads at start (the config and the current user) and the
 * shared request queue and image loader.
 */
public class YYApplication extends Application {

	private static YYApplication instance;

	private RequestQueue requestQueue;
	private YYImageLoader imageLoader;
	private User currentUser;
	private GetConfigInfoResponse configInfo;

	public static YYApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * The backend's address, the same as {@link ConfigConstants#URL_HOST}.
	 */
	public String getInterfaceUrlHost() {
		return ConfigConstants.URL_HOST;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
					new BasicNetwork(new HurlStack()));
			requestQueue.start();
		}
		return requestQueue;
	}

	public YYImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = new YYImageLoader(getRequestQueue());
		}
		return imageLoader;
	}

	public User getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(User currentUser) {
		this.currentUser = currentUser;
	}

	public GetConfigInfoResponse getConfigInfo() {
		return configInfo;
	}

	public void setConfigInfo(GetConfigInfoResponse configInfo) {
		this.configInfo = configInfo;
	}

	/**
	 * The members recommended for the batch say-hello page, from the config.
	 */
	public ArrayList<UserBase> getListRecommendMember() {
		return configInfo != null ? configInfo.getListRecommendMember() : null;
	}

	/**
	 * The nicknames offered by "change next", from the config.
	 */
	public ArrayList<String> getListName() {
		return configInfo != null ? configInfo.getListName() : null;
	}

	/**
	 * The introduction template, from the config.
	 */
	public String getLeaveTemplate() {
		return configInfo != null ? configInfo.getLeaveTemplate() : null;
	}
}
