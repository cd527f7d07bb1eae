/*
 * Shows a loss assessment in one of two layouts chosen by the "flagCome" extra. FLAG_FIX_ORDER
 * fills the sections in scrollView_1 with amounts ending in "元", and FLAG_SELF_CHECK fills
 * scrollView_2 and wires the agree and reject buttons. onCreate reads the flag and binds that
 * mode's views; readIntentExtras stores the case fields and sends a FeeListCallback request, then
 * requestDetail sends an OrderDetailCallback request. onDetailResponse renders the fee list, and
 * showDamageDetails renders grouped car parts, work hours, property and person losses. Both append
 * rows through addFeeItem or addDssItem, and neither clears a layout before adding.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.LostDetailBean;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.BreakRuleNavigator;
import com.pingan.carowner.lib.util.ChartTextUtil;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.NumberParser;
import com.pingan.carowner.widget.MyToast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定损单明细与自助查勘详情界面<br>
 */
public class ClaimDssOrderDetailActivity extends BaseUserActivity {

	ScrollView fixScrollView;
	ScrollView dssScrollView;
//定损
	private TextView titleView;
	private TextView rightTitleView;
	private LinearLayout fittingLayout;
	private LinearLayout hourLayout;
	private LinearLayout propertyDamageLayout;
	private LinearLayout personDamageLayout;
	TextView totalMoneyView;
	private TextView fixNameView;
	
	private LayoutInflater inflater;
//自助查勘金额
	TextView dssMoneyView;
	//维修厂名称
	private TextView workHoursView;
	//配件
	private LinearLayout partsLayout;
	//工时
	private LinearLayout workTimeLayout;
	
	private TextView fittingMoneyView;
	private TextView hourMoneyView;
	private TextView propertyMoneyView;
	private TextView personMoneyView;
	//同意与不同意按钮
	private TextView agreeView;
	private TextView rejectView;
	
	private TextView fittingCarView;
	private TextView hourCarView;
	
	private LinearLayout propertyDamageLayout2;
	private LinearLayout personDamageLayout2;
	Context context;
	static String TAG = "ClaimDssOrderDetailActivity";

	/**
	 * The "flagCome" extra is compared with these values; any other value leaves every mode branch
	 * in this class untaken.
	 */
	public static String FLAG_FIX_ORDER = "flag0";
	public static String FLAG_SELF_CHECK = "flag1";
	/**
	 * Set from the Intent in onCreate before initViews runs.
	 */
	String flag = "";

	private LinearLayout hourContainer;
	private LinearLayout fittingContainer;
	/**
	 * Row targets of the most recently added car-group section; later rows of the same group are
	 * appended here.
	 */
	private LinearLayout hourItemLayout;
	private LinearLayout fittingItemLayout;

	/**
	 * Index of the last car group that got its own section in showDamageDetails. Starting at 0
	 * means group 0 never gets one, since it uses the fixed fittingLayout; lastHourIndex does the
	 * same for hours.
	 */
	private int lastFittingIndex = 0;
	private int lastHourIndex = 0;
	
	/**
	 * reportId, caseTimes, deviceId and clientInfo are the OrderDetailCallback parameters, all
	 * filled by readIntentExtras.
	 */
	String reportId;
	private String caseTimes;
	private String deviceId;
	private String clientInfo;
	
