package com.pingan.carowner.driverway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.driverway.datebase.TravelDBHelper;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 行程详情: the trip's route points from the server, its comment saved; deleting asks for confirmation first. */
@RunWith(RobolectricTestRunner.class)
public class TravelDiaryActivityTest {

	private static StubServer server;
	private StoreRows rows;

	@BeforeClass
	public static void server() throws Exception {
		server = StubServer.startShared();
	}

	@Before
	public void keepRows() {
		rows = StoreRows.keep(server.store(), "driveTrips");
	}

	@After
	public void restoreRows() {
		ShownText.closeAll();
		rows.restore();
	}

	/** The trip page as the day list opens it (start time in milliseconds). */
	private static TravelDiaryActivity open(long startMillis) {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("20003");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelDiaryActivity.class);
		intent.putExtra("travelId", 0);
		intent.putExtra("startTime", new long[] {startMillis});
		intent.putExtra("endTime", startMillis / 1000 + 1800);
		intent.putExtra("drivingTime", "30min");
		intent.putExtra("mileage", 8000.0);
		return Robolectric.buildActivity(TravelDiaryActivity.class, intent).setup().get();
	}

	/** Two days ago at 10:00, the start of the stored trip with points (milliseconds). */
	private static long twoDaysAgoAtTen() {
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DATE, -2);
		start.set(Calendar.HOUR_OF_DAY, 10);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		return start.getTimeInMillis();
	}

	private static int trips() {
		synchronized (server.store()) {
			return server.store().where("driveTrips", "appsId", "20003").size();
		}
	}

	/** Answers the 删除行程 confirmation that the delete button opens. */
	private static Dialog delete(TravelDiaryActivity activity, int button) {
		TextView deleteButton = (TextView) activity.findViewById(R.id.driver_way_travel_detele);
		assertEquals("删除", deleteButton.getText().toString());
		deleteButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("删除行程", ((TextView) dialog.findViewById(R.id.alert_title)).getText().toString());
		dialog.findViewById(button).performClick();
		return dialog;
	}

	@Test
	public void theTripMapGetsTheTripsPointsInOrderAndACancelledDeleteKeepsTheTrip() {
		long start = twoDaysAgoAtTen();
		final TravelDiaryActivity activity = open(start);
		Await.until(() -> activity.gpss != null);
		assertEquals(5, activity.gpss.size());
		assertEquals(start / 1000, activity.gpss.get(0).getRecordid().longValue());
		assertEquals(start / 1000 + 240, activity.gpss.get(4).getRecordid().longValue());
		for (int id : new int[] {R.id.driver_way_travel_diay_drivingtime, R.id.driver_way_travel_diay_mileages,
				R.id.textView_driver_day_travel_diary_save, R.id.textView_driver_day_travel_diary_share}) {
			TextView row = (TextView) activity.findViewById(id); // shown, as high as a line of its text
			assertTrue(row.isShown() && row.getHeight() >= row.getLineHeight() + row.getPaddingTop() + row.getPaddingBottom());
		}
		assertTrue(activity.findViewById(R.id.driver_way_travel_diay_map).getHeight() > 0); // and the map keeps room

		Dialog confirm = delete(activity, R.id.btn1); // 取消: no 删除中... dialog, no request
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(confirm.isShowing());
		assertSame(confirm, ShadowDialog.getLatestDialog());
		assertEquals(1, trips());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aCommentOnATripOfTheDayListIsSaved() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("20001");
		DriverCoreActivity day = Robolectric.buildActivity(DriverCoreActivity.class).setup().get();
		Await.until(() -> TravelDBHelper.getInstance(day).getAllRoadWayInfo().size() >= 2); // the day's trips, kept on the phone
		Calendar start = Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, 8);
		start.set(Calendar.MINUTE, 10);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelDiaryActivity.class);
		intent.putExtra("startTime", new long[] {start.getTimeInMillis()});
		intent.putExtra("endTime", start.getTimeInMillis() / 1000 + 1800);
		intent.putExtra("mileage", 12000.0);
		TravelDiaryActivity activity = Robolectric.buildActivity(TravelDiaryActivity.class, intent).setup().get();
		activity.findViewById(R.id.textView_driver_day_travel_diary_save).performClick(); // 编辑
		((EditText) activity.findViewById(R.id.textView_driver_way_travel_humor_record_input)).setText("一路顺畅");
		activity.findViewById(R.id.textView_driver_day_travel_diary_save).performClick(); // 保存
		Await.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		synchronized (server.store()) {
			assertEquals("一路顺畅", server.store().where("driveTrips", "appsId", "20001").get(0).optString("tripComment"));
		}
	}

	@Test
	public void openingATripKeepsTheSpeedFilterOn() {
		open(System.currentTimeMillis() - 86400000L);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("abnormal_0", true));
	}

	@Test
	public void theUnknownTypeFilterTurnsOffAndOnAgain() {
		TravelDiaryActivity activity = open(twoDaysAgoAtTen());
		Await.until(() -> activity.markers != null); // the route and its markers are on the map
		activity.findViewById(R.id.imageView_dirver_way_travel_diary_map_anomalous).performClick(); // 筛选
		assertTrue(activity.TopPopupWindowAnomalou.isShowing());
		View unknown = activity.TopPopupWindowAnomalou.getContentView().findViewById(R.id.imageView_anomalous_Nnknown);
		unknown.performClick();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("abnormal_7", true));
		unknown.performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("abnormal_7", false));
	}
}
