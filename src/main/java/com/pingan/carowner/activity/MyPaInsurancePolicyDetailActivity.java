/*
 * Shows the details of one motor insurance policy on two tabs: one for the commercial slip, and
 * one for the compulsory slip with its tax rows. onCreate reads the launch extras, binds the views
 * and calls loadData. loadData uses the locally cached JSON when the shared 24-hour timestamp is
 * fresh, and otherwise asks RequestManager for the data. parseDetailJson fills the shared
 * policyEntity and the expired, policyValid, stage and plate flags, caches network results, then
 * posts a message whose handling calls refreshViews to build the rows through addDetailItem.
 * Pull-to-refresh and a finished enhancement payment clear the rows and reload from the network,
 * and the pullRefreshing flag decides which message ends that cycle.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.addcar.activity.CarCorrectPlateActivity;
import com.pingan.carowner.entity.InsurancePolicyDetailJson;
import com.pingan.carowner.entity.InsurancePolicyEntity;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshScrollView;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ChartTextUtil;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.NumberParser;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保单详情
 * 
 */
public class MyPaInsurancePolicyDetailActivity extends BaseUserActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {
	/**
	 * Assigned in refreshViews before any addDetailItem call, because addDetailItem inflates every
	 * row with it; building a row before that would use a null inflater.
	 */
	private LayoutInflater inflater;
	/**
	 * Row kinds for addDetailItem; each kind keeps a different one of the four sections of the
	 * shared item layout visible.
	 */
	private static final int ITEM_TYPE_HEADER = 0;
	private static final int ITEM_TYPE_DETAIL = 1;
	private static final int ITEM_TYPE_FOOTER = 2;
	private static final int ITEM_TYPE_PROMISE = 3;

	/**
	 * Passed to addDetailItem as whichItem. It chooses how a detail row formats its text and which
	 * total a footer shows; in refreshViews TOTAL is only used for the last footer, the summed
	 * tax.
	 */
	private static final int COLUMN_TOTAL = 2;
	private static final int COLUMN_CARDAMAGE = 0;
	private static final int COLUMN_THIRDPARTY = 1;

	private static final String TAG = MyPaInsurancePolicyDetailActivity.class.getSimpleName();
	private TextView titleView, plateNoView, carTypeView, frameNoView;
	private TextView policyNoView, periodView, policyHolderView, insuredView;
	private TextView enhanceButton, specialPromiseView;
	private LinearLayout commercialContainer, compulsoryContainer;
	private TextView commercialTabText, compulsoryTabText;
	private RelativeLayout commercialTab, compulsoryTab;
	private View commercialDivider, compulsoryDivider;
	/**
	 * Sum insured of the commercial duty whose "insureDutyCode" is "01", sent to the enhancement
	 * screen as the "cheSunXian" extra.
	 */
	String vehicleDamageInsured;
	/**
	 * Values of the "comeflag" extra. comeFlag picks the first tab, the policy number that
	 * refreshViews and the plate button use, and whether the enhance button may appear.
	 */
	private static final int COME_FLAG_COMMERCIAL = 0;
	private static final int COME_FLAG_COMPULSORY = 1;

	/**
	 * Static, so it is shared by every instance and outlives the activity. A parse clears and
	 * refills it only when a slip has a "specialPromiseList"; with both slips present, the
	 * compulsory list, parsed second, replaces the commercial one.
	 */
	public static List<String> specialPromises = new ArrayList<String>();

	private String applyPolicyNo;
	private String planCode;
	private boolean payFinished;
	PullToRefreshScrollView refreshScrollView;

	/**
	 * A single timestamp covers every policy, while the cached JSON itself is stored per
	 * applyPolicyNo.
	 */
	private static String CACHE_TIMESTAMP_KEY = "timeStampInsuranceDetail";
	/**
	 * 24 * 1000 * 60 * 60 = 86,400,000 ms, i.e. 24 hours.
	 */
	private static long CACHE_DURATION_MS = 24 * 1000 * 60 * 60;
	
	private String commercialPolicyNo; //商业险保单号
	private String compulsoryPolicyNo; //交强险保单号
	private int comeFlag = COME_FLAG_COMMERCIAL;  // 传入需要打开的标签页

	private Context context = this;
	private InsurancePolicyEntity policyEntity = new InsurancePolicyEntity();
	/**
	 * Set only by the commercial slip when the current time is past its "slipDateSecond"; while
	 * true, refreshViews and showCommercialTab keep the enhance button hidden.
	 */
	private boolean expired = false;
	/**
	 * Set when the current time lies strictly between the start date and the end stamp of either
	 * slip; refreshViews then colours the end date.
	 */
	private boolean policyValid = false;
	/**
	 * refreshViews and showCommercialTab show the enhance button only when this equals 1 and the
	 * policy is not expired.
	 */
	private int stage = 0; //加强保证标识，1：可加强
	
	/**
	 * Set when either slip's plate contains '*', and only ever set to true here; it makes the
	 * plate-correction button visible, and that button passes maskedPlateNo on.
	 */
	private boolean plateMasked = false;
	/**
	 * True only while the data shown came from the cache, so parseDetailJson neither re-saves it
	 * nor moves the timestamp; reloadFromNetwork resets it.
	 */
	private boolean loadedFromCache = false;
	/**
	 * Makes parseDetailJson post REFRESHCOMPLETE instead of GETDATA_COMPLETE, so the
	 * pull-to-refresh header gets closed; it is reset right after posting.
	 */
	private boolean pullRefreshing = false;

