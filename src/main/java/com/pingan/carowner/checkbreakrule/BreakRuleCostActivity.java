/*
 * Shows the order confirmation for one traffic violation and submits it as an agency payment
 * order. onCreate binds the views first, and then loadIntentData fills them from extras like those
 * BreakRuleFrameAndEngine sends. Those values stay in fields until submit turns them into a
 * one-element JSON array and sends it with a BreakRuleOrderRequest. handleResult reads the server
 * reply and either shows its message or opens the payment page in COWebViewActivity. The
 * underlined rule text opens BreakRulePaymentRegulaActivity, the title-bar menu opens the dialer,
 * and saveInvoice fills static invoice fields shared by every instance.
 */
package com.pingan.carowner.checkbreakrule;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.browser.deprecated.COWebViewActivity;
import com.pingan.carowner.entity.CheckRuleForCar;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BreakRuleNavigator;
import com.pingan.carowner.lib.util.ClaimRequest;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BreakRuleCostActivity extends BaseUserActivity {
	final String CLASS_NAME= BreakRuleCostActivity.class.getCanonicalName(); //类全名

	private TextView timeView;//违规时间
	private TextView addressView;//违规地点
	private TextView contextView;//违规信息
	private TextView pointsView;//扣分
	private TextView priceView;//违规金额
	private TextView lateFeeView;//罚金
	private TextView changeView;//手续费
	private String carNum;//车牌号
	private String proofNum;//违章编号
	private String frameNum;//车架号
	private String engineNum;//发动机号
	private String capital;//违规费用
	private String lateFee;//附加费
	private String charge;//代办费
	private String breakRule;//违规原因
	private String breakTime;//违规时间
	private String points;//违规扣分
	private String breakAddress;//违规地址
	private Button submitButton;
	private TextView titleView;
	private TextView ruleView;//代办费详细描述
	
	private String requestJson;
	public static String DEFAULT_VALUE="0";

	/**
	 * Sets the ORDER_STATE_KEY flag in UserSession to true before parsing, so the flag is set
	 * whatever the reply holds, even if it is not JSON. Codes "001", "002" and "003" each show the
	 * reply's resultMsg. "000" appends payInfo to AppConfig.PAY_URL and passes it as the url extra
	 * to COWebViewActivity. Any other code does nothing visible. A missing key or unparsable text
	 * throws JSONException, which is only printed, so the user then sees no message.
	 */
	final void handleResult(String responseInfo) {
		UserSession.putBoolean(getApplicationContext(), ClaimRequest.ORDER_STATE_KEY, true);
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			String resultCode = jsonObject.getString("resultCode");
			if (resultCode.equals("001")) {
				BreakRuleNavigator.showMessage(jsonObject.getString("resultMsg"), this);
			} else if (resultCode.equals("002")) {
				BreakRuleNavigator.showMessage(jsonObject.getString("resultMsg"), this);
			} else if (resultCode.equals("003")) {
				BreakRuleNavigator.showMessage(jsonObject.getString("resultMsg"), this);
			} else if (resultCode.equals("000")) {
				String payInfo = jsonObject.getString("payInfo");
				Intent intent = new Intent(BreakRuleCostActivity.this, COWebViewActivity.class);
				intent.putExtra("url", AppConfig.PAY_URL+payInfo);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Must run after initViews, since it writes into the TextViews found there. Money fields get a
	 * yuan suffix and points a points suffix. breakTime is shown through
	 * BreakRuleNavigator.formatTime while the raw value stays in the field for the request body.
	 */
	private void loadIntentData(){
		/* 初始化数据 */
		carNum = getIntent().getStringExtra("carNum");
		frameNum = getIntent().getStringExtra("frameNum");
		engineNum = getIntent().getStringExtra("engineNum");
		proofNum =  getIntent().getStringExtra("proofNum");
		capital =  getIntent().getStringExtra("capital");
		lateFee =  getIntent().getStringExtra("lateFee");
		charge =  getIntent().getStringExtra("charge");
		breakRule =  getIntent().getStringExtra("breakRule");
		breakTime =  getIntent().getStringExtra("breakTime");
		points =  getIntent().getStringExtra("points");
		breakAddress = getIntent().getStringExtra("breakAddress");
		titleView.setText("订单确认");
		contextView.setText(breakRule);
		timeView.setText(BreakRuleNavigator.formatTime(breakTime));
		priceView.setText(capital + "元");
		lateFeeView.setText(lateFee + "元");
		changeView.setText(charge + "元");
		pointsView.setText(points + "分");
		addressView.setText(breakAddress);
	}
	/**
	 * Finds every view of the cost layout and wires three clicks: the rule text opens the rules
	 * page with a left slide, the submit button calls submit, and initMoreMenu sets up the
	 * title-bar menu.
	 */
	private void initViews(){
		ruleView = (TextView) findViewById(R.id.layout_breakrule_cost_rule);
		titleView = (TextView) findViewById(R.id.tv_title);
		timeView = (TextView) findViewById(R.id.layout_breakrule_cost_time);
		addressView = (TextView) findViewById(R.id.layout_breakrule_cost_address);
		contextView = (TextView) findViewById(R.id.layout_breakrule_cost_context);
		pointsView = (TextView) findViewById(R.id.layout_breakrule_cost_points);
		priceView = (TextView) findViewById(R.id.layout_breakrule_cost_price);
		lateFeeView = (TextView) findViewById(R.id.layout_breakrule_cost_zhinajin);
		changeView = (TextView) findViewById(R.id.layout_breakrule_cost_change);
		submitButton = (Button) findViewById(R.id.layout_breakrule_cost_button);
		ruleView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//给textView加下划线
		ruleView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(BreakRuleCostActivity.this, BreakRulePaymentRegulaActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submit();
			}
		});
		initMoreMenu();
	}
	TextView menuView;
	/**
	 * Makes the title bar's right-hand TextView visible with the more icon and routes its click to
	 * contactService.
	 */
	private void initMoreMenu(){
		menuView = (TextView)this.findViewById(R.id.title_right_img_tv);
		menuView.setVisibility(View.VISIBLE);
		menuView.setBackgroundResource(R.drawable.menu_more_icon);
		menuView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				contactService();
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_breakrule_cost);

		// initViews has to come first, because loadIntentData writes to the views it finds and
		// they are null until then.
		initViews();
		loadIntentData();
		
	}
	
	/**
	 * Builds the order body as a JSON array holding one object at index 0, mapping the screen's
	 * fields to the server's keys, with violateType fixed to "0". For example, proofNum "A1" and
	 * capital "200" give [{"proofNum":"A1",...,"proofAmount":"200",...}]. An absent extra is null,
	 * and org.json drops a key put with a null value. If a JSONException occurs, the array is
	 * still empty and "[]" is returned.
	 */
	public String buildRequestJson() {
		JSONObject ruleInfo;
		JSONArray ruleArray = new JSONArray();
		try {
			ruleInfo = new JSONObject();
			ruleInfo.put("proofNum", proofNum);
			ruleInfo.put("carNum", carNum);
			ruleInfo.put("frameNo", frameNum);
			ruleInfo.put("engineNo", engineNum);
			ruleInfo.put("proofAmount", capital);
			ruleInfo.put("lateFee", lateFee);
			ruleInfo.put("serviceChare", charge);
			ruleInfo.put("violateContent", breakRule);
			ruleInfo.put("violateDate", breakTime);
			ruleInfo.put("violatePoints", points);
			ruleInfo.put("violateRegion", breakAddress);
			ruleInfo.put("violateType", "0");
			ruleArray.put(0, ruleInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ruleArray.toString();
	}
	
	/**
	 * First calls CheckRuleForCar.delete with an entry made of two empty strings and the plate
	 * normalized by BreakRuleNavigator.formatCarNum. The built body is kept in requestJson, and
	 * the progress indicator is shown before the request is handed to RequestManager.
	 */
	public void submit() {
		CheckRuleForCar.delete(new CheckRuleForCar("", "", BreakRuleNavigator
				.formatCarNum(carNum)));
		requestJson = buildRequestJson();
		
		showProgress();
		// 提交代办订单，结果由 handleResult 处理
		BreakRuleOrderRequest request = new BreakRuleOrderRequest(this, carNum, requestJson);
		RequestManager.getInstance().send(BreakRuleCostActivity.this, request);
	}

	/**
	 * 标题栏更多按钮：拨打客服电话 95511。
	 */
	final void contactService() {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still presses
		// call, so no call permission is needed.
		startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:95511")));
	}

	/** 发票寄送信息（发票页返回时保存，提交订单时一并发出） */
	static String invoiceHead;
	static String invoiceAddress;
	static String invoiceCode;
	static String invoiceName;
	static String invoicePhone;

	/**
	 * 保存发票寄送信息：抬头、地址、邮编、联系人、电话
	 */
	public static void saveInvoice(String head, String address, String code, String name, String phone) {
		// Overwrites all five fields together, nulls included. Because they are static, the values
		// outlast this activity and are seen by every instance until the next call.
		invoiceHead = head;
		invoiceAddress = address;
		invoiceCode = code;
		invoiceName = name;
		invoicePhone = phone;
	}
}