	private void initViews() {
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleView = (TextView)this.findViewById(R.id.tv_title);
		rightTitleView = (TextView)this.findViewById(R.id.title_right_img_tv);
		rightTitleView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hcz_forwarding));
		rightTitleView.setVisibility(View.VISIBLE);

		if (flag.equals(FLAG_FIX_ORDER)) {
			titleView.setText("定损单明细");
		}else if(flag.equals(FLAG_SELF_CHECK)){
			titleView.setText("自助查勘");
		}
		fixScrollView = (ScrollView)findViewById(R.id.scrollView_1);
		dssScrollView = (ScrollView)findViewById(R.id.scrollView_2);
		// Only the chosen mode's views are looked up, and the other mode's fields stay null, so
		// every later use of them sits behind the same flag checks.
		if (flag.equals(FLAG_FIX_ORDER)) {
			//定损
			fixScrollView.setVisibility(View.VISIBLE);
			dssScrollView.setVisibility(View.GONE);
			fixNameView = (TextView)findViewById(R.id.tv_fix_name);
			totalMoneyView = (TextView)findViewById(R.id.tv_total_money);
			fittingLayout = (LinearLayout)findViewById(R.id.lay_fiftting);
			hourLayout = (LinearLayout)findViewById(R.id.lay_hour);
			propertyDamageLayout = (LinearLayout)findViewById(R.id.lay_property_damage);
			personDamageLayout = (LinearLayout)this.findViewById(R.id.lay_person_damage);
			fittingContainer = (LinearLayout) findViewById(R.id.lay_fiftting_container);
			hourContainer = (LinearLayout) findViewById(R.id.lay_hour_container);
			fittingMoneyView = (TextView) findViewById(R.id.claim_damage_detail_tv_fitting);
			hourMoneyView = (TextView) findViewById(R.id.claim_damage_detail_tv_hour);
			propertyMoneyView = (TextView) findViewById(R.id.claim_damage_detail_tv_property);
			personMoneyView = (TextView) findViewById(R.id.claim_damage_detail_tv_person);
			fittingCarView = (TextView) findViewById(R.id.claim_damage_detail_tv_fitting_car);
			hourCarView = (TextView) findViewById(R.id.claim_damage_detail_tv_hour_car);
			rightTitleView.setVisibility(View.VISIBLE);
		} else if(flag.equals(FLAG_SELF_CHECK)){
			//自助查勘
			fixScrollView.setVisibility(View.GONE);
			dssScrollView.setVisibility(View.VISIBLE);
			dssMoneyView = (TextView)this.findViewById(R.id.txt_dss_money);
			workHoursView = (TextView)findViewById(R.id.txt_xiulichang);
			partsLayout = (LinearLayout)this.findViewById(R.id.lay_peijian);
			workTimeLayout = (LinearLayout)this.findViewById(R.id.lay_gongshi);
			rightTitleView.setVisibility(View.GONE);
			
			//同意按钮
			agreeView = (TextView)this.findViewById(R.id.btn_agree_dss_money2);
			//不同意按钮
			rejectView = (TextView)this.findViewById(R.id.txt_reject_dss_money2);
			
			propertyDamageLayout2 = (LinearLayout)findViewById(R.id.lay_property_damage2);
			personDamageLayout2 = (LinearLayout)this.findViewById(R.id.lay_person_damage2);
			
			agreeView.setOnClickListener(new AgreeClickListener(this));
			rejectView.setOnClickListener(new RejectClickListener(this));
		}
		// Registered in both modes, although self-check mode hides this view.
		rightTitleView.setOnClickListener(new RightTitleClickListener(this));
	}
	
	/**
	 * Reads totalAmount and four loss arrays. In fix-order mode a missing or empty array sets that
	 * section's label to "无", and for parts and hours it also hides the car label. Any exception
	 * ends rendering without notice, and rows already added stay.
	 */
	final void showDamageDetails(String response) {
		try {
			JSONObject result = new JSONObject(response);
			String totalAmount = result.optString("totalAmount");
			if (flag.equals(FLAG_FIX_ORDER)) {
				totalMoneyView.setText("总金额:" + totalAmount + "元");
			} else if(flag.equals(FLAG_SELF_CHECK)){
				dssMoneyView.setText(totalAmount + "元");
			}
			//费用
			JSONArray feeArray = result.optJSONArray("feelist");
			//物损
			JSONArray proArray = result.optJSONArray("proLossList");
			//人伤
			JSONArray perArray = result.optJSONArray("perLossList");
			//车辆
			JSONArray carLossDetailsArray = result.optJSONArray("carLossDetails");
			//工时
			JSONArray hoursArray = result.optJSONArray("timeLossDetails");
			
			//配件
			if((carLossDetailsArray == null || carLossDetailsArray.length() == 0) && flag.equals(FLAG_FIX_ORDER)){
				fittingMoneyView.setText("配件：无");
				//隐藏车牌号
				fittingCarView.setVisibility(View.GONE);
			}
			//工时
			if((hoursArray == null || hoursArray.length() == 0) && flag.equals(FLAG_FIX_ORDER)){
				hourMoneyView.setText("工时：无");
				hourCarView.setVisibility(View.GONE);
			}
			//物损
			if((proArray == null || proArray.length() == 0) && flag.equals(FLAG_FIX_ORDER)){
				propertyMoneyView.setText("物损：无");
			}
			//人伤
			if((perArray == null || perArray.length() == 0) && flag.equals(FLAG_FIX_ORDER)){
				personMoneyView.setText("人伤：无");
			}
		
			// Rendering runs only if at least one array has entries; each loop's length variable
			// is 0 for a null array, so that loop is skipped.
			if((carLossDetailsArray!=null && carLossDetailsArray.length()!=0) ||
				(hoursArray != null && hoursArray.length() != 0) ||
				(proArray != null && proArray.length() != 0) ||
				(perArray != null && perArray.length() != 0)	){
				//如果配件不为空，则循环加入配件
				int carlenth = carLossDetailsArray == null ? 0 : carLossDetailsArray.length();
				for (int k = 0; k < carlenth; k++) {

				 JSONObject carLossListObject =  carLossDetailsArray.optJSONObject(k);
				 JSONArray carLossListArray = carLossListObject.optJSONArray("carLossList");
				 // A group without a carLossList array throws here, and the catch ends rendering.
				 int listlenth = carLossListArray.length();
				 for(int j = 0; j < listlenth; j++){
					 JSONObject carObject = carLossListArray.optJSONObject(j);
						String carLicenseNo = carObject.optString("carMark");
						String feeNum = carObject.optString("lossAmount");
						String orderType = carObject.optString("lossType");
						String feeName = carObject.optString("lossName");
						
						// Group 0 goes straight into the fixed section and, through continue,
						// skips the section creation below.
						if (k == 0) {
							if (flag.equals(FLAG_FIX_ORDER)) {
								fittingCarView.setVisibility(View.VISIBLE);
								fittingCarView.setText(carLicenseNo);
								addFeeItem(
										feeName,
										feeNum,
										fittingLayout);
							} else if (flag.equals(FLAG_SELF_CHECK)) {
								addDssItem(feeName, feeNum, partsLayout);
							}
							continue;
						}
						// In later groups, the first row of group k inflates a new
						// item_damage_detail section labelled with that row's car mark and appends
						// it to fittingContainer; the group's later rows reuse fittingItemLayout.
						// Example: groups of 2 and 3 rows give 2 rows in fittingLayout and then
						// one new section holding 3 rows.
						if (k != lastFittingIndex && flag.equals(FLAG_FIX_ORDER)) {
							lastFittingIndex = k;
							View v = inflater.inflate(
									R.layout.item_damage_detail, null);
							TextView tv = (TextView) v
									.findViewById(R.id.item_damage_detail_tv_title);
							TextView tv2 = (TextView) v
									.findViewById(R.id.item_damage_detail_tv_car);
							fittingItemLayout = (LinearLayout) v
									.findViewById(R.id.item_damage_detail_ll);
							tv.setText("配件：");
							tv2.setVisibility(View.VISIBLE);
							tv2.setText(carLicenseNo);
							fittingContainer.addView(v);
						}
						if (flag.equals(FLAG_FIX_ORDER)) {
							addFeeItem(
									feeName,
									feeNum,
									fittingItemLayout);
						} else if (flag.equals(FLAG_SELF_CHECK)) {
							addDssItem(feeName, feeNum, partsLayout);
						}
					
				 }
				}//配件循环结束
				
				//如果工时不为空，则循环加入工时
				int timeslenth = hoursArray == null ? 0 : hoursArray.length();
				for (int k = 0; k < timeslenth; k++) {
					
					// getJSONObject throws on an entry that is not an object, which ends rendering
					// through the catch.
					JSONObject carLossobject =  hoursArray.getJSONObject(k);
					JSONArray carLossListArray = carLossobject.optJSONArray("carLossList");
					 int listlenth = carLossListArray.length();
					 for(int j = 0; j < listlenth; j++){
						 JSONObject carObject = carLossListArray.optJSONObject(j);
							String carLicenseNo = carObject.optString("carMark");
							String feeNum = carObject.optString("lossAmount");
							String orderType = carObject.optString("lossType");
							String feeName = carObject.optString("lossName");
					
					if (k == 0) {
							if (flag.equals(FLAG_FIX_ORDER)) {
								hourCarView.setVisibility(View.VISIBLE);
								hourCarView.setText(carLicenseNo);
								addFeeItem(feeName,feeNum,hourLayout);
						} else if (flag.equals(FLAG_SELF_CHECK)) {
							addDssItem(feeName, feeNum, workTimeLayout);
						}
						continue;
					}
					// Same grouping as for parts, using hourContainer, hourItemLayout and
					// lastHourIndex.
					if (k != lastHourIndex && flag.equals(FLAG_FIX_ORDER)) {
						lastHourIndex = k;
						View v = inflater.inflate(
								R.layout.item_damage_detail, null);
						TextView tv = (TextView) v
								.findViewById(R.id.item_damage_detail_tv_title);
						TextView tv2 = (TextView) v
								.findViewById(R.id.item_damage_detail_tv_car);
						hourItemLayout = (LinearLayout) v
								.findViewById(R.id.item_damage_detail_ll);
						tv.setText("工时：");
						tv2.setVisibility(View.VISIBLE);
						tv2.setText(carLicenseNo);
						hourContainer.addView(v);
					}
					if (flag.equals(FLAG_FIX_ORDER)) {
						addFeeItem(
								feeName,
								feeNum,
								hourItemLayout);
					} else if (flag.equals(FLAG_SELF_CHECK)) {
						addDssItem(feeName, feeNum, workTimeLayout);
					}
				 }
				}//工时循环结束
				
				//如果物损不为空，则循环加入物损
				int prolenth = proArray == null ? 0 : proArray.length();
				// Property and person losses are flat lists: each entry gives one row, with no
				// section per car.
				for (int k = 0; k < prolenth; k++) {
					
					JSONObject carLossobject =  proArray.getJSONObject(k);
							String carLicenseNo = carLossobject.optString("carMark");
							String feeNum = carLossobject.optString("lossAmount");
							String orderType = carLossobject.optString("lossType");
							String feeName = carLossobject.optString("lossName");
							
							if (flag.equals(FLAG_FIX_ORDER)) {
								addFeeItem(feeName, feeNum,propertyDamageLayout);
							} else if (flag.equals(FLAG_SELF_CHECK)) {
								addDssItem(feeName, feeNum, propertyDamageLayout2);
							}

				}//物损循环结束
				
				//如果人伤不为空，则循环加入人伤
				int perlenth = perArray == null ? 0 : perArray.length();
				for (int k = 0; k < perlenth; k++) {
					
					JSONObject carLossobject =  perArray.getJSONObject(k);
							String carLicenseNo = carLossobject.optString("carMark");
							String feeNum = carLossobject.optString("lossAmount");
							String orderType = carLossobject.optString("lossType");
							String feeName = carLossobject.optString("lossName");
							
							if (flag.equals(FLAG_FIX_ORDER)) {
								addFeeItem(feeName,feeNum,personDamageLayout);
							} else if (flag.equals(FLAG_SELF_CHECK)) {
								addDssItem(feeName,feeNum, personDamageLayout2);
							}

				}//人伤循环结束
				}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Sets the case fields that requestDetail needs, so it must run before that call. It also
	 * sends the fee-list request and, in fix-order mode, shows lostMoney as the total until a
	 * response replaces it.
	 */
	private void readIntentExtras(){
		caseTimes = this.getIntent().getStringExtra("caseTimes");
		reportId = this.getIntent().getStringExtra("reportId");
		deviceId = ChartTextUtil.getDeviceId(this);
		clientInfo = BitmapLoader.getClientInfo();
		
		if(TextUtils.isEmpty(caseTimes)){
			// A missing or empty caseTimes defaults to "1".
			caseTimes = "1";
		}
		String carNo = getIntent().getStringExtra("carId");
		String reportNo = getIntent().getStringExtra("reportId");
		String lostMoney = getIntent().getStringExtra("lostMoney");
		
		loadFeeList(carNo,reportNo);
		
		if(flag.equals(FLAG_FIX_ORDER)){
			// totalMoneyView is looked up only in fix-order mode, hence the flag check.
			totalMoneyView.setText("总金额:" + lostMoney + "元");
		}else if(flag.equals(FLAG_SELF_CHECK)){
			
		}
		
	}
	
	private void requestDetail(){
		OrderDetailCallback callback = new OrderDetailCallback(this, this, caseTimes, reportId, deviceId, clientInfo);
		RequestManager.getInstance().sendRequest(this, callback);
	}
	
	/**
	 * Renders only when resultCode is "1"; any other code just dismisses the progress. A missing
	 * feelist throws at length() and, like malformed JSON, ends in the catch with the error_unknow
	 * toast.
	 */
	public void onDetailResponse(String response){
		dismissProgress();
		LogUtil.d(TAG, "lostOrderDetail===>  " + response);
		try {
			JSONObject jsonResponse = new JSONObject(response);
			String resultCode = jsonResponse.optString("resultCode");
			if ("1".equals(resultCode)) {
				String reportNo = jsonResponse.optString("reportId");
				String factoryName = jsonResponse.optString("factoryName");
				String feeAmount = jsonResponse.optString("feeAgreed");
				String carLicense = jsonResponse.optString("carMark");
				if (flag.equals(FLAG_FIX_ORDER)) {
					totalMoneyView.setText("总金额:" + feeAmount + "元");
					fixNameView.setText("维修厂名称:" + factoryName);
				} else if(flag.equals(FLAG_SELF_CHECK)){
					dssMoneyView.setText(feeAmount + "元");
					workHoursView.setText(factoryName);
				}
				
				//feeItem json数组
				JSONArray feeItemArray = jsonResponse.optJSONArray("feelist");

				int length = feeItemArray.length();

				for (int i = 0; i < length; i++) {
					LostDetailBean detailItem = new LostDetailBean();
					detailItem.setReportId(reportNo);
					detailItem.setFactoryName(factoryName);
					detailItem.setFeeAgreed(feeAmount);
					detailItem.setCarMark(carLicense);
					  String feeType = feeItemArray.optJSONObject(i).optString("feeType");
					if ("2".equals(feeType) || "4".equals(feeType)) {
						// 账单类型为2或4时按人工费用计入工时
						String count = feeItemArray.optJSONObject(i).optString("count");
						String feeName = feeItemArray.optJSONObject(i).optString("feeName");
						String manpowerLast = feeItemArray.optJSONObject(i).optString("manpowerLast");
						detailItem.setCount(count);
						detailItem.setFeeType(feeType);
						detailItem.setFeeName(feeName);
						detailItem.setManpowerLast(manpowerLast);
						// A work-hour row is priced by manpowerLast; for example, count "2" with
						// manpowerLast "80" gives "2  x  80".
						String feeNum = formatFeeAmount(count, manpowerLast);
						if (flag.equals(FLAG_FIX_ORDER)) {
							addFeeItem(feeName, feeNum, hourLayout);
						} else if (flag.equals(FLAG_SELF_CHECK)) {
							addDssItem(feeName, feeNum, workTimeLayout);
						}
					} else {
						// Every other feeType, including an empty one, is a part priced by
						// materialLast.
						String count = feeItemArray.optJSONObject(i).optString("count");
						String feeName = feeItemArray.optJSONObject(i).optString("feeName");
						String materialLast = feeItemArray.optJSONObject(i).optString("materialLast");
						detailItem.setCount(count);
						detailItem.setFeeType(feeType);
						detailItem.setFeeName(feeName);
						detailItem.setMaterialLast(materialLast);
						String feeNum = formatFeeAmount(count, materialLast);
						if (flag.equals(FLAG_FIX_ORDER)) {
							addFeeItem(feeName, feeNum, fittingLayout);
						} else if (flag.equals(FLAG_SELF_CHECK)) {
							addDssItem(feeName, feeNum, partsLayout);
						}
					}
				}

			}
		} catch (Exception e) {
			MyToast.show(context, getString(R.string.error_unknow));
		}
	}
	
	void loadFeeList(String carLicense, String reportNo){
		FeeListCallback callback = new FeeListCallback(this, this, carLicense, reportNo);
		RequestManager.getInstance().sendRequest(context, callback);
	}
	
	// 添加一条费用明细：名称与金额
		public void addFeeItem(String feeName, String feeNum, LinearLayout layout) {
			// Fix-order row, whose amount is shown with "元" appended.
			View v = inflater.inflate(R.layout.dss_lay_item, null);
			TextView tv_feeName = (TextView) v.findViewById(R.id.tv_name);
			TextView tv_feeNum = (TextView) v.findViewById(R.id.tv_money);
			tv_feeName.setText(feeName);
			tv_feeNum.setText(feeNum + "元");

			layout.addView(v);
		}

		// 当count是1的时候，直接显示价格，当数量大于1的时候显示 数量 x价格
		public String formatFeeAmount(String count, String number) {
			String result = number;

			// A parse result of Integer.MIN_VALUE is treated as unparsable. Example: count "3"
			// with number "120" gives "3  x  120"; count "1", "" or null gives "120".
			if (count != null && !"".equals(count)
					&& NumberParser.parseInt(count) != Integer.MIN_VALUE) {
				// A count of 1, 0 or less leaves number as it is; only counts above 1 add the
				// multiplier prefix.
				int countInt = NumberParser.parseInt(count);
				if (countInt > 1) {
					result = countInt + "  x  " + number;
				}
			}

			return result;
		}
	
		public void addDssItem(String feeName, String feeNum, LinearLayout layout){
			
			View v = inflater.inflate(R.layout.dss_lay_item2, null);
			// Each self-check row gets full width and a fixed height from
			// BreakRuleNavigator.dip2px(context, 50); its amount is shown without a unit.
			int height = BreakRuleNavigator.dip2px(context,50.0F);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
			v.setLayoutParams(params);
			TextView tv_feeName = (TextView) v.findViewById(R.id.txt_name);
			TextView tv_feeNum = (TextView) v.findViewById(R.id.txt_money);
			tv_feeName.setText(feeName);
			tv_feeNum.setText(feeNum);
			layout.addView(v);
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_dss_detail);
			// context must be set and flag read before initViews, which inflates through context
			// and picks views by flag. readIntentExtras uses views from initViews, and
			// requestDetail uses the fields that readIntentExtras sets.
			this.context = this;
			flag = getIntent().getStringExtra("flagCome");
			initViews();
			readIntentExtras();
			requestDetail();
		}

}