	/**
	 * Reaches the activity through a WeakReference, so queued messages do not keep a closed
	 * activity alive; if the activity has been collected, the message is dropped.
	 */
	static class MessageHandler extends Handler {
		WeakReference<MyPaInsurancePolicyDetailActivity> activityRef;
		MessageHandler(MyPaInsurancePolicyDetailActivity activity) {
			activityRef = new WeakReference<MyPaInsurancePolicyDetailActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			MyPaInsurancePolicyDetailActivity activity = activityRef.get();
			if (activity != null) {
				activity.dispatchMessage(msg);
			}
		}
	}

	/**
	 * Built during construction with no Looper argument, so it runs messages on the creating
	 * thread's looper, the main thread for an activity.
	 */
	MessageHandler handler = new MessageHandler(this);

	/**
	 * Routes the handler's codes: GETDATA_COMPLETE ends a dialog-backed load, REFRESHCOMPLETE ends
	 * a pull refresh, and both then rebuild the views.
	 */
	private void dispatchMessage(Message msg) {
		switch (msg.what) {
		case GETDATA_COMPLETE: //从服务器获取到数据
			MessageDialogUtil.dismissLoadingDialog();
			refreshViews();
			break;
		// Repeats the pull-to-refresh steps: set the flag, empty the containers, then reload
		// without a dialog.
		case CLEARCOMPLETE: //清理视图
			pullRefreshing = true;
			clearViews();
			reloadFromNetwork(false,true);
			break;
		case REFRESHCOMPLETE: //刷新完毕
			refreshScrollView.onRefreshComplete();
			refreshViews();
			break;
		// msg.obj must be a non-null String. An empty name means there is nothing to open, so only
		// the dialog is dismissed.
		case DOWNLOADIMGCOMPLETE: //下载图片完毕
			MessageDialogUtil.dismissLoadingDialog();
			String filename = (String) msg.obj;
			if (!filename.equals("")) {
				BitmapLoader.openFile(context, filename);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Codes shared by dispatchMessage and parseDetailJson; they must stay distinct or one case
	 * would swallow another.
	 */
	private static final int GETDATA_COMPLETE = 0;
	private static final int DOWNLOADIMGCOMPLETE = 1;
	private static final int REFRESHCOMPLETE = 3;
	private static final int CLEARCOMPLETE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the layout must exist before initIntentParams and initViews look up
		// views, and comeFlag must be read before initViews picks the tab.
		setContentView(R.layout.layout_insurance_policy_detail);
		initIntentParams();
		initViews();
		loadData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			payFinished = intent.getBooleanExtra("isPayFinish", false);
			if (payFinished) {
				LogUtil.d("dev", "加强保障支付完成  刷新数据");
				clearViews();
				MessageDialogUtil.showLoadingDialog(context, null, false);
				// reloadFromNetwork resets loadedFromCache, so the fresh JSON is written back to
				// the cache.
				reloadFromNetwork(true, true); //支付完成 显示LoadingDialog ，读取缓存数据
				payFinished = false;
			}
		}
	}

	/**
	 * Static, so the value from the latest launch is visible to every instance and to other
	 * classes.
	 */
	public static boolean fromList = false;

	private void initIntentParams() {
		fromList = getIntent().getBooleanExtra("fromlist", false);
		// Missing extras become empty strings, so requests and cache lookups never receive null.
		applyPolicyNo = (getIntent().getStringExtra("applyPolicyNo") == null ? ""
						: getIntent().getStringExtra("applyPolicyNo"));
		planCode = (getIntent().getStringExtra("planCode") == null ? ""
						: getIntent().getStringExtra("planCode"));
		comeFlag = getIntent().getIntExtra("comeflag", COME_FLAG_COMMERCIAL);
		LogUtil.d("dev", "comeFlag------------  " + comeFlag);
		
		payFinished = false;
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		// Only a pull from the top triggers a refresh. The header is scrolled by its own negative
		// height so it starts hidden.
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshScrollView.setHeaderScroll(-refreshScrollView.getHeaderSize());
		refreshScrollView.setEnabled(false);
		refreshScrollView.requestFocus();
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PullToRefreshScrollView>() {
				public void onRefresh(PullToRefreshBase<PullToRefreshScrollView> refreshView) {

					// Offline: the header closes at once and the rows already shown stay.
					if (!BitmapLoader.isNetworkAvailable(context)) {// 非在线模式
						refreshScrollView.onRefreshComplete();
						return;
					}
					pullRefreshing = true;
					clearViews(); // 清理视图
					reloadFromNetwork(false, true);
				}
			});
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("保单明细");

		modifyPlateButton = (ImageView) findViewById(R.id.bandan_detail_modify_chepai);
		modifyPlateButton.setOnClickListener(this);

		plateNoView = (TextView) findViewById(R.id.baodan_detail_chepai);
		carTypeView = (TextView) findViewById(R.id.baodan_detail_chexing);
		frameNoView = (TextView) findViewById(R.id.baodan_detail_chexjiano);
		policyNoView = (TextView) findViewById(R.id.baodan_detail_baopdanno);
		periodView = (TextView) findViewById(R.id.baodan_detail_qixian);
		policyHolderView = (TextView) findViewById(R.id.baodan_detail_toubao);
		insuredView = (TextView) findViewById(R.id.baodan_detail_beibao);

		enhanceButton = (TextView) findViewById(R.id.baodan_detail_text_jiaqiangbaozhang);
		enhanceButton.setOnClickListener(this);

		
		specialPromiseView = (TextView) findViewById(R.id.text_special_promise);
		specialPromiseView.setOnClickListener(this);
		
		commercialContainer 	= (LinearLayout) findViewById(R.id.baodan_detail_lin_shangye);
		compulsoryContainer 	= (LinearLayout) findViewById(R.id.baodan_detail_lin_jiaoqiang);
		commercialTab = (RelativeLayout) findViewById(R.id.btn_shangye);
		compulsoryTab = (RelativeLayout) findViewById(R.id.btn_jiaoqiang);
		commercialTab.setOnClickListener(this);
		compulsoryTab.setOnClickListener(this);
		
		commercialDivider 	= findViewById(R.id.baodan_detail_view_shangyexian);
		compulsoryDivider 	= findViewById(R.id.baodan_detail_view_jiaoqiangxian);
		
		commercialTabText = (TextView) findViewById(R.id.text_show_shangye);
		compulsoryTabText = (TextView) findViewById(R.id.text_show_jiaoqiang);
		
		// Any other comeflag value calls neither tab method, which leaves the layout's initial
		// visibility.
		if(comeFlag == COME_FLAG_COMMERCIAL){
			LogUtil.d("dev", "商业险----------------");
			showCommercialTab();
		}else if(comeFlag == COME_FLAG_COMPULSORY){
			LogUtil.d("dev", "交强险----------------");
			showCompulsoryTab();
		}

		// stage is still 0 at this point, so the button stays hidden until refreshViews sees the
		// parsed flags.
		enhanceButton.setVisibility(View.GONE);
	}
	
