/*
 * A Spring Security authentication failure that carries only a message, as a distinct exception
 * type.
 */
package com.ellaren.server.auth.security;

import org.springframework.security.core.AuthenticationException;

public class AdminAuthException extends AuthenticationException {
	public AdminAuthException(String msg) {
		super(msg);
	}
}
