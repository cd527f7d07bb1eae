/*
 * Shows a driving route on an AMap 2D map from a start point to the service shop passed in the
 * launching Intent under "serviceShopEntity". The start comes from a location fix, from the first
 * result of a POI keyword search, or from the map, chosen by searchType delivered through
 * onNewIntent. The location and POI callbacks both store the start in lat/lng and post message 0
 * to the handler, whose init() builds both points, creates the RouteSearch and requests a route.
 * onDriveRouteSearched then draws the first returned path and collects its step instructions. A
 * 12-second timer stops location updates if no fix has arrived, and onPause also stops them.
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
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.ServiceShop;
import com.pingan.carowner.util.GaoDeLocation;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 地图导航：起点为当前定位、用户输入的地点或地图选点，
 *              终点取自 Intent 中的 serviceShopEntity
 */
public class CarServiceShopMapRouteActivity extends BaseActivity implements
		RouteSearch.OnRouteSearchListener, PoiSearch.OnPoiSearchListener, AMapLocationListener,
		AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
		AMap.OnMapClickListener, Runnable {
	public static final LatLng SHENZHEN_START = new LatLng(22.548515, 114.091199);
	public static final LatLng SHENZHEN_END = new LatLng(22.573067, 114.112549);
	private MapView mapView;// 地图
	private LocationManagerProxy aMapLocManager = null;
	private Marker marker1;
	/**
	 * time1 is set just before location updates are requested and time2 when a route arrives, so
	 * the logged difference spans from the last location request to the route result, even when
	 * the start came from a POI search.
	 */
	private long time1, time2; // 请求路线时时间，
	private AMap aMap;
	private ServiceShop serviceShop;
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Stays null until the first fix arrives, and run() uses that to decide whether the 12-second
	 * timeout should stop location updates.
	 */
	private AMapLocation aMapLocation;// 当前定位结果
	private Context mContext = this;
	private RouteSearch routeSearch;
	private DriveRouteResult driveRouteResult;
	/**
	 * Both points stay null until init() runs, which is why the swap button checks them before
	 * swapping.
	 */
	private LatLonPoint startPoint = null;
	private LatLonPoint endPoint = null;
	private boolean canAddMarker = true; // 是否显示起点
	private String comeFlag;// 设置起点后返回时为 "setstartpoi"
	/**
	 * Read by refreshStartPoi; any value other than 0, 1 or 2 triggers no refresh.
	 */
	private int searchType; // 0 当前定位 1 用户输入 2 地图选点
	private String searchPosi;// 用户输入的起点关键字
	private PoiResult poiResult;
	private int currentPage = 0;// poi页面，从0开始。
	private int drivingMode = 0;// 选择的驾车策略 0-->速度 优先
	private PoiSearch.Query query;
	private PoiSearch poiSearch;
	private ArrayList<String> pathList = new ArrayList<String>();
	/**
	 * Written by the location and POI callbacks just before message 0 is posted, then read by
	 * init() as the route start.
	 */
	private double lat, lng;// 当前定位的经纬度
	private TextView tv_mylocate, tv_title, tv_oilroad, tv_right;
	private ImageView qiehuan;
	private String tempStr;// 切换起点 终点时的中间变量
	/**
	 * init() always resets the start to lat/lng and the end to the shop, so this flag lets it swap
	 * the two labels back to match.
	 */
	private boolean swapped = false;// 起点 终点名称是否已切换
	private String mDistance = "";// 距离
	/**
	 * Message 0 runs init() through this handler, so location and POI callbacks only store
	 * coordinates and leave route building to the handler. The same handler also schedules this
	 * activity's run() as the location timeout.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				init();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gas_station_map_route);
		mapView = (MapView) findViewById(R.id.map);
		// These locals are separate from the lat/lng fields and only center the camera on the last
		// saved location, falling back to the given defaults. A stored value that is not numeric
		// makes parseDouble throw.
		double lat = Double.parseDouble(Preferences.getPrefString(mContext,
				Constants.LOCATION_LATITUDE, "22.548515"));
		double lng = Double.parseDouble(Preferences.getPrefString(mContext,
				Constants.LOCATION_LONGITUDE, "114.091199"));
		LatLng loc_start = new LatLng(lat, lng);
		// registerListener needs a non-null aMap, so it is called right after getMap().
		if (aMap == null) {
			aMap = mapView.getMap();
			registerListener();
		}
		// Centers on the saved location at zoom 18 with tilt 0 and bearing 30.
		aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(loc_start,// 中心点
				18,// 缩放级别
				0,// 倾斜角度
				30// 偏移角度
						)), null);
		mapView.onCreate(savedInstanceState);
		initView();
		initLocation();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only an Intent with comeFlag "setstartpoi" changes the start. setIntent is not called,
		// so getIntent() still returns the original Intent and init() keeps finding the shop
		// there.
		comeFlag = intent.getStringExtra("comeFlag");
		if (comeFlag != null && comeFlag.equals("setstartpoi")) {
			LogUtil.i("sun", "come from ...start poi");
			searchType = intent.getIntExtra("searchType", 0);
			// Type 1 carries the keyword to search for. Types 0 and 2 clear it.
			if (searchType == 1) {
				searchPosi = intent.getStringExtra("searchPosi");
				canAddMarker = false;
			} else if (searchType == 0) {
				searchPosi = "";
				canAddMarker = false;
			} else if (searchType == 2) {
				canAddMarker = true;
				searchPosi = "";
			}
			LogUtil.i("sun", "come from ...start poi");
			LogUtil.i("sun", "searchType......" + searchType);
			LogUtil.i("sun", "searchPosi......" + searchPosi);
			refreshStartPoi();
		}
	}

	private void initView() {
		RelativeLayout myLocLayout = (RelativeLayout) this
				.findViewById(R.id.myLocLayout);
		myLocLayout.setVisibility(View.GONE);
		tv_oilroad = (TextView) this.findViewById(R.id.tv_oilroad);/* 服务网点名称 */
		// The launching Intent must carry a ServiceShop under this key, or the next line throws
		// NullPointerException.
		this.serviceShop = (ServiceShop) getIntent().getParcelableExtra("serviceShopEntity");// 传递名称
		tv_oilroad.setText(serviceShop.getVendorNetName());
		tv_title = (TextView) this.findViewById(R.id.tv_title);/* 加车路线 */
		tv_title.setText(getText(R.string.gas_sta_jiacheluxian));
		tv_right = (TextView) this.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		tv_mylocate = (TextView) this.findViewById(R.id.tv_mylocate);/* 我的位置 */
		tv_mylocate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 编辑起始点
				// Opens the start-position screen and passes this class name in EXTRA_FROM so that
				// screen knows which activity launched it.
				Intent intent = new Intent(mContext,
						GasStationMapRouteSetStartPositionActivity.class);
				intent.putExtra(GasStationMapRouteSetStartPositionActivity.EXTRA_FROM,
						CarServiceShopMapRouteActivity.class.getName());
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
		});
		qiehuan = (ImageView) this.findViewById(R.id.qiehuan);
		qiehuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 路线尚未初始化时不能切换
				if (routeSearch == null || startPoint == null || endPoint == null) {
					return;
				}
				// Swaps the two points, searches the reversed route, then swaps the two labels to
				// match and toggles swapped so init() can undo the label swap.
				LatLonPoint temp = endPoint;
				endPoint = startPoint;
				startPoint = temp;
				searchRouteResult(startPoint, endPoint);
				tempStr = tv_oilroad.getText().toString();
				tv_oilroad.setText(tv_mylocate.getText().toString());
				tv_mylocate.setText(tempStr);
				swapped = !swapped;
			}
		});
	}

	private void initLocation() {
		// Clears the shared GaoDeLocation instance before this screen requests its own updates.
		GaoDeLocation.getInstance(mContext).clearInstance();// 获取我的定位，先将其他界面的定位移除
		aMapLocManager = LocationManagerProxy.getInstance(this);
		time1 = System.currentTimeMillis();
		// Uses the "lbs" provider with at least 60 s and 10 m between updates. While updates
		// continue, each fix reruns init() and requests a new route.
		aMapLocManager.requestLocationUpdates("lbs",
				60 * 1000, 10, this);// 定位60s请求一次
		// Passes this activity as the Runnable, so run() fires once after 12 s.
		handler.postDelayed(this, 12000);// 超时操作，12s
	}

	private void init() {
		// Reads the shop from the Intent again rather than from the serviceShop field.
		ServiceShop serviceShopEntity = (ServiceShop) getIntent()
				.getParcelableExtra("serviceShopEntity");
		if (swapped) {
			tempStr = tv_oilroad.getText().toString();
			tv_oilroad.setText(tv_mylocate.getText().toString());
			tv_mylocate.setText(tempStr);
			swapped = false;
		}
		startPoint = new LatLonPoint(lat, lng);// 设置起点
		// The shop coordinates are strings, and a non-numeric value makes parseDouble throw
		// NumberFormatException.
		endPoint = new LatLonPoint(Double.parseDouble(serviceShopEntity
				.getLatitude()), Double.parseDouble(serviceShopEntity
				.getLongitude()));// 设置终点
		// A new RouteSearch is created on every init() call and registers this activity as its
		// listener.
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		searchRouteResult(startPoint, endPoint);

	}

	/**
	 * refresh user start position
	 * */
	private void refreshStartPoi() {
		// Case 0 restarts location updates with a fresh 12-second timeout, case 1 searches for the
		// keyword, and case 2 only registers the map listeners again.
		switch (searchType) {
		case 0:// 0- current location
			initLocation();
			break;
		case 1:// user defined
			// Keyword-only query with empty category and city; the first page of up to 10 results
			// is requested.
			query = new PoiSearch.Query(searchPosi, "", "");
			query.setPageSize(10);
			query.setPageNum(currentPage);
			poiSearch = new PoiSearch(mContext, query);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
			break;
		case 2:// 2- get from map
			registerListener();
			break;
		}
	}

	/**
	 * 注册监听
	 */
	private void registerListener() {
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	/**
	 * @Description 处理route
	 * */
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		LogUtil.i("sun", "-----开始搜索    路线------");
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint,
				endPoint);
		// Passes no pass-through points, no avoid polygons and an empty avoid road, so only the
		// start, end and drivingMode shape the route.
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
				fromAndTo, drivingMode, null, null, "");// 第一个参数为起点和终点，第二个为驾车模式
		routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询，onDriveRouteSearched callback
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		LogUtil.i("sun", "服务网点----查询路线----rCode：" + rCode);
		// The code treats 0 as success, 27 as a network error and 32 as a bad key; any other code
		// gets a generic message.
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				driveRouteResult = result;
				// Only the first path is drawn and its steps listed, even when more are returned.
				final DrivePath drivePath = driveRouteResult.getPaths().get(0);
				List<DriveStep> stepList = drivePath.getSteps();
				mDistance = String.valueOf(drivePath.getDistance());// 两点之间距离
				time2 = System.currentTimeMillis();
				LogUtil.i("sun", "请求驾车路线多需要的时间---" + (time2 - time1));
				LogUtil.i("sun", "驾驶距离---" + mDistance);
				int size = stepList.size();
				// Cleared first so pathList holds exactly one instruction per step of the newest
				// route.
				pathList.clear();
				for (int i = 0; i < size; i++) {
					String itemPath = stepList.get(i).getInstruction();
					pathList.add(itemPath);
				}

				// Clearing the map removes the previous route overlay, so a swap or a new start
				// never leaves an old route drawn.
				aMap.clear();
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this, aMap, drivePath, driveRouteResult.getStartPos(),
						driveRouteResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				// Moves the camera so the whole route fits on screen.
				drivingRouteOverlay.zoomToSpan();

			} else {
				Toast.makeText(mContext, "无搜索结果", Toast.LENGTH_LONG).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(mContext, "网络连接错误", Toast.LENGTH_LONG).show();
		} else if (rCode == 32) {
			Toast.makeText(mContext, "onDriveRouteSearched 错误的KEY", Toast.LENGTH_LONG)
					.show();
		} else {
			Toast.makeText(mContext, "其他错误", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Location is stopped here and nothing in onResume restarts it; a new request comes only
		// from refreshStartPoi with type 0.
		this.stopLocation();// 暂停定位
		LogUtil.i("sun", "退出 MapRouteActivity  停止定位");
	}

	/** 移除定位请求 **/
	private void stopLocation() {
		// Both onPause and the timeout call this, so the null check plus setting the field to null
		// afterwards make a second call do nothing.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {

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

	/** 超时操作处理 **/
	@Override
	public void run() {
		// If a fix arrived within 12 s, updates are left running; otherwise they are stopped.
		if (aMapLocation == null) {// 定位超时，
			stopLocation();
		}
	}

	/** 定位回调 **/
	@Override
	public void onLocationChanged(AMapLocation location) {
		// Forwards the fix to the map's location listener when one is set.
		if (mListener != null && location != null) {
			mListener.onLocationChanged(location);
		}
		if (location != null) {
			// Storing the fix lets run() see that location worked, and message 0 then rebuilds the
			// route from the new lat/lng.
			aMapLocation = location;
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			lat = geoLat;
			lng = geoLng;
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {

	}

	/** poi搜索返回结果 **/
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Compares against the current query field, so results from an older keyword are
				// dropped without a message.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					// The first POI becomes the start. An empty list leaves the start unchanged
					// and posts nothing.
					if (poiItems != null && poiItems.size() > 0) {
						Double geoLat = poiItems.get(0).getLatLonPoint()
								.getLatitude();
						Double geoLng = poiItems.get(0).getLatLonPoint()
								.getLongitude();
						lat = geoLat;
						lng = geoLng;
						Message msg = handler.obtainMessage();
						msg.what = 0;
						handler.sendMessage(msg);
					}

				}
			} else {
				// Reached when the result or its query is null, even though rCode reported
				// success.
				Toast.makeText(mContext, "无搜索结果", Toast.LENGTH_LONG).show();
			}

		} else if (rCode == 27) {
			Toast.makeText(mContext, "网络连接错误", Toast.LENGTH_LONG).show();
		} else if (rCode == 32) {
			Toast.makeText(mContext, "onPoiSearched 错误的KEY", Toast.LENGTH_LONG)
					.show();
		} else {
			Toast.makeText(mContext, "其他错误", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	@Override
	public boolean onMarkerClick(Marker mark) {
		// Returning false leaves the click to the map's default marker handling.
		return false;
	}

	@Override
	public void onMapClick(LatLng clickPoi) {

	}

	@Override
	public View getInfoContents(Marker marker) {
		// Each call inflates a fresh view from the start-point marker layout and passes it to
		// render.
		View infoContents = getLayoutInflater().inflate(
				R.layout.layout_gas_station_map_route_start_poi_mark, null);
		render(marker, infoContents);
		return infoContents;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Uses the same layout as getInfoContents, so both return an identically built view.
		View infoWindow = getLayoutInflater().inflate(
				R.layout.layout_gas_station_map_route_start_poi_mark, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * Writes nothing into the view, so the window shows the layout exactly as inflated.
	 */
	private void render(Marker marker, View view) {
	};

}
