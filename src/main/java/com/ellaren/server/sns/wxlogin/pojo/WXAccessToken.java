/*
 * fastjson fills this from the JSON reply. @JSONField maps the snake_case keys, while openid,
 * unionid, errcode and errmsg already match their keys. Every field is a String, including
 * expires_in and errcode, so numbers arrive as decimal text. A successful reply leaves errcode
 * null.
 */
package com.ellaren.server.sns.wxlogin.pojo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * WeChat's reply to sns/oauth2/access_token: the tokens on success, errcode and errmsg on failure.
 */
public class WXAccessToken {
	@JSONField(name = "access_token")
	private String accessToken;
	/**
	 * Seconds as text, for example "7200"; parse it before any arithmetic.
	 */
	@JSONField(name = "expires_in")
	private String expiresIn;
	@JSONField(name = "refresh_token")
	private String refreshToken;
	private String openid;
	/**
	 * Null when the reply carries no unionid.
	 */
	private String unionid;
	private String errcode;
	private String errmsg;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getErrcode() {
		return errcode;
	}

	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
}
