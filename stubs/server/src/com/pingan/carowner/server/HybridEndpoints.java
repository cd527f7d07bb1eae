/*
 * Stand-in server: endpoints of the app's hybrid part.
 */
package com.pingan.carowner.server;

final class HybridEndpoints {

	private HybridEndpoints() {
	}

	static void register(StubServer server) {
	}
}
