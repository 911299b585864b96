/*
 * Generic CRUD for XlSmsSendRecord rows; every method comes from BaseMapper.
 */
package com.ellaren.server.mapper;

import com.ellaren.server.pojo.XlSmsSendRecord;
import com.ellaren.utils.BaseMapper;

public interface XlSmsSendRecordMapper extends BaseMapper<XlSmsSendRecord> {
}
