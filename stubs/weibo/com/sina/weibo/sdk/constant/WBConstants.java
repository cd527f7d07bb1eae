/*
 * Stand-in for the Sina Weibo SDK's WBConstants: the share result codes. Written from its callers.
 */
package com.sina.weibo.sdk.constant;

/**
 * Constants of the Weibo share answers.
 */
public class WBConstants {

	/** Result codes of a share. */
	public interface ErrorCode {
		int ERR_OK = 0;
		int ERR_CANCEL = 1;
		int ERR_FAIL = 2;
	}
}
