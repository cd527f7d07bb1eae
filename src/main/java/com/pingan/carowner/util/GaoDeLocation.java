package com.pingan.carowner.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.pingan.carowner.common.Constants;

import java.util.HashMap;

import org.json.JSONObject;

public class GaoDeLocation implements AMapLocationListener,Runnable {

	private static GaoDeLocation gaoDeLocation;

	private LocationManagerProxy aMapLocManager = null;
	private Handler handler = new Handler();
	private Context context;
	private Object lock;
	private boolean isLocation;

	private AMapLocation aMapLocation;

	GetGDLocationListener getLocationListener;

	private GaoDeLocation(Context context) {
		this.context = context;
		lock = new Object();
	}

	public static GaoDeLocation getInstance(Context context) {
		if (gaoDeLocation== null) {
			gaoDeLocation = new GaoDeLocation(context);
		}
		return gaoDeLocation;
	}

	public void setOnGDLocationListener(GetGDLocationListener getLocationListener) {
		this.getLocationListener = getLocationListener;
	}
	public void doLocationListener() {
		isLocation = true;
		aMapLocManager = LocationManagerProxy.getInstance(context);
		if (aMapLocManager!= null){
			aMapLocManager.requestLocationUpdates("lbs", 60*60*1000, 10, this);
		}
		// stop locating if no fix arrives within 12 seconds
		handler.postDelayed(this, 12000);
	}

	public static void doReLocation(Context context,GetGDLocationListener getLocationListener) {
		GaoDeLocation.getInstance(context).clearInstance();

		GaoDeLocation.getInstance(context).setOnGDLocationListener(getLocationListener);
		GaoDeLocation.getInstance(context).doLocationListener();
	}



	@Override
	public void onLocationChanged(Location arg0) {
	}



	public interface GetGDLocationListener {
		void setGDLocation(JSONObject jsonObject);
		void setGDErrorCode(String errorCode);
	}


	@Override
	public void onProviderDisabled(String arg0) {
	}


	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}


	@Override
	public void run() {
		if (null == aMapLocation){
			LogUtil.i("sun","12秒内还没有定位成功，停止定位");
			clearInstance();
		}
	}


	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		LogUtil.i("sun", "返回 location---------"+aMapLocation);
		if (aMapLocation == null || aMapLocation.getCity()==null || aMapLocation.getCity().equals("")) {
			getLocationListener.setGDErrorCode("location error");
		}
		if (aMapLocation != null&& isLocation) {
			this.aMapLocation = aMapLocation;

			Double geoLat = aMapLocation.getLatitude();
			Double geoLng = aMapLocation.getLongitude();
			String cityCode = "";
			String desc = "";
			Bundle locBundle = aMapLocation.getExtras();
			if (locBundle != null) {
				cityCode = locBundle.getString("citycode");
				desc = locBundle.getString("desc");
			}
			String str = ("定位成功:(" + geoLng + "," + geoLat + ")"
					+ "\n精    度    :"  + aMapLocation.getAccuracy() + "米"
					+ "\n定位方式:" + aMapLocation.getProvider() + "\n城市编码:"
					+ cityCode + "\n位置描述:" + desc + "\n省:"
					+ aMapLocation.getProvince() + "\n市:" + aMapLocation.getCity()
					+ "\n区(县):" + aMapLocation.getDistrict() + "\n区域编码:"
					+ aMapLocation.getAdCode());
			LogUtil.i("sun",str);

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("latitude",aMapLocation.getLatitude());
			map.put("longitude", aMapLocation.getLongitude());
			map.put("locality", aMapLocation.getCity());
			map.put("district", aMapLocation.getDistrict());
			map.put("address", desc);

			LogUtil.i("sun","describeContents-------"+aMapLocation.describeContents());
			if (context!=null){
				if (map!=null && map.get("locality") != null)
				{
					Preferences.setPrefString(context, Constants.LOCATION_CITY,map.get("locality").toString());
				}
				if (map!=null && map.get("latitude") != null)
				{
					Preferences.setPrefString(context, Constants.LOCATION_LATITUDE,map.get("latitude").toString());
				}

				if (map!=null && map.get("longitude") != null)
				{
					Preferences.setPrefString(context, Constants.LOCATION_LONGITUDE,map.get("longitude").toString());
				}

				if (map!=null && map.get("address") != null)
				{
					Preferences.setPrefString(context, Constants.LOCATION_ADDRESS,map.get("address").toString());
				}
				if (map!=null && map.get("district") != null)
				{
					Preferences.setPrefString(context, Constants.LOCATION_DISTRICT,map.get("district").toString());
				}

				LogUtil.v("aaa","----->"+Preferences.getPrefString(context,Constants.LOCATION_DISTRICT, ""));
				if (map!=null){
					getLocationListener.setGDLocation(StringTools.returnStr2JsonObj(map));
				}
				isLocation = false;
				clearInstance();
			}
		}
	}

	private void stopLocation() {
		LogUtil.i("sun","销毁定位----stopLocation");
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
			LogUtil.i("sun","销毁定位----清除 aMapLocManager");
		}
		aMapLocManager = null;
	}

	public void clearInstance() {
		stopLocation();
		aMapLocation = null;
		if (gaoDeLocation != null) {
			try {
				gaoDeLocation.finalize();
				gaoDeLocation = null;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean getGpsState(Context context) {
		boolean gpsState = Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), "gps");
		LogUtil.i("sun", "getGpsState:" + gpsState);
		return gpsState;
	}

	public static void toggleGPS(Context context){
			Intent gpsIntent = new Intent();
			gpsIntent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
			gpsIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
			gpsIntent.setData(Uri.parse("custom:3"));
			try {
				PendingIntent.getBroadcast(context, 0, gpsIntent, 0).send();
				LogUtil.i("sun", "toggleGPS------");
			} catch (PendingIntent.CanceledException e) {
				e.printStackTrace();
			}
	}

}
