/*
 * Declares a lookup of third-party login records by auth type and openId, and the saving of such a
 * record for a user.
 */
package com.ellaren.server.auth;

import com.ellaren.server.pojo.XlUserAuth;

public interface UserAuthService {
	/**
	 * 根据登录类型和openId查询授权信息
	 * @param authType 授权登录类型
	 * @param openId 第三方账号openId
	 * @return 授权信息，不存在时为null
	 */
    public XlUserAuth getUserAuthInfo(String authType,String openId);
	
    public void saveAuthInfo(String userId, String authType, String openId, String openSec, 
    		String nickName, String expireTime, String param1, String param2);
}
