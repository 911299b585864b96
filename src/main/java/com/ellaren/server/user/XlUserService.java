/*
 * Declares the user existence check, insert and lookup used by registration and login.
 */
package com.ellaren.server.user;

import com.ellaren.server.pojo.XlUser;

public interface XlUserService {

    public boolean isUserNameExist(String username);

    public Long saveUser(XlUser user);

    public XlUser getUserForLogin(String mobile);
}
