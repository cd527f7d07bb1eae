package com.garnonia.hyperion.core.hfhybird;

public class HFJsCallbackParam{
	private String mSuccessCallback = null;
	private String mFailCallback = null;
	public HFJsCallbackParam(String successCallback,String failCallback){
		mSuccessCallback = successCallback;
		mFailCallback = failCallback;
	}
	public String getFailCallback() {
		return mFailCallback;
	}
	public String getSuccessCallback() {
		return mSuccessCallback;
	}
	
}
