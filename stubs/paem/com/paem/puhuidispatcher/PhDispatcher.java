/*
 * Stand-in for the paem (puhui) plugin dispatcher. The loan plugins it would start are not part
 * of this build, so accept() reports them as not installed by throwing, which its caller turns
 * into the H5 error answer. Written from its callers.
 */
package com.paem.puhuidispatcher;

import android.content.Context;

import com.iloan.pluginHelpler.SendInfoToH5Listener;

/**
 * Hands an H5 request to a loan plugin.
 */
public class PhDispatcher {

	private static final PhDispatcher INSTANCE = new PhDispatcher();

	public static PhDispatcher getInstances() {
		return INSTANCE;
	}

	/**
	 * Passes the request to its plugin; none is installed here.
	 *
	 * @throws IllegalStateException always: the plugin is not installed
	 */
	public void accept(Context context, String request, SendInfoToH5Listener listener) {
		throw new IllegalStateException("plugin not installed: " + request);
	}
}
