/*
 * Shows a driving route on a map from a chosen start point to the Store passed in the launching
 * Intent under "serviceShopEntity". The start comes from one of three sources: location fixes, the
 * first hit of a text POI search, or a map tap confirmed through the marker's info window. Each
 * source writes latitude/longitude and posts message 0 to mapHandler, which calls prepareRoute to
 * build a RouteSearch and ask for a drive route asynchronously. onDriveRouteSearched then clears
 * the map and draws the first path. startChosen keeps later fixes from replacing a chosen start,
 * and startPickEnabled decides whether map taps place a start marker.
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
import com.pingan.carowner.entity.Store;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 查找路线地图
 */
public class StoreMapRouteActivity extends BaseActivity implements
		LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener,
		PoiSearch.OnPoiSearchListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener, RouteSearch.OnRouteSearchListener, AMap.OnMapClickListener,
		Runnable {

	/**
	 * Public coordinate pairs; onCreate's fallback strings for the stored latitude and longitude
	 * repeat the values of DEFAULT_LOCATION.
	 */
	public static final LatLng DEFAULT_LOCATION = new LatLng(22.548515, 114.091199);
	public static final LatLng DEFAULT_DESTINATION = new LatLng(22.573067, 114.112549);

	/**
	 * Used as the Context for toasts, POI searches, the geocoder and session reads.
	 */
	Context context = this;
	/** 所在位置 */
	private AMapLocation lastLocation;

	/** 路线起始终点信息 */
	LatLonPoint startPoint = null;
	LatLonPoint endPoint = null;
	long elapsedTime = 0;
	/**
	 * While true, onMapClick places a start marker. onInfoWindowClick clears it, and onNewIntent
	 * sets it per mode: false for modes 0 and 1, true for mode 2.
	 */
	boolean startPickEnabled = true;
	/**
	 * Once true, onLocationChanged still stores lastLocation but no longer replaces the start or
	 * requests a route. It is set by an info-window click or a POI hit and reset by startLocating.
	 */
	boolean startChosen = false;
	
	/**
	 * At most one start marker is kept; a visible one is removed before a new tap adds another.
	 * aMap.clear() on a route result also removes it from the map.
	 */
	private Marker startMarker;
	
	private Store store;

	/** 路线规划 */
	private RouteSearch routeSearch;
	/**
	 * Holds the latest successful result; only its first path is used.
	 */
	private DriveRouteResult driveResult;
	/**
	 * Rebuilt from scratch on each successful route, so it lists only the latest path's steps.
	 */
	ArrayList<String> instructions = new ArrayList<String>();
	String distanceText = "";
	/** 路线结果返回的时间 */
	private long routeEndTime;
	
	/** 地图控制器 */
	private AMap aMap;
	/**
	 * Needs the lifecycle calls forwarded to it from onCreate, onResume, onPause,
	 * onSaveInstanceState and onDestroy.
	 */
	private MapView mapView;
	
	/** 定位信息 */
	private LocationManagerProxy locationManager = null;
	/**
	 * The map's listener, handed over in activate and nulled in deactivate. Fixes are forwarded to
	 * it only while it is non-null.
	 */
	private OnLocationChangedListener locationListener;
	/**
	 * Set when locating starts, so the time logged with a route result includes the wait for a fix
	 * as well as the route request.
	 */
	private long requestStartTime;

	/** 搜索查询 */
	private PoiSearch.Query poiQuery;
	private PoiSearch poiSearch;
	
	/** 起点经纬度 */
	double latitude;
	/**
	 * Start coordinates that prepareRoute reads. They stay 0.0 until a fix, POI hit or info-window
	 * click writes them.
	 */
	double longitude;

	/** 标题栏 */
	private TextView navigateView, rightTitleView;
	TextView locationView, roadView;
	private ImageView switchView;

	/** 消息管理器 */
	MapHandler mapHandler = new MapHandler(this);

	/** 页码 */
	private int pageNum = 0;

	/** 其他页面来的参数 */
	private int searchType;
	/**
	 * Set only by onNewIntent. searchType 0 relocates, 1 searches searchPosition as a POI query,
	 * and 2 lets the user pick on the map.
	 */
	private String searchPosition, comeFlag;

	String extraText;

	/**
	 * 将 {@link StoreMapRouteActivity} 对象强引用转换为弱引用，防止内存泄漏
	 */
	static class MapHandler extends Handler {
		/**
		 * The handler holds only a weak reference, so a queued message cannot keep a finished
		 * activity alive.
		 */
		WeakReference<StoreMapRouteActivity> activityRef;

		MapHandler(StoreMapRouteActivity activity) {
			activityRef = new WeakReference<StoreMapRouteActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the activity has already been collected, the message is dropped.
			StoreMapRouteActivity activity = activityRef.get();
			if (activity != null) {
				activity.dispatchMessage(msg);
			}
		}
	}
 
	/**
	 * 控件初始化
	 */
	private void initViews() {
		
		roadView=(TextView) findViewById(R.id.tv_oilroad);
		
		// Requires the Store extra; its name is read at once, so a missing extra fails here during
		// onCreate.
		store = (Store) getIntent().getParcelableExtra("serviceShopEntity");
		roadView.setText(store.getServiceName());
		
		navigateView = (TextView) findViewById(R.id.tv_title);
		navigateView.setText(getText(R.string.gas_sta_jiacheluxian));

		rightTitleView = (TextView) findViewById(R.id.title_right_tv);
		rightTitleView.setVisibility(View.VISIBLE);
		rightTitleView.setText(getString(R.string.gas_sta_xiangqing));
		rightTitleView.setOnClickListener(new DetailsClickListener(this));

		locationView = (TextView) findViewById(R.id.tv_mylocate);
		locationView.setOnClickListener(new MyLocationClickListener(this));
	
		switchView = (ImageView) findViewById(R.id.qiehuan);
		switchView.setOnClickListener(new SwitchClickListener(this));
	}

	/**
	 * 分发消息
	 */
	private void dispatchMessage(Message msg) {
		// Only what 0 does anything; it is posted after a fix, a POI hit or an info-window click,
		// and it rebuilds the route from latitude/longitude.
		switch (msg.what) {
		case 0:
			prepareRoute();
			break;
		default:
			break;
		}
	}
	
	/** 给起点Marker tip 绑定工作 */
	private void bindInfoWindowButton(Marker marker, View view) {
		((TextView) view.findViewById(R.id.btn_set_start_poi))
				.setOnClickListener(new SetStartPoiClickListener(this, marker));
	}

	/**
	 * InfoWindow的内容view
	 */
	@Override
	public View getInfoContents(Marker marker) {
		// A fresh view is inflated for each call, so the start button is always bound to the
		// marker being shown.
		View view = getLayoutInflater().inflate(
				R.layout.layout_gas_station_map_route_start_poi_mark, null);
		bindInfoWindowButton(marker, view);
		return view;
	}

	/**
	 * InfoWindow的框架view
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		View view = getLayoutInflater().inflate(
				R.layout.layout_gas_station_map_route_start_poi_mark, null);
		bindInfoWindowButton(marker, view);
		return view;
	}

	/** 启动定位 */
	private void startLocating() {
		// Clears any earlier choice so that new fixes drive the route again.
		startChosen = false;
		com.pingan.carowner.lib.util.LocationHelper.getInstance(context).startLocation(); // 开始定位
		
		locationManager = LocationManagerProxy.getInstance(this);
		requestStartTime = System.currentTimeMillis();
		// Updates come from the "lbs" provider at most every 60 s or 10 m, and each fix starts a
		// new route search unless a start point has been chosen; 12 s after this call run() stops
		// locating if no fix has arrived.
		locationManager.requestLocationUpdates(
				"lbs", 60 * 1000, 10, this);
		// 超时后仍未获取到定位则停止定位
		mapHandler.removeCallbacks(this);
		// Removing pending callbacks first leaves only one timeout queued when locating is
		// restarted.
		mapHandler.postDelayed(this, 12000);
	}

	/**
	 * 准备获取路线信息
	 */
	private void prepareRoute() {
		
		// Re-reads the Store from getIntent(). Because onNewIntent does not call setIntent, this
		// is always the Intent that started the activity.
		Store store = (Store) getIntent().getParcelableExtra("serviceShopEntity");
		// 起点的经纬度
		startPoint = new LatLonPoint(latitude,longitude);

		// 终点的经纬度
		endPoint = new LatLonPoint(com.pingan.carowner.lib.util.NumberParser.toDouble(store.getLatitude()),
				com.pingan.carowner.lib.util.NumberParser.toDouble(store.getLongitude()));
		
		// A new RouteSearch is made on each call. requestDriveRoute uses this field, so it must be
		// set and given its listener before the request is sent.
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);

		requestDriveRoute(startPoint, endPoint);
	}

	/**
	 * 根据搜索事件执行动作，@see searchType
	 */
	private void dispatchSearchType() {
		// Values other than 0, 1 and 2 do nothing.
		switch (searchType) {

		case 0: // 定位
			startLocating();
			break;

		case 1: // 搜索
			// Asks for up to 10 items on page pageNum (0 here). onPoiSearched keeps only results
			// whose query equals this poiQuery, so replies to an earlier query are ignored.
			poiQuery = new PoiSearch.Query(searchPosition, "", "");
			poiQuery.setPageSize(10); // 设置每页最多返回多少条poiitem
			poiQuery.setPageNum(pageNum); // 设置查询第几页
			poiSearch = new PoiSearch(this.context, poiQuery);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
			break;

		case 2: // 拖图
			// Listeners are already bound in onCreate; map picking works in this mode because
			// onNewIntent has set startPickEnabled.
			bindMapListeners();
			break;
		}
	}

	/*
	 * 绑定地图交互所需要的监听
	 */
	private void bindMapListeners() {
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		// geocodeSearch must already exist; onCreate creates it just before its first call here.
		geocodeSearch.setOnGeocodeSearchListener(this);
	}

	GeocodeSearch geocodeSearch;
	
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gas_station_map_route);
	
		mapView = (MapView) findViewById(R.id.map);
		// 获取地图上的经纬度，默认显示深圳经纬度
		double stroreLatitude = com.pingan.carowner.lib.util.NumberParser.toDouble(com.pingan.carowner.lib.util.UserSession.getString(
				context, com.pingan.carowner.lib.util.AppConfig.KEY_LATITUDE, "22.548515"));
		// Coordinates come from the user session, with fallback strings when nothing is stored.
		// They only aim the first camera move and never become the route start.
		double stroreLongtude = com.pingan.carowner.lib.util.NumberParser.toDouble(com.pingan.carowner.lib.util.UserSession.getString(
				context, com.pingan.carowner.lib.util.AppConfig.KEY_LONGITUDE, "114.091199"));
		 LatLng ll = new LatLng(stroreLatitude, stroreLongtude);
		 
		
		// 经纬度转换地址
		if (geocodeSearch == null) {
			geocodeSearch = new GeocodeSearch(context);
		}
		
		if(aMap == null){
			aMap = mapView.getMap();
			bindMapListeners();
		}

		// Jumps to the stored point at zoom 18 with tilt 0 and bearing 30. The later zoomTo(15)
		// then animates out over 1000 ms.
		aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(ll, 18, 0, 30)), null);
		 
		// 自定义系统定位小蓝点
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		// Registers this activity as the location source, so the map calls activate and deactivate
		// when its location layer turns on or off.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		// 设置缩放级别
		aMap.animateCamera(CameraUpdateFactory.zoomTo(15), 1000, null);

		com.pingan.carowner.lib.util.LogUtil2.info(StoreMapRouteActivity.class.getSimpleName(), "进入门店列表地图页面！");

		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// Reads the Store and binds the title bar before locating starts, so a fix arriving later
		// already has a destination.
		initViews();
		
		startLocating();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Locating stops on every pause. onResume does not restart it; only startLocating (from
		// onCreate or mode 0) does.
		stopLocating(); // 停止定位
		com.pingan.carowner.lib.util.LogUtil.debug("maproute","退出 MapRouteActivity  停止定位");
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 设置当前事件对象
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		comeFlag = intent.getStringExtra("comeFlag");
		// Only Intents carrying comeFlag "setstartpoi" are acted on; any other new Intent is
		// ignored.
		if (comeFlag != null && comeFlag.equals("setstartpoi")) {
			com.pingan.carowner.lib.util.LogUtil.debug("maproute","come from ...start poi");
			searchType = intent.getIntExtra("searchType", 0);
			if (searchType == 1) {
				searchPosition = intent.getStringExtra("searchPosi");
				locationView.setText(searchPosition);
				startPickEnabled = false;
			} else if (searchType == 0) {
				searchPosition = "";
				startPickEnabled = false;
			} else if (searchType == 2) {
				startPickEnabled = true;
				searchPosition = "";
			}
			
			com.pingan.carowner.lib.util.LogUtil.debug("maproute","come from ...start poi");
			com.pingan.carowner.lib.util.LogUtil.debug("maproute","searchType......" + searchType);
			com.pingan.carowner.lib.util.LogUtil.debug("maproute","searchPosi......" + searchPosition);
			dispatchSearchType();
		}
	}
	
	 

	/**
	 * 查询路线结果，开车的
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		com.pingan.carowner.lib.util.LogUtil.debug("maproute","服务网点----查询路线----rCode：" + rCode);
		
		// A zero code with at least one path draws a route. Every non-zero code shows a toast, and
		// codes other than the two checked fall to the generic message.
		if (rCode == 0) {
			
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				
				//设置查询到的路线规划
				driveResult = result;
				
				// Only the first of the returned paths is shown and measured.
				DrivePath path = driveResult.getPaths().get(0);
				List<DriveStep> steps = path.getSteps();
				distanceText = String.valueOf(path.getDistance());
				routeEndTime = System.currentTimeMillis();
				// Measured from requestStartTime, so it covers locating as well as routing.
				long requestTime = routeEndTime - requestStartTime;
				com.pingan.carowner.lib.util.LogUtil.debug("maproute","请求驾车路线多需要的时间---" + requestTime);
				com.pingan.carowner.lib.util.LogUtil.debug("maproute","驾驶距离---"+ distanceText);
				int size = steps.size();
				instructions.clear();
				for (int i = 0; i < size; i++) {
					String instruction = steps.get(i).getInstruction();
					instructions.add(instruction);
				}
				
				// 清空地图上的所有覆盖物
				aMap.clear();
				
				// 添加路线覆盖物
				MyDrivingRouteOverlay drivingRouteOverlay = new MyDrivingRouteOverlay(this, aMap, path, driveResult.getStartPos(), driveResult.getTargetPos());
				// 设置消失
				drivingRouteOverlay.removeFromMap();
				// 再显示报点
				drivingRouteOverlay.addToMap();
				// 显示所有路线信息
				drivingRouteOverlay.zoomToSpan();

			} else {
				Toast.makeText(this.context, "无搜索结果", Toast.LENGTH_LONG).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this.context, "网络连接错误", Toast.LENGTH_LONG).show();
		} else if (rCode == 32) {
			Toast.makeText(this.context, "onDriveRouteSearched 错误的KEY", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this.context, "其他错误", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 
	 * 覆盖物点击事件
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		com.pingan.carowner.lib.util.LogUtil.debug("maproute","marker----- click");
		// Toggles the info window, so a second tap on the same marker hides it.
		if (marker.isInfoWindowShown()) {
			com.pingan.carowner.lib.util.LogUtil.debug("maproute","isInfoWindowShown-------true");
			marker.hideInfoWindow();
		} else{
			com.pingan.carowner.lib.util.LogUtil.debug("maproute","isInfoWindowShown-------false");
			marker.showInfoWindow();
		}
		// Returning true keeps the map's default handling from acting on the click.
		return true;
	}

	/**
	 * 点击地图事件
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		com.pingan.carowner.lib.util.LogUtil.debug("maproute","onMapClick-------");
		// When picking is disabled, taps on the map are ignored.
		if (startPickEnabled) {
			if (startMarker != null && startMarker.isVisible()) {
				startMarker.remove();
				startMarker.destroy();
			}

			startMarker = aMap.addMarker(new MarkerOptions().position(latLng)
					.title("")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.gas_route_start)));
			// Shows the window from getInfoWindow at once, so the start button appears without a
			// second tap on the marker.
			startMarker.showInfoWindow();
			aMap.invalidate();
		}
	}

	/**
	 * 点击信息窗口，将该位置设为起点
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		// Stops further picking and marks the start as chosen before posting, so a fix arriving
		// meanwhile cannot overwrite the tapped point.
		startPickEnabled = false;
		startChosen = true;
		com.pingan.carowner.lib.util.LogUtil.debug("maproute","onInfoWindowClick----设为起点");
		latitude = marker.getPosition().latitude;
		longitude = marker.getPosition().longitude;
		// Routing goes through the handler rather than a direct call, so the route is built on a
		// later pass of the main loop.
		Message message = mapHandler.obtainMessage();
		message.what = 0;
		mapHandler.sendMessage(message);
	}

	/**
	 * 公交路线
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult arg0, int arg1) {

	}

	/**
	 * 步行路线
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {

	}

	@Override
	public void onLocationChanged(Location arg0) {

	}

	/**
	 * 高德定位SDK返回定位信息
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		// The blue dot is updated only while the map has activated the location source.
		if (locationListener != null && location != null) {
			locationListener.onLocationChanged(location);// 显示系统小蓝点
		}
		if (location != null) {
			// Stored even when a start is already chosen, so run() can still see that a fix
			// arrived.
			this.lastLocation = location;
			if (startChosen) {
				return;
			}
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();

			latitude=geoLat;
			longitude=geoLng;
			
			Message message = mapHandler.obtainMessage();
			message.what = 0;
			mapHandler.sendMessage(message);
		}
	}

	/**
	 * 实现位置激活监听
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// Only keeps the listener and makes sure a manager exists; updates are requested in
		// startLocating.
		locationListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			com.pingan.carowner.lib.util.LogUtil.debug("maproute","MapNear 激活定位   定位更新");
		}
	}

	/**
	 * 实现位置停止监听
	 */
	@Override
	public void deactivate() {
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
			locationManager.destroy();
		}
		locationManager = null;
		com.pingan.carowner.lib.util.LogUtil.debug("maproute","MapNear 停止定位");
	}

	@Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

	private PoiResult poiResult; // poi返回的结果
	
	/**
	 * 经纬度转地址回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Non-zero codes are ignored, leaving the text unchanged.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressName = result.getRegeocodeAddress().getFormatAddress();
				// Keeps what follows the first "市". For example, "A省B市C路1号" becomes "C路1号".
				if(addressName.contains("市")){
					addressName = addressName.substring(addressName.indexOf("市")+1);
				}
				 
				locationView.setText(addressName);
			} else {
				locationView.setText("我的位置");
			}
		}
	}

	/**
	 * POI信息查询
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				if (result.getQuery().equals(poiQuery)) {// 是否是同一条
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					 // An empty page changes nothing and shows no toast.
					 if (poiItems != null && poiItems.size() > 0) {
						 // Uses the first item as the start.
						 Double geoLat = poiItems.get(0).getLatLonPoint().getLatitude();
						 Double geoLng = poiItems.get(0).getLatLonPoint().getLongitude();
						 
						 latitude=geoLat;
						 longitude=geoLng;
						 // Marks the searched place as chosen so later fixes do not replace it.
						 startChosen = true;
						 
						 Message message = mapHandler.obtainMessage();
						 message.what = 0;
						 mapHandler.sendMessage(message);
						 
					 }
				}
			} else {
				// Reached when the result or its query is null; a reply for a different query is
				// dropped silently.
				Toast.makeText(this.context, "无搜索结果", Toast.LENGTH_LONG).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this.context, "网络连接错误", Toast.LENGTH_LONG).show();
		} else if (rCode == 32) {
			Toast.makeText(this.context, "onPoiSearched 错误的KEY", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this.context, "其他错误", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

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

	/**
	 * Drops the manager so that activate, if called again, makes a new one.
	 */
	private void stopLocating() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	/**
	 * If either point is null, no request is sent and nothing is shown. Otherwise the reply
	 * arrives in onDriveRouteSearched.
	 */
	public void requestDriveRoute(LatLonPoint startPoint, LatLonPoint endPoint) {
		if (startPoint != null && endPoint != null) {
			//开始获取路线
			com.pingan.carowner.lib.util.LogUtil.debug("maproute","-----开始搜索    路线------");
			
			RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
					startPoint, endPoint);
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
					fromAndTo, routeMode, null, null, "");
			routeSearch.calculateDriveRouteAsyn(query);
		}

	}

	/**
	 * Passed unchanged as the drive mode of every query.
	 */
	private int routeMode = 0;

	@Override
	public void run() {
		//如果没有能获取到定位信息，那么停止定位
		if(lastLocation == null){
			stopLocating();
		}
	}
}
