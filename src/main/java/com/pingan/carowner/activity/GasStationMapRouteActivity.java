/*
 * Shows a driving route from a start point to the gas station passed in the launching intent,
 * using AMap for the map, location, POI search, reverse geocoding and route planning. A start
 * coordinate can come from a location fix, from the first result of a name search, or from a
 * marker the user drops on the map and confirms in its info window. Each source writes the shared
 * latitude and longitude fields and then posts message 0 to the handler. The handler's
 * prepareRoute builds both endpoints and starts an asynchronous drive query. The result comes back
 * in onDriveRouteSearched, which redraws the map with the first path and stores its distance and
 * step instructions.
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
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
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
import com.pingan.carowner.entity.GasStation;
import com.pingan.carowner.entity.MyDrivingRouteOverlay;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.LocationHelper;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.NumberParser;
import com.pingan.carowner.lib.util.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * (加油路线规划). <br/>
 * 
 */
public class GasStationMapRouteActivity extends BaseActivity implements AMapLocationListener,
	AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener,
	PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener, Runnable {
	/**
	 * Created in onCreate before bindMapListeners runs, because bindMapListeners registers this
	 * activity on it.
	 */
	GeocodeSearch geocodeSearch;
	private MapView mapView;
	private AMap aMap;
	/**
	 * The marker from the latest map tap; onMapClick replaces it only while it is still visible.
	 */
	private Marker startMarker;// 起点的标志
	/**
	 * Stays null until the first fix arrives; run() checks it to decide whether the location
	 * timeout fired without a fix.
	 */
	private AMapLocation lastLocation;// 存储上一次的定位信息
	private DriveRouteResult driveRouteResult;// 驾乘线路规划对象
	private RouteSearch routeSearch;
	TextView oilRoadText;
	private TextView titleText;
	private TextView rightTitleText;
	private ImageView switchImage;
	TextView locateText;
	/**
	 * Pending start coordinate that prepareRoute reads; the latest writer among location fixes,
	 * POI results and info-window clicks wins.
	 */
	double latitude;
	double longitude;
	public static final LatLng DEFAULT_POSITION = new LatLng(22.548515, 114.091199);
	public static final LatLng DEFAULT_TARGET_POSITION = new LatLng(22.573067, 114.112549);
	Context context = this;
	String pendingText;
	LatLonPoint startPoint = null;
	LatLonPoint endPoint = null;// 终点的经纬度
	long elapsedTime = 0;
	boolean allowMarkerPlacement = true;// 是否允许在地图的界面上放置起点，当其他的地点设置为了起点的时候，此处为false
	private GasStation gasStation;// 要到达的加油站信息实体类
	private long routeEndTime;// 加油路线规划结束时间
	private long requestStartTime;// 加油路线规划请求的开始时间
	/**
	 * Stays 0 here, so a name search always asks for the first page of results.
	 */
	private int pageNum = 0;// 分页信息
	private PoiSearch poiSearch;
	private PoiResult poiResult;// poi返回的结果
	private PoiSearch.Query poiQuery;// Poi查询条件类
	private String searchPosition;// 从搜索页面穿过来的搜索位置字符串
	private int searchType;// 从搜索页面传过来的搜索类型【是按 当前，按名称，按地图选点】
	private String comeFlag;// 从搜索页面穿过来的搜索标志
	private int driveMode = 0;
	/**
	 * Rebuilt on each successful route result, with one entry per DriveStep of the first path.
	 */
	ArrayList<String> routeInstructions = new ArrayList<String>();// 存放了每一步路程的指令
	/**
	 * Distance of the first path in metres, as text, set when a route arrives.
	 */
	String distanceText = "";

	private LocationManagerProxy locationManager = null;
	/**
	 * Created with the field initialisers, so it exists before onCreate calls startLocation and
	 * posts the timeout to it.
	 */
	RouteHandler handler = new RouteHandler(GasStationMapRouteActivity.this);

	/**
	 * Holds only a weak reference, so a queued message does not keep a finished activity
	 * reachable; once the activity is collected, messages are dropped.
	 */
	static class RouteHandler extends Handler {
		WeakReference<GasStationMapRouteActivity> activityRef;

		RouteHandler(GasStationMapRouteActivity activity) {
			this.activityRef = new WeakReference<GasStationMapRouteActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			GasStationMapRouteActivity activity = activityRef.get();
			if (activity != null) {
				activity.dispatchMessage(msg);
			}
		}
	}

	/**
	 * The "gasEntity" extra must be present, because its station name is read here straight away.
	 */
	private void initViews() {
		oilRoadText = (TextView) findViewById(R.id.tv_oilroad);
		gasStation = getIntent().getParcelableExtra("gasEntity");
		oilRoadText.setText(gasStation.getStationName());

		titleText = (TextView) findViewById(R.id.tv_title);
		if (getIntent().getBooleanExtra("ToMyCar", false)) {
			titleText.setText("到车上去");
		} else {
			titleText.setText(getText(R.string.gas_sta_jiacheluxian));
		}

		rightTitleText = (TextView) findViewById(R.id.title_right_tv);
		rightTitleText.setVisibility(View.VISIBLE);
		rightTitleText.setText(getString(R.string.gas_sta_xiangqing));
		rightTitleText.setOnClickListener(new GasStationMapRoutRightTextOnClickListener(
			GasStationMapRouteActivity.this));

		// 第一个为起点
		locateText = (TextView) findViewById(R.id.tv_mylocate);
		locateText.setOnClickListener(new GasStationMapRoutemyLocatetextOnClickListener(
			GasStationMapRouteActivity.this));

		switchImage = (ImageView) findViewById(R.id.qiehuan);
		switchImage.setOnClickListener(new GasStationMapRoutQieHuanOnClickListener(
			GasStationMapRouteActivity.this));
	}

	/**
	 * Only message 0 does anything; it recalculates the route from the current latitude and
	 * longitude.
	 */
	private void dispatchMessage(Message msg){
		switch(msg.what){
			case 0:
				this.prepareRoute();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gas_station_map_route);
		mapView = (MapView) findViewById(R.id.map);

		// Centres on the last saved coordinates, falling back to the same values as
		// DEFAULT_POSITION when none are stored.
		double lat = NumberParser.parseDouble(UserSession.getString(context, AppConfig.KEY_LAST_LATITUDE, "22.548515"));
		double lng = NumberParser.parseDouble(UserSession.getString(context, AppConfig.KEY_LAST_LONGITUDE, "114.091199"));
		LatLng mylatlng = new LatLng(lat, lng);
		if (null == geocodeSearch) {
			geocodeSearch = new GeocodeSearch(context);
		}
		if (null == aMap) {
			aMap = mapView.getMap();
			bindMapListeners();
		}
		// Animates to zoom level 18 around that point; the route overlay later replaces this view
		// via zoomToSpan.
		aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mylatlng, 18,
			0, 30)), null);

		mapView.onCreate(savedInstanceState);
		initViews();

		// Location runs last, after the views exist, because fixes lead to routing and to map
		// changes.
		startLocation();
	}

	/**
	 * 启动定位
	 */
	private void startLocation() {
		LocationHelper mLocationHelper = LocationHelper.getInstance(context);
		mLocationHelper.requestLocation();

		locationManager = LocationManagerProxy.getInstance(this);

		requestStartTime = System.currentTimeMillis();
		// Asks for updates at most every 60 s or every 10 m moved, with this activity as listener.
		locationManager.requestLocationUpdates("lbs", 60 * 1000, 10,
			this);
		// 12秒后仍未定位成功则停止定位
		handler.postDelayed(this, 1000 * 12);
	}

	/**
	 * 开始搜索路线
	 */
	private void prepareRoute() {
		// Reads the station from getIntent() on every call; onNewIntent does not replace that
		// intent, so the destination stays the station the activity was launched with.
		final GasStation entity = getIntent().getParcelableExtra("gasEntity");
		LogUtil.debug("gasroute", "定位的经度---" + latitude);
		LogUtil.debug("gasroute", "定位的纬度---" + longitude);
		startPoint = new LatLonPoint(latitude, longitude);
		// getWeidu() feeds the latitude argument and getJingdu() the longitude argument of
		// LatLonPoint.
		endPoint = new LatLonPoint(NumberParser.parseDouble(entity.getWeidu()), NumberParser.parseDouble(entity
			.getJingdu()));
		// A new RouteSearch is built on each call, so calculateRoute does nothing until
		// prepareRoute has run once.
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		calculateRoute(startPoint, endPoint);
	}

	// marker依附信息的响应事件
	@Override
	public void onInfoWindowClick(Marker marker) {
		// Locking marker placement and stopping location keep a later tap or fix from overwriting
		// the start point the user just chose.
		allowMarkerPlacement = false;// 不允许放置起点
		stopLocation();// 停止定位
		LogUtil.debug("gasroute", "onInfoWindowClick----设为起点");

		latitude = marker.getPosition().latitude;
		longitude = marker.getPosition().longitude;

		Message msg = handler.obtainMessage();
		msg.what = 0; //设置为起点
		handler.sendMessage(msg);
	}

	@Override
	public void onBusRouteSearched(BusRouteResult busResult, int rCode) {
	}

	/** 点击地图放置起点标记 */
	@Override
	public void onMapClick(LatLng latng) {
		LogUtil.debug("gasroute", "onMapClick-------");

		// Placement is allowed at start and when the search page returns searchType 2; it is
		// turned off by types 0 and 1 and by an info-window click.
		if (allowMarkerPlacement) {
			if (startMarker != null && startMarker.isVisible()) {
				startMarker.remove();
				startMarker.destroy();
			}
			startMarker = aMap.addMarker(new MarkerOptions().position(latng).title("").icon(
				BitmapDescriptorFactory.fromResource(R.drawable.gas_route_start)));
			// Opening the info window at once shows the inflated layout whose button lets the user
			// take this point as the start.
			startMarker.showInfoWindow();
			aMap.invalidate();
		}
	}

	/** 响应马克点击事件 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		LogUtil.debug("gasroute", "marker----- click");
		if (marker.isInfoWindowShown()) {
			LogUtil.debug("gasroute", "isInfoWindowShown-------true");
			marker.hideInfoWindow();
		} else {
			LogUtil.debug("gasroute", "isInfoWindowShown-------false");
			marker.showInfoWindow();
		}
		// Returning false lets the map's own marker-click handling run after the toggle.
		return false;
	}

	/*
	 * 通过Poisearch得到返回的结果
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Only a result for the current poiQuery is used, so a reply to an older name
				// search is ignored.
				if (result.getQuery().equals(poiQuery)) {// 是否是同一条
					poiResult = result;
					// 取得第一页的poiitem数据，页数从数字0开始
					List<PoiItem> poiItems = poiResult.getPois();
					// 当搜索不到poiitem数据时，会返回空
					if (poiItems != null && poiItems.size() > 0) {
						// The first POI becomes the start; an empty list changes nothing and shows
						// no message.
						double poi_latitude = poiItems.get(0).getLatLonPoint().getLatitude();
						double poi_longitude = poiItems.get(0).getLatLonPoint().getLongitude();
						latitude = poi_latitude;
						longitude = poi_longitude;

						Message msg = handler.obtainMessage();
						msg.what = 0; //设置为起点
						handler.sendMessage(msg);
					}
				}
			} else {
				Toast.makeText(context, "无搜索结果", Toast.LENGTH_LONG).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(context, "网络连接错误", Toast.LENGTH_LONG).show();
		} else if (rCode == 32) {
			Toast.makeText(context, "错误的KEY", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, "其他错误", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {
	}

	/**
	 * 路径搜索以后的回调
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		if (errorCode == 0) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				driveRouteResult = result;
				// Only the first path is drawn and summarised, even when the service returns
				// several.
				DrivePath drivePath = driveRouteResult.getPaths().get(0);
				List<DriveStep> steps = drivePath.getSteps();
				distanceText = String.valueOf(drivePath.getDistance());

				routeEndTime = System.currentTimeMillis();
				LogUtil.debug("gasroute", "请求驾车路线多需要的时间---" + (routeEndTime - requestStartTime));
				LogUtil.debug("gasroute", "驾驶距离---" + distanceText);
				int s = steps.size();
				routeInstructions.clear();
				for (int i = 0; i < s; i++) {
					String instructions = steps.get(i).getInstruction();
					routeInstructions.add(instructions);
				}
				// Clearing removes every overlay, including the tapped start marker, before the
				// new route is drawn.
				aMap.clear();// 清理地图上的所有覆盖物
				DrivingRouteOverlay drivingRouteOverlay = new MyDrivingRouteOverlay(this, aMap,
					drivePath, driveRouteResult.getStartPos(),
					driveRouteResult.getTargetPos());
				// The overlay is removed and then added, and zoomToSpan moves the camera so the
				// whole route is in view.
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();

			} else {
				Toast.makeText(context, "无搜索结果", Toast.LENGTH_LONG).show();
			}
		} else if (errorCode == 27) {
			Toast.makeText(context, "网络连接错误", Toast.LENGTH_LONG).show();
		} else if (errorCode == 32) {
			Toast.makeText(context, "错误的KEY", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, "其他错误", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
				&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressString = result.getRegeocodeAddress().getFormatAddress();
				// Keeps only the text after the first "市"; for example "A市B区C路" becomes "B区C路". A
				// non-zero rCode leaves the label unchanged.
				if (addressString.contains("市")) {
					String perfectAddress = addressString.substring(addressString.indexOf("市") + 1);
					addressString = perfectAddress;
				}

				locateText.setText(addressString);
			} else {
				locateText.setText("我的位置");
			}

		}
	}

	/**
	 * 绑定地图点击、标记点击、信息窗口及地理编码的监听事件
	 */
	private void bindMapListeners() {
		// Also called again for searchType 2; registering repeats the same listeners on the map.
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);// 绑定infowindow监听
		aMap.setInfoWindowAdapter(this);// 绑定infowindow监听
		geocodeSearch.setOnGeocodeSearchListener(this);
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Both adapter methods inflate the same start-point layout and attach a click listener for
		// the given marker to its button.
		View infoContent = getLayoutInflater().inflate(
			R.layout.layout_gas_station_map_route_start_poi_mark, null);
		bindInfoWindow(marker, infoContent);
		return infoContent;
	}

	@Override
	public View getInfoContents(Marker marker) {
		View infoContent = getLayoutInflater().inflate(
			R.layout.layout_gas_station_map_route_start_poi_mark, null);
		bindInfoWindow(marker, infoContent);
		return infoContent;
	}

	private void bindInfoWindow(final Marker marker, View view) {
		TextView btn_set_start_poi = (TextView) view.findViewById(R.id.btn_set_start_poi);
		btn_set_start_poi.setOnClickListener(new GasStationMapRouteStartPoiClickListener(this,
			marker));
	}

	/**
	 * 路线规划的处理
	 * 
	 * @param startPoint 起点
	 * @param endPoint 终点
	 */
	public void calculateRoute(LatLonPoint startPoint, LatLonPoint endPoint) {
		// The query runs asynchronously, and its result is delivered to onDriveRouteSearched on
		// this activity.
		if (routeSearch != null) {
			final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
				driveMode, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
			if (routeSearch != null) {
				routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Every fix overwrites the start point, including one chosen by POI search. Choosing a
		// start point from the info window stops location updates.
		if (location != null) {
			lastLocation = location;
			double location_latitude = location.getLatitude();
			double location_longitude = location.getLongitude();
			latitude = location_latitude;
			longitude = location_longitude;

			Message msg = handler.obtainMessage();
			msg.what = 0; //设置为起点
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Safe to call repeatedly: the proxy is nulled, so later calls skip the teardown;
	 * startLocation makes a new one.
	 */
	private void stopLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Location is not restarted here, so after onPause stopped it, updates stay off until a
		// new intent with searchType 0 restarts them.
		mapView.onResume();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		comeFlag = intent.getStringExtra("comeFlag");// 是否从地址搜索界面跳转过来的
		// Only intents flagged "setstartpoi" change the start point; any other new intent is
		// ignored.
		if (comeFlag != null && comeFlag.equals("setstartpoi")) {
			LogUtil.debug("gasroute", "come from ...start poi");
			searchType = intent.getIntExtra("searchType", 0);
			// 从name找到坐标点，此处只用了名字
			if (searchType == 1) {
				searchPosition = intent.getStringExtra("searchPosi");
				locateText.setText(searchPosition);
				allowMarkerPlacement = false;
			}
			else if (searchType == 0) {
				searchPosition = "";
				allowMarkerPlacement = false;
			} else if (searchType == 2) {
				allowMarkerPlacement = true;// 允许在地图的界面上放置起点
				searchPosition = "";
			}

			LogUtil.debug("gasroute", "come from ...start poi");
			LogUtil.debug("gasroute", "searchType......" + searchType);
			LogUtil.debug("gasroute", "searchPosi......" + searchPosition);

			startSearchByType();// 通过搜索类型和搜索位置【名称】启动相应的搜索设置

		}
	}

	/**
	 * 通过搜索类型，启动相应的搜索设置
	 */
	private void startSearchByType() {
		switch (searchType) {
			case 0:// 0为默认位置，即定位的位置
				// Restarting location also posts a new 12-second timeout.
				startLocation();
				break;
			case 1:// 1为搜索名称——设置起点
				poiQuery = new PoiSearch.Query(searchPosition, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
				poiQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
				poiQuery.setPageNum(pageNum);// 设置查第一页

				poiSearch = new PoiSearch(context, poiQuery);
				poiSearch.setOnPoiSearchListener(this);
				poiSearch.searchPOIAsyn();// 异步poi查询
				break;
			case 2:// 2为地图选点——设置起点
				bindMapListeners();
				break;
			default:
				break;

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		stopLocation();// 停止定位
		LogUtil.debug("gasroute", "退出 MapRouteActivity  停止定位");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 定位超时仍未获得位置时停止定位
	 */
	@Override
	public void run() {
		// If a fix has arrived by the time this runs, it does nothing and location keeps running.
		if (lastLocation == null) {
			stopLocation();// 停止定位
			return;
		}
	}
}
