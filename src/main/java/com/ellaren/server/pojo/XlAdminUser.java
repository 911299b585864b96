/*
 * Maps one row of xl_admin_user. userId is the primary key and has no generation strategy, so the
 * caller must set it before an insert.
 */
package com.ellaren.server.pojo;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "xl_admin_user")
public class XlAdminUser {
	@Id
	private String userId;
	private String username;
	private String password;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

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
