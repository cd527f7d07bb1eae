/*
 * Stand-in server: endpoints of the app's claims part.
 */
package com.pingan.carowner.server;

final class ClaimsEndpoints {

	private ClaimsEndpoints() {
	}

	static void register(StubServer server) {
	}
}
