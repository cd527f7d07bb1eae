package com.pingan.carowner.driverway.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.amap.api.location.AMapLocation;
import com.pingan.carowner.Await;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.driverway.datebase.TravelDBHelper;
import com.pingan.carowner.driverway.model.RoadWayInfo;
import com.pingan.carowner.driverway.util.DateTimeUtil;
import com.pingan.carowner.driverway.util.PALog;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;
import com.pingan.driverway.db.DatabaseManager;
import com.pingan.driverway.service.AMapLocationService;
import com.pingan.driverway.service.ServiceWorker;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 行程上传: GPS fixes recorded, cut into a trip, uploaded; the score the server works out comes back to the trip. */
@RunWith(RobolectricTestRunner.class)
public class UpLoadServiceTest {

	private static final String USER = "310001";

	private static StubServer server;
	private StoreRows rows;

	@BeforeClass
	public static void server() throws Exception {
		server = StubServer.startShared();
	}

	@Before
	public void keepRows() {
		rows = StoreRows.keep(server.store(), "driveTrips", "driveUploads");
	}

	@After
	public void restoreRows() {
		rows.restore();
	}

	private static void fix(AMapLocationService service, long seconds, double latitude, float speed) {
		AMapLocation location = new AMapLocation("gps");
		location.setTime(seconds * 1000);
		location.setLatitude(latitude);
		location.setLongitude(114.0);
		location.setSpeed(speed);
		location.setAccuracy(10f);
		service.onLocationChanged(location);
	}

	@Test
	public void aRecordedDriveIsUploadedAndGetsTheScoreTheServerWorksOutFromItsPoints() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		UserSession.getInstance(context).setUserId(USER);
		// the service is on (consent given) and the recording parameters are those syncParam sends
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isFirstCome", true)
				.putBoolean("PingAnXing_WIFI", false).putString("drive", "5").putString("walk", "1").commit();
		int today = DateTimeUtil.getTravelId();
		long clock = System.currentTimeMillis() / 1000 - 1800;
		double latitude = 22.5;

		AMapLocationService recorder = Robolectric.buildService(AMapLocationService.class).create().get();
		fix(recorder, clock++, latitude, 1.5f);
		for (int i = 0; i < 12; i++) { // a drive with one hard acceleration (10 to 18 m/s in a second)
			fix(recorder, clock++, latitude += 0.001, i < 6 ? 10f : 18f);
		}
		for (int i = 0; i < 12; i++) {
			fix(recorder, clock++, latitude += 0.00001, 1.5f);
		}
		assertEquals(1, TravelDBHelper.getInstance(context).getTravelInfo(today, USER, 0).size());

		new ServiceWorker(context, new PALog(context)).work();
		Robolectric.buildService(UpLoadService.class).create().startCommand(0, 1);

		final List<RoadWayInfo> trips = new java.util.ArrayList<RoadWayInfo>();
		Await.until(() -> {
			trips.clear();
			for (RoadWayInfo r : DatabaseManager.getInstance(context).getRoadwayInfos(today, USER)) {
				if (r.getRoadwaytype() == 2 && r.getRoadwayvalue() >= 0) {
					trips.add(r);
				}
			}
			return !trips.isEmpty();
		});
		assertEquals(95, trips.get(0).getRoadwayvalue().intValue());
		synchronized (server.store()) {
			List<JSONObject> stored = server.store().where("driveTrips", "appsId", USER);
			assertEquals(1, stored.size());
			assertEquals(12, stored.get(0).getJSONArray("points").length());
			assertEquals(95, stored.get(0).getInt("drivingScore"));
		}
	}
}
