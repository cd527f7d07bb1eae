/*
 * Shows a policy's current amounts for three duties plus an optional add-on, lets the user step
 * each amount through server-supplied options, quotes the extra premium, then confirms the change
 * and opens the payment confirmation screen. onResume calls loadData, which sends a policy query;
 * onPolicyInfoResult turns duty codes and amount lists into option arrays and posts message 0 so
 * handleResult refreshes the views. Plus and minus clicks move the shown text along its option
 * array through stepOption and count net steps, which updateCalcButton reads to enable the
 * calculate button. The quote and confirm callbacks post messages 2 and 3, and the quoted amounts
 * are frozen in the selected fields so confirmation submits exactly what was priced.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshScrollView;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ClaimRequest;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的保险加强保障页面
 */
public class MyPaEnhanceInsuranceActivity extends BaseUserActivity implements View.OnClickListener{
	/**
	 * Direction and row selectors for stepOption; the row values 0, 1 and 2 match the index
	 * argument of parseOptions.
	 */
	private static int ACTION_UP = 1;
	private static int ACTION_DOWN = 0;
	private static int TYPE_SHANGYE = 0;
	private static int TYPE_CHENGKE = 1;
	private static int TYPE_SIJI = 2;
	
	/**
	 * Captures the activity itself; it is used for dialogs, toasts and request execution.
	 */
	private Context context = MyPaEnhanceInsuranceActivity.this;
	private String policyNo = "";
	
