/*
 * Draws the gas stations passed in the intent extra "gasstationlist" as markers on an AMap 2D map.
 * Each marker is rendered from an inflated view with the brand logo and a price. Tapping a marker
 * toggles an info window with the name, the address and two click targets, one for the detail page
 * and one for the route. The activity is also the map's LocationSource, feeding updates from
 * LocationManagerProxy into the my-location layer. onCreate centres the camera on the saved
 * coordinates, then runs initView, initData and init in that order, because setUpMap needs both
 * the inflater and the parsed coordinates. MapView lifecycle calls are forwarded from the matching
 * activity callbacks.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.pingan.carowner.R;
import com.pingan.carowner.entity.GasStation;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.LocationHelper;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.NumberParser;
import com.pingan.carowner.lib.util.UserSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GasStationMapNearActivity extends FragmentActivity implements
		AMapLocationListener, AMap.InfoWindowAdapter
		,AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener,LocationSource {

	public static final LatLng SHENZHEN = new LatLng(22.548515, 114.091199);

	public static final LatLng FANGHENG = new LatLng(30.679879, 104.064855);

	private AMap aMap;
	private MapView mapView;
	private LayoutInflater mInflater;

	private LinearLayout backText;
	private TextView tv_title;

	private Context mContext = this;;

	/**
	 * Parallel to gasstationList: entry i holds the coordinates of station i, and the marker title
	 * carries that same i.
	 */
	private ArrayList<LatLng> latLngList = new ArrayList<LatLng>();

	private ArrayList<GasStation> gasstationList = new ArrayList<GasStation>();

	private LocationManagerProxy locationManager;

	/**
	 * Must run after initData, because setUpMap adds one marker per entry already in latLngList.
	 */
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		setUpMap();
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	/**
	 * A missing list calls finish(), but onCreate still goes on to init. latLngList then stays
	 * empty and no markers are added.
	 */
	private void initData() {
		LocationHelper lp = LocationHelper.getInstance(mContext);
		lp.startLocation();
		latLngList.clear();
		gasstationList.clear();
		gasstationList = (ArrayList<GasStation>) getIntent().getSerializableExtra("gasstationlist");
		if(null==gasstationList){
			finish();
		}else{
			int gasCount = gasstationList.size();
			LogUtil.log("sun","Map Near 加油站数据 长度---"+gasCount);
			LatLng stationLatLng ;
			for (int i = 0; i < gasCount; i++) {
				String dou = gasstationList.get(i).getJingdu();
				String wei = gasstationList.get(i).getWeidu();
				stationLatLng = new LatLng(NumberParser.toDouble(wei),NumberParser.toDouble(dou));
				latLngList.add(stationLatLng);
			}
		}
	}

	private void initView() {
		mInflater = LayoutInflater.from(mContext);

		backText = (LinearLayout) findViewById(R.id.back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getText(R.string.gas_sta_fujinjiayou));

       backText.setOnClickListener(new BackClickListener2(this));
	}

	/**
	 * One marker per coordinate pair, with its icon taken from a view filled with that station's
	 * brand logo and price.
	 */
	private void setUpMap() {
		int latHintCount = latLngList.size();
		for (int i = 0; i < latHintCount; i++) {

			View addview = mInflater.inflate(
					R.layout.layout_gas_station_map_near_item, null);
			ImageView gas_station_position_brand = (ImageView) addview
					.findViewById(R.id.gas_station_position_brand);
			TextView gas_station_position_juli = (TextView) addview
					.findViewById(R.id.gas_station_position_juli);
			GasStation entity= gasstationList.get(i);
			String brand = entity.getBrand();
			String stationtype = entity.getStationPrice2();
			GasStationsNearActivity.setBrandLogo(mContext,brand,
					gas_station_position_brand);
			// Uses the second price unless it is empty or the discount is 0, in which case the
			// first price is used; a price of "0" is shown as "暂无". For example, an empty second
			// price with a first price of "7.5" shows "7.5".
			if (stationtype.length() == 0 || entity.getDiscount() == 0) {
				stationtype = entity.getStationPrice1();
			}
			String price;
			if (stationtype.equals("0")) {
				price = "暂无";
			} else {
				price = stationtype;
			}

			gas_station_position_juli.setText(price);
			gas_station_position_juli.setText(price);

			// the marker title carries the station index for render()
			aMap.addMarker(new MarkerOptions().position(latLngList.get(i))
					.title("" + i)
					.icon(BitmapDescriptorFactory.fromView(addview)));
		}
		MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
		myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));//设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置边框线宽
		aMap.setMyLocationStyle(myLocationStyle);
		
		// Registering this activity as the LocationSource makes the map call activate and
		// deactivate for the my-location layer.
		aMap.setLocationSource(this);
		UiSettings uiSettings = aMap.getUiSettings();
		uiSettings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.animateCamera(CameraUpdateFactory.zoomTo(15), 1000, null);// 设置地图放大

	}

	/**
	 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the default time zone; used only for
	 * the location log line.
	 */
	public static String convertToTime(long time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		return df.format(date);
	}

	/**
	 * Set by activate and cleared by deactivate; location fixes are forwarded to the map only
	 * while it is set.
	 */
	private OnLocationChangedListener mListener;
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationUpdates(
					"lbs", 60*1000, 10, this);
			LogUtil.log("sun","MapNear 激活定位   定位更新");
		}
	}
	@Override
	public void deactivate() {
		mListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
			locationManager.destroy();
		}
		locationManager = null;
		LogUtil.log("sun","MapNear 停止定位");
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

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (mListener != null && amapLocation != null) {
			mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
		}
		if (amapLocation != null) 
		{
			double geoLat = amapLocation.getLatitude();
			double geoLng = amapLocation.getLongitude();
			String str = ("定位成功:(" + geoLng + "," + geoLat + ")"
					+ "\n精    度    :" + amapLocation.getAccuracy() + "米"
					+ "\n定位方式:" + amapLocation.getProvider() + "\n定位时间:"
					+ convertToTime(amapLocation.getTime()));
			LogUtil.log("sun", str);
		}
	}
	@Override
	public void onLocationChanged(Location location) {
		
	}
	@Override
	public void onInfoWindowClick(Marker marker) {
		// 在这里可以处理一些点击InfoWindow的逻辑
		LogUtil.log("sun","onInfoWindowClick----------");
	}

	@Override
	public View getInfoContents(Marker marker) {

		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(
				R.layout.layout_gas_station_map_near_item2, null);

		render(marker, infoWindow);
		return infoWindow;
	}

	@Override
	public boolean onMarkerClick(final Marker marker) {
		LogUtil.log("sun", "Mark-------------" + marker.getTitle());
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		return false;

	}
	// 定义一个显示具体信息的方法
	private void render(Marker marker, View view) {
		// The title set in setUpMap is parsed back to the station index. For example, the title
		// "3" selects gasstationList.get(3).
		String title = marker.getTitle();
		int num = NumberParser.toInt(title);
		TextView urlUi = (TextView) view
				.findViewById(R.id.gas_station_position_name);
		GasStation entity = gasstationList.get(num);
		urlUi.setText(entity.getStationName());
		TextView gas_station_position_address = (TextView) view
				.findViewById(R.id.gas_station_position_address);
		gas_station_position_address.setText(entity.getStationAddress());

		LinearLayout lin_gas_station_detail = (LinearLayout) view
				.findViewById(R.id.lin_gas_station_detail);
		LinearLayout lin_wnat_go = (LinearLayout) view.findViewById(R.id.lin_want_go);
		lin_gas_station_detail.setOnClickListener(new StationDetailClickListener(this,
				entity));
		lin_wnat_go.setOnClickListener(new WantGoClickListener(this,
				entity));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gas_station_map_near);
		mapView = (MapView) findViewById(R.id.map);
		String orderJingDu = UserSession.getString(mContext, AppConfig.KEY_LATITUDE,
				"22.548515");
		String orderWeiDu = UserSession.getString(mContext, AppConfig.KEY_LONGITUDE,
				"114.091199");
		double juli = 0;
		double daoli = 0;
		juli = NumberParser.toDouble(orderJingDu);
		daoli = NumberParser.toDouble(orderWeiDu);
		LatLng appLatLng = new LatLng(juli, daoli);
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(appLatLng, 15, 0,30)), null);
		mapView.onCreate(savedInstanceState);
		initView();
		initData();
		init();
	}

	/**
	 * 方法必须重写 在响应首次显示地图、锁屏、解锁等对地图进行销毁与重建的过程中，必须对执行对应Activity的生命周期方法
	 */

	@Override
	protected void onDestroy() {
		// Stops and releases location updates before the activity and the MapView are destroyed.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
			locationManager.destroy();
		}
		locationManager = null;
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 方法必须重写 在响应首次显示地图、锁屏、解锁等
	 * 
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Forwarded so that the MapView resumes its rendering together with the activity.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Location updates stop whenever the activity pauses. The proxy is nulled, so a later
		// activate creates a new one.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
			locationManager.destroy();
		}
		locationManager = null;
	}

	/**
	 * 方法必须重写 在响应首次显示地图、锁屏、解锁等对地图进行销毁与重建的过程中，必须对执行对应Activity
	 * 的生命周期方法
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the MapView store its own state in the same Bundle.
		mapView.onSaveInstanceState(outState);
	}

}
