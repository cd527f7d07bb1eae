/*
 * Stand-in for the iloan plugin helper's SendInfoToH5Listener: how a loan plugin hands its
 * answer back to the H5 page. Written from its callers.
 */
package com.iloan.pluginHelpler;

/**
 * Receives the text a plugin sends to the H5 page.
 */
public interface SendInfoToH5Listener {

	void sendInfoToH5(String info);
}
