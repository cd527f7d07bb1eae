/*
 * Stand-in server: registers the endpoints of each part of the app.
 */
package com.pingan.carowner.server;

final class Endpoints {

	private Endpoints() {
	}

	static void registerAll(StubServer server) {
		StartEndpoints.register(server);
	}
}
