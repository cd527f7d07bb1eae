/*
 * Stand-in server: endpoints of the app's account part.
 */
package com.pingan.carowner.server;

final class AccountEndpoints {

	private AccountEndpoints() {
	}

	static void register(StubServer server) {
	}
}
