/*
 * Plain holder for one stored share-platform login, filled column by column by
 * ShareDatabase.getShare. Every value is kept as a string, including the expiry and the
 * authorization time, which WeiboManager parses as seconds.
 */
package com.elbevia.icity.phone.core.weibo;

public class ShareAccount {

	/**
	 * Several fields, such as userId, openId, openKey, accessSecret and platform, have setters
	 * only; nothing shown reads them back.
	 */
	private String userName;
	private String userId;
	private String openId;
	private String openKey;
	private String accessToken;
	private String accessSecret;
	/**
	 * Expiry period in seconds, as text. WeiboManager adds it to authTime and multiplies the sum
	 * by 1000 to get milliseconds.
	 */
	private String expireIn;
	/**
	 * Authorization time in seconds, as text. A value that does not parse makes WeiboManager use
	 * an expiry of 0.
	 */
	private String authTime;
	private String platform;

	public String getExpireIn() {
		return expireIn;
	}

	public void setAuthTime(String authTime) {
		this.authTime = authTime;
	}

	public String getAuthTime() {
		return authTime;
	}

	public void setExpireIn(String expireIn) {
		this.expireIn = expireIn;
	}

	public String getUserName() {
		return userName;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setOpenKey(String openKey) {
		this.openKey = openKey;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAccessSecret(String accessSecret) {
		this.accessSecret = accessSecret;
	}

}
