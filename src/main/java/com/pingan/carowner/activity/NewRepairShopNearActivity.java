/*
 * Lists partner repair shops near the user, with pull-down refresh and pull-up loading. onCreate
 * starts LocationHelper with this activity as callback behind a loading dialog and arms a 5-second
 * timeout. setGDLocation stores the coordinates and district code, then calls requestList, which
 * picks a city code and sends a NearListCallback. parseList turns a reply into beans with their
 * straight-line distance from the location, replaces or extends repairShops according to listType,
 * and refreshList redraws the list on the UI thread. onRequestError, the timeout and the retry
 * view switch between the list and the error layout.
 */
package com.pingan.carowner.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.pingan.carowner.R;
import com.pingan.carowner.adapter.RepairShopAdapter;
import com.pingan.carowner.autoclaim.util.CaseIdProvider;
import com.pingan.carowner.entity.RepairShopGpsBean;
import com.pingan.carowner.entity.RepairShopListBean;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.CustomProgressDialog;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.LocationHelper;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.net.core.listener.ErrorListener.ErrorInfo;
import com.pingan.carowner.request.CityCodeUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 合作修理厂列表
 */
public class NewRepairShopNearActivity extends BaseActivity{
	LinearLayout errorLayout;
	private TextView errorInfoView;
    TextView refreshView;
	private TextView titleView;
	
	
	PullToRefreshListView listView;
	RepairShopAdapter shopAdapter;
	ArrayList<RepairShopListBean> repairShops = new ArrayList<RepairShopListBean>();
	private ArrayList<RepairShopGpsBean> gpsShops = new ArrayList<RepairShopGpsBean>();
	int pageIndex = 0;
	private int pageSize = 0;

	boolean locationReady = false;

	/**
	 * "1" (first load and pull-down) makes parseList clear the list before adding; "2" (pull-up)
	 * appends. It is also sent as the request type.
	 */
	String listType = "1";
	private CustomProgressDialog progressDialog;

	private String districtCode;
	CustomProgressDialog loadingDialog;
	private String locality;
	private String city;
	String cityCode;

