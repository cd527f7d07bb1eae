/*
 * Shows the user's unused free service coupons in a pull-to-refresh list, loaded either from a
 * local DB row keyed by the user id plus "N" or from the server through FreeCouponAction. onCreate
 * wires the action's listeners, and init then checks the network and calls getNotUseOfferList.
 * That method parses a cached JSON array less than 30 minutes old on a worker thread, or else
 * requests the list and starts a 10-second timeout message. The breturn flag is shared by the
 * response callback and that timeout, so whichever arrives first takes effect and the later one is
 * ignored. Server responses refill mOfferList, redraw through updateUI and then insert, update or
 * delete the cache row.
 */
package com.pingan.carowner.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.OfferResult;
import com.pingan.carowner.http.action.FreeCouponAction;
import com.pingan.carowner.http.action.FreeCouponAction.GetNotUseOfferlstListener;
import com.pingan.carowner.http.action.listener.HttpErrorListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener.ErrorCode;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.ErrorCodeUtils;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase.Mode;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeCouponActivity extends BaseUserActivity implements
		GetNotUseOfferlstListener, ErrorCodeUtils.ErrorCodeListener,
		OnScrollListener, OnClickListener, OnErrorCodeListener,
		UnknowErrorListener, HttpErrorListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView mListView;
	private LinearLayout errorLayout;
	private TextView txtErrorInfo, txtRefresh;
	FreeCouponAction freeCouponAction;
	private TextView tv_rightmenu, tv_title;
	private String from;
	/**
	 * Set in onCreate when the "from" extra equals "msg"; while true, getNotUseOfferList skips the
	 * cache and always asks the server.
	 */
	private Boolean bmsgfrom = false;
	/**
	 * Becomes true once a response or the timeout has been handled, and is reset to false each
	 * time a new request starts.
	 */
	private Boolean breturn = false;

	LinearLayout layoutcouponlst;
	TextView text_none_coupon;

	NumberFormat format = NumberFormat.getPercentInstance();

	private OfferinfoListAdapter mAdapter;
	private Context ctx;

	/**
	 * The single list behind the adapter, cleared and refilled in place by refresh (on a worker
	 * thread) and by onGetNotUseOfferlstListener.
	 */
	private List<OfferInfo> mOfferList = new ArrayList<OfferInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_freecoupon);
		ctx = this;
		from = this.getIntent().getStringExtra("from");
		if (from != null && from.equals("msg")) {
			bmsgfrom = true;
		}
		// initAction must run before init, because init may call getNotUseOfferList, which uses
		// freeCouponAction.
		initAction();
		init();
	}

	private void getNotUseOfferList() {
		// This is the same key that onGetNotUseOfferlstListener writes, so a read here finds the
		// row saved by the last successful response.
		String where = "offerId='" + Preferences.getInstance(ctx).getUid()
				+ "N'";
		final List<OfferResult> lst = DBHelper.getDatabaseDAO().query(where,
				OfferResult.class);
		long time = 0;
		boolean bexpired = false;
		if (lst != null && lst.size() > 0) {
			// Only the first matching row is read; querytime holds epoch milliseconds stored as a
			// String.
			time = Long.parseLong(lst.get(0).getQuerytime());
		}
		long now = System.currentTimeMillis();
		// cached list is valid for 30 minutes
		if (now - time >= 30 * 60 * 1000 || now - time <= 0) {
			// Example: a row saved 45 minutes ago gives 2,700,000 ms, which is at least 1,800,000,
			// so it is expired. A querytime later than now also counts as expired, and with no row
			// time stays 0, so that case is expired too.
			bexpired = true;
		}

		if (lst != null && lst.size() > 0 && !bexpired && !bmsgfrom) {
			// Parsing runs off the main thread; refresh then posts 10086 so updateUI runs back on
			// the handler's thread.
			new Thread() {
				public void run() {
					refresh(lst.get(0).getOfferJason());
				};
			}.start();
		} else {
			freeCouponAction.getNotUseOfferlst();
			showProgress();
			breturn = false;
			// The message code and the delay happen to share the value 10000; if no response has
			// set breturn by then, the handler shows the failure text.
			handler.sendEmptyMessageDelayed(10000, 10000);
		}
	}

	/**
	 * Returns true only when both Tools and DeviceInfoUtil report a network. Otherwise it shows a
	 * dialog whose right button opens the system settings, and it returns false so init loads
	 * nothing.
	 */
	public boolean showSetNetwork() {
		boolean bwork = false;
		if (Tools.isNetworkAvailable(FreeCouponActivity.this)
				&& DeviceInfoUtil.isNetAvailble(FreeCouponActivity.this)) {
			MessageDialogUtil.dismissAlertDialog();
			bwork = true;
		} else {
			MessageDialogUtil.showAlertDialog(FreeCouponActivity.this,
					getString(R.string.dialog_defalut_title),
					"网络不可用，请检查手机网络设置", "取消", "设置网络");
			MessageDialogUtil
					.setRightListener(new MessageDialogUtil.OnRightListener() {

						@Override
						public void onClick() {
							Intent intent = new Intent();
							// On API 14 and above the generic settings screen is opened; older
							// versions target the wireless settings activity by class name.
							if (Build.VERSION.SDK_INT >= 14) {
								intent = new Intent(Settings.ACTION_SETTINGS);
							} else {
								intent.setClassName(
										"com.android.settings",
										"com.android.settings.WirelessSettings");
							}
							startActivity(intent);
						}
					});
		}
		return bwork;
	}

	private void initAction() {
		freeCouponAction = new FreeCouponAction(ctx);
		freeCouponAction.setErrorCodeListener(this);
		freeCouponAction.setHttpErrorListener(this);
		freeCouponAction.setUnknowErrorListener(this);
		freeCouponAction.setGetNotUseOfferlstListener(this);
	}

	private void init() {

		mListView = (PullToRefreshListView) findViewById(R.id.free_coupon_list);

		mListView.setOnRefreshListener(this);
		// Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
		mListView.setMode(Mode.PULL_FROM_START);
		mListView.setOnScrollListener(this);

		errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
		txtErrorInfo = (TextView) findViewById(R.id.txtErrorInfo);
		txtRefresh = (TextView) findViewById(R.id.txtRefresh);
		txtRefresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				errorLayout.setVisibility(View.GONE);
				// Any pending timeout is removed before the new one is queued, so only one 10000
				// message is ever waiting.
				handler.removeMessages(10000);
				freeCouponAction.getNotUseOfferlst();
				showProgress();
				breturn = false; 
				handler.sendEmptyMessageDelayed(10000, 10000);
			}
		});
		tv_rightmenu = (TextView) this.findViewById(R.id.tv_photo);
		tv_rightmenu.setText("已使用");
		tv_rightmenu.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("免费服务券");
		layoutcouponlst = (LinearLayout) findViewById(R.id.layoutcouponlst);
		tv_rightmenu
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FreeCouponActivity.this,
								UserdCouponListActivity.class);
						startActivity(intent);
					}
				});
		// With no network nothing is requested here; a pull-down later starts the load.
		if (showSetNetwork()) {
			getNotUseOfferList();
		}
	}

	/**
	 * Message codes: 10086 redraws from mOfferList, 10000 is the request timeout, and anything else
	 * just completes the pull-to-refresh.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10086:
				updateUI();
				break;
			// Codes 0 and 1 do nothing.
			case 0:

				break;
			case 1:

				break;
			case 10000:// 列表10秒钟没反应
				// When the response has already set breturn, the timeout changes nothing on
				// screen.
				if (!breturn) {
					breturn = true;
					mListView.onRefreshComplete();
					dismissProgress();
					errorLayout.setVisibility(View.VISIBLE);
					txtErrorInfo.setText("获取列表失败，请刷新重试");
				}
				break;
			default:
				// This branch also receives the 2 that onPullDownToRefresh sends when offline,
				// which stops the pull-down animation.
				mListView.onRefreshComplete();
				break;

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * None of the three error callbacks sets breturn, so a pending 10000 timeout can still fire
	 * afterwards and replace the message with its own text.
	 */
	@Override
	public void onHttpErrorListener(int connectionId) {
		mListView.onRefreshComplete();
		LogUtil.i("HUAN", "showError-----------onUnknowErrorListener");
		dismissProgress();
		errorLayout.setVisibility(View.VISIBLE);
		txtErrorInfo.setText(getString(R.string.error_host));
	}

	@Override
	public void onUnknowErrorListener(int connectionId) {
		mListView.onRefreshComplete();
		LogUtil.i("HUAN", "showError-----------onUnknowErrorListener");
		dismissProgress();
		errorLayout.setVisibility(View.VISIBLE);
		txtErrorInfo.setText(getString(R.string.error_unknow));
	}

	@Override
	public void onErrorCodeListener(ErrorCode errorCode) {
		mListView.onRefreshComplete();
		LogUtil.i("HUAN", "showError-----------onUnknowErrorListener");
		dismissProgress();
		errorLayout.setVisibility(View.VISIBLE);
		txtErrorInfo.setText(getString(R.string.net_error));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * mList is used only for getCount; getView reads the activity's mOfferList.
	 */
	public class OfferinfoListAdapter extends BaseAdapter {
		private List<OfferInfo> mList;
		private Context mContext;

		public OfferinfoListAdapter(Context context, List<OfferInfo> mList) {
			mContext = context;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are not exposed through getItem(). Click handling reads mOfferList directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * setBackground exists only from API 16, which is why NewApi lint is suppressed here.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not reused, so no state
			// carries over from other rows; lineView therefore only has to be made visible for
			// position 0.
			Holder holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.free_coupon_item, null);
			holder.lineView = convertView.findViewById(R.id.layoutview);
			holder.coupon_class = (ImageView) convertView.findViewById(R.id.img_coupon_class);
			holder.tv_coupon_service = (TextView) convertView.findViewById(R.id.tv_coupon_Name);
			// Rows are read from the activity's mOfferList rather than the adapter's mList. updateUI()
			// passes the same list, so the two stay identical.
			String serviceText = mOfferList.get(position).serviceItemName +
					mOfferList.get(position).equitiesTimes + "张";
			holder.tv_coupon_service.setText(serviceText);
			// 1000000000 and 1000000001 share the same icon, and any id not listed falls back to
			// the drawable used for 1000000002.
			if(mOfferList.get(position).serviceItemId.equals("1000000000"))
			{
				holder.coupon_class.setBackground(getResources().getDrawable(R.drawable.instead_drive));
			}else if(mOfferList.get(position).serviceItemId.equals("1000000001"))
			{
				holder.coupon_class.setBackground(getResources().getDrawable(R.drawable.instead_drive));
			}else if(mOfferList.get(position).serviceItemId.equals("1000000102"))
			{
				holder.coupon_class.setBackground(getResources().getDrawable(R.drawable.parking_airport));
			}else if(mOfferList.get(position).serviceItemId.equals("1000000101"))
			{
				holder.coupon_class.setBackground(getResources().getDrawable(R.drawable.scratch_car));
			}else if(mOfferList.get(position).serviceItemId.equals("1000000103"))
			{
				holder.coupon_class.setBackground(getResources().getDrawable(R.drawable.free_verification));
			}else if(mOfferList.get(position).serviceItemId.equals("1000000002"))
			{
				holder.coupon_class.setBackground(getResources().getDrawable(R.drawable.wash_car));
			}else
			{
				holder.coupon_class.setBackground(getResources().getDrawable(R.drawable.wash_car));
			}
			if(position == 0)
			{
				holder.lineView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class Holder {
			TextView tv_coupon_service;
			ImageView coupon_class;
			TextView tv_coupon_value;
			ImageView code_img;
			TextView tv_verify_code;
			TextView tv_limitdate,tv_limitText;
			View lineView;
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void setRightData(Object data, int urlId, int connectionId) {
		 
	}

	@Override
	public void setErrorCode(int state, Object data, int urlId, int connectionId) {

	}

	/**
	 * One element of the server's JSON array, with each field copied as a string from the key of
	 * the same name.
	 */
	public class OfferInfo {
		public String serviceItemId;
		public String serviceItemName;
		public String equitiesTimes;
	}

	/**
	 * Must run on the main thread: it is called from the handler's 10086 case and from the
	 * response callback. An empty list shows errorLayout with a notice. Each call builds a new
	 * adapter over the same mOfferList and registers the item listener again.
	 */
	public void updateUI() {
		dismissProgress();
		if (mOfferList != null && mOfferList.size() == 0) {
			layoutcouponlst.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			txtErrorInfo.setText("您暂时未获得免费服务");
		} else {
			layoutcouponlst.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
		mAdapter = new OfferinfoListAdapter(FreeCouponActivity.this, mOfferList);
		mListView.setAdapter(mAdapter);
		mListView.setClickable(true);

		mListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(FreeCouponActivity.this,
						FreeServiceListActivity.class);
				// the pull-to-refresh header occupies position 0
				int clickPosition = position-1;
				// Example: tapping the first coupon gives position 1, so it reads index 0. Extras
				// are added under serviceId, serviceName and serviceNum only for fields that are
				// not null.
				if(mOfferList != null && mOfferList.get(clickPosition).serviceItemId != null){
					intent.putExtra("serviceId", mOfferList.get(clickPosition).serviceItemId);
				}
				if(mOfferList.get(clickPosition).serviceItemName != null){
					intent.putExtra("serviceName", mOfferList.get(clickPosition).serviceItemName);
				}
				if(mOfferList.get(clickPosition).equitiesTimes != null){
					intent.putExtra("serviceNum", mOfferList.get(clickPosition).equitiesTimes);
				}
		        startActivity(intent);
			}
		});
	}

	@Override
	public void onGetNotUseOfferlstListener(String resultString) {
		// The refresh animation stops for every response, even one that arrives after the timeout.
		mListView.onRefreshComplete();
		// Pull-down refresh resets breturn. A response that arrives while breturn is
		// already true only ends the refresh animation and leaves the list and cache untouched.
		if (!breturn) {
			breturn = true;
			dismissProgress();
			// The list is emptied before parsing, so a failed parse never leaves old rows mixed
			// with new ones.
			mOfferList.clear();
			int resultlen = 0;
			try {
				JSONArray arrayJson = new JSONArray(resultString);
				// The length is taken before parsing the items. If one item fails to parse, the
				// cache still sees a non-empty count, while mOfferList keeps only the items read
				// before the failure. If the whole string is not a JSON array, the count stays 0.
				resultlen = arrayJson.length();
				for (int i = 0; i < arrayJson.length(); i++) {
					JSONObject jsobject = arrayJson.getJSONObject(i);
					OfferInfo offerinfo = new OfferInfo();
					offerinfo.equitiesTimes = jsobject.getString("equitiesTimes");
					offerinfo.serviceItemName = jsobject.getString("serviceItemName");
					offerinfo.serviceItemId = jsobject.getString("serviceItemId");
					mOfferList.add(offerinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// If nothing could be counted, the error text is shown and the method returns
				// before updateUI runs and before the cache is touched.
				if (resultlen == 0) {
					layoutcouponlst.setVisibility(View.GONE);
					errorLayout.setVisibility(View.VISIBLE);
					txtErrorInfo.setText("获取列表失败，请刷新重试");
					return;
				}
			}
			updateUI();

			String where = "offerId='"
					+ Preferences.getInstance(ctx).getUid() + "N'";
			List<OfferResult> lst = DBHelper.getDatabaseDAO().query(where,
					OfferResult.class);
			// Example: the server returns "[]", so resultlen is 0, updateUI shows the no-coupon
			// notice and an existing row is deleted, so the next open fetches again. A non-empty
			// result updates the row's JSON and timestamp, which restarts its 30-minute window.
			if (lst != null && lst.size() > 0) {
				OfferResult offerResult = new OfferResult();
				offerResult.setOfferId(Preferences.getInstance(ctx).getUid()
						+ "N");
				offerResult.setIsuse("N");
				offerResult.setAopsId(Preferences.getInstance(ctx).getUid());
				offerResult.setOfferJason(resultString);
				offerResult.setQuerytime(String.valueOf(System
						.currentTimeMillis()));
				if (resultlen == 0) {
					DBHelper.getDatabaseDAO()
							.delete(offerResult, OfferResult.class);
				} else {
					DBHelper.getDatabaseDAO()
							.update(offerResult, OfferResult.class);
				}

			} else {
				// With no existing row, a new one is inserted only for a non-empty result, so
				// empty answers are never cached.
				if (resultlen != 0) {

					OfferResult offerResult = new OfferResult();
					offerResult.setOfferId(Preferences.getInstance(ctx)
							.getUid() + "N");
					offerResult.setIsuse("N");
					offerResult.setAopsId(Preferences.getInstance(ctx).getUid());
					offerResult.setOfferJason(resultString);
					offerResult.setQuerytime(String.valueOf(System
							.currentTimeMillis()));
					DBHelper.getDatabaseDAO().insert(
							offerResult, OfferResult.class);
				}
			}
		}

	}

	/**
	 * Posts the toast through runOnUiThread, so it can be called from any thread.
	 */
	public void showError(String error) {
		runOnUiThread(new Runnable() {
			public void run() {
				Tools.showToast(FreeCouponActivity.this,
						error);
			}
		});
	}

	/**
	 * Called on the worker thread started by getNotUseOfferList. A parse error keeps whatever
	 * items were read before it, and 10086 is sent in every case so the view is redrawn on the
	 * handler's thread.
	 */
	public void refresh(String resultString) {
		mOfferList.clear();
		try {
			JSONArray arrayJson = new JSONArray(resultString);
			for (int i = 0; i < arrayJson.length(); i++) {
				JSONObject jsobject = arrayJson.getJSONObject(i);
				OfferInfo offerinfo = new OfferInfo();
				offerinfo.equitiesTimes = jsobject.getString("equitiesTimes");
				offerinfo.serviceItemName = jsobject.getString("serviceItemName");
				offerinfo.serviceItemId = jsobject.getString("serviceItemId");
				mOfferList.add(offerinfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(10086);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.e("http", "下拉刷新");
		if (Tools.isNetworkAvailable(ctx)) {
			breturn = false;
			handler.removeMessages(10000);
			freeCouponAction.getNotUseOfferlst();
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}
}
