/*
 * Generic CRUD for XlUser rows; every method comes from BaseMapper.
 */
package com.ellaren.server.mapper;

import com.ellaren.server.pojo.XlUser;
import com.ellaren.utils.BaseMapper;

public interface XlUserMapper extends BaseMapper<XlUser> {
}
