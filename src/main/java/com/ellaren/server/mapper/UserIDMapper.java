/*
 * Allocates user ids per type from the xl_user_id table. Ids start at 100001 and rise by one on
 * each call.
 */
package com.ellaren.server.mapper;

import org.apache.ibatis.annotations.Select;

/**
 * Hands out user ids from the xl_user_id sequences. The increment and the read run as one
 * statement on one connection, so concurrent callers never get the same id.
 */
public interface UserIDMapper {
	/**
	 * The first call for a type inserts 100001, and later calls add one. LAST_INSERT_ID(expr)
	 * keeps that value on the connection for the trailing SELECT to read.
	 */
	@Select("INSERT INTO xl_user_id (type, uid) VALUES (#{type}, LAST_INSERT_ID(100001))"
			+ " ON DUPLICATE KEY UPDATE uid = LAST_INSERT_ID(uid + 1); SELECT LAST_INSERT_ID()")
	Long getUidForRegister(String type);
}