	/**
	 * 匹配缓存并且判断是否过期；
	 */
	private boolean isCacheExpired() {
		long curtime = 0;
		boolean expired = false;
		String cacheTimeStr = UserSession.getString(context, CACHE_TIMESTAMP_KEY, "");
		curtime = System.currentTimeMillis();
		if ("".equals(cacheTimeStr)) {
			UserSession.putString(context, CACHE_TIMESTAMP_KEY, String.valueOf(curtime));
		} else {
			long lastime = NumberParser.parseLong(cacheTimeStr);
			if (curtime - lastime > CACHE_DURATION_MS) {
				expired = true;
			}
		}
		return expired;
	}
	
	/**
	 * Returns the stored JSON for applyPolicyNo, or null when nothing is stored, which loadData
	 * treats as a cache miss.
	 */
	String loadCachedJson() {
		InsurancePolicyDetailJson detailJson = InsurancePolicyDetailJson.query(applyPolicyNo);
		if (detailJson == null) {
			return null;
		} else {
			return detailJson.getResultJson();
		}
	}
	
	/**
	 * Deletes the entry for the number before inserting, so the new JSON takes the place of the
	 * old copy.
	 */
	private void cacheDetail(String applyPolicyNo, String planCode, String jsonString) {
		InsurancePolicyDetailJson.delete(applyPolicyNo);
		// 缓存数据 ；
		InsurancePolicyDetailJson detailJson = new InsurancePolicyDetailJson(applyPolicyNo, planCode, jsonString);
		InsurancePolicyDetailJson.insert(detailJson);
	}
	
	/**
	 * Three paths: expired timestamp leads to a network load with a dialog; a fresh timestamp with
	 * cached JSON parses at once with no request and loadedFromCache set; a fresh timestamp with
	 * no cache falls back to the network.
	 */
	void loadData() {
		if (isCacheExpired()) {
			LogUtil.d("dev", "保单详情  缓存超过24小时 重新获取数据！！");
			reloadFromNetwork(true, true); //第一次打开 需要显示LoadingDialog ，并且读取缓存数据
		} else {
			String jsonString = loadCachedJson();
			if (jsonString != null) {
				LogUtil.d("dev", "保单详情  读取 缓存数据！！");
				loadedFromCache = true;
				// The parse runs synchronously inside onCreate, but the view rebuild still waits
				// for the posted message.
				parseDetailJson(jsonString);
			} else {
				LogUtil.d("dev", "保单详情  没有缓存数据  从服务端获取数据！！");
				reloadFromNetwork(true, true); //第一次打开 需要显示LoadingDialog ，并且读取缓存数据
			}
		}
	}

	
	String maskedPlateNo;// 带*号的车牌
	/**
	 * Keeps one "promiseDesc" per array element, in order. A null array leaves the previous static
	 * list untouched.
	 */
	private void parseSpecialPromises(JSONArray promises, JSONObject guaranteeSilp) {
		if (promises != null) {
			specialPromises.clear();
			int len = promises.length();
			for (int j = 0; j < len; j++) {
				JSONObject promise = promises.optJSONObject(j);
				String promiseDesc = promise.optString("promiseDesc");
				specialPromises.add(promiseDesc);
			}
		}
	}


