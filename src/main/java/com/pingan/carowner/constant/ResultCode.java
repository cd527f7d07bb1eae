package com.pingan.carowner.constant;

/**
 * 头条资讯接口的返回码 (ret)
 */
public enum ResultCode {
	/** 成功 */
	OK(0),
	/** 访问令牌无效或过期 */
	TOKEN_INVALID(1),
	/** 服务端出错 */
	SERVER_ERROR(2);

	private final int code;

	ResultCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
