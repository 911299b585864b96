/*
 * Maps one row of xl_user_auth, linking a userId to an outside login identity. The database
 * generates id, so one user can own several rows. Here authType, openId and nickName sit next to
 * openSec and the param1/param2 text columns. expireTime is a String, so no date parsing happens
 * on read or write.
 */
package com.ellaren.server.pojo;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "xl_user_auth")
public class XlUserAuth {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	private String userId;
	private String authType;
	private String openId;
	private String openSec;
	private String nickName;
	private String expireTime;
	private String param1;
	private String param2;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenSec() {
		return openSec;
	}

	public void setOpenSec(String openSec) {
		this.openSec = openSec;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getParam1() {
		return param1;
	}

	public void setParam1(String param1) {
		this.param1 = param1;
	}

	public String getParam2() {
		return param2;
	}

	public void setParam2(String param2) {
		this.param2 = param2;
	}
}
