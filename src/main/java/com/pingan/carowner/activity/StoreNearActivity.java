/*
 * Shows a pull-to-refresh list of stores for a city. On create it takes the city from the intent
 * or the saved session, then starts an address geocode and a city-code request; the city-code
 * reply triggers a paged store-list request whose JSON array is parsed into stores. The shared
 * field loadMode records how the current load was started (0 first load, 1 pull-down, 2 pull-up)
 * and is sent as the handler message code, so handleUiMessage knows whether to rebuild the adapter
 * or refresh it. pageNumber is kept as a string and is advanced or rolled back around pull-up
 * loads.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pingan.carowner.R;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.entity.Shop;
import com.pingan.carowner.entity.Store;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.extra.http.RequestParams2;
import com.pingan.carowner.lib.ui.CustomProgressDialog;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.LocationHelper;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.NumberParser;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.request.CityCodeRequest;
import com.pingan.carowner.request.StoreListRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreNearActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, GeocodeSearch.OnGeocodeSearchListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, LocationHelper.LocationCallback {

	private static final String TAG = StoreNearActivity.class.getSimpleName();
	private TextView titleText, refreshText, errorInfoText;
	private PullToRefreshListView listView;
	List<Shop> shopList;
	private com.pingan.carowner.adapter.StoreAdapter adapter;
	private LinearLayout errorLayout;
	private List<Store> stores;
	private List<Store> newStores;
	private Context context = this;
	private String userId = "";
	private String userMobile = "";
	private String gpsX = "";
	private String gpsY = "";
	private String cityCode;
	private String cityName;
	/**
	 * Current page as a decimal string starting at "1"; it goes through NumberParser whenever it
	 * is advanced or rolled back.
	 */
	private String pageNumber = "1";
	private final String pageSize = "10";
	private final String osType = "2";
	private CustomProgressDialog progressDialog;
	private Context activityContext;
	private void initLists() {
		stores = new ArrayList<Store>();
		newStores = new ArrayList<Store>();
		shopList = new ArrayList<Shop>();
	}

	/**
	 * Kind of the load in progress, reused as the handler message code: 0 initial, 1 pull-down
	 * (replaces the list), 2 pull-up (appends).
	 */
	int loadMode = 0;
	ActivityHandler handler = new ActivityHandler(this);

	/**
	 * Holds the activity only weakly so queued messages do not keep a finished activity in memory;
	 * messages that arrive after it is collected are dropped.
	 */
	static class ActivityHandler extends Handler {
		WeakReference<StoreNearActivity> activityRef = null;

		ActivityHandler(StoreNearActivity activity) {
			activityRef = new WeakReference<StoreNearActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			StoreNearActivity activity = activityRef.get();
			if (activity != null) {
				activity.handleUiMessage(msg);
			}
		}
	}

	/**
	 * Receives messages whose what equals loadMode; codes 0 and 3 build a fresh adapter over
	 * stores, codes 1 and 2 push stores into the existing adapter, and each case leaves loadMode
	 * at its own code.
	 */
	private void handleUiMessage(Message msg) {
		switch (msg.what) {
		case 0:
			dismissProgress();
			listView.onRefreshComplete();

			adapter = new com.pingan.carowner.adapter.StoreAdapter(
					context, stores);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			loadMode = 0;
			break;
		case 1:
			dismissProgress();
			listView.onRefreshComplete();
			// A pull that finishes before any adapter exists only ends the refresh animation; the
			// data waits for a later adapter build.
			if (adapter != null) {
				adapter.setData(stores);
				adapter.notifyDataSetChanged();
			}
			loadMode = 1;
			break;
		case 2:
			dismissProgress();
			 listView.onRefreshComplete();
			if (adapter != null) {
				adapter.setData(stores);
				adapter.notifyDataSetChanged();
			}
			loadMode = 2;
			break;
		// Unlike the other cases, this path does not end the pull-to-refresh state.
		case 3:
			dismissProgress();
			adapter = new com.pingan.carowner.adapter.StoreAdapter(
					context, stores);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			loadMode = 3;
			break;
		}
	}

	/**
	 * Ends progress and refresh, undoes the page advance made by a failed pull-up, and then shows
	 * either the full-screen error with its retry link (when no stores are listed) or a message
	 * dialog over the existing list.
	 */
	void showError(ErrorListener.ErrorInfo errorInfo) {
		LogUtil.info("StoreNearActivity", "showError-----------onHttpErrorListener");
		dismissProgress();
		listView.onRefreshComplete();
		// Example: pulling up from page 2 sets pageNumber to "3"; if that request fails it returns
		// to "2", so the next pull-up asks for page 3 again.
		if (loadMode == 2 && NumberParser.toInt(pageNumber) > 1) {
			pageNumber = String.valueOf(NumberParser.toInt(pageNumber) - 1);
		}
		if (stores == null || stores.size() == 0) {
			errorLayout.setVisibility(View.VISIBLE);
			refreshText.setVisibility(View.VISIBLE);
			errorInfoText.setText(getString(R.string.error_host));
		} else {
			MessageDialogUtil.dismissLoadingDialog();
			showMessage(errorInfo.message);
		}
		
	}

	/**
	 * 获取当前城市内的门店列表
	 */
	private void requestStoreList(String userId, String userMobile,
			String cityCode, String gpsX, String gpsY, String currentPageNum,
			String signalPageSize, String osType) {
		// The gpsX and gpsY parameters shadow the fields, so the saved-location branch changes
		// only the values sent, not the activity's fields.
		RequestParams2 params = new RequestParams2();
		if (BitmapLoader.isLocationSaved()) {
			gpsX = UserSession.getString(context, AppConfig.KEY_LONGITUDE, AppConfig.DEFAULT_LONGITUDE);
			gpsY = UserSession.getString(context, AppConfig.KEY_LATITUDE, AppConfig.DEFAULT_LATITUDE);
			params.put("GPS_X", gpsX);
			params.put("GPS_Y", gpsY);
		}else{
			params.put("GPS_X", gpsX);
			params.put("GPS_Y", gpsY);
		}
		params.put("page", currentPageNum);
		params.put("pageCount", signalPageSize);
		params.put("osType", osType);
		params.put("searchName", "");
		params.put("cityCode", cityCode);
		StoreListRequest mhr = new StoreNearListRequest(this, this);
		mhr.setParams(params);
		RequestManager.getInstance().sendRequest(this, mhr);
	}

	private void initViews() {
		errorLayout = (LinearLayout)findViewById(R.id.errorLayout);
		errorInfoText = (TextView) findViewById(R.id.txtErrorInfo);
		refreshText = (TextView) findViewById(R.id.txtRefresh);
		refreshText.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("示例门店");

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		// BOTH enables pull-down (reload page 1) and pull-up (next page) callbacks.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnScrollListener(this);
	}

	/**
	 * 根据城市名称查询城市ID
	 * 
	 * @param cityName
	 */
	private void requestCityInfo(String cityName) {
		RequestParams2 params = new RequestParams2();
		params.put("cityName", cityName);
		CityCodeRequest mhr = new StoreNearCityRequest(this, this);
		mhr.setParams(params);
		RequestManager.getInstance().sendRequest(this, mhr);
	}

	/**
	 * Any exception from dismissing is swallowed, so this can be called from every response path
	 * even if the dialog was never shown or is already gone.
	 */
	private void dismissProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Reads cityCode from the JSON object and empties the displayed list so stores from a previous
	 * city do not remain, then requests the store list for the current page; a parse failure is
	 * swallowed and no store request is sent.
	 */
	final void onCityResponse(String response) {
		LogUtil2.info(StoreNearActivity.class.getSimpleName(), "门店列表页面查询城市返回！");
		dismissProgress();
		try {
			JSONObject obj = new JSONObject(response);
			cityCode = obj.optString("cityCode");
			if (stores != null) {
				stores.clear();
				if (adapter != null) {
					adapter.setData(stores);
					adapter.notifyDataSetChanged();
				}
			}
			requestStoreList(userId, userMobile, cityCode, gpsX, gpsY,
						pageNumber, pageSize, osType);

		} catch (Exception e) {
		}
	}

	/**
	 * Creates the dialog lazily on first use and reuses it afterward; the second check reshows a
	 * reused dialog that was dismissed or cancelled.
	 */
	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setTitle(R.string.dialog_defalut_title);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}

	}

	/**
	 * Asynchronous: the result arrives in onGeocodeSearched, whose new gpsX and gpsY apply only to
	 * store requests sent after it has run.
	 */
	private void geocodeCity(String cityName) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		GeocodeQuery query = new GeocodeQuery(cityName, "");
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * Parses a JSON array of store objects into newStores and appends them to stores, clearing
	 * stores first on a pull-down so page 1 replaces the list; a handler message carrying loadMode
	 * then updates the adapter.
	 */
	final void parseStoreResponse(String response) {
		dismissProgress();
		listView.onRefreshComplete();
		LogUtil.debug("aaa", "back-->"+response);
		if (null != response) {
			try {
				JSONArray jsonArray = new JSONArray(response);
				if (jsonArray != null) {
					// newStores holds only the latest page, so it is cleared here to keep a page
					// from being appended twice.
					newStores.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);
						if (jsonObject != null) {
							Store store = new Store();
							store.setServiceName(jsonObject
									.optString("serviceName"));
							store.setAddress(jsonObject
									.optString("detailAddress"));
							store.setDistance(jsonObject.optString("distance"));
							store.setLongitude(jsonObject
									.optString("longitude"));
							store.setLatitude(jsonObject.optString("latitude"));
							store.setTelephone(jsonObject.optString("telephone"));
							store.setImgListUrl(jsonObject.optString("url"));
							store.setServiceInfo(jsonObject.optString("serviceInfo"));
							store.setServiceTime(jsonObject.optString("serviceTime"));
							newStores.add(store);
						}
					}

					// Initial loads (0) and pull-ups (2) keep the existing entries and append.
					if (loadMode == 1) {
						stores.clear();
					}
					stores.addAll(newStores);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil2.error(e);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil2.error(e);

			}
			// An empty result shows the no-stores message without the retry link and sends no
			// handler message, so the adapter is not rebuilt.
			if(stores.size() == 0){
				refreshText.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				errorInfoText.setText("暂无示例门店！");
			}else{
				Message msg = handler.obtainMessage(loadMode);
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Posts to the UI thread so it can be called from any thread; the dialog's single OK button
	 * has a listener that does nothing, so pressing it only closes the dialog.
	 */
	public void showMessage(final String content) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MessageDialogUtil.showConfirmDialog(activityContext, content,
						R.string.dialog_btn_ok,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

							}
						}, -1, null);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry reuses the current page and cityCode, so a failed first load asks for the same
		// page again.
		case R.id.txtRefresh:
			errorLayout.setVisibility(View.GONE);
			requestStoreList(userId, userMobile, cityCode, gpsX, gpsY,
					pageNumber, pageSize, osType);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_store);
		activityContext = this;
		userId = UserSession.getInstance(this).getUserId();
		userMobile = UserSession.getInstance(this).getUserMobile();
		LogUtil2.info(StoreNearActivity.class.getSimpleName(), "进入门店列表页面！");
		initLists();
		initViews();
		gpsX = UserSession.getString(getApplicationContext(), AppConfig.KEY_LONGITUDE,
				AppConfig.DEFAULT_LONGITUDE);
		gpsY = UserSession.getString(getApplicationContext(), AppConfig.KEY_LATITUDE,
				AppConfig.DEFAULT_LATITUDE);

		pageNumber = "1";
		cityName = getIntent().getStringExtra("cityName");
		// With no city in the intent, the session's saved city is used, defaulting to 北京; both
		// branches then geocode the city and look up its code, and the store request waits for the
		// code reply.
		if (cityName == null || "".equals(cityName)) {
			cityName = UserSession.getString(activityContext, AppConfig.KEY_CITY_NAME, "北京");
			showProgress();
			geocodeCity(cityName);
			requestCityInfo(cityName);
		} else {
			// This cityCode is replaced by the value read in onCityResponse once the city-code
			// reply arrives.
			cityCode = getIntent().getStringExtra("cityCode");
			if (stores != null) {
				stores.clear();
			}

			showProgress();
			geocodeCity(cityName);
			requestCityInfo(cityName);
		}
	}

	LatLonPoint latLonPoint;

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only code 0 with at least one address updates the coordinates, using the first match;
		// every other code is just logged and the saved coordinates stay in place.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {

				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				latLonPoint = address.getLatLonPoint();

				String addressName = "经纬度值:" + address.getLatLonPoint()
						+ "\n位置描述:" + address.getFormatAddress();
				gpsX = latLonPoint.getLongitude() + "";
				gpsY = latLonPoint.getLatitude() + "";
				LogUtil2.debug(TAG, "rCode:" + rCode + " " + addressName);
			} else {
				LogUtil2.debug(TAG, "rCode:" + rCode + " failed");
			}
		} else if (rCode == 27) {
			LogUtil2.debug(TAG, "rCode:" + rCode + " failed");
		} else if (rCode == 32) {
			LogUtil2.debug(TAG, "rCode:" + rCode + " failed");
		} else {
			LogUtil2.debug(TAG, "rCode:" + rCode + " failed");
		}

	}

	/**
	 * Restarts at page 1; loadMode 1 makes parseStoreResponse clear the old list before adding the
	 * new page.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMode = 1;
		pageNumber = "1";
		requestStoreList(userId, userMobile, cityCode, gpsX, gpsY, pageNumber,
				pageSize, osType);
	}

	/**
	 * Advances the page before sending; showError rolls it back if this request fails.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMode = 2;
		pageNumber = String.valueOf(NumberParser.toInt(pageNumber) + 1);
		requestStoreList(userId, userMobile, cityCode, gpsX, gpsY, pageNumber,
				pageSize, osType);

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {
	}

	boolean scrolledToEnd = false;

	/**
	 * Marks the list as scrolled to the end once the last item is visible and the list is not
	 * empty.
	 */
	public void onScroll(AbsListView arg0, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 判断是否滚到最底部
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			scrolledToEnd = true;
		}
	}

	int scrollState = -1;

	/**
	 * Copies only the three standard AbsListView states: 0 idle, 1 touch scroll, 2 fling.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == 0) {
			this.scrollState = 0;
		} else if (scrollState == 1) {
			this.scrollState = 1;
		} else if (scrollState == 2) {
			this.scrollState = 2;
		}
	}

	@Override
	public void setGDErrorCode(String gdErrorCode) {
		dismissProgress();
		errorLayout.setVisibility(View.VISIBLE);
		errorInfoText.setText(getString(R.string.error_unknow));
	}

	@Override
	public void setGDLocation( JSONObject locationObj) {
		LogUtil.info("dev", " -------重新定位---成功！");
		LogUtil.info("dev", " -------请求附近加油站列表！");
		try {
			String lat = locationObj.getString("latitude");
			String lng = locationObj.getString("longitude");
			requestStoreList(userId, userMobile, cityCode, lng, lat,
					pageNumber, pageSize, osType);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
