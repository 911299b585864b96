/*
 * User profile read from a mini-program's decrypted data. It has no @JSONField, so the camelCase
 * names must match that JSON's keys exactly: openId, nickName, gender, avatarUrl and unionId.
 * gender is a boxed Integer, so a missing value stays null.
 */
package com.ellaren.server.sns.wxlogin.pojo;

public class WXMPUserInfo {
	private String openId;
	private String nickName;
	private Integer gender;
	private String avatarUrl;
	private String unionId;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getUnionId() {
		return unionId;
	}

	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}
}
