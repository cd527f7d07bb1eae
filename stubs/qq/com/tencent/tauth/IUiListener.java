/*
 * Stand-in for the QQ open SDK's IUiListener: the outcome of a QQ operation. Written from its callers.
 */
package com.tencent.tauth;

/**
 * Receives the outcome of a share or sign-in.
 */
public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
