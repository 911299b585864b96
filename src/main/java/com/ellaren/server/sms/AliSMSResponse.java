/*
 * Parsed SMS send reply with request id, business id, result code and message. XlSmsSendRecord
 * uses the same field names.
 */
package com.ellaren.server.sms;

public class AliSMSResponse {
	private String requestId;
	private String bizId;
	private String code;
	private String message;

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getBizId() {
		return bizId;
	}

	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Case-sensitive. Comparing from the literal means a null code reads as failure instead of
	 * throwing.
	 */
	public boolean success() {
		return "OK".equals(code);
	}
}