	LatLng location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_repairshops_new);
		initViews();
		initLocation();
		scheduleTimeout();
	}

	private void initViews() {
		errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
		errorInfoView = (TextView) findViewById(R.id.txtErrorInfo);
		refreshView = (TextView) findViewById(R.id.txtRefresh);
		refreshView.setOnClickListener(retryClickListener);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("合作修理厂");

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(refreshListener);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnScrollListener(scrollListener);

		shopAdapter = new RepairShopAdapter(this, repairShops);
		listView.setAdapter(shopAdapter);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.no_more_data_footer, null);
	}

	void onRequestError(ErrorInfo info) {
		dismissDialog();
		listView.onRefreshComplete();
		// With no rows yet, the error layout shows the message; with rows, the list stays and the
		// message appears as a toast.
		if (repairShops == null || repairShops.size() == 0) {
			showError(info.message);
		} else {
			MessageDialogUtil.dismissLoadingDialog();
			showToast(info.message);
		}
	}

	private void initLocation() {
		city = UserSession.getString(this, AppConfig.KEY_CITY_NAME, "北京");
		LogUtil.e("RepairShopListActivity", "xyz---首页城市为：" + city);
		
		loadingDialog = CustomProgressDialog.createDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		// Both fields refer to the same dialog, so dismissDialog closes the one shown here.
		progressDialog = loadingDialog;
		loadingDialog.show();
		LocationHelper helper = LocationHelper.getInstance(this);
		helper.reset();
		// The cast requires this activity to be a LocationHelper.LocationCallback; results come
		// back through setGDLocation.
		helper.setCallback((LocationHelper.LocationCallback) this);
		helper.start();
	}

	private View.OnClickListener retryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			errorLayout.setVisibility(View.GONE);
			// Until a location has arrived, retry restarts location and the timeout. After that,
			// it only requests the list again with the current listType.
			if (!locationReady) {
				initLocation();
				scheduleTimeout();
				return;
			}
			loadingDialog.show();
			requestList();
		}
	};

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			listType = "1";
			pageIndex = 0;
			requestList();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			listType = "2";
			requestList();
		}
	};

	final void requestList() {
		// The city code falls back in order: the code for the saved city name (default 北京), then
		// the district code from location, then the saved city code (default "110000") passed
		// through toCityCode.
		cityCode = CityCodeUtil.getCodeByName(this, UserSession.getString(this, AppConfig.KEY_CITY_NAME, "北京"));
		if(TextUtils.isEmpty(cityCode)){
			cityCode = districtCode;
		}
		if(TextUtils.isEmpty(cityCode)){
			cityCode = CaseIdProvider.toCityCode(UserSession.getString(this, AppConfig.KEY_CITY_CODE, "110000"));
		}
		String type = listType;
		// parseList treats a reply with fewer than 10 shops as the last page.
		NearListCallback callback = new NearListCallback(this, this, cityCode,
				longitude, latitude, type, "10");
		RequestManager.getInstance().execute(this, callback);
	}

	private void refreshList() {
		// Runs on the UI thread whichever thread calls it, because it touches views.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (shopAdapter != null) {
					shopAdapter.notifyDataSetChanged();
				}
				dismissDialog();
				listView.onRefreshComplete();
				listView.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
			}
		});
	}

	String latitude, longitude;

	private void scheduleTimeout() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// A location that arrived within the 5000 ms makes this a no-op. Each retry before
				// a location arrives schedules another check.
				if (locationReady) {
					return;
				}
				dismissDialog();
				errorLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				showToast(getString(R.string.timeout_info));
			}
		}, 5000);
	}

	View footerView;

	/**
	 * Any exception stops the loop but keeps the beans built so far. For example, an empty lat on
	 * row 2 throws in Double.valueOf and leaves rows 0 and 1. The distance is
	 * calculateLineDistance from the user's location, cut to a whole number.
	 */
	final void parseList(String json) {
		
		ArrayList<RepairShopListBean> data = new ArrayList<RepairShopListBean>();
		
		try {
			JSONObject response = new JSONObject(json);
			JSONArray list = response.getJSONArray("garageList");
			for(int i = 0;i < list.length();i++){
				RepairShopListBean bean = new RepairShopListBean();
				JSONObject shop = list.getJSONObject(i);
				bean.garage_id = shop.optString("garageCode");
				bean.image_url = shop.optString("attachmentUrl");
				bean.title =  shop.optString("garageName");
				bean.is_pa_verified = "1".equalsIgnoreCase(shop.optString("isVerified"));
				bean.service_items = shop.optString("serviceItems");
				bean.address = shop.optString("garageAddress");
				bean.lng = shop.optString("lng");
				bean.lat = shop.optString("lat");
				LatLng start = new LatLng(Double.valueOf(bean.lat),Double.valueOf(bean.lng));
				bean.distance = Integer.toString(
						(int) AMapUtils.calculateLineDistance(location, start));
				data.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A short page adds the no-more-data footer and turns off pull-up loading; a full page
		// removes the footer and turns pull-up loading back on.
		listView.getRefreshableView().removeFooterView(footerView);
		if (data != null && data.size() < 10) {
			TextView tv = new TextView(this);
			tv.setText("没有更多数据");
			listView.getRefreshableView().addFooterView(footerView);
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		// With 10 old rows and 7 new ones, a pull-down ("1") leaves 7 rows and a pull-up ("2")
		// leaves 17.
		if ("1".equals(listType) && repairShops != null) {
			repairShops.clear();
		}
		repairShops.addAll(data);
		refreshList();
		return;
	}

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		// Remembers the row count at the last auto-refresh, so the same count does not trigger a
		// second refresh.
		private int autoRefreshCount = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(final AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// When every row fits on screen and the row count differs from the last such refresh,
			// a refresh starts and 20 ms later the last row is selected.
			if (visibleItemCount == totalItemCount && totalItemCount != 0
					&& totalItemCount != autoRefreshCount) {
				autoRefreshCount = totalItemCount;
				if (!listView.isRefreshing()) {
					listView.setRefreshing(true);
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						view.setSelection(view.getAdapter().getCount() - 1);
					}
				}, 20);
			}
		}
	};

	@Override
	public void setGDLocation(final JSONObject json) {
		locationReady = true;
		districtCode = CaseIdProvider.toCityCode(json.optString("district_code"));
		latitude = json.optString("latitude");
		longitude = json.optString("longitude");
		locality = json.optString("locality");
		
		location = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
		loadingDialog.dismiss();
		requestList();
	}

	@Override
	public void setGDErrorCode(String code) {
	}
	
	private void showError(String err) {
		dismissDialog();
		errorLayout.setVisibility(View.VISIBLE);
		errorInfoView.setText(err);
	}

	private void dismissDialog() {
		// Any exception from dismissing is swallowed so callers carry on.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {

		}
	}

	public void showToast(final String msg) {
		NewRepairShopNearActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skips the toast and dismissal once the activity is finishing.
				if (!NewRepairShopNearActivity.this.isFinishing()) {
					Toast.makeText(NewRepairShopNearActivity.this, msg, Toast.LENGTH_SHORT).show();
					dismissDialog();
				}
			}
		});
	}
}
