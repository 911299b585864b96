/*
 * Holds the response message strings and the numeric status codes that BaseResult uses. The
 * message constants are package-private, so only this package sees them.
 */
package com.ellaren.server.base;

import io.swagger.annotations.ApiModel;

@ApiModel(value="响应结构",description="响应基本数据结构")
public class BaseResultParam {

	
	static final String MSG_SUCCESS="success";
	static final String MSG_ERROR="error";
	
	public static final class Status {
		public static final int OK=200;
		public static final int ERROR=500;
		public static final int EXCEPTION=501;
		public static final int INVALID_TOKEN=502;
		public static final int INVALID_BEAN=503;
		public static final int INTERNAL_ERROR=510;
		/**
		 * The invalid-parameter code has four digits, outside the 5xx range of the other error
		 * codes.
		 */
		public static final int INVALID_PARAM=5000;
	}
	
	
}
