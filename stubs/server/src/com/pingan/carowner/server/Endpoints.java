/*
 * Stand-in server: registers the endpoints of each part of the app.
 */
package com.pingan.carowner.server;

final class Endpoints {

	private Endpoints() {
	}

	static void registerAll(StubServer server) {
		StartEndpoints.register(server);
		ClaimsEndpoints.register(server);
		ClaimProgressEndpoints.register(server);
		AccountEndpoints.register(server);
		CarsEndpoints.register(server);
		ViolationsEndpoints.register(server);
		DriverwayEndpoints.register(server);
		AnydoorEndpoints.register(server);
		HybridEndpoints.register(server);
		ServicesEndpoints.register(server);
		OwnerEndpoints.register(server);
		SupportEndpoints.register(server);
		PointsEndpoints.register(server);
		ProfileEndpoints.register(server);
		PolicyEndpoints.register(server);
		HaocheEndpoints.register(server);
		OffersEndpoints.register(server);
	}
}
