/*
 * Creates six-digit verify codes and sends them by SMS through the SendSms action. Spring injects
 * the aliyun.sms.* settings into the single bean, and init() stores that bean in a static field so
 * the static methods can read it. Calling sendVervifyCode before the context has built the bean
 * would find settings null. Each send builds its own client and shuts it down afterwards.
 */
package com.ellaren.server.sms;

import com.alibaba.fastjson.JSONObject;
import com.aliyuncs.CommonRequest;
import com.aliyuncs.CommonResponse;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.http.MethodType;
import com.aliyuncs.profile.DefaultProfile;

import java.security.SecureRandom;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Sends verify codes through Aliyun SMS (SendSms). The account and the endpoint domain come from
 * the aliyun.sms settings, which the Spring bean keeps for the static methods.
 */
@Component
public class AliSMSTool {
	private static final Logger log = LoggerFactory.getLogger(AliSMSTool.class);
	/**
	 * One SecureRandom shared by all callers. SecureRandom is thread-safe, so concurrent code
	 * generation needs no lock.
	 */
	private static final SecureRandom random = new SecureRandom();

	/**
	 * Set once by init() and read by every send.
	 */
	private static AliSMSTool settings;

	@Value("${aliyun.sms.domain}")
	private String domain;
	@Value("${aliyun.sms.region-id}")
	private String regionId;
	@Value("${aliyun.sms.access-key-id}")
	private String accessKeyId;
	@Value("${aliyun.sms.access-key-secret}")
	private String accessKeySecret;
	@Value("${aliyun.sms.sign-name}")
	private String signName;
	@Value("${aliyun.sms.template-code}")
	private String templateCode;

	@PostConstruct
	void init() {
		settings = this;
	}

	/**
	 * A six-digit numeric code.
	 */
	public static String getRandomCode() {
		// nextInt(1000000) yields 0 to 999999, padded with zeros to six digits. For example, 4271
		// becomes "004271".
		return String.format("%06d", random.nextInt(1000000));
	}

	/**
	 * Sends the code to mobile; returns the reply's JSON, or null when no reply came.
	 */
	public static String sendVervifyCode(String mobile, String code) {
		// The client is built fresh per call, and the finally below shuts it down whether the call
		// succeeds or throws.
		IAcsClient client = new DefaultAcsClient(DefaultProfile.getProfile(settings.regionId, settings.accessKeyId, settings.accessKeySecret));
		CommonRequest request = new CommonRequest();
		request.setSysMethod(MethodType.POST);
		request.setSysDomain(settings.domain);
		// The API version and the action name together select SendSms. The template code picks the
		// message text, and TemplateParam fills its code variable.
		request.setSysVersion("2017-05-25");
		request.setSysAction("SendSms");
		request.putQueryParameter("RegionId", settings.regionId);
		request.putQueryParameter("PhoneNumbers", mobile);
		request.putQueryParameter("SignName", settings.signName);
		request.putQueryParameter("TemplateCode", settings.templateCode);
		JSONObject param = new JSONObject();
		param.put("code", code);
		// TemplateParam is a JSON object, for example {"code":"004271"}.
		request.putQueryParameter("TemplateParam", param.toJSONString());
		try {
			CommonResponse response = client.getCommonResponse(request);
			return response.getData();
		} catch (ClientException e) {
			// SDK failures are logged with their error code and message, then reported to the
			// caller only as a null return.
			log.error("SendSms failed: {} {}", e.getErrCode(), e.getErrMsg());
			return null;
		} finally {
			client.shutdown();
		}
	}
}
