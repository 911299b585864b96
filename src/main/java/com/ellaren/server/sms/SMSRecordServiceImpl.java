/*
 * Persists SMS send records through the mapper, rejecting null input and reporting success only
 * when exactly one row is inserted.
 */
package com.ellaren.server.sms;

import com.ellaren.server.mapper.XlSmsSendRecordMapper;
import com.ellaren.server.pojo.XlSmsSendRecord;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * SMS发送记录
 */
@Service
public class SMSRecordServiceImpl implements SMSRecordService {
	@Autowired
	private XlSmsSendRecordMapper smsSendRecordMapper;
	
	@Override
	public boolean saveRecord(XlSmsSendRecord smsRecord) {
		if (smsRecord == null) {
			return false;
		}
		
		// Any insert count other than one, including zero, yields false.
		return 1 == smsSendRecordMapper.insert(smsRecord);
	}

}
