/*
 * Issues and checks phone verification codes using two per-mobile Redis keys: one holds the code
 * for EXPIRE_VERIFY_CODE, the other is a resend throttle that lives for
 * EXPIRE_VERIFY_CODE_INTERVAL. sendCode refuses a mobile while its throttle key still has a value,
 * stores a fresh code, then either returns the code in the response or hands it to realSendSMS.
 * realSendSMS calls AliSMSTool and records the provider's reply through the record service.
 * verifyCode compares a submitted code with the stored one and deletes it on a match.
 */
package com.ellaren.server.sms;

import com.alibaba.fastjson.JSONObject;
import com.ellaren.server.base.BaseController;
import com.ellaren.server.base.BaseResult;
import com.ellaren.server.config.RedisParam;
import com.ellaren.server.pojo.XlSmsSendRecord;
import com.ellaren.server.util.RedisOperator;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 注册发送验证码相关
 */
@RestController
@RequestMapping("/verifycode")
@Api(value = "验证码接口", tags = "发送验证码接口")
public class VerifyCodeController extends BaseController {
	private static final Logger log = LoggerFactory.getLogger(VerifyCodeController.class);

	@Autowired
	SMSRecordServiceImpl smsrecordServiceImpl;
	
	@Autowired
	RedisOperator redisOperator;
	
    /**
     * 测试发送短信
     */
    @GetMapping(value="/send")
	@ApiOperation(value = "发送验证码", notes = "通过手机号发送验证码")
    @ApiImplicitParams({
		@ApiImplicitParam(name = "mobile", value = "手机号", required = true, dataType = "String", paramType = "query"),
		@ApiImplicitParam(name = "realsend", value = "是否真发，测试用", dataType = "Boolean", required = false, paramType = "query")
	})
    public BaseResult sendCode(String mobile, boolean realsend,
    		@ApiParam(hidden = true) @RequestParam(defaultValue="true") boolean returncode) {
    	log.debug("request sendcode: mobile={}", mobile);
    	
    	if (!StringUtils.hasText(mobile)) {
    		return BaseResult.errorParam("无效手机号");
    	}
    	
    	// The throttle key is written only by a successful test return or a real send attempt, so
    	// a test call that fails does not block a retry.
    	String key = RedisParam.KEY_PREF_VERIFY_CODE_INTERVAL + mobile;
    	String value = redis.get(key);
    	if (StringUtils.hasText(value)) {
    		// The remaining TTL of the throttle key is appended so the client can see how long to
    		// wait.
    		return BaseResult.errorParam("验证码发送太频繁，请稍候再试" + redis.ttl(key));
    	}
    	
    	String code = AliSMSTool.getRandomCode();
    	log.warn("Send verify code to [{}]", mobile);
    	JSONObject object = new JSONObject();
    	object.put("code", code);
    	
    	// The code is stored before the branches below, so it stays verifiable even when the
    	// request then reports failure; for example, realsend=false with returncode=false leaves a
    	// valid code but sets no throttle.
    	redis.set(RedisParam.KEY_PREF_VERIFY_CODE + mobile, code, RedisParam.EXPIRE_VERIFY_CODE);
    	
    	// Four cases: realsend false with returncode true returns the code in the body, realsend
    	// true with returncode true sends it by SMS, and any call with returncode false ends in an
    	// error.
    	if (!realsend) {
    		if (returncode) {
    			log.warn("测试发送验证码，返回code:{}", code);
    			redis.set(key, code, RedisParam.EXPIRE_VERIFY_CODE_INTERVAL);
				return BaseResult.ok(object);
    		} else {
    			log.warn("测试发送验证码，没返回");
    			return BaseResult.errorMsg("验证码发送失败");
    		}
    	} else {
    		if (!returncode) {
    			log.warn("测试发送验证码，returncode false 没真发");
    			return BaseResult.errorMsg("验证码发送失败");
    		} else {
    			// The throttle is set before the send, so a failed SMS still blocks another
    			// request until the interval expires.
    			redis.set(key, code, RedisParam.EXPIRE_VERIFY_CODE_INTERVAL);
				return realSendSMS(mobile, code);
    		}
    	}
    }
    
    /**
     * 测试验证码是否正确
     */
    @GetMapping(value="/verify")
	@ApiOperation(value = "测试验证码是否正确", notes = "测试用, 通过手机号验证刚发送的验证码")
    @ApiImplicitParams({
		@ApiImplicitParam(name = "mobile", value = "手机号", required = true, dataType = "String", paramType = "query"),
		@ApiImplicitParam(name = "code", value = "验证码", required = true, dataType = "String", paramType = "query")
	})
    public BaseResult verifyCode(String mobile, String code) {
    	if (!StringUtils.hasText(mobile)) {
    		return BaseResult.errorParam("无效手机号");
    	}
    	
    	if (!StringUtils.hasText(code)) {
    		return BaseResult.errorParam("无效验证码");
    	}
    	
    	String key = RedisParam.KEY_PREF_VERIFY_CODE + mobile;
    	String value = redis.get(key);
    	// Calling equals on the submitted code turns a missing or expired entry (null) into a
    	// plain mismatch.
    	if (code.equals(value)) {
    		// Deleting on success makes each code single-use; a wrong guess leaves it in place
    		// until it expires.
    		redis.del(key);
    		return BaseResult.ok("验证通过");
    	} else {
    		return BaseResult.errorMsg("验证失败");
    	}
    }
    
    /**
     * Sends the code through AliSMSTool, logs the elapsed milliseconds and maps the JSON reply to
     * AliSMSResponse; an empty reply returns an error without writing any record.
     */
    private BaseResult realSendSMS(String mobile, String code) {
    	long time = System.currentTimeMillis();
        String response = AliSMSTool.sendVervifyCode(mobile, code);
        log.warn("send sms cost time:{}", System.currentTimeMillis() - time);
        log.warn("Send SMS result：[{}]", response);
        
        if (!StringUtils.hasText(response)) {
        	log.error("发送短信失败, 没有响应");
        	return BaseResult.errorMsg("发送验证码失败");
        }
        
        AliSMSResponse smsResponse = JSONObject.parseObject(response, AliSMSResponse.class);
        
        //记录发送记录
        XlSmsSendRecord record = new XlSmsSendRecord();
        record.setBizId(smsResponse.getBizId());
        record.setCode(smsResponse.getCode());
        record.setMessage(smsResponse.getMessage());
        record.setRequestId(smsResponse.getRequestId());
        record.setSmsContent(code);
        record.setSmsSendTo(mobile);
        record.setType((byte) 1);
        record.setTimestamp(new Date());
        
        // The record is saved before success is checked, so failed provider replies are stored
        // with their code and message too; the boolean from saveRecord is ignored.
        smsrecordServiceImpl.saveRecord(record);
        
        if (smsResponse.success()) {
        	log.error("发送短信成功, code:{}, msg:{}", smsResponse.getCode(), smsResponse.getMessage());
        	return BaseResult.ok("验证码发送成功");
        } else {
        	log.error("发送短信失败, code:{}, msg:{}", smsResponse.getCode(), smsResponse.getMessage());
        	return BaseResult.errorMsg("发送验证码失败");
        }
    }

}
