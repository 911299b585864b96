/*
 * Uniform response envelope of status code, message and data, returned by controllers and written
 * as JSON by the entry point. Static factories fix the status and message for each outcome. The ok
 * variants use status 200 and the success message; the error variants use the matching code from
 * BaseResultParam.Status, with data null unless it is passed. Setters return this, so fields can
 * be changed in a chain.
 */
package com.ellaren.server.base;

import static com.ellaren.server.base.BaseResultParam.MSG_ERROR;
import static com.ellaren.server.base.BaseResultParam.MSG_SUCCESS;

import com.ellaren.server.base.BaseResultParam.Status;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value="响应结构",description="响应基本数据结构")
public class BaseResult<T> {

	@ApiModelProperty(value = "状态")
	private Integer status;
	
	@ApiModelProperty(value = "响应消息")
	private String msg;
	
	@ApiModelProperty(value = "响应数据")
	private T data;
	
	/**
	 * Builds a result with any status, message and data, bypassing the preset codes.
	 */
	public static <Y> BaseResult<Y> build(Integer status, String msg, Y data){
		return new BaseResult<Y>(status, msg, data);
	}
	
	public static <Y> BaseResult<Y> ok(Y data){
		// Goes through the one-argument constructor, which sets status OK and the success message.
		return new BaseResult<>(data);
	}
	
	public static <Y> BaseResult<Y> ok(){
		// Reports success with null data.
		return new BaseResult<Y>(null);
	}

	public static <Y> BaseResult<Y> errorMsg(String msg){
		return new BaseResult<Y>(Status.ERROR, msg, null);
	}
	
	public static <Y> BaseResult<Y> errorMsg(String msg,Y data){
		return new BaseResult<Y>(Status.ERROR, msg, data);
	}

	public static <Y> BaseResult<Y> errorParam(String msg){
		return new BaseResult<Y>(Status.INVALID_PARAM, msg, null);
	}
	
	/**
	 * Uses the invalid-bean status with the generic error message and carries the given data.
	 */
	public static <Y> BaseResult<Y> errorMap(Y data){
		return new BaseResult<Y>(Status.INVALID_BEAN, MSG_ERROR, data);
	}
	
	public static <Y> BaseResult<Y> errorTokenMsg(){
		return new BaseResult<Y>(Status.INVALID_TOKEN, "请先登录", null);
	}
	
	public static <Y> BaseResult<Y> errorTokenMsg(String msg){
		return new BaseResult<Y>(Status.INVALID_TOKEN, msg, null);
	}
	
	public static <Y> BaseResult<Y> errorException(String msg){
		return new BaseResult<Y>(Status.EXCEPTION, msg, null);
	}
	
	public static <Y> BaseResult<Y> internalError(String msg){
		return new BaseResult<Y>(Status.INTERNAL_ERROR, msg, null);
	}
	
	/**
	 * Leaves status, message and data all null.
	 */
	public BaseResult() {
	}
	
	public BaseResult(Integer status, String msg, T data) {
		this.status = status;
		this.msg = msg;
		this.data = data;
	}
	
	public BaseResult(T data) {
		this.status = Status.OK;
		this.msg = MSG_SUCCESS;
		this.data = data;
	}
	
	public Boolean success() {
		// Compares against OK by int value, so it needs a non-null status.
		return this.status.intValue()==Status.OK;
	}

	public Integer getStatus() {
		return status;
	}

	public BaseResult<T> setStatus(Integer status) {
		this.status = status;
		return this;
	}

	public String getMsg() {
		return msg;
	}

	public BaseResult<T> setMsg(String msg) {
		this.msg = msg;
		return this;
	}

	public T getData() {
		return data;
	}

	public BaseResult<T> setData(T data) {
		this.data = data;
		return this;
	}

	@Override
	public String toString() {
		return "BaseResult [status=" + status + ", msg=" + msg + ", data=" + data + "]";
	}
}
