package com.pingan.carowner.driverway.arithmetic.dangerdriving;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.amap.api.location.AMapLocation;
import com.pingan.carowner.driverway.datebase.TravelDBHelper;
import com.pingan.carowner.driverway.service.UpLoadService;
import com.pingan.carowner.driverway.util.DateTimeUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.driverway.service.AMapLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.BaseCursor;

/** 危险驾驶监测: a call taken and a message sent while driving are counted as phone use; an analysis end starts the upload. */
@RunWith(RobolectricTestRunner.class)
public class DrivingDangerServiceTest {

	private static final String USER = "30003"; // a user of its own, local only

	private static int phoneUse(Context context) {
		return TravelDBHelper.getInstance(context).getAbnormalInfo(DateTimeUtil.getTravelId(), 7, USER).size();
	}

	private static void call(Context context, int state) {
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	@Test
	public void aCallAndAMessageWhileDrivingAreCountedAndACallStandingStillIsNot() {
		Context context = RuntimeEnvironment.getApplication();
		UserSession.getInstance(context).setUserId(USER);
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isFirstCome", true)
				.putBoolean("PingAnXing_WIFI", false).commit();
		ServiceController<DrivingDangerService> monitor = Robolectric.buildService(DrivingDangerService.class).create().startCommand(0, 1);

		call(context, TelephonyManager.CALL_STATE_OFFHOOK); // no driving point yet
		assertEquals(0, phoneUse(context));
		call(context, TelephonyManager.CALL_STATE_IDLE);

		AMapLocation fix = new AMapLocation("gps");
		fix.setTime(System.currentTimeMillis());
		fix.setLatitude(22.5);
		fix.setLongitude(114.0);
		fix.setSpeed(12f);
		AMapLocationService location = Robolectric.buildService(AMapLocationService.class).create().get();
		location.onLocationChanged(fix);
		call(context, TelephonyManager.CALL_STATE_OFFHOOK);
		assertEquals(1, phoneUse(context));

		fix.setTime(fix.getTime() + 1000); // still driving, a message is sent: the messaging app's outbox row
		location.onLocationChanged(fix);
		shadowOf(context.getContentResolver()).setCursor(Uri.parse("content://sms/outbox"), new BaseCursor() {
			@Override
			public boolean moveToNext() {
				return true;
			}

			@Override
			public void close() {
			}
		});
		context.getContentResolver().notifyChange(Uri.parse("content://sms/outbox"), null);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(1, TravelDBHelper.getInstance(context).getAbnormalInfo(DateTimeUtil.getTravelId(), 8, USER).size());

		context.sendBroadcast(new Intent("android.intent.action.ANAYLSE_RECEIVER").putExtra("msg", "RECEIVER_ANAYLSE_END"));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		Intent started;
		do {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (started != null && !UpLoadService.class.getName().equals(started.getComponent().getClassName()));
		assertEquals(UpLoadService.class.getName(), started.getComponent().getClassName());
		monitor.destroy();
	}
}
