/*
 * Carries the access token string sent in the request header. The no-argument constructor lets
 * frameworks create the object before setToken is called.
 */
package com.ellaren.server.auth;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(
		value = "访问token", 
		description = "请求的时候放header里面")
public class UserToken {
	@ApiModelProperty(value = "Token信息")
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public UserToken(final String token) {
		this.token = token;
	}

	public UserToken() {
	}
}
