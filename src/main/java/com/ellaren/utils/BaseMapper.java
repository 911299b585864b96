/*
 * Combines tk.mybatis Mapper and MySqlMapper into one generic mapper for entity T.
 */
package com.ellaren.utils;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface BaseMapper<T> extends Mapper<T>, MySqlMapper<T> {
}
