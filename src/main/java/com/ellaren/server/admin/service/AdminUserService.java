/*
 * Declares administrator account operations: a name check, an insert that returns the new id, and
 * lookups by name with or without a password.
 */
package com.ellaren.server.admin.service;

import com.ellaren.server.pojo.XlAdminUser;

public interface AdminUserService {
	public boolean isUserNameExist(String username);
	public Long saveUser(XlAdminUser user);
	public XlAdminUser getUserForLogin(String username, String password);
	public XlAdminUser getUserForLogin(String username);
}
