/*
 * Shows a pull-to-refresh list of coupon rows for the serviceId passed in the intent. onCreate
 * reads the extras, wires the views in init and, if the network is up, asks freeCouponAction for
 * the coupons. The answer comes back in onGetNotUseOfferListener, which fills mOfferList, rebuilds
 * the adapter through updateUI and stores the raw JSON in the database under uid plus serviceId.
 * Every request also posts handler message 10000 with a 10000 ms delay, and the breturn flag lets
 * only the first of the answer or that timeout act. The adapter draws one row per OfferInfo with a
 * QR bitmap that is cached per code and recycled in onDestroy.
 */
package com.pingan.carowner.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baozi.zxing.encoding.EncodingHandler;
import com.google.zxing.WriterException;
import com.pingan.carowner.R;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.ServiceResult;
import com.pingan.carowner.http.action.FreeCouponAction;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.ErrorCodeUtils;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshScrollView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's unused free-service coupons for one serviceId. Data comes from the network, or
 * from a cached response younger than 30 minutes, and one parse path fills mOfferList for the list.
 */
public class FreeServiceListActivity extends BaseUserActivity implements FreeCouponAction.GetNotUseOfferListener, ErrorCodeUtils.ErrorCodeListener{
	// 文字展示
	private TextView text2;
	private TextView text3;
	private TextView serviceText;
	private Button button1;
	private TextView tv_title;
	/**
	 * Intent extra used as the request key, as the suffix of the cache key and to pick the row
	 * text in getView. Both onCreate and getView call equals on it, so it must not be null.
	 */
	String serviceId;
	String serviceName;
	private ListView mListView;//优惠券LIST
	private LinearLayout errorLayout;
	private TextView txtErrorInfo;
	private TextView txtRefresh;
	/**
	 * Shown in text2 by init until updateUI replaces it with the real row count.
	 */
	String serviceNum;
	private LinearLayout layoutfreeservicelst;
	/**
	 * True only when the intent extra "from" equals "msg"; set in onCreate.
	 */
	private Boolean bmsgfrom = false;
	private String from;
	PullToRefreshScrollView scrollview;
	/**
	 * Lets each request end once. Every request sets it to false, and whichever comes first, the
	 * answer in onGetNotUseOfferListener or handler case 10000, sets it to true so the later one
	 * does nothing.
	 */
	private Boolean breturn = false;
	private RelativeLayout layoutTextInfo;
	/**
	 * Every bitmap made by getView is added here so onDestroy can recycle it.
	 */
	private  ArrayList<Bitmap> mBitmaps = new ArrayList<Bitmap>();
	/**
	 * QR bitmaps keyed by phoneConsumeCode, so a row rebuilt by getView reuses its bitmap instead
	 * of encoding it again.
	 */
	private HashMap<String, Bitmap> mBarCodes = new HashMap<String, Bitmap>();
	NumberFormat format = NumberFormat.getPercentInstance(); 
	FreeCouponAction freeCouponAction;
	/**
	 * Shared with the adapter: updateUI passes this same instance, so clearing or refilling it
	 * changes what the list shows.
	 */
	private List<OfferInfo> mOfferList = new ArrayList<OfferInfo>();
	private	OfferListAdapter mAdapter;
	/**
	 * Case 10086 rebuilds the list from mOfferList. Case 10000 is the request timeout, posted
	 * 10000 ms after each getNotUseOffer call.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10086:
				updateUI();
				break;
			case 10000:
				// Acts only if no answer has arrived yet. onGetNotUseOfferListener also removes
				// this message when it wins, so both paths rarely meet here.
				if (!breturn) {
					breturn = true;
					scrollview.onRefreshComplete();
					dismissProgress();
					errorLayout.setVisibility(View.VISIBLE);
					txtErrorInfo.setText("获取列表失败，请刷新重试");
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
		@SuppressWarnings("unchecked")
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_freeservice);
			initAction();
			// The extras must be read before init, which writes serviceName and serviceNum into
			// the title and texts.
			serviceId = getIntent().getStringExtra("serviceId");
			serviceName = getIntent().getStringExtra("serviceName");
			serviceNum =getIntent().getStringExtra("serviceNum");
			from = getIntent().getStringExtra("from");
			if (from != null && from.equals("msg")) {
				bmsgfrom = true;
			}
			// Gives known ids a built-in name when the intent has none. Any other id keeps its
			// null or empty name, so the title and row texts show it as it is.
			if (serviceName == null || serviceName.length() < 1) {
				if (serviceId.equals("1000000000")) {
					serviceName = "酒后代驾";
				} else if (serviceId.equals("1000000001")) {
					serviceName = "代步车";
				}else if (serviceId.equals("1000000102")) {
					serviceName = "机场停车";
				} else if (serviceId.equals("1000000101")) {
					serviceName = "划痕补漆";
				} else if (serviceId.equals("1000000103")) {
					serviceName = "代办年审";
				} else if (serviceId.equals("1000000002")) {
					serviceName = "免费洗车";
				}
			}
			
			// A non-empty name in the intent always wins over the built-in one.
			if (getIntent().getStringExtra("serviceName") != null
					&& getIntent().getStringExtra("serviceName").length() > 0) {
				serviceName = getIntent().getStringExtra("serviceName");
			}
			init();
			//网络可用时才请求
			if(showSetNetwork()){
				//第一次需要从网络获取订单信息
				freeCouponAction.getNotUseOffer(serviceId);
				showProgress();
				breturn = false;
				// Arms the timeout: with no answer within 10000 ms, case 10000 ends the refresh
				// and shows the retry text.
				handler.sendEmptyMessageDelayed(10000, 10000);
			}
		}
		
		/**
		 * Returns true only when both network checks pass, and then dismisses any open alert. If
		 * either check fails it shows a dialog whose right button opens the system settings, and
		 * returns false.
		 */
		public boolean showSetNetwork() {
			if (Tools.isNetworkAvailable(this)
					&& DeviceInfoUtil.isNetAvailble(this)) {
				MessageDialogUtil.dismissAlertDialog();
				return true;
			} else {
				MessageDialogUtil.showAlertDialog(this,
						getString(R.string.dialog_defalut_title), "网络不可用，请检查手机网络设置", "取消", "设置网络");
				MessageDialogUtil
						.setRightListener(new MessageDialogUtil.OnRightListener() {
							@Override
							public void onClick() {
								Intent intent = new Intent();
								// API 14 and later open the general settings screen. Older
								// versions open the wireless settings activity by its explicit
								// class name.
								if (Build.VERSION.SDK_INT >= 14) {
									intent = new Intent(
											android.provider.Settings.ACTION_SETTINGS);
									
								} else{
									intent.setClassName("com.android.settings",
											"com.android.settings.WirelessSettings");
								}
								startActivity(intent);
							}
						});
				return false;
			}

		}
	
