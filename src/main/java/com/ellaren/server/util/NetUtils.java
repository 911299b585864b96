/*
 * Works out a request's client address from proxy headers, falling back to the socket peer.
 */
package com.ellaren.server.util;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.StringUtils;

public class NetUtils {

	/**
	 * Tried in this order only when X-Forwarded-For is missing or unknown. The first header with
	 * real text wins.
	 */
	private static final String[] PROXY_HEADERS = {"Proxy-Client-IP", "WL-Proxy-Client-IP", "HTTP_CLIENT_IP", "X-Real-IP"};

	/**
	 * The client's address: the first X-Forwarded-For entry, else a proxy header, else the peer.
	 */
	public static String getIpAddr(HttpServletRequest request) {
		String ip = request.getHeader("X-Forwarded-For");
		if (isKnown(ip)) {
			return ip.split(",")[0].trim();
		}
		for (String header : PROXY_HEADERS) {
			ip = request.getHeader(header);
			if (isKnown(ip)) {
				return ip;
			}
		}
		return request.getRemoteAddr();
	}

	private static boolean isKnown(String ip) {
		// Null, empty and whitespace-only values count as absent, as does "unknown" in any case.
		return StringUtils.hasText(ip) && !"unknown".equalsIgnoreCase(ip);
	}
}
