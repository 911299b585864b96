/*
 * Declares the WeChat login operations: trading a login code for tokens, refreshing and checking a
 * token, fetching the user's WeChat profile, and reading or saving a user's WeChat auth record. It
 * extends UserAuthService, so implementations also carry the shared auth-record methods.
 */
package com.ellaren.server.sns.wxlogin.service;

import com.alibaba.fastjson.JSONObject;
import com.ellaren.server.auth.UserAuthService;
import com.ellaren.server.pojo.XlUserAuth;
import com.ellaren.server.sns.wxlogin.pojo.WXAccessToken;
import com.ellaren.server.sns.wxlogin.pojo.WXOpUserInfo;

public interface WeixinAppService extends UserAuthService {
	
	 public WXAccessToken getAccessToken(String code);
	 
	 public JSONObject refreshTokenAPI(String refreshToken);
	
	 public JSONObject authAPI(String accessToken, String openId);
	
	 public WXOpUserInfo getUserInfoFromWX(String accessToken, String openId);
	
	 public XlUserAuth getWeixinAuthInfo(String openId);

	 public void saveWeixinToken(String userId, WXAccessToken accessToken);

	 public void saveWeixinName(String userId, WXOpUserInfo wxUser);

}
