/*
 * Shows the used coupons stored for the uid held by Preferences as a pull-to-refresh list, with a
 * QR code per item and the summed value of all items. On create it reads the database row keyed by
 * the uid plus "Y". If that cached JSON is under 30 minutes old and the screen was not opened with
 * from=msg, a background thread parses it; otherwise FreeCouponAction requests fresh data. Both
 * paths fill mList1 and sum and end in updateUI on the handler's thread, and a network result is
 * also written back to the database with the current time. The breturn flag and a delayed handler
 * message form a 10-second timeout: whichever of the response or the timeout arrives first sets
 * the flag, and the later one is ignored.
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
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baozi.zxing.encoding.EncodingHandler;
import com.google.zxing.WriterException;
import com.pingan.carowner.R;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.OfferResult;
import com.pingan.carowner.http.action.FreeCouponAction;
import com.pingan.carowner.http.action.listener.HttpErrorListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.lib.util.NumberParser;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 优惠信息
 */
public class UserdCouponListActivity extends BaseUserActivity implements FreeCouponAction.GetUsedOfferListener,
		AbsListView.OnScrollListener, View.OnClickListener,OnErrorCodeListener, UnknowErrorListener,HttpErrorListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private TextView tv_title;//标题

	/**
	 * Created in initAction, which onCreate runs before getUsedOfferList; the retry click and
	 * pull-down also call it, so it must exist before any request.
	 */
	FreeCouponAction freeCouponAction;
	
	private RelativeLayout layoutTextInfo;// 免费卡券
	
	/**
	 * Shown together with layoutTextInfo only when the list has items.
	 */
	private LinearLayout layoutusedcouponlst;
	
	/**
	 * Shows the summed coupon value as formatted by updateUI.
	 */
	private TextView text2;
	
	private TextView txtErrorInfo;
	
	private TextView txtRefresh;		
	
	/**
	 * Intent extra; only the value "msg" changes behaviour, by setting bmsgfrom.
	 */
	private String from;
	
	private LinearLayout errorLayout;
	
	/**
	 * False while a request is outstanding; the first of the response or the timeout message sets
	 * it true, so the later one is dropped.
	 */
	private Boolean breturn = false;

	
	/**
	 * Total of serviceUnitPrice over the parsed items; reset to 0 before each parse.
	 */
	double sum = 0;
	/**
	 * True when started with from=msg, which skips the 30-minute cache and always requests from
	 * the network.
	 */
	private Boolean bmsgfrom = false;
	private PullToRefreshListView mListView;
	private OfferinfoListAdapter mAdapter;
	NumberFormat format = NumberFormat.getPercentInstance();
	/**
	 * Backing list for the adapter, filled either by refresh on a worker thread or by
	 * onGetUsedOfferListener.
	 */
	private List<OfferInfo> mList1 = new ArrayList<OfferInfo>();
	
	/**
	 * QR bitmaps currently attached to rows, possibly including null entries; onDestroy recycles
	 * whatever is left.
	 */
	private ArrayList<Bitmap> mBitmaps = new ArrayList<Bitmap>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_used_coupon);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("已使用" );
		mListView = (PullToRefreshListView) findViewById(R.id.usedcoupon_list);
		mListView.setOnRefreshListener(this);
		
		errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
		txtErrorInfo = (TextView) findViewById(R.id.txtErrorInfo);
		txtRefresh = (TextView) findViewById(R.id.txtRefresh);
		txtRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				errorLayout.setVisibility(View.GONE);
				freeCouponAction.getUsedOffer();
				showProgress();
				breturn = false;
				// Dropping any pending timeout first keeps only one queued, so an older one cannot
				// fire early against this request.
				handler.removeMessages(10000);
				handler.sendEmptyMessageDelayed(10000, 10000);
				
			}
		});

		layoutTextInfo = (RelativeLayout) findViewById(R.id.layoutTextInfo);//免费卡券信息
		layoutusedcouponlst=(LinearLayout) findViewById(R.id.layoutusedcouponlst);
		text2=(TextView) findViewById(R.id.text2);
		
		from=getIntent().getStringExtra("from");
		// A missing extra leaves bmsgfrom false.
		if(from==null){
			
		}else if(from.equals("msg")){
			bmsgfrom = true;
		}
		
		// Must come before getUsedOfferList, which may call freeCouponAction.
		initAction();
		getUsedOfferList();
		
	}

	@Override
	protected void onDestroy() {
		// The catch lets super.onDestroy run even if recycling throws.
		try {
			for (Bitmap bitmap : mBitmaps) {
				// The null check skips the entries getView adds when getBarCode returns null.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		super.onDestroy();
	}

	private void getUsedOfferList(){
		// The cache row id is the uid with "Y" appended, the same key that updateDb writes.
		final String where = "offerId='" + Preferences.getInstance(this).getUid()+"Y" + "'";
		final List<OfferResult> lst = DBHelper.getDatabaseDAO().query(where, OfferResult.class);
		long time = 0;
		if(lst != null && lst.size() >0){
			// The stored time is epoch milliseconds as text; with no row, time stays 0, so the age
			// is huge and the cache counts as expired.
			time = Long.parseLong(lst.get(0).getQuerytime());
		}
		long curtime = System.currentTimeMillis();
		Boolean bexpired = true;
		// Fresh means 0 < age < 30 minutes: a row saved 10 minutes ago is used, one saved 31
		// minutes ago is refetched, and a stored time in the future also counts as expired.
		if (curtime-time <  30*60*1000 && curtime - time > 0){
			bexpired = false;
		}
		
		// When offline, showSetNetwork shows a dialog and nothing is loaded or requested.
		if(showSetNetwork()){
			if(lst != null && lst.size() > 0 && !bexpired && !bmsgfrom){
				// Parsing runs off the main thread; refresh posts message 10086 so that updateUI
				// runs back on the handler's thread.
				new Thread() {
					

					@Override
					public void run() {
						
						refresh(lst.get(0).getOfferJason());
						
					};
				}.start();
				
				// The cached path starts no timeout; updateUI dismisses this progress.
				showProgress();
				
				
				
				
			}else{
				freeCouponAction.getUsedOffer();
				showProgress();
				breturn = false;
				handler.removeMessages(10000);
				handler.sendEmptyMessageDelayed(10000, 10000);
				
			}
		}
	
	}
	
	
	/**
	 * Returns true only when both network checks pass.
	 */
	public  boolean showSetNetwork(){
		boolean bResult;
		if (!Tools.isNetworkAvailable(this) || !DeviceInfoUtil.isNetAvailble(this)) {
			MessageDialogUtil.showAlertDialog(this,
					getString(R.string.dialog_defalut_title),
					"网络不可用，请检查手机网络设置", "取消", "设置网络");

			MessageDialogUtil.setRightListener(new MessageDialogUtil.OnRightListener() {

				@Override
				public void onClick() {
					Intent intent =new Intent();
				    // API 14 and up open the general settings screen; older releases start the
				    // wireless settings activity by its class name.
				    if (Build.VERSION.SDK_INT >= 14) {
				            intent = new Intent(Settings.ACTION_SETTINGS);
				    }else{
				    	intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
				    }
				    
				    startActivity(intent);



				}
			});

			bResult=false;
		}else{
			// Closes an earlier offline dialog once the network is back.
			MessageDialogUtil.dismissAlertDialog();
			bResult=true;
		}
		
		return bResult;
	}
	
	private void initAction() {

		freeCouponAction = new FreeCouponAction(this);
		freeCouponAction.setErrorCodeListener(this);// 设置错误
		freeCouponAction.setHttpErrorListener(this);
		freeCouponAction.setUnknowErrorListener(this);
		// Registers this activity for the result and all three error callbacks.
		freeCouponAction.setGetUsedOfferListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Returns a QR bitmap with size argument 500, or null for an empty string or a
	 * WriterException; data must be non-null because equals is called on it.
	 */
	public Bitmap getBarCode(String data){
		try {
			if (data.equals("")) {
				
				return null;
			} else {
				Bitmap bitmap = EncodingHandler.createQRCodeEx(data, 500);               
				if (bitmap != null) {
					
					return bitmap;
				}
			}

		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * One used coupon; every field is a string copied from the JSON, including the price.
	 */
	public class OfferInfo {

		/**
		 *车辆车牌信息
		 */
		public String carNo;
		
		/**
		 *免费服务类型ID
		 */
		public String serviceItemId;
		
		
		/**
		 *免费服务类型名称
		 */
		public String serviceItemName;
		
		/**
		 *免费服务价格
		 */
		public String serviceUnitPrice;
		
		/**
		 *卡券核销码
		 */
		public String consumeCode;
		
		/**
		 *卡券核销码
		 */
		public String phoneConsumeCode;
		
		/**
		 *限制日期
		 */
		public String consumeDate;
		/**
		 *备注
		 */
		public String remark;
		
		
		/**
		 *服务套餐名称
		 */
		public String servicePlanName;
	}
	
	
	
	
	/**
	 * updateUI passes mList1 as list, so getCount and getView read the same list.
	 */
	public class OfferinfoListAdapter extends BaseAdapter {

		private Context mContext;
		private List<OfferInfo> mList;
		

		public OfferinfoListAdapter(Context context, List<OfferInfo> list) {
			this.mContext = context;
			this.mList = list;
		}

		@Override
		public int getCount() {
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
		
		class Holder {
			ImageView code_img;
			ImageView coupon_line1;
			// 通用
			TextView tv_coupon_value;
			TextView tv_verify_code;
			TextView tv_limitText;
			TextView tv_limitdate;
			LinearLayout layout_bottom_line;
			
			
			/*免费卡券专有*/
			TextView tv_service;
			 /*免费卡券专有*/
			
		}

		@SuppressLint({ "ResourceAsColor", "NewApi" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new Holder is built on every call, and the view lookups repeat even for a recycled
			// row.
			Holder holder = new Holder();
			View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.used_coupon_item, null);
			holder.code_img = (ImageView) view.findViewById(R.id.coupon_code_img);
			// getView reuses a recycled row and releases the QR bitmap it held before encoding a
			// new one. Bitmaps still shown are kept in mBitmaps so onDestroy can recycle them.
			Object oldBitmap = holder.code_img.getTag();
			holder.code_img.setImageBitmap(null);
			holder.code_img.setTag(null);
			if (oldBitmap instanceof Bitmap) {
				mBitmaps.remove(oldBitmap);
				((Bitmap) oldBitmap).recycle();
			}
			// A null code leaves the image empty; an empty code gives a null bitmap that is still
			// added to mBitmaps.
			if(mList1.get(position).phoneConsumeCode!=null){
				Bitmap gm = getBarCode(mList1.get(position).phoneConsumeCode);
				holder.code_img.setImageBitmap(gm);
				holder.code_img.setTag(gm);
				mBitmaps.add(gm);
			}
			holder.tv_service = (TextView) view.findViewById(R.id.tv_service);
			String service_text = 	mList1.get(position).serviceItemName;
			// The name "机场停车" gets the remark plus "/次", "划痕补漆" gets "1面", and any other name gets
			// "1次", so a name X shows as "X1次".
			if(service_text.equals("机场停车")){
				service_text = service_text + mList1.get(position).remark + "/次";
			}else if(service_text.equals("划痕补漆")){
				service_text = service_text + "1面";
			}else{
				service_text = service_text + "1次";
			}
			holder.tv_service.setText(service_text);
			holder.tv_coupon_value = (TextView) view.findViewById(R.id.tv_coupon_value);
			holder.tv_coupon_value.setText("价值"+ mList1.get(position).serviceUnitPrice+"元");
			holder.tv_verify_code = (TextView) view.findViewById(R.id.tv_verify_code);
			holder.tv_verify_code.setText("验证码: "+ mList1.get(position).consumeCode);
			holder.tv_limitText = (TextView) view.findViewById(R.id.tv_limitText);
			// The text is hidden when carNo is null or empty, so a recycled row never keeps the
			// previous plate.
			if(mList1.get(position).carNo!=null&&mList1.get(position).carNo.length()>0){
				holder.tv_limitText.setVisibility(View.VISIBLE);
				holder.tv_limitText.setText("仅限" + mList1.get(position).carNo + "使用");
			}else{
				holder.tv_limitText.setVisibility(View.GONE);
			}
			holder.tv_limitdate = (TextView) view.findViewById(R.id.tv_limitdate);
			String strlimitdate = "";
			// Only the first 10 characters are kept, and only when the value has at least 11: a
			// 19-character value shows its first 10, while a value of exactly 10 shows nothing.
			if(mList1.get(position).consumeDate !=null &&mList1.get(position).consumeDate.length()>=11){
				strlimitdate =  mList1.get(position).consumeDate.substring(0, 10);
			}
			holder.tv_limitdate.setText(strlimitdate);
			return view;
		}
	}
	
	
	/**
	 * All three error callbacks dismiss the progress and show the error layout with their own
	 * message; none of them changes breturn.
	 */
	@Override
	public void onHttpErrorListener(int arg0) {
		LogUtil.i("HUAN", "showError-----------onUnknowErrorListener");
		dismissProgress();
		errorLayout.setVisibility(View.VISIBLE);
		txtErrorInfo.setText(getString(R.string.error_host));
	}

	@Override
	public void onUnknowErrorListener(int arg0) {
		LogUtil.i("HUAN", "showError-----------onUnknowErrorListener");
		dismissProgress();
		errorLayout.setVisibility(View.VISIBLE);
		txtErrorInfo.setText(getString(R.string.error_unknow));
	}

	@Override
	public void onErrorCodeListener(OnErrorCodeListener.ErrorCode arg0) {
		LogUtil.i("HUAN", "showError-----------onUnknowErrorListener");
		dismissProgress();
		errorLayout.setVisibility(View.VISIBLE);
		txtErrorInfo.setText(getString(R.string.net_error));
		
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 10000 is the timeout, 10086 is the parsed-data signal from refresh, 0 to 2 only stop
			// the pull indicator, and any other code hides the progress.
			switch (msg.what) {
			case 10000:
				// Acts only if no response has arrived yet; setting breturn makes a later response
				// return early.
				if(breturn==false){
					breturn =true;
					mListView.onRefreshComplete();
					dismissProgress();
					errorLayout.setVisibility(View.VISIBLE);
					txtErrorInfo.setText("获取列表失败，请刷新重试");
				}
				break;
			case 10086:
				updateUI();

				break;
			
			case 0:
				mListView.onRefreshComplete();
				break;
			case 1:
				mListView.onRefreshComplete();
				break;

			case 2:
				mListView.onRefreshComplete();
				break;

			default:
				dismissProgress();
				break;
			}
			super.handleMessage(msg);
		}

	};
	
	/**
	 * Runs on a worker thread with cached JSON and appends to mList1 without clearing it; items
	 * parsed before a JSONException are kept, and the update is still posted.
	 */
	public void refresh(String s) {
		
		try {
			sum = 0;
			JSONArray arrayJson = new JSONArray(s);
			int	lenth = 0;
				if(arrayJson != null){
					lenth = arrayJson.length();
				}
			
			for (int i = 0; i < lenth; i++) {
				// getString throws for a missing key, which ends the loop in the catch.
				JSONObject jsobject = arrayJson.getJSONObject(i);
				OfferInfo offerinfo = new OfferInfo();
				offerinfo.carNo = jsobject.getString("carNo");
				offerinfo.consumeCode = jsobject.getString("consumeCode");
				offerinfo.remark = jsobject.getString("remark");
				offerinfo.serviceUnitPrice = jsobject.getString("serviceUnitPrice");
				offerinfo.consumeDate = jsobject.getString("consumeDate");
				offerinfo.serviceUnitPrice = jsobject.getString("serviceUnitPrice");
				offerinfo.phoneConsumeCode = jsobject.getString("phoneConsumeCode");
				offerinfo.serviceItemName = jsobject.getString("serviceItemName");
				
				// serviceUnitPrice may have decimals; a value that is not a number adds 0.
				sum = sum + NumberParser.toDouble(offerinfo.serviceUnitPrice);
				
				mList1.add(offerinfo);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		// Posting instead of calling updateUI keeps the view changes on the handler's thread.
		handler.sendEmptyMessage(10086);
	}
	

	public void updateUI() {
		dismissProgress();
		
		// A new adapter is set on each update, over mList1 itself.
		mAdapter = new OfferinfoListAdapter(this, mList1);
		mListView.setAdapter(mAdapter);
		
		if(mList1 != null && mList1.size() >0){
			// The pattern "0.##" drops trailing zeros: a sum of 30.0 shows "30", and 30.5 shows
			// "30.5".
			text2.setText(new DecimalFormat("0.##").format(sum));
			layoutTextInfo.setVisibility(View.VISIBLE);
			layoutusedcouponlst.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}else{
			layoutTextInfo.setVisibility(View.GONE);
			layoutusedcouponlst.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			txtErrorInfo.setText("无使用记录");
			
		}
		
	}

	
	// 更新数据库
	public void updateDb(String result) {
		
		// Stores the raw JSON with the current time so the 30-minute window restarts; an existing
		// row is updated, otherwise a new one is inserted with the same fields.
		final String where = "offerId='" + Preferences.getInstance(this).getUid()+"Y" + "'";
		final List<OfferResult> lst = DBHelper.getDatabaseDAO().query(where, OfferResult.class);
		
		if(lst != null && lst.size() >0){
			OfferResult offerResult = new OfferResult();
			offerResult.setOfferId(Preferences.getInstance(this).getUid()+"Y");
			offerResult.setIsuse("Y");
			offerResult.setAopsId(Preferences.getInstance(this).getUid());
			offerResult.setOfferJason(result);
			offerResult.setQuerytime(String.valueOf(System.currentTimeMillis()));
			DBHelper.getDatabaseDAO().update(offerResult, OfferResult.class);
			
		}else{
			OfferResult offerResult = new OfferResult();
			offerResult.setOfferId(Preferences.getInstance(this).getUid()+"Y");
			offerResult.setIsuse("Y");
			offerResult.setAopsId(Preferences.getInstance(this).getUid());
			offerResult.setOfferJason(result);
			offerResult.setQuerytime(String.valueOf(System.currentTimeMillis()));
			DBHelper.getDatabaseDAO().insert(offerResult, OfferResult.class);
		}
		
	}
	
	
	
	
	@Override
	public void onGetUsedOfferListener(String s) {
		// The refresh indicator stops even when the result is dropped below.
		mListView.onRefreshComplete();
		
		// A response that arrives after the timeout, or a second response to the same request, is
		// ignored.
		if(breturn==false){
			breturn =true;
		}else{
			return ;
		}
		
		sum = 0;
		// a fresh result replaces the previous list
		mList1.clear();
		try {
			JSONArray arrayJson = new JSONArray(s);
			int	lenth = arrayJson.length();
			for (int i = 0; i < lenth; i++) {
				JSONObject jsobject = arrayJson.getJSONObject(i);
				OfferInfo offerinfo = new OfferInfo();
				offerinfo.carNo = jsobject.getString("carNo");
				offerinfo.consumeCode = jsobject.getString("consumeCode");
				offerinfo.remark = jsobject.getString("remark");
				offerinfo.serviceUnitPrice = jsobject.getString("serviceUnitPrice");
				offerinfo.consumeDate = jsobject.getString("consumeDate");
				offerinfo.serviceUnitPrice = jsobject.getString("serviceUnitPrice");
				offerinfo.phoneConsumeCode = jsobject.getString("phoneConsumeCode");
				offerinfo.serviceItemName = jsobject.getString("serviceItemName");
				
				sum = sum + NumberParser.toDouble(offerinfo.serviceUnitPrice);
			
				mList1.add(offerinfo);
				
			}
		} catch (JSONException e) {
			// On a parse error the list is emptied, updateUI shows the empty state, its text is
			// replaced by the retry message, and the cache is left untouched.
			e.printStackTrace();
			mList1.clear();
			sum = 0;
			updateUI();
			txtErrorInfo.setText("获取列表失败，请刷新重试");
			return;
		}
		
		updateUI();
		// The database is written only after a full parse, so a bad response never replaces the
		// cache.
		updateDb(s);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.e("http", "下拉刷新");
		// Only this check is used here, and no offline dialog is shown.
		if (Tools.isNetworkAvailable(this)) {
			freeCouponAction.getUsedOffer();
			showProgress();
			breturn = false;
			handler.removeMessages(10000);
			handler.sendEmptyMessageDelayed(10000, 10000);
			
		} else {
			
			// When offline, message 2 only stops the refresh indicator.
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Pull-up does nothing.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
	
}
