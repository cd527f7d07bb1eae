/*
 * Stand-in server: endpoints of the app's cars part.
 */
package com.pingan.carowner.server;

final class CarsEndpoints {

	private CarsEndpoints() {
	}

	static void register(StubServer server) {
	}
}
