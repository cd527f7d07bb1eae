package com.pingan.driverway.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.pingan.carowner.MainApplication;
import com.pingan.carowner.driverway.datebase.TravelDBHelper;
import com.pingan.carowner.driverway.model.TravelInfo;
import com.pingan.carowner.driverway.model.TravelRecord;
import com.pingan.carowner.driverway.util.DateTimeUtil;
import com.pingan.carowner.driverway.util.ServiceUtil;
import com.pingan.carowner.lib.util.UserSession;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 行程记录服务：平安行服务打开期间，按定位结果把轨迹点写入 TravelRecord 表（当天的 TravelInfo 不存在时先建），
 * 供 AnaylseService 划分行程段。
 */
public class AMapLocationService extends Service implements AMapLocationListener {

	/** 轨迹点的地图类型：手机定位点 */
	public static final int MAPTYPE_LOCATION = 6;
	/** 运动状态：驾车 2 / 步行 1 / 静止 3（AnaylseTool 以 2 为驾车段、3 为静止） */
	public static final int RECORD_DRIVE = 2;
	public static final int RECORD_WALK = 1;
	public static final int RECORD_STILL = 3;

	private static final long INTERVAL_MS = 2000;

	private LocationManagerProxy locationManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.requestLocationUpdates(LocationManagerProxy.LBS_PROVIDER, INTERVAL_MS, 0, this);
		MainApplication.logger.i("AMapLocationService", "开始记录行程");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
			locationManager = null;
		}
		MainApplication.logger.i("AMapLocationService", "停止记录行程");
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location == null) {
			return;
		}
		if (!ServiceUtil.isOpenPinganXingService(this)) {
			// 蓝牙 / Wi-Fi 模式下条件不满足时停止记录
			stopSelf();
			return;
		}
		String userId = UserSession.getInstance(this).getUserId();
		Long uid = parseUserId(userId);
		TravelDBHelper helper = TravelDBHelper.getInstance(this);
		int travelId = DateTimeUtil.getTravelId();
		// 手机行程的 TravelInfo / TravelRecord 不带终端类型（TravelDBHelper 以 IS NULL 查手机行程）
		if (helper.getTravelInfo(travelId, userId, 0).isEmpty()) {
			TravelInfo travelInfo = new TravelInfo();
			travelInfo.setTravelid(travelId);
			travelInfo.setUserId(uid);
			travelInfo.setIssynchroned(0);
			helper.addToTravelInfoTable(travelInfo);
		}
		long now = location.getTime() > 0 ? location.getTime() : System.currentTimeMillis();
		TravelRecord record = new TravelRecord();
		record.setRecordid(now / 1000);
		record.setTravelid(travelId);
		record.setLongitude(location.getLongitude());
		record.setLatitude(location.getLatitude());
		record.setAltitude(location.getAltitude());
		record.setSpeed(location.getSpeed());
		record.setOrientation((int) location.getBearing());
		record.setValid(1);
		record.setMaptype(MAPTYPE_LOCATION);
		record.setRecordtype(motionType(this, location.getSpeed()));
		record.setLocality(location.getCity() == null ? "" : location.getCity());
		record.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
		record.setTimetag(DateTimeUtil.getCurTimeAsLong());
		record.setUserId(uid);
		record.setAccuracy(location.getAccuracy());
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			record.setCallstate(tm.getCallState());
		}
		record.setIssecret(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("PingAnXing_Yinsi", false) ? 1 : 0);
		helper.addToTravelRecordTable(record);
	}

	/**
	 * 按速度（米/秒）判断运动状态，阈值为 syncParam 下发的 drive / walk 参数。
	 */
	static int motionType(Context context, float speed) {
		float drive = number(PreferenceManager.getDefaultSharedPreferences(context).getString("drive", null));
		float walk = number(PreferenceManager.getDefaultSharedPreferences(context).getString("walk", null));
		if (drive > 0 && speed >= drive) {
			return RECORD_DRIVE;
		}
		if (walk > 0 && speed >= walk) {
			return RECORD_WALK;
		}
		return speed > 0 && drive <= 0 && walk <= 0 ? RECORD_DRIVE : RECORD_STILL;
	}

	private static float number(String value) {
		try {
			return value == null ? 0 : Float.parseFloat(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Long parseUserId(String userId) {
		try {
			return userId == null || userId.length() == 0 ? null : Long.valueOf(userId);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location instanceof AMapLocation) {
			onLocationChanged((AMapLocation) location);
		} else if (location != null) {
			onLocationChanged(new AMapLocation(location));
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
