/*
 * Holds the authType strings that tell apart the password, WeChat and Weibo logins.
 */
package com.ellaren.server.auth;

/**
 * 用于区分对于用户表的不同操作需求
 *
 */
public class AuthType {
	public static final String PASSWORD = "password";		// 用于用用户名密码登录
	public static final String WEIXIN= "weixin";			// 用于微信登录的
	public static final String WEIBO= "sina_weibo";			// 用于微博登录的
}
