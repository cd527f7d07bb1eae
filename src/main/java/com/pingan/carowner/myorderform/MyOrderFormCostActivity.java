/*
 * Shows one traffic-violation order, whose JSON is passed in the intent, and lets the user pay it.
 * onCreate binds the views, parses the order into mBreakRuleDataMap and the three amount fields,
 * and then registers this activity as the listener on a BreakRuleCostAction. Pressing pay sends a
 * violation check. Code 000 leads to an order update, whose callback opens the payment page in a
 * web view. Code 001 shows a dialog about a duplicate order. From that dialog the user can fetch
 * the order list through SendMessageAndGetMessage, and getListOver then opens the detail of the
 * matching order.
 */
package com.pingan.carowner.myorderform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.checkbreakrule.BreakRuleDataMap;
import com.pingan.carowner.checkbreakrule.BreakRuleTools;
import com.pingan.carowner.checkbreakrule.BreakRuleLogger;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.http.action.BreakRuleCostAction;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：订单详情界面
 */
public class MyOrderFormCostActivity extends BaseUserActivity implements
		BreakRuleCostAction.AddBreakruleOrderListener, BreakRuleCostAction.UpdateBreakruleOrderListener,
		SendMessageAndGetMessage.GetOrderListOver, BreakRuleCostAction.CheckViolate {
	
	private TextView titleTextView;
	/**
	 * Holds the fields of the parsed order; getPayJson reads them back to build the update
	 * payload.
	 */
	BreakRuleDataMap mBreakRuleDataMap;
	private TextView carnumTextView;
	private TextView orderIdTextView;
	private TextView timeTextView;
	private TextView addressTextView;
	private TextView contentTextView;
	private TextView pointTextView;
	private TextView penalTextView;
	private TextView costZhiNaJinText;
	private TextView costServiceText;
	private TextView allCashTextView;
	private Button payButton;
	private String orderid;// 订单号;
	private BreakRuleCostAction breakruleCostAction;// 费用支付请求;
	private String resultstr = null;// 订单信息;
	private String payjason;// 支付请求信息;
	private String[] checkstr = null;
	/**
	 * These postal fields go unchanged into the order update; nothing in this class gives them
	 * another value.
	 */
	private String postHead = "";
	private String postAddress = "";
	private String postCode = "";
	private String postName = "";
	private String postPhoneNo = "";
	/**
	 * The first duplicate order number reported by the check, set in setDialogShow and matched in
	 * getListOver; it is separate from orderid, which comes from the intent.
	 */
	String orderId;

	/**
	 * These start at 0.0, so a price missing from the parsed order adds nothing to amount.
	 */
	private Double capitalamount = 0.0;// 本金;
	private Double lateFeeamount = 0.0;// 滞纳金;
	private Double chargeamount = 0.0;// 手续费;
	private Double amount;// 总计;
	/**
	 * This always prints two decimals and at least one integer digit, for example 5 becomes "5.00"
	 * and 0.5 becomes "0.50".
	 */
	DecimalFormat df = new DecimalFormat("######0.00");

	public static String orderStatus = "0";
	SendMessageAndGetMessage smagm;
	
	public String aopsID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorderform_cost);
		smagm = new SendMessageAndGetMessage(this);
		smagm.setOnGetOrderListOverLinstener(this);
		// Sent as aopsID when the order list is requested from the duplicate-order dialog.
		aopsID = Preferences.getInstance(getApplicationContext()).getUid();
		// initViewInfo must run before initData because getOrderinfo writes straight into the text
		// views; breakruleCostAction is first used from the pay button, so initAction can come
		// last.
		initViewInfo();
		initData();
		initAction();
	}
	private void initAction() {
		breakruleCostAction = new BreakRuleCostAction(this);
		breakruleCostAction.setAddBreakruleOrderListener(this);
		breakruleCostAction.setUpdateBreakruleOrderListener(this);
		breakruleCostAction.setCheckViolateListener(this);
	}
	private void initData() {
		mBreakRuleDataMap = new BreakRuleDataMap();
		orderid = getIntent().getStringExtra("orderid");
		resultstr = getIntent().getStringExtra("orderinfo");
		BreakRuleLogger.log("resultstr-->" + resultstr);
		getOrderinfo(resultstr);
	}
	

	
	private void initViewInfo() {
		titleTextView = (TextView) findViewById(R.id.tv_title);
		titleTextView.setText("订单详情");
		carnumTextView = (TextView) findViewById(R.id.orderform_cost_carnum_textview);
		orderIdTextView = (TextView) findViewById(R.id.orderform_cost_orderid_textview);
		timeTextView = (TextView) findViewById(R.id.orderform_cost_order_time_textview);
		addressTextView = (TextView) findViewById(R.id.orderform_cost_order_address_textview);
		contentTextView = (TextView) findViewById(R.id.orderform_cost_order_content_textview);
		pointTextView = (TextView) findViewById(R.id.orderform_cost_order_score_textview);
		penalTextView = (TextView) findViewById(R.id.orderform_cost_order_price_textview);
		costZhiNaJinText = (TextView) findViewById(R.id.orderform_cost_order_zhinajin_textview);
		costServiceText = (TextView) findViewById(R.id.orderform_cost_order_service_textview);
		allCashTextView = (TextView) findViewById(R.id.orderform_cost_allcash_textview);
		payButton = (Button) findViewById(R.id.orderform_cost_button);
		payButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkViolate();
			}
		});
	}

	/**
	 * 描述：付费更新;
	 * 
	 */
	private String getPayJson(String orderInfo, String[] checkStrs) {
		// Builds the array sent with the order update. It has one entry per element of the
		// orderInfo array, and each entry is filled from mBreakRuleDataMap. If orderInfo does
		// not parse as an array, the JSONException is caught and "[]" is returned.
		JSONArray arrayto = new JSONArray();
		try {
			JSONArray listillegal1 = new JSONArray(orderInfo);
			if (listillegal1 != null) {
				for (int i = 0; i < listillegal1.length(); i++) {
						JSONObject jsobject = new JSONObject();
						jsobject.put("proofNum", mBreakRuleDataMap.proofNum);
						jsobject.put("carNum", mBreakRuleDataMap.carnum);
						jsobject.put("proofAmount", mBreakRuleDataMap.capital);
						jsobject.put("lateFee", mBreakRuleDataMap.lateFee);
						jsobject.put("serviceChare", mBreakRuleDataMap.charge);
						jsobject.put("violateContent", mBreakRuleDataMap.content);
						jsobject.put("violateDate", mBreakRuleDataMap.time);
						jsobject.put("violatePoints", mBreakRuleDataMap.score);
						jsobject.put("violateRegion", mBreakRuleDataMap.breakCity + mBreakRuleDataMap.address);
						jsobject.put("violateType", "0");
						arrayto.put(jsobject);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arrayto.toString();
	}

	/**
	 * 描述：解析订单信息数据;
	 * 
	 */
	private void getOrderinfo(String orderinfo) {
		try {
			// The raw text is an array, so it is wrapped under violateInfoList to parse it as an
			// object; a null orderinfo becomes a null value there, and getJSONArray then throws
			// into the catch below.
			String breakrulelist = "{\"violateInfoList\":" + orderinfo + "}";
			JSONObject jsonObject = new JSONObject(breakrulelist);
			JSONArray jsonArray = jsonObject.getJSONArray("violateInfoList");
				// Every element writes into the same map, so with several elements only the last
				// one's values remain.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					mBreakRuleDataMap.proofNum = jsonObject2.getString("violateId");
					mBreakRuleDataMap.orderId = jsonObject2.getString("orderId");
					mBreakRuleDataMap.address = jsonObject2.getString("violateRegion");
					mBreakRuleDataMap.content = jsonObject2.getString("violateContent");
					mBreakRuleDataMap.carnum = jsonObject2.getString("carNo");
					mBreakRuleDataMap.score = jsonObject2.getString("violatePoints");
					mBreakRuleDataMap.capital = Tools.removeZero(jsonObject2.getString("ticketPrice"));
					mBreakRuleDataMap.lateFee = Tools.removeZero(jsonObject2.getString("penaltyPrice"));
					mBreakRuleDataMap.charge = Tools.removeZero(jsonObject2.getString("servicePrice"));
					mBreakRuleDataMap.id = jsonObject2.getString("breakSerialNo");
					// violateDate is read as epoch milliseconds and formatted in the device's
					// default time zone.
					long time = jsonObject2.getLong("violateDate");
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date d1 = new Date(time);
					mBreakRuleDataMap.order = sdf.format(d1) + "的违章";
					mBreakRuleDataMap.time = sdf.format(d1);
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A field stays null when parsing failed before it was reached, and its amount then stays
		// 0.0; Double.valueOf throws NumberFormatException on text that is not a number, and it is
		// not caught here.
		if (mBreakRuleDataMap.capital != null) {
			capitalamount = Double.valueOf(mBreakRuleDataMap.capital);
		}
		if (mBreakRuleDataMap.lateFee != null) {
			lateFeeamount = Double.valueOf(mBreakRuleDataMap.lateFee);
		}
		if (mBreakRuleDataMap.charge != null) {
			chargeamount = Double.valueOf(mBreakRuleDataMap.charge);
		}
		// For example, capital "200", late fee "0" and charge "10" give 210.0, shown as "210.00".
		amount = capitalamount + lateFeeamount + chargeamount;
		carnumTextView.setText(mBreakRuleDataMap.carnum);
		// The "WZ" prefix matches how the order list shows violation orders.
		orderIdTextView.setText("WZ" + mBreakRuleDataMap.orderId);
		timeTextView.setText(BreakRuleTools.getNoSecondTime(mBreakRuleDataMap.time));
		addressTextView.setText(mBreakRuleDataMap.address);
		contentTextView.setText(mBreakRuleDataMap.content);
		pointTextView.setText(mBreakRuleDataMap.score);
		penalTextView.setText(String.valueOf(df.format(capitalamount)));
		costZhiNaJinText.setText(String.valueOf(df.format(lateFeeamount)));
		costServiceText.setText(String.valueOf(df.format(chargeamount)));
		allCashTextView.setText(String.valueOf(df.format(amount)));
	}

	/**
	 * 描述：订单信息更新;
	 * 
	 */
	private void updateorderinfo() {
		TalkingdataCommon.addTalkData(
				MyOrderFormCostActivity.this,
				"eAddbreakruleorder",
				"继续支付违章订单", null);
		// The payload is rebuilt from the intent's order text, and the update is keyed by the
		// intent's orderid.
		payjason = getPayJson(resultstr, checkstr);
		breakruleCostAction.doupdateBreakruleOrderInfo(orderid, payjason, postHead, postAddress,
				postCode, postName, postPhoneNo);
		showProgress();
	}

	@Override
	public void onAddBreakuleOrderListener(String resultCode) {
		dismissProgress();
		JSONObject json;
		try {
			json = new JSONObject(resultCode);
			String code = json.getString("resultCode");
			// For 001 and 002 the server's resultMsg is shown; any other code except 000 only
			// closes the progress dialog.
			if (code.equals("001")) {
				String message = json.getString("resultMsg");
				BreakRuleTools.showDialog(message, this);
			} else if (code.equals("002")) {
				String message = json.getString("resultMsg");
				BreakRuleTools.showDialog(message, this);
			} else if (code.equals("000")) {
				String payInfo = json.getString("payInfo");
				Intent intent = new Intent(MyOrderFormCostActivity.this,
						ReFreshPhonegapWebViewActivity.class);

				// The payment page URL is Constants.PayUrl with the returned payInfo appended.
				String PayURL = Constants.PayUrl+payInfo;

				intent.putExtra("WEBVIEW_URL", PayURL);
				dismissProgress();
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpdateBreakuleOrderListener(String resultCode,
			String orderId, String payinfo) {
		Intent intent = new Intent(MyOrderFormCostActivity.this,
				ReFreshPhonegapWebViewActivity.class);

		// The payment page opens with payinfo appended to Constants.PayUrl; this also closes the
		// progress opened before the update was sent.
		String PayURL = Constants.PayUrl+payinfo;

		intent.putExtra("WEBVIEW_URL", PayURL);
		dismissProgress();
		startActivity(intent);
		
	}

	public void checkViolate(){
		// The progress dialog opened here is closed by setDialogShow for 001, by the update
		// callback after 000, or directly for any other code.
		showProgress();
		JSONArray arrayJson1 = new JSONArray();
		JSONObject jsobject1 = new JSONObject();
		// It ends up holding the orderId of the last element. It stays null if resultstr does not
		// parse or holds an empty array.
		String orderNo = null;
		try {
			JSONArray arrayJson = new JSONArray(resultstr);
			for (int i = 0; i < arrayJson.length(); i++){
				JSONObject jsobject = arrayJson.getJSONObject(i);
				jsobject1 = new JSONObject();
				// The breakSerialNo is sent under the key violateId. For example,
				// [{"breakSerialNo":"A1","orderId":"9"}] sends order "9" with
				// [{"violateId":"A1"}].
				jsobject1.put("violateId", jsobject.get("breakSerialNo"));
				arrayJson1.put(i, jsobject1);
				orderNo = jsobject.getString("orderId");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		breakruleCostAction.checkViolate(orderNo, arrayJson1.toString());
	}
	@Override
	public void onCheckViolateListener(String code, JSONObject data) {
		BreakRuleLogger.log("订单验证返回-->"+data);
		// Code 000 means the check passed and the update is sent. Code 001 means a duplicate order
		// exists, and any other code just ends the wait.
		if(code.equals("000")){
			updateorderinfo();
		}else{
			if(code.equals("001")){
				setDialogShow(data);
				System.out.println("有重复订单-->"+data);
			}else{
				dismissProgress();
			}
		}
	}
	private void setDialogShow(JSONObject jsonObject){
		dismissProgress();
		try {
			String text = jsonObject.getString("text");
			String orderNoList = jsonObject.getString("orderNoList");
			JSONArray jsonArray = new JSONArray(orderNoList);
			// Only the first listed order is kept. An empty list throws into the catch, so no
			// dialog appears, though the progress is already closed.
			JSONObject object = jsonArray.getJSONObject(0);
			orderId  = object.getString("orderNo");
			// The number of ";"-separated parts decides the right button. A text without ";" gives
			// one part, and "a;b" gives two.
			final String[] strArray = text.split(";");
			MessageDialogUtil.showAlertDialog(this, "温馨提示", text, "返回编辑", "查看详情");
			MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
				
				@Override
				public void onClick() {}
			});
			MessageDialogUtil.setRightListener(new MessageDialogUtil.OnRightListener() {
				
				@Override
				public void onClick() {
					// With one part, the paid and finished orders (status "1,4") are fetched so
					// that getListOver can find orderId. With more parts, the order list screen
					// opens with orderStatus "1".
					if(strArray.length==1){
						RequestParams params = new RequestParams();
						params.add("aopsID", aopsID);
						params.add("orderType", "");
						params.add("orderStatus", "1,4");
						smagm.postHttpResult(params, Constants.ORDER_LIST, 1);
					}else{
						Intent intent = new Intent();
						intent.putExtra("orderStatus", "1");
						intent.setClass(MyOrderFormCostActivity.this, MyOrderFormActivity.class);
						startActivity(intent);
					}
				}
			});
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void getListOver(String msg) {
		List<OrderMap> mList = AnalysisJsonData.getOrderList(msg);
		OrderMap om = null;
		// The whole list is scanned without stopping, so if the number repeats, the last match
		// wins.
		for(OrderMap o:mList){
			if(o.getOrderNum().equals(orderId)){
				om = o;
			}
		}
		// If no order in the fetched list matches orderId, the user is told it belongs to another
		// user; otherwise its detail screen opens.
		if(om == null){
			MessageDialogUtil.showAlertDialog(this, "温馨提示", "该订单属于其他用户", "确定", "");
		}else{
			Intent intent = new Intent(this, MyOrderDetail.class);
			intent.putExtra("order_info", om.getOrdeInfo());
			intent.putExtra("orderid", om.getOrderNum());
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}

	
}
