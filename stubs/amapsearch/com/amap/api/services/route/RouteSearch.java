/*
 * Stand-in for the AMap search SDK's route.RouteSearch (old services API). No road network is
 * on the device, so a drive is planned as the straight line from start to target (one step,
 * its length measured on the sphere) and handed to the listener on the main thread with
 * code 0. Written from its callers.
 */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

/**
 * Plans routes between two points.
 */
public class RouteSearch {

	public static final int DrivingDefault = 0;
	public static final int DrivingSaveMoney = 1;
	public static final int DrivingShortDistance = 2;
	public static final int DrivingNoExpressways = 3;
	public static final int DrivingAvoidCongestion = 4;

	/** Receives the answers of {@link RouteSearch}. */
	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	/** The start and the target of a route. */
	public static class FromAndTo {
		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		public LatLonPoint getFrom() {
			return from;
		}

		public LatLonPoint getTo() {
			return to;
		}
	}

	/** A drive to plan: start and target, mode, points to pass, areas and road to avoid. */
	public static class DriveRouteQuery {
		private final FromAndTo fromAndTo;
		private final int mode;
		private final List<LatLonPoint> passedByPoints;
		private final List<List<LatLonPoint>> avoidpolygons;
		private final String avoidRoad;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
			this.mode = mode;
			this.passedByPoints = passedByPoints;
			this.avoidpolygons = avoidpolygons;
			this.avoidRoad = avoidRoad;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}

		public int getMode() {
			return mode;
		}

		public List<LatLonPoint> getPassedByPoints() {
			return passedByPoints;
		}

		public List<List<LatLonPoint>> getAvoidpolygons() {
			return avoidpolygons;
		}

		public String getAvoidRoad() {
			return avoidRoad;
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	/** Plans the drive; the answer goes to onDriveRouteSearched. */
	public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (query == null || query.getFromAndTo() == null || query.getFromAndTo().getFrom() == null
						|| query.getFromAndTo().getTo() == null) {
					listener.onDriveRouteSearched(null, AMapException.CODE_NETWORK);
					return;
				}
				listener.onDriveRouteSearched(new DriveRouteResult(query, plan(query)), AMapException.CODE_SUCCESS);
			}
		});
	}

	private static List<DrivePath> plan(DriveRouteQuery query) {
		List<LatLonPoint> points = new ArrayList<LatLonPoint>();
		points.add(query.getFromAndTo().getFrom());
		if (query.getPassedByPoints() != null) {
			points.addAll(query.getPassedByPoints());
		}
		points.add(query.getFromAndTo().getTo());
		List<DriveStep> steps = new ArrayList<DriveStep>();
		float total = 0;
		for (int i = 0; i + 1 < points.size(); i++) {
			List<LatLonPoint> line = new ArrayList<LatLonPoint>();
			line.add(points.get(i));
			line.add(points.get(i + 1));
			float length = points.get(i).distanceTo(points.get(i + 1));
			total += length;
			String target = i + 2 == points.size() ? "终点" : "途经点";
			steps.add(new DriveStep("直行" + Math.round(length) + "米到达" + target, "", "直行", length, line));
		}
		List<DrivePath> paths = new ArrayList<DrivePath>();
		paths.add(new DrivePath(steps, total));
		return paths;
	}
}