	//依次为涉水、商业、乘客、司机的责任代码
	private String[] dutyCodes = {"41", "02", "05", "04"};
	/**
	 * Set by the policy query when the first duty code appears, and read by refreshViews to show
	 * the add-on row; sheshuiChecked is toggled by the radio click and counts as a change in
	 * hasAddition.
	 */
	private boolean sheshuiflag = false;
	private boolean sheshuiChecked = false;
	/**
	 * Both come from the policy query response and are passed back unchanged with the quote and
	 * confirm requests.
	 */
	private String endorseApplyNo;
	private String departmentCode;
	/**
	 * Amounts as loaded from the policy; they are the baseline that onClick compares against, and
	 * an unchanged row is sent as an empty string.
	 */
	private String moneyShangye;
	private String moneyChengke;
	private String moneySiji;
	/**
	 * Sent as the safeGuard argument only while the add-on is checked.
	 */
	private String vehicleDamageInsurance = "";
	/**
	 * Raw confirm response JSON, forwarded to the payment screen.
	 */
	private String params;
	/**
	 * Premium text from the last quote response; handleResult clears it after showing it.
	 */
	private String checkPremium;
	private String comeFlag;// 从订单信息页面点返回过来的表示
	/**
	 * The handler keeps only a weak reference to the activity, so a queued message or the delayed
	 * finish tasks posted on it do not keep a destroyed activity alive.
	 */
	ActivityHandler handler = new ActivityHandler(this);
	private void readIntentExtras(){
		Intent intent = getIntent();
		// Null extras become empty strings so later equals calls cannot throw.
		policyNo = (intent.getStringExtra("policyNo") == null ? "":intent.getStringExtra("policyNo"));
		vehicleDamageInsurance = (intent.getStringExtra("cheSunXian") == null ? "":intent.getStringExtra("cheSunXian"));
		LogUtil.log("sun", "cheSunXian---  " + vehicleDamageInsurance);
	}
	//商业、乘客、司机加减
	private String[] shangyeOptions;//商业险各类金额列表
	/**
	 * Net count of effective plus and minus steps since refreshViews reset it to 0, not a position
	 * in the array.
	 */
	private int shangyeIndex;//当前商业险在选择框中的位置
	/**
	 * Amount shown when the last quote succeeded; the OK click submits this value rather than the
	 * current text.
	 */
	private String selectedShangye;//当前在选择的商业险
	private String[] chengkeOptions;
	private int chengkeIndex;
	private String selectedChengke;
	private String[] sijiOptions;
	private int sijiIndex;
	private String selectedSiji;
	/**
	 * Finds the shown text in the row's option array by string match and replaces it with the
	 * neighbouring entry. When the array is null, the text is not in it, or it is already at the
	 * end, nothing changes, and onClick detects that by comparing the text before and after.
	 * Example: options {"5","10","20"} with "10" shown; up shows "20", and a second up stops at
	 * the last entry.
	 */
	private void stepOption(int type, int action) {
		if (type == TYPE_SHANGYE) {
			if (action == ACTION_UP) {
				for (int i = 0; shangyeOptions != null && i < shangyeOptions.length; i++) {
					if (shangyeText.getText().toString()
							.equals(shangyeOptions[i])) {
						// The break after a move is required going up: without it the loop would
						// match the new text at i+1 on the next pass and keep stepping to the last
						// entry.
						if (i < shangyeOptions.length - 1) {
							shangyeText.setText(shangyeOptions[i + 1]);
							updateShangyeArrows();
							break;
						}

					}
				}
			} else if (action == ACTION_DOWN) {
				for (int i = 0; shangyeOptions != null && i < shangyeOptions.length; i++) {
					if (shangyeText.getText().toString()
							.equals(shangyeOptions[i])) {
						if (i > 0) {
							shangyeText.setText(shangyeOptions[i - 1]);
							updateShangyeArrows();
							break;
						}

					}
				}
			}
		} else if (type == TYPE_CHENGKE) {
			if (action == ACTION_UP) {
				for (int i = 0; chengkeOptions != null && i < chengkeOptions.length; i++) {
					if (chengkeText.getText().toString()
							.equals(chengkeOptions[i])) {
						if (i < chengkeOptions.length - 1) {
							chengkeText.setText(chengkeOptions[i + 1]);
							updateChengkeArrows();
							break;
						}

					}
				}
			} else if (action == ACTION_DOWN) {
				for (int i = 0; chengkeOptions != null && i < chengkeOptions.length; i++) {
					if (chengkeText.getText().toString()
							.equals(chengkeOptions[i])) {
						if (i > 0) {
							chengkeText.setText(chengkeOptions[i - 1]);
							updateChengkeArrows();
							break;
						}

					}
				}
			}
		} else if (type == TYPE_SIJI) {
			if (action == ACTION_UP) {
				for (int i = 0; sijiOptions != null && i < sijiOptions.length; i++) {
					if (sijiText.getText().toString()
							.equals(sijiOptions[i])) {
						if (i < sijiOptions.length - 1) {
							sijiText.setText(sijiOptions[i + 1]);
							updateSijiArrows();
							break;
						}

					}
				}
			} else if (action == ACTION_DOWN) {
				for (int i = 0; sijiOptions != null && i < sijiOptions.length; i++) {
					if (sijiText.getText().toString()
							.equals(sijiOptions[i])) {
						if (i > 0) {
							sijiText.setText(sijiOptions[i - 1]);
							updateSijiArrows();
							break;
						}

					}
				}
			}
		}
		
	}
	/**
	 * Runs handleResult on the thread the handler was created on, and only while the activity is
	 * still reachable.
	 */
	static class ActivityHandler extends Handler{
		WeakReference<MyPaEnhanceInsuranceActivity> activityRef;
		ActivityHandler(MyPaEnhanceInsuranceActivity activity){
			activityRef = new WeakReference<MyPaEnhanceInsuranceActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			MyPaEnhanceInsuranceActivity theActivity = activityRef.get();
			if (theActivity != null) {
				theActivity.handleResult(msg);
			}
		}
	}
	/**
	 * Message codes: 0 ends the initial load, 1 ends a pull refresh, 2 carries a premium quote, 3
	 * reports a confirmed change.
	 */
	private void handleResult(Message msg){
		switch (msg.what) {
		case 0://加载数据
			MessageDialogUtil.dismissLoadingDialog();
			refreshViews();
			break;
		case 1:
			scrollView.onRefreshComplete();
			refreshViews();
			break;
		case 2://显示计算保费结果
			MessageDialogUtil.dismissLoadingDialog();
			// For result 4018 only the server text is shown, and the buttons keep their state.
			if(msg.arg1 == 4018){
				BitmapLoader.showToast(context, msg.obj.toString());
				break;
			}
			if(checkPremium.equals("")){
				BitmapLoader.showToast(context, "计算保费出错");
				break;
			}
			// Freezes the quoted amounts; any later step runs updateCalcButton, which disables OK
			// again until a new quote.
			selectedShangye = shangyeText.getText().toString();
			selectedChengke = chengkeText.getText().toString();
			selectedSiji = sijiText.getText().toString();
			premiumText.setText("¥ " + checkPremium);
			premiumText.setVisibility(View.VISIBLE);
			okLayout.setVisibility(View.VISIBLE);
			// After a successful quote the calculate button is greyed and unclickable until
			// another change, and OK becomes enabled.
			calcButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.policy_jisuan_noclick_shape_bg));
			calcButton.setTextColor(getResources().getColor(R.color.minor_txt_boder_bg));
			okButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_showfocus_btn));
			calcButton.setClickable(false);
			okButton.setEnabled(true);
			checkPremium = "";
			break;
		case 3://跳转到订单信息页面
			MessageDialogUtil.dismissLoadingDialog();
            StatisticsUtil.onEvent(context, "19010038", "加强保障页面，确定点击量", null);
			// Stores true under the policy-changed session key before the payment screen opens.
			UserSession.putBoolean(MyPaEnhanceInsuranceActivity.this,ClaimRequest.KEY_POLICY_CHANGED, true);
			Intent payintent = new Intent(context, MyPaInsurancePayConfirmActivity.class);
			// The "come" extra marks this screen as the source; params carries the raw confirm
			// response.
			payintent.putExtra("come", "enhancepolicy");
			payintent.putExtra("policyNo", policyNo);
			payintent.putExtra("endorseApplyNo", endorseApplyNo);
			payintent.putExtra("moneyShangye", selectedShangye);
			payintent.putExtra("moneyChengke", selectedChengke);
			payintent.putExtra("moneySiji", selectedSiji);
			payintent.putExtra("params", params);
			startActivity(payintent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			
			break;
		default:
			break;
		}
	}
	/**
	 * Builds a row's option array from the server list, cutting each entry at its first '.'; for
	 * example "50000.00" becomes "50000". Every entry must contain a '.', because indexOf returns
	 * -1 otherwise and substring throws. When the current amount is not in the list, it is put
	 * first, so the stepper can always find the shown text. Example: current "30000" with list
	 * ["50000.00","100000.00"] gives {"30000","50000","100000"}.
	 */
	private void parseOptions(String currnet, JSONArray arrays, int index){
		int len = arrays.length();
		String[]option = new String[len];
		boolean isexsit = false;
		for (int i = 0; i < len; i++) {
			String str = arrays.optString(i);
			String tmp = str.substring(0, str.indexOf("."));//去掉小数部分
			if(tmp.equals(currnet)){
				isexsit = true;
			}
			option[i] = tmp;
		}
		if(index == 0){
			if(isexsit){
				shangyeOptions = new String[len];
				shangyeOptions = option;
			}else{
				// The prepended current amount becomes the lowest step, so minus is at its end
				// when the screen loads.
				shangyeOptions = new String[len + 1];
				shangyeOptions[0] = currnet;
				for (int i = 0; i < option.length; i++) {
					shangyeOptions[i + 1] = option[i];
				}
			}
			
		}else if(index == 1){
			if(isexsit){
				chengkeOptions = new String[len];
				chengkeOptions = option;
			}else{
				chengkeOptions = new String[len + 1];
				chengkeOptions[0] = currnet;
				for (int i = 0; i < option.length; i++) {
					chengkeOptions[i + 1] = option[i];
				}
			}
		}else if(index == 2){
			if(isexsit){
				sijiOptions = new String[len];
				sijiOptions = option;
			}else{
				sijiOptions = new String[len + 1];
				sijiOptions[0] = currnet;
				for (int i = 0; i < option.length; i++) {
					sijiOptions[i + 1] = option[i];
				}
			}
		}
		
	}
	
	/**
	 * Set in onRestart and consumed by the next onPolicyInfoResult, which then discards that
	 * response and only closes the loading dialog.
	 */
	private boolean restart = false;
	private TextView titleText;
	private TextView shangyeText;
	private TextView chengkeText;
	private TextView sijiText;
	private TextView premiumText;//计算保费返回后的保费显示
	private TextView calcButton;
	private TextView okButton;
	private ImageView sheshuiRadio;
	private RelativeLayout sheshuiLayout;
	private LinearLayout okLayout;
	PullToRefreshScrollView scrollView;
	private ImageView downShangye;
	private ImageView upShangye;
	private ImageView downChengke;
	private ImageView upChengke;
	private ImageView downSiji;
	private ImageView upSiji;
	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("提升保障");
		shangyeText = (TextView) findViewById(R.id.text_shangye);
		chengkeText = (TextView) findViewById(R.id.text_chengke);
		sijiText = (TextView) findViewById(R.id.text_siji);
		premiumText = (TextView) findViewById(R.id.text_baofei);
		calcButton = (TextView) findViewById(R.id.btn_jisuanbaofei);
		okButton = (TextView) findViewById(R.id.btn_ok);
		// Starting state: calculate is unclickable and OK is disabled until hasAddition reports a
		// change.
		calcButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.policy_jisuan_noclick_shape_bg));
		calcButton.setTextColor(getResources().getColor(R.color.minor_txt_boder_bg));
		calcButton.setOnClickListener(this);
		calcButton.setClickable(false);
		okButton.setOnClickListener(this);
		okButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_showgray_btn));
		okButton.setEnabled(false);
		sheshuiRadio = (ImageView) findViewById(R.id.radio_sheshui);
		downShangye = (ImageView) findViewById(R.id.down_shangye);
		upShangye = (ImageView) findViewById(R.id.up_shangye);
		downChengke = (ImageView) findViewById(R.id.down_chengke);
		upChengke = (ImageView) findViewById(R.id.up_chengke);
		downSiji = (ImageView) findViewById(R.id.down_siji);
		upSiji = (ImageView) findViewById(R.id.up_siji);
		sheshuiRadio.setOnClickListener(this);
		
		downShangye.setOnClickListener(this);
		upShangye.setOnClickListener(this);
		downChengke.setOnClickListener(this);
		upChengke.setOnClickListener(this);
		downSiji.setOnClickListener(this);
		upSiji.setOnClickListener(this);
		sheshuiLayout = (RelativeLayout)findViewById(R.id.rel_sheshui);
		okLayout = (LinearLayout)findViewById(R.id.lin_ok);
		// 下拉不可用
		scrollView = (PullToRefreshScrollView) findViewById(R.id.sc_push);
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The header is scrolled up by its own height so it starts hidden; the listener is still
		// attached, and message 1 ends any refresh that starts.
		scrollView.setHeaderScroll(-scrollView.getHeaderSize());
		scrollView.setEnabled(false);
		scrollView.requestFocus();
		scrollView.setOnRefreshListener(new PullRefreshListener(this));
		
	}
	/**
	 * Opens a modal loading dialog; handleResult case 0 or the error paths in onPolicyInfoResult
	 * close it.
	 */
	void loadData(){
		MessageDialogUtil.showLoadingDialog(context, null, false);
		queryPolicy(policyNo);
	}
	private void refreshViews(){
		// The counters go back to 0 because the texts are reset to the loaded amounts;
		// sheshuiChecked is not reset here.
		shangyeIndex = chengkeIndex = sijiIndex = 0;
		shangyeText.setText(moneyShangye);
		chengkeText.setText(moneyChengke);
		sijiText.setText(moneySiji);
		// The add-on row is only ever made visible here, never hidden.
		if(sheshuiflag){
			sheshuiLayout.setVisibility(View.VISIBLE);
		}
		updateShangyeArrows();
		updateChengkeArrows();
		updateSijiArrows();
		
	}
	/**
	 * Sets the two icons from the shown text's position: first entry gives minus icon_minus and
	 * plus icon_plus_h, a middle entry gives both _h icons, the last gives icon_minus_h and
	 * icon_plus. With one entry the first-entry branch wins, and when the text is not found the
	 * icons stay unchanged.
	 */
	private void updateShangyeArrows(){
		if (shangyeOptions != null) {
			for (int i = 0; i < shangyeOptions.length; i++) {
				if (shangyeText.getText().toString()
						.equals(shangyeOptions[i])) {
					if (i == 0) {
						downShangye.setBackgroundResource(R.drawable.icon_minus);
						upShangye.setBackgroundResource(R.drawable.icon_plus_h);
					} else if (i > 0 && i < shangyeOptions.length - 1) {
						downShangye.setBackgroundResource(R.drawable.icon_minus_h);
						upShangye.setBackgroundResource(R.drawable.icon_plus_h);
					} else if (i == shangyeOptions.length - 1) {
						downShangye.setBackgroundResource(R.drawable.icon_minus_h);
						upShangye.setBackgroundResource(R.drawable.icon_plus);
					}

				}
			}
		}
	}
	private void updateChengkeArrows(){
		if (chengkeOptions != null) {
			for (int i = 0; i < chengkeOptions.length; i++) {
				if (chengkeText.getText().toString()
						.equals(chengkeOptions[i])) {
					if (i == 0) {
						downChengke.setBackgroundResource(R.drawable.icon_minus);
						upChengke.setBackgroundResource(R.drawable.icon_plus_h);
					} else if (i > 0 && i < chengkeOptions.length - 1) {
						downChengke.setBackgroundResource(R.drawable.icon_minus_h);
						upChengke.setBackgroundResource(R.drawable.icon_plus_h);
					} else if (i == chengkeOptions.length - 1) {
						downChengke.setBackgroundResource(R.drawable.icon_minus_h);
						upChengke.setBackgroundResource(R.drawable.icon_plus);
					}

				}
			}
		}
	}
	private void updateSijiArrows(){
		if (sijiOptions != null) {
			for (int i = 0; i < sijiOptions.length; i++) {
				if (sijiText.getText().toString()
						.equals(sijiOptions[i])) {
					if (i == 0) {
						downSiji.setBackgroundResource(R.drawable.icon_minus);
						upSiji.setBackgroundResource(R.drawable.icon_plus_h);
					} else if (i > 0 && i < sijiOptions.length - 1) {
						downSiji.setBackgroundResource(R.drawable.icon_minus_h);
						upSiji.setBackgroundResource(R.drawable.icon_plus_h);
					} else if (i == sijiOptions.length - 1) {
						downSiji.setBackgroundResource(R.drawable.icon_minus_h);
						upSiji.setBackgroundResource(R.drawable.icon_plus);
					}

				}
			}
		}
	}
	/**
	 * True when any row has a non-zero net step count or the add-on is checked; stepping up once
	 * and then down once gives 0 again, so the result is false.
	 */
	private boolean hasAddition() {
		return shangyeIndex != 0 || chengkeIndex != 0 || sijiIndex != 0
				|| sheshuiChecked;
	}
	/**
	 * Both branches disable OK and clear the premium text, so any change invalidates the previous
	 * quote; only the calculate button's style and clickability differ.
	 */
	private void updateCalcButton(){
		if(hasAddition() == false){
			calcButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.policy_jisuan_noclick_shape_bg));
			calcButton.setTextColor(getResources().getColor(R.color.minor_txt_boder_bg));
			okButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_showgray_btn));
			calcButton.setClickable(false);
			okButton.setEnabled(false);
			premiumText.setText("");
		}else{
			calcButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.policy_jisuan_click_shape_bg));
			calcButton.setTextColor(getResources().getColor(R.color.common_color_bg));
			okButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_showgray_btn));
			calcButton.setClickable(true);
			okButton.setEnabled(false);
			premiumText.setText("");
		}
	}
	/**
	 * Used on the error paths before the delayed tasks run; the calculate and OK buttons are left
	 * as they are.
	 */
	private void disableArrows(){
		sheshuiRadio.setClickable(false);
		downShangye.setClickable(false);
		upShangye.setClickable(false);
		downChengke.setClickable(false);
		upChengke.setClickable(false);
		downSiji.setClickable(false);
		upSiji.setClickable(false);
	}
	void queryPolicy(String policyNo){
		PolicyQueryRequest policyQueryRequest = new PolicyQueryRequest(this, this, policyNo);
        RequestManager.getInstance().execute(context, policyQueryRequest);
	}
	
	/**
	 * The three amount arguments are, in order, the rows for the second, third and fourth duty
	 * codes, matching onClick.
	 */
	void calculatePremium(String policyNo, String addSellAmtAn,
			String addSellAmtBn1, String addSellAmtBn7, String safeGuard,
			String endorseApplyNo) {
		PremiumCalcRequest premiumCalcRequest = new PremiumCalcRequest(this, this, policyNo, addSellAmtAn, addSellAmtBn1, addSellAmtBn7, safeGuard, endorseApplyNo);
		RequestManager.getInstance().execute(context, premiumCalcRequest);
	}
	void confirmEndorse(String policyNo, String addSellAmtAn,
			String addSellAmtBn1, String addSellAmtBn7, String safeGuard,
			String endorseApplyNo, String departmentCode){
		EndorseConfirmRequest endorseConfirmRequest = new EndorseConfirmRequest(this, this, policyNo, addSellAmtAn, addSellAmtBn1, addSellAmtBn7, safeGuard, endorseApplyNo, departmentCode);
		RequestManager.getInstance().execute(context, endorseConfirmRequest);
	}
	/**
	 * The response is handled in this order: after a restart it is dropped; a non-empty errorMsg,
	 * or an empty rider list, shows a toast, locks the steppers and schedules a task after 3000
	 * ms; otherwise each rider is parsed. Riders with other duty codes are ignored.
	 */
	public void onPolicyInfoResult(String json) {
		if(restart){
			MessageDialogUtil.dismissLoadingDialog();
			restart = false;
			return;
		}else if(comeFlag != null && comeFlag.equals("back")){
			LogUtil.log("sun",  "加强保障-返回-----------comeflag");
			comeFlag = "";
		}
		LogUtil.log("sun",  "加强保障-返回-----------" + json);
		try {
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj != null) {
				String errorMsg = jsonObj.optString("errorMsg");
				if(errorMsg != null && (!errorMsg.equals(""))){
					MessageDialogUtil.dismissLoadingDialog();
					disableArrows();
					BitmapLoader.showToast(context, errorMsg);
					// The delay lets the toast appear before the scheduled task runs.
					handler.postDelayed(new FinishOnErrorTask(this), 3000);
					return;
				}
				
				departmentCode = (jsonObj.optString("departmentCode"));
				endorseApplyNo = (jsonObj.optString("currentEndorseApplyNo"));
				JSONArray jsonArray = jsonObj
						.optJSONArray("addRiderInfos");
				if (jsonArray != null) {

					int len = jsonArray.length();
					if(len == 0){
						MessageDialogUtil.dismissLoadingDialog();
						disableArrows();
						BitmapLoader.showToast(context, "该保单存在其他渠道生成的批改申请单，暂不能批改！");
						handler.postDelayed(new FinishOnEmptyTask(this), 3000);
						return;
					}
					for (int i = 0; i < len; i++) {
						
						JSONObject obj = jsonArray.optJSONObject(i);
						String dutyCode = obj.optString("dutyCode");
						JSONArray arrayAmount = obj.optJSONArray("addAmountList");
						// The first duty code only switches on the add-on row; the other three
						// each set a baseline amount and build that row's options.
						if(dutyCode.equals(dutyCodes[0])){
							sheshuiflag = true;
						}else if(dutyCode.equals(dutyCodes[1])){
							moneyShangye = obj.optString("amount");
							parseOptions(moneyShangye, arrayAmount, 0);
						}else if(dutyCode.equals(dutyCodes[2])){
							moneyChengke = obj.optString("amount");
							parseOptions(moneyChengke, arrayAmount, 1);
						}else if(dutyCode.equals(dutyCodes[3])){
							moneySiji = obj.optString("amount");
							parseOptions(moneySiji, arrayAmount, 2);
						}
						
					}
					
				}
				
			}
			// Message 0 is sent even when addRiderInfos is missing, so refreshViews runs with
			// whatever the fields already hold.
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			LogUtil.log("sun",  "JSONException  -----   " + e.getMessage() + e.toString());
			e.printStackTrace();
			MessageDialogUtil.dismissLoadingDialog();
		}

	}
	/**
	 * An empty response shows the network toast; otherwise the raw text is kept in params, and any
	 * text that parses as a JSON object leads to message 3 without its content being checked.
	 */
	public void onConfirmResult(String json) {
		LogUtil.log("sun",  "确认-返回-----------" + json);
		if(json.equals("")){
			MessageDialogUtil.dismissLoadingDialog();
			BitmapLoader.showToast(context, "网络异常,请稍后重试...");
			return;
		}
		params = json;
		try {
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj != null) {
				
			}
			Message msg = handler.obtainMessage();
			msg.what = 3;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			LogUtil.log("sun",  "JSONException  -----   " + e.getMessage() + e.toString());
			e.printStackTrace();
			MessageDialogUtil.dismissLoadingDialog();
			BitmapLoader.showToast(context, "网络异常,请稍后重试...");
		}

	}

	public void onCalcResult(String json) {
		LogUtil.log("sun",  "计算保费-返回-----------" + json);
		try {
			JSONObject jsonObj = new JSONObject(json);
			if ( jsonObj != null) {
				String resultCode = jsonObj.optString("resultCode");
				// For 4018 a message 2 carrying the server text is sent, and the plain
				// message 2 below is skipped, so the handler runs once.
				if (resultCode.equals("4018")) {
					String resultMessage = jsonObj.optString("resultMessage");
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.arg1 = 4018;
					msg.obj = resultMessage;
					handler.sendMessage(msg);
				}
					// The premium is read whether or not the result is 4018; an empty value makes
					// handleResult show the calculation error toast.
					checkPremium = jsonObj.optString("CheckEndorsePremium");
					JSONArray jsonArray = jsonObj
							.optJSONArray("dutyList");
					if (jsonArray != null) {
						int len = jsonArray.length();
						for (int i = 0; i < len; i++) {
							
						}
					}
				
			}
			if (!jsonObj.optString("resultCode").equals("4018")) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			LogUtil.log("sun",  "JSONException  -----   " + e.getMessage() + e.toString());
			e.printStackTrace();
			MessageDialogUtil.dismissLoadingDialog();
			BitmapLoader.showToast(context, "计算保费出错");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_jisuanbaofei://计算保费
			MessageDialogUtil.showLoadingDialog(context, null, false);
			
			// Rows still at their loaded amount are sent blank, so only changes are quoted.
			// Example: baseline "50000" with "100000" shown sends "100000"; with "50000" shown it
			// sends "".
			String an = shangyeText.getText().toString();
			String bn1 = chengkeText.getText().toString();
			String bn7 = sijiText.getText().toString();
			String safeGuard = vehicleDamageInsurance;

			an = (an.equals(moneyShangye) ? "" : an);
			bn1 = (bn1.equals(moneyChengke) ? "" : bn1);
			bn7 = (bn7.equals(moneySiji) ? "" : bn7);
			safeGuard = (sheshuiChecked ? safeGuard : "");
			calculatePremium(policyNo, an,
					bn1, bn7, safeGuard,
					endorseApplyNo);
			break;
		case R.id.btn_ok://提交
			MessageDialogUtil.showLoadingDialog(context, null, false);
			
			// Uses the values frozen when the quote succeeded, with the same rule of sending
			// unchanged rows blank.
			String an_ = selectedShangye;
			String bn1_ = selectedChengke;
			String bn7_ = selectedSiji;
			String safeGuard_ = vehicleDamageInsurance;

			an_ = (an_.equals(moneyShangye) ? "" : an_);
			bn1_ = (bn1_.equals(moneyChengke) ? "" : bn1_);
			bn7_ = (bn7_.equals(moneySiji) ? "" : bn7_);
			safeGuard_ = (sheshuiChecked ? safeGuard_ : "");
			confirmEndorse(policyNo, an_,
					bn1_, bn7_, safeGuard_, endorseApplyNo,
					departmentCode);
			break;
			//保额加减
		case R.id.down_shangye:
			String oldDownShangye = shangyeText.getText().toString();
			stepOption(TYPE_SHANGYE, ACTION_DOWN);
			// The step counter moves only when the shown amount changes, so it is the net step
			// count from the loaded amount. hasAddition reads it to tell whether
			// anything differs from the loaded policy.
			if(!oldDownShangye.equals(shangyeText.getText().toString())) {
				shangyeIndex--;
				updateCalcButton();
			}
			break;
		case R.id.up_shangye:
			String oldUpShangye = shangyeText.getText().toString();
			stepOption(TYPE_SHANGYE, ACTION_UP);
			if(!oldUpShangye.equals(shangyeText.getText().toString())) {
				shangyeIndex++;
				updateCalcButton();
			}
			break;
		case R.id.down_chengke:
			String oldDownChengke = chengkeText.getText().toString();
			stepOption(TYPE_CHENGKE, ACTION_DOWN);
			if(!oldDownChengke.equals(chengkeText.getText().toString())) {
				chengkeIndex--;
				updateCalcButton();
			}
			break;
		case R.id.up_chengke:
			String oldUpChengke = chengkeText.getText().toString();
			stepOption(TYPE_CHENGKE, ACTION_UP);
			if(!oldUpChengke.equals(chengkeText.getText().toString())) {
				chengkeIndex++;
				updateCalcButton();
			}
			break;
		case R.id.down_siji:
			String oldDownSiji = sijiText.getText().toString();
			stepOption(TYPE_SIJI, ACTION_DOWN);
			if(!oldDownSiji.equals(sijiText.getText().toString())) {
				sijiIndex--;
				updateCalcButton();
			}
			break;
		case R.id.up_siji:
			String oldUpSiji = sijiText.getText().toString();
			stepOption(TYPE_SIJI, ACTION_UP);
			if(!oldUpSiji.equals(sijiText.getText().toString())) {
				sijiIndex++;
				updateCalcButton();
			}
			break;
		case R.id.radio_sheshui:
			// The radio toggles, and the change feeds hasAddition through updateCalcButton.
			if(sheshuiChecked){
				sheshuiChecked = false;
				sheshuiRadio.setBackgroundResource(R.drawable.yq_select_hui);
			}else{
				sheshuiChecked = true;
				sheshuiRadio.setBackgroundResource(R.drawable.yq_select_green);
			}
			updateCalcButton();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_enhance_insurance);
		readIntentExtras();
		initViews();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.log("sun", "intent  ----  " + intent);
		if (intent != null) {
			comeFlag = (intent.getStringExtra("comeflag") == null ? "" : intent.getStringExtra("comeflag"));//判断是否是从订单页面点返回而来
			if(comeFlag.equals("back")){
				LogUtil.log("sun", "comeflag----------重新请求");
				loadData();
			}
			
		}
		
	}

	@Override
	protected void onRestart() {
		LogUtil.log("sun",  "-----------------------------onRestart");
		restart = true;
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		LogUtil.log("sun",  "-----------------------------onResume");
		// Each resume starts a policy query behind the modal loading dialog.
		loadData();
		super.onResume();
	}

	
}
