/*
 * Shows a pull-to-refresh list of service shops near the user for the plan and item passed in the
 * intent extras, paging through a server query twenty rows at a time. On create it either fills
 * the list from a database cache less than ten minutes old or sends the first request through
 * GetServiceShopAction. Each response is parsed into mServiceShopData, merged according to
 * loadType, written back to the cache in full, and then handed to mHandler, whose message code is
 * that same loadType and which binds or refreshes the adapter. Error callbacks show an in-page
 * error panel with a retry link when nothing is listed, or just a toast when rows are already
 * shown.
 */
package com.pingan.carowner.activity;

import com.pingan.carowner.lib.ui.CustomProgressDialog;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.adapter.CarNearShopAdapter;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.db.DBManager;
import com.pingan.carowner.entity.Code;
import com.pingan.carowner.entity.ServiceShop;
import com.pingan.carowner.entity.Shop;
import com.pingan.carowner.http.action.GetServiceShopAction;
import com.pingan.carowner.http.action.GetServiceShopAction.GetServiceShopInfoListener;
import com.pingan.carowner.http.action.listener.HttpErrorListener;
import com.pingan.carowner.http.action.listener.NetErrorListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener.ErrorCode;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.util.DomXMLReader;
import com.pingan.carowner.util.GaoDeLocation;
import com.pingan.carowner.util.GaoDeLocation.GetGDLocationListener;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase.Mode;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车服务--服务网点
 */

