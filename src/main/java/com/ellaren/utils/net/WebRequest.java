/*
 * Performs blocking HTTP GETs and returns the body as text.
 */
package com.ellaren.utils.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class WebRequest {

	/**
	 * HTTP GET of url with params URL-encoded into its query; the body as UTF-8 text.
	 */
	public static String get(String url, Map<String, Object> params) {
		StringBuilder query = new StringBuilder(url);
		if (params != null) {
			// Joins with '&' when the url already has a query. For example, "h/p?a=1" with b = "x
			// y" becomes "h/p?a=1&b=x+y", since URLEncoder turns spaces into '+'.
			char sep = url.contains("?") ? '&' : '?';
			for (Map.Entry<String, Object> param : params.entrySet()) {
				query.append(sep).append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
						.append(URLEncoder.encode(String.valueOf(param.getValue()), StandardCharsets.UTF_8));
				sep = '&';
			}
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(query.toString()).openConnection();
			// Connecting may take 5 seconds and each read may wait 10 seconds; past either limit
			// an IOException is thrown.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// getInputStream throws IOException for 4xx and 5xx replies, so error bodies are never
			// returned. The stream closes before the finally disconnects.
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			// Every I/O failure becomes unchecked, and its message names the url without the added
			// parameters.
			throw new UncheckedIOException("GET " + url + " failed", e);
		}
	}
}
