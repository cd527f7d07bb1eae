package com.pingan.carowner.autoclaim.activity;

import static com.pingan.carowner.autoclaim.activity.ClaimConfirmAmountActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.LocationHelper;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.Preferences;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Reporting an accident for self-service claiming: located, the insured car, the accident type, then the report. */
@RunWith(RobolectricTestRunner.class)
public class ClaimAutoReportActivityTest {

	private static Store store;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	private static ClaimAutoReportActivity open() {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("310001");
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setMobile("13800138000");
		return Robolectric.buildActivity(ClaimAutoReportActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ClaimAutoReportActivity.class)).setup().get();
	}

	/** Opens the report page and hands it a fix in Shenzhen's Nanshan district, as the location SDK would. */
	private static ClaimAutoReportActivity openLocated() {
		ClaimAutoReportActivity activity = open();
		AMapLocation fix = new AMapLocation("lbs");
		fix.setLatitude(22.5405);
		fix.setLongitude(113.9532);
		fix.setProvince("广东省");
		fix.setCity("深圳市");
		fix.setDistrict("南山区");
		fix.setStreet("科苑路");
		fix.setAdCode("440305");
		fix.setCityCode("0755");
		LocationHelper.getInstance(activity).onLocationChanged(fix);
		ListView list = activity.findViewById(R.id.report_listview);
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		return activity;
	}

	private static void chooseAccident(ClaimAutoReportActivity activity, int index) {
		ListView list = activity.findViewById(R.id.report_listview);
		list.performItemClick(null, index + list.getHeaderViewsCount(), index);
	}

	@Test
	public void reportingAnAccidentOpensACaseAndGoesOnToThePhotos() throws Exception {
		ClaimAutoReportActivity activity = openLocated();
		assertEquals("粤B12345", ((TextView) activity.findViewById(R.id.report_car_text)).getText().toString());
		chooseAccident(activity, 1); // 停放时被刮擦

		int before = store.table("autoClaims").size();
		tap(activity.findViewById(R.id.report_commit_btn));
		assertEquals("您确定现在要为 粤B12345 报案吗？",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_content)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		Await.until(() -> activity.isFinishing());

		JSONObject claim = store.table("autoClaims").get(before);
		assertEquals("phase_upload_photo", claim.getString("status"));
		assertEquals("粤B12345", claim.getString("car_no"));
		assertEquals("02", claim.getString("accident_cause_key"));
		assertEquals("广东省-深圳市南山区科苑路", claim.getString("report_place"));
		assertEquals("440300", claim.getString("city_code"));
		assertEquals("440305", claim.getString("district_code"));
		assertEquals("13800138000", claim.getString("phone_no"));
		assertTrue(claim.getString("report_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")); // shown in the timelines
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(UploadPictureActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(claim.getString("case_id"), next.getStringExtra("reportNo"));
	}

	@Test
	public void anAccidentWithInjuriesAsksToKeepTheSceneInsteadOfReporting() throws Exception {
		ClaimAutoReportActivity activity = openLocated();
		chooseAccident(activity, 2); // 双方事故，有人员受伤 (send_req 0)
		int before = store.table("autoClaims").size();
		tap(activity.findViewById(R.id.report_commit_btn));
		assertEquals("请您保留现场，并尽快联系我们，我们将为您提供进一步的服务",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_content)).getText().toString());
		assertEquals(before, store.table("autoClaims").size());
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aFixWithoutACityStopsTheReportWithAMessage() {
		ClaimAutoReportActivity activity = open();
		LocationHelper.getInstance(activity).onLocationChanged(new AMapLocation("lbs"));
		// a fix without a city counts as none: the message comes when the location times out
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
		assertEquals("获取不到您当前的位置，请检查您的网络设置",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(((ListView) activity.findViewById(R.id.report_listview)).getAdapter());
	}
}
