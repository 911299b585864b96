/*
 * Authenticates each request from a token header. It reads a user id out of the header named by
 * header.token, then compares the header with the token stored in Redis under the user-token
 * prefix for that id. On an exact match, it puts an authentication into the security context with
 * that id as principal and no authorities; otherwise it leaves the context untouched. The chain
 * always continues, so rejecting unauthenticated requests is left to the security configuration
 * and its entry point.
 */
package com.ellaren.server.auth.security;

import com.ellaren.server.config.RedisParam;
import com.ellaren.server.util.RedisOperator;
import com.ellaren.server.util.XLUtils;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * token request handler
 */
@Component
@PropertySource("classpath:config/app.yml")
public class AuthenticationTokenFilter extends OncePerRequestFilter {

	/**
	 * Name of the request header carrying the token, read from config/app.yml.
	 */
	@Value("${header.token}")
	private String tokenHeader;
	
	
	private static final Logger log = LoggerFactory.getLogger(AuthenticationTokenFilter.class);

	@Autowired
	protected RedisOperator redis;

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws ServletException, IOException {

		String authHeader = request.getHeader(this.tokenHeader);
		log.debug("request:{}",request.getRequestURI());
		if (authHeader != null) {
			String userId = XLUtils.getTokenUserId(authHeader);
			// If no user id is read from the header, the Redis lookup is skipped.
			if (null != userId) {
				String redisToken = redis.get(RedisParam.KEY_PREF_USER_TOKEN + userId);
				// Only the token currently stored for the user is accepted, so storing a newer
				// token for that user turns older ones away.
				if (authHeader.equals(redisToken)) {
					// Passing an authority list marks the token authenticated; the list is empty,
					// so no roles are granted.
					UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(userId, redisToken, new ArrayList<>());
					SecurityContextHolder.getContext().setAuthentication(authentication);
				}
				else {
					log.warn("invalid token for userid:[{}]",userId);
				}
			}
		} else {
			log.debug("no token param:{}",tokenHeader);
		}
		
		// Runs on every path, authenticated or not.
		chain.doFilter(request, response);
	}



}
