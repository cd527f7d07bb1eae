/*
 * Stand-in server: endpoints of the app's services part.
 */
package com.pingan.carowner.server;

final class ServicesEndpoints {

	private ServicesEndpoints() {
	}

	static void register(StubServer server) {
	}
}
