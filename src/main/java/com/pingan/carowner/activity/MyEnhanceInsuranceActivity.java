/*
 * Lets the user step three server-supplied amounts up or down and optionally switch on one extra
 * item, then requests a calculated figure and confirms the change. loadData runs on every resume
 * and asks MyInsurancePolicyAction for the current state. onEnhanceInsuranceListener parses that
 * reply into the loaded amounts and step arrays, and a what 0 message to mHandler draws them.
 * Clicks on the plus, minus and radio views edit only the shown TextViews and the change markers,
 * and these decide whether calculation is enabled. The calculate reply (what 2) snapshots the
 * shown amounts and enables confirm, whose reply (what 3) opens MyPaInsurancePayConfirmActivity.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.http.action.MyInsurancePolicyAction;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshScrollView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEnhanceInsuranceActivity extends BaseUserActivity implements
		View.OnClickListener, MyInsurancePolicyAction.EnhanceInsuranceListener,
		MyInsurancePolicyAction.CalculateInsuranceListener, MyInsurancePolicyAction.ConfirmInsuranceListener {

	/**
	 * Passed as upDownFlag to upDownBtn: UP moves the shown text to the next entry of a step array
	 * and DOWN moves it to the previous one.
	 */
	private static int UP_FLAG = 1; //up
	private static int DOWN_FLAG = 0; //down
	
	/**
	 * Passed as insurFlag to upDownBtn; the same 0, 1, 2 values are the flag argument of
	 * complexNum, which picks insurShangye, insurChengke or insurSiji.
	 */
	private static int SHANGYE_FLAG = 0; //商业险
	private static int CHENGKE_FLAG =1; //成客险
	private static int SIJI_FLAG = 2; //司机险
	
	private Context mContext;
	private TextView tv_title;
	/**
	 * Set from the launching intent, or empty when the extra is missing; sent with every request
	 * and forwarded to the confirm page.
	 */
	private String applyPolicyNo = ""; 
	private String planCode = ""; 

	private TextView text_shangye,text_chengke,text_siji,text_baofei;
	private TextView btn_jisuanbaofei,btn_ok;
	private ImageView radio_sheshui,down_shangye,up_shangye,down_chengke,up_chengke,down_siji,up_siji;
	private RelativeLayout rel_sheshui;
	private LinearLayout lin_jisuanbaofei,lin_ok;
	private PullToRefreshScrollView scrollview ;
	
	/**
	 * Each dutyCode in the load reply is matched against this by index: entry 0 only sets
	 * hasSheshui, and entries 1 to 3 fill the three amount rows.
	 */
	private String[] insurCode = {"41","02","05","04"}; //机动车损失险，商业险，成客险，司机险
	private MyInsurancePolicyAction action;
	/**
	 * hasSheshui is set when the load reply contains the first code and makes loadView show
	 * rel_sheshui. sheshuiOpen is toggled by radio_sheshui; it enables calculation on its own and
	 * decides whether cheSunXian is sent.
	 */
	private boolean hasSheshui = false;
	private boolean sheshuiOpen = false;
	/**
	 * Amounts as loaded from the server. The shown TextViews are compared with these to detect a
	 * change, and a value equal to its loaded amount is sent as an empty string.
	 */
	private String amountShangye,amountChengke,amountSiji;
	/**
	 * baofei holds the calculated figure until the what 2 message shows it and clears it. The
	 * Confirm fields capture the shown amounts at that moment, so btn_ok sends exactly what was
	 * calculated.
	 */
	private String baofei,amountShangyeConfirm,amountChengkeConfirm,amountSijiConfirm;

	/**
	 * Ordered step lists built by complexNum; each up or down click moves the shown text one
	 * position along its list. They stay null until a load reply supplies the matching code.
	 */
	private String[] insurShangye,insurChengke,insurSiji;
	/**
	 * 1 when the shown amount differs from the loaded amount, otherwise 0.
	 * Any non-zero value counts as a change in isChange.
	 */
	private int btnChangeShangye,btnChangeChengke,btnChangeSiji;
	/**
	 * Both come from the load reply: endorseApplyNo goes with calculate, with confirm and to the
	 * next page, while departmentCode goes only with confirm.
	 */
	private String endorseApplyNo;
	private String departmentCode;
	/**
	 * Raw confirm reply, forwarded without further parsing as the params extra.
	 */
	private String jsonResponse;
	
	/**
	 * Set in onNewIntent. While it equals back, onEnhanceInsuranceListener only dismisses the
	 * dialog and keeps the existing state.
	 */
	private String comeflag;//从确认页面返回
	/**
	 * Set in onRestart so that the reply to the reload from the following onResume only dismisses
	 * the dialog. No what 0 is queued, so the user's edited TextViews are kept. The reply handler
	 * clears the flag.
	 */
	private boolean isRestart = false;
	/**
	 * Read from the launching intent and sent as the fourth amount argument, but only when
	 * sheshuiOpen is true.
	 */
	private String cheSunXian = ""; 
	/**
	 * start_time is reset by initData and by the calculate click. The reply handlers report
	 * end_time minus start_time in milliseconds to TalkingdataCommon, e.g. 1200 after a 1.2 second
	 * wait.
	 */
	private long start_time,end_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_enhance_insurance);
		mContext = MyEnhanceInsuranceActivity.this;
		
		// initData must run before the first loadData in onResume, because that request needs
		// applyPolicyNo.
		initData();
		initView();
	}
	
	@Override
	protected void onResume() {
		LogUtil.i("devlog", "-----------------------------onResume");
		// Reloads on every resume, including the first one after onCreate; isRestart and comeflag
		// decide whether the reply is applied.
		loadData();
		super.onResume();
	}
	
	@Override  
	protected void onRestart() {
		LogUtil.i("devlog", "-----------------------------onRestart");
		// Android calls onRestart before onStart and onResume, so the flag is already set when the
		// next loadData reply arrives.
		isRestart = true;
		super.onRestart();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.i("devlog", "intent  ----  " + intent);
		if (intent != null) {
			// A missing extra becomes empty so the equals call below has a non-null receiver; only
			// back triggers a reload here.
			comeflag =intent.getStringExtra("comeflag")==null?"":intent.getStringExtra("comeflag");
			if (comeflag.equals("back")) {
				LogUtil.i("devlog", "comeflag----------重新请求");
				loadData();
			}
		}
		
	}
	
	private void initData() {
		start_time = System.currentTimeMillis();
		
		applyPolicyNo = getIntent().getStringExtra("policyNo")==null?"":getIntent().getStringExtra("policyNo");
		planCode = getIntent().getStringExtra("planCode")==null?"":getIntent().getStringExtra("planCode");
		cheSunXian = getIntent().getStringExtra("cheSunXian") == null ? "":getIntent().getStringExtra("cheSunXian");
		
		LogUtil.i("devlog", "cheSunXian---  " + cheSunXian);
	}
	
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("提升保障");
		
		text_shangye = (TextView) findViewById(R.id.text_shangye);
		text_chengke = (TextView) findViewById(R.id.text_chengke);
		text_siji = (TextView) findViewById(R.id.text_siji);
		
		text_baofei = (TextView) findViewById(R.id.text_baofei);
		
		btn_jisuanbaofei = (TextView) findViewById(R.id.btn_jisuanbaofei);
		btn_ok = (TextView) findViewById(R.id.btn_ok);
		// Both buttons start grey, and btn_ok is made unclickable until a calculation succeeds.
		btn_jisuanbaofei.setBackgroundColor(mContext.getResources().getColor(R.color.h_txt_828284));
		btn_jisuanbaofei.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		btn_ok.setBackgroundColor(mContext.getResources().getColor(R.color.h_txt_828284));
		btn_ok.setClickable(false);
		
		radio_sheshui = (ImageView) findViewById(R.id.radio_sheshui);
		down_shangye = (ImageView) findViewById(R.id.down_shangye);
		up_shangye = (ImageView) findViewById(R.id.up_shangye);
		down_chengke = (ImageView) findViewById(R.id.down_chengke);
		up_chengke = (ImageView) findViewById(R.id.up_chengke);
		down_siji = (ImageView) findViewById(R.id.down_siji);
		up_siji = (ImageView) findViewById(R.id.up_siji);
		
		radio_sheshui.setOnClickListener(this);
		down_shangye.setOnClickListener(this);
		up_shangye.setOnClickListener(this);
		down_chengke.setOnClickListener(this);
		up_chengke.setOnClickListener(this);
		down_siji.setOnClickListener(this);
		up_siji.setOnClickListener(this);
		
		rel_sheshui = (RelativeLayout) findViewById(R.id.rel_sheshui);
		lin_jisuanbaofei = (LinearLayout) findViewById(R.id.lin_jisuanbaofei);
		lin_ok = (LinearLayout) findViewById(R.id.lin_ok);
		
		scrollview = (PullToRefreshScrollView) findViewById(R.id.sc_push);
		// Pull-to-refresh is set up but the view is disabled. A refresh would only redraw the
		// current data through a delayed what 1 message, with no reload.
		scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollview.setHeaderScroll(-scrollview.getHeaderSize());
		scrollview.setEnabled(false);
		scrollview.requestFocus();
		scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Waits 2000 ms before sending what 1, which ends the refresh animation and calls
				// loadView.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Message msg = mHandler.obtainMessage();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
				}, 2000);
			}
		});
		
	}
	
	private void loadData() {
		MessageDialogUtil.showLoadingDialog(mContext, null, false);
		// A new action with all listeners attached is built on each load, and the calculate and
		// confirm clicks reuse this instance.
		action = new MyInsurancePolicyAction(mContext);
		action.setErrorCodeListener(this);
		action.setHttpErrorListener(this);
		action.setUnknowErrorListener(this);
		action.setEnhanceInsuranceListener(this);
		action.setCalculateInsuranceListener(this);
		action.setConfirmInsuranceListener(this);
		
		action.doEnhanceInsuranceListener(applyPolicyNo);
	}
	
	/**
	 * Created with the activity on the main thread, so the reply handlers queue messages here to
	 * make view updates there. what 0 draws loaded data, 1 ends a pull refresh, 2 applies a
	 * calculation result and 3 opens the confirm page.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				MessageDialogUtil.dismissLoadingDialog();
				loadView();
				break;
			case 1:
				scrollview.onRefreshComplete();
				loadView();
				break;
			case 2:
				MessageDialogUtil.dismissLoadingDialog();
				
				// Code 4018 shows the server message and leaves both buttons as they are, so the
				// user can adjust the amounts and recalculate.
				if (msg.arg1 == 4018) {
					Tools.showToast(mContext, msg.obj.toString());
					break;
				}
				
				// A non-empty figure locks calculate and unlocks confirm. Clearing baofei
				// afterwards means a later reply without the field shows the error toast instead
				// of reusing the old figure.
				if (!baofei.equals("")) {
					// Snapshot of the shown amounts at calculation time; btn_ok sends these
					// values.
					amountShangyeConfirm = text_shangye.getText().toString();
					amountChengkeConfirm = text_chengke.getText().toString();
					amountSijiConfirm = text_siji.getText().toString();
					
					text_baofei.setText(baofei);
					
					text_baofei.setVisibility(View.VISIBLE);
					lin_ok.setVisibility(View.VISIBLE);
					
					btn_jisuanbaofei.setBackgroundColor(getResources().getColor(R.color.h_txt_828284));
					btn_ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_showfocus_btn));
					
					btn_jisuanbaofei.setClickable(false);
					btn_ok.setClickable(true);
					baofei = "";
				}else {
					Tools.showToast(mContext, "计算保费出错");
				}
				break;
			case 3:
				MessageDialogUtil.dismissLoadingDialog();
				// The loaded amounts, not the confirmed ones, go as the money extras, together
				// with the raw confirm reply as params.
				Intent intent = new Intent(mContext,MyPaInsurancePayConfirmActivity.class);
				intent.putExtra("come", "enhancepolicy");
				intent.putExtra("policyNo", applyPolicyNo);
				intent.putExtra("endorseApplyNo", endorseApplyNo);
				intent.putExtra("moneyShangye", amountShangye);
				intent.putExtra("moneyChengke", amountChengke);
				intent.putExtra("moneySiji", amountSiji);
				intent.putExtra("params", jsonResponse);
				
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
				
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Resets the three TextViews to the loaded amounts, which replaces any unsent edits, then
	 * recolours each pair of step buttons. rel_sheshui is only ever made visible here.
	 */
	private void loadView() {
		text_shangye.setText(amountShangye);
		text_chengke.setText(amountChengke);
		text_siji.setText(amountSiji);
		
		if (hasSheshui) {
			rel_sheshui.setVisibility(View.VISIBLE);
		}
		
		refreshBtnShangye();
		refreshBtnChengke();
		refreshBtnSiji();
	}
	
	/**
	 * Finds the shown text in insurShangye and picks icons by its position: the first entry gets
	 * plain minus, the last gets plain plus, and others get both h variants. For a three-entry
	 * list showing entry 0: icon_minus and icon_plus_h. A one-entry list takes the first branch.
	 * Text not in the list changes nothing.
	 */
	private void refreshBtnShangye(){
		if (insurShangye != null) {
			for (int i = 0; i < insurShangye.length; i++) {
				if (text_shangye.getText().toString().equals(insurShangye[i])) {
					if (i == 0) {
						down_shangye.setBackgroundResource(R.drawable.icon_minus);
						up_shangye.setBackgroundResource(R.drawable.icon_plus_h);						
					}else if (i >0 && i< insurShangye.length-1) {
						down_shangye.setBackgroundResource(R.drawable.icon_minus_h);
						up_shangye.setBackgroundResource(R.drawable.icon_plus_h);
					}else if (i == insurShangye.length-1) {
						down_shangye.setBackgroundResource(R.drawable.icon_minus_h);
						up_shangye.setBackgroundResource(R.drawable.icon_plus);
					}
				}
			}
		}
	}
	/**
	 * Same icon rule as refreshBtnShangye, applied to insurChengke and the chengke buttons.
	 */
	private void refreshBtnChengke(){
		if (insurChengke != null) {
			for (int i = 0; i < insurChengke.length; i++) {
				if (text_chengke.getText().toString().equals(insurChengke[i])) {
					if (i == 0) {
						down_chengke.setBackgroundResource(R.drawable.icon_minus);
						up_chengke.setBackgroundResource(R.drawable.icon_plus_h);						
					}else if (i >0 && i< insurChengke.length-1) {
						down_chengke.setBackgroundResource(R.drawable.icon_minus_h);
						up_chengke.setBackgroundResource(R.drawable.icon_plus_h);
					}else if (i == insurChengke.length-1) {
						down_chengke.setBackgroundResource(R.drawable.icon_minus_h);
						up_chengke.setBackgroundResource(R.drawable.icon_plus);
					}
				}
			}
		}
	}
	/**
	 * Same icon rule as refreshBtnShangye, applied to insurSiji and the siji buttons.
	 */
	private void refreshBtnSiji(){
		if (insurSiji != null) {
			for (int i = 0; i < insurSiji.length; i++) {
				if (text_siji.getText().toString().equals(insurSiji[i])) {
					if (i == 0) {
						down_siji.setBackgroundResource(R.drawable.icon_minus);
						up_siji.setBackgroundResource(R.drawable.icon_plus_h);						
					}else if (i >0 && i< insurSiji.length-1) {
						down_siji.setBackgroundResource(R.drawable.icon_minus_h);
						up_siji.setBackgroundResource(R.drawable.icon_plus_h);
					}else if (i == insurSiji.length-1) {
						down_siji.setBackgroundResource(R.drawable.icon_minus_h);
						up_siji.setBackgroundResource(R.drawable.icon_plus);
					}
				}
			}
		}
	}
	
	/**
	 * Moves the shown text one step along the chosen list and returns after the first move.
	 * Example: with insurShangye {100, 200, 300} showing 200, UP shows 300; at 300, UP leaves it
	 * unchanged because the index check fails. Unmatched text or a null list also leaves it
	 * unchanged.
	 */
	private void upDownBtn(int insurFlag,int upDownFlag){
		if (insurFlag == SHANGYE_FLAG) {
			if (upDownFlag == UP_FLAG) {
				for (int i = 0; insurShangye != null && i < insurShangye.length; i++) {
					if (text_shangye.getText().toString().equals(insurShangye[i])) {
						if (i < insurShangye.length-1) {
							text_shangye.setText(insurShangye[i+1]);
							refreshBtnShangye();
							return;
						}
					}
				}
			}else if (upDownFlag == DOWN_FLAG) {
				for (int i = 0; insurShangye != null && i < insurShangye.length; i++) {
					if (text_shangye.getText().toString().equals(insurShangye[i])) {
						if (i > 0) {
							text_shangye.setText(insurShangye[i-1]);
							refreshBtnShangye();
							return;
						}
					}
				}
			}
		}else if (insurFlag == CHENGKE_FLAG) {
			if (upDownFlag == UP_FLAG) {
				for (int i = 0; insurChengke != null && i < insurChengke.length; i++) {
					if (text_chengke.getText().toString().equals(insurChengke[i])) {
						if (i < insurChengke.length-1) {
							text_chengke.setText(insurChengke[i+1]);
							refreshBtnChengke();
							return;
						}
					}
				}
			}else if (upDownFlag == DOWN_FLAG) {
				for (int i = 0; insurChengke != null && i < insurChengke.length; i++) {
					if (text_chengke.getText().toString().equals(insurChengke[i])) {
						if (i > 0) {
							text_chengke.setText(insurChengke[i-1]);
							refreshBtnChengke();
							return;
						}
					}
				}
			}
		}else if (insurFlag == SIJI_FLAG) {
			if (upDownFlag == UP_FLAG) {
				for (int i = 0; insurSiji != null && i < insurSiji.length; i++) {
					if (text_siji.getText().toString().equals(insurSiji[i])) {
						if (i < insurSiji.length-1) {
							text_siji.setText(insurSiji[i+1]);
							refreshBtnSiji();
							return;
						}
					}
				}
			}else if (upDownFlag == DOWN_FLAG) {
				for (int i = 0; insurSiji != null && i < insurSiji.length; i++) {
					if (text_siji.getText().toString().equals(insurSiji[i])) {
						if (i > 0) {
							text_siji.setText(insurSiji[i-1]);
							refreshBtnSiji();
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Any changed row or an open sheshui switch counts, so turning on the switch alone allows
	 * calculation.
	 */
	private boolean isChange(){
		if (btnChangeShangye != 0 || btnChangeChengke != 0 || btnChangeSiji != 0 || sheshuiOpen) {
			return true;
		}
		return false;
	}
	
	/**
	 * btn_ok is disabled in both branches, so any edit after a calculation needs a new calculation
	 * before confirming.
	 */
	private void changeBtnState(){
		if (!isChange()) {
			btn_jisuanbaofei.setBackgroundColor(getResources().getColor(R.color.h_txt_828284));
			btn_ok.setBackgroundColor(getResources().getColor(R.color.h_txt_828284));
			
			btn_jisuanbaofei.setClickable(false);
			btn_ok.setClickable(false);
		}else {
			btn_jisuanbaofei.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_showfocus_btn));
			btn_ok.setBackgroundColor(getResources().getColor(R.color.h_txt_828284));
			
			btn_jisuanbaofei.setClickable(true);
			btn_ok.setClickable(false);
		}
	}
	
	/**
	 * Locks every step and switch view while the page shows an error and waits to finish.
	 */
	private void cancelClicable(){
		radio_sheshui.setClickable(false);
		
		down_shangye.setClickable(false);
		up_shangye.setClickable(false);
		down_chengke.setClickable(false);
		up_chengke.setClickable(false);
		down_siji.setClickable(false);
		up_siji.setClickable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio_sheshui:
			if (sheshuiOpen) {
				sheshuiOpen = false;
				radio_sheshui.setBackgroundResource(R.drawable.yq_select_hui);
			}else {
				sheshuiOpen = true;
				radio_sheshui.setBackgroundResource(R.drawable.yq_select_green);
			}
			changeBtnState();
			break;
		case R.id.down_shangye:
			upDownBtn(SHANGYE_FLAG,DOWN_FLAG);
			// Recomputed from the shown text after the move, so stepping back to the loaded amount
			// clears the marker; a null list leaves it 0.
			btnChangeShangye = insurShangye != null && !text_shangye.getText().toString().equals(amountShangye) ? 1 : 0;
			changeBtnState();
			break;
		case R.id.up_shangye:
			upDownBtn(SHANGYE_FLAG,UP_FLAG);
			btnChangeShangye = insurShangye != null && !text_shangye.getText().toString().equals(amountShangye) ? 1 : 0;
			changeBtnState();
			break;
		case R.id.down_chengke:
			upDownBtn(CHENGKE_FLAG,DOWN_FLAG);
			btnChangeChengke = insurChengke != null && !text_chengke.getText().toString().equals(amountChengke) ? 1 : 0;
			changeBtnState();
			break;
		case R.id.up_chengke:
			upDownBtn(CHENGKE_FLAG,UP_FLAG);
			btnChangeChengke = insurChengke != null && !text_chengke.getText().toString().equals(amountChengke) ? 1 : 0;
			changeBtnState();
			break;
		case R.id.down_siji:
			upDownBtn(SIJI_FLAG,DOWN_FLAG);
			btnChangeSiji = insurSiji != null && !text_siji.getText().toString().equals(amountSiji) ? 1 : 0;
			changeBtnState();
			break;
		case R.id.up_siji:
			upDownBtn(SIJI_FLAG,UP_FLAG);
			btnChangeSiji = insurSiji != null && !text_siji.getText().toString().equals(amountSiji) ? 1 : 0;
			changeBtnState();
			break;
		case R.id.btn_jisuanbaofei:
			// Restarts the timer so the calculate reply reports only its own wait.
			start_time = System.currentTimeMillis();
			
			MessageDialogUtil.showLoadingDialog(mContext, null, false);
			
			String insur02 = text_shangye.getText().toString(); //商业险
			String insur05 = text_chengke.getText().toString(); //成客险
			String insur04 = text_siji.getText().toString(); //司机险
			String insur41 = cheSunXian; //车损险
			
			// Rows equal to their loaded amount are sent empty, so only changed rows, plus
			// cheSunXian when sheshuiOpen, reach doCalculateInsuranceListener.
			if (insur02.equals(amountShangye)) {
				insur02 = "";
			}
			if (insur05.equals(amountChengke)) {
				insur05 = "";
			}
			if (insur04.equals(amountSiji)) {
				insur04 = "";
			}
			if (!sheshuiOpen) {
				insur41 = "";
			}
			
			action.doCalculateInsuranceListener(applyPolicyNo,insur02,insur05,insur04,insur41,endorseApplyNo);
			
			break;
		case R.id.btn_ok:
			MessageDialogUtil.showLoadingDialog(mContext, null, false);
			
			// Uses the amounts captured when the last calculation succeeded, not the current text;
			// btn_ok becomes clickable only after such a calculation.
			String insure02 = amountShangyeConfirm;//商业险
			String insure05 = amountChengkeConfirm;//成客险
			String insure04 = amountSijiConfirm;//司机险
			String insure41 = cheSunXian; //车损险
			
			if (insure02.equals(amountShangye)) {
				insure02 = "";
			}
			if (insure05.equals(amountChengke)) {
				insure05 = "";
			}
			if (insure04.equals(amountSiji)) {
				insure04 = "";
			}
			if (!sheshuiOpen) {
				insure41 = "";
			}
			
			action.doConfirmInsuranceListener(applyPolicyNo,insure02,insure05,insure04,insure41,endorseApplyNo,departmentCode);
			
			
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the load reply. It records timing, then either skips parsing after a restart or a
	 * back return, or fills the state from the JSON and queues what 0.
	 */
	@Override
	public void onEnhanceInsuranceListener(String resultStr) {
		
		end_time = System.currentTimeMillis();
		HashMap<String, Object> timeMap = new HashMap<String, Object>();
		timeMap.put("time", "" + (end_time - start_time));
		TalkingdataCommon.addTalkData(mContext, "insureLoading", "点击提升保障", timeMap);
		
		
		// Both early branches dismiss the dialog without queuing what 0, so the TextViews keep
		// their current values.
		if (isRestart) {
			MessageDialogUtil.dismissLoadingDialog();
			isRestart = false;
		}else if(comeflag != null && comeflag.equals("back")){
			LogUtil.i("devlog", "加强保障-返回-----------comeflag");
			MessageDialogUtil.dismissLoadingDialog();
		}else {
			
			LogUtil.i("devlog", "加强保障-返回-----------" + resultStr);
			
			try {
				JSONObject object = new JSONObject(resultStr);
				
				if (object != null) {
					
					String errorMsg = object.optString("errorMsg");
					
					// A non-empty errorMsg locks the controls, shows the message and finishes the
					// activity 3000 ms later without drawing anything.
					if (errorMsg!= null && !errorMsg.equals("")) { 
						MessageDialogUtil.dismissLoadingDialog();
						
						cancelClicable();
						
						Tools.showToast(mContext, errorMsg);
						
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								MessageDialogUtil.dismissAlertDialog();
								finish();
								overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
							}
						}, 3000);
						
						return;
					}else {
						// optString yields empty when a key is absent, so these fields are not
						// null after a reply that parses.
						departmentCode = object.optString("departmentCode");
						endorseApplyNo = object.optString("currentEndorseApplyNo");
						
						JSONArray array = object.optJSONArray("addRiderInfos");
						
						if (array != null) {
							int size = array.length();
							// An empty addRiderInfos array is handled like an error: lock, toast,
							// and finish after 3000 ms.
							if (size == 0) {
								MessageDialogUtil.dismissLoadingDialog();
								cancelClicable();
								Tools.showToast(mContext, "该保单存在其他渠道生成的批改申请单，暂不能批改！");
								
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										MessageDialogUtil.dismissAlertDialog();
										finish();
										overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
									}
								}, 3000);
								
								return;
							}
							
							for (int i = 0; i < size; i++) {
								JSONObject obj = array.optJSONObject(i);
								
								String code = obj.optString("dutyCode");
								JSONArray list = obj.optJSONArray("addAmountList");
								
								// Codes outside insurCode are ignored. A code missing from the
								// reply leaves that row's earlier amount and step list in place.
								if (code.equals(insurCode[0])) {
									hasSheshui = true;
								}else if (code.equals(insurCode[1])) {
									amountShangye = obj.optString("amount");
									complexNum(amountShangye, list,0);
									
								}else if (code.equals(insurCode[2])) {
									amountChengke = obj.optString("amount");
									complexNum(amountChengke, list,1);
									
								}else if (code.equals(insurCode[3])) {
									amountSiji = obj.optString("amount");
									complexNum(amountSiji, list,2);
								}
							}
						}
					}
					
				}
				
				// Queued even when addRiderInfos is absent, so loadView then draws whatever values
				// are currently held.
				Message msg = mHandler.obtainMessage();
				msg.what = 0;
				mHandler.sendMessage(msg);
				
			} catch (JSONException e) {
				LogUtil.i("devlog", "JSONException  -----   " +e.getMessage()+e.toString());
				MessageDialogUtil.dismissLoadingDialog();
				Tools.showToast(mContext, "网络异常,请稍后重试...");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds the step list for one row: each list entry is cut at its first dot, and amount is put
	 * first when no entry equals it. Example: amount 50 with list ["100.00","200.00"] gives {50,
	 * 100, 200}, while amount 100 gives {100, 200}. Every entry must contain a dot, since indexOf
	 * -1 makes substring throw.
	 */
	private void complexNum(String amount, JSONArray list,int flag){
		int size = list.length();
		String num;
		String[] temp = new String[size];
		
		boolean isIn = false;
		
		for (int j = 0; j < size; j++) {
			num = list.optString(j);
			num = num.substring(0,num.indexOf("."));
			
			if (num.equals(amount)) {
				isIn = true;
			}
			
			temp[j] = num;
		}
		
		// When amount is already listed, the trimmed list is used as it is, so the server's order
		// sets the step order.
		if (flag == 0) {
			if (isIn) {
				insurShangye = new String[size];
				insurShangye = temp;
			}else {
				insurShangye = new String[size+1];
				insurShangye[0] = amount;
				for (int j = 0; j < temp.length; j++) {
					insurShangye[j+1] = temp[j];
				}
			}
		}else if (flag == 1) {
			if (isIn) {
				insurChengke = new String[size];
				insurChengke = temp;
			}else {
				insurChengke = new String[size+1];
				insurChengke[0] = amount;
				for (int j = 0; j < temp.length; j++) {
					insurChengke[j+1] = temp[j];
				}
			}
		}else if (flag == 2) {
			if (isIn) {
				insurSiji = new String[size];
				insurSiji = temp;
			}else {
				insurSiji = new String[size+1];
				insurSiji[0] = amount;
				for (int j = 0; j < temp.length; j++) {
					insurSiji[j+1] = temp[j];
				}
			}
		}
		
	}

	/**
	 * An empty reply shows the network toast. Otherwise the raw text is stored for the next page
	 * and what 3 is queued.
	 */
	@Override
	public void onConfirmInsuranceListener(String resultStr) {
		
		LogUtil.i("devlog", "确认-返回-----------" + resultStr);
		
		if (resultStr.equals("")) {
			MessageDialogUtil.dismissLoadingDialog();
			Tools.showToast(mContext, "网络异常,请稍后重试...");
		}else {
			jsonResponse = resultStr;
			
			try {
				// only proceeds when the response parses as JSON
				new JSONObject(resultStr);
				
				
				Message msg = mHandler.obtainMessage();
				msg.what = 3;
				mHandler.sendMessage(msg);
				
			} catch (JSONException e) {
				LogUtil.i("devlog", "JSONException  -----   " +e.getMessage()+e.toString());
				MessageDialogUtil.dismissLoadingDialog();
				Tools.showToast(mContext, "网络异常,请稍后重试...");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles the calculate reply: reports timing, routes code 4018 on its own path, otherwise
	 * stores CheckEndorsePremium in baofei and queues what 2 to show it.
	 */
	@Override
	public void onCalculateInsuranceListener(String resultStr) {
		
		end_time = System.currentTimeMillis();
		HashMap<String, Object> timeMap = new HashMap<String, Object>();
		timeMap.put("time", "" + (end_time - start_time));
		TalkingdataCommon.addTalkData(mContext, "insureLoading", "点击计算保费", timeMap);
		
		LogUtil.i("devlog", "计算保费-返回-----------" + resultStr);
		
		try {
			JSONObject object = new JSONObject(resultStr);
			
			if (object != null) {
				// For code 4018 only this message is queued. It carries the server message to show
				// as a toast.
				if (object.optString("resultCode").equals("4018")) {
					String resultMessage = object.optString("resultMessage");
					
					Message msg = mHandler.obtainMessage();
					msg.what = 2;
					msg.arg1 = 4018;
					msg.obj = resultMessage;
					
					mHandler.sendMessage(msg);
					return;
				}
				
				// optString gives empty when the key is missing, and the what 2 branch treats that
				// as a calculation error.
				baofei = object.optString("CheckEndorsePremium");
				
				JSONArray array = object.optJSONArray("dutyList");
				
				if (array != null) {
					int size = array.length();
					for (int i = 0; i < size; i++) {
						array.optJSONObject(i);
					}
				}
			}
			
			// Queued without arg1, so the handler takes the normal path and checks baofei.
			Message msg = mHandler.obtainMessage();
			msg.what = 2;
			mHandler.sendMessage(msg);
			
		} catch (JSONException e) {
			LogUtil.i("devlog", "JSONException  -----   " +e.getMessage()+e.toString());
			MessageDialogUtil.dismissLoadingDialog();
			Tools.showToast(mContext, "计算保费出错");
			e.printStackTrace();
		}
	}
	
}
