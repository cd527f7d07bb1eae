/*
 * Stand-in for the AMap search SDK's core.AMapException: the result codes the callers test
 * (0 success, 27 network failure, 32 key failure). Written from its callers.
 */
package com.amap.api.services.core;

/**
 * A failed search, with the code handed to the listeners.
 */
public class AMapException extends Exception {

	private static final long serialVersionUID = 1L;

	public static final int CODE_SUCCESS = 0;
	public static final int CODE_NETWORK = 27;
	public static final int CODE_KEY = 32;

	private final int errorCode;

	public AMapException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
