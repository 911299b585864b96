/*
 * Marks an authentication as admin-specific by subclassing Spring's username/password token. Both
 * constructors pass straight to the parent, so it behaves like the parent and differs only by
 * type.
 */
package com.ellaren.server.auth.security;

import java.util.Collection;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

public class AdminAbstractAuthenticationToken extends UsernamePasswordAuthenticationToken {
	private static final long serialVersionUID = -4259804337460799204L;

	/**
	 * Passing authorities makes the parent mark the token authenticated; the two-argument form
	 * below leaves it unauthenticated.
	 */
	public AdminAbstractAuthenticationToken(Object principal, Object credentials,
			Collection<? extends GrantedAuthority> authorities) {
		super(principal, credentials, authorities);
	}
	
	public AdminAbstractAuthenticationToken(Object principal, Object credentials) {
		super(principal, credentials);
	}
}
