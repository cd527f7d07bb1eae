/*
 * Stand-in server: endpoints of the app's anydoor part.
 */
package com.pingan.carowner.server;

final class AnydoorEndpoints {

	private AnydoorEndpoints() {
	}

	static void register(StubServer server) {
	}
}
