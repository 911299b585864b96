/*
 * Body a mini-program client sends to log in: the login code, plus encryptedData and iv.
 * AesCbcUtil.decrypt takes the latter two as Base64 text along with a key.
 */
package com.ellaren.server.sns.wxlogin.pojo;

public class WXLoginRequest {
	private String code;
	private String encryptedData;
	private String iv;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getEncryptedData() {
		return encryptedData;
	}

	public void setEncryptedData(String encryptedData) {
		this.encryptedData = encryptedData;
	}

	public String getIv() {
		return iv;
	}

	public void setIv(String iv) {
		this.iv = iv;
	}
}
