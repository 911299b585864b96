/*
 * Builds one sample SMS send record by hand and stores it through the SMS record service. An
 * AliSMSResponse is filled with fixed sample values, and its biz id, code, message and request id
 * are copied into an XlSmsSendRecord. The content, recipient, type 1 and current time are added
 * before the record goes to saveRecord.
 */
package com.ellaren.server.util;

import com.ellaren.server.pojo.XlSmsSendRecord;
import com.ellaren.server.sms.AliSMSResponse;
import com.ellaren.server.sms.SMSRecordService;
import com.ellaren.server.sms.SMSRecordServiceImpl;

import java.util.Date;

public class TempTest {

    public static void main(String[] args){
        XlSmsSendRecord xlSmsSendRecord = new XlSmsSendRecord();
        AliSMSResponse aliSMSResponse = new AliSMSResponse();
        aliSMSResponse.setBizId("biz3111");
        aliSMSResponse.setCode("Code OK");
        aliSMSResponse.setMessage("Message111");
        aliSMSResponse.setRequestId("RequestId-122321-21321321-3211332");
        // Only these four fields come from the response; everything after them is set on the
        // record directly.
        xlSmsSendRecord.setBizId( aliSMSResponse.getBizId() );
        xlSmsSendRecord.setCode( aliSMSResponse.getCode());
        xlSmsSendRecord.setMessage( aliSMSResponse.getMessage() );
        xlSmsSendRecord.setRequestId( aliSMSResponse.getRequestId() );
        xlSmsSendRecord.setSmsContent("1111");
        xlSmsSendRecord.setSmsSendTo("13000000000");
        xlSmsSendRecord.setType( (byte)1 );
        xlSmsSendRecord.setTimestamp( new Date() );
        // The service is created with new rather than obtained from any container, so saveRecord
        // runs with whatever the implementation sets up for itself.
        SMSRecordService smsRecordService = new SMSRecordServiceImpl();
        smsRecordService.saveRecord(xlSmsSendRecord);
    }
}
