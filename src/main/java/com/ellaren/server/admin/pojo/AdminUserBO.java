/*
 * Admin account body with the same two @NotBlank fields as the login form. A blank value fails
 * validation with that field's message.
 */
package com.ellaren.server.admin.pojo;

import javax.validation.constraints.NotBlank;

public class AdminUserBO {
	@NotBlank(message = "用户名不能为空")
	private String username;
	@NotBlank(message = "密码不能为空")
	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
