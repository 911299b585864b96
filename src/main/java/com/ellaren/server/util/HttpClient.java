/*
 * Spring bean over WebRequest.get for plain GETs with no extra query parameters, so callers can
 * have it injected.
 */
package com.ellaren.server.util;

import com.ellaren.utils.net.WebRequest;

import org.springframework.stereotype.Component;

@Component
public class HttpClient {

	public String get(String url) {
		return WebRequest.get(url, null);
	}
}
