/*
 * Stand-in for the old WeChat SDK's modelbase.BaseResp: WeChat's answer to a request, with the
 * result codes its callers test. Written from its callers.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * An answer: its result code and text, and the transaction it answers.
 */
public abstract class BaseResp {

	/** Result codes. */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_SENT_FAILED = -3;
		int ERR_AUTH_DENIED = -4;
		int ERR_UNSUPPORT = -5;
	}

	public int errCode;
	public String errStr;
	public String transaction;
	public String openId;

	/** The kind of answer. */
	public abstract int getType();

	public boolean checkArgs() {
		return true;
	}
}
