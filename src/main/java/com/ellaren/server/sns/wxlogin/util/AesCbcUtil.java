package com.ellaren.server.sns.wxlogin.util;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts WeChat mini-program user data: AES-CBC with PKCS#7 padding, data, key and iv in Base64.
 */
public class AesCbcUtil {

	/**
	 * encodingFormat names the plaintext charset, for example "UTF-8". The key must decode to 16,
	 * 24 or 32 bytes and the iv to 16. A wrong key or iv usually surfaces as a padding error, and
	 * bad Base64 as IllegalArgumentException; both leave through throws Exception.
	 */
	public static String decrypt(String data, String key, String iv, String encodingFormat) throws Exception {
		Base64.Decoder decoder = Base64.getDecoder();
		// Java names PKCS#7 padding of 16-byte AES blocks PKCS5Padding.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decoder.decode(key), "AES"),
				new IvParameterSpec(decoder.decode(iv)));
		return new String(cipher.doFinal(decoder.decode(data)), encodingFormat);
	}
}
