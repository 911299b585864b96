/*
 * Logs mobile users in, or binds accounts, through WeChat authorization: both endpoints exchange a
 * client code for an access token and openid via WeixinAppService. login looks up an existing auth
 * record by openid. A known user only gets the new WeChat token saved. An unknown one has its
 * WeChat profile fetched and a user created from nickname and sex, and then the token and name are
 * bound to the new id. bind does the same exchange for a user already identified by a session
 * token and attaches the WeChat token and name to that user.
 */
package com.ellaren.server.sns.wxlogin;

import com.ellaren.server.base.BaseController;
import com.ellaren.server.base.BaseResult;
import com.ellaren.server.pojo.XlUser;
import com.ellaren.server.pojo.XlUserAuth;
import com.ellaren.server.sns.wxlogin.pojo.WXAccessToken;
import com.ellaren.server.sns.wxlogin.pojo.WXOpUserInfo;
import com.ellaren.server.sns.wxlogin.service.WeixinAppService;
import com.ellaren.server.user.XlUserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 微信App登录相关
 */
@RestController
@RequestMapping("/sns/weixin")
@Api(value = "App微信登录", tags = "App微信登录，绑定相关接口")
public class WXAppController extends BaseController {
	private static final Logger log = LoggerFactory.getLogger(WXAppController.class);

	@Autowired
	private WeixinAppService weixinAppService;

	@Autowired
	private XlUserService xlUserService;
    
    @GetMapping(value="/login")
	@ApiOperation(value = "微信登录", notes = "手机端通过微信授权登录的接口")
    public BaseResult login(String code) {
    	log.info("login, code={}", code);
    	if (!StringUtils.hasText(code)) {
    		return BaseResult.errorParam("Invalid Code");
    	}
    	
    	System.out.println("WX Login, code=" + code);
    	
		//使用code获取access token和openid
		WXAccessToken result = weixinAppService.getAccessToken(code);
		
		// A non-null errcode means the exchange failed: 40029 and 40163 become parameter errors,
		// the latter carrying WeChat's errmsg, and any other code returns the whole response for
		// inspection.
		String errorCode = result.getErrcode();
		if (errorCode != null) {
			BaseResult ret = null;
			switch (errorCode) {
			case "40029":
				ret = BaseResult.errorParam("Invalid code");
				break;
				
			case "40163":
				ret = BaseResult.errorParam("Invalid code," + result.getErrmsg());
				break;
				
			default:
				ret = BaseResult.errorMsg("Unknow error", result);
				break;
			}
			
			log.debug("wx login error, result:{}" + ret);
			return ret;
		}
		
		String openId = result.getOpenid();
		String accessToken = result.getAccessToken();
		
		// openid is the lookup key; a hit means this WeChat account is already linked, so no
		// profile request or user creation happens.
		XlUserAuth user = weixinAppService.getWeixinAuthInfo(openId);
		if (user != null) {
			//该用户已经有绑定过微信,跟新TK
			weixinAppService.saveWeixinToken(user.getUserId(), result);
			return newTokenResult(user.getUserId());
		}
		
		//未绑定过微信, 获取微信信息
		WXOpUserInfo weixinInfo = weixinAppService.getUserInfoFromWX(accessToken, openId);
		// A failed profile fetch returns before any user is created, so nothing is written in this
		// branch.
		if (weixinInfo.getErrCode() != null) {
			//根据TK没取到用户信息, 直接返回错误
			return BaseResult.errorMsg("Login error.", weixinInfo);
		}
		
		//根据微信信息，注册一个用户
		XlUser newUser = new XlUser();
		newUser.setNickname(weixinInfo.getNickname());
		newUser.setGender((byte)weixinInfo.getSex());
		// saveUser yields the new id or null; null stops the flow before any WeChat data is bound.
		Long userId = xlUserService.saveUser(newUser);
		
		if (null == userId) {
			return BaseResult.internalError("Internal error");
		}
		
		//绑定微信和该用户信息
		weixinAppService.saveWeixinToken(String.valueOf(userId), result);
		weixinAppService.saveWeixinName(String.valueOf(userId), weixinInfo);
		return newTokenResult(String.valueOf(userId));
    }
    
    
    @GetMapping("/bind")
	@ApiOperation(value = "微信用户绑定", notes = "绑定用户微信到已登录用户")
    public BaseResult bind(String token, String code) {
    	log.info("login, code={}", code);
    	if (!StringUtils.hasText(code)) {
    		log.error("Bind err, code empty");
    		return BaseResult.errorParam("Invalid Code");
    	}
    	
    	if (!StringUtils.hasText(token)) {
    		log.error("Bind err, token empty");
    		return BaseResult.errorParam("Invalid token:empty");
    	}
    	
    	// The session token must resolve to a known user id; null means it does not, and nothing
    	// is exchanged with WeChat.
    	String uid = getUserIdByToken(token);
    	if (uid == null) {
    		log.error("Bind err, no uid for token[{}]", token);
    		return BaseResult.errorParam("Invalid token");
    	}
    	
    	//使用code获取access token和openid
		WXAccessToken resultToken = weixinAppService.getAccessToken(code);
		
		// The exchange counts as failed only when handleWeixinResult returns non-null, that is,
		// when the response carries an errmsg.
		String err = handleWeixinResult(resultToken);
		if (null != err) {
			log.error("Bind err, result = {}" , resultToken);
			return BaseResult.errorMsg("Bind Error");
		}
		
		//获取到openid
		if (!StringUtils.hasText(resultToken.getAccessToken()) ||  !StringUtils.hasText(resultToken.getOpenid())) {
			log.error("Access token[{}] or openId[{}] error.", resultToken.getAccessToken(), resultToken.getOpenid());
			return BaseResult.errorMsg("Bind error");
		}
		
		// The token is saved before the profile fetch, so a profile failure below still leaves the
		// WeChat token bound to uid.
		weixinAppService.saveWeixinToken(uid, resultToken);
		
		WXOpUserInfo userInfo = weixinAppService.getUserInfoFromWX(resultToken.getAccessToken(), resultToken.getOpenid());
		if (userInfo.getErrCode() != null) {
			log.error("Bind err, user info error {}", userInfo.getErrCode());
			return BaseResult.errorMsg("Bind error");
		}
		weixinAppService.saveWeixinName(uid, userInfo);
		
		return BaseResult.ok();
    }
    
    /**
     * Maps errcode to a BaseResult only for the debug log; the value returned is the raw errmsg,
     * which bind uses as its failure signal.
     */
    private String handleWeixinResult(WXAccessToken tokenResult) {
    	String errorCode = tokenResult.getErrcode();
		if (errorCode != null) {
			BaseResult ret = null;
			switch (errorCode) {
			case "40029":
				ret = BaseResult.errorParam("Invalid code");
				break;
				
			case "40163":
				ret = BaseResult.errorParam("Invalid code," + tokenResult.getErrmsg());
				break;
				
			default:
				ret = BaseResult.errorMsg("Unknow error", tokenResult);
				break;
			}
			
			log.debug("wx request error, result:{}" + ret);
		}
		
		return tokenResult.getErrmsg();
    }
}