	/**
	 * Reads "C01" and "C51" as the commercial and compulsory policy numbers and "stage" as the
	 * enhance flag, then adds rows for each slip present. When both slips exist, the compulsory
	 * plate, car type, period, frame number and holder details overwrite the commercial ones. A
	 * JSONException is only logged: no message is posted, so neither the loading dialog nor the
	 * refresh header is closed here, and nothing is cached.
	 */
	public 	void parseDetailJson(final String json) {
		LogUtil.d("dev", "请求保单详情------------" + json);
		// Collects commercial duty rows, compulsory duty rows and the three compulsory tax rows,
		// in that order.
		List<InsurancePolicyEntity.InsuranceDetail> insurDetailList 	= new ArrayList<InsurancePolicyEntity.InsuranceDetail>();
		List<InsurancePolicyEntity.InsuranceDetail> insurDetail2List 	= new ArrayList<InsurancePolicyEntity.InsuranceDetail>();
		List<InsurancePolicyEntity.InsuranceDetail> insurDetail3List	= new ArrayList<InsurancePolicyEntity.InsuranceDetail>();
		try {
			JSONObject rootObj = new JSONObject(json);
			if (rootObj != null) {
				JSONObject guaranteeSlip = rootObj.optJSONObject("guaranteeSlip");
				String slipPolicyNo = rootObj.optString("C01");
				compulsoryPolicyNo = rootObj.optString("C51");
				commercialPolicyNo = slipPolicyNo;
				stage = rootObj.optInt("stage");
				if (guaranteeSlip != null) {//商业险
					JSONArray guaranteeInsureDTOList 	= guaranteeSlip.optJSONArray("guaranteeSilpInsureDTO");
					int len = guaranteeInsureDTOList.length();
					for (int i = 0; i < len; i++) {
						JSONObject guaranteeInsureDTO = guaranteeInsureDTOList.optJSONObject(i);
						// InsuranceDetail is an inner class, so each row needs an
						// InsurancePolicyEntity instance to be created from.
						InsurancePolicyEntity.InsuranceDetail insurDetail = (new InsurancePolicyEntity()).new InsuranceDetail();
						insurDetail.setSecurityDetail(guaranteeInsureDTO.optString("insureDuty"));
						insurDetail.setInsured(guaranteeInsureDTO.optString("insureMoney"));
						insurDetail.setRealPremiums(guaranteeInsureDTO.optString("actualPremium"));
						insurDetailList.add(insurDetail);
						// optString yields "" for a missing code, so equals cannot throw here; if
						// several duties carry "01", the last one wins.
						if(guaranteeInsureDTO.optString("insureDutyCode").equals("01")){
							vehicleDamageInsured = guaranteeInsureDTO.optString("insureMoney");
							LogUtil.d("dev", "车辆损失险---  " + vehicleDamageInsured);
						}
					}
					JSONArray promises = guaranteeSlip.optJSONArray("specialPromiseList");
					parseSpecialPromises(promises, guaranteeSlip);
					String plateNo = guaranteeSlip.optString("carNo");// 车牌号码
					if (plateNo.contains("*")) {
						maskedPlateNo = plateNo;
						plateMasked = true;
					}
					String carType = guaranteeSlip.optString("carType");// 车型
					String beginTime = guaranteeSlip.optString("slipDate");// 保险期间
					String frameNo = guaranteeSlip.optString("vehicleNo");// 车架号
					String premium = guaranteeSlip.optString("insureTotalMoney"); // 合计总保费
					String ownerName = guaranteeSlip.optString("name");// 投保人
					String insuredName = guaranteeSlip.optString("insurant");// 被保险人
					String ownerTelephone = guaranteeSlip.optString("mobile");// 投保人联系方式
					String insuredTelephone = guaranteeSlip.optString("insurantMobile");// 被保险人联系方式
					
					policyEntity.setInsurDetailList(insurDetailList);
					policyEntity.setInsurancePolicyNo(slipPolicyNo);
					policyEntity.setLicensePlateNo(plateNo);
					policyEntity.setCarType(carType);
					
					//保险期间
					String periodOfInsurance = beginTime.replace("^", "~");
					String periodOfInsuranceStart = periodOfInsurance.substring(0,periodOfInsurance.indexOf("~"));
					String periodOfInsuranceEnd = periodOfInsurance.substring(periodOfInsurance.indexOf("~")+1, periodOfInsurance.length());
					policyEntity.setPeriodOfInsuranceStart(periodOfInsuranceStart);
					policyEntity.setPeriodOfInsuranceEnd(periodOfInsuranceEnd);
					policyEntity.setPeriodOfInsuranceStr(periodOfInsurance);
					
					String periodOfInsuranceEndTimeStamp = guaranteeSlip.optString("slipDateSecond"); //截止时间戳
					long curTimeStamp = System.currentTimeMillis();
					// The end stamp is compared directly with currentTimeMillis, so it is read as
					// epoch milliseconds and must be a numeric string for parseLong.
					if(curTimeStamp > Long.parseLong(periodOfInsuranceEndTimeStamp)){
						expired = true; //保险期限过期
					}
					
					try {
						// Parses the trimmed start text as yyyy-MM-dd; a ParseException leaves
						// policyValid as it was.
						long periodOfInsuranceStartTimeStamp = BitmapLoader.parseTime(periodOfInsuranceStart.trim(), "yyyy-MM-dd"); //开始时间戳

						// Uses strict comparisons: the policy counts as valid only after the start
						// instant and before the end stamp.
						if(periodOfInsuranceStartTimeStamp<curTimeStamp && curTimeStamp<Long.parseLong(periodOfInsuranceEndTimeStamp)){
							LogUtil.d(TAG, "保单明细--商业险---有效保单");
							policyValid = true; //保险期限时间内
						}else{
							LogUtil.d(TAG, "保单明细--商业险---非有效保单");
						}
					} catch (ParseException e) {
						LogUtil.d(TAG, "保单明细---商业险--有效保单---转化异常");
						e.printStackTrace();
					}
					
					policyEntity.setVehicleNo(frameNo);
					policyEntity.setInsureTotalMoney(premium);
					policyEntity.setPolicyHolderName(ownerName);
					policyEntity.setInsuredPersonName(insuredName);
					policyEntity.setPolicyHolderPhone(ownerTelephone);
					policyEntity.setInsuredPersonPhone(insuredTelephone);
				}

				// Unlike the commercial block, this slip never sets expired, so only policyValid
				// can change here.
				JSONObject guaranteeTra = 	rootObj.optJSONObject("guaranteeTraSlip");
				if (guaranteeTra != null) {//交强险
					JSONArray guaranteeInsureDTOList = 	guaranteeTra.optJSONArray("guaranteeSilpInsureDTO");
					String premium2 = 					guaranteeTra.optString("insureTotalMoney");
					
					int len = guaranteeInsureDTOList.length();
					for (int i = 0; i < len; i++) {
						JSONObject guaranteeInsureDTO 	= guaranteeInsureDTOList.optJSONObject(i);
						InsurancePolicyEntity.InsuranceDetail insurDetail2 = (new InsurancePolicyEntity()).new InsuranceDetail();
						insurDetail2.setSecurityDetail(	guaranteeInsureDTO.optString("insureDuty")); //险种名称
						insurDetail2.setInsured(		guaranteeInsureDTO.optString("insureMoney")); //保额
						insurDetail2.setRealPremiums(	guaranteeInsureDTO.optString("actualPremium")); //保费
						insurDetail2List.add(insurDetail2);
					}
					JSONArray promises = guaranteeTra.optJSONArray("specialPromiseList");
					parseSpecialPromises(promises, guaranteeTra);

					// Sums the three tax amounts. optDouble gives 0 for a missing or non-numeric
					// field, while each row keeps the raw string. Example: currentYearPay 300,
					// lastYearPay absent and delayPayMoney 12.5 give 312.5, stored as "312.5"; a
					// whole total of 300 is stored as "300.0".
					double totalOfMoney3 = 0;
					
					//合计代缴部分
					InsurancePolicyEntity.InsuranceDetail insurDetail3 = (new InsurancePolicyEntity()).new InsuranceDetail();
					insurDetail3.setSecurityDetail("当年应缴");
					String returnTaxStr = guaranteeTra.optString("currentYearPay"); //当年应缴
					insurDetail3.setRealPremiums(returnTaxStr);
					double returnTax = guaranteeTra.optDouble("currentYearPay", 0);
					totalOfMoney3 += returnTax;
					insurDetail3List.add(insurDetail3);
					
					insurDetail3 = (new InsurancePolicyEntity()).new InsuranceDetail();
					insurDetail3.setSecurityDetail("往年补缴");
					String laterTaxStr = guaranteeTra.optString("lastYearPay"); //往年补缴
					insurDetail3.setRealPremiums(laterTaxStr);
					double laterTax = guaranteeTra.optDouble("lastYearPay", 0);
					totalOfMoney3 += laterTax;
					insurDetail3List.add(insurDetail3);
					
					insurDetail3 = (new InsurancePolicyEntity()).new InsuranceDetail();
					insurDetail3.setSecurityDetail("滞纳金");
					String lateFeeStr = guaranteeTra.optString("delayPayMoney"); //滞纳金
					insurDetail3.setRealPremiums(lateFeeStr);
					double lateFee = guaranteeTra.optDouble("delayPayMoney", 0);
					totalOfMoney3 += lateFee;
					insurDetail3List.add(insurDetail3);
					
					
					String plateNo = guaranteeTra.optString("carNo");// 车牌号码
					if (plateNo.contains("*")) {
						maskedPlateNo = plateNo;
						plateMasked = true;
					}
					String carType = guaranteeTra.optString("carType");// 车型
					String beginTime = guaranteeTra.optString("slipDate");// 保险期间
					String frameNo = guaranteeTra.optString("vehicleNo");// 车架号
					String ownerName = guaranteeTra.optString("name");// 投保人
					String insuredName = guaranteeTra.optString("insurant");// 被保险人
					String ownerTelephone = guaranteeTra.optString("mobile");// 投保人联系方式
					String insuredTelephone = guaranteeTra.optString("insurantMobile");// 被保险人联系方式

					policyEntity.setLicensePlateNo(plateNo);
					policyEntity.setCarType(carType);
					
					//保险期间
					String periodOfInsurance = beginTime.replace("^", "~");
					String periodOfInsuranceStart = periodOfInsurance.substring(0,periodOfInsurance.indexOf("~"));
					String periodOfInsuranceEnd = periodOfInsurance.substring(periodOfInsurance.indexOf("~")+1, periodOfInsurance.length());
					policyEntity.setPeriodOfInsuranceStart(periodOfInsuranceStart);
					policyEntity.setPeriodOfInsuranceEnd(periodOfInsuranceEnd);
					policyEntity.setPeriodOfInsuranceStr(periodOfInsurance);
					
					try {
						String periodOfInsuranceEndTimeStamp = guaranteeTra.optString("slipDateSecond"); //截止时间戳
						long curTimeStamp = System.currentTimeMillis();
						long periodOfInsuranceStartTimeStamp = BitmapLoader.parseTime(periodOfInsuranceStart.trim(), "yyyy-MM-dd"); //开始时间戳
						
						if(periodOfInsuranceStartTimeStamp<curTimeStamp&& curTimeStamp<Long.parseLong(periodOfInsuranceEndTimeStamp)){
							LogUtil.d(TAG, "保单明细--交强险---有效保单");
							policyValid = true; //保险期限时间内
						}else{
							LogUtil.d(TAG, "保单明细--交强险---非有效保单");
						}
					} catch (ParseException e) {
						LogUtil.d(TAG, "保单明细---交强险--有效保单---转化异常");
						e.printStackTrace();
					}
					
					policyEntity.setVehicleNo(frameNo);
					policyEntity.setInsureTotalMoney2(premium2);
					policyEntity.setInsureTotalMoney3(String.valueOf(totalOfMoney3));
					policyEntity.setInsurDetail2List(insurDetail2List);
					policyEntity.setInsurDetail3List(insurDetail3List);
					
					policyEntity.setPolicyHolderName(ownerName);
					policyEntity.setInsuredPersonName(insuredName);
					policyEntity.setPolicyHolderPhone(ownerTelephone);
					policyEntity.setInsuredPersonPhone(insuredTelephone);
				}
			}
			// 缓存json数据
			if(!loadedFromCache){
				long now = System.currentTimeMillis();
				UserSession.putString(context, CACHE_TIMESTAMP_KEY, String.valueOf(now));
				cacheDetail(applyPolicyNo, planCode, json);
			}
			
			// sendMessage queues the message, so refreshViews runs on a later turn of the looper,
			// not inside this call.
			if(pullRefreshing){ //下拉刷新
				LogUtil.d("dev", "下拉刷新 请求新数据");
				Message msg = handler.obtainMessage();
				msg.what = REFRESHCOMPLETE;
				handler.sendMessage(msg);
				pullRefreshing = false;
			}else{
				Message msg = handler.obtainMessage();
				msg.what = GETDATA_COMPLETE;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			LogUtil.d("dev", "JSONException  -----   " + e.getMessage() + e.toString());
			e.printStackTrace();
		}
	}


	/**
	 * Wraps this activity, both numbers and both flags in a MyPaDetailCallBack and hands it to
	 * RequestManager. The cast holds because context is this activity.
	 */
	void requestDetail(String applyPolicyNo, String planCode, boolean showDialog,boolean getCache)
	{
		MyPaDetailCallBack mCallBack=new MyPaDetailCallBack(this,(Activity)context,applyPolicyNo,planCode,showDialog,getCache);
		RequestManager.getInstance().execute(context,mCallBack);
	}

	/**
	 * Resetting loadedFromCache first makes the next parse cache whatever the network returns.
	 */
	void reloadFromNetwork(boolean showDialog, boolean getCache) {
		loadedFromCache = false;
		requestDetail(applyPolicyNo, planCode, showDialog, getCache);

	}
	/**
	 * Must run before refreshViews whenever rows are already shown, since refreshViews appends
	 * without clearing. The enhance button stays hidden until refreshViews decides again.
	 */
	void clearViews() {
		commercialContainer.removeAllViews();
		compulsoryContainer.removeAllViews();
		enhanceButton.setVisibility(View.GONE);
	}
	
	/**
	 * Uses comeFlag from the launch, not the tab last clicked, for the policy number and the
	 * enhance button. When the policy is not expired, the button is shown for commercial with
	 * stage 1, hidden for compulsory, and left as it was in any other case.
	 */
	void refreshViews() {
		// 刷新页面
		if (plateMasked) {
			modifyPlateButton.setVisibility(View.VISIBLE);
		} else {
			modifyPlateButton.setVisibility(View.GONE);
		}
		if(!expired){
			if(comeFlag == COME_FLAG_COMMERCIAL && stage == 1){ //加强保证可以加强
				enhanceButton.setVisibility(View.VISIBLE);
			}else if(comeFlag == COME_FLAG_COMPULSORY){ //交强险可以不显示加强保证
				enhanceButton.setVisibility(View.GONE);
			}
		}else{
			enhanceButton.setVisibility(View.GONE);
		}
		
		plateNoView.setText(policyEntity.getLicensePlateNo());
		carTypeView.setText(policyEntity.getCarType());
		frameNoView.setText(policyEntity.getVehicleNo());
		if(comeFlag == COME_FLAG_COMMERCIAL){
			policyNoView.setText(commercialPolicyNo);
		}else if(comeFlag == COME_FLAG_COMPULSORY){
			policyNoView.setText(compulsoryPolicyNo);
		}
		
		// A valid policy shows its end date in colour through Html; otherwise the joined
		// "start~end" text is shown as it is.
		if(policyValid){
			periodView.setText(Html.fromHtml(policyEntity.getPeriodOfInsuranceStart() + "~<span>" + "<font color=\"#00aaee\">" + policyEntity.getPeriodOfInsuranceEnd() + " " + "</font></span>"));
		}else{
			periodView.setText(policyEntity.getPeriodOfInsuranceStr());
		}
		policyHolderView.setText(policyEntity.getPolicyHolderName() + "  "	+ policyEntity.getPolicyHolderPhone());
		insuredView.setText(policyEntity.getInsuredPersonName() + "  " + policyEntity.getInsuredPersonPhone());
		this.inflater = (LayoutInflater) MyPaInsurancePolicyDetailActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		//商业险
		addDetailItem(commercialContainer, ITEM_TYPE_HEADER, policyEntity, null, COLUMN_CARDAMAGE);
		List<InsurancePolicyEntity.InsuranceDetail> insurDetailList = policyEntity.getInsurDetailList();
		int size = insurDetailList.size();
		for (int i = 0; i < size; i++) {
			addDetailItem(commercialContainer, ITEM_TYPE_DETAIL, policyEntity, insurDetailList.get(i), COLUMN_CARDAMAGE);
		}
		addDetailItem(commercialContainer, ITEM_TYPE_FOOTER, policyEntity, null, COLUMN_CARDAMAGE);
		
		//交强险
		addDetailItem(compulsoryContainer, ITEM_TYPE_HEADER, policyEntity, null, COLUMN_THIRDPARTY);
		List<InsurancePolicyEntity.InsuranceDetail> insurDetail2List = policyEntity.getInsurDetail2List();
		int size2 = insurDetail2List.size();
		for (int i = 0; i < size2; i++) {
			addDetailItem(compulsoryContainer, ITEM_TYPE_DETAIL, policyEntity, insurDetail2List.get(i), COLUMN_THIRDPARTY);
		}
		addDetailItem(compulsoryContainer, ITEM_TYPE_FOOTER, policyEntity, null, COLUMN_THIRDPARTY);
		addDetailItem(compulsoryContainer, ITEM_TYPE_PROMISE, policyEntity, null, COLUMN_THIRDPARTY);
		//合计代缴
		List<InsurancePolicyEntity.InsuranceDetail> insurDetail3List = policyEntity.getInsurDetail3List();
		int size3 = insurDetail3List.size();
		for (int i = 0; i < size3; i++) {
			// Tax rows are passed COLUMN_THIRDPARTY, so their text is formatted like duty rows;
			// COLUMN_TOTAL only selects the closing footer.
			addDetailItem(compulsoryContainer, ITEM_TYPE_DETAIL, policyEntity, insurDetail3List.get(i), COLUMN_THIRDPARTY);
		}
		addDetailItem(compulsoryContainer, ITEM_TYPE_FOOTER, policyEntity, null, COLUMN_TOTAL);

	}

	
	
	/**
	 * Made visible by refreshViews only when plateMasked is true.
	 */
	private ImageView modifyPlateButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.bandan_detail_modify_chepai:
			StatisticsUtil.onEvent(context, "19010061", "车牌批改点击量", null);
			
			// Passes the masked plate and the policy number chosen by comeFlag to the
			// plate-correction screen.
			if(comeFlag == COME_FLAG_COMMERCIAL){
				CarCorrectPlateActivity.launch(this, maskedPlateNo, commercialPolicyNo);
			}else if(comeFlag == COME_FLAG_COMPULSORY){
				CarCorrectPlateActivity.launch(this, maskedPlateNo, compulsoryPolicyNo);
			}
			
			break;
		case R.id.baodan_detail_text_jiaqiangbaozhang:
			StatisticsUtil.onEvent(context, "19010037", "商业险页面，加强保障按钮点击量", null);
			// Sends the commercial number, the plan code and the "01" duty's sum insured to the
			// enhancement screen.
			Intent tIntent = new Intent(context, MyPaEnhanceInsuranceActivity.class);
			tIntent.putExtra("policyNo", commercialPolicyNo);
			tIntent.putExtra("planCode", planCode);
			tIntent.putExtra("cheSunXian", vehicleDamageInsured);
			startActivity(tIntent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
			
		case R.id.btn_shangye:
			showCommercialTab();
			break;
		case R.id.btn_jiaoqiang:
			showCompulsoryTab();
			break;
		case R.id.text_special_promise:
			MyPaInsurDetailSpecialPromiseActivity.start(context);
			break;
		default:
			break;
		}
	}

