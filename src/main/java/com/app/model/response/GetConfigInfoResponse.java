/*
 * Carries the server's config in one object: payment, anti-harassment and reply settings, adverts,
 * recommended nicknames and members, the template text, and the strategy flag. HomeActivity stores
 * the whole response in the application once it loads. Tools then reads it from there through
 * isFormalStrategy and getReplyCfgVoice, which both return their fallback while nothing is stored
 * yet.
 */
package com.app.model.response;

import com.app.model.Advert;
import com.app.model.DisturbCfg;
import com.app.model.PayUrlCfg;
import com.app.model.ReplyCfg;
import com.app.model.UserBase;
import java.util.ArrayList;
import java.util.List;

/**
 * 配置信息响应
 */
public class GetConfigInfoResponse {

	private PayUrlCfg payUrlCfg;
	private DisturbCfg disturbCfg;
	private ReplyCfg replyCfg;
	/**
	 * HomeActivity passes this list to Advert.Tool.bindAdView to fill the home screen's advert
	 * view.
	 */
	private List<Advert> listAdvert;
	/**
	 * 昵称推荐
	 */
	private ArrayList<String> listName;
	/**
	 * 模板介绍文字
	 */
	private String leaveTemplate;
	private ArrayList<UserBase> listRecommendMember;
	/**
	 * 1 = 正式策略
	 */
	private int isFormalStrategy;

	public PayUrlCfg getPayUrlCfg() {
		return payUrlCfg;
	}

	public void setPayUrlCfg(PayUrlCfg payUrlCfg) {
		this.payUrlCfg = payUrlCfg;
	}

	public DisturbCfg getDisturbCfg() {
		return disturbCfg;
	}

	public void setDisturbCfg(DisturbCfg disturbCfg) {
		this.disturbCfg = disturbCfg;
	}

	public ReplyCfg getReplyCfg() {
		return replyCfg;
	}

	public void setReplyCfg(ReplyCfg replyCfg) {
		this.replyCfg = replyCfg;
	}

	public List<Advert> getListAdvert() {
		return listAdvert;
	}

	public void setListAdvert(List<Advert> listAdvert) {
		this.listAdvert = listAdvert;
	}

	public ArrayList<String> getListName() {
		return listName;
	}

	public void setListName(ArrayList<String> listName) {
		this.listName = listName;
	}

	public String getLeaveTemplate() {
		return leaveTemplate;
	}

	public void setLeaveTemplate(String leaveTemplate) {
		this.leaveTemplate = leaveTemplate;
	}

	public ArrayList<UserBase> getListRecommendMember() {
		return listRecommendMember;
	}

	public void setListRecommendMember(ArrayList<UserBase> listRecommendMember) {
		this.listRecommendMember = listRecommendMember;
	}

	/**
	 * Stays 0 until set, which Tools.isFormalStrategy reads as not formal, as it does any value
	 * other than 1.
	 */
	public int getIsFormalStrategy() {
		return isFormalStrategy;
	}

	public void setIsFormalStrategy(int isFormalStrategy) {
		this.isFormalStrategy = isFormalStrategy;
	}
}
