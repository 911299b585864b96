/*
 * Logs in WeChat mini-program users: the request's js_code is exchanged through the jscode2session
 * URL for a session_key. That key then decrypts the client's encryptedData with its iv using
 * AES-CBC, and the result is parsed into a WXMPUserInfo returned to the caller. No user record is
 * created or stored on this path.
 */
package com.ellaren.server.sns.wxlogin;

import com.alibaba.fastjson.JSONObject;
import com.ellaren.server.base.BaseResult;
import com.ellaren.server.sns.wxlogin.pojo.WXLoginRequest;
import com.ellaren.server.sns.wxlogin.pojo.WXMPUserInfo;
import com.ellaren.server.sns.wxlogin.util.AesCbcUtil;
import com.ellaren.server.util.HttpClient;
import com.ellaren.server.util.RedisOperator;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 微信小程序相关
 */
@RestController
@RequestMapping({"/sns/weixinmp"})
@Api(value = "微信小程序登录", tags = "微信小程序用户注册登录相关接口")
@PropertySource("classpath:config/weixin.yml")
public class WXMpController {
    private static final Logger log = LoggerFactory.getLogger(WXMpController.class);

    @Autowired
    HttpClient httpClient;

    @Autowired
    RedisOperator redisOperator;
    
    private static final String MS_APPID="YOUR_APP_ID";
    private static final String MS_SECRETKEY="YOUR_APP_SECRET";

    // The base URL comes from config/weixin.yml through the class's PropertySource; login appends
    // the query parameters.
    @Value("${login.weixin.url.jscode2session}")
    private String urlJscode2session;

    
    @GetMapping(value="/login")
	@ApiOperation(value = "微信小程序登陆", notes = "微信小程序登录")
    public BaseResult login(WXLoginRequest request) {
        log.warn("wx login request:{}" + request);
        
        // The app id, secret and client code are sent in the query string with
        // grant_type=authorization_code, so the secret is part of the URL.
        String url = urlJscode2session + "?appid="+ MS_APPID 
                + "&secret=" + MS_SECRETKEY + "&js_code=" + request.getCode() + "&grant_type=authorization_code"; 
        // The secret is masked before the URL is printed.
        System.out.println("url" + url.replace(MS_SECRETKEY, "***"));
    
        String result = httpClient.get(url);
        System.out.println("jscode2session result" + result); 
        
        JSONObject wxData = JSONObject.parseObject(result);
        

        // Any exception thrown by decryption or JSON parsing is printed and turned into one
        // generic login error; the jscode2session call and its parsing above run outside this try.
        try {
            String decryptResult = AesCbcUtil.decrypt(request.getEncryptedData(), wxData.getString("session_key"), request.getIv(), "UTF-8");
            System.out.print("decryptResult:" + decryptResult); 
            
            WXMPUserInfo object = JSONObject.parseObject(decryptResult, WXMPUserInfo.class);
            return BaseResult.ok(object);
            
        } catch (Exception e) {
        	e.printStackTrace();
        	return BaseResult.errorMsg("Login error.");
        } 
    }
}
