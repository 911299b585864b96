/*
 * Generic CRUD for XlUserAuth rows; every method comes from BaseMapper.
 */
package com.ellaren.server.mapper;

import com.ellaren.server.pojo.XlUserAuth;
import com.ellaren.utils.BaseMapper;

public interface XlUserAuthMapper extends BaseMapper<XlUserAuth> {
}
