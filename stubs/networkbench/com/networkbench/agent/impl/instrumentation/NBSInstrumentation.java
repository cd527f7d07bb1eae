/*
 * Stand-in for the Tingyun (NetworkBench) APM agent's NBSInstrumentation: the connections and
 * requests pass through unchanged (nothing is measured). Written from its callers.
 */
package com.networkbench.agent.impl.instrumentation;

import java.io.IOException;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Wraps network calls.
 */
public class NBSInstrumentation {

	/** Returns the connection as it is. */
	public static URLConnection openConnection(URLConnection connection) {
		return connection;
	}

	/** Returns the connection (opened through a proxy) as it is. */
	public static URLConnection openConnectionWithProxy(URLConnection connection) {
		return connection;
	}

	/** Runs the request on the client. */
	public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException, ClientProtocolException {
		return client.execute(request);
	}
}
