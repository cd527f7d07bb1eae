package com.pingan.carowner.lib.util;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.pingan.carowner.util.GaoDeLocation;

/**
 * 高德单次定位：成功后把城市、经纬度、地址等写入偏好设置（与 GaoDeLocation 相同的键），
 * 并以 JSON 交给回调；12 秒内没有带城市的结果时回调 setGDErrorCode（收到过无城市的结果为 location error，否则 location timeout）。
 */
public class LocationHelper implements AMapLocationListener, Runnable {
	private static final String TAG = "LocationHelper";
	private static final long TIMEOUT = 12000;

	/** 定位结果回调，与 GaoDeLocation 的监听同形 */
	public interface LocationCallback extends GaoDeLocation.GetGDLocationListener {
	}

	/** 同 {@link LocationCallback} */
	public interface LocationListener extends LocationCallback {
	}

	private static LocationHelper instance;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationManagerProxy proxy;
	private LocationCallback callback;
	private boolean locating;
	/** 本次定位收到过无城市的结果：超时时报 location error */
	private boolean withoutCity;

	private LocationHelper(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized LocationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LocationHelper(context);
		}
		return instance;
	}

	/** 设置回调并开始定位；callback 为 null 时(应用回到前台)只更新保存的位置，留下当前页面的回调 */
	public static void startLocation(Context context, LocationCallback callback) {
		LocationHelper helper = getInstance(context);
		if (callback != null) {
			helper.setCallback(callback);
		}
		helper.startLocation();
	}

	public static void locate(Context context, LocationCallback callback) {
		startLocation(context, callback);
	}

	public void setCallback(LocationCallback callback) {
		this.callback = callback;
	}

	public void setLocationCallback(LocationCallback callback) {
		this.callback = callback;
	}

	public void setLocationListener(LocationCallback listener) {
		this.callback = listener;
	}

	public synchronized void startLocation() {
		if (locating) {
			return;
		}
		locating = true;
		withoutCity = false;
		proxy = LocationManagerProxy.getInstance(context);
		proxy.requestLocationUpdates(LocationManagerProxy.LBS_PROVIDER, 60 * 1000, 10, this);
		handler.postDelayed(this, TIMEOUT);
	}

	public void start() {
		startLocation();
	}

	public void requestLocation() {
		startLocation();
	}

	public synchronized void stopLocation() {
		handler.removeCallbacks(this);
		if (proxy != null) {
			proxy.removeUpdates(this);
		}
		locating = false;
	}

	public void stop() {
		stopLocation();
	}

	/** 停止定位并清掉回调 */
	public void reset() {
		stopLocation();
		callback = null;
	}

	/** 超时 */
	@Override
	public void run() {
		if (locating) {
			LogUtil.i(TAG, "12秒内没有定位成功，停止定位");
			stopLocation();
			if (callback != null) {
				callback.setGDErrorCode(withoutCity ? "location error" : "location timeout");
			}
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// 无城市的结果不算：继续定位，到超时才报一次 location error（同定位 SDK）
		if (location == null || location.getCity() == null || location.getCity().length() == 0) {
			withoutCity = true;
			return;
		}
		stopLocation();
		LocationCallback cb = callback;
		String address = location.getAddress();
		Bundle extras = location.getExtras();
		if ((address == null || address.length() == 0) && extras != null) {
			address = extras.getString("desc");
		}
		JSONObject json = new JSONObject();
		try {
			json.put("latitude", String.valueOf(location.getLatitude()));
			json.put("longitude", String.valueOf(location.getLongitude()));
			json.put("locality", location.getCity());
			json.put("province", nonNull(location.getProvince()));
			json.put("district", nonNull(location.getDistrict()));
			json.put("district_code", nonNull(location.getAdCode()));
			json.put("area_code", nonNull(location.getCityCode()));
			json.put("street", nonNull(location.getStreet()));
			json.put("address", nonNull(address));
		} catch (JSONException e) {
			LogUtil.e(TAG, e.getMessage());
		}
		UserSession.putString(context, AppConfig.PREF_LOCAL_CITY_NAME, location.getCity());
		UserSession.putString(context, AppConfig.KEY_LATITUDE, String.valueOf(location.getLatitude()));
		UserSession.putString(context, AppConfig.KEY_LONGITUDE, String.valueOf(location.getLongitude()));
		UserSession.putString(context, AppConfig.KEY_ADDRESS, nonNull(address));
		UserSession.putString(context, AppConfig.KEY_DISTRICT, nonNull(location.getDistrict()));
		UserSession.putString(context, AppConfig.KEY_PROVINCE, nonNull(location.getProvince()));
		UserSession.putString(context, AppConfig.KEY_CITY_CODE, nonNull(location.getCityCode()));
		if (cb != null) {
			cb.setGDLocation(json);
		}
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	@Override
	public void onLocationChanged(Location location) {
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
