/*
 * Holds Redis key prefixes and their expiry times in seconds. They cover user tokens, SMS
 * verification codes and the minimum wait between code requests, where 7*24*60*60 gives 604800
 * seconds.
 */
package com.ellaren.server.config;

public class RedisParam {
	/**
	 * 用户token相关的配置
	 */
	public static final String KEY_PREF_USER_TOKEN = "user-data:user-token:";
	public static final int EXPIRE_USER_TOKEN = 7 * 24 * 60 * 60;	// 7 days
	
	/**
	 * 验证码相关的配置
	 */
	// 验证码
	public static final String KEY_PREF_VERIFY_CODE = "user:sms_code:verify:";
	public static final int EXPIRE_VERIFY_CODE = 5 * 60;	// 5 minutes
	
	// 验证码获取间隔
	public static final String KEY_PREF_VERIFY_CODE_INTERVAL = "user:sms_code:verify-interval:";
	public static final int EXPIRE_VERIFY_CODE_INTERVAL = 60;	// 60 seconds
}
