/*
 * Stand-in for the Sina Weibo SDK's utils.Utility. Written from its callers.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

/**
 * Helpers of the share objects.
 */
public class Utility {

	/** A new random identifier for a shared object. */
	public static String generateGUID() {
		return UUID.randomUUID().toString();
	}
}
