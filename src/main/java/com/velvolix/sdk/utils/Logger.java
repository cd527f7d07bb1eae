/*
 * Static logging entry points taking a tag and a message, with a fixed default tag and an output
 * flag set to false; the bodies shown do nothing.
 */
package com.velvolix.sdk.utils;

public class Logger {
	
	private static final String TAG = "DataCollector";
	private static final boolean OUTPUT = false;
	
	private static StringBuilder getLogBase(){
		return new StringBuilder();
	}
	
	public static void logD(String tag, String msg){
	}
	
	public static void logE(String tag, String msg){
	}
	
	public static void logV(String tag, String msg){
	}
	
	public static void logW(String tag, String msg){
	}
	
	public static void logI(String tag, String msg){
	}
}
