/*
 * Shows the details of one traffic-violation order, whose data arrives as JSON text in the
 * "order_info" intent extra. onCreate finds the views first and then calls initData, which chooses
 * a parser based on whether an "orderid" extra is present. parseFirstViolation reads a bare JSON
 * array and shows its first entry. parseViolations reads an object whose violateInfoList holds the
 * entries. Both parsers fill the shared violations list and the carNo, orderId and text views.
 * After parsing, the car number's status decides whether the detail button is hidden or
 * relabelled, and loadDetail sends a detail request through RequestManager with a loading
 * indicator.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.checkbreakrule.data.model.BreakRuleInfo;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.BreakRuleNavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单详情页面
 */
public class MyPaOrderDetailActivity extends BaseActivity {
	/**
	 * Read from the "orderid" extra, where it only picks the parser; both parsers then overwrite
	 * it with the entry's own orderId before it is displayed.
	 */
	private String orderId; // 订单号
	/**
	 * carNo, frameNo and engineNo are filled by the parsers; carNo is later passed to
	 * getCarStatus.
	 */
	String carNo;
	String frameNo;
	String engineNo;
	/**
	 * Result of BreakRuleNavigator.getCarStatus: 0, -1 or -2 hide the detail button, 2 relabels
	 * it, and any other value leaves the button unchanged.
	 */
	int status=0;

	private Button detailButton;
	// UI components
	private TextView regulaView;
	private TextView titleView;
	private TextView orderIdView;
	private TextView carNoView;
	private TextView orderTimeView;
	private TextView addressView;
	private TextView contentView;
	private TextView priceView;
	private TextView lateFeeView;
	private TextView serviceView;
	private TextView processStateView;
	private TextView handleTimeView;
	private Context context;

	private String orderInfo;

