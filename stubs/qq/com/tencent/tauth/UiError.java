/*
 * Stand-in for the QQ open SDK's UiError. Written from its callers.
 */
package com.tencent.tauth;

/**
 * A failed QQ operation.
 */
public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
