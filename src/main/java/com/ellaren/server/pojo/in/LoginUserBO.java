/*
 * Phone login body, where mobile and password must each be non-blank. AccountTest shows that
 * /user/login answers a wrong password and an unknown number with different messages.
 */
package com.ellaren.server.pojo.in;

import javax.validation.constraints.NotBlank;

public class LoginUserBO {
	@NotBlank(message = "手机号不能为空")
	private String mobile;
	@NotBlank(message = "密码不能为空")
	private String password;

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
}
