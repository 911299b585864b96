/*
 * Declares the contract for persisting one SMS send record and reporting success as a boolean.
 */
package com.ellaren.server.sms;

import com.ellaren.server.pojo.XlSmsSendRecord;

public interface SMSRecordService {
	public boolean saveRecord(XlSmsSendRecord smsRecord);
}
