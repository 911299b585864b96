/*
 * Logs one SMS send in xl_sms_send_record. bizId, code, message and requestId have the same names
 * as AliSMSResponse's fields, so a parsed reply copies over one field at a time. smsContent and
 * smsSendTo keep what was sent to which number, and timestamp keeps when. The database assigns the
 * id on insert.
 */
package com.ellaren.server.pojo;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "xl_sms_send_record")
public class XlSmsSendRecord {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	private String bizId;
	/**
	 * The reply code; AliSMSResponse.success() treats only "OK" as success.
	 */
	private String code;
	private String message;
	private String requestId;
	private String smsContent;
	private String smsSendTo;
	/**
	 * Boxed Byte, so an unset type stays null rather than 0.
	 */
	private Byte type;
	private Date timestamp;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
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

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public String getSmsSendTo() {
		return smsSendTo;
	}

	public void setSmsSendTo(String smsSendTo) {
		this.smsSendTo = smsSendTo;
	}

	public Byte getType() {
		return type;
	}

	public void setType(Byte type) {
		this.type = type;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}
}
