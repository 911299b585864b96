/*
 * Implements WeChat login by calling the WeChat HTTP endpoints named in config/weixin.yml and
 * storing results through the auth-record methods inherited from UserAuthServiceImpl. Each remote
 * call builds a parameter map, sends it with a GET through WebRequest, and parses the JSON body
 * with fastjson. getAccessToken yields the openid and access token that authAPI and
 * getUserInfoFromWX take as input. The two save methods write WEIXIN-type records keyed by openid
 * and join any transaction already open.
 */
package com.ellaren.server.sns.wxlogin.service;

import com.alibaba.fastjson.JSONObject;
import com.ellaren.server.auth.AuthType;
import com.ellaren.server.auth.UserAuthServiceImpl;
import com.ellaren.server.mapper.XlUserMapper;
import com.ellaren.server.pojo.XlUserAuth;
import com.ellaren.server.sns.wxlogin.pojo.WXAccessToken;
import com.ellaren.server.sns.wxlogin.pojo.WXOpUserInfo;
import com.ellaren.utils.net.WebRequest;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@PropertySource("classpath:config/weixin.yml")
public class WeixinAppServiceImpl extends UserAuthServiceImpl implements
		WeixinAppService {

	/**
	 * The logger is named after the interface, so these messages appear under WeixinAppService,
	 * not under the implementing class.
	 */
	private static final Logger log = LoggerFactory
			.getLogger(WeixinAppService.class);

	@Autowired
	private XlUserMapper userMapper;

	@Value("${login.weixin.appid}")
	private String appId;

	@Value("${login.weixin.appsecret}")
	private String appSecret;

	@Value("${login.weixin.url.accesstoken}")
	private String urlAccessToken;

	@Value("${login.weixin.url.refreshtoken}")
	private String urlRefreshToken;

	@Value("${login.weixin.url.auth}")
	private String urlAuth;

	@Value("${login.weixin.url.userinfo}")
	private String urlUserInfo;

	@Override
	public WXAccessToken getAccessToken(String code) {

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("code", code);
		param.put("appid", appId);
		param.put("secret", appSecret);
		// Marks the call as an authorization-code exchange; the code is used together with the app
		// id and secret.
		param.put("grant_type", "authorization_code");

		String result = WebRequest.get(urlAccessToken, param);
		// the response carries access and refresh tokens, so its body is not logged
		log.info("AccessToken request done");

		// fastjson maps the JSON fields onto WXAccessToken. An error reply from WeChat still
		// parses, and any token fields it lacks are left unset.
		return JSONObject.parseObject(result, WXAccessToken.class);

	}

	@Override
	public JSONObject refreshTokenAPI(String refreshToken) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("appid", appId);
		param.put("refresh_token", refreshToken);
		// Unlike the code exchange, this request sends only the app id, the refresh token and the
		// grant type.
		param.put("grant_type", "refresh_token");

		String result = WebRequest.get(urlRefreshToken, param);
		// the response carries access and refresh tokens, so its body is not logged
		log.info("Refresh Token request done");

		// Returns the raw parsed JSON, so callers must read the new tokens, or an error, from it
		// themselves.
		return JSONObject.parseObject(result);
	}

	@Override
	public JSONObject authAPI(String accessToken, String openId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("openid", openId);
		param.put("access_token", accessToken);

		String result = WebRequest.get(urlAuth, param);
		log.info("Auth Result = {}", result);

		return JSONObject.parseObject(result);
	}

	@Override
	public WXOpUserInfo getUserInfoFromWX(String accessToken, String openId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("openid", openId);
		param.put("access_token", accessToken);

		String result = WebRequest.get(urlUserInfo, param);
		log.info("UserInfo Result = {}", result);

		return JSONObject.parseObject(result, WXOpUserInfo.class);
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED)
	public void saveWeixinToken(String userId, WXAccessToken token) {
		// Stores the tokens, expiry and unionid under the openid. The slot where saveWeixinName
		// passes the nickname gets null here.
		super.saveAuthInfo(userId, AuthType.WEIXIN, token.getOpenid(), token.getAccessToken(), null,
				token.getExpiresIn(), token.getUnionid(), token.getRefreshToken());
	}

	@Override
	public XlUserAuth getWeixinAuthInfo(String openId) {
		// Looks up the stored record by auth type WEIXIN and openid.
		return super.getUserAuthInfo(AuthType.WEIXIN, openId);
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED)
	public void saveWeixinName(String userId, WXOpUserInfo user) {
		// Passes only the openid and nickname. All token, expiry and unionid slots are null.
		super.saveAuthInfo(userId, AuthType.WEIXIN, user.getOpenId(), null, user.getNickname(), null, null, null);
	}
}
