/*
 * Carries one native-to-JS callback across the EventBus. The constructor chosen decides which
 * fields are set: the first fills a callback target, status code and return JSON, the other two
 * fill a callback name, optional status string and parameter text; HFWebView tells the two kinds
 * apart by whether getJsParam is null.
 */
package com.garnonia.hyperion.core.hfhybird;

public class HFHybridEvent {
	private HFJsCallbackParam mJsParam;
	/**
	 * HFWebView builds a script only for 1001, 1002 and 1003.
	 */
	private int mStatus;
	private String mReturnJson;
	private String mJsCallbackFun = null;
	private String mJsCallbackParam = null;
	private String mStatusString = null;
	
	public HFHybridEvent(HFJsCallbackParam param,int status,String returnJson) {
		mJsParam = param;
		mStatus = status;
		mReturnJson = returnJson;
	}
	
	public HFHybridEvent(String jsCallbackFun,String jsCallbackParam) {
		mJsCallbackFun = jsCallbackFun;
		mJsCallbackParam = jsCallbackParam;
	}
	
	public HFHybridEvent(String jsCallbackFun ,String statusString, String jsCallbackParam) {
		mJsCallbackFun = jsCallbackFun;
		mStatusString = statusString;
		mJsCallbackParam = jsCallbackParam; 
	}
	
	public String getJsCallbackFun() {
		return mJsCallbackFun;
	}
	
	public String getJsCallbackParam() {
		return mJsCallbackParam;
	}

	public HFJsCallbackParam getJsParam() {
		return mJsParam;
	}

	public String getReturnJson() {
		return mReturnJson;
	}

	public int getStatus() {
		return mStatus;
	}
	public String getStatusString(){
		return mStatusString; 
	}
}
