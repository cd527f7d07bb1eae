/*
 * Shows a driving route on an AMap 2D map from a start point to the service network passed in the
 * intent under "network". onCreate centres the camera on the last saved coordinates and starts
 * AMap location updates. Each fix, or the first hit of a keyword POI search requested through
 * onNewIntent, stores the start in latitude/longitude and posts message 0 to the handler, which
 * runs searchRoute. searchRoute builds the start and end points and asks RouteSearch for a drive
 * route asynchronously, and onDriveRouteSearched draws the first returned path. A 12-second
 * timeout stops locating if no fix has arrived, and onPause stops it too.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.pingan.carowner.R;
import com.pingan.carowner.entity.ServiceTicketNetwork;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.LocationHelper;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.NumberParser;
import com.pingan.carowner.lib.util.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图导航显示路线
 */
public class ServiceTicketNetworkMapRouteActivity extends BaseActivity implements AMapLocationListener,
		AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener,
		PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener, Runnable {
	public static final LatLng DEFAULT_START_LATLNG = new LatLng(22.548515, 114.091199);
	public static final LatLng DEFAULT_END_LATLNG = new LatLng(22.573067, 114.112549);
	/**
	 * Map taken from mapView in onCreate; all overlays and listeners are attached to it.
	 */
	private AMap aMap;
	/**
	 * Start of the route, written by location fixes or the first POI hit and read by searchRoute;
	 * both stay 0.0 until one of those arrives.
	 */
	private double latitude;
	private double longitude;
	LatLonPoint startPoint = null;
	LatLonPoint endPoint = null;
	private MapView mapView;
	Context context = this;
	private PoiSearch poiSearch;
	private PoiResult poiResult; // poi返回的结果
	/**
	 * Page index sent with each POI query; nothing here changes it, so queries ask for page 0.
	 */
	private int pageNum = 0;
	private PoiSearch.Query poiQuery;
	private TextView titleView, rightTitleView;
	private String searchKeyword, comeFlag;
	String instruction;
	private int searchType;

	private RouteSearch routeSearch;
	private DriveRouteResult driveRouteResult;
	/**
	 * Drive mode passed as the second argument of DriveRouteQuery.
	 */
	private int routeMode = 0;
	/**
	 * Step instructions of the last drawn path, refilled on each successful route result.
	 */
	private ArrayList<String> instructionList = new ArrayList<String>();
	private String distanceText = "";

	// 定位
	private LocationSource.OnLocationChangedListener locationChangedListener;
	/**
	 * Non-null only while locating; stopLocating resets it to null.
	 */
	private LocationManagerProxy locationManager = null;
	/**
	 * Last fix received; the timeout in run() checks it to decide whether locating produced
	 * anything.
	 */
	private AMapLocation lastLocation;
	/**
	 * requestStartTime is stamped when locating starts, so the logged route time covers locating
	 * plus the route query.
	 */
	private long requestStartTime, routeEndTime;
	/**
	 * Delivers message 0 on the main thread to trigger searchRoute, and also carries the locating
	 * timeout posted with this activity as the Runnable.
	 */
	MapRouteHandler handler = new MapRouteHandler(this);
	TextView vendorNameView;
	TextView locateView;
	private ImageView switchView;
	private ServiceTicketNetwork ticketNetwork;

	/**
	 * Holds the activity weakly so queued messages do not keep a finished activity alive; once it
	 * has been collected, messages are dropped.
	 */
	static class MapRouteHandler extends Handler {

		WeakReference<ServiceTicketNetworkMapRouteActivity> activityRef;

		MapRouteHandler(ServiceTicketNetworkMapRouteActivity activity) {
			this.activityRef = new WeakReference<ServiceTicketNetworkMapRouteActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final ServiceTicketNetworkMapRouteActivity activity = activityRef.get();
			if (activity != null)
				activity.onHandlerMessage(msg);
		}

	}

	/**
	 * Message 0 is the only handled code; it is sent after a new start point is stored and starts
	 * route planning.
	 */
	private void onHandlerMessage(Message msg) {
		switch (msg.what) {
			case 0:
				searchRoute();
				break;

			default:
				break;
		}

	}

	/**
	 * Reads the target network from the "network" extra; if that extra is absent
	 * getParcelableExtra returns null and getVendorNetName throws, so callers must supply it.
	 */
	private void initViews() {
		RelativeLayout myLocationLayout = (RelativeLayout) findViewById(R.id.myLocLayout);
		myLocationLayout.setVisibility(View.GONE);
		vendorNameView = (TextView) findViewById(R.id.tv_oilroad);
		ticketNetwork = (ServiceTicketNetwork) getIntent().getParcelableExtra("network");
		vendorNameView.setText(ticketNetwork.getVendorNetName());

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getText(R.string.gas_sta_jiacheluxian));
		rightTitleView = (TextView) findViewById(R.id.title_right_tv);
		rightTitleView.setVisibility(View.GONE);
		locateView = (TextView) findViewById(R.id.tv_mylocate);
		locateView.setOnClickListener(new LocateClickListener2(this));
		switchView = (ImageView) findViewById(R.id.qiehuan);
		switchView.setOnClickListener(new SwitchClickListener2(this));
	}

	private void fillInfoWindow(Marker marker, View infoWindow) {
	}

	/**
	 * 开始定位
	 */
	private void startLocating() {
		LocationHelper.getInstance(context).reset();
		locationManager = LocationManagerProxy.getInstance(this);
		requestStartTime = System.currentTimeMillis();
		// 第一个参数是定位provider，第二个参数是时间间隔，第三个参数距离间隔单位是米，第四个参数是定位监听者
		locationManager.requestLocationUpdates("lbs", 60 * 1000, 10, this);
		// 设置超时退出
		handler.removeCallbacks(this);
		// Any pending timeout is removed first so only one is queued; after 12000 ms run() stops
		// locating unless a fix has arrived.
		handler.postDelayed(this, 12000);
	}

	/**
	 * 搜索路线
	 */
	private void searchRoute() {
		// The end point is taken from the intent extra on every call, not from the ticketNetwork
		// field.
		ServiceTicketNetwork ticketNetwork = (ServiceTicketNetwork) getIntent().getParcelableExtra("network");
		startPoint = new LatLonPoint(latitude, longitude);
		// NumberParser turns the network's string coordinates into doubles.
		endPoint = new LatLonPoint(NumberParser.parseDouble(ticketNetwork
				.getLatitude()), NumberParser.parseDouble(ticketNetwork
				.getLongitude()));
		// A new RouteSearch is created on every call, and its listener is set before planRoute so
		// the async result reaches onDriveRouteSearched.
		routeSearch = new RouteSearch(this);
		// 设置监听
		routeSearch.setRouteSearchListener(this);
		planRoute(startPoint, endPoint);
	}

	/**
	 * Picks how to get a new start point from searchType: 0 relocates the device, 1 searches the
	 * keyword as a POI with 10 results per page, 2 only rebinds the map listeners; other values do
	 * nothing.
	 */
	private void dispatchSearchType() {

		switch (searchType) {
			case 0:
				// 使用地图移动到当前位置
				startLocating();
				break;
			case 1:
				// 使用POI 搜索某处
				poiQuery = new PoiSearch.Query(searchKeyword, "", "");
				poiQuery.setPageSize(10);
				poiQuery.setPageNum(pageNum);
				poiSearch = new PoiSearch(context, poiQuery);
				poiSearch.setOnPoiSearchListener(this);
				// The answer arrives in onPoiSearched, which checks it against poiQuery.
				poiSearch.searchPOIAsyn();
				break;
			case 2:
				bindMapListeners();
				break;
		}
	}

	/**
	 * Bind some event listeners for AMap object
	 */
	private void bindMapListeners() {
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	/**
	 * 停止定位
	 */
	private void stopLocating() {
		// Stops updates and releases the proxy; nulling the field makes a later call, such as the
		// timeout after onPause, skip the release.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	/**
	 * 开始搜索路径规划方案
	 */
	public void planRoute(LatLonPoint startPoint, LatLonPoint endPoint) {
		// Does nothing until searchRoute has created routeSearch; the route comes back
		// asynchronously in onDriveRouteSearched.
		if (routeSearch != null) {
			LogUtil.debug("maproute", "-----开始搜索    路线------");
			RouteSearch.FromAndTo ft = new RouteSearch.FromAndTo(startPoint, endPoint);

			// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
			RouteSearch.DriveRouteQuery driveQuery = new RouteSearch.DriveRouteQuery(ft, routeMode, null, null, "");

			if (routeSearch != null) {

				routeSearch.calculateDriveRouteAsyn(driveQuery);

			}

		}
	}

	@Override
	public View getInfoContents(Marker marker) {

		// Both info-window callbacks inflate the same layout and pass it to fillInfoWindow.
		View infoContent = getLayoutInflater().inflate(R.layout.layout_gas_station_map_route_start_poi_mark, null);
		fillInfoWindow(marker, infoContent);

		return infoContent;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(R.layout.layout_gas_station_map_route_start_poi_mark, null);
		fillInfoWindow(marker, infoWindow);

		return infoWindow;
	}

	@Override
	public void onBusRouteSearched(BusRouteResult arg0, int arg1) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gas_station_map_route);
		mapView = (MapView) findViewById(R.id.map);
		// Last saved coordinates from UserSession, with the given strings used when none are
		// stored; they only place the initial camera, not the route start.
		String SLatitude = UserSession.getString(context, AppConfig.KEY_LATITUDE, "22.548515");
		String SLongitude = UserSession.getString(context, AppConfig.KEY_LONGITUDE, "114.091199");
		final LatLng latlng = new LatLng(NumberParser.parseDouble(SLatitude), NumberParser.parseDouble(SLongitude));
		// Map and listeners are set up once; aMap is null on first creation.
		if (aMap == null) {
			aMap = mapView.getMap();
			bindMapListeners();
		}

		// Centres on the saved point at zoom level 18.
		aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, 18, 0, 30)), null);
		mapView.onCreate(savedInstanceState);

		initViews();
		// Locating begins at once; each fix leads to a route search.
		startLocating();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 驾车路线查询回调
	 *
	 * @param result
	 * @param rCode
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		LogUtil.debug("maproute", "服务网点----查询路线----rCode：" + rCode);
		// Code 0 is success; 27 and 32 show a network-error and a wrong-key toast, and any other
		// code a generic error toast.
		if (rCode == 0) { // 0
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				driveRouteResult = result;
				// Only the first of the returned paths is used.
				DrivePath drivePath = driveRouteResult.getPaths().get(0);
				List<DriveStep> steps = drivePath.getSteps();
				// The path's distance becomes text, e.g. a distance of 1234.0 gives "1234.0".
				distanceText = String.valueOf(drivePath.getDistance());
				routeEndTime = System.currentTimeMillis();
				// Measured from requestStartTime, so with repeated fixes it counts from the start
				// of locating, not from this query.
				LogUtil.debug("maproute", "请求驾车路线多需要的时间---" + (routeEndTime - requestStartTime));
				LogUtil.debug("maproute", "驾驶距离---" + distanceText);
				String instruction;
				int size = steps.size();
				instructionList.clear();
				for (int i = 0; i < size; i++) {
					instruction = steps.get(i).getInstruction();
					instructionList.add(instruction);
				}

				// Every overlay is cleared so a route redrawn after a new fix does not stack on
				// the old one.
				aMap.clear();// 清理地图上的所有覆盖物
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this, aMap, drivePath,
						driveRouteResult.getStartPos(),
						driveRouteResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				// Moves the camera so the whole route fits.
				drivingRouteOverlay.zoomToSpan();
			} else {
				Toast.makeText(context, "无搜索结果", Toast.LENGTH_LONG).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(context, "网络连接错误", Toast.LENGTH_LONG).show();
		} else if (rCode == 32) {
			Toast.makeText(context, "onDriveRouteSearched 错误的KEY", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, "其他错误", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {

	}

	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {

		// Forwards the fix to the map's location listener only when one has been registered.
		if (locationChangedListener != null && amapLocation != null) {
			locationChangedListener.onLocationChanged(amapLocation);
		}
		if (amapLocation != null) {
			// Every fix, including later periodic ones, stores the start point and posts message
			// 0, so the route is recalculated each time an update arrives.
			lastLocation = amapLocation;
			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();
			latitude = geoLat;
			longitude = geoLng;
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onMapClick(LatLng arg0) {

	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		return false;

	}

	/**
	 * comeFlag 用于区分来自那个Activity
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		comeFlag = intent.getStringExtra("comeFlag");
		// Only intents flagged "setstartpoi" change the start point; others are ignored.
		if (comeFlag != null && comeFlag.equals("setstartpoi")) {
			LogUtil.debug("maproute", "come from ...start poi");
			searchType = intent.getIntExtra("searchType", 0);
			// Type 1 reads the keyword from "searchPosi"; types 0 and 2 clear it.
			if (searchType == 1) {
				searchKeyword = intent.getStringExtra("searchPosi");
			} else if (searchType == 0) {
				searchKeyword = "";
			} else if (searchType == 2) {
				searchKeyword = "";
			}
			LogUtil.debug("maproute", "come from ...start poi");
			LogUtil.debug("maproute", "searchType......" + searchType);
			LogUtil.debug("maproute", "searchPosi......" + searchKeyword);
			dispatchSearchType();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Locating stops whenever the activity leaves the foreground.
		stopLocating();
		LogUtil.debug("maproute", "退出 MapRouteActivity  停止定位");
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Results for any query other than the current poiQuery are ignored, so an older
				// search cannot move the start point.
				if (result.getQuery().equals(poiQuery)) { // 是否是同一条
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();

					// An empty POI list does nothing: no toast and no route.
					if (poiItems != null && poiItems.size() > 0) {
						// The first POI becomes the start point, then message 0 replans the route.
						Double geoLat = poiItems.get(0).getLatLonPoint().getLatitude();
						Double geoLng = poiItems.get(0).getLatLonPoint().getLongitude();
						latitude = geoLat;
						longitude = geoLng;
						Message msg = handler.obtainMessage();
						msg.what = 0;
						handler.sendMessage(msg);
					}

				}
			} else {
				// A null result or a result without a query shows the no-results toast.
				Toast.makeText(context, "无搜索结果", Toast.LENGTH_LONG).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(context, "网络连接错误", Toast.LENGTH_LONG).show();
		} else if (rCode == 32) {
			Toast.makeText(context, "onPoiSearched 错误的KEY", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, "其他错误", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {

	}

	/**
	 * Timeout posted by startLocating; it stops locating only if no fix ever arrived, otherwise
	 * updates keep running.
	 */
	@Override
	public void run() {
		// 超时定位中断
		if (lastLocation == null)
			stopLocating();
	}

}
