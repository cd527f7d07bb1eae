/*
 * Shows one violation-payment order passed in the launching intent, and offers to add or complete
 * the order's car. onCreate binds views and listeners first, then initData parses the order_info
 * extra with one of two parsers, chosen by whether an orderid extra is present. Both parsers fill
 * mList, carNum, orderid and the running orderamount, then write the first violation into the
 * views. BreakRuleTools.addCarData then sets buttonState, which decides whether the bottom button
 * is hidden, completes car details or sends an add-car request. The request's outcome returns
 * through onBackAddCarListener, which routes to verification, detail completion or the add-car
 * screen.
 */
package com.pingan.carowner.myorderform;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.AboutCarActivity;
import com.pingan.carowner.activity.BaseActivity;
import com.pingan.carowner.checkbreakrule.BreakRuleDataMap;
import com.pingan.carowner.checkbreakrule.BreakRuleLogger;
import com.pingan.carowner.checkbreakrule.BreakRulePaymentRegulaActivity;
import com.pingan.carowner.checkbreakrule.BreakRuleSendAndGetMessage;
import com.pingan.carowner.checkbreakrule.BreakRuleTools;
import com.pingan.carowner.http.action.ActionConstants;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class MyOrderDetail extends BaseActivity implements
		BreakRuleSendAndGetMessage.BackAddCarListener {

	private Context mContext;
	private TextView titleText, orderidText, carnumText, orderPriceText,
	orderTimeText, orderAddressText, orderContentText, orderScoreText,
	orderPriceText02, orderZhinajinText, orderServicePriceText,orderStateText;
	private Button addCarButton;
	private TextView paymentregula;
	private BreakRuleSendAndGetMessage mBreakRuleSendAndGetMessage;
	/**
	 * Both start as intent extras; orderid is then overwritten with the orderId parsed from the
	 * violations.
	 */
	private String orderinfo, orderid;
	/**
	 * frameNum and engineNum are read only by getorderDetail, so after getorderdetailbymsg they
	 * stay null.
	 */
	private String carNum, frameNum, engineNum;
	/**
	 * Sum of fine, late fee and service charge over all parsed violations; it starts at 0 and is
	 * only ever added to.
	 */
	private Double orderamount = 0.00;
	/**
	 * Result of BreakRuleTools.addCarData: 0, -1 and -2 hide the button, 2 turns it into a
	 * complete-details action, and any other value makes it send an add-car request.
	 */
	private int buttonState = 0;
	List<BreakRuleDataMap> mList;
	/**
	 * Always two decimals with at least one integer digit: 200 gives "200.00" and 0.5 gives
	 * "0.50".
	 */
	DecimalFormat df = new DecimalFormat("######0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_detail);
		// Kept for the BreakRuleTools calls made from inside the anonymous listeners.
		mContext = this;
		// Views must be bound before initData writes text into them and changes the button's
		// visibility.
		initviewInfo();
		initData();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initviewInfo() {
		paymentregula =  (TextView) findViewById(R.id.paymentregula);
		titleText = (TextView) this.findViewById(R.id.tv_title);
		titleText.setText("订单详情");
		orderidText = (TextView) this.findViewById(R.id.orderid_textview);
		carnumText = (TextView) this.findViewById(R.id.order_carnum_textview);
		orderPriceText = (TextView) this.findViewById(R.id.order_price_textview);
		orderTimeText = (TextView) this.findViewById(R.id.order_time_textview);
		orderAddressText = (TextView) this.findViewById(R.id.order_address_textview);
		orderContentText = (TextView) this.findViewById(R.id.order_content_textview);
		orderScoreText = (TextView) this.findViewById(R.id.order_score_textview);
		orderPriceText02 = (TextView) this.findViewById(R.id.order_price02_textview);
		orderZhinajinText = (TextView) this.findViewById(R.id.order_zhinajin_textview);
		orderServicePriceText = (TextView) this.findViewById(R.id.order_service_textview);
		orderStateText = (TextView) this.findViewById(R.id.order_chuli_textview);
		addCarButton = (Button) this.findViewById(R.id.orderform_detail_button);
		// Registering this activity as the listener is what delivers the add-car request result to
		// onBackAddCarListener.
		mBreakRuleSendAndGetMessage = new BreakRuleSendAndGetMessage(this);
		mBreakRuleSendAndGetMessage.setOnBackAddCarListener(this);
		View tv_share = findViewById(R.id.tv_share);
        tv_share.setVisibility(View.VISIBLE);
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = "还在请假排队去处理违章？用\"好车主\"，一键代缴罚金，省时又省力！";
                String title = "\"好车主\"之查违章";
                Tools.shareMsg(MyOrderDetail.this, title, content);
            }
        });
		//设置下划线
        paymentregula.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		paymentregula.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(MyOrderDetail.this, BreakRulePaymentRegulaActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
			}
		});
		addCarButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// State 2 opens the detail-completion screen. A frame number that is not exactly
				// 17 characters, including null, is sent as empty together with an empty engine
				// number.
				if (buttonState == 2) {
					if (frameNum == null || frameNum.length() != 17) {
						frameNum = "";
						engineNum = "";
					}
					BreakRuleTools.goModifyInfo(carNum,frameNum,engineNum,false,mContext,MyOrderDetail.this);
				} else {
					// Every other visible state sends an add-car request for the order's plate.
					sendMessage(carNum);
				}
			}
		});
	}

	private void initData() {
		orderinfo = getIntent().getStringExtra("order_info");
		orderid = getIntent().getStringExtra("orderid");
		mList = new ArrayList<BreakRuleDataMap>();
		// Without order_info nothing is parsed and the button keeps its layout default.
		if (orderinfo != null) {
			// With a non-empty orderid, order_info is the bare violation array. Otherwise it is an
			// order object whose violateInfoList field holds that array.
			if(orderid != null && orderid.length() > 0){
				getorderDetail(orderinfo);
			}else{
				getorderdetailbymsg(orderinfo);
			}
			 // carNum here is whatever the parser last assigned.
			 buttonState = BreakRuleTools.addCarData(carNum, mContext);
			 if(buttonState == 0 || buttonState == -1 || buttonState == -2){
				 addCarButton.setVisibility(View.GONE);
			 }else if(buttonState ==2){
				 addCarButton.setText("完善车辆信息");
			 }
		}
	}

	/**
	 * 获取订单详情（订单信息中包含违章列表）
	 */
	private void getorderdetailbymsg(String orderInfo) {
		mList.clear();
        try {
        	JSONObject jsonObject = new JSONObject(orderInfo);
        	String breaklist = jsonObject.getString("violateInfoList");
        	// violateInfoList comes back from getString as serialized array text, so it is wrapped
        	// in an object to be read again with getJSONArray.
        	breaklist = "{\"violateInfoList\":" + breaklist + "}";
        	jsonObject = new JSONObject(breaklist);
            JSONArray array = jsonObject.getJSONArray("violateInfoList");
            for (int i = 0; i < array.length(); i++) {
            	jsonObject = array.getJSONObject(i);
            	BreakRuleDataMap dm = new BreakRuleDataMap();
            	// Overwritten on each iteration, so carNum and orderid end up holding the last
            	// violation's values.
            	carNum = jsonObject.getString("carNo");
            	dm.proofNum = jsonObject.getString("breakSerialNo");
            	dm.time = jsonObject.getString("violateDate");
            	// A date of at most 13 characters is kept as it is. A longer value is read as a
            	// nested object and its time field is used instead.
            	if(dm.time != null && dm.time.length()> 13){
            		dm.time = jsonObject.getJSONObject("violateDate").getString("time");
            	}
            	dm.address = jsonObject.getString("violateRegion");
            	dm.content = jsonObject.getString("violateContent");
            	dm.carnum = jsonObject.getString("carNo");
            	dm.score = jsonObject.getString("violatePoints");
            	dm.capital = Tools.removeZero(jsonObject.getString("ticketPrice"));
            	dm.lateFee = Tools.removeZero(jsonObject.getString("penaltyPrice"));
            	dm.charge = Tools.removeZero(jsonObject.getString("servicePrice"));
            	dm.status = jsonObject.getString("violateType");
            	orderid = jsonObject.getString("orderId");
            	if(dm.capital != null){
            		// Every violation adds its three amounts: fines of 200 and 100 with 10 service
            		// each and no late fee give 320, shown as "320.00".
            		orderamount = orderamount + Double.valueOf(dm.capital);
            	}
        		BreakRuleLogger.log("orderamount2-->"+orderamount+"");
                if(dm.lateFee != null){
                	orderamount = orderamount + Double.valueOf(dm.lateFee);
                }
        		BreakRuleLogger.log("orderamount3-->"+orderamount+"");
                if(dm.charge != null){
                	orderamount = orderamount + Double.valueOf(dm.charge);
                }
                BreakRuleLogger.log("orderamount4-->"+orderamount+"");
                mList.add(dm);
            }
            // The total price covers all violations, but every other field shows only the first
            // one.
            if (mList != null && mList.size() > 0) {
            	if(orderid != null && orderid.length() > 0){
            		orderidText.setText("WZ"+orderid);	
            	}
            	BreakRuleDataMap dm = mList.get(0);
            	carnumText.setText(Tools.getCarName(carNum));
            	orderPriceText.setText(df.format(orderamount));
            	orderAddressText.setText(dm.address);
            	orderContentText.setText(dm.content);
            	orderScoreText.setText(dm.score);
            	orderPriceText02.setText(df.format(Double.valueOf(dm.capital)));
            	orderZhinajinText.setText(df.format(Double.valueOf(dm.lateFee)));
            	orderServicePriceText.setText(df.format(Double.valueOf(dm.charge)));
            	// If the date cannot be parsed with the given pattern, the time field is blanked
            	// rather than left with old text.
            	if(Tools.getDataByLongString(dm.time, "yyyy-MM-dd HH:mm:ss") != null){
            		orderTimeText.setText(BreakRuleTools.getNoSecondTime(Tools.getDataByLongString(dm.time, "yyyy-MM-dd HH:mm:ss").toString()));
            	}else{
            		orderTimeText.setText("");
            	}
    			// 1 shows abnormal-processing, 2 completed and 3 cancelled; 0 and any other code
    			// show in-progress.
    			if(Integer.valueOf(dm.status) == 0){
    				orderStateText.setText("处理中");
    			}else if(Integer.valueOf(dm.status) == 1){
    				orderStateText.setText("异常处理中");
    			}else if(Integer.valueOf(dm.status) == 2){
    				orderStateText.setText("已完成");
    			}else if(Integer.valueOf(dm.status) == 3){
    				orderStateText.setText("已注销");
    			}else{
    				orderStateText.setText("处理中");
    			}
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * 获取订单详情（订单信息即违章列表，只取第一条）
	 */
	private void getorderDetail(String orderInfo) {
		mList.clear();
        try {
        	// order_info is the bare array in this path, so it is wrapped to be parsed as an
        	// object.
        	orderInfo = "{\"violateInfoList\":" + orderInfo + "}";
        	JSONObject jsonObject = new JSONObject(orderInfo);
            JSONArray array = jsonObject.getJSONArray("violateInfoList");
            // Runs once, reading only index 0. An empty array makes getJSONObject throw, and the
            // catch leaves the views unfilled.
            for (int i = 0; i < 1; i++) {
            	jsonObject = array.getJSONObject(i);
            	BreakRuleDataMap dm = new BreakRuleDataMap();
            	carNum = jsonObject.getString("carNo");
            	dm.proofNum = jsonObject.getString("breakSerialNo");
            	dm.time = jsonObject.getString("violateDate");
            	if(dm.time != null && dm.time.length()> 13){
            		dm.time = jsonObject.getJSONObject("violateDate").getString("time");
            	}
            	dm.address = jsonObject.getString("violateRegion");
            	dm.content = jsonObject.getString("violateContent");
            	dm.carnum = jsonObject.getString("carNo");
            	// Kept for the complete-details and add-car screens that the button and the
            	// callback may open.
            	frameNum = jsonObject.getString("frameNo");
            	engineNum = jsonObject.getString("engineNo");
            	dm.score = jsonObject.getString("violatePoints");
            	// Unlike getorderdetailbymsg, the amounts are used as received, without
            	// Tools.removeZero.
            	dm.capital = jsonObject.getString("ticketPrice");
            	dm.lateFee = jsonObject.getString("penaltyPrice");
            	dm.charge = jsonObject.getString("servicePrice");
            	dm.status = jsonObject.getString("violateType");
            	orderid = jsonObject.getString("orderId");
            	if(dm.capital != null){
            		orderamount = orderamount + Double.valueOf(dm.capital);
            	}
                if(dm.lateFee != null){
                	orderamount = orderamount + Double.valueOf(dm.lateFee);
                }
                if(dm.charge != null){
                	orderamount = orderamount + Double.valueOf(dm.charge);
                }
                mList.add(dm);
            }
            	if(orderid != null && orderid.length() > 0){
            		orderidText.setText("WZ"+orderid);	
            	}
            	BreakRuleDataMap dm = mList.get(0);
            	carnumText.setText(Tools.getCarName(carNum));
            	orderPriceText.setText(df.format(orderamount));
            	orderAddressText.setText(dm.address);
            	orderContentText.setText(dm.content);
            	orderScoreText.setText(dm.score);
            	orderPriceText02.setText(df.format(Double.valueOf(dm.capital)));
            	orderZhinajinText.setText(df.format(Double.valueOf(dm.lateFee)));
            	orderServicePriceText.setText(df.format(Double.valueOf(dm.charge)));
            	if(Tools.getDataByLongString(dm.time, "yyyy-MM-dd HH:mm:ss") != null){
            		orderTimeText.setText(BreakRuleTools.getNoSecondTime(Tools.getDataByLongString(dm.time, "yyyy-MM-dd HH:mm:ss").toString()));
            	}else{
            		orderTimeText.setText("");
            	}
            	if(Integer.valueOf(dm.status) == 0){
    				orderStateText.setText("处理中");
    			}else if(Integer.valueOf(dm.status) == 1){
    				orderStateText.setText("异常处理中");
    			}else if(Integer.valueOf(dm.status) == 2){
    				orderStateText.setText("已完成");
    			}else if(Integer.valueOf(dm.status) == 3){
    				orderStateText.setText("已注销");
    			}else{
    				orderStateText.setText("处理中");
    			}
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
	}

	/**
	 * 添加车辆
	 * 
	 * @param carNo
	 */
	private void sendMessage(String carNo) {
		BreakRuleTools.showProgressDialog(this);
		RequestParams params = new RequestParams();
		// A plate without a hyphen gets one after its first two characters: "粤B12345" becomes
		// "粤B-12345". The plate needs at least two characters for the substring calls.
		if(!carNo.contains("-")){
			String prefix =  carNo.substring(0,2);
			String rest =  carNo.substring(2);
			carNo=prefix+"-"+rest;
		}
		params.put("aopsID", Preferences.getInstance(getApplicationContext())
				.getUid());
		params.put("carNo", carNo);
		// The progress dialog shown above is dismissed in onBackAddCarListener when this request's
		// result arrives.
		mBreakRuleSendAndGetMessage.postHttpResult(params,
				Constants.URL_ADD_CAR, ActionConstants.CID_GET_BREAK_RULE_YANZHENG);
	}
	@Override
	public void onBackPressed() {
		String id = getIntent().getStringExtra("orderid");
		// When opened with an orderid, back opens the order list with orderStatus "1" and the menu
		// shown, and this activity is not finished. Otherwise it simply finishes.
		if (id != null && id.length() > 0) {
			Intent nextIntent = new Intent(this,MyOrderFormActivity.class);
			nextIntent.putExtra("orderStatus", "1");
			nextIntent.putExtra("showMenu", true);
			startActivity(nextIntent);
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
		}else{
			finish();
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
		}
	}

	@Override
	public void onBackAddCarListener(int index) {
		BreakRuleTools.dismissmProgressDialog();
		// 1 opens vehicle verification and 0 opens detail completion with the stored numbers. Any
		// other value opens the add-car screen.
		if(index == 1){
    		//跳入验证车辆界面
    		BreakRuleTools.goYanZheng(MyOrderDetail.this,carNum);
    	}else if(index == 0){
    		//完善车辆信息
    		BreakRuleLogger.log("index-->"+index);
    		BreakRuleTools.goModifyInfo(carNum,frameNum,engineNum,false,mContext,MyOrderDetail.this);
    	}else{
			// Only a non-null frame number of the wrong length is blanked here, so a null one is
			// passed through as null.
			if(frameNum != null && frameNum.length() != 17){
				frameNum = "";
				engineNum = "";
			}
			//添加车辆
			Intent add = new Intent(this,AboutCarActivity.class);
			// The plate is sent without hyphens, undoing the one sendMessage may have inserted.
			add.putExtra("carNo",carNum.replaceAll("-", ""));
			add.putExtra("frameNo",frameNum);
			add.putExtra("engineNo",engineNum);
			// Tags the add-car screen with the entry point this screen uses.
			add.putExtra("isFrom",Constants.ToAddCarModule[3]);
			startActivity(add);
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
    	}
	}
}