	private void getNotUseOffer(String serviceId) {
		String where = "serviceresultId='" + (Preferences.getInstance(this).getUid() + serviceId).replace("'", "''") + "'";
		final List<ServiceResult> lst = DBHelper.getDatabaseDAO().query(where, ServiceResult.class);
		
		long time = 0;
		if(lst!=null&&lst.size()>0){
			time = Long.parseLong(lst.get(0).getQuerytime());
		}
		long now = System.currentTimeMillis();
		boolean bexpired = true;
		if (now - time < 1800000 && now - time > 0) {// 时间小于30分钟，认为有效
			bexpired = false;
		}
		if (lst != null && lst.size() > 0 && !bexpired && !bmsgfrom) {
			new Thread() {
				@Override
				public void run() {
					refresh(lst.get(0).getServiceJason());
				};
			}.start();
			showProgress();
		} else {
			freeCouponAction.getNotUseOffer(serviceId);
			showProgress();
			breturn = false;
			handler.sendEmptyMessageDelayed(10000, 10000);
		}
	}

	@Override
		protected void onDestroy() {
			// Recycles each generated QR bitmap that is not recycled already. The catch keeps any
			// failure here from skipping super.onDestroy.
			try{
				for (Bitmap bitmap : mBitmaps) {
					if(bitmap!=null && !bitmap.isRecycled()){
						bitmap.recycle();
					}
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
			super.onDestroy();
		
		}
		
		private void initAction() {
			// Registers this activity for the success callback and all three error callbacks. It
			// must run before onCreate's first getNotUseOffer call, or the answer would have no
			// listener.
			freeCouponAction = new FreeCouponAction(this);
			freeCouponAction.setErrorCodeListener(this);
			freeCouponAction.setHttpErrorListener(this);
			freeCouponAction.setUnknowErrorListener(this);
			freeCouponAction.setGetNotUseOfferListener(this);
		}
	
		private void init() {
			tv_title = (TextView) findViewById(R.id.tv_title);
			tv_title.setText(serviceName);
			errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
			txtErrorInfo = (TextView) findViewById(R.id.txtErrorInfo);
			txtRefresh = (TextView) findViewById(R.id.txtRefresh);
			txtRefresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry hides the error panel and starts the same request, progress dialog and
					// 10000 ms timeout as onCreate.
					errorLayout.setVisibility(View.GONE);
					freeCouponAction.getNotUseOffer(serviceId);
					showProgress();
					breturn = false;
					handler.sendEmptyMessageDelayed(10000, 10000);
				}
			});
			layoutTextInfo = (RelativeLayout) findViewById(R.id.layoutTextInfo);
			scrollview = (PullToRefreshScrollView) findViewById(R.id.layoutscrollView);
			scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			// Scrolls by minus the header height so the pull header starts out of sight.
			scrollview.setHeaderScroll(-scrollview.getHeaderSize());
			scrollview
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ScrollView> refreshView) {
							// No progress dialog here. The header stays refreshing until
							// onGetNotUseOfferListener or the timeout calls onRefreshComplete.
							freeCouponAction.getNotUseOffer(serviceId);
							breturn = false;
							handler.sendEmptyMessageDelayed(10000, 10000);
						}
					});
			layoutfreeservicelst = (LinearLayout) findViewById(R.id.layoutfreeservicelst);
			mListView = (ListView) findViewById(R.id.usedcoupon_list);
			text2 = (TextView) findViewById(R.id.text2);
			// Shows the count passed in the intent until updateUI replaces it with
			// mOfferList.size().
			text2.setText(serviceNum);
			text3 = (TextView) findViewById(R.id.text3);
			text3.setText("张"+serviceName+"可以使用");
			button1 = (Button) findViewById(R.id.button1);
			serviceText = (TextView) findViewById(R.id.serviceText);
			String strText = "服务说明:<br>";
			String strText1 = "1.点击优惠券，可查看附近的服务网点，到店后提供<br>手机号和验证码即可享受免费服务;<br>";
			String strText2 = "2.有使用车辆限制的服务，不可转让给其他<br>车辆使用;<br>";
			String strText3 = "3.使用时，请确保车牌号、手机号、验证码一致。";
			// Html.fromHtml gives the title one colour and the rules another, and turns each <br>
			// into a line break.
			String titleHtml ="<span><font color=\"#ff5000\">"+strText+"</span>";
			String rulesHtml ="<span><font color=\"#828284\">"+strText1+strText2+strText3+"</span>";
			serviceText.setText(Html.fromHtml(titleHtml + rulesHtml));
			
			button1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FreeServiceListActivity.this,CarServiceShopNearActivity.class);
					Bundle bundle = new Bundle();
					// An empty planID opens the shop list for the whole service; a row tap passes
					// that row's servicePlanId instead.
					bundle.putString("planID", "");
					bundle.putString("ItemID", serviceId);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			// 优惠券列表
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(FreeServiceListActivity.this,CarServiceShopNearActivity.class);
					Bundle bundle = new Bundle();
					// position indexes mOfferList, the same list the adapter was built with in
					// updateUI.
					bundle.putString("planID", mOfferList.get(position).servicePlanId);
					bundle.putString("ItemID", serviceId);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
	
	/**
	 * Encodes content as a QR code with 500 passed as the size argument. It returns null for null
	 * content or when the encoder throws WriterException.
	 */
	public Bitmap getBarCode(String content) {
		if(content != null){
			Bitmap bitmap = null;
			try {
				bitmap = EncodingHandler.createQRCodeEx(content, 500);
				if(bitmap != null){
					return bitmap;
				}else{
					return null;
				}
			} catch (WriterException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	@Override
	public void setErrorCode(int state, Object data, int urlId, int connectionId) {
	}

	@Override
	public void setRightData(Object data, int urlId, int connectionId) {

	}
	
	public class OfferListAdapter extends BaseAdapter {
		private Context mContext;
		private List<OfferInfo> mList;
		public OfferListAdapter(Context context,List<OfferInfo> mList) {
			this.mContext = context;
			this.mList = mList;
		}
		@Override
		public int getCount() {
			// One row per OfferInfo. Because mList is mOfferList, the count follows any later
			// clear or refill of that list.
			return mList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint({ "ResourceAsColor", "NewApi" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call. Each QR bitmap is made once per code, cached, and
			// added to mBitmaps until onDestroy.
			Holder holder = new Holder();
			View view = LayoutInflater.from(mContext).inflate(R.layout.free_service_item, null);
			// 二维码
			holder.code_img = (ImageView) view.findViewById(R.id.coupon_code_img);
			// mOfferList is the same instance as mList, because updateUI passes mOfferList.
			if (mOfferList.get(position).phoneConsumeCode != null) {
				Bitmap bitmap = mBarCodes.get(mOfferList.get(position).phoneConsumeCode);
				// Encodes only on a cache miss. For example, two rows with the same code share one
				// bitmap and one mBitmaps entry.
				if (bitmap == null) {
					bitmap = getBarCode(mOfferList.get(position).phoneConsumeCode);
					mBarCodes.put(mOfferList.get(position).phoneConsumeCode, bitmap);
					mBitmaps.add(bitmap);
				}
				holder.code_img.setImageBitmap(bitmap);
			}
			// 虚线
			holder.coupon_line1 = (ImageView) view.findViewById(R.id.coupon_line1);
			// endline is "1" only for the last item of each JSON array. The dashed line is drawn
			// for such an item unless it is also the last row overall. For example, arrays of 2
			// and 3 items give positions 1 and 4 the flag, and only position 1 draws the line.
			if (mOfferList.get(position).endline != null&& mOfferList.get(position).endline.equals("1")) {
				if (position != getCount() - 1) {
					holder.coupon_line1.setBackground(getResources().getDrawable(R.drawable.coupon_line));
				}
			}
			// 服务名称
			holder.tv_service = (TextView) view.findViewById(R.id.tv_service);
			String service_text = "";
			// The row text depends on serviceId. One id adds the row's remark and a per-use
			// suffix, one adds a one-side suffix, and all others add a one-use suffix.
			if (serviceId.equals("1000000102")) {
				service_text = serviceName+ mOfferList.get(position).remark +"/次";
			}else if (serviceId.equals("1000000101")) {
				service_text = serviceName + "1面";
			}else{
				service_text = serviceName + "1次";
			}
			holder.tv_service.setText(service_text);
			// 优惠券价值
			holder.tv_coupon_value = (TextView) view.findViewById(R.id.tv_coupon_value);
			holder.tv_coupon_value.setText("价值"+ mOfferList.get(position).serviceUnitPrice +"元");
			// 验证码
			holder.tv_verify_code = (TextView) view.findViewById(R.id.tv_verify_code);
			holder.tv_verify_code.setText("验证码: "+mOfferList.get(position).consumeCode);
			//车牌号限制
			holder.tv_limitText = (TextView) view.findViewById(R.id.tv_limitText);
			// A row without a car number hides the limit text entirely.
			if (mOfferList.get(position).carNo != null && mOfferList.get(position).carNo.length()>0) {
				holder.tv_limitText.setText("仅限"+mOfferList.get(position).carNo+"使用");
			}else{
				holder.tv_limitText.setVisibility(View.GONE);
			}
			// 有效期
			holder.tv_limitdate = (TextView) view.findViewById(R.id.tv_limitdate);
			String date = "";
			// Keeps only the first 10 characters. A value of 10 characters or fewer, or null,
			// shows an empty date.
			if (mOfferList.get(position).serviceEndTime != null && mOfferList.get(position).serviceEndTime.length()>=11 ) {
				date = mOfferList.get(position).serviceEndTime.substring(0, 10);
			}
			holder.tv_limitdate.setText(date);
			return view;
		}
		class Holder {
			// 优惠券二维码
			ImageView code_img;
			// 虚线
			ImageView coupon_line1;
			// 服务名称
			TextView tv_service;
			// 优惠券价值
			TextView tv_coupon_value;
			// 验证码
			TextView tv_verify_code;
			//车牌号限制
			TextView tv_limitText;
			// 有效期
			TextView tv_limitdate;
			// 底部线
			LinearLayout layout_bottom_line;
		}
	}
	/**
	 * One coupon row. Each field is filled as a string from the JSON object of the same name,
	 * except endline, which is set by the parser.
	 */
	public class OfferInfo {
	public	String servicePlanName;//优惠券名称
	public	String serviceUnitPrice;//优惠券面值
	public	String serviceEndTime;// 有效期
	public	String consumeCode;// 验证码
	public	String remark;
	public	String carNo;
	public	String servicePlanId;
	public	String phoneConsumeCode;
	public	String endline;
	}
	
	/**
	 * Touches views, so it must run on the main thread. onGetNotUseOfferListener calls it
	 * directly, and refresh reaches it through message 10086.
	 */
	public void updateUI() {
		dismissProgress();
		if (mOfferList != null && mOfferList.size() > 0) {
			// The header count becomes the real number of parsed rows, replacing serviceNum from
			// the intent.
			text2.setText(String.valueOf(mOfferList.size()));
			layoutTextInfo.setVisibility(View.VISIBLE);
			layoutfreeservicelst.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		} else {
			layoutTextInfo.setVisibility(View.GONE);
			layoutfreeservicelst.setVisibility(View.GONE);
			txtErrorInfo.setText("您暂时未获得免费服务");
			errorLayout.setVisibility(View.VISIBLE);
		}
		// A new adapter is built on each call, so rows are redrawn from the current mOfferList.
		mAdapter = new OfferListAdapter(FreeServiceListActivity.this,mOfferList);
		mListView.setAdapter(mAdapter);
		// Called after setAdapter so the height is worked out from the new rows.
		Tools.setListViewHeight(mListView);
	}
	
	@SuppressWarnings("unused")
	public void refresh(final String resultString) {
		mOfferList.clear();
			try {
				JSONObject jsonObject = new JSONObject(resultString);
				Iterator keys = jsonObject.keys();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					// The value is turned to text and parsed again as an array, so a non-array
					// value throws JSONException.
					String value = jsonObject.get(key).toString();
					JSONArray arrayJson = new JSONArray(value);
					int lenth = 0;
					if (arrayJson != null) {
						lenth = arrayJson.length();
					}
					for (int i = 0; i < lenth; i++) {
						JSONObject jsobject = arrayJson.getJSONObject(i);
						OfferInfo offerinfo = new OfferInfo();
						// getString throws when a field is missing, and the catch then stops all
						// parsing. Rows added before that stay in mOfferList and are still shown.
						offerinfo.carNo = jsobject.getString("carNo");
						offerinfo.consumeCode = jsobject.getString("consumeCode");
						offerinfo.remark = jsobject.getString("remark");
						offerinfo.serviceUnitPrice = jsobject.getString("serviceUnitPrice");
						offerinfo.serviceEndTime = jsobject.getString("serviceEndTime");
						offerinfo.serviceUnitPrice = jsobject.getString("serviceUnitPrice");
						offerinfo.phoneConsumeCode = jsobject.getString("phoneConsumeCode");
						offerinfo.servicePlanId = jsobject.getString("servicePlanId");
						//标记虚线是否要展示
						if (i == lenth-1) {
							offerinfo.endline = "1";
						}else {
							offerinfo.endline = "0";
						}
						mOfferList.add(offerinfo);
				    }
				 }
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		handler.sendEmptyMessage(10086);
	}
	
	/**
	 * Posts the toast with runOnUiThread, so it can be called from any thread.
	 */
	public void showError(final String error) {
		runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				Tools.showToast(FreeServiceListActivity.this, error);
			}
		});
	}

	/**
	 * Ends the progress dialog and shows the host error. It does not set breturn or remove message
	 * 10000, so the timeout still fires later, replaces this text and ends the pull refresh.
	 */
	@Override
	public void onHttpErrorListener(int connectionId){	
		LogUtil.i("FreeServiceList", "showError-----------onUnknowErrorListener");
		dismissProgress();
		errorLayout.setVisibility(View.VISIBLE);
		txtErrorInfo.setText(getString(R.string.error_host));
	}
	
	@Override
	public void onUnknowErrorListener(int connectionId) {
		LogUtil.i("FreeServiceList", "showError-----------onUnknowErrorListener");
		dismissProgress();
		errorLayout.setVisibility(View.VISIBLE);
		txtErrorInfo.setText(getString(R.string.error_unknow));
	}

	@Override
	public void onErrorCodeListener(OnErrorCodeListener.ErrorCode errorCode) {
		LogUtil.i("FreeServiceList", "showError-----------onUnknowErrorListener");
		dismissProgress();
		errorLayout.setVisibility(View.VISIBLE);
		txtErrorInfo.setText(getString(R.string.net_error));
		
	}

	@SuppressWarnings("unused")
	public void updateDB(final String result) {
		 //已有记录则更新，否则插入
		String where = "serviceresultId='" + (Preferences.getInstance(this).getUid() + serviceId).replace("'", "''") + "'";
		final List<ServiceResult> lst = DBHelper.getDatabaseDAO().query(where, ServiceResult.class);
		if(lst!=null&&lst.size()>0){
			ServiceResult serviceResult = new ServiceResult();
			serviceResult.setServiceresultId(Preferences.getInstance(this).getUid() + serviceId);
			serviceResult.setServiceID(serviceId);
			serviceResult.setAopsId(Preferences.getInstance(this).getUid());
			serviceResult.setServiceJason(result);
			serviceResult.setQuerytime(String.valueOf(System.currentTimeMillis()));
			DBHelper.getDatabaseDAO().update(serviceResult, ServiceResult.class);
		}else{
			ServiceResult serviceResult = new ServiceResult();
			serviceResult.setServiceresultId(Preferences.getInstance(this).getUid() + serviceId);
			serviceResult.setServiceID(serviceId);
			serviceResult.setAopsId(Preferences.getInstance(this).getUid());
			serviceResult.setServiceJason(result);
			serviceResult.setQuerytime(String.valueOf(System.currentTimeMillis()));
			DBHelper.getDatabaseDAO().insert(serviceResult, ServiceResult.class);
		}
	}
	@Override
	public void onGetNotUseOfferListener(String resultString) {
		// Ends the pull refresh even for a late answer that lost to the timeout.
		scrollview.onRefreshComplete();
		if (!breturn) {
			breturn = true;
			// Removes the pending timeout so it cannot replace the list with the error text
			// afterwards.
			handler.removeMessages(10000);
			dismissProgress();
			mOfferList.clear();
			try {
				// Parses in the same way as refresh: arrays under each key, endline "1" on each
				// array's last item, and a stop at the first JSONException.
				JSONObject jsonObject = new JSONObject(resultString);
				Iterator keys = jsonObject.keys();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					String value = jsonObject.get(key).toString();
					JSONArray arrayJson = new JSONArray(value);
					int lenth = 0;
					if (arrayJson != null) {
						lenth = arrayJson.length();
					}
					for (int i = 0; i < lenth; i++) {
						JSONObject jsobject = arrayJson.getJSONObject(i);
						OfferInfo offerinfo = new OfferInfo();
						offerinfo.carNo = jsobject.getString("carNo");
						offerinfo.consumeCode = jsobject.getString("consumeCode");
						offerinfo.remark = jsobject.getString("remark");
						offerinfo.serviceUnitPrice = jsobject.getString("serviceUnitPrice");
						offerinfo.serviceEndTime = jsobject.getString("serviceEndTime");
						offerinfo.serviceUnitPrice = jsobject.getString("serviceUnitPrice");
						offerinfo.phoneConsumeCode = jsobject.getString("phoneConsumeCode");
						offerinfo.servicePlanId = jsobject.getString("servicePlanId");
						//标记虚线是否要展示
						if (i == lenth-1) {
							offerinfo.endline = "1";
						}else {
							offerinfo.endline = "0";
						}
						mOfferList.add(offerinfo);
				    }
				 }
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Calls updateUI directly instead of posting 10086, so this callback is expected to
			// arrive on the main thread.
			updateUI();
			// Runs after the UI update and stores the raw answer even if parsing stopped early.
			updateDB(resultString);
		}
	}
}
