package com.pingan.driverway.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import com.pingan.carowner.driverway.datebase.TravelDBHelper;
import com.pingan.carowner.driverway.model.DaoSession;
import com.pingan.carowner.driverway.model.RoadWayInfo;
import com.pingan.carowner.driverway.model.TravelInfo;
import com.pingan.carowner.driverway.model.TravelRecord;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.driverway.util.DateTimeUtil;
import com.pingan.carowner.driverway.util.PALog;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.driverway.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 行程分析: recorded track points cut into a start segment and driving segments, and the day's totals. */
@RunWith(RobolectricTestRunner.class)
public class AnaylseToolTest {

	private static final String USER = "30001"; // a user of its own: other tests store trips of 20001

	private Context context;
	private DaoSession db;
	private long clock;
	private double latitude = 22.5;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		UserSession.getInstance(context).setUserId(USER);
		db = TravelDBHelper.getInstance(context).getDaoSession();
		clock = System.currentTimeMillis() / 1000 - 3600;
	}

	/** Inserts points one second apart, each step degrees north of the last. */
	private List<TravelRecord> record(int travelId, int type, int count, double step) {
		List<TravelRecord> points = new ArrayList<TravelRecord>();
		for (int i = 0; i < count; i++) {
			TravelRecord p = new TravelRecord();
			p.setRecordid(clock);
			p.setTravelid(travelId);
			latitude += step;
			p.setLatitude(latitude);
			p.setLongitude(114.0);
			p.setMaptype(AMapLocationService.MAPTYPE_LOCATION);
			p.setRecordtype(type);
			p.setIssecret(0);
			p.setAccuracy(10f);
			p.setUserId(Long.valueOf(USER));
			points.add(p);
			clock++;
		}
		db.getTravelRecordDao().insertInTx(points);
		return points;
	}

	private void newTravel(int travelId) {
		TravelInfo travel = new TravelInfo();
		travel.setTravelid(travelId);
		travel.setUserId(Long.valueOf(USER));
		travel.setIssynchroned(1);
		travel.setDistance(0);
		travel.setTimespan(0);
		db.getTravelInfoDao().insert(travel);
	}

	private List<RoadWayInfo> roadways(int travelId) {
		return DatabaseManager.getInstance(context).getRoadwayInfos(travelId, USER);
	}

	@Test
	public void todaysRecordedDriveBecomesATripAndIsAnnounced() {
		int today = DateTimeUtil.getTravelId();
		newTravel(today);
		int before = roadways(today).size();
		record(today, 1, 1, 0.001);
		List<TravelRecord> drive = record(today, 2, 12, 0.001);
		record(today, 1, 12, 0.00001);
		final List<Intent> announced = new ArrayList<Intent>();
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				announced.add(intent);
			}
		}, new IntentFilter("android.intent.action.ANAYLSE_RECEIVER"));

		new ServiceWorker(context, new PALog(context)).work();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();

		List<RoadWayInfo> found = roadways(today);
		assertEquals(before + 2, found.size());
		RoadWayInfo trip = found.get(found.size() - 1);
		assertEquals(2, trip.getRoadwaytype());
		assertEquals(drive.get(0).getRecordid(), trip.getBegintimetag());
		assertEquals(drive.get(11).getRecordid(), trip.getEndtimetag());
		assertEquals(Integer.valueOf(0), trip.getIsupload());
		TravelInfo day = DatabaseManager.getInstance(context).getTravelInfo(today, USER);
		assertEquals(trip.getRoadwaydistance(), day.getDistance(), 0.01);
		assertTrue(day.getDistance() > 1000);
		assertEquals(Integer.valueOf(0), day.getIssynchroned());
		assertEquals(1, announced.size());
		assertEquals("1", announced.get(0).getStringExtra("isnull"));
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt(Constants.NEW_ROADWAY, 0));
	}

	@Test
	public void aDriveShorterThan100MetresIsNotATrip() {
		int travelId = 20200101;
		clock = 1577836800L; // 2020-01-01 08:00 +08:00: time tags are unique across days
		newTravel(travelId);
		record(travelId, 1, 1, 0.00001);
		record(travelId, 2, 12, 0.00001);
		record(travelId, 1, 12, 0.00001);
		new AnaylseTool(context, new PALog(context)).analyseRoadway(travelId, USER);
		List<RoadWayInfo> found = roadways(travelId);
		assertEquals(1, found.size());
		assertEquals(4, found.get(0).getRoadwaytype());
		assertEquals(0.0, DatabaseManager.getInstance(context).getTravelInfo(travelId, USER).getDistance(), 0);
	}

	private int drives(int travelId) {
		int n = 0;
		for (RoadWayInfo r : roadways(travelId)) {
			n += r.getRoadwaytype() == 2 ? 1 : 0;
		}
		return n;
	}

	/** A first analysis sees start, drive, stop; a later one sees a second drive after a pause. */
	private List<TravelRecord> driveStopDrive(int travelId, long pause) {
		newTravel(travelId);
		AnaylseTool tool = new AnaylseTool(context, new PALog(context));
		record(travelId, 1, 1, 0.001);
		List<TravelRecord> first = record(travelId, 2, 12, 0.001);
		record(travelId, 1, 12, 0.00001);
		tool.analyseRoadway(travelId, USER);
		clock += pause;
		List<TravelRecord> second = record(travelId, 2, 12, 0.001);
		record(travelId, 1, 12, 0.00001);
		tool.analyseRoadway(travelId, USER);
		List<TravelRecord> both = new ArrayList<TravelRecord>(first);
		both.addAll(second);
		return both;
	}

	@Test
	public void aStopUnderFiveMinutesContinuesTheTripALongerOneStartsANewTrip() {
		clock = 1577923200L;
		List<TravelRecord> points = driveStopDrive(20200102, 0);
		assertEquals(1, drives(20200102));
		RoadWayInfo trip = roadways(20200102).get(1);
		assertEquals(points.get(0).getRecordid(), trip.getBegintimetag());
		assertEquals(points.get(23).getRecordid(), trip.getEndtimetag());

		clock = 1578009600L;
		driveStopDrive(20200103, 400);
		assertEquals(2, drives(20200103));
	}
}
