/*
 * Generic CRUD for XlAdminUser rows; every method comes from BaseMapper.
 */
package com.ellaren.server.mapper;

import com.ellaren.server.pojo.XlAdminUser;
import com.ellaren.utils.BaseMapper;

public interface XlAdminUserMapper extends BaseMapper<XlAdminUser> {
}
