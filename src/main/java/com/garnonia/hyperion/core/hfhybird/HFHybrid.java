/*
 * Static entry points for native code to answer JS: each callback call wraps its arguments in an
 * HFHybridEvent and posts it on the default EventBus, where registered HFWebViews turn it into a
 * javascript: URL; initNativeFun hands a class to HFNativeFunManager.
 */
package com.garnonia.hyperion.core.hfhybird;

import de.greenrobot.event.EventBus;

/**
 * 可以处理JS调用Native方法的JS代理类
 */
public class HFHybrid {
	
	/**
	 * Native回调JS
	 * 这里为公共的callback，由Hyperion._callback接收
	 */
	public static void callJsComFunction(String jsCallbackFun , String statusString , String jsCallbackParam) {
		HFHybridEvent event = new HFHybridEvent(jsCallbackFun, statusString, jsCallbackParam);
		EventBus.getDefault().post(event);
	}
	
	
	/**
	 * Native回调JS
	 * 
	 * @param jsCallbackFun JS默认回调函数名
	 * @param jsCallbackParam 回调给JS的参数列表，Json格式
	 */
	public static void callJsFunction(String jsCallbackFun,String jsCallbackParam) {
		// Status stays null here, so HFWebView writes the literal null as the status argument of
		// Hyperion._callback.
		HFHybridEvent event = new HFHybridEvent(jsCallbackFun, jsCallbackParam);
		EventBus.getDefault().post(event);
	}
	
	/**
	 * Native方法映射到JS
	 * 
	 * @param nativeClass 一个功能集合，分成多个JS Native方法
	 */
	public static void initNativeFun(Class nativeClass) {
		HFNativeFunManager.initNativeFun(nativeClass);
	}
	
}
