/*
 * Shows a paged, pull-to-refresh list of partner repair shops for one city. On creation it takes
 * the city from the intent or the session, starts an AMap geocode of the city name to update the
 * coordinates, and requests the city code. handleCityCode then clears the list and asks for the
 * current page. parseRepairShops turns each page into rows, merges them into repairShops and posts
 * the current loadMode to ActivityHandler, whose handleResult refreshes the adapter. Pull-down
 * resets to page 1, pull-up advances pageNumber, and showLoadResult reports failures and undoes a
 * failed page advance.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pingan.carowner.R;
import com.pingan.carowner.adapter.RepairShopAdapter2;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.entity.RepairShop;
import com.pingan.carowner.entity.Shop;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.extra.http.RequestParams2;
import com.pingan.carowner.lib.ui.CustomProgressDialog;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase.Mode;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.LocationHelper;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.NumberParser;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.request.CityCodeRequest;
import com.pingan.carowner.request.ShopListRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, scroll, geocode, pull-to-refresh and location listener, so every
 * callback reads and writes the same fields.
 */
public class RepairShopNearActivity extends BaseActivity implements
		OnClickListener, OnScrollListener, OnGeocodeSearchListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, LocationHelper.LocationCallback {
	private Context context = RepairShopNearActivity.this;
	private String userId = "";
	private String userName = "";
	private String cityName; // 显示给用户的城市名称
	private String cityCode; // 合作修理厂请求参数
	/**
	 * Start as the session values or the AppConfig defaults and are overwritten when geocoding
	 * succeeds; requestRepairShops sends them only when BitmapLoader.hasGaodeLocation() is false.
	 */
	private String longitude = "";
	private String latitude = "";
	private LinearLayout errorLayout;
	private TextView errorText;
	private TextView refreshButton;
	private TextView titleView;

	private RepairShopAdapter2 adapter;

	/**
	 * repairShops holds every row loaded so far and is the adapter's data; pageShops holds only
	 * the most recent page and is cleared before each parse.
	 */
	private List<RepairShop> repairShops;
	private List<RepairShop> pageShops;
	List<Shop> shops;

	/**
	 * Kept as a string because it goes straight into the request parameters; arithmetic goes
	 * through NumberParser.toInt, so "1" becomes "2" on pull-up.
	 */
	private String pageNumber = "1";
	private final String pageSize = "10";

	private final String osType = "2";

	/** 正在加载的模式--0,直接加载；1，下拉刷新；2，上拉加载更多 3，表切换马上恢复 */
	int loadMode = 0;
	/**
	 * Is -1 until the first scroll state change, then mirrors the last SCROLL_STATE_* value
	 * reported.
	 */
	int scrollState = -1;
	/**
	 * Created on the main thread during construction, so its messages run on the main thread
	 * whichever thread posts them.
	 */
	ActivityHandler handler = new ActivityHandler(this);
	private Context activityContext;

	/** 下拉刷新 */
	private PullToRefreshListView listView;

	/**
	 * Set to true the first time the last row comes into view; see onScroll.
	 */
	boolean reachedEnd = false;

	/**
	 * Last geocoded point for the city, assigned in onGeocodeSearched.
	 */
	LatLonPoint location;

	private static final String TAG = RepairShopNearActivity.class
			.getSimpleName();

	/**
	 * Created lazily by showProgress and reused after that.
	 */
	private CustomProgressDialog progressDialog; // 等待框

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_repairshops);
		activityContext = this;
		userId = UserSession.getInstance(this).getUserId();
		userName = UserSession.getInstance(this).getUserName();
		LogUtil2.log(RepairShopNearActivity.class.getSimpleName(), "进入修理厂列表页面！");

		// The lists must exist before any response arrives, because parseRepairShops uses
		// pageShops and repairShops without null checks.
		initLists();
		initViews();

		longitude = UserSession.getString(getApplicationContext(), AppConfig.KEY_LONGITUDE,
				AppConfig.DEFAULT_LONGITUDE);
		latitude = UserSession.getString(getApplicationContext(), AppConfig.KEY_LATITUDE,
				AppConfig.DEFAULT_LATITUDE);
		pageNumber = "1";
		// 显示给用户的城市名称
		cityName = getIntent().getStringExtra("cityName");
		// 合作修理厂请求参数
		if (cityName == null || "".equals(cityName)) {
			// Without a city from the intent, the saved city name is used, falling back to 北京.
			cityName = UserSession.getString(activityContext, AppConfig.KEY_CITY_NAME, "北京");
			showProgress();

			// 地址语义化--地址转经纬度，保存经纬度位置
			geocodeCity(cityName);
			// 获取城市编码
			requestCityCode(cityName);
		} else {
			// This value holds only until handleCityCode runs, which overwrites cityCode with the
			// server value.
			cityCode = getIntent().getStringExtra("cityCode");
			// 如果定位前已展示列表，则先清空
			if (repairShops != null) {
				repairShops.clear();
			}
			showProgress();

			// 地址语义化--地址转经纬度，保存经纬度位置
			geocodeCity(cityName);
			// 获取城市编码
			requestCityCode(cityName);
		}

	}

	// 创建列表
	private void initLists() {
		repairShops = new ArrayList<RepairShop>();
		pageShops = new ArrayList<RepairShop>();
		shops = new ArrayList<Shop>();
	}

	// 初始化view
	private void initViews() {
		// 加载失败显示布局
		errorLayout = (LinearLayout) this.findViewById(R.id.errorLayout);
		errorText = (TextView) this.findViewById(R.id.txtErrorInfo);
		refreshButton = (TextView) this.findViewById(R.id.txtRefresh);
		refreshButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("合作修理厂");

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		listView.setMode(Mode.BOTH);
		listView.setOnScrollListener(this);
	}

	/**
	 * Sends the city name to the server and queues a CityCodeCallback built around this activity
	 * as the request.
	 */
	private void requestCityCode(String location) {
		RequestParams2 params = new RequestParams2();
		params.put("cityName", location);
		CityCodeRequest request = new CityCodeCallback(this, this);
		request.setParams(params);
		RequestManager.getInstance().addRequest(this, request);
	}

	/**
	 * 隐藏进度框
	 */
	private void dismissProgress() {
		// Any exception from dismissing is swallowed, so callers go on with their own UI updates.
		try {
			if (null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 处理城市编码返回数据
	 * 
	 * @param json
	 */
	final void handleCityCode(String json) {
		// A parse failure is swallowed, leaving the list as it was and sending no shop request.
		dismissProgress();
		try {
			// 请求成功
			JSONObject cityCodeObj = new JSONObject(json);
			// optString yields an empty string when the field is absent, and that empty code is
			// still sent.
			cityCode = cityCodeObj.optString("cityCode");

			// Pushing the emptied list into an existing adapter keeps the old city's rows from
			// showing while the new page loads.
			if (null != repairShops) {
				repairShops.clear();
				// 切换城市清空已加载数据
				if (null != adapter) {
					adapter.setData(repairShops);
					adapter.notifyDataSetChanged();
				}
			}

			// 请求修理厂列表
			requestRepairShops(userId, userName, cityCode, longitude, latitude,
					pageNumber, pageSize, osType);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the shop-list query and queues it with RequestManager, using a ShopListCallback built
	 * around this activity as the request.
	 */
	private void requestRepairShops(String userId, String userName,
			String cityCode, String longitude, String latitude,
			String pageNumber, String pageSize, String osType) {

		RequestParams2 params = new RequestParams2();
		/** 高德定位可用时使用保存的高德经纬度 */
		if (!BitmapLoader.hasGaodeLocation()) {
			// 普通定位
			params.put("longitude", longitude);
			params.put("latitude", latitude);
		} else {
			// 高德定位：经度，纬度
			params.put("longitude",
					UserSession.getString(context, AppConfig.KEY_LONGITUDE, AppConfig.DEFAULT_LONGITUDE));
			params.put("latitude",
					UserSession.getString(context, AppConfig.KEY_LATITUDE, AppConfig.DEFAULT_LATITUDE));
		}
		params.put("page", pageNumber);
		params.put("pageCount", pageSize);
		params.put("osType", osType);
		// 查询关键字
		params.put("searchName", "");
		params.put("cityCode", cityCode);
		ShopListRequest request = new ShopListCallback(this, this);
		request.setParams(params);
		RequestManager.getInstance().addRequest(this, request);
	}

	/**
	 * 显示加载等待框
	 */
	private void showProgress() {
		// The dialog is created and shown on the first call only; later calls show it again only
		// if it is hidden.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setTitle(R.string.dialog_defalut_title);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		if (progressDialog != null && progressDialog != null
				&& !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * 地址语义化--地址转经纬度，保存经纬度位置
	 * 
	 * @param location
	 */
	private void geocodeCity(String location) {

		// The search is asynchronous; onGeocodeSearched receives the answer and updates longitude
		// and latitude for requests made after that.
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

		// name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		GeocodeQuery query = new GeocodeQuery(location, "");
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * Expects a JSON array of shop objects. A null json only dismisses the progress dialog.
	 * Otherwise an empty total shows the no-shops text with the retry button hidden, and a
	 * non-empty total is handed to the handler.
	 */
	final void parseRepairShops(String json) {
		dismissProgress();
		// 解析合作修理厂列表页数据
		LogUtil.d("aaa","back-->"+json);
		if (null != json) {
			try {
				JSONArray hospitalArr = new JSONArray(json);
				if (null != hospitalArr) {
					pageShops.clear();
					// A non-object element makes the cast throw; the generic catch below then
					// drops the whole page, because addAll is never reached.
					for (int i = 0; i < hospitalArr.length(); i++) {
						JSONObject hospitalObj = (JSONObject) hospitalArr
								.get(i);
						if (null != hospitalObj) {
							RepairShop repairShop = new RepairShop();
							/** 合作修理厂名称 */
							repairShop
									.setRepairFactoryName(hospitalObj
											.optString("partnerName"));
							/** 合作修理厂地址 */
							repairShop.setAddress(hospitalObj
									.optString("repairFactoryAddress"));

							/** 距离 */
							repairShop.setDistance(hospitalObj
									.optString("distance"));
							/** 经度 */
							repairShop.setLongitude(hospitalObj
									.optString("longitude"));
							/** 纬度 */
							repairShop.setLatitude(hospitalObj
									.optString("latitude"));
							/** 电话 */
							repairShop.setTelephone(hospitalObj
									.optString("telephone"));
							/** 列表图片地址 */
							repairShop.setImgListUrl(hospitalObj
									.optString("listurl"));

							repairShop.setUsedNum(hospitalObj
									.optString("userCount"));
							/** 修理厂类型 */
							repairShop.setRepairCarType(hospitalObj
									.optString("repairCarType"));
							/** 合作修理厂详情图片地址 */
							repairShop.setImgDetailUrl(hospitalObj
									.optString("detailurl"));
							/** 服务范围 */
							repairShop.setServiceInfo(hospitalObj
									.optString("serviceScope"));

							pageShops.add(repairShop);
						}
					}

					// Pull-down replaces the list, while other modes append: page 2 with 10 rows
					// after 10 existing rows gives 20.
					if (loadMode == 1) {
						// 先清空
						repairShops.clear();
					}
					// 每次把当前页数据填加到总数据中
					repairShops.addAll(pageShops);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A parse error also reaches this check, so a failure on the first load shows the
			// empty message.
			if (repairShops.size() == 0) {
				listView.onRefreshComplete();
				refreshButton.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				errorText.setText("暂无平安合作修理厂！");
			} else {
				// The message's what is the load mode, and it picks the case in handleResult.
				Message message = handler.obtainMessage(loadMode);
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Runs a ShowMessageTask on the UI thread, so it can be called from any thread.
	 */
	public void showMessage(String errorMsg) {
		runOnUiThread(new ShowMessageTask(this, errorMsg));
	}

	/**
	 * Gets the request's error info. If rows are already shown they stay and only the message
	 * appears; otherwise the error layout appears with the retry button.
	 */
	void showLoadResult(ErrorListener.ErrorInfo errorInfo) {
		dismissProgress();
		listView.onRefreshComplete();

		if (repairShops != null && repairShops.size() != 0) {
			if (loadMode == 2) {
				// A failed pull-up undoes its page advance: "3" goes back to "2", so the next
				// pull-up asks for page 3 again.
				pageNumber = NumberParser.toInt(pageNumber) - 1 + "";
			}
			MessageDialogUtil.dismissLoadingDialog();
			showMessage(errorInfo.message);
		} else {
			errorLayout.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.VISIBLE);
			errorText.setText(errorInfo.message);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retries with the current pageNumber and cityCode after hiding the error layout.
		case R.id.txtRefresh:
			errorLayout.setVisibility(View.GONE);
			requestRepairShops(userId, userName, cityCode, longitude, latitude,
					pageNumber, pageSize, osType);
			break;
		}
	}

	/**
	 * Cases 0 and 3 build a new adapter over repairShops, while 1 and 2 refresh the existing
	 * adapter, if there is one. Each case stores its own number back into loadMode. Case 3 does
	 * not end the pull-to-refresh animation.
	 */
	private void handleResult(Message msg) {
		switch (msg.what) {
		case 0:
			// 加载、切换刷新
			dismissProgress();
			listView.onRefreshComplete();
			adapter = new RepairShopAdapter2(context, repairShops);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			loadMode = 0;
			break;
		case 1:
			// 下拉刷新
			dismissProgress();
			listView.onRefreshComplete();
			if (adapter != null) {
				adapter.setData(repairShops);
				adapter.notifyDataSetChanged();
			}
			loadMode = 1;
			break;
		case 2:
			// 加载更多
			dismissProgress();
			listView.onRefreshComplete();
			if (adapter != null) {
				adapter.setData(repairShops);
				adapter.notifyDataSetChanged();
			}
			loadMode = 2;
			break;
		case 3:
			// 表切换
			dismissProgress();
			adapter = new RepairShopAdapter2(context, repairShops);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			loadMode = 3;
			break;
		default:
			break;
		}

	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only rCode 0 with at least one address updates the coordinates, and the first address is
		// used; every other code is only logged.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);

				location = address.getLatLonPoint();
				String addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
						+ address.getFormatAddress();

				// Stored as strings because they are passed unchanged into the request parameters.
				longitude = location.getLongitude() + "";
				latitude = location.getLatitude() + "";
				LogUtil2.d(TAG, "rCode:" + rCode + " " + addressName);
			} else {
				// 请求城市信息失败
				LogUtil2.d(TAG, "rCode:" + rCode + " failed");
			}
		} else if (rCode == 27) {
			LogUtil2.d(TAG, "rCode:" + rCode + " failed");
		} else if (rCode == 32) {
			LogUtil2.d(TAG, "rCode:" + rCode + " failed");
		} else {
			LogUtil2.d(TAG, "rCode:" + rCode + " failed");
		}

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
	}

	/**
	 * Holds the activity weakly so queued messages do not keep a finished activity in memory; a
	 * message that arrives after the activity is collected is dropped.
	 */
	static class ActivityHandler extends Handler {
		WeakReference<RepairShopNearActivity> activityRef;

		ActivityHandler(RepairShopNearActivity adapter) {
			activityRef = new WeakReference<RepairShopNearActivity>(adapter);
		}

		@Override
		public void handleMessage(Message msg) {
			RepairShopNearActivity activity = activityRef.get();
			if (null != activity) {
				activity.handleResult(msg);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Mode 1 makes parseRepairShops replace the list instead of appending to it.
		loadMode = 1;
		pageNumber = "1";
		requestRepairShops(userId, userName, cityCode, longitude, latitude,
				pageNumber, pageSize, osType);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances the page before requesting, for example "2" to "3"; showLoadResult undoes this
		// if the request fails.
		loadMode = 2;
		pageNumber = NumberParser.toInt(pageNumber) + 1 + "";
		requestRepairShops(userId, userName, cityCode, longitude, latitude,
				pageNumber, pageSize, osType);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			this.scrollState = OnScrollListener.SCROLL_STATE_IDLE;
		} else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			this.scrollState = OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
		} else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			this.scrollState = OnScrollListener.SCROLL_STATE_FLING;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first visible 5 plus 5 visible equals 10 total, so the last row is on
		// screen; the totalItemCount > 0 check keeps an empty list from counting.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			reachedEnd = true;
		}
	}

	@Override
	public void setGDErrorCode(String msg) {
		// The msg text is not shown; a generic error string is used instead.
		dismissProgress();
		errorLayout.setVisibility(View.VISIBLE);
		errorText.setText(getString(R.string.error_unknow));
	}

	@Override
	public void setGDLocation(JSONObject jsonbject) {
		LogUtil.log("sun", " -------重新定位---成功！");
		LogUtil.log("sun", " -------请求附近加油站列表！");
		// If either coordinate is missing, getString throws and no request is sent. The new
		// coordinates go only into this request and are not saved to the longitude and latitude
		// fields.
		try {
			String lat = jsonbject.getString("latitude");
			String lon = jsonbject.getString("longitude");
			requestRepairShops(userId, userName, cityCode, lon, lat,
					pageNumber, pageSize, osType);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
