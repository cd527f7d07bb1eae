/*
 * Stand-in for the AMap search SDK's route.DriveRouteResult (old services API). Written from its callers.
 */
package com.amap.api.services.route;

import java.util.List;

/**
 * The drives found for a {@link RouteSearch.DriveRouteQuery}.
 */
public class DriveRouteResult extends RouteResult {

	private final RouteSearch.DriveRouteQuery driveQuery;
	private final List<DrivePath> paths;

	public DriveRouteResult(RouteSearch.DriveRouteQuery driveQuery, List<DrivePath> paths) {
		super(driveQuery.getFromAndTo().getFrom(), driveQuery.getFromAndTo().getTo());
		this.driveQuery = driveQuery;
		this.paths = paths;
	}

	public RouteSearch.DriveRouteQuery getDriveQuery() {
		return driveQuery;
	}

	public List<DrivePath> getPaths() {
		return paths;
	}
}
