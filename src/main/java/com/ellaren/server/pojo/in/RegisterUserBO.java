/*
 * Phone registration body, where mobile and password must be non-blank. AccountTest shows that a
 * single-space password or a missing mobile is rejected with that field's message.
 */
package com.ellaren.server.pojo.in;

import java.util.Date;

import javax.validation.constraints.NotBlank;

public class RegisterUserBO {
	@NotBlank(message = "手机号不能为空")
	private String mobile;
	@NotBlank(message = "密码不能为空")
	private String password;
	/**
	 * Has no constraint, so registration goes ahead without it.
	 */
	private Date birthday;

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

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}
}
