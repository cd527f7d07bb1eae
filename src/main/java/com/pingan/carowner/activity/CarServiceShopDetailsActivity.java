/*
 * Shows details for one car service shop that arrives as a Parcelable extra. initData reads the
 * shop, then initView fills the header, image, name, distance, usage count, address, phone, plan
 * and notice views from it. The image comes from the in-memory cache keyed by the MD5 of its URL,
 * and a default background is used when the cache has no entry. The header's right button and
 * onLocClick both open CarServiceShopMapRouteActivity with the same shop, and onTelClick opens the
 * dialer.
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

import com.pingan.carowner.R;
import com.pingan.carowner.cache.DownloadImageManager;
import com.pingan.carowner.cache.MD5;
import com.pingan.carowner.entity.ServiceShop;

import java.text.DecimalFormat;

public class CarServiceShopDetailsActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext = this;
	ImageView img; // 头像
	TextView txt_name; // 名称
	TextView txt_distance;// 距离
	TextView txt_usecounts; // 用户人数
	TextView txt_loc;// 地址
	TextView txt_tel; // 电话
	TextView txt_menu;// 套餐
	TextView txt_menucontent; // 服务内容
	TextView txt_notice; // 服务公告
	TextView txt_notice_value;// 服务公告内容

	private ServiceShop serviceshop; // 商家实体类

	private int pageIndex = 0; // 搜索返回页

	private TextView tv_right, tv_title;

	DownloadImageManager mDM;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carserviceshop_details);
		initData();
		// initData must run first, because initView reads serviceshop without a null check.
		initView();
	}

	/**
	 * 初始化页面间传过来的值
	 */
	private void initData() {
		// The caller must pass the shop under this key, since initView dereferences it
		// unconditionally.
		serviceshop = getIntent().getParcelableExtra("serviceshopEntity");
		pageIndex = getIntent().getIntExtra("page", 0);
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		// 头文字设置
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_title.setText("服务详情");
		tv_right.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.gas_station_ditu));
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		// 头像
		img = (ImageView) findViewById(R.id.img_pic);
		String url = serviceshop.getImgDetailUrl();//获取头像路径
		mDM = MainApplication.getInstance().getDownloadImageManager();
        // Only the cache is consulted here, and no download is started on this screen.
        Bitmap bitmap = mDM.getImageCache().get(MD5.toMD5(url));
        if (bitmap != null) {
            img.setImageBitmap(bitmap);
        } else {
            // 缓存中没有图片时显示默认图
            img.setBackgroundResource(R.drawable.shop_detail_default);
        }
		// 名称
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_name.setText(serviceshop.getVendorNetName());
		// 距离
		txt_distance = (TextView) findViewById(R.id.txt_distance);
		String distance = serviceshop.getDistance();
		// distance must be numeric text in meters; parseFloat throws on anything else.
		float dis = Float.parseFloat(distance);
		// Above 1000 the value is shown in km with one decimal, so 2345 becomes "2.3km". At or
		// below 1000 it is rounded to whole meters, so 999.6 becomes "1000m".
		if (dis > 1000) {
			dis = dis / 1000;
			DecimalFormat fnum = new DecimalFormat("##0.0");
			String km = fnum.format(dis);
			txt_distance.setText("距离" + km + "km");
		} else {
			int meters = (int) (0.5f + dis);
			txt_distance.setText("距离" + meters + "m");
		}
		// 使用人数
		txt_usecounts = (TextView) findViewById(R.id.txt_usecounts);
		txt_usecounts.setText(serviceshop.getUsedNum() + "人使用");
		// 地址
		txt_loc = (TextView) findViewById(R.id.txt_loc);
		txt_loc.setText(serviceshop.getAddress());
		// 电话
		txt_tel = (TextView) findViewById(R.id.txt_tel);
		txt_tel.setText(serviceshop.getOwnerTelephone());
		// 套餐
		txt_menu = (TextView) findViewById(R.id.txt_menu);
		txt_menu.setText(serviceshop.getServicePlanName());
		// 服务内容
		txt_menucontent = (TextView) findViewById(R.id.txt_menucontent);
		txt_menucontent.setText(serviceshop.getServiceContent());
		// 服务公告
		txt_notice = (TextView) findViewById(R.id.txt_notice);
		txt_notice_value = (TextView) findViewById(R.id.txt_notice_value);
		txt_notice_value.setText(serviceshop.getServiceDescription());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 地图路线跳转
		case R.id.tv_right:
			Intent intent = new Intent(mContext,
					CarServiceShopMapRouteActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("serviceShopEntity", serviceshop);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;

		default:
			break;
		}
	}

	/**
	 * 拨打电话
	 * 
	 * @param view
	 */
	public void onTelClick(View view) {
		final TextView txtMobile = (TextView) view.findViewById(R.id.txt_tel);
		// Dashes are removed before building the tel: URI, so "010-12345678" dials as 01012345678.
		final String number = txtMobile.getText().toString().replace("-", "");
		// android 拨打电话
		Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"
				+ number));
		// The DIAL action only opens the dialer with the number filled in and does not start the
		// call.
		startActivity(intent);
	}

	/**
	 * 点击进入地图页
	 * 
	 * @param view
	 */
	public void onLocClick(View view) {
		Intent intent = new Intent(mContext,
				CarServiceShopMapRouteActivity.class);
		Bundle bundle = new Bundle();
		// Sends the same shop entity under the key used by the header button in onClick.
		bundle.putParcelable("serviceShopEntity", serviceshop);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

}