public class CarServiceShopNearActivity extends BaseActivity implements OnScrollListener, OnClickListener,
		GetServiceShopInfoListener, OnErrorCodeListener, UnknowErrorListener, HttpErrorListener, NetErrorListener,
		GetGDLocationListener, OnRefreshListener2<ListView> {

	LinearLayout bg_relative;
	/**
	 * The field initializer runs when the activity object is built, so mContext is this activity
	 * itself and can be used to create dialogs and adapters.
	 */
	private Context mContext = CarServiceShopNearActivity.this;
	private GetServiceShopAction action;
	private CustomProgressDialog progressDialog;

	private PullToRefreshListView mPullList;
	private CarNearShopAdapter mAdapter;
	private List<ServiceShop> mServiceShopData; // 全体数据
	private List<ServiceShop> mAddServiceShopData; // 临时数据，暂时保存刷新后的云端数据
	List<Shop> mDBShopData; // 临时数据，暂时保存数据库Data
	/**
	 * Filled in onCreate: the user id and token from Preferences, planID and ItemID from the
	 * extras, and the coordinates from saved location preferences.
	 */
	private String aopsID = "";
	private String access_token = "";
	private String planID = "";
	private String ItemID = "";
	private String longgitude = "";
	private String latitude = "";
	/**
	 * Index of the last page merged into mServiceShopData, kept as a decimal string because the
	 * request takes strings; reset to "0" on pull-down and advanced only after a pull-up page is
	 * parsed.
	 */
	private String pageIndex = "0";
	private final String pageSize = "20";
	private final String osType = "2";

	private LinearLayout errorLayout;
	private TextView txtErrorInfo;
	private TextView txtRefresh;

	private long start_time;
	private long end_time;
	// 缓存过期时间,10分钟
	private final static long timeOffset = 10 * 60 * 1000;

	int loadType = 0; // 0-首次加载 1-下拉刷新 2-上拉加载更多 3-从缓存显示
	/**
	 * Last scroll state reported by onScrollStateChanged; stays -1 until the first change.
	 */
	int scroll_State = -1;

	/**
	 * True while a relocation started by doRelocation is running, so a second call does not start
	 * another; both location callbacks clear it.
	 */
	private boolean isLocation;
	private TextView tv_title;

	/**
	 * The listeners must be attached to action before any request is sent, and initData must run
	 * before hasCache, because copyToServiceShop writes into the list that initData creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carserviceshops);

		action = new GetServiceShopAction(mContext);
		action.setErrorCodeListener(this);
		action.setHttpErrorListener(this);
		action.setUnknowErrorListener(this);
		action.setServiceShopInfoListener(this);
		aopsID = Preferences.getInstance(this).getUid();
		access_token = Preferences.getInstance(this).getToken();
		Bundle bundle = getIntent().getExtras();
		// Without extras, planID and ItemID stay empty strings; with extras, a missing key makes
		// them null, which sqlLiteral later turns into SQL null.
		if (bundle != null) {
			planID = bundle.getString("planID");
			ItemID = bundle.getString("ItemID");
		}
		initData();
		initView();
		// These defaults are used only when no location has been saved in preferences.
		longgitude = Preferences.getPrefString(getApplicationContext(), Constants.LOCATION_LONGITUDE, "114.090034");
		latitude = Preferences.getPrefString(getApplicationContext(), Constants.LOCATION_LATITUDE, "22.563258");

		// 有未过期的缓存时直接显示缓存中的服务网点，否则从服务器加载
		if (hasCache(planID, ItemID)) {
			// Message 3 lets the handler bind the cached rows already copied into
			// mServiceShopData; no request is sent, so pageIndex stays "0" even if the cache holds
			// several pages.
			loadType = 3;
			Message msg = mHandler.obtainMessage(loadType);
			mHandler.sendMessage(msg);
		} else {
			loadType = 0;
			loadNearServiceShop(aopsID, access_token, planID, ItemID, longgitude, latitude, pageIndex, pageSize, osType);
		}
	}

	/**
	 * The lists are created here, and later code clears and refills mServiceShopData instead of
	 * replacing it, so any adapter built over it keeps pointing at the same list.
	 */
	private void initData() {
		mServiceShopData = new ArrayList<ServiceShop>();
		mAddServiceShopData = new ArrayList<ServiceShop>();
		mDBShopData = new ArrayList<Shop>();

		isLocation = false;
	}

	/**
	 * Mode.BOTH enables pull-down refresh and pull-up load-more, which arrive at
	 * onPullDownToRefresh and onPullUpToRefresh through the listener set here.
	 */
	private void initView() {
		errorLayout = (LinearLayout) this.findViewById(R.id.errorLayout);
		txtErrorInfo = (TextView) this.findViewById(R.id.txtErrorInfo);
		txtRefresh = (TextView) this.findViewById(R.id.txtRefresh);
		txtRefresh.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("服务网点");
		mPullList = (PullToRefreshListView) this.findViewById(R.id.listview);
		mPullList.setOnRefreshListener(this);
		mPullList.setMode(Mode.BOTH);
		mPullList.setOnScrollListener(this);

	}

	/**
	 * Any exception thrown while dismissing is swallowed, so the response and error callbacks
	 * carry on to finish the refresh and show their messages.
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
	 * The dialog is created once and reused; the second check re-shows an existing dialog that was
	 * dismissed. It is cancelable, so the user can close it while the request keeps running.
	 */
	private void showProgress() {

		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(mContext);
			progressDialog.setTitle(R.string.dialog_defalut_title);

			progressDialog.setCancelable(true);
			progressDialog.show();
		}
		if (null != progressDialog && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Sends a page request unless action reports one already running, in which case the call does
	 * nothing and shows no progress; the result arrives later in onGetServiceShopInfoResponse or
	 * in one of the error callbacks.
	 */
	private void loadNearServiceShop(String aopsID, String access_token, String planID, String ItemID, String longitude,
			String latitude, String pageIndex, String pageSize, String osType) {
		if (!action.GetActionDoing()) {
			showProgress();
			action.doGetServiceShopList(aopsID, access_token, planID, ItemID, longitude, latitude, pageIndex, pageSize,
					osType);
		}
	}

	/**
	 * Coordinates from a fresh location fix are used for this one request only; longgitude and
	 * latitude keep their old values, so later pulls still send the saved ones. A missing key
	 * throws and is logged, and no request is sent.
	 */
	@Override
	public void setGDLocation(JSONObject JSON) {
		isLocation = false;
		LogUtil.i("sun", " -------重新定位---成功！");
		LogUtil.i("sun", " -------请求附近加油站列表！");
		String lat;
		try {
			lat = JSON.getString("latitude");
			String lng = JSON.getString("longitude");
			loadNearServiceShop(aopsID, access_token, planID, ItemID, lng, lat, pageIndex, pageSize, osType);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A failed location fix shows the error panel with the generic unknown-error text and lets
	 * doRelocation try again.
	 */
	@Override
	public void setGDErrorCode(String errorinfo) {
		dismissProgress();
		errorLayout.setVisibility(View.VISIBLE);
		txtErrorInfo.setText(getString(R.string.error_unknow));
		isLocation = false;
	}

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there.
	 * msg.what is the loadType of the finished load: 0 and 3 create a new adapter over
	 * mServiceShopData, while 1 and 2 reuse mAdapter, which must therefore already have been
	 * created by a 0 or 3 message.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				dismissProgress();
				mPullList.onRefreshComplete(); // 取消刷新Listitem提示框
				mAdapter = new CarNearShopAdapter(mContext, mServiceShopData);
				mPullList.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				loadType = 0;
				break;
			}

			case 1: {
				dismissProgress();
				mPullList.onRefreshComplete();
				mAdapter.setDatas(mServiceShopData);
				mAdapter.notifyDataSetChanged();
				loadType = 1;
				Toast.makeText(getApplicationContext(), getString(R.string.updatenearshop_success), 1000).show();
				break;
			}
			case 2: {
				dismissProgress();
				mPullList.onRefreshComplete();
				mAdapter.setDatas(mServiceShopData);
				mAdapter.notifyDataSetChanged();
				loadType = 2;
				break;
			}
			// Cached data comes with no pull gesture in progress, so there is no refresh to
			// complete here.
			case 3: {
				dismissProgress();
				mAdapter = new CarNearShopAdapter(mContext, mServiceShopData);
				mPullList.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				loadType = 3;
				break;
			}
			default:
				break;

			}
		}
	};

	/**
	 * Set by onScroll once the last row is on screen.
	 */
	boolean isLastRow = false;

	/**
	 * loadType and pageIndex are set before the guard in loadNearServiceShop, so they change even
	 * when a running request makes that call return; that request's response is then merged as a
	 * refresh.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		loadType = 1;
		pageIndex = "0";
		loadNearServiceShop(aopsID, access_token, planID, ItemID, longgitude, latitude, pageIndex, pageSize, osType);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载更多
		// A pull made while a request is running is ignored, and that request completes the refresh.
		if (action.GetActionDoing()) {
			return;
		}
		loadType = 2;
		// pageIndex is kept as a string and bumped numerically, for example "0" becomes "1". The
		// next page then asks for items 20 to 39 when pageSize is 20. pageIndex itself only
		// advances once that page has been parsed.
		loadNearServiceShop(aopsID, access_token, planID, ItemID, longgitude, latitude,
				String.valueOf(Integer.parseInt(pageIndex) + 1), pageSize, osType);
	}

	/**
	 * Posts the toast to the UI thread, so callers may run on any thread.
	 */
	public void showError(final String error) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Tools.showToast(CarServiceShopNearActivity.this, error);
			}
		});
	}

	/**
	 * A null response only dismisses the progress dialog. Any other response goes through the
	 * error checks and parsing, and the handler is then notified with the current loadType even if
	 * parsing failed.
	 */
	@Override
	public void onGetServiceShopInfoResponse(String Resultdata) {
		dismissProgress();
		String resultData = Resultdata;
		LogUtil.v("aaa", "back-->" + resultData);
		end_time = System.currentTimeMillis();
		HashMap<String, Object> timeMap = new HashMap<String, Object>();
		timeMap.put("time", (end_time - start_time) + "");

		if (resultData != null) {

			// These special strings are not JSON, so after the toast the JSONObject constructor
			// below throws, the list stays as it was, and the unchanged list is still re-cached
			// and re-shown.
			if (resultData.equals("timeout")) {
				showError(getString(R.string.net_error));
			}
			if (resultData.equals("ioerror")) {
				showError(getString(R.string.error_net));
			}
			if (resultData.equals("MalformedURLException")) {
				showError(getString(R.string.net_error));
			}
			if (resultData.equals("error")) {
				showError(getString(R.string.net_error));
			}

			JSONObject resultObj;
			try {
				resultObj = new JSONObject(resultData);

				// 状态码
				String error_Code = resultObj.optString("error_code");
				LogUtil.v("aaa", "backed-----" + error_Code);
				// A non-empty error_code is matched against the ids read from the error_code.xml
				// asset; the first match shows its message, and no match shows nothing. Parsing
				// then goes on, so a response with both an error code and a resultStr array still
				// fills the list.
				if (error_Code != null && (!error_Code.equals(""))) {
					String msg = MainApplication.getInstance().getResources().getString(R.string.error_unknow);
					InputStream inputStream = MainApplication.getInstance().getResources().getAssets()
							.open("error_code.xml");
					List<Code> listCode;
					try {
						listCode = DomXMLReader.readXML(inputStream);
					} finally {
						// The asset stream is closed even when readXML throws.
						inputStream.close();
					}
					for (int i = 0; i < listCode.size(); i++) {
						if (error_Code.equals(listCode.get(i).getId())) {
							String back_msg = listCode.get(i).getMsg();
							showError(back_msg);
							break;
						}
					}

				}

				// getJSONArray throws if resultStr is missing, which skips the merge through the
				// catch below.
				JSONArray array = resultObj.getJSONArray("resultStr");
				if (array != null) {
					LogUtil.i("sun", "array--lllll   -----  " + array.toString());
					// Each entry is parsed into this scratch list first; getString and getInt
					// throw on a missing key, and because addAll runs after the loop, one bad
					// entry drops the whole page while the shown list stays intact.
					mAddServiceShopData.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject shopJson = (JSONObject) array.get(i);
						if (shopJson != null) {
							ServiceShop shopEntity = new ServiceShop();
							shopEntity.setVendorNetName(shopJson.getString("vendorNetName"));
							shopEntity.setVendorNetID(shopJson.getString("vendorNetID"));
							shopEntity.setAddress(shopJson.getString("address"));
							shopEntity.setDistance(shopJson.getString("distance"));
							shopEntity.setLongitude(shopJson.getString("longitude"));
							shopEntity.setLatitude(shopJson.getString("latitude"));
							// usedNum arrives as a number and is stored as text, for example 7
							// becomes "7".
							shopEntity.setUsedNum(shopJson.getInt("usedNum") + "");
							shopEntity.setReceiveUserName(shopJson.getString("receiveUsername"));
							shopEntity.setReceiveTelephone(shopJson.getString("receiveTelephone"));
							shopEntity.setOwnerName(shopJson.getString("ownerName"));
							shopEntity.setOwnerTelephone(shopJson.getString("ownerTelephone"));
							shopEntity.setServiceContent(shopJson.getString("serviceContent"));
							shopEntity.setServicePlanName(shopJson.getString("servicePlanName"));
							shopEntity.setServiceDescription(shopJson.getString("serviceDescription"));
							shopEntity.setImgListUrl(shopJson.getString("imgListUrl"));
							shopEntity.setImgDetailUrl(shopJson.getString("imgDetailUrl"));
							mAddServiceShopData.add(shopEntity);
						}
					}

					// 加载类型: 下拉刷新=删除原有的数据，添加新数据
					if (loadType == 1) {
						mServiceShopData.clear();
					}
					// Example: with 20 rows shown, a pull-up page of 20 gives 40 rows and moves
					// pageIndex from "0" to "1"; a pull-down returning 20 leaves exactly 20; a
					// first load appends to the empty list.
					mServiceShopData.addAll(mAddServiceShopData);
					if (loadType == 2) {
						pageIndex = String.valueOf(Integer.parseInt(pageIndex) + 1);
					}
				}
				int addCount = mAddServiceShopData.size();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 获取到服务网点数据,添加到缓存中
			if (mServiceShopData.size() > 0) {
				// The cache is rewritten with the whole merged list, not just this page, so a
				// later start from the cache can show several pages at once.
				updateCacheInDB(mServiceShopData);
			}

			// Sent for every non-null response, failed ones included, so the handler always
			// completes the pull gesture.
			Message msg = mHandler.obtainMessage(loadType);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 拷贝mDBShopData的数据到mServiceShopData
	 */
	private void copyToServiceShop() {
		// A null or empty cache list leaves mServiceShopData untouched; otherwise it is cleared
		// and refilled field by field.
		if (mDBShopData == null || mDBShopData.size() <= 0)
			return;

		if (mServiceShopData != null && mServiceShopData.size() > 0) {
			mServiceShopData.clear();
		}

		for (int i = 0; i < mDBShopData.size(); i++) {
			ServiceShop tmpData = new ServiceShop();

			tmpData.setAddress(mDBShopData.get(i).getAddress());
			tmpData.setDistance(mDBShopData.get(i).getDistance());
			tmpData.setImgDetailUrl(mDBShopData.get(i).getImgDetailUrl());
			tmpData.setImgListUrl(mDBShopData.get(i).getImgListUrl());
			tmpData.setLatitude(mDBShopData.get(i).getLatitude());
			tmpData.setLongitude(mDBShopData.get(i).getLongitude());
			tmpData.setOwnerName(mDBShopData.get(i).getOwnerName());
			tmpData.setOwnerTelephone(mDBShopData.get(i).getOwnerTelephone());
			tmpData.setReceiveTelephone(mDBShopData.get(i).getReceiveTelephone());
			tmpData.setReceiveUserName(mDBShopData.get(i).getReceiveUserName());
			tmpData.setServiceContent(mDBShopData.get(i).getServiceContent());
			tmpData.setServiceDescription(mDBShopData.get(i).getServiceDescription());
			tmpData.setServicePlanName(mDBShopData.get(i).getServicePlanName());
			tmpData.setUsedNum(mDBShopData.get(i).getUsedNum());
			tmpData.setVendorNetID(mDBShopData.get(i).getVendorNetID());
			tmpData.setVendorNetName(mDBShopData.get(i).getVendorNetName());

			mServiceShopData.add(tmpData);
		}
	}

	/**
	 * 拷贝mServiceShopData的数据到mDBShopData
	 */
	private void copyToShop() {
		if (mServiceShopData == null || mServiceShopData.size() <= 0)
			return;

		if (mDBShopData != null && mDBShopData.size() > 0) {
			mDBShopData.clear();
		}

		// Row ids start after the key returned by selectKey: with key 40 and three shops, the ids
		// are 41, 42 and 43.
		int key = DBManager.selectKey(this);

		for (int i = 0; i < mServiceShopData.size(); i++) {
			Shop tmpData = new Shop();
			tmpData.setTID(i + 1 + key); // 服务网点id
			tmpData.setAddress(mServiceShopData.get(i).getAddress());
			tmpData.setDistance(mServiceShopData.get(i).getDistance());
			tmpData.setImgDetailUrl(mServiceShopData.get(i).getImgDetailUrl());
			tmpData.setImgListUrl(mServiceShopData.get(i).getImgListUrl());
			tmpData.setLatitude(mServiceShopData.get(i).getLatitude());
			tmpData.setLongitude(mServiceShopData.get(i).getLongitude());
			tmpData.setOwnerName(mServiceShopData.get(i).getOwnerName());
			tmpData.setOwnerTelephone(mServiceShopData.get(i).getOwnerTelephone());
			tmpData.setReceiveTelephone(mServiceShopData.get(i).getReceiveTelephone());
			tmpData.setReceiveUserName(mServiceShopData.get(i).getReceiveUserName());
			tmpData.setServiceContent(mServiceShopData.get(i).getServiceContent());
			tmpData.setServiceDescription(mServiceShopData.get(i).getServiceDescription());
			tmpData.setServicePlanName(mServiceShopData.get(i).getServicePlanName());
			tmpData.setUsedNum(mServiceShopData.get(i).getUsedNum());
			tmpData.setVendorNetID(mServiceShopData.get(i).getVendorNetID());
			tmpData.setVendorNetName(mServiceShopData.get(i).getVendorNetName());
			// The user, plan and item fields are the ones hasCache filters on, and cometime
			// records when the row was written.
			tmpData.setAopsId(aopsID);
			tmpData.setPlanID(planID);
			tmpData.setItemID(ItemID);
			tmpData.setCometime(String.valueOf(System.currentTimeMillis()));

			mDBShopData.add(tmpData);
		}
	}

	/**
	 * 查询数据库中未过期的服务网点缓存，有则拷贝到mServiceShopData
	 */
	private boolean hasCache(String planID, String ItemID) {
		// The cache counts as fresh when the time from DBManager.selectTime is at most timeOffset
		// (600000 ms) old: a write nine minutes ago gives 540000 and is read back, while one
		// eleven minutes ago gives 660000 and is deleted.
		boolean result = false;
		// 缓存中的时间失效了,就删除原有数据
		if ((System.currentTimeMillis() - DBManager.selectTime(this)) > timeOffset) {
			DBManager.deleteServiceShop(planID, ItemID);
		} else {
			// Values are quoted through sqlLiteral; planID joins the filter only when it is
			// non-empty, so a page opened without a plan matches rows from any plan for that user
			// and item.
			String strWhere = "aopsId=" + sqlLiteral(aopsID) + " and ItemID=" + sqlLiteral(ItemID);
			if (planID != null && !planID.equals("")) {
				strWhere = strWhere + " and planID=" + sqlLiteral(planID);
			}
			// query replaces the list object, and a null or empty result is swapped for a new list
			// so copyToShop can later clear and fill it.
			mDBShopData = DBHelper.getDatabaseDAO().query(strWhere, Shop.class);
			if (mDBShopData != null && mDBShopData.size() > 0) {
				copyToServiceShop();
				result = true;
			} else {
				mDBShopData = new ArrayList<Shop>();
			}
		}
		return result;
	}

	/**
	 * sqlEscapeString wraps the value in single quotes and doubles any quote inside it; null
	 * becomes the bare word null, and in SQL a comparison against it matches no row.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? "null" : DatabaseUtils.sqlEscapeString(value);
	}

	/**
	 * 更新数据库缓存
	 */
	private void updateCacheInDB(List<ServiceShop> mData) {
		// Deleting first and then inserting the whole list keeps one copy of each shop per plan
		// and item. copyToShop reads mServiceShopData, which is the list the only caller passes
		// in.
		DBManager.deleteServiceShop(planID, ItemID);
		copyToShop();
		// 添加新数据库到缓存(数据库)
		for (int i = 0; i < mDBShopData.size(); i++) {
			DBManager.insertServiceShop(mDBShopData.get(i));
		}
	}

	/**
	 * The error callbacks share one rule: when nothing is listed, the error panel with its retry
	 * link is shown; otherwise a toast appears and the current rows stay visible. Each one also
	 * ends the pull gesture and the progress dialog.
	 */
	@Override
	public void onHttpErrorListener(int arg0) {
		LogUtil.i("HUAN", "showError-----------onHttpErrorListener");
		dismissProgress();
		mPullList.onRefreshComplete();
		if (mServiceShopData == null || mServiceShopData.size() == 0) {
			// 展示错误信息
			errorLayout.setVisibility(View.VISIBLE);
			txtErrorInfo.setText(getString(R.string.error_host));
		} else {
			MessageDialogUtil.dismissLoadingDialog();
			showError(getString(R.string.error_host));
		}
	}

	/**
	 * Here the panel shows the host-error text, while the toast uses the unknown-error text.
	 */
	@Override
	public void onUnknowErrorListener(int arg0) {
		LogUtil.i("HUAN", "showError-----------onUnknowErrorListener");
		dismissProgress();
		mPullList.onRefreshComplete();
		if (mServiceShopData == null || mServiceShopData.size() == 0) {
			// 展示错误信息
			errorLayout.setVisibility(View.VISIBLE);
			txtErrorInfo.setText(getString(R.string.error_host));
		} else {
			MessageDialogUtil.dismissLoadingDialog();
			showError(getString(R.string.error_unknow));
		}
	}

	@Override
	public void onErrorCodeListener(ErrorCode arg0) {
		Log.e("HUAN", "onErrorCodeListener");
		dismissProgress();
		mPullList.onRefreshComplete();
		if (mServiceShopData == null || mServiceShopData.size() == 0) {
			// 展示错误信息
			errorLayout.setVisibility(View.VISIBLE);
			txtErrorInfo.setText(getString(R.string.error_host));
		} else {
			MessageDialogUtil.dismissLoadingDialog();
			showError(getString(R.string.net_error));
		}
	}

	/**
	 * Shows a loading dialog for server loads (loadType 0 to 2) but not after a cached start, and
	 * starts relocation only when none is running; setGDLocation or setGDErrorCode reports back.
	 */
	private void doRelocation() {
		if (!Tools.isNetworkAvailable(mContext)) {
			this.showError(getString(R.string.net_error));
		} else {
			if (loadType == 0 || loadType == 1 || loadType == 2)
				MessageDialogUtil.showLoadingDialog(mContext, null, false);
			if (!isLocation) {
				isLocation = true;
				GaoDeLocation.doReLocation(getApplicationContext(), this);
			}

		}
	}

	@Override
	public void onClick(View view) {
		case_id: switch (view.getId()) {
		case R.id.txtRefresh:
			// A retry reuses the current pageIndex, so it asks again for the page that was last
			// loaded.
			errorLayout.setVisibility(View.GONE);
			loadNearServiceShop(aopsID, access_token, planID, ItemID, longgitude, latitude, pageIndex, pageSize,
					osType);
			break case_id;
		default:
			break;
		}
	}

	/**
	 * isLastRow becomes true when the last visible row is the last item: for example, first 15
	 * plus 5 visible equals a total of 20. An empty list never sets it.
	 */
	@Override
	public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		int l_last_index = firstVisibleItem + visibleItemCount - 1;

		if ((((firstVisibleItem + visibleItemCount) == totalItemCount) && (totalItemCount > 0))) {
			isLastRow = true;
		}
	}

	/**
	 * Any other state value leaves scroll_State unchanged.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			scroll_State = OnScrollListener.SCROLL_STATE_IDLE;
		} else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			scroll_State = OnScrollListener.SCROLL_STATE_FLING;
		} else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			scroll_State = OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
		}
	}

	/**
	 * A network failure gets the same panel-or-toast handling as the other error callbacks.
	 */
	@Override
	public void onNetAvariableListener() {
		dismissProgress();
		mPullList.onRefreshComplete();
		if (mServiceShopData == null || mServiceShopData.size() == 0) {
			// 展示错误信息
			errorLayout.setVisibility(View.VISIBLE);
			txtErrorInfo.setText(getString(R.string.error_host));
		} else {
			MessageDialogUtil.dismissLoadingDialog();
			showError(getString(R.string.net_error));
		}
	}

}
