/*
 * sex is a primitive int, so a reply without it reads as 0. openid and errcode are mapped from
 * lowercase keys. Keys of the reply with no matching field are ignored by fastjson.
 */
package com.ellaren.server.sns.wxlogin.pojo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * WeChat's reply to sns/userinfo; errCode is set only when the request failed.
 */
public class WXOpUserInfo {
	@JSONField(name = "openid")
	private String openId;
	private String nickname;
	private int sex;
	@JSONField(name = "errcode")
	private String errCode;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
}
