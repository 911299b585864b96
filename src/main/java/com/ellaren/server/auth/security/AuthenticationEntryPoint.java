/*
 * Answers requests that fail Spring Security authentication with a JSON body. It logs the failure,
 * then writes a BaseResult with the invalid-token status and a login prompt, and closes the
 * writer.
 */
package com.ellaren.server.auth.security;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.ellaren.server.base.BaseResult;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.AuthenticationException;
import org.springframework.stereotype.Component;

@Component
public class AuthenticationEntryPoint implements org.springframework.security.web.AuthenticationEntryPoint, Serializable {

	private static final long serialVersionUID = -8970718410437077606L;
	
	private static final Logger log = LoggerFactory.getLogger(AuthenticationEntryPoint.class);

	@Override
	public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException authException) throws IOException {

		// Logs both the message and the exception's simple class name, so the kind of auth failure
		// shows in the warn log.
		log.warn("auth failed:{}-{}", authException.getMessage(), authException.getClass().getSimpleName());
		response.setContentType("application/json;charset=UTF-8");

		// WriteMapNullValue keeps the null data field in the output, so clients always get the
		// status, msg and data keys.
		response.getWriter().print(JSONObject.toJSONString(BaseResult.errorTokenMsg("请先登录"), SerializerFeature.WriteMapNullValue));

		// The HTTP status code is left unchanged here; clients read the failure from the status
		// field in the body.
		response.getWriter().close();
	}

}
