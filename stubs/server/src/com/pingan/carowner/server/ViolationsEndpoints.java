/*
 * Stand-in server: endpoints of the app's violations part.
 */
package com.pingan.carowner.server;

final class ViolationsEndpoints {

	private ViolationsEndpoints() {
	}

	static void register(StubServer server) {
	}
}
