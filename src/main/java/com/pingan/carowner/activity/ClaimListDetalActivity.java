/*
 * Shows the progress of one insurance claim as a timeline of up to six rows, and lets the user act
 * on it: call staff, open the loss sheet, upload documents or enter a bank card. onCreate binds
 * the views and reads the ClaimsInfo passed in the intent. Depending on caseStatus it then sends a
 * survey-status request, a document-list request, or neither. The parse methods store response
 * fields and post messages to a handler. Message 0 turns those fields into a step number in
 * computeProgressState and redraws through refreshViews, while the other messages update the
 * loss-sheet button, clear flags or handle bank-card results. Bank, branch and city choices live
 * in fields that intents carrying fromCity or fromSubBank extras refill through onNewIntent.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.ClaimDssmoneyInfo;
import com.pingan.carowner.entity.ClaimsInfo;
import com.pingan.carowner.lib.db.DatabaseManager;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshScrollView;
import com.pingan.carowner.lib.util.DensityUtil;
import com.pingan.carowner.lib.util.EventTracker;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.PromptUtil;
import com.pingan.carowner.lib.util.UserInfoHelper;
import com.pingan.carowner.net.core.listener.ErrorListener.ErrorInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener, but its own onClick handles no id; every click set up here goes
 * to an ActionClickListener instance instead.
 */
public class ClaimListDetalActivity extends BaseUserActivity implements View.OnClickListener {

	private String cityName;
	private String dssTime;
	private String estimatePhoneNo;
	private PullToRefreshScrollView scrollView;
	private TextView tvTitle;
	private String kxcName;
	private String kxcPhone;
	private String estimateRealName;
	private String estimateUserMobile;
	private String surveyPortFlag; // 是否走核价端标志
	private String hadPayAmount; // 已支付金额
	private String endCaseTime; // 结案时间
	private String endPayTime; // 支付时间
	private String surveyEndTime; // 查勘定损完成时间
	private String surveySelfEndTime; // 自助查勘提交时间
	private String bbxTime; // 报案时间
	private TextView tvChakanyuan; // 查勘员
	private TextView tvDingsunyuan;// 定损员
	private TextView tvChakanyuanCall; // 查勘员电话
	private TextView tvDingsunyuanCall; // 定损员电话
	private TextView tvBaoanyuan; // 理赔报案号
	private TextView tvZixunPhone; // 咨询电话

	private String freePayTotal; // 赔付款金额
	private String freeAgreed; // 定损金额
	/**
	 * Starts as "" so status checks that run before initData reads the claim compare against an
	 * empty string rather than null.
	 */
	private String caseStatus = ""; // 案件状态
	private String bankDepartmentCode;
	private String collectPayApproach;
	private String bankClientName;

	private String clientBankName;// 银行名称
	private String clientBankCode; // 银行代码
	private String clientBankDetailCode; // 银行支行code
	private String clientBankDetailName; // 银行支行name
	/**
	 * Reread from every intent; when true, the city picker has sent back a cityName.
	 */
	private boolean fromCity;
	private boolean fromSubBank; // 从银行支行选择页回来
	private static String TAG = "ClaimListDetalActivity";

	/**
	 * Latest text of the card field, written by BankNoWatcher on every change.
	 */
	private String bankNoText = "";
	/**
	 * While true, refreshBankView leaves the bank name view disabled; message 3 clears it.
	 */
	boolean refreshing;
	/**
	 * Counts taps on the province/city row; once it is above 1, a city sent back by the picker
	 * clears the bank chosen before.
	 */
	private int cityClickCount;
	private boolean fromInfoList;
	private boolean fromUpload; // 从上传单证界面过来
	private int surveyMode; // 查勘模式 0:现场查勘 1:自助查勘
	/**
	 * When equal to "02", message 100 rejects the card, asks for a debit card and clears the bank
	 * choice.
	 */
	private String cardCheckCode;
	private boolean fromList;
	/**
	 * Decides whether the city picker receives the current bank name and code, and whether message
	 * 101 shows the bank name or the select-bank prompt.
	 */
	boolean bigBankMode;
	private Context context = ClaimListDetalActivity.this;
	private ClaimsInfo claimInfo; // 点击的理赔列表对象
	private String policyNo; // 保单号
	String reportId; // 报案号
	private String aopsId;

	/**
	 * Filled by parseCertListResult; read by refreshViews for step 4 and passed to the upload
	 * screen.
	 */
	ArrayList<CertificateItem> certificateList; // 所需单证列表
	/**
	 * Holds 0 to 8 as set by computeProgressState, and refreshViews picks the text and timeline
	 * from it. It stays at its last value, 0 at first, when no status branch matches.
	 */
	private int stepStatus; // 理赔进度状态
	/**
	 * Request tags are joined with this separator into pendingLogTag, for example "GetClaimCert:".
	 */
	private static String separator = ":";
	private static String surveyStatusTag = "GetSurveyStatus"; // 报案号对应查勘员状态
	private static String claimCertTag = "GetClaimCert"; // 报案号对应证件列表
	private String pendingLogTag = "";// 以“:”分割的请求Tag，刷新后清空
	private String carId;

	private String isSurveySelf; // 是否开启自助查勘 Y N
	/**
	 * Compared with "Y" in computeProgressState, so it starts as "" until the survey-status
	 * response sets it.
	 */
	private String inputInsuredInfo = ""; // 是否需要输入身份证信息进行查勘
	private String isCardRecognized; // 是否支持银行卡类型判断
	private String isRealtimePayable; // 是否支持实时支付
	private String bankNoString; // 银行卡字符串
	/**
	 * When true, a survey-status response posts message 2 instead of redrawing the page.
	 */
	boolean bankInfoPending; // 是否需要提交银行卡信息
	/**
	 * When true, a document-list response posts message 2 instead of redrawing; readIntentExtras
	 * sets it for the fromUpload entry.
	 */
	boolean certUploading; // 是否从上传单证返回
	/**
	 * Starts as "" so computeProgressState can call equals on it before the document list arrives;
	 * "" matches neither its "Y" branch nor its "N" branch.
	 */
	private String isNeedCerInfo = ""; // 单证列表接口返回的 isNeedCerInfo

	/**
	 * Holds the activity through a WeakReference, so a queued message does not keep a finished
	 * activity reachable. Once the activity has been collected, incoming messages are dropped.
	 */
	static class MessageHandler extends Handler {
		WeakReference<ClaimListDetalActivity> activityRef;

		MessageHandler(ClaimListDetalActivity activity) {
			activityRef = new WeakReference<ClaimListDetalActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ClaimListDetalActivity activity = activityRef.get();
			if (activity != null) {
				activity.handleMessage2(msg);
			}
		}
	}

	/**
	 * Built when the activity is constructed, so it is bound to that thread's looper; every
	 * response path posts here, which runs handleMessage2 on that thread.
	 */
	MessageHandler handler = new MessageHandler(this);
	/**
	 * Attached to the card field in initData.
	 */
	BankNoWatcher bankNoWatcher;
	private LinearLayout partOneCkyLayout;
	private LinearLayout partOneDsyLayout;
	private LinearLayout partOneBahLayout;
	private LinearLayout partOneZxdhLayout;
	private LinearLayout confirmLossRepairLayout;
	private LinearLayout confirmLossStoreLayout;
	private LinearLayout caseStatusTextTimeLayout;
	private LinearLayout bankInfoLayout;
	private EditText bankNoEdit_; // 银行卡
	private TextView tvLpkNameDoing;
	private TextView tvBankName;// 银行名称
	private ImageView cityCodeBtn; // 城市支行选择
	private TextView btnReissueUploadCert; // 补传单证
	private TextView tvDescription; // 理赔详情状态
	private TextView btnSelfCheck; // 自助查勘
	private TextView btnRepair; // 查修理厂
	private TextView btnConfirmLoss; // 查看定损单
	private TextView btnStore; // 查询门店
	private TextView btnUploadCert; // 上传单证
	private TextView btnSubmitPayInfo; // 提交支付信息
	private ImageView imgStep6First;
	private ImageView imgStep6Second;
	private ImageView imgStep5First;
	private ImageView imgStep5Second;
	private ImageView imgStep4First;
	private ImageView imgStep4Second;
	private ImageView imgStep3First;
	private ImageView imgStep3Second;
	private ImageView imgStep2First;
	private ImageView imgStep2Second;
	private ImageView imgStep1First;
	private TextView tvCase6;
	private TextView tvTime6;
	private TextView tvCase5;
	private TextView tvTime5;
	private TextView tvCase4;
	private TextView tvTime4;
	private TextView tvCase3;
	private TextView tvTime3;
	private TextView tvCase2;
	private TextView tvTime2;
	private TextView tvCase1;
	private TextView tvTime1;
	private RelativeLayout layoutStep6;
	private RelativeLayout layoutStep5;
	private RelativeLayout layoutStep4;
	private RelativeLayout layoutStep3;
	private RelativeLayout layoutStep2;
	private RelativeLayout layoutStep1;

