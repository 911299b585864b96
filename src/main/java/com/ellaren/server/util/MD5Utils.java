/*
 * Hashes text with MD5 and returns the digest Base64-encoded.
 */
package com.ellaren.server.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

public class MD5Utils {

	/**
	 * The MD5 digest of the text's UTF-8 bytes, Base64-encoded.
	 */
	public static String getMD5Str(String strValue) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// The result is always 24 characters, since 16 digest bytes with Base64 padding give 24. A
		// null strValue throws NullPointerException.
		return Base64.getEncoder().encodeToString(md5.digest(strValue.getBytes(StandardCharsets.UTF_8)));
	}
}
