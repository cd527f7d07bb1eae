/*
 * Stand-in for LiteOrm's log switch. Written from its callers.
 */
package com.litesuits.orm.log;

/**
 * When isPrint is true, LiteOrm writes each SQL statement to the Android log.
 */
public class Log {

	public static boolean isPrint = false;

	public static void i(String tag, String msg) {
		if (isPrint) {
			android.util.Log.i(tag, msg);
		}
	}
}
