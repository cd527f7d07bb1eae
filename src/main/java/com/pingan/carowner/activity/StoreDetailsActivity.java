/*
 * Store detail screen. onCreate reads the store from the "serviceshopEntity" Parcelable extra,
 * then initViews finds the views and calls bindData to fill them. bindData needs store, so
 * loadStore must run first. onLocClick passes the same store to StoreMapRouteActivity under the
 * key "serviceShopEntity", and onTelClick opens the dialer.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.entity.Store;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.NumberParser;
import com.pingan.carowner.lib.util.cache.AppCache;
import com.pingan.carowner.lib.util.cache.ImageKeyUtil;

import java.text.DecimalFormat;

/**
 * 门店明细
 */
public class StoreDetailsActivity extends BaseActivity {
	Context context = this;
	Store store;
	// 标题
	private TextView titleView;
	// 门店缩略图
	ImageView picView;
	// 门店名
	TextView nameView;
	// 店距离
	TextView distanceView;
	// 使用次数
	TextView usageCountView;
	// 地址
	TextView addressView;
	// 电话
	TextView telView;
	// 服务时间
	TextView serviceTimeView;
	// 服务内容
	TextView menuView;
	// 跳到门店
	TextView gotoStoreView;
	AppCache imageCache;

	/**
	 * 加载门店明细
	 */
	private void loadStore() {
		Intent data = getIntent();
        // 获取门店信息
        store = data.getParcelableExtra("serviceshopEntity");
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("门店");

		picView = (ImageView) findViewById(R.id.img_pic);
		nameView = (TextView) findViewById(R.id.txt_name);
		distanceView = (TextView) findViewById(R.id.txt_distance);
		// The distance row is shown only when BitmapLoader.hasLocation() is true; bindData still
		// sets its text either way.
		if(BitmapLoader.hasLocation())
			distanceView.setVisibility(View.VISIBLE);
		else
			distanceView.setVisibility(View.GONE);

		usageCountView = (TextView) findViewById(R.id.txt_usecounts);
		addressView = (TextView) findViewById(R.id.txt_loc);
		telView = (TextView) findViewById(R.id.txt_tel);
		menuView = (TextView) findViewById(R.id.txt_menucontent);
		gotoStoreView = (TextView) findViewById(R.id.txtgostore);
		serviceTimeView = (TextView) findViewById(R.id.txt_servicetimecontent);

		// Must come after all the findViewById calls, because bindData writes into these fields.
		bindData();
	}

	/**
	 * 绑定明细
	 */
	private void bindData() {
		String imgs = store.getImgListUrl();

		imageCache = MainApplication.getInstance().getCache();

		// Only the in-memory cache is checked, keyed by the image URL string; nothing is
		// downloaded here. A miss sets the default drawable as the background.
		Bitmap b = imageCache.getBitmapCache().get(ImageKeyUtil.generateKey(imgs));
		if(b != null){ //缓存图
			picView.setImageBitmap(b);
		}else{
			//默认图
			picView.setBackgroundResource(R.drawable.shop_detail_default);
		}

		nameView.setText(store.getServiceName());
		String dis = store.getDistance();
		// Null, empty or the literal "null" becomes "0", so a missing distance shows as "距离  0m".
		dis = dis == null || dis.equals("") || dis.equals("null") ? "0" : dis;
		float distancef = NumberParser.parseFloat(dis);
		// Above 1000 the value is shown in km with two decimals, e.g. 1534 gives "1.53km".
		// Otherwise metres are rounded by adding 0.5 and truncating, e.g. 12.6 gives 13, and
		// exactly 1000 stays "1000m".
		if (distancef > 1000) {
			DecimalFormat df = new DecimalFormat("##0.00");
			String distancekm = df.format(distancef/1000);
			distanceView.setText("距离  "+distancekm + "km");
		} else {
			distanceView.setText("距离  "+(int) (distancef + 0.5f) + "m");
		}

		addressView.setText(store.getAddress());
		// A missing phone shows placeholder text; onTelClick checks the same condition, so the
		// placeholder is never dialled.
		telView.setText(store.getTelephone() == null || store.getTelephone().equals("null") ? "暂未提供" : store.getTelephone());

		menuView.setText(store.getServiceInfo() == null || store.getServiceInfo().equals("null") ? "" : store.getServiceInfo());

		serviceTimeView.setText(store.getServiceTime() == null || store.getServiceTime().equals("null") ? "" : store.getServiceTime());

		gotoStoreView.setOnClickListener(new StoreGoClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_details);
		// 加载门店明细
		loadStore();
		// 初始化控件
		initViews();
		LogUtil2.i(StoreDetailsActivity.class.getSimpleName(), "进入门店里地图详情页面！");

	}

	/**
	 * 地址点击事件
	 */
	public void onLocClick(View v) {
		// 跳转到地图页面
		Intent i = new Intent(context, StoreMapRouteActivity.class);
		Bundle data = new Bundle();
		data.putParcelable("serviceShopEntity",store);
		i.putExtras(data);


		startActivity(i);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	/**
	 * 电话拨号界面
	 */
	public void onTelClick(View v) {
	    // View.findViewById also matches the view itself, so this works whether the click handler
	    // is on txt_tel or on a parent of it.
	    TextView tvTel = (TextView) v.findViewById(R.id.txt_tel);
		String mPhoneNumber =  tvTel.getText().toString().replace("-", "");
		// Dashes are stripped first, e.g. "0755-1234" becomes "07551234". ACTION_DIAL only opens
		// the dialer with the number filled in and places no call.
		if (store.getTelephone() != null && !store.getTelephone().equals("null") && mPhoneNumber != null && !mPhoneNumber.equalsIgnoreCase("")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"	+ mPhoneNumber));
			startActivity(intent);
		}
	}
}
