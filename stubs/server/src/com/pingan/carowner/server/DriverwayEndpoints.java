/*
 * Stand-in server: endpoints of the app's driverway part.
 */
package com.pingan.carowner.server;

final class DriverwayEndpoints {

	private DriverwayEndpoints() {
	}

	static void register(StubServer server) {
	}
}
