package com.app.model;

import com.app.YYApplication;
import com.yy.util.string.StringUtils;

import java.io.Serializable;

/**
 * 关于配置
 * 
 */
public class AboutCfg implements Serializable {

	private static final long serialVersionUID = -607730656040381013L;
	private String helpAnswer;
	private String welcomeImg;
	private String securityCenter;
	private String expirationTime;
	
	
	/**
	 * @return the securityCenter
	 */
	public String getSecurityCenter() {
		return securityCenter;
	}
	
	/**
	 * @param securityCenter the securityCenter to set
	 */
	public void setSecurityCenter(String securityCenter) {
		this.securityCenter = securityCenter;
	}
	
	/**
	 * @return the helpAnswer
	 */
	public String getHelpAnswer() {
		return helpAnswer;
	}
	
	/**
	 * @param helpAnswer the helpAnswer to set
	 */
	public void setHelpAnswer(String helpAnswer) {
		this.helpAnswer = helpAnswer;
	}
	
	/**
	 * @return the welcomeImg
	 */
	public String getWelcomeImg() {
		// Values that, after trimming, start with "http" in any case (so "https" too) are kept as
		// they are. Other non-empty values are treated as relative to the interface host, e.g.
		// "img/a.png" becomes host + "/img/a.png". The result is written back to the field. Null
		// or empty is returned unchanged.
		if(!StringUtils.isEmpty(welcomeImg)&&!welcomeImg.trim().toLowerCase().startsWith("http")){
			welcomeImg = YYApplication.getInstance().getInterfaceUrlHost()+"/"+welcomeImg;
		}
		return welcomeImg;
	}
	
	/**
	 * @param welcomeImg the welcomeImg to set
	 */
	public void setWelcomeImg(String welcomeImg) {
		this.welcomeImg = welcomeImg;
	}

	/**
	 * @return the expirationTime
	 */
	public String getExpirationTime() {
		return expirationTime;
	}

	/**
	 * @param expirationTime the expirationTime to set
	 */
	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}
	
	
}