	/**
	 * Entries parsed from order_info; each parser clears it first, and the views show entry 0.
	 */
	List<BreakRuleInfo> violations;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_detail);
		// The application context is stored before initData runs, because getCarStatus receives
		// it; initViews must also run first, since initData writes into the views it looks up.
		context=getApplicationContext();
		// 初始化UI
		initViews();
		// 初始化数据,
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 初始化UI,点击
	 */
	private void initViews() {
		regulaView = (TextView) findViewById(R.id.paymentregula);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("订单详情");
		handleTimeView = (TextView) findViewById(R.id.order_chuli_time_textview);
		orderIdView = (TextView) findViewById(R.id.orderid_textview);
		carNoView = (TextView) findViewById(R.id.order_carnum_textview);
		orderTimeView = (TextView) findViewById(R.id.order_time_textview);
		addressView = (TextView) findViewById(R.id.order_address_textview);
		contentView = (TextView) findViewById(R.id.order_content_textview);
		priceView = (TextView) findViewById(R.id.order_price02_textview);
		lateFeeView = (TextView) findViewById(R.id.order_zhinajin_textview);
		serviceView = (TextView) findViewById(R.id.order_service_textview);
		processStateView = (TextView) findViewById(R.id.order_chuli_textview);
		detailButton = (Button)findViewById(R.id.orderform_detail_button);
		
		// setFlags replaces the paint's existing flags with the underline flag alone, rather than
		// adding to them.
		regulaView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		regulaView.setOnClickListener(new PaymentRegulaListener(this));
		detailButton.setOnClickListener(new DetailButtonListener(this));
	}


	/**
	 * 初始化数据
	 */
	private void initData() {
		orderInfo = getIntent().getStringExtra("order_info");
		orderId = getIntent().getStringExtra("orderid");
		violations = new ArrayList<BreakRuleInfo>();

		// With no order_info extra nothing is parsed and no view is filled, and the detail button
		// keeps its inflated state.
		if (orderInfo != null) {
			// A non-empty orderid means order_info is a bare array; otherwise it is an object
			// holding violateInfoList.
			if(orderId!=null&&orderId.length()>0){
				parseFirstViolation(orderInfo);
			}else{
				parseViolations(orderInfo);
			}
			// The status lookup must come after parsing, because carNo is assigned by the parser;
			// it stays null if parsing failed before the carNo read.
			status = BreakRuleNavigator.getCarStatus(carNo,context);
			if(status == 0 || status == -1 || status == -2){
				detailButton.setVisibility(View.GONE);			
			}else if(status == 2){
				detailButton.setText("完善车辆信息");
			}
		}
	}

	/**
	 * 解析违章订单数据，显示第一条信息
	 * @param orderInfo
	 */
	private void parseFirstViolation(String orderInfo) {
		violations.clear();
		try {
			// The raw array text is wrapped as {"violateInfoList":[...]} so that it can be read
			// back as an array from an object.
			orderInfo = "{\"violateInfoList\":" + orderInfo + "}";
			JSONObject jData = new JSONObject(orderInfo);
			JSONArray jArray = jData.getJSONArray("violateInfoList");

			// Only index 0 is read; an empty array makes getJSONObject throw JSONException, which
			// is caught, so no view is filled.
			for (int i = 0; i < 1; i++) {
				JSONObject jItem = jArray.getJSONObject(i);

				BreakRuleInfo rule = new BreakRuleInfo();

				carNo = jItem.getString("carNo");
				rule.proofNum = jItem.getString("breakSerialNo");
				rule.violateDate = jItem.getString("violateDate");
				// A violateDate string of 13 characters or fewer, such as "1400000000000", is kept
				// as is; longer text is treated as a nested object and its "time" field is used
				// instead.
				if(rule.violateDate!=null&&rule.violateDate.length()>13){
					rule.violateDate=jItem.getJSONObject("violateDate").getString("time");
				}
				// optString returns an empty string when inquiryDate is absent instead of
				// throwing, unlike the getString reads around it.
				rule.inquiryDate = jItem.optString("inquiryDate");
				rule.violateRegion = jItem.getString("violateRegion");
				rule.violateContent = jItem.getString("violateContent");
				rule.carNo = jItem.getString("carNo");
				frameNo=jItem.getString("frameNo");
				engineNo=jItem.getString("engineNo");
				rule.violatePoints = jItem.getString("violatePoints");
				// Prices are stored as received here, whereas parseViolations passes them through
				// BitmapLoader.formatPrice.
				rule.ticketPrice = jItem.getString("ticketPrice");
				rule.penaltyPrice = jItem.getString("penaltyPrice");
				rule.servicePrice = jItem.getString("servicePrice");
				rule.violateType = jItem.getString("violateType");
				orderId = jItem.getString("orderId");

				violations.add(rule);
			}
			if (orderId != null && orderId.length() > 0) {
				// An orderId of "123" is displayed as "WZ123".
				orderIdView.setText("WZ" + orderId);
			}
			BreakRuleInfo rule = violations.get(0);

			carNoView.setText(BitmapLoader.formatCarNo(carNo));
			addressView.setText(rule.violateRegion);
			contentView.setText(rule.violateContent);
			priceView.setText(rule.ticketPrice);
			lateFeeView.setText(rule.penaltyPrice);
			serviceView.setText(rule.servicePrice);
			// inquiryDate is parsed with the pattern "yyyy-MM-dd HH:mm:ss"; if that yields a Date,
			// its toString text goes to formatDate, and otherwise the handle-time view is cleared.
			if (BitmapLoader.parseDate(rule.inquiryDate,
					"yyyy-MM-dd HH:mm:ss") != null) {
				handleTimeView.setText(BreakRuleNavigator.formatDate(BitmapLoader
						.parseDate(rule.inquiryDate, "yyyy-MM-dd HH:mm:ss").toString()));
			} else {
				handleTimeView.setText("");
			}

			if (BitmapLoader.parseDate(rule.violateDate,
					"yyyy-MM-dd HH:mm:ss") != null) {
				String datetime = BreakRuleNavigator
						.formatDate(BitmapLoader
								.parseDate(rule.violateDate, "yyyy-MM-dd HH:mm:ss")
								.toString());
				orderTimeView.setText(datetime);
			} else {
				orderTimeView.setText("");
			}

			// violateType 0 shows processing, 1 abnormal processing, 2 completed and 3 cancelled;
			// any other number also shows processing.
			if (Integer.valueOf(rule.violateType) == 0) {
				processStateView.setText("处理中");
			} else if (Integer.valueOf(rule.violateType) == 1) {
				processStateView.setText("异常处理中");
			} else if (Integer.valueOf(rule.violateType) == 2) {
				processStateView.setText("已完成");
			} else if (Integer.valueOf(rule.violateType) == 3) {
				processStateView.setText("已注销");
			}else{
				processStateView.setText("处理中");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析违章订单详情数据并显示
	 * 
	 * @param data
	 */
	private void parseViolations(String data) {
		violations.clear();
		try {

			// data is an object; getString on its violateInfoList array returns the array's JSON
			// text, which is wrapped and parsed again.
			data = "{\"violateInfoList\":" + new JSONObject(data).getString("violateInfoList")
					+ "}";
			JSONObject jData = new JSONObject(data);
			JSONArray jArray = jData.getJSONArray("violateInfoList");

			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jItem = jArray.getJSONObject(i);

				BreakRuleInfo rule = new BreakRuleInfo();
				// carNo and orderId are reassigned on each entry, so after the loop they hold the
				// last entry's values, while the other displayed fields come from entry 0.
				carNo = jItem.getString("carNo");
				rule.proofNum = jItem.getString("breakSerialNo");
				
				String testTime = jItem
						.getString("violateDate");

				if (testTime != null && testTime.length() > 13) {
					testTime = jItem.getJSONObject("violateDate")
							.getString("time");
				}
				rule.violateDate = testTime;

				rule.violateRegion = jItem.getString("violateRegion");
				rule.violateContent = jItem.getString("violateContent");
				rule.carNo = jItem.getString("carNo");
				rule.violatePoints = jItem.getString("violatePoints");
				rule.ticketPrice = BitmapLoader.formatPrice(jItem
						.getString("ticketPrice"));
				rule.penaltyPrice = BitmapLoader.formatPrice(jItem
						.getString("penaltyPrice"));
				rule.servicePrice = BitmapLoader.formatPrice(jItem
						.getString("servicePrice"));
				rule.violateType = jItem.getString("violateType");

				orderId = jItem.getString("orderId");

				violations.add(rule); // 屏幕显示的
			}

			// An empty array leaves every view untouched; unlike parseFirstViolation, this path
			// never sets the handle-time view.
			if (violations != null && violations.size() > 0) {
				if (orderId != null && orderId.length() > 0) {
					orderIdView.setText("WZ" + orderId);
				}
				BreakRuleInfo rule = violations.get(0);
				carNoView.setText(BitmapLoader.formatCarNo(carNo));
				addressView.setText(rule.violateRegion);
				contentView.setText(rule.violateContent);
				priceView.setText(rule.ticketPrice);
				lateFeeView.setText(rule.penaltyPrice);
				serviceView.setText(rule.servicePrice);

				if (BitmapLoader.parseDate(rule.violateDate,
						"yyyy-MM-dd HH:mm:ss") != null) {
					String date = BreakRuleNavigator
							.formatDate(BitmapLoader
									.parseDate(rule.violateDate, "yyyy-MM-dd HH:mm:ss")
									.toString());
					orderTimeView.setText(date);
				} else {
					orderTimeView.setText("");
				}

				if (Integer.valueOf(rule.violateType) == 0) {
					processStateView.setText("处理中");
				} else if (Integer.valueOf(rule.violateType) == 1) {
					processStateView.setText("异常处理中");
				} else if (Integer.valueOf(rule.violateType) == 2) {
					processStateView.setText("已完成");
				} else if (Integer.valueOf(rule.violateType) == 3) {
					processStateView.setText("已注销");
				} else {
					processStateView.setText("处理中");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the loading indicator and then sends a DetailQueryCallback carrying orderNo through
	 * the shared RequestManager.
	 */
	final void loadDetail(String orderNo) {
		BreakRuleNavigator.showLoading(this);

		DetailQueryCallback request = new DetailQueryCallback(this, orderNo);
		RequestManager.getInstance().sendRequest(this, request);
	}
}
