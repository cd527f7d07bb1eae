/*
 * Shows the violation records parsed from the JSON string in the launching intent and, when the
 * intent's "isRequestAgain" extra is "N", runs one more query through BreakRuleSendAndGetMessage
 * behind a loading animation. That query's reply arrives in checkedSecondSuccess or
 * checkedSecondError. Each of these hides the loading view, lets the adapter show the last row's
 * footer and button, rewrites every row's footer message and sets isRequestAgain to "Y". The list
 * and its adapter share mList, which getResultData clears and refills in place, so
 * notifyDataSetChanged is enough to show new data. The adapter calls back into goBreakRuleDetail
 * and sendMessage, and sendMessage's reply comes back through onBackAddCarListener.
 */
package com.pingan.carowner.checkbreakrule;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.http.action.ActionConstants;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class BreakRuleListActivity extends BaseActivity implements BreakRuleSendAndGetMessage.BackAddCarListener,
		BreakRuleSendAndGetMessage.CheckSecondListener {
	private TextView titleText, allBreakRuleNum, carnumText;
	private LinearLayout loading, backText;
	private ImageView imageView;
	private ListView listView;
	private String resultstr;
	/**
	 * Shared by reference with mAdapter, so it is cleared and refilled in place and never
	 * reassigned after initData.
	 */
	private List<BreakRuleDataMap> mList;
	private BreakRuleListAdapter mAdapter;
	/**
	 * isRequestAgain holds "Y" or "N". "N" makes initData start the second query, and both
	 * second-query callbacks finish by setting it to "Y".
	 */
	private String carNum, time, frameNum, engineNum, isRequestAgain = "N",checkCode;

	private String aopsID;// Id唯一标识

	private BreakRuleSendAndGetMessage mBreakRuleSendAndGetMessage;

	/**
	 * Index of the row last tapped, or -1 for none. The adapter reads it to fade that row's
	 * overlay.
	 */
	public int clickNum = -1;
	
	@Override
	protected void onStop() {
		super.onStop();
		// Detaches the second-query callback; onStart registers it again.
		mBreakRuleSendAndGetMessage.setOnCheckSecondListenerNull();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_break_rule_result01);

		time = "";
		aopsID = Preferences.getInstance(this).getUid();

		mBreakRuleSendAndGetMessage = new BreakRuleSendAndGetMessage(this);
		mBreakRuleSendAndGetMessage.setOnCheckSecondistener(this);

		// Must run before initData, because getResultData writes to carnumText and
		// allBreakRuleNum, and initData uses listView, loading and imageView.
		initviewInfo();
		initData();
		TalkingdataCommon.addTalkData(BreakRuleListActivity.this, "BreakRuleCheckLoading", "有违章结果", null);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-registers the callback that onStop cleared, and re-reads the adapter's button state
		// so the last row's button reflects any change made while the activity was stopped.
		mBreakRuleSendAndGetMessage.setOnCheckSecondistener(this);
		if(mAdapter != null){
			mAdapter.setButtonState();
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 
	 * 获取控件
	 */
	private void initviewInfo() {
		backText = (LinearLayout) findViewById(R.id.back);
		loading = (LinearLayout) findViewById(R.id.loading);
		titleText = (TextView) findViewById(R.id.tv_title);
		allBreakRuleNum = (TextView) findViewById(R.id.all_num);
		// 设置title页面
		titleText.setText("查违章");
		
		listView = (ListView) findViewById(R.id.result_list);
		carnumText = (TextView) findViewById(R.id.carnum);
		imageView = (ImageView) findViewById(R.id.break_rule_loading);
		
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		View tv_share = findViewById(R.id.yijianfankui);
		tv_share.setVisibility(View.VISIBLE);
		tv_share.setBackgroundResource(R.drawable.break_rule_wrong_icon);
		tv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BreakRuleTools.goComplain(BreakRuleListActivity.this, carNum, frameNum, engineNum);
			}
		});

	}

	/**
	 * 获取数据
	 */
	private void initData() {
		Intent intent = getIntent();
		resultstr = intent.getStringExtra("breakrulelist");
		carNum = intent.getStringExtra("carNum");
		frameNum = intent.getStringExtra("frameNum");
		engineNum = intent.getStringExtra("engineNum");
		// The equals calls below expect this extra to be present.
		isRequestAgain = intent.getStringExtra("isRequestAgain");
		checkCode = intent.getStringExtra("checkCode");

		mList = new ArrayList<BreakRuleDataMap>();
		getResultData(resultstr);
		mAdapter = new BreakRuleListAdapter(this, mList, carNum, this);
		if(isRequestAgain.equals("Y"))
			mAdapter.setIsShowButton(true);
		else
			mAdapter.setIsShowButton(false);
		
		listView.setAdapter(mAdapter);
		
		// With "N", the rows from the intent are shown at once while the loading view covers them
		// until one of the second-query callbacks hides it.
		if (isRequestAgain.equals("N")) {
			loading.setVisibility(View.VISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
			animationDrawable.start();

			RequestParams params = new RequestParams();
			params.add("carNo", carNum);
			params.add("carType", "02");
			params.add("frameNo", frameNum);
			params.add("engineNo", engineNum);
			params.add("systemFlag", "1");
			params.add("isRegister", "2");
			params.add("sourceCarId", "");
			params.add("exInfo", "Y");
			params.add("querySwitch", "0");
			// queryType is "5" when BreakRuleTools.isContCar accepts the plate, and "100"
			// otherwise.
			if(BreakRuleTools.isContCar(this, carNum)){
				params.add("queryType", "5");
			}else{
				params.add("queryType", "100");
			}
			
			mBreakRuleSendAndGetMessage.postHttpResult(params, Constants.CHECK_BREAK_RULE01, ActionConstants.CID_GET_BREAK_RULE);
		} else
			loading.setVisibility(View.GONE);
		
	}

	/**
	 * 跳转详情
	 */
	public void goBreakRuleDetail(BreakRuleDataMap myBreakRuleDataMap, int clickNum) {
		Intent intent = new Intent(BreakRuleListActivity.this, BreakRuleDetail.class);

		intent.putExtra("carNum", myBreakRuleDataMap.carnum);
		intent.putExtra("breakTime", myBreakRuleDataMap.time);
		intent.putExtra("breakRule", myBreakRuleDataMap.content);
		intent.putExtra("breakAddress", myBreakRuleDataMap.address);
		intent.putExtra("capital", myBreakRuleDataMap.capital);
		intent.putExtra("points", myBreakRuleDataMap.score);
		intent.putExtra("daiban", myBreakRuleDataMap.orderAccess);
		intent.putExtra("lateFee", myBreakRuleDataMap.lateFee);
		intent.putExtra("charge", myBreakRuleDataMap.charge);
		intent.putExtra("proofNum", myBreakRuleDataMap.proofNum);
		intent.putExtra("isOrder", myBreakRuleDataMap.isOrder);

		// Intent extras are keyed, so this second "carNum" replaces the record's plate put above,
		// and the detail screen receives the activity's carNum.
		intent.putExtra("carNum", carNum);
		intent.putExtra("frameNum", frameNum);
		intent.putExtra("engineNum", engineNum);
		
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
	}

	/**
	 * 解析json数据
	 * 
	 * @param result
	 */
	private void getResultData(String result) {
		// The list is cleared first, so if parsing throws, it holds only the records read before
		// the failure.
		mList.clear();
		try {
			JSONObject response = new JSONObject(result);
			JSONObject illegalList = response.getJSONObject(AnanysisJsonData.LIST_ILLEGAL);
			JSONArray jsons = illegalList.getJSONArray(AnanysisJsonData.ILLEGAL);

			// An empty download time falls back to the current time, and that value also fills any
			// record whose break time is empty.
			time = response.getString(AnanysisJsonData.DOWN_TIME);
			if (time.length() == 0)
				time = BreakRuleTools.getNowTime();
			// Once the flag is "Y", it stays "Y"; otherwise the response's exInfo value replaces
			// it.
			if (!isRequestAgain.equals("Y"))
				isRequestAgain = response.getString(AnanysisJsonData.EX_INFO);

			for (int i = 0; i < jsons.length(); i++) {
				JSONObject json = jsons.getJSONObject(i);
				BreakRuleDataMap dm = new BreakRuleDataMap();
				
				dm.isShowTime = true;
				dm.time = json.getString(AnanysisJsonData.BREAK_TIME);
				if (dm.time == null || dm.time.length() == 0) {
					dm.time = time;
				}
				dm.dataTime = time;
				dm.address = json.getString(AnanysisJsonData.BREAK_ADDRESS);
				dm.content = json.getString(AnanysisJsonData.BREAK_RULE);
				// Overwrites the activity's carNum with each record's plate, so after the loop the
				// last record's plate is used for the header, sendMessage and the detail screen.
				carNum = json.getString(AnanysisJsonData.CAR_NUM);
				dm.carnum = carNum;
				dm.capital = Tools.removeZero(json.getString(AnanysisJsonData.CAPTIAL));
				dm.lateFee = Tools.removeZero(json.getString(AnanysisJsonData.LATE_FEE));
				dm.charge = Tools.removeZero(json.getString(AnanysisJsonData.CHARGE));
				dm.id = json.getString(AnanysisJsonData.BREAK_ADDRESS_CODE);
				dm.score = json.getString(AnanysisJsonData.POINTS);
				dm.proofNum = json.getString(AnanysisJsonData.PROOF_NUM);
				
				dm.orderAccess = json.getString(AnanysisJsonData.ORDER_ACCESS);// 可否代办
				dm.isOrder = json.getString(AnanysisJsonData.IS_ORDER);// 已缴费处理中


				dm.dialogMessage = "违章信息由交管局系统提供，如有问题，请与当地交管部门联系";
				if (dm.address == null || dm.address.length() == 0) {
					dm.address = "交管局未填写违章地点";
				}
				mList.add(dm);
			}
			
			// With no records, one placeholder row with zero amounts and "N" flags is added. A
			// successful parse therefore always leaves at least one row to carry the footer and
			// button.
			if(mList.size() == 0){
				BreakRuleDataMap dm = new BreakRuleDataMap();
				dm.time = time;
				dm.dataTime = time;
				dm.address = "交管局未填写";
				dm.content = "交管局未填写违章地点";
				dm.carnum = carNum;
				dm.dialogMessage = "违章信息由交管局系统提供，如有问题，请与当地交管部门联系";
				dm.capital = String.valueOf(0);
				dm.lateFee = String.valueOf(0);
				dm.charge = String.valueOf(0);
				dm.score = String.valueOf(0);
				dm.proofNum = String.valueOf(0);
				dm.orderAccess = "N";
				dm.isOrder = "N";
				
				mList.add(dm);
			}

			carnumText.setText(Tools.getCarName(carNum));
			allBreakRuleNum.setText(String.valueOf(mList.size()) + "条");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (mList.size() > 0) {
			BreakRuleTools.orderBreakRuleList(mList);
		}
	}

	/**
	 * 添加车辆
	 */
	public void sendMessage() {
		BreakRuleTools.showProgressDialog(BreakRuleListActivity.this);
		mBreakRuleSendAndGetMessage.setOnBackAddCarListener(this);
		RequestParams params = new RequestParams();
		// Inserts a hyphen after the first two characters when missing, for example "AB1234"
		// becomes "AB-1234". The field itself changes, so later calls see the hyphenated form, and
		// the plate must have at least two characters.
		if(!carNum.contains("-"))
			carNum = carNum.substring(0, 2) + "-" + carNum.substring(2);
		params.put("aopsID", aopsID);
		params.put("carNo", carNum);
		mBreakRuleSendAndGetMessage.postHttpResult(params, Constants.URL_ADD_CAR, ActionConstants.CID_GET_BREAK_RULE_YANZHENG);
	}

	@Override
	public void onBackAddCarListener(int message) {
		BreakRuleTools.dismissmProgressDialog();
		// Reply 1 opens the verification screen, 2 shows a dialog saying the car was added, and
		// any other value opens the add-car screen prefilled with carNum.
		if (message == 1) {
			BreakRuleTools.goYanZheng(BreakRuleListActivity.this, carNum);
		} else if (message == 2) {
			BreakRuleTools.showDialog("已成功添加车辆", this);
		} else {
			BreakRuleTools.goAddCar(BreakRuleListActivity.this, "", "", carNum);
		}

	}

	@Override
	public void checkedSecondSuccess(String result) {
		loading.setVisibility(View.GONE);
		// Stays 0 if the reply is not valid JSON, which sends control to the final else branch.
		int code = 0;
		try {
			JSONObject json = new JSONObject(result);
			// optString yields "" rather than null for a missing key, so the equals check below
			// cannot fail on null.
			isRequestAgain = json.optString("exInfo");
			code = json.optInt("code");
		}catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if(code == 200){
			// Only a 200 reply replaces the rows. Because isRequestAgain was just set from exInfo,
			// getResultData overwrites it only when it is not already "Y".
			getResultData(result);
			
			BreakRuleLogger.log("isRequestAgain-->" + isRequestAgain);
			// The "data may be incomplete" message appears only when checkCode is present, is not
			// "399", and exInfo is not "Y".
			if(checkCode == null || checkCode.equals("399")){
				setDialogMessage("违章信息由交管局系统提供，\n如有问题，请与当地交管部门联系");
			}else{
				if(isRequestAgain.equals("Y")){
					setDialogMessage("违章信息由交管局系统提供，\n如有问题，请与当地交管部门联系");
				}else{
					setDialogMessage("交管局系统异常，获取数据可能不完整");
				}
			}
		}else if(code == 399){
			setDialogMessage("违章信息由交管局系统提供，\n如有问题，请与当地交管部门联系");
		}else{
			setDialogMessage("违章信息由交管局系统提供，\n如有问题，请与当地交管部门联系");
		}
		// Every outcome ends the same way: the footer and button show on the last row, and the
		// flag is "Y", so initData's query is not started again.
		mAdapter.setIsShowButton(true);
		mAdapter.notifyDataSetChanged();
		isRequestAgain = "Y";	
	}

	private void setDialogMessage(String message){
		for(BreakRuleDataMap brdm:mList){
			// Turning isShowTime off makes the adapter show dialogMessage instead of its fixed
			// notice.
			brdm.isShowTime = false;
			brdm.dialogMessage = message;
		}
	}
	
	@Override
	public void checkedSecondError(String result) {
		// The rows from the intent stay in place, and only the footer message of every row
		// changes.
		isRequestAgain = "Y";
		loading.setVisibility(View.GONE);
		mAdapter.setIsShowButton(true);
		setDialogMessage("交管局系统异常，获取数据可能不完整");
		mAdapter.notifyDataSetChanged();
	}
}
