package com.app.model;

import java.io.Serializable;

/**
 * 支付地址配置
 */
public class PayUrlCfg implements Serializable {

	private static final long serialVersionUID = -776448854689784673L;

	private String groupMsgBuyUrl;
	private String buyBeanUrl;
	private String buyMonthlyUrl;
	private String buyVipUrl;
	private String buyInsuranceUrl;
	private String buyServiceUrl;

	public String getGroupMsgBuyUrl() {
		return groupMsgBuyUrl;
	}

	public void setGroupMsgBuyUrl(String groupMsgBuyUrl) {
		this.groupMsgBuyUrl = groupMsgBuyUrl;
	}

	public String getBuyBeanUrl() {
		return buyBeanUrl;
	}

	public void setBuyBeanUrl(String buyBeanUrl) {
		this.buyBeanUrl = buyBeanUrl;
	}

	public String getBuyMonthlyUrl() {
		return buyMonthlyUrl;
	}

	public void setBuyMonthlyUrl(String buyMonthlyUrl) {
		this.buyMonthlyUrl = buyMonthlyUrl;
	}

	public String getBuyVipUrl() {
		return buyVipUrl;
	}

	public void setBuyVipUrl(String buyVipUrl) {
		this.buyVipUrl = buyVipUrl;
	}

	public String getBuyInsuranceUrl() {
		return buyInsuranceUrl;
	}

	public void setBuyInsuranceUrl(String buyInsuranceUrl) {
		this.buyInsuranceUrl = buyInsuranceUrl;
	}

	public String getBuyServiceUrl() {
		return buyServiceUrl;
	}

	public void setBuyServiceUrl(String buyServiceUrl) {
		this.buyServiceUrl = buyServiceUrl;
	}
}
