/*
 * Maps one account row of xl_user, keyed by a userId string that the caller sets. AccountTest
 * shows how registration fills it: userId is the decimal text of a UserIDMapper id. The password
 * is stored as BCrypt over MD5Utils' Base64 MD5 of the plain text.
 */
package com.ellaren.server.pojo;

import java.util.Date;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "xl_user")
public class XlUser {
	@Id
	private String userId;
	private String mobile;
	private String password;
	private String nickname;
	/**
	 * Boxed Byte, so an unknown gender stays null.
	 */
	private Byte gender;
	/**
	 * Optional, because RegisterUserBO puts no constraint on birthday.
	 */
	private Date birthday;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Byte getGender() {
		return gender;
	}

	public void setGender(Byte gender) {
		this.gender = gender;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}
}