	/**
	 * Switches dividers, containers and tab colours. It shows the enhance button only when the
	 * policy is not expired and stage is 1, and never hides it.
	 */
	private void showCommercialTab(){
		commercialDivider.setVisibility(View.VISIBLE);
		compulsoryDivider.setVisibility(View.GONE);
		
		commercialContainer.setVisibility(View.VISIBLE);
		compulsoryContainer.setVisibility(View.GONE);
		
		commercialTabText.setTextColor(Color.parseColor("#ff8732"));
		compulsoryTabText.setTextColor(Color.parseColor("#828284"));
		policyNoView.setText(commercialPolicyNo); //显示保单号
		if(!expired && stage == 1){ //可加强 获取加强保证按钮
			enhanceButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Also hides the special-promise link, which showCommercialTab does not show again.
	 */
	private void showCompulsoryTab(){
		commercialDivider.setVisibility(View.GONE);
		compulsoryDivider.setVisibility(View.VISIBLE);
		
		commercialContainer.setVisibility(View.GONE);
		compulsoryContainer.setVisibility(View.VISIBLE);
		
		commercialTabText.setTextColor(Color.parseColor("#828284"));
		compulsoryTabText.setTextColor(Color.parseColor("#ff8732"));
		policyNoView.setText(compulsoryPolicyNo); //显示保单号
		enhanceButton.setVisibility(View.GONE);
		specialPromiseView.setVisibility(View.GONE);
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Inflates one item layout and keeps only the section for the row type: header keeps
	 * rel_item0, detail rel_item1, footer rel_item2, promise rel_item3. A detail row without
	 * detailItem, or a footer without item, returns before addView, so nothing is added.
	 */
	private void addDetailItem(LinearLayout targetLayout, int type,
			InsurancePolicyEntity item, InsurancePolicyEntity.InsuranceDetail detailItem, int whichItem) {
		View view = inflater.inflate(R.layout.layout_insurance_policy_detail_item,
							null);
		RelativeLayout r0 = (RelativeLayout) view.findViewById(R.id.rel_item0);
		RelativeLayout r1 = (RelativeLayout) view.findViewById(R.id.rel_item1);
		RelativeLayout r2 = (RelativeLayout) view.findViewById(R.id.rel_item2);
		RelativeLayout r3 = (RelativeLayout) view.findViewById(R.id.rel_item3);
		if (type == ITEM_TYPE_HEADER) {
			r1.setVisibility(View.GONE);
			r2.setVisibility(View.GONE);
			r3.setVisibility(View.GONE);
		} else if (type == ITEM_TYPE_DETAIL) {
			r0.setVisibility(View.GONE);
			r2.setVisibility(View.GONE);
			r3.setVisibility(View.GONE);
			TextView nameTV = (TextView) view.findViewById(R.id.txt_baodan_name);
			TextView baoeTV = (TextView) view.findViewById(R.id.txt_baodan_baoe_money);
			TextView realTV = (TextView) view.findViewById(R.id.txt_baodan_real_money);
			if (detailItem == null) {
				return;
			}
			
			switch (whichItem) {
			case COLUMN_TOTAL:
				nameTV.setText(detailItem.getSecurityDetail() + " : "); //险种
				baoeTV.setVisibility(View.GONE);
				realTV.setText("¥ "+ detailItem.getRealPremiums()); //保费
				break;
			case COLUMN_CARDAMAGE:
			case COLUMN_THIRDPARTY:
				String insuredRaw = detailItem.getInsured();
				// Builds the text after the duty name. A null sum insured adds nothing; a value
				// that is empty, contains "0*" or contains "." gets a "¥ " prefix; any other value
				// is added as it is. Example: "500000" gives " : 500000", while "1000.00" gives "
				// : ¥ 1000.00".
				String extraStr = insuredRaw==null?"":" : ";
				if(insuredRaw!=null){
					if(ChartTextUtil.isEmpty(insuredRaw) || insuredRaw.contains("0*") || insuredRaw.contains(".")){
						extraStr+= "¥ " + insuredRaw;
					}else{
						extraStr+= insuredRaw;
					}
				}
				
				nameTV.setText(detailItem.getSecurityDetail() + extraStr); //险种 :  保额
				baoeTV.setVisibility(View.GONE);
				realTV.setText("¥ "+ detailItem.getRealPremiums()); //保费
				break;
			default:
				break;
			}
			
		} else if (type == ITEM_TYPE_FOOTER) {
			r0.setVisibility(View.GONE);
			r1.setVisibility(View.GONE);
			r3.setVisibility(View.GONE);
			if (item == null) {
				return;
			}
			TextView totalTV = (TextView) view.findViewById(R.id.txt_baodan_zongbaofei);
			// whichItem picks the footer total: the commercial premium, the compulsory premium, or
			// the summed tax shown with its label.
			if(whichItem == COLUMN_CARDAMAGE){ //商业险的合计保费
				totalTV.setText("¥ " + item.getInsureTotalMoney());
			}else if(whichItem == COLUMN_THIRDPARTY){ //交强险的合计保费
				totalTV.setText("¥ " + item.getInsureTotalMoney2());
			}else if(whichItem == COLUMN_TOTAL){
				TextView hejidaijiaoTV = (TextView) view.findViewById(R.id.txt_baodan_hejidaijiao);
				hejidaijiaoTV.setText("合计代缴 : "); //合计代缴
				totalTV.setText("¥ " + item.getInsureTotalMoney3());
			}
		} else if(type == ITEM_TYPE_PROMISE){
			r0.setVisibility(View.GONE);
			r1.setVisibility(View.GONE);
			r2.setVisibility(View.GONE);
		}
		targetLayout.addView(view);
	}
}
