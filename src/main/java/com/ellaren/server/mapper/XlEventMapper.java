/*
 * Generic CRUD for XlEvent rows; every method comes from BaseMapper.
 */
package com.ellaren.server.mapper;

import com.ellaren.server.pojo.XlEvent;
import com.ellaren.utils.BaseMapper;

public interface XlEventMapper extends BaseMapper<XlEvent> {
}
