/*
 * Generic CRUD for XlComment rows; every method comes from BaseMapper.
 */
package com.ellaren.server.mapper;

import com.ellaren.server.pojo.XlComment;
import com.ellaren.utils.BaseMapper;

public interface XlCommentMapper extends BaseMapper<XlComment> {
}
