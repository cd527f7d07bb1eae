/*
 * Turns a JSON response envelope into a return code, a message and a raw data string using
 * fastjson. A response counts as successful only when ret equals the code of ResultCode.OK. The
 * data field stays a string for the caller to parse further.
 */
package com.pingan.carowner.request.entity;

import com.alibaba.fastjson.JSON;
import com.pingan.carowner.constant.ResultCode;

public class HeadLineBaseJsonEntity {
	/**返回码 **/
	public int ret;
	
	/**返回信息 **/
	public String msg;
	
	/**返回数据 **/
	public String data;
	
	/**
	 * 根据数据创建对象
	 */
	public static HeadLineBaseJsonEntity createBaseJson(String data) {
		return JSON.parseObject(data, HeadLineBaseJsonEntity.class);
	}
	
	/**
	 * 是否请求成功
	 */
	public boolean isSuccess(){
		return ResultCode.OK.getCode() == ret;
	}

}