	/**
	 * The claim's own survey end time, kept apart because step 2 in refreshViews may overwrite
	 * surveyEndTime with the self-survey time.
	 */
	private String surveyEndTimeRaw;

	/**
	 * Plays the left-slide animation only when className is non-null and non-empty. context must
	 * be an Activity, or the cast throws ClassCastException.
	 */
	public static void applySlideTransition(Context context, boolean requiresRefresh, String source,
			String className, String extra) {
		if (className != null && !className.equals("")) {
			Activity ctx = (Activity) context;
			ctx.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}

	/**
	 * 日志中只保留银行卡号末四位
	 */
	private static String maskCardNo(String cardNo) {
		// Null, or a value of up to four characters, comes back unchanged; "1234567890123456"
		// becomes "****3456".
		if (cardNo == null || cardNo.length() <= 4) {
			return cardNo;
		}
		return "****" + cardNo.substring(cardNo.length() - 4);
	}

	/**
	 * Called from initData for the launching intent and from onNewIntent for later ones. Each flag
	 * is read again every time, so a flag missing from a new intent goes back to false. Both list
	 * entry points set reportId and turn a missing extra into "".
	 */
	private void readIntentExtras(Intent intent) {
		if (intent != null) {
			fromList = intent.getBooleanExtra("fromList", false);
			if (fromList) {
				reportId = intent.getStringExtra("reportId");
				if (reportId == null)
					reportId = "";
			}
			fromInfoList = intent.getBooleanExtra("fromInfoList", false); // 是否从信息补充列表点击进来
			if (fromInfoList) {
				reportId = intent.getStringExtra("reportId");
				if (reportId == null)
					reportId = "";
			}
			fromCity = intent.getBooleanExtra("fromCity", false);
			if (fromCity) {
				cityName = intent.getStringExtra("cityName");
				if (cityName == null)
					cityName = "";
				// A new city clears the chosen bank only after the city row has been tapped at
				// least twice, which brings back the select-bank prompt; after the first tap the
				// bank choice is kept.
				if (!cityName.equals("") && cityClickCount > 1) {
					tvBankName.setText(R.string.claim_select_bank);
					clientBankCode = "";
					clientBankName = "";
				}
				LogUtil.log(TAG, "cityName-------:" + cityName);
			}
			fromSubBank = intent.getBooleanExtra("fromSubBank", false); // 是否从银行支行列表点击进来
			// A branch pick carries the big bank and branch codes and names. The branch name
			// replaces the prompt, and the bank view is enabled and shown.
			if (fromSubBank) {
				Bundle bundle = intent.getBundleExtra("bundle");
				if (bundle != null) {
					clientBankCode = bundle.getString("bigCode");
					clientBankName = bundle.getString("bigName");
					clientBankDetailCode = bundle.getString("code");
					clientBankDetailName = bundle.getString("name");
					cityName = bundle.getString("cityName");
					if (cityName != null && !cityName.equals("")) {

					}
					if (clientBankDetailName != null && !clientBankDetailName.equals("")) {
						tvBankName.setText(clientBankDetailName);
					}
					setBankViewState(tvBankName, true, true);

					LogUtil.log(TAG, "clientBankName-------:" + clientBankName + "   clientBankCode---" + clientBankCode + "   clientBankDetailName---" + clientBankDetailName + "   clientBankDetailCode---" + clientBankDetailCode + "   cityName---" + cityName);
				}
			}
			fromUpload = intent.getBooleanExtra("fromUpload", false); // 上传单证界面点击进来
			// During onCreate this runs before initData reads caseStatus, so while caseStatus is
			// still "" loadVerifiedStep sends nothing. From onNewIntent it requests the document
			// list, and certUploading sends that answer to message 2.
			if (fromUpload) {
				certUploading = true;
				loadVerifiedStep(reportId);
			}
		}
	}

	/**
	 * 消息处理
	 */
	private void handleMessage2(Message msg) {
		// Values of what: 0 recomputes the step and redraws everything, 1 means loss-sheet data is
		// ready, 2 means an upload or bank submit has finished, 3 means a refresh is done, 100
		// handles branch data for submission, 101 handles the card recognition result.
		switch (msg.what) {
		case 0:
			dismissProgress();
			// computeProgressState must run first, because refreshViews only reads stepStatus.
			computeProgressState();
			refreshViews();
			break;

		case 1:// 获取定损单数据成功
			dismissProgress();
			String estimatePhoneNos = (String) msg.obj;
			if (estimatePhoneNos != null) {
				// Only an obj equal to "无", sent when the car list cannot be read, stops here. The
				// other messages built in this class carry no obj, so they always go on.
				if (estimatePhoneNos.equals("无")) {
					return;
				}
			}
			// The bundle keys match those written by loadDssMoneyFromDb and parseCarListResult.
			Bundle bundle = msg.getData();
			freeAgreed = bundle.getString("freeAgreed");
			estimatePhoneNo = bundle.getString("estimatePhoneNo");

			// With reportId R1, carId C1, freeAgreed 1200 and aopsId A1, the string is
			// "?reportId=R1&status=1&carId=C1&money=1200&aopsID=A1"; the confirm-loss case in
			// ActionClickListener reads the activity fields at click time instead of this value.
			String sureLossState = "?reportId=" + reportId + "&status=" + 1 + "&carId=" + carId + "&money="
					+ freeAgreed + "&aopsID=" + aopsId;
			btnConfirmLoss.setOnClickListener(new ActionClickListener(sureLossState, ""));
			btnConfirmLoss.setBackgroundResource(R.drawable.button_showfocus_btn);
			btnConfirmLoss.setEnabled(true);
			break;

		case 2:
			dismissProgress();
			// 上传成功刷新
			bankInfoPending = false;
			certUploading = false;
			break;

		case 3: // 刷新view
			LogUtil.log(TAG, "组装数据完成-------刷新view");
			dismissProgress();
			if (refreshing) {
				refreshing = false;
			}
			break;

		case 100:
			// 支行信息
			if (cardCheckCode != null && cardCheckCode.equals("02")) {
				dismissProgress();
				PromptUtil.show(context, "请输入借记卡卡号");
				resetBankInfo();
				refreshBankView();
				return;
			}

			// Card number, bank name and bank code must all be non-empty; the card number is
			// masked in the log.
			if (bankNoString != null && !bankNoString.equals("")
					&& clientBankName != null && !clientBankName.equals("")
					&& clientBankCode != null && !clientBankCode.equals("")) {

				LogUtil.log("sun", "提交银行卡 可识别Y 实时支付Y：" + "\n cons_reportId--- "
						+ reportId + "\n bank_clientName--- " + bankClientName
						+ "\n clientBankName--- " + clientBankName
						+ "\n clientBankCode--- " + clientBankCode
						+ "\n bank_No--- " + maskCardNo(bankNoString)
						+ "\n bank_departmentCode--- " + bankDepartmentCode
						+ "\n collectPayApproach--- " + collectPayApproach
						+ "\n clientBankDetailCode--- " + clientBankDetailCode
						+ "\n clientBankDetailName--- " + clientBankDetailName);
			} else {
				PromptUtil.show(context, "提交信息错误");
			}

			break;

		case 101:
			dismissProgress();
			// The bank view is disabled first, and bigBankMode then decides whether the recognized
			// bank name or the select-bank prompt is shown.
			setBankViewState(tvBankName, false, true);
			if (bigBankMode) {
				tvBankName.setText(clientBankName);
			} else {
				tvBankName.setText(R.string.claim_select_bank);
			}

			// A prompt appears only when the card is not fully supported. Recognized with realtime
			// "N" asks for city and then branch, and recognized "N" asks for the branch. "Y"/"Y"
			// shows nothing, and so do other mixes: "Y" with a null realtime flag passes the outer
			// test but matches neither inner branch.
			if (isCardRecognized != null
					&& (!isCardRecognized.equals("Y") || isRealtimePayable == null || !isRealtimePayable
							.equals("Y"))) {
				if (isCardRecognized.equals("Y") && isRealtimePayable != null
						&& isRealtimePayable.equals("N")) {
					PromptUtil.show(context,
							"该卡号不支持实时支付，请先选择银行开户城市，再选择开户银行支行",
							new CitySelectCallback(this));
				} else if (isCardRecognized.equals("N")) {
					PromptUtil.show(context,
							"无法识别该卡号的银行名称，请先选择银行开户城市，再选择银行开户支行",
							new BankSelectCallback(this));
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置城市支行选择框点击事件
	 */
	private void setBankViewState(TextView view, boolean enabled, boolean visible) {
		// The bank name view keeps its own background and text colour; only other views switch
		// between focus and gray backgrounds. The city button beside the bank name follows its
		// enabled state, and visible is applied on its own, so a view can be shown while disabled.
		if (enabled) {
			if (view.getId() != R.id.tv_lpk_bank_name) {
				view.setBackgroundResource(R.drawable.button_showfocus_btn);
			}
			view.setEnabled(true);
			if (view.getId() != R.id.tv_lpk_bank_name) {
				view.setTextColor(Color.WHITE);
			}
			// Enabling installs a new ActionClickListener with empty values, which replaces any
			// listener that carried a phone number or query string.
			view.setOnClickListener(new ActionClickListener("", ""));
			if (view.getId() == R.id.tv_lpk_bank_name) {
				cityCodeBtn.setVisibility(View.VISIBLE);
			}
		} else {
			if (view.getId() != R.id.tv_lpk_bank_name) {
				view.setBackgroundResource(R.drawable.button_showgray_btn);
			}
			view.setEnabled(false);
			if (view.getId() == R.id.tv_lpk_bank_name) {
				cityCodeBtn.setVisibility(View.GONE);
			}
		}

		if (visible) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the city picker marked with "bankcity". In big bank mode it passes the current bank
	 * name and code; otherwise it passes only an empty bank name.
	 */
	void openCitySelect(boolean bigBankMode) {
		Intent intent = new Intent(context, ClaimSelectCityActivity.class);
		intent.putExtra("from", "bankcity");
		intent.putExtra("isBigBank", bigBankMode);
		if (bigBankMode) {
			intent.putExtra("bankName", clientBankName);
			intent.putExtra("bankCode", clientBankCode);
		} else {
			intent.putExtra("bankName", "");
		}
		startActivity(intent);
		this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	/**
	 * Must run before initData and readIntentExtras, which write to tvBankName,
	 * btnReissueUploadCert, confirmLossRepairLayout and the card field.
	 */
	private void bindViews() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("理赔进度");

		tvDescription = (TextView) findViewById(R.id.claim_detail_txt_description);
		btnSelfCheck = (TextView) findViewById(R.id.btn_selfcheck);
		btnRepair = (TextView) findViewById(R.id.btn_repair);
		btnConfirmLoss = (TextView) findViewById(R.id.btn_confirm_loss);
		btnStore = (TextView) findViewById(R.id.btn_store);
		btnUploadCert = (TextView) findViewById(R.id.btn_upload_claim_cert);
		btnSubmitPayInfo = (TextView) findViewById(R.id.btn_submit_payinfo);
		tvChakanyuan = (TextView) findViewById(R.id.claim_detail_txt_chakanyuan);
		tvDingsunyuan = (TextView) findViewById(R.id.claim_detail_txt_dingsunyuan);
		tvChakanyuanCall = (TextView) findViewById(R.id.claim_detail_txt_chakanyuan_call);
		tvDingsunyuanCall = (TextView) findViewById(R.id.claim_detail_txt_dingsunyuan_call);
		tvBaoanyuan = (TextView) findViewById(R.id.claim_detail_txt_baoanyuan);
		tvZixunPhone = (TextView) findViewById(R.id.claim_detail_txt_zixunphone);
		// 已结案或已支付时显示的补传单证按钮
		btnReissueUploadCert = (TextView) findViewById(R.id.reissue_invoice_btn_upload_claim_cert);

		imgStep6First = (ImageView) findViewById(R.id.claim_detail_img_6_1);
		imgStep6Second = (ImageView) findViewById(R.id.claim_detail_img_6_2);
		imgStep5First = (ImageView) findViewById(R.id.claim_detail_img_5_1);
		imgStep5Second = (ImageView) findViewById(R.id.claim_detail_img_5_2);
		imgStep4First = (ImageView) findViewById(R.id.claim_detail_img_4_1);
		imgStep4Second = (ImageView) findViewById(R.id.claim_detail_img_4_2);
		imgStep3First = (ImageView) findViewById(R.id.claim_detail_img_3_1);
		imgStep3Second = (ImageView) findViewById(R.id.claim_detail_img_3_2);
		imgStep2First = (ImageView) findViewById(R.id.claim_detail_img_2_1);
		imgStep2Second = (ImageView) findViewById(R.id.claim_detail_img_2_2);
		imgStep1First = (ImageView) findViewById(R.id.claim_detail_img_1_1);

		tvCase6 = (TextView) findViewById(R.id.claim_detail_txt_case_6);
		tvTime6 = (TextView) findViewById(R.id.claim_detail_txt_time_6);
		tvCase5 = (TextView) findViewById(R.id.claim_detail_txt_case_5);
		tvTime5 = (TextView) findViewById(R.id.claim_detail_txt_time_5);
		tvCase4 = (TextView) findViewById(R.id.claim_detail_txt_case_4);
		tvTime4 = (TextView) findViewById(R.id.claim_detail_txt_time_4);
		tvCase3 = (TextView) findViewById(R.id.claim_detail_txt_case_3);
		tvTime3 = (TextView) findViewById(R.id.claim_detail_txt_time_3);
		tvCase2 = (TextView) findViewById(R.id.claim_detail_txt_case_2);
		tvTime2 = (TextView) findViewById(R.id.claim_detail_txt_time_2);
		tvCase1 = (TextView) findViewById(R.id.claim_detail_txt_case_1);
		tvTime1 = (TextView) findViewById(R.id.claim_detail_txt_time_1);
		layoutStep6 = (RelativeLayout) findViewById(R.id.claim_detail_txt_rel_6);
		layoutStep5 = (RelativeLayout) findViewById(R.id.claim_detail_txt_rel_5);
		layoutStep4 = (RelativeLayout) findViewById(R.id.claim_detail_txt_rel_4);
		layoutStep3 = (RelativeLayout) findViewById(R.id.claim_detail_txt_rel_3);
		layoutStep2 = (RelativeLayout) findViewById(R.id.claim_detail_txt_rel_2);
		layoutStep1 = (RelativeLayout) findViewById(R.id.claim_detail_txt_rel_1);

		partOneCkyLayout = (LinearLayout) findViewById(R.id.lin_part_one_cky);
		partOneDsyLayout = (LinearLayout) findViewById(R.id.lin_part_one_dsy);
		partOneBahLayout = (LinearLayout) findViewById(R.id.lin_part_one_bah);
		partOneZxdhLayout = (LinearLayout) findViewById(R.id.lin_part_one_zxdh);
		confirmLossRepairLayout = (LinearLayout) findViewById(R.id.lin_confirm_loss_repair);
		confirmLossStoreLayout = (LinearLayout) findViewById(R.id.lin_confirm_loss_store);
		caseStatusTextTimeLayout = (LinearLayout) findViewById(R.id.lin_case_status_text_time);
		bankInfoLayout = (LinearLayout) findViewById(R.id.lin_bank_info);
		bankNoEdit_ = (EditText) findViewById(R.id.ed_bank_no);
		tvLpkNameDoing = (TextView) findViewById(R.id.tv_lpk_name_doing);
		tvBankName = (TextView) findViewById(R.id.tv_lpk_bank_name);
		cityCodeBtn = (ImageView) findViewById(R.id.city_code_btn);
	}

	/**
	 * The "claimNode" extra is required, because its ClaimsInfo is dereferenced at once.
	 * readIntentExtras runs before caseStatus is read from the claim.
	 */
	private void initData() {
		Intent intent = getIntent();
		readIntentExtras(intent);
		claimInfo = (ClaimsInfo) intent.getSerializableExtra("claimNode");

		caseStatus = claimInfo.getCaseStatus();
		kxcName = claimInfo.getKxc_name();
		kxcPhone = claimInfo.getKxc_phone();
		estimateRealName = claimInfo.getEstimateRealName(); // 定损员姓名
		estimateUserMobile = claimInfo.getEstimateUserMobile(); // 定损员电话
		surveyPortFlag = claimInfo.getIsSurveyPort();
		hadPayAmount = claimInfo.getHadPayAmount(); // 已支付金额
		// Both amounts are read from the same claim value.
		freePayTotal = claimInfo.getHadPayAmount(); // 赔付款金额
		policyNo = claimInfo.getPolicyNo(); // 保单号
		endCaseTime = claimInfo.getEndCaseTime();
		endPayTime = claimInfo.getEndPayTime();
		dssTime = claimInfo.getDss_time(); // 定损时间
		surveyEndTime = claimInfo.getSurveyEndTime(); // 查勘定损完成时间
		bbxTime = claimInfo.getBbx_time(); // 报案时间

		scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		// Pull-to-refresh is turned off both through the mode and through the enabled flag.
		scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		scrollView.setPullToRefreshEnabled(false);

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("理赔进度");

		// 已结案或已支付且报案方式为"8"时显示补传单证按钮
		if (("已结案".equals(caseStatus) || "已支付".equals(caseStatus)) && "8".equals(claimInfo.getReportMode())
				&& btnReissueUploadCert != null) {
			btnReissueUploadCert.setVisibility(View.VISIBLE);
			confirmLossRepairLayout.setVisibility(View.GONE);
		}
		LogUtil.e(TAG, caseStatus + "zsz----" + claimInfo.getReportMode());

		// aopsId is stored with cached loss data and added to the loss-sheet query string.
		aopsId = UserInfoHelper.getInstance(context).getAopsId();
		// The flags start false here, before loadCaseStatus can send any request whose answer
		// reads them.
		refreshing = false;
		bankInfoPending = false;
		certUploading = false;
		bankNoWatcher = new BankNoWatcher();
		bankNoEdit_.addTextChangedListener(bankNoWatcher);
	}

	/**
	 * Runs after loadCaseStatus. The four bank-section views get listeners with empty values, and
	 * their cases in ActionClickListener read activity fields instead.
	 */
	private void bindListeners() {
		LogUtil.e("ClaimListDetalActivity", reportId);
		if (btnReissueUploadCert != null) {
			btnReissueUploadCert.setOnClickListener(new ReissueUploadClickListener(this));
		}
		for (int id : new int[] { R.id.tv_lpk_detail, R.id.tv_lpk_sheng_city, R.id.tv_lpk_bank_name, R.id.tv_submit }) {
			findViewById(id).setOnClickListener(new ActionClickListener("", ""));
		}

	}

	/**
	 * 加载理赔案件状态
	 */
	private void loadCaseStatus() {
		// Only "已报案" and "核损通过" wait for a server response before the page is drawn. Any other
		// status is drawn at once from the claim fields, and the progress dialog is closed here.
		LogUtil.log(TAG, "理赔案件状态--caseStatusStr：" + caseStatus);
		if ("已报案".equals(caseStatus)) {
			loadReportedStep(reportId);
		}

		else if ("核损通过".equals(caseStatus)) {
			loadVerifiedStep(reportId);
		}

		else {
			computeProgressState();
			refreshViews();
			dismissProgress();
		}
	}

	/**
	 * 计算进度条状态
	 */
	private void computeProgressState() {
		// Order matters: the "理算完成" check with inputInsuredInfo "Y" must come before the plain
		// "理算完成" check, or step 6 could never be chosen. Example: "已报案" with isSurveySelf "Y" and
		// surveySelfEndTime "" gives step 1, while the same status with a 19-character end time
		// gives step 2 with surveyMode 1. An unmatched status, or "核损通过" while isNeedCerInfo is
		// still "", leaves stepStatus unchanged.
		if (claimInfo != null && caseStatus != null) {
			if (caseStatus.equals("已报案")) {
				if (isSelfSurveyPending()) {
					stepStatus = 1;
				} else if (hasSurveySelfEndTime() || isSurveyPortNo()) {
					stepStatus = 2;
					surveyMode = 1;
				} else {
					stepStatus = 0;
				}
			}

			else if (caseStatus.equals("现场查勘完成")) {
				stepStatus = 2;
				surveyMode = 0;
			}

			else if (caseStatus.equals("核损通过") && isNeedCerInfo.equals("N")) { // 请上传单证
				stepStatus = 3;
			}

			else if (caseStatus.equals("核损通过") && isNeedCerInfo.equals("Y")) {
				stepStatus = 4;
			}

			else if (caseStatus.equals("理算完成") && inputInsuredInfo.equals("Y")) {
				stepStatus = 6;
			}

			else if (caseStatus.equals("理算完成")) {
				stepStatus = 5;
			}

			else if (caseStatus.equals("已支付")) {
				stepStatus = 7;
			}

			else if (caseStatus.equals("已结案")) {
				stepStatus = 8;
			}
		}

	}

	/**
	 * 清理银行信息
	 */
	private void resetBankInfo() {
		// 重选银行后需要重置地址信息
		isCardRecognized = null;
		// With isCardRecognized null, the next submit only shows progress, and BankNoWatcher stops
		// clearing the bank choice on edits until the card type is known again.
		clientBankCode = "";
		clientBankName = "";
		clientBankDetailCode = "";
		clientBankDetailName = "";
		cityName = "";
		tvBankName.setText(R.string.claim_select_bank);
	}

	/**
	 * 加载报案状态
	 */
	private void loadReportedStep(String reportId) {
		// The status is checked again here, so a call made under any other caseStatus sends
		// nothing.
		if (caseStatus.equals("已报案")) {
			requestSurveyStatus(reportId);
		}
	}

	/**
	 * 加载核损状态
	 */
	private void loadVerifiedStep(String reportId) {
		// Sends the document-list request only while caseStatus is "核损通过"; with any other status,
		// including the initial "", nothing is sent.
		if (caseStatus.equals("核损通过")) {
			requestClaimCert(reportId);
		}
	}

	/**
	 * 是否自助查勘等待状态
	 */
	private boolean isSelfSurveyPending() {
		// True only when self-survey is on ("Y") and no submit time has come back yet ("").
		return isSurveySelf != null && surveySelfEndTime != null
				&& isSurveySelf.equals("Y") && surveySelfEndTime.equals("");
	}

	/**
	 * 自助查勘提交时间是否有效
	 */
	private boolean hasSurveySelfEndTime() {
		// The time needs more than one character, so a one-character value counts as no time.
		return surveySelfEndTime != null && !surveySelfEndTime.equals("")
				&& surveySelfEndTime.length() > 1;
	}

	/**
	 * Treats "否" or an empty flag as true; a null flag gives false.
	 */
	private boolean isSurveyPortNo() {
		return surveyPortFlag != null
				&& (surveyPortFlag.equals("否") || surveyPortFlag.equals(""));
	}

	/**
	 * 刷新银行视图
	 */
	private void refreshBankView() {
		// Fully supported cards ("Y"/"Y") hide the bank name view. Any other known combination
		// shows the branch name or the prompt. An unknown card type, or a refresh in progress,
		// leaves the view disabled but visible.
		if (isCardRecognized != null && !refreshing) {
			if (isCardRecognized.equals("Y") && isRealtimePayable != null
					&& isRealtimePayable.equals("Y")) {
				tvBankName.setVisibility(View.GONE);

			} else if (isCardRecognized.equals("Y") && isRealtimePayable != null
					&& isRealtimePayable.equals("N")) {
				showBankNameText();

			} else {
				showBankNameText();
			}
		} else {
			setBankViewState(tvBankName, false, true);
		}
	}

	/**
	 * 显示银行名称文本
	 */
	private void showBankNameText() {
		// Falls back to the select-bank prompt when no branch has been chosen.
		if (clientBankDetailName != null && !clientBankDetailName.equals("")) {
			tvBankName.setText(clientBankDetailName);
		} else {
			tvBankName.setText(R.string.claim_select_bank);
		}
	}

	/**
	 * 从本地数据库加载定损信息，没有时发起请求
	 */
	private void loadDssMoneyFromDb() {
		// 转义单引号，避免报案号破坏查询条件
		List<ClaimDssmoneyInfo> info = DatabaseManager.getInstance().query(
				"reportId='" + String.valueOf(reportId).replace("'", "''") + "'", ClaimDssmoneyInfo.class);
		// String.valueOf turns a null reportId into "null", and a reportId of A'1 becomes the
		// condition reportId='A''1'. On a cache hit, message 1 is posted from the first row. carId
		// is set first so the loss-sheet query built in handleMessage2 includes it.
		if (info != null && info.size() > 0) {
			Message data = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("freeAgreed", info.get(0).getDssMoney());
			bundle.putString("estimatePhoneNo", info.get(0).getDssPhone());
			bundle.putString("estimateRealName", info.get(0).getDssName());
			bundle.putString("carMark", info.get(0).getDsscarMark());
			carId = info.get(0).getDssCarId();
			freeAgreed = info.get(0).getDssMoney();
			data.setData(bundle);
			data.what = 1;
			handler.sendMessage(data);
		} else {
			LogUtil.d(TAG, "reportId=111=>" + reportId);
			// No cached row, so the loss data is fetched from the server instead.
			requestDssMoney(reportId);
		}
	}

	/**
	 * 刷新显示页面
	 */
	private void refreshViews() {
		// Reads only stepStatus and the fields, so it must follow computeProgressState. Each step
		// shows or hides only the sections it touches, so a section one step made visible stays
		// visible after a later redraw. New listeners are installed on every call.
		LogUtil.log(TAG, "案件状态----------" + stepStatus);
		caseStatusTextTimeLayout.setVisibility(View.VISIBLE);
		tvChakanyuan.setText(kxcName + " ");
		tvDingsunyuan.setText(estimateRealName + " ");
		tvChakanyuanCall.setText(kxcPhone);
		tvDingsunyuanCall.setText(estimateUserMobile);
		tvBaoanyuan.setText(reportId);
		tvZixunPhone.setText("95511");

		// Phone listeners carry the number and a tag used for click tracking; the 95511 number
		// shown in tvZixunPhone gets an empty tag.
		tvChakanyuanCall.setOnClickListener(new ActionClickListener(
				kxcPhone, "ckPhone"));
		tvDingsunyuanCall.setOnClickListener(new ActionClickListener(
				estimateUserMobile, "dsPhone"));
		tvZixunPhone.setOnClickListener(new ActionClickListener("95511", ""));

		tvTime6.setText(endCaseTime);
		if (endCaseTime == null || "".equals(endCaseTime)) {
			tvTime6.setText(endPayTime); // 没有结案时间时显示支付时间
		}
		tvTime5.setText(endPayTime);
		tvTime3.setText(dssTime);
		tvTime2.setText(surveyEndTime);
		tvTime1.setText(bbxTime);

		// Rows with no time hide their time view. Row 4 gets no text in this method, so its check
		// reads whatever the view already holds.
		if (tvTime2.getText().toString().equals("")) {
			tvTime2.setVisibility(View.GONE);
		} else {
			tvTime2.setVisibility(View.VISIBLE);
		}
		if (tvTime3.getText().toString().equals("")) {
			tvTime3.setVisibility(View.GONE);
		} else {
			tvTime3.setVisibility(View.VISIBLE);
		}

		if (tvTime4.getText().toString().equals("")) {
			tvTime4.setVisibility(View.GONE);
		} else {
			tvTime4.setVisibility(View.VISIBLE);
		}

		if (tvTime6.getText().toString().equals("")) {
			tvTime6.setVisibility(View.GONE);
		} else {
			tvTime6.setVisibility(View.VISIBLE);
		}

		// Keeps the claim's own value, because case 2 below may replace surveyEndTime.
		surveyEndTimeRaw = claimInfo.getSurveyEndTime();
		btnSelfCheck.setOnClickListener(new ActionClickListener(claimInfo.getReportId(), claimInfo.getPayName()));
		btnRepair.setOnClickListener(new ActionClickListener("", ""));
		// For example, reportId R1 gives "?reportId=R1&status=5".
		String sureLossState = "?reportId=" + reportId + "&status=" + 5;
		btnStore.setOnClickListener(new ActionClickListener(sureLossState, ""));// 跳转到门店信息列表
		btnUploadCert.setOnClickListener(new ActionClickListener("", ""));

		switch (stepStatus) { // 理赔步骤
		case 0:
			tvDescription
					.setText("请您在现场等待查勘员。\n如交警定责完成可将车辆挪至路边,避免影响交通。");
			partOneDsyLayout.setVisibility(View.GONE);// 定损员隐藏
			partOneZxdhLayout.setVisibility(View.GONE);// 咨询电话隐藏
			showStep1();
			break;
		case 1:
			tvDescription.setText("点击开始自助查勘");
			btnSelfCheck.setVisibility(View.VISIBLE);
			partOneCkyLayout.setVisibility(View.GONE);
			partOneDsyLayout.setVisibility(View.GONE);
			partOneZxdhLayout.setVisibility(View.GONE);
			showStep1();
			loadDssMoneyFromDb(); // 加载本地存储的定损员信息
			break;
		case 2:
			tvDescription.setText("查勘已完成,您车辆的定损价格正在进行核算,\n最终的定损价格以定损完成后为准,您可以开始维修车辆。");
			confirmLossRepairLayout.setVisibility(View.VISIBLE);
			partOneZxdhLayout.setVisibility(View.GONE);
			showStep3();

			tvCase3.setText("定损中");
			// surveyMode 0 (on-site) shows the claim's survey end time and 1 (self-survey) shows
			// the self-survey submit time; rows 2 and 3 both show the chosen time.
			if (surveyMode == 0) {
				surveyEndTime = surveyEndTimeRaw;
			} else {
				surveyEndTime = surveySelfEndTime; // 自助查勘
			}
			tvTime3.setVisibility(View.VISIBLE);
			tvTime3.setText(surveyEndTime);
			tvTime2.setVisibility(View.VISIBLE);
			tvTime2.setText(surveyEndTime);
			break;

		case 3: // 需要上传单证
			// Progress stays up until message 1 from loadDssMoneyFromDb closes it and enables the
			// loss-sheet button, which starts gray and disabled.
			showProgress();
			tvDescription.setText("请按照  <<索赔告知书>> 或查勘员指引,准备材料 , 以便您尽快领到赔款, 如已提交, 请耐心等待。");

			confirmLossStoreLayout.setVisibility(View.VISIBLE);
			btnConfirmLoss.setBackgroundResource(R.drawable.button_showgray_btn);
			btnConfirmLoss.setEnabled(false);
			partOneZxdhLayout.setVisibility(View.GONE);
			showStep3();
			loadDssMoneyFromDb(); // 加载本地存储的定损员信息
			break;

		case 4: // 需要上传单证
			String content = "您提交的材料还缺少:";
			StringBuilder buffer = new StringBuilder(content);
			int size = 0;
			// Step 4 is chosen only after parseCertListResult has created this list and set
			// isNeedCerInfo to "Y". Two items A and B give "您提交的材料还缺少:1.A 2.B  您可使用上传单证功能提交".
			for (CertificateItem item : certificateList) {
				size++;
				buffer.append(Integer.toString(size) + ".").append(item.getCertificateName()).append(" ");
			}
			buffer.append(" 您可使用上传单证功能提交");
			tvDescription.setText(buffer.toString());
			btnUploadCert.setVisibility(View.VISIBLE);
			showStep4();
			break;

		case 5:
			tvDescription.setText("您的材料已递交至我司审核,请耐心等待。\n审核完毕后我司会将您的赔款递至银行");
			// The upload button is shown here, but gray and disabled.
			btnUploadCert.setVisibility(View.VISIBLE);
			btnUploadCert.setBackgroundResource(R.drawable.button_showgray_btn);
			btnUploadCert.setEnabled(false);
			showStep4();
			break;

		case 6: // 需要添加银行卡信息
			tvDescription.setText("请您录入银行卡信息");
			bankInfoLayout.setVisibility(View.VISIBLE);
			showStep6();
			break;

		// Paid ("已支付", step 7) uses the full six-row timeline, while closed ("已结案", step 8) uses
		// five rows.
		case 7:
			tvDescription.setText("您的赔款" + hadPayAmount + "元,已提交至银行,根据银行不同1-3个工作日内会到账,请注意查收");
			showStep6();
			break;

		case 8:
			tvDescription.setText("正在为您将赔款提交至银行");
			showStep5();
			break;

		default:
			break;
		}
	}

	/**
	 * Each showStep method sets the visibility of every row and icon, so one call fully replaces
	 * the previous timeline. The current row's first icon gets the yes drawable at 15dp square and
	 * its texts get the highlight colour; later rows are gone.
	 */
	private void showStep1() { // 整个进度条步骤
		imgStep6First.setVisibility(View.GONE);
		imgStep6Second.setVisibility(View.GONE);

		imgStep5First.setVisibility(View.GONE);
		imgStep5Second.setVisibility(View.GONE);

		imgStep4First.setVisibility(View.GONE);
		imgStep4Second.setVisibility(View.GONE);

		imgStep3First.setVisibility(View.GONE);
		imgStep3Second.setVisibility(View.GONE);

		imgStep2First.setVisibility(View.GONE);
		imgStep2Second.setVisibility(View.GONE);

		imgStep1First.setVisibility(View.VISIBLE);
		imgStep1First.setBackgroundResource(R.drawable.claim_detail_progress_yes);

		int width_height = DensityUtil.dipToPx(context, 15.0F);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(width_height, width_height);
		imgStep1First.setLayoutParams(layoutParam);

		tvCase1.setTextColor(getResources().getColor(R.color.common_color_bg));
		tvTime1.setTextColor(getResources().getColor(R.color.common_color_bg));

		layoutStep6.setVisibility(View.GONE);
		layoutStep5.setVisibility(View.GONE);
		layoutStep4.setVisibility(View.GONE);
		layoutStep3.setVisibility(View.GONE);
		layoutStep2.setVisibility(View.GONE);
		layoutStep1.setVisibility(View.VISIBLE);
	}

	/**
	 * Rows 1 to 3 are visible, with row 3 highlighted. Steps 2 and 3 both use this, since there is
	 * no separate step-2 layout.
	 */
	private void showStep3() {
		imgStep6First.setVisibility(View.GONE);
		imgStep6Second.setVisibility(View.GONE);

		imgStep5First.setVisibility(View.GONE);
		imgStep5Second.setVisibility(View.GONE);

		imgStep4First.setVisibility(View.GONE);
		imgStep4Second.setVisibility(View.GONE);

		imgStep3First.setVisibility(View.VISIBLE);
		imgStep3First.setBackgroundResource(R.drawable.claim_detail_progress_yes);

		int width_height = DensityUtil.dipToPx(context, 15.0F);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(width_height, width_height);
		imgStep3First.setLayoutParams(layoutParam);
		tvCase3.setTextColor(getResources().getColor(R.color.common_color_bg));
		tvTime3.setTextColor(getResources().getColor(R.color.common_color_bg));
		imgStep3Second.setVisibility(View.VISIBLE);

		imgStep2First.setVisibility(View.VISIBLE);
		imgStep2Second.setVisibility(View.VISIBLE);

		imgStep1First.setVisibility(View.VISIBLE);

		layoutStep6.setVisibility(View.GONE);
		layoutStep5.setVisibility(View.GONE);
		layoutStep4.setVisibility(View.GONE);
		layoutStep3.setVisibility(View.VISIBLE);
		layoutStep2.setVisibility(View.VISIBLE);
		layoutStep1.setVisibility(View.VISIBLE);
	}

	/**
	 * Rows 1 to 4 are visible, with row 4 highlighted and titled "材料审核".
	 */
	private void showStep4() {
		imgStep6First.setVisibility(View.GONE);
		imgStep6Second.setVisibility(View.GONE);

		imgStep5First.setVisibility(View.GONE);
		imgStep5Second.setVisibility(View.GONE);

		imgStep4First.setVisibility(View.VISIBLE);
		imgStep4First.setBackgroundResource(R.drawable.claim_detail_progress_yes);

		int width_height = DensityUtil.dipToPx(context, 15.0F);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(width_height, width_height);
		imgStep4First.setLayoutParams(layoutParam);
		tvCase4.setTextColor(getResources().getColor(R.color.common_color_bg));
		tvTime4.setTextColor(getResources().getColor(R.color.common_color_bg));
		tvCase4.setText("材料审核");

		imgStep4Second.setVisibility(View.VISIBLE);

		imgStep3First.setVisibility(View.VISIBLE);
		imgStep3Second.setVisibility(View.VISIBLE);

		imgStep2First.setVisibility(View.VISIBLE);
		imgStep2Second.setVisibility(View.VISIBLE);

		imgStep1First.setVisibility(View.VISIBLE);

		layoutStep6.setVisibility(View.GONE);
		layoutStep5.setVisibility(View.GONE);
		layoutStep4.setVisibility(View.VISIBLE);
		layoutStep3.setVisibility(View.VISIBLE);
		layoutStep2.setVisibility(View.VISIBLE);
		layoutStep1.setVisibility(View.VISIBLE);
	}

	/**
	 * All six rows are visible and the row 6 texts are highlighted. Unlike the other showStep
	 * methods, this one sets no icon drawable or size.
	 */
	private void showStep6() {
		imgStep6First.setVisibility(View.VISIBLE);
		imgStep6Second.setVisibility(View.VISIBLE);
		tvCase6.setTextColor(getResources().getColor(R.color.common_color_bg));
		tvTime6.setTextColor(getResources().getColor(R.color.common_color_bg));

		imgStep5First.setVisibility(View.VISIBLE);
		imgStep5Second.setVisibility(View.VISIBLE);

		imgStep4First.setVisibility(View.VISIBLE);
		imgStep4Second.setVisibility(View.VISIBLE);

		imgStep3First.setVisibility(View.VISIBLE);
		imgStep3Second.setVisibility(View.VISIBLE);

		imgStep2First.setVisibility(View.VISIBLE);
		imgStep2Second.setVisibility(View.VISIBLE);

		imgStep1First.setVisibility(View.VISIBLE);

		layoutStep6.setVisibility(View.VISIBLE);
		layoutStep5.setVisibility(View.VISIBLE);
		layoutStep4.setVisibility(View.VISIBLE);
		layoutStep3.setVisibility(View.VISIBLE);
		layoutStep2.setVisibility(View.VISIBLE);
		layoutStep1.setVisibility(View.VISIBLE);
	}

	/**
	 * Rows 1 to 5 are visible, with row 5 highlighted.
	 */
	private void showStep5() {
		imgStep6First.setVisibility(View.GONE);
		imgStep6Second.setVisibility(View.GONE);

		imgStep5First.setVisibility(View.VISIBLE);
		imgStep5First.setBackgroundResource(R.drawable.claim_detail_progress_yes);

		int width_height = DensityUtil.dipToPx(context, 15.0F);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(width_height, width_height);
		imgStep5First.setLayoutParams(layoutParam);
		tvCase5.setTextColor(getResources().getColor(R.color.common_color_bg));
		tvTime5.setTextColor(getResources().getColor(R.color.common_color_bg));

		imgStep5Second.setVisibility(View.VISIBLE);

		imgStep4First.setVisibility(View.VISIBLE);
		imgStep4Second.setVisibility(View.VISIBLE);

		imgStep3First.setVisibility(View.VISIBLE);
		imgStep3Second.setVisibility(View.VISIBLE);

		imgStep2First.setVisibility(View.VISIBLE);
		imgStep2Second.setVisibility(View.VISIBLE);

		imgStep1First.setVisibility(View.VISIBLE);

		layoutStep6.setVisibility(View.GONE);
		layoutStep5.setVisibility(View.VISIBLE);
		layoutStep4.setVisibility(View.VISIBLE);
		layoutStep3.setVisibility(View.VISIBLE);
		layoutStep2.setVisibility(View.VISIBLE);
		layoutStep1.setVisibility(View.VISIBLE);
	}

	/**
	 * 发送定损单请求
	 */
	void requestDssMoney(String reportId) {

		// context is this activity, so the cast to Activity holds.
		DssMoneyRequest request = new DssMoneyRequest(this, (Activity) context, reportId);
		RequestManager.getInstance().send(context, request);
	}

	/**
	 * 缓存定损员信息数据
	 */
	public void saveDssMoney(String carReportId, String feeAgreed, String estimatePhone, String estimateName,
			String dsscarMark, String carId) {
		// Stores one row per call, keyed by report id and the current aopsId; loadDssMoneyFromDb
		// reads back the first row its query returns for that reportId.
		ClaimDssmoneyInfo info = new ClaimDssmoneyInfo();
		info.setReportId(carReportId);
		info.setAopsId(aopsId);
		info.setDssMoney(feeAgreed);
		info.setDssName(estimateName);
		info.setDssPhone(estimatePhone);
		info.setDsscarMark(dsscarMark);
		info.setDssCarId(carId);
		DatabaseManager.getInstance().insert(info, ClaimDssmoneyInfo.class);
	}

	/**
	 * 发送查勘状态请求
	 */
	void requestSurveyStatus(String reportId) {
		// Built with this activity and sent through RequestManager; the result string is handled
		// by parseSurveyStatusResult.
		SurveyStatusRequest request = new SurveyStatusRequest(this, (Activity) context, reportId);
		RequestManager.getInstance().send(context, request);
	}

	/**
	 * 发送单证列表请求 获取单证列表数据
	 */
	void requestClaimCert(String reportId) {
		// Same pattern as the survey request, for the list of documents still required.
		ClaimCertRequest request = new ClaimCertRequest(this, (Activity) context, reportId);
		RequestManager.getInstance().send(context, request);
	}

	/**
	 * 解析单证列表
	 */
	public void parseCertListResult(String resultCode) {
		// A null string does nothing, and malformed JSON is caught and ignored, so no message is
		// posted and the progress dialog stays as it was. The list is cleared and rebuilt on every
		// call, and missing keys become "" through optString.
		LogUtil.log(TAG, "理赔单证列表----resultCode：" + resultCode);

		try {
			if (resultCode != null) {
				JSONObject jsonObject = new JSONObject(resultCode);
				isNeedCerInfo = jsonObject.optString("isNeedCerInfo");
				if (certificateList == null) {
					certificateList = new ArrayList<CertificateItem>();
				}
				certificateList.clear();
				JSONArray jsonArray = jsonObject.optJSONArray("resultList");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject_sub = jsonArray.optJSONObject(i);
						String certificateName = jsonObject_sub.optString("certificateName");
						String certificateType = jsonObject_sub.optString("certificateType");
						String bigcodeType = jsonObject_sub.optString("bigcodeType");
						String bigcodeName = jsonObject_sub.optString("bigcodeName");
						String pkValue = jsonObject_sub.optString("pkValue");

						CertificateItem item = new CertificateItem();
						item.setCertificateName(certificateName);
						item.setCertificateType(certificateType);
						item.setBigcodeName(bigcodeName);
						item.setBigcodeType(bigcodeType);
						item.setPkValue(pkValue);
						certificateList.add(item);
					}
				}
				// certUploading chooses between clearing the flags (message 2) and a full redraw
				// (message 0).
				if (certUploading) {
					LogUtil.log(TAG, "上传单证成功-----refreshView");
					handler.sendEmptyMessage(2);
				} else { // 正常进入第一次加载
					pendingLogTag += claimCertTag + separator;
					handler.sendEmptyMessage(0);
					pendingLogTag = "";
				}
			}
		}

		catch (Exception e) {
		}
	}

	/**
	 * 解析查勘状态数据
	 */
	public void parseSurveyStatusResult(String resultCode) {
		// Stores the three survey flags read by computeProgressState, with missing keys becoming
		// "". As in the document-list parser, a null string or bad JSON posts nothing.
		LogUtil.log(TAG, "入口条件 刷新理赔详情----resultCode：" + resultCode);

		try {
			if (resultCode != null) {
				JSONObject jsonObject = new JSONObject(resultCode);
				isSurveySelf = jsonObject.optString("isSurveySelf"); // 是否开启自助查勘 Y N
				surveySelfEndTime = jsonObject.optString("surveySelfEndTime"); // 自助查勘提交时间
				inputInsuredInfo = jsonObject.optString("inputInsuredInfo"); // 是否需要输入身份证信息进行查勘
				// bankInfoPending sends the response to message 2 instead of a redraw.
				if (bankInfoPending) {
					LogUtil.log(TAG, "提交银行卡信息成功-----refreshView");
					handler.sendEmptyMessage(2);
				} else {
					pendingLogTag += surveyStatusTag + separator;
					handler.sendEmptyMessage(0);
					pendingLogTag = "";
				}
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * 解析车辆信息数据
	 */
	public void parseCarListResult(String response) {
		// Only the first car is used: it is cached and then posted as message 1, and an empty list
		// posts nothing. Any parse error, such as a null response or a missing carlist key, posts
		// message 1 with obj "无", and handleMessage2 stops on that after closing the progress
		// dialog.
		try {
			JSONObject result = new JSONObject(response);
			JSONArray carList = new JSONArray(result.optString("carlist"));
			if (carList.length() > 0) { // 有定损员信息
				JSONObject car = carList.optJSONObject(0); // 只获取一个汽车信息
				carId = car.optString("carId");
				String feeAgreed = car.optString("feeAgreed");
				String estimatePhone = car.optString("estimatePhoneNo");
				String estimateName = car.optString("estimateRealName");
				String dsscarMark = car.optString("carMark");

				// 缓存数据到本地数据库
				saveDssMoney(reportId, feeAgreed, estimatePhone, estimateName, dsscarMark, carId);
				Message data = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("freeAgreed", feeAgreed);
				bundle.putString("estimatePhoneNo", estimatePhone);
				bundle.putString("estimateRealName", estimateName);
				bundle.putString("carMark", dsscarMark);
				data.setData(bundle);
				data.what = 1;
				handler.sendMessage(data);
			}

		} catch (Exception e) {
			LogUtil.e(TAG, "parseCarListResult failed");
			handler.sendMessage(handler.obtainMessage(1, "无"));
		}
	}

	/**
	 * 操作点击监听
	 */
	public class ActionClickListener implements View.OnClickListener {
		String actionValue;
		String actionTag;

		public ActionClickListener(String value, String tag) {
			this.actionValue = value;
			this.actionTag = tag;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_selfcheck:
				EventTracker.onEvent(context, "14010012", "点击自助查勘",
						null);
				// Passes the report id and pay name given at construction, plus the carId and
				// freeAgreed current at click time.
				ClaimLossCertyChatAcitivty.start(ClaimListDetalActivity.this, actionValue, actionTag, carId, freeAgreed);
				break;

			case R.id.btn_repair:
				EventTracker.onEvent(context, "14010002", "点击“修理厂查询”",
						null);
				Intent intent_repair = new Intent(ClaimListDetalActivity.this, RepairShopNearActivity.class);
				startActivity(intent_repair);
				ClaimListDetalActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				break;

			case R.id.btn_confirm_loss:
				EventTracker.onEvent(context, "14010010", "点击查询定损单",
						null);
				// Reads carId, reportId and freeAgreed from the activity at click time, not from
				// actionValue.
				Intent intent = new Intent(context, ClaimDssOrderDetailActivity.class);
				intent.putExtra("carId", carId);
				intent.putExtra("reportId", reportId);
				intent.putExtra("lostMoney", freeAgreed);
				intent.putExtra("flagCome", ClaimDssOrderDetailActivity.FLAG_FIX_ORDER);
				startActivity(intent);
				ClaimListDetalActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				break;

			case R.id.btn_store:
				EventTracker.onEvent(context, "14010011", "点击查询门店",
						null);
				Intent intent_store = new Intent(context, StoreNearActivity.class);
				startActivity(intent_store);
				ClaimListDetalActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				break;

			case R.id.btn_upload_claim_cert:
				EventTracker.onEvent(context, "14010009", "点击上传单证",
						null);
				ClaimUploadCredentialsActivity.launch(ClaimListDetalActivity.this, certificateList, reportId);
				break;

			case R.id.claim_detail_txt_chakanyuan_call:
			case R.id.claim_detail_txt_dingsunyuan_call:
			case R.id.claim_detail_txt_zixunphone:
			case R.id.tv_kxc_phone:
			case R.id.tv_dss_phone:
			case R.id.tv_dss_phone_doing:
			case R.id.tv_lpk_phone:
			case R.id.tv_lpk_phone_doing:
				// An empty number does nothing. Tracking fires only for numbers other than 95511
				// that carry the "dsPhone" or "ckPhone" tag. ACTION_DIAL opens the dialer with the
				// number filled in and does not place the call.
				if (!"".equals(actionValue)) {
					if (!actionValue.equals("95511")) {
						if (actionTag.equals("dsPhone")) {
							EventTracker.onEvent(context, "14010007", "点击定损员电话",
									null);
						} else if (actionTag.equals("ckPhone")) {
							EventTracker.onEvent(context, "14010006", "点击查勘员电话",
									null);
						}
					}
					Uri uri = Uri.parse("tel:" + actionValue);
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(it);
					ClaimListDetalActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
				break;

			case R.id.tv_lpk_detail: // 查看赔款详情
				Intent intent_lpk = new Intent(context, ClaimFranchiseDetailActivity.class);
				intent_lpk.putExtra("freepaytotal", freePayTotal);
				intent_lpk.putExtra("policyNo", policyNo);
				intent_lpk.putExtra("reportId", reportId);
				startActivity(intent_lpk);
				ClaimListDetalActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				break;

			case R.id.tv_lpk_sheng_city:
				// The tap count lets a later city choice clear the bank, as handled in
				// readIntentExtras.
				cityClickCount++;
				openCitySelect(bigBankMode);
				break;
			case R.id.tv_lpk_bank_name:
				EventTracker.onEvent(context, "14010013", "点击提交地区/银行名称",
						null);
				openCitySelect(bigBankMode);
				break;
			case R.id.tv_submit:
				EventTracker.onEvent(context, "14010008", "点击提交银行卡",
						null);
				// The card number must be 16 to 19 characters long; 15 digits is rejected with a
				// prompt, while 16 passes.
				bankNoString = bankNoEdit_.getText().toString();
				if (bankNoString != null) {
					if (bankNoString.equals("")) {
						PromptUtil.show(context, "请输入银行卡号");
						return;
					}
					if (bankNoString.length() < 16 || bankNoString.length() > 19) {
						PromptUtil.show(context, "请输入正确的银行卡号");
						return;
					}
				}
				LogUtil.log(TAG, "isCardRecognized----" + isCardRecognized);
				// An unknown card type only shows the progress dialog. A known but not fully
				// supported type, with the prompt still in the bank view, asks the user to choose
				// a branch and stops. Otherwise bank name and code must both be set, or the submit
				// is rejected.
				if (isCardRecognized == null) {
					showProgress();
				} else if (isCardRecognized != null
						&& (!isCardRecognized.equals("Y") || isRealtimePayable == null || !isRealtimePayable
								.equals("Y"))
						&& tvBankName.getText().toString().trim()
								.equals(getResources().getString(R.string.claim_select_bank).toString())) {
					PromptUtil.show(context,
							"无法识别该卡号的银行名称，请先选择银行开户城市，再选择银行开户支行",
							new BankSubmitCallback(ClaimListDetalActivity.this));
					return;
				} else if (bankNoString != null && !bankNoString.equals("")
						&& clientBankName != null && !clientBankName.equals("")
						&& clientBankCode != null && !clientBankCode.equals("")) {
					LogUtil.log(TAG, "提交银行卡 选择银行 选择省市  ：" + "\n cons_reportId--- "
							+ reportId + "\n bank_clientName--- " + bankClientName
							+ "\n clientBankName--- " + clientBankName
							+ "\n clientBankCode--- " + clientBankCode
							+ "\n bank_No--- " + maskCardNo(bankNoString)
							+ "\n bank_departmentCode--- " + bankDepartmentCode
							+ "\n collectPayApproach--- " + collectPayApproach
							+ "\n clientBankDetailCode--- " + clientBankDetailCode
							+ "\n clientBankDetailName--- " + clientBankDetailName);
					showProgress();
				} else {
					PromptUtil.show(context, "提交信息错误");
					return;
				}

				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.claimlist_detail_new_activity); // 理赔--详情

		showProgress();
		bindViews();
		initData();
		loadCaseStatus();
		bindListeners();
	}

	@Override
	public void onErrorCodeListener(ErrorInfo errors) {
		super.onErrorCodeListener(errors);
	}

	@Override
	public void onHttpErrorListener(int errCode) {
		super.onHttpErrorListener(errCode);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		readIntentExtras(intent);
		LogUtil.log(TAG, "onNewIntent--------ClaimListDetalNewActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onUnknowErrorListener(int errCode) {
		super.onUnknowErrorListener(errCode);
	}

	/**
	 * Only onTextChanged does any work.
	 */
	public class BankNoWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Once the card type is known, an edit in the focused field that no longer equals the
			// submitted number clears the bank choice, so a changed card needs a new bank. Edits
			// made while the field lacks focus keep the choice.
			bankNoText = s.toString();
			LogUtil.log(TAG, "bankNoString------ " + maskCardNo(bankNoText));
			if (isCardRecognized != null) {
				if (bankNoEdit_.hasFocus()) {
					if (!bankNoString.equals(s.toString())) {
						resetBankInfo();
					}
				}
			}
		}
	}
}
