/*
 * Displays one gas station passed in the "gasEntity" extra and loads its comments. onCreate runs
 * initData, initView and loadData in that order: the first reads the entity and page, the second
 * fills the header, stars, address, discount description and service icons from the entity and
 * wires the click targets, and the third starts a background request for comments. The response
 * callback parses JSON into mDataCommentList and posts message 0 to mHandler, which inflates one
 * row per comment. onWindowFocusChanged later sizes the name label against the measured widths of
 * the header views.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.PhonegapWebViewActivity;
import com.pingan.carowner.R;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.entity.GasStation;
import com.pingan.carowner.http.action.GasStationAction;
import com.pingan.carowner.http.action.listener.HttpErrorListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 油站详情页面
public class GasStationDetail extends BaseActivity implements
		GasStationAction.GetGasStationInfoListener, OnErrorCodeListener,
		UnknowErrorListener, HttpErrorListener, View.OnClickListener {
	/**
	 * Kept so the inflater and GasStationAction can be built from inside anonymous classes and
	 * helpers.
	 */
	private Context mContext = this;
	private TextView tv_title;
	private TextView tv_right;
	/**
	 * Replaced in initView by the entity's own service list, so the empty list created in initData
	 * is only a placeholder.
	 */
	private ArrayList<String> mDataServiceList;
	/**
	 * Filled by onGetGasStationInfoListener and read by mHandler when it builds the comment rows.
	 */
	private ArrayList<GasStation> mDataCommentList;
	private ImageView gas_detail_logo;
	private ImageView gas_detail_youhui;
	private ImageView gas_detail_discount;
	private ImageView gas_sta_goroute;// 查看路线
	private ImageView gas_station_detail_youhui;// 油站优惠
	private ImageView gas_station_detail_start1;// 评价星星
	private ImageView gas_station_detail_start2;
	private ImageView gas_station_detail_start3;
	private ImageView gas_station_detail_start4;
	private ImageView gas_station_detail_start5;
	private TextView gas_station_detail_name;// 油站名称
	private TextView gas_station_detail_address;// 油站地址
	private LayoutInflater mInflater;
	private LinearLayout lin_gastype_price;
	private LinearLayout lin_gas_service;
	private LinearLayout gas_station_detail_lin_pinglun;
	private TextView gas_station_pinglun_info;// 优惠描述
	private GasStation gasEntity;
	private RelativeLayout layout_gas_detail_youhui;// 油站优惠
	/** 默认第0页 */
	private int mPage = 0;
	private GasStationAction action;
	private TextView tv_detail_road;
	private TextView tv_road_luxian;
	private TextView tv_discount_detail;
	private TextView tv_discount_regul;

	private RelativeLayout layoutdiscount;// 第一个折扣

	/**
	 * gasService and gasServiceImg are parallel arrays indexed by service code minus one, so code
	 * "3" shows gasService[2] with gasServiceImg[2].
	 */
	private static String[] gasService = { "信用卡支付", "汽车服务", "加油卡", "银联卡",
			"便利店", "信用卡支付", "93#自助加油", "换油服务", "柴油自助加油", "97#自助加油", "换胎服务",
			"维修保养", "92#自助加油", "95#自助加油", "发卡充值网点", "汽车充气", "住宿", "餐饮", "卫生间",
			"银联充值卡", "移动二维码业务", "加油卡充值业务", "会员卡服务", "银行ATM机", "公交卡充值",
			"出租车数据采集", "98#自助加油" };

	private static int[] gasServiceInt = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
			12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27 };

	private static int[] gasServiceImg = { R.drawable.fwlx1, R.drawable.fwlx2,
			R.drawable.fwlx3, R.drawable.fwlx4, R.drawable.fwlx5,
			R.drawable.fwlx1, R.drawable.fwlx7, R.drawable.fwlx8,
			R.drawable.fwlx9, R.drawable.fwlx10, R.drawable.fwlx11,
			R.drawable.fwlx12, R.drawable.fwlx13, R.drawable.fwlx14,
			R.drawable.fwlx15, R.drawable.fwlx16, R.drawable.fwlx17,
			R.drawable.fwlx18, R.drawable.fwlx19, R.drawable.fwlx20,
			R.drawable.fwlx21, R.drawable.fwlx22, R.drawable.fwlx23,
			R.drawable.fwlx24, R.drawable.fwlx25, R.drawable.fwlx26,
			R.drawable.fwlx27 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gas_station_detail);
		// initData must come first because initView and loadData both depend on gasEntity.
		initData();
		initView();
		// Runs after initView so mInflater and the comment container exist before mHandler can use
		// them.
		loadData();
	}

	private void initData() {
		mDataServiceList = new ArrayList<String>();
		mDataCommentList = new ArrayList<GasStation>();
		// If the extra is missing, gasEntity stays null and initView and loadData then do nothing.
		gasEntity = (GasStation) getIntent().getParcelableExtra("gasEntity");
		// Defaults to 0 when no "page" extra is given; the value is passed as-is to the comment
		// request.
		mPage = getIntent().getIntExtra("page", 0);

	}

	private void initView() {
		// All view lookups sit inside this check, so with a null entity every view field stays
		// null.
		if (gasEntity != null) {
			tv_title = (TextView) findViewById(R.id.tv_title);
			tv_title.setText(getString(R.string.gas_sta_detail));

			tv_right = (TextView) findViewById(R.id.tv_right);
			tv_right.setOnClickListener(this);

			// 加油站logo图片
			gas_detail_logo = (ImageView) findViewById(R.id.gas_detail_logo);
			String gasBrand = gasEntity.getBrand();// 加油站品牌
			GasStationsNearActivity.setBrandBackground(gasBrand, gas_detail_logo);
			// 加油站优惠
			gas_detail_youhui = (ImageView) findViewById(R.id.gas_station_detail_youhui);
			gas_detail_discount = (ImageView) findViewById(R.id.gas_station_detail_discount);
			gas_station_detail_name = (TextView) findViewById(R.id.gas_station_detail_name);
			gas_station_detail_youhui = (ImageView) findViewById(R.id.gas_station_detail_youhui);
			gas_station_detail_start1 = (ImageView) findViewById(R.id.gas_station_detail_start1);
			gas_station_detail_start2 = (ImageView) findViewById(R.id.gas_station_detail_start2);
			gas_station_detail_start3 = (ImageView) findViewById(R.id.gas_station_detail_start3);
			gas_station_detail_start4 = (ImageView) findViewById(R.id.gas_station_detail_start4);
			gas_station_detail_start5 = (ImageView) findViewById(R.id.gas_station_detail_start5);
			gas_station_detail_address = (TextView) findViewById(R.id.gas_station_detail_address);

			View tv_share = findViewById(R.id.tv_share);
			tv_share.setVisibility(View.VISIBLE);
			tv_share.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String content = "用\"好车主\"加油！价格低至无法想象！车主卡加油88折！根本停不下来！\"好车主\"省油钱，根本停不下来！";
					String title = "\"好车主\"之省油钱";
					Tools.shareMsg(GasStationDetail.this, title, content);
				}
			});

			LinearLayout layoutActivity = (LinearLayout) findViewById(R.id.gas_station_detail_Activiy);

			layoutdiscount = (RelativeLayout) findViewById(R.id.layout_discount);
			layoutdiscount.setOnClickListener(this);

			tv_detail_road = (TextView) findViewById(R.id.tv_detail_road);
			tv_road_luxian = (TextView) findViewById(R.id.tv_road_luxian);

			tv_discount_detail = (TextView) findViewById(R.id.discount_detail);
			tv_discount_regul = (TextView) findViewById(R.id.discount_regul);

			tv_discount_detail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(GasStationDetail.this,
							DiscountDetailActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
				}
			});

			tv_discount_regul.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(GasStationDetail.this,
							DiscountRegulActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
				}
			});

			layout_gas_detail_youhui = (RelativeLayout) findViewById(R.id.layout_gas_detail_youhui);

			gas_sta_goroute = (ImageView) findViewById(R.id.gas_sta_goroute);

			// 加油站名称
			gas_station_detail_name.setText(gasEntity.getStationName());

			if (gasEntity.getDiscount() == 0) {
				gas_station_detail_youhui.setVisibility(View.GONE);
			} else {
				gas_station_detail_youhui.setVisibility(View.GONE);
				gas_station_detail_youhui
						.setBackgroundResource(R.drawable.gas_station_youhui);
			}

			// A Discount1 of 0 shows the discount icon and the activity block, and any other value
			// hides both.
			if (gasEntity.getDiscount1() == 0) {
				gas_detail_discount.setVisibility(View.VISIBLE);
				layoutActivity.setVisibility(View.VISIBLE);
			} else {
				gas_detail_discount.setVisibility(View.GONE);
				layoutActivity.setVisibility(View.GONE);
			}

			gas_sta_goroute.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(GasStationDetail.this,
							GasStationMapRouteActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("gasEntity", gasEntity);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
				}
			});

			tv_road_luxian.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					TalkingdataCommon.addTalkData(GasStationDetail.this,
							"GasStationDetail", "加油站中点击查看路线", null);
					Intent intent = new Intent(GasStationDetail.this,
							GasStationMapRouteActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("gasEntity", gasEntity);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
				}
			});

			// 星星
			String level = gasEntity.getStationLevel();
			// The level must be a numeric string; the raw string and its parsed value both go to
			// setStarRating.
			double d_level = Double.parseDouble(level);

			GasStationsNearActivity.setStarRating(level, d_level, gas_station_detail_start1,
					gas_station_detail_start2, gas_station_detail_start3,
					gas_station_detail_start4, gas_station_detail_start5);

			// 加油站地址
			gas_station_detail_address.setText(gasEntity.getStationAddress());

			// 加油站详细地址
			tv_detail_road.setText(gasEntity.getStationAddress());

			// 油价
			lin_gastype_price = (LinearLayout) findViewById(R.id.gas_station_detail_gastype_price);

			// 优惠描述
			gas_station_pinglun_info = (TextView) findViewById(R.id.gas_station_pinglun_info);
			gas_station_pinglun_info.setText(gasEntity.getDiscountdesc());

			// 服务
			lin_gas_service = (LinearLayout) findViewById(R.id.gas_station_detail_lin_service);
			mInflater = LayoutInflater.from(mContext);
			mDataServiceList = gasEntity.getServiceTypeList();
			// The entity's list must be non-null here, because size() is called on it directly.
			int sizeService = mDataServiceList.size();
			for (int i = 0; i < sizeService; i++) {
				View view = mInflater.inflate(R.layout.layout_gas_service_item,
						null);
				ImageView img = (ImageView) view
						.findViewById(R.id.gas_service_img);
				TextView name = (TextView) view
						.findViewById(R.id.gas_service_name);

				try {
					String tempStr = mDataServiceList.get(i);
					// Null, empty or space-containing codes are skipped and add no row.
					if (tempStr != null && !tempStr.equals("")
							&& !tempStr.contains(" ")) {
						// A code n selects index n-1. Codes outside 1..27, such as "0" or "28",
						// throw before addView and are swallowed, so that row is simply left out.
						int strService = Integer.parseInt(mDataServiceList
								.get(i));
						img.setBackgroundResource(gasServiceImg[strService - 1]);
						name.setText(gasService[strService - 1]);
						lin_gas_service.addView(view);
					}
				} catch (NumberFormatException e) {

				} catch (Exception e) {

				}
			}

			// 评论
			gas_station_detail_lin_pinglun = (LinearLayout) findViewById(R.id.gas_station_detail_lin_pinglun);

		}
	}

	/**
	 * Widths are read here because they are measured by the time the window gains focus. The null
	 * check matters because the header views are never looked up without an entity.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (gasEntity == null) {
			super.onWindowFocusChanged(hasFocus);
			return;
		}
		int layoutwidth = layout_gas_detail_youhui.getWidth();
		gas_station_detail_name.getWidth();

		String str = gas_station_detail_name.getText().toString();
		TextPaint paint = gas_station_detail_name.getPaint();
		int textLength = (int) paint.measureText(str);

		int width1 = gas_detail_youhui.getWidth();
		int width2 = gas_detail_discount.getWidth();

		// Leaves 50 pixels of slack. For example, with a layout of 600, two icons of 40 each and
		// text measuring 500, the total of 580 exceeds 550, so the name is given 550-80=470 and
		// the text is clipped. With text of 300 the name is sized to exactly 300.
		if ((textLength + width1 + width2) > (layoutwidth - 50)) {
			int width3 = (layoutwidth - 50) - width1 - width2;
			gas_station_detail_name.getLayoutParams().width = width3;
		} else {
			gas_station_detail_name.getLayoutParams().width = textLength;
		}

		gas_station_detail_name.setFocusable(true);

		super.onWindowFocusChanged(hasFocus);
	}

	// 加载评论
	private void loadData() {
		if (gasEntity != null) {
			action = new GasStationAction(mContext);
			action.setErrorCodeListener(this);
			action.setHttpErrorListener(this);
			action.setUnknowErrorListener(this);
			action.setGasStationInfoListener(this);
			if (gasEntity != null) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						action.doGetGasStaionComment(gasEntity.getId(), mPage);
					}
				}).start();

			}
		}
	}

	@Override
	public void onHttpErrorListener(int connectionId) {
	}

	@Override
	public void onUnknowErrorListener(int connectionId) {

	}

	@Override
	public void onErrorCodeListener(ErrorCode errorCode) {

	}

	/**
	 * Created as a field during construction, so it handles messages on the activity's main looper
	 * and is where comment rows are added to the UI.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Appends a row for every entry currently in the list and clears nothing, so any
				// rows already in the container stay there.
				int sizeComent = mDataCommentList.size();
				for (int i = 0; i < sizeComent; i++) {
					View view = mInflater.inflate(
							R.layout.layout_gas_comment_item, null);
					TextView user = (TextView) view
							.findViewById(R.id.gas_comment_user);
					TextView time = (TextView) view
							.findViewById(R.id.gas_comment_time);
					TextView comment = (TextView) view
							.findViewById(R.id.gas_comment_info);

					GasStation gasComment = mDataCommentList.get(i);

					user.setText(gasComment.getUser());
					time.setText(gasComment.getCreateDate());
					comment.setText(gasComment.getComment());
					gas_station_detail_lin_pinglun.addView(view);
				}
				break;
			default:
				break;
			}
		}
	};

	protected void onStart() {
		super.onStart();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// layout_discount, tv_discount1 and imgdiscount_arrow all open the card application page.
		switch (v.getId()) {
		case R.id.layout_discount:
			goCreditCard();
			break;
		case R.id.tv_discount1:
			goCreditCard();
			break;
		case R.id.imgdiscount_arrow:
			goCreditCard();
			break;

		default:
			break;
		}

	}

	/**
	 * Opens the card application page in PhonegapWebViewActivity, passing the URL and "showTitle"
	 * as string extras.
	 */
	public void goCreditCard() {
		Intent intent = new Intent(this, PhonegapWebViewActivity.class);
		String WebUrl = "https://wap.bank.example/weixin/modules/online_apply_card/index.html?scc=SCC_PLACEHOLDER&ccp=3&paSignature=SIGNATURE_PLACEHOLDER#/showCards/carCard";

		intent.putExtra("WEBVIEW_URL", WebUrl);
		intent.putExtra("showTitle", "true");
		startActivity(intent);
	}

	@Override
	public void onGetGasStationInfoListener(String response) {
		// A null response posts no message, so no comment rows are drawn.
		if (response != null) {
			try {
				JSONObject result;
				JSONArray array;
				JSONObject commentJson;
				GasStation comment;
				result = new JSONObject(response);

				// getJSONArray throws if "resultStr" is missing or not an array, and that throw is
				// caught below.
				array = result.getJSONArray("resultStr");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						commentJson = (JSONObject) array.get(i);
						if (commentJson != null) {
							comment = new GasStation();
							// Each comment element must carry string fields "comment", "user" and
							// "createDate". The first element missing one stops parsing, but the
							// elements added before it are kept.
							comment.setComment(commentJson.getString("comment"));
							comment.setUser(commentJson.getString("user"));
							comment
									.setCreateDate(commentJson.getString("createDate"));
							mDataCommentList.add(comment);
						}
					}
					LogUtil.i("sun", "评论 条数--------" + mDataCommentList.size());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent even after a parse failure, so the handler renders whatever comments were
			// parsed before the error.
			Message msg = new Message();
			msg.what = 0;
			mHandler.sendMessage(msg);
		}

	}
}
