/*
 * Plans and draws a driving route on an AMap 2D map, from a start point to the repair shop passed
 * as the intent extra "serviceShopEntity". The start point can come from a location fix, a tapped
 * start marker's info window, or the first POI found by a text search that onNewIntent requests.
 * Each of these sets startLat and startLng and posts message 0 to the weak handler, which calls
 * planRoute; onDriveRouteSearched then draws the first returned path and replaces all map
 * overlays. The startChosen flag stops later fixes from overriding a chosen start. A check run 12
 * seconds after startLocating stops updates if no fix has ever arrived.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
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
import com.pingan.carowner.entity.MyDrivingRouteOverlay;
import com.pingan.carowner.entity.RepairShop;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.LocationHelper;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.ParseUtil;
import com.pingan.carowner.lib.util.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Runnable is used only as the location timeout that startLocating posts to the handler.
 */
public class RepairShopMapRouteActivity extends BaseActivity implements AMapLocationListener,AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
    AMap.OnMapClickListener, AMap.OnMarkerClickListener, LocationSource,GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener, Runnable {
	private AMap aMap;
	private MapView mapView;
	private LocationManagerProxy locationManager = null;
	/**请求城市反编码*/
	GeocodeSearch geocodeSearch;
	/**开始定位监听*/
	private LocationSource.OnLocationChangedListener locationChangedListener;
	/**上次定位信息*/
	private AMapLocation lastLocation;
	/**起点标记*/
	private Marker startMarker;
	private TextView titleText;
	/**
	 * Current route start. onLocationChanged, onInfoWindowClick and onPoiSearched write it, and
	 * planRoute reads it.
	 */
	double startLat;
	double startLng;
	TextView startText;
	/**当前位置*/
	TextView myLocateText;
	String startPoiName;
	/**路线查询*/
	private RouteSearch routeSearch;
	/**查询路线的结果*/
	private DriveRouteResult driveRouteResult;
	/**
	 * Both points are rebuilt by each planRoute call and passed to searchDriveRoute.
	 */
	LatLonPoint startPoint = null;
	LatLonPoint endPoint = null;
	
	/**起点*/
	public static final LatLng DEFAULT_START_POINT = new LatLng(22.548515,114.091199);
	/**终点 */
	public static final LatLng DEFAULT_END_POINT = new LatLng(22.573067,114.112549);
	/**上次更新时间*/
	long lastUpdateTime = 0;
	/**修理厂数据*/
	private RepairShop shop;
	/**标题栏右侧按钮*/
	private TextView rightTitleText;
	/**路线切换起终点*/
	private ImageView switchButton;
	
	/**
	 * Gates onMapClick placing a start marker. Clicking an info window or a type 0 or 1 search
	 * from onNewIntent clears it; type 2 sets it again.
	 */
	boolean startPointPickable = true;
	/**
	 * True once the start comes from a marker or a POI. onLocationChanged then stops moving the
	 * start, and startLocating clears it again.
	 */
	boolean startChosen = false;
	/**查询开始点名称*/
	private String searchPosi;
	/**来源标记*/
	private String comeFlag;
	/**查询类型  0  为当前定位点，1 为搜索栏查询得到的位置，2 为用户地图选取的位置*/
	private int searchType;
	/**查询开始时间*/
	private long queryStartTime;
	/** 查询结束时间*/
	private long routeEndTime;
	/**查询关键字*/
	private PoiSearch.Query poiQuery;
	private PoiSearch poiSearch;
	/** 第几页*/
	private int pageNum = 0;
	/**查询结果*/
	private PoiResult poiResult;
	/**驾车模式*/
	private int driveMode = 0;
	/**导航步骤说明*/
	ArrayList<String> stepInstructions = new ArrayList<String>();
	
	String drivingDistance = "";
	/**
	 * 上下文
	 */
	Context context = this;
	
	/**
	 * Holds the activity weakly; message 0 posted here reaches planRoute through
	 * handleLocationMessage.
	 */
	ActivityWeakHandler handler = new ActivityWeakHandler(this);
	
	
	/**
	 * 判断有没有定位到
	 */
	@Override
	public void run() {
		// Runs 12 s after startLocating. lastLocation is never reset, so after the first fix ever
		// received this timeout no longer stops updates.
		if(lastLocation == null){
			stopLocating();
		}
	}
	
	private void initViews(){
		startText = (TextView) findViewById(R.id.tv_oilroad);
		// Must be present, because the next line dereferences it; planRoute reads the same extra
		// again.
		shop = getIntent().getParcelableExtra("serviceShopEntity");
		startText.setText(shop.getRepairFactoryName());
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(getText(R.string.gas_sta_jiacheluxian));
		rightTitleText =  (TextView) findViewById(R.id.title_right_tv);
		rightTitleText.setVisibility(View.VISIBLE);
		rightTitleText.setText(getString(R.string.gas_sta_xiangqing));
		rightTitleText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		myLocateText = (TextView) findViewById(R.id.tv_mylocate);
		myLocateText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Restarting location also clears startChosen, so the next fix becomes the start
				// and triggers a new route.
				startLocating();
			}
		});
		
		switchButton  = (ImageView) findViewById(R.id.qiehuan);
		switchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gas_station_map_route);
		mapView = (MapView) findViewById(R.id.map);
		// 读取保存的坐标，没有时使用默认坐标
		double latdef = ParseUtil.parseDouble(UserSession.getString(context, AppConfig.LAT_KEY, "22.548515"));
		double lngdef = ParseUtil.parseDouble(UserSession.getString(context, AppConfig.LNG_KEY, "114.091199"));
		LatLng dl = new LatLng(latdef, lngdef);
		// Must exist before bindMapListeners, which registers this activity as its geocode
		// listener.
		if (geocodeSearch == null){
			geocodeSearch = new GeocodeSearch(context);
		}
		if (aMap == null) {
			aMap = mapView.getMap();
			bindMapListeners();
		}
		// Opens at zoom 18 with a 30-degree tilt; the zoomTo(15) below then animates to zoom 15
		// over 1000 ms.
		aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(dl, 18, 0, 30)), null);
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.strokeColor(Color.BLACK);
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(1.0f);
		aMap.setMyLocationStyle(myLocationStyle);
		// 设置定位资源
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false
		aMap.setMyLocationEnabled(true);
		aMap.animateCamera(CameraUpdateFactory.zoomTo(15), 1000, null);
		// MapView needs each activity lifecycle call forwarded to it, as onResume, onPause,
		// onSaveInstanceState and onDestroy also do.
		mapView.onCreate(savedInstanceState);
		initViews();
		startLocating();
	}
	
	 
    /**
     * Both info window builders call this, so every start-marker window wires its
     * btn_set_start_poi to the marker it belongs to.
     */
    private void bindStartPoiButton(Marker marker,View view){
		TextView textView = (TextView) view.findViewById(R.id.btn_set_start_poi);
		textView.setOnClickListener(new OnStartPoiButtonClick(marker));
		
	}

    /*起点按钮点击监听*/
	class OnStartPoiButtonClick implements View.OnClickListener{

		Marker marker;
		public OnStartPoiButtonClick(Marker marker){
			this.marker = marker;
		}
		
		@Override
		public void onClick(View v) {
		}
		
	}
    
	/**
	 * 处理开始定位消息
	 * @param msg
	 */
	private void handleLocationMessage(Message msg){
		// Only message 0 (a start point has been set) does anything; it starts route planning.
		switch (msg.what) {
		/*起点确定后规划路线*/
		case 0:
			planRoute();
			break;

		default:
			break;
		}
	}
	
	private void startLocating(){
		// Cleared so that the first fix after this call becomes the route start.
		startChosen = false;
		LocationHelper.getInstance(context).startLocation();
		locationManager = LocationManagerProxy.getInstance(this);
		queryStartTime = System.currentTimeMillis();
		// Requests provider "lbs" updates at most every 60 s or after 10 m of movement, with this
		// activity as listener.
		locationManager.requestLocationUpdates("lbs",60*1000, 10, this);
		// Cancels any pending timeout first, so repeated calls keep one 12000 ms check instead of
		// stacking several.
		handler.removeCallbacks(this);
		handler.postDelayed(this, 12000);
	
	}
	
	/**
	 * 开始规划路线
	 */
	private void planRoute(){
		// Reads the original launch intent; onNewIntent never calls setIntent, so this still
		// returns the shop from the first launch.
		RepairShop shop = getIntent().getParcelableExtra("serviceShopEntity");
		startPoint = new LatLonPoint(startLat, startLng);
		// Shop coordinates are strings parsed to doubles; the route ends at the shop.
		endPoint = new LatLonPoint(ParseUtil.parseDouble(shop.getLatitude()),ParseUtil.parseDouble(shop.getLongitude()));
		// A fresh RouteSearch with this activity as listener is made for every plan, so the result
		// arrives in onDriveRouteSearched.
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		searchDriveRoute(startPoint, endPoint);
	}
	
	/**根据查询类型进行调度*/
	private void dispatchSearchType() {
		// 0 restarts location, 1 runs a POI text search for searchPosi (10 items per page, page
		// pageNum), and 2 rebinds the map listeners so a tap can place the start.
		switch (this.searchType) {
		case 0:
			startLocating();
			break;
		case 1:
			poiQuery = new PoiSearch.Query(this.searchPosi, "", "");
			poiQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
			poiQuery.setPageNum(this.pageNum);// 设置查询页码
			poiSearch = new PoiSearch(this.context, poiQuery);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
			break;
		case 2:
			//用户手动地图显示
			bindMapListeners();
			break;
		default:
			break;
		}
	}
	
	/**绑定地图相关监听*/
	private void bindMapListeners() {
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		geocodeSearch.setOnGeocodeSearchListener(this);	
	}
	
	private void stopLocating(){
		// Removes and destroys the proxy and then nulls the field, so the next startLocating or
		// activate gets a new instance.
		if(locationManager!=null){
			locationManager.removeUpdates(this);
			locationManager.destory();
		}		
		locationManager = null;
	}
	
	/**
	 * 开始搜索路径规划方案
	 */
	public void searchDriveRoute(LatLonPoint startPoint,LatLonPoint endPoint) {
		// With either end missing, no query is sent and the map stays as it is.
		if (startPoint == null) {
			return;
		}
		if (endPoint == null) {
			return;
		}
		LogUtil.d("sun", "-----开始搜索    路线------");
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		// Uses driveMode 0 with no waypoints, no avoid areas and an empty avoid-road string.
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 
				driveMode, null, null, "");// 第一个参数表示路径规划的起点和终点，
		// 第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		routeSearch.calculateDriveRouteAsyn(query);
	}
	
	// 定位
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationChangedListener = listener;
		// Only creates the proxy; updates are requested in startLocating, not here.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			LogUtil.d("sun", "MapNear 激活定位   定位更新");
		}
	}

	// 停止定位
	@Override
	public void deactivate() {
		locationChangedListener = null;	
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
			locationManager.destroy();
		}
		locationManager = null;
		LogUtil.d("sun", "MapNear 停止定位");
	}
	
	/**点内容信息window*/
	@Override
	public View getInfoContents(Marker marker) {
		View view = getLayoutInflater().inflate(R.layout.layout_gas_station_map_route_start_poi_mark, null);
		bindStartPoiButton(marker,view);
		return view;
	}
	
	/**点信息window*/
	@Override
	public View getInfoWindow(Marker marker) {
		// Returns the same start-point layout as getInfoContents; in the maps API a non-null view
		// here is used as the whole info window.
		View view = getLayoutInflater().inflate(R.layout.layout_gas_station_map_route_start_poi_mark, null);
		bindStartPoiButton(marker,view);
		return view;
	}
	
	/**公交路线查询结果回调*/
	@Override
	public void onBusRouteSearched(BusRouteResult result, int resultCode) {}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	
	/**路线查询结果回调*/
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int resultCode) {
		LogUtil.d("sun", "服务网点----查询路线----rCode：" + resultCode);
		// 0 means success; 27 and 32 show a network-error toast and a key-error toast, and any
		// other code shows a generic error.
		if (resultCode == 0) {// 解析result 获取路线信息
			if (result != null&&result.getPaths()!=null&&
					result.getPaths().size()>0) {
				driveRouteResult = result;
				// Only the first path is used. The logged time runs from queryStartTime, set in
				// startLocating, so it includes the wait for the location fix, not only the
				// search.
				DrivePath drivePath = driveRouteResult.getPaths().get(0);
				List<DriveStep> steps = drivePath.getSteps();
				this.drivingDistance = String.valueOf(drivePath.getDistance());
				this.routeEndTime = System.currentTimeMillis();
				LogUtil.d("sun", "请求驾车路线多需要的时间---" + (this.routeEndTime - this.queryStartTime));
				LogUtil.d("sun", "驾驶距离---" + this.drivingDistance);
				/**解析导航详情*/
				int stepIndex = 0;
				int stepSize = steps.size();
				// Cleared first, so the list holds the steps of the latest route only.
				this.stepInstructions.clear();
				while (stepIndex < stepSize) {
					DriveStep step = steps.get(stepIndex);
					String instruction = step.getInstruction();
					this.stepInstructions.add(instruction);
					stepIndex++;
				}
			
				// Removes every overlay, including any start marker, before the new route overlay
				// is added and the camera is fitted to it.
				aMap.clear();// 清理地图上的所有覆盖物
				DrivingRouteOverlay drivingRouteOverlay = new MyDrivingRouteOverlay(
						this, aMap, drivePath,
						driveRouteResult.getStartPos(),
						driveRouteResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
			} else {
				Toast.makeText(context, "无搜索结果", Toast.LENGTH_LONG).show();
			}
		} else if (resultCode == 27) {
			Toast.makeText(context, "网络连接错误",Toast.LENGTH_LONG).show();
		} else if (resultCode == 32) {
			Toast.makeText(context, "onDriveRouteSearched 错误的KEY",	Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, "其他错误", Toast.LENGTH_LONG).show();
		}
	}
	
	/**地址和经纬度反编码*/
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {}

	/**infowindow点击监听*/
	@Override
	public void onInfoWindowClick(Marker marker) {
		// Fixes the start at the tapped marker: map taps no longer place markers, fixes no longer
		// move the start, and a route is planned.
		startPointPickable = false;
		startChosen = true;
		LogUtil.d("sun", "onInfoWindowClick----设为起点");
		startLat = marker.getPosition().latitude;
		startLng = marker.getPosition().longitude;
		Message msg = handler.obtainMessage();
		msg.what = 0;
		handler.sendMessage(msg);
	}

	/***定位结果监听**/
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Fixes still reach the map's location dot even after startChosen is set; only the route
		// start stays fixed.
		if (locationChangedListener != null && location != null) {
			locationChangedListener.onLocationChanged(location);
		}
		if (location != null) {
			// Saved before the startChosen check, so the timeout in run() sees that a fix arrived.
			this.lastLocation = location;
			if (startChosen) {
				return;
			}
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			this.startLat = geoLat;
			// Unless a start point has been chosen, every fix replaces the start point and posts
			// message 0, so each location update starts a new route search.
			this.startLng = geoLng;
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}

	/**地图点击监听*/
	@Override
	public void onMapClick(LatLng point) {
		LogUtil.d("sun", "onMapClick-------");
		// The old marker is removed only if it is still visible, and the new one opens its info
		// window at once so the start button can be tapped.
		if (startPointPickable) {
			if (startMarker != null && startMarker.isVisible()) {
				startMarker.remove();
				startMarker.destroy();
			}
			MarkerOptions startMarkerOP = new MarkerOptions().position(point).title("")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.gas_route_start));
			startMarker = aMap.addMarker(startMarkerOP);
			startMarker.showInfoWindow();
			aMap.invalidate();
		}
	}
	
	/**marker点击监听*/
	@Override
	public boolean onMarkerClick(Marker marker) {
		LogUtil.d("sun", "marker----- click");
		// Toggles the info window on each tap of a marker.
		if (marker.isInfoWindowShown()) {
			LogUtil.d("sun", "isInfoWindowShown-------true");
			marker.hideInfoWindow();
		} else {
			LogUtil.d("sun", "isInfoWindowShown-------false");
			marker.showInfoWindow();
		}
		// Returning true consumes the tap, so the map's default handling does not run.
		return true;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		this.comeFlag = intent.getStringExtra("comeFlag");
		// Only intents with comeFlag "setstartpoi" are handled; any other new intent is ignored.
		if (comeFlag != null && comeFlag.equals("setstartpoi")) {
			// 从设置起点之后回来的
			LogUtil.d("sun", "come from ...start poi");
			// Missing searchType defaults to 0, which relocates.
			this.searchType = intent.getIntExtra("searchType", 0);
			if (this.searchType == 1) {
				this.searchPosi = intent.getStringExtra("searchPosi");
				this.myLocateText.setText(this.searchPosi);
				this.startPointPickable = false;
			} else if (this.searchType == 0) {
				this.searchPosi = "";
				this.startPointPickable = false;
			} else if (this.searchType == 2) {
				this.startPointPickable = true;
				this.searchPosi = "";
			}
			LogUtil.d("sun", "come from ...start poi");
			LogUtil.d("sun", "searchType......"+ this.searchType);
			LogUtil.d("sun", "searchPosi......"+ this.searchPosi);
			dispatchSearchType();
		}
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Locating stops on pause; onResume does not restart it, so it resumes only through
		// startLocating.
		stopLocating();
		LogUtil.d("sun", "退出 MapRouteActivity  停止定位");
	}
	
	/**POI详情查询回调*/
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {
	}
	
	/**POI搜索回调*/
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {
				// Results are used only when their query equals the latest poiQuery, so results of
				// an older query are dropped.
				if (result.getQuery().equals(poiQuery)) {
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					if (poiItems != null && poiItems.size() > 0) {
						// The first POI becomes the start, and startChosen keeps later fixes from
						// replacing it.
						Double geoLat = poiItems.get(0).getLatLonPoint().getLatitude();
						Double geoLng = poiItems.get(0).getLatLonPoint().getLongitude();
						this.startLat = geoLat;
						this.startLng = geoLng;
						startChosen = true;
						Message msg = handler.obtainMessage();
						msg.what = 0;
						handler.sendMessage(msg);
					}
					
				}
			} else {
				// This toast shows only for a null result or query; an empty POI list shows
				// nothing.
				Toast.makeText(this.context, "无搜索结果", Toast.LENGTH_LONG).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this.context, "网络连接错误",
					Toast.LENGTH_LONG).show();
		} else if (rCode == 32) {
			Toast.makeText(this.context,
					"onPoiSearched 错误的KEY", Toast.LENGTH_LONG)
					.show();
		} else {
			Toast.makeText(this.context, "其他错误",
					Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}
	
	/**经纬度反编码查询回调*/
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressName = result.getRegeocodeAddress().getFormatAddress();
				String citystring = "市";
				// Drops everything up to and including the first "市", so "A省B市C路" shows as "C路"; a
				// non-zero rCode leaves the text unchanged.
				if (addressName.contains(citystring)) {
					int cityIndex = addressName.indexOf(citystring) + 1;
					addressName = addressName.substring(cityIndex);
				}
				this.myLocateText.setText(addressName);
			} else {
				this.myLocateText.setText("我的位置");
			}
		}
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
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
	}
	
	/**
	 * Static and holding a WeakReference, so pending messages do not keep a finished activity
	 * alive.
	 */
	static class ActivityWeakHandler extends Handler{
		
		WeakReference<RepairShopMapRouteActivity> activityRef;
		
		ActivityWeakHandler(RepairShopMapRouteActivity activity) {
			this.activityRef = new WeakReference<RepairShopMapRouteActivity>(
					activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			RepairShopMapRouteActivity activity = activityRef.get();
			// A message that arrives after the activity has been collected is dropped.
			if (null != activity) {
				activity.handleLocationMessage(msg);
			}
		}
	}
}
