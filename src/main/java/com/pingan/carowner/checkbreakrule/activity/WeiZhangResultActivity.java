/*
 * Shows one car's traffic-violation query result and lets the user act on it. onCreate builds the
 * list with its header and footer, picks the car from the intent or the stored cars, then hides
 * both the list and the error layout and sends the query. showResult parses the JSON reply into
 * violations and boundCount, which ResultAdapter reads to lay out each row. showError fills the
 * error layout and sets refreshEnabled, which decides what the refresh button does. The car field
 * is shared by the query, the car-info page and the edit page, so initData must set it before
 * queryPenalties runs.
 */
package com.pingan.carowner.checkbreakrule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.addcar.activity.UpdateCarInfoActivity;
import com.pingan.carowner.addcar.utils.AddCarHelper2;
import com.pingan.carowner.addcar.utils.AddCarManager;
import com.pingan.carowner.browser.deprecated.COWebViewActivity;
import com.pingan.carowner.checkbreakrule.data.model.BreakRuleInfo;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.ClickUtil;
import com.pingan.carowner.lib.util.ListenerRegistry;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.request.HttpRequest2;
import com.pingan.carowner.lib.extra.http.RequestParams2;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.ui.activities.MyCarActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击“查询违章”查询结果页
 */
public class WeiZhangResultActivity extends BaseUserActivity implements
		View.OnClickListener {
	final String TAG = WeiZhangResultActivity.class.getCanonicalName();
	private TextView titleView;
	TextView rightImgView;
	private LinearLayout serviceLayout;
	private LinearLayout carLayout;
	private TextView carInfoView;
	private TextView descView;
	private TextView descView2;
	private TextView totalNumsView;
	private TextView totalFineView;
	private TextView totalScoreView;
	private TextView refreshButton;
	ListView listView;
	RelativeLayout errorLayout;
	private TextView errorInfoView;
	private ImageView errorImage;
	private TextView errorInfoView1;
	ClickGuard statusHelper = ClickGuard.getInstance();
	private ResultAdapter adapter;
	List<BreakRuleInfo> violations;
	ArrayList<BreakRuleInfo> boundViolations;

	/**
	 * Number of parsed violations whose delegateType is "1". The adapter treats list positions 0
	 * to boundCount - 1 as the online-delegable rows.
	 */
	private int boundCount = 0;
	/**
	 * When true the refresh button re-runs the query. showError sets it to false in the
	 * not-available case, and then the same button opens the car edit page instead.
	 */
	private boolean refreshEnabled = true;
	/**
	 * Cars the user may still bind. It stays 0 when the stored car list is null.
	 */
	private int remainingCount;
	private String jumpFrom;
	Car car = new Car();
	private View headerView;

	/**
	 * Returns "已关联保单" when the type is "1" and a certificate number is present, "已验证车辆" when the
	 * type is "1" without one, and an empty string for any other or null type.
	 */
	private String getCertifyStatus(String certifiType, String certificatNo) {
		String certifiStatus = "";
		if (certifiType != null && "1".equals(certifiType)) {
			if (certificatNo != null && !"".equals(certificatNo)) {
				certifiStatus = "已关联保单";
			} else {
				certifiStatus = "已验证车辆";
			}
		}
		return certifiStatus;
	}

	/**
	 * Row adapter over violations. A null list counts as empty.
	 */
	class ResultAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return violations != null ? violations.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return violations != null ? violations.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A new row is inflated and its views are looked up once, then kept in the tag. A
			// recycled row reuses the holder, so every visible property below must be set on each
			// call.
			if (convertView == null) {
				convertView = View.inflate(WeiZhangResultActivity.this,
						R.layout.item_weizhang_result, null);
				holder = new ViewHolder();
				convertView.setTag(holder);

				holder.agentText = (TextView) convertView
						.findViewById(R.id.weizhang_result_item_tv_agent);
				holder.agentCheckBox = (CheckBox) convertView
						.findViewById(R.id.weizhang_result_item_iv_agent);
				holder.keyAgentText = (TextView) convertView
						.findViewById(R.id.item_weizhang_result_tv_a_key_agent);
				holder.addressText = (TextView) convertView
						.findViewById(R.id.item_weizhang_result_tv_address);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.item_weizhang_result_tv_time);
				holder.descText = (TextView) convertView
						.findViewById(R.id.item_weizhang_result_tv_desc);
				holder.scoreText = (TextView) convertView
						.findViewById(R.id.item_weizhang_result_tv_koufen);
				holder.moneyText = (TextView) convertView
						.findViewById(R.id.item_weizhang_result_tv_money);
				holder.lateFeeText = (TextView) convertView
						.findViewById(R.id.item_weizhang_result_tv_zhinajin);
				holder.statusText = (TextView) convertView
						.findViewById(R.id.item_weizhang_result_tv_status);
				holder.statusDescText = (TextView) convertView
						.findViewById(R.id.item_weizhang_status_desc);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 填充数据
			BreakRuleInfo breakRuleInfo = (BreakRuleInfo) getItem(position);

			holder.addressText.setText(breakRuleInfo.location);
			holder.timeText.setText(breakRuleInfo.date);
			holder.descText.setText(breakRuleInfo.content);

			holder.scoreText.setText(breakRuleInfo.score + "分");
			holder.moneyText.setText(breakRuleInfo.fine + "元");
			holder.lateFeeText.setText(breakRuleInfo.overdueFine + "元");

			String status = breakRuleInfo.status;
			// Only status "1" leaves the checkbox enabled. Every other status, including unknown
			// ones, disables it and shows "已支付", "销单中" or nothing.
			if ("1".equals(status)) {
				holder.statusText.setText("未办理");
				holder.agentCheckBox.setEnabled(true);
			} else if ("2".equals(status)) {
				holder.statusText.setText("已支付");
				holder.agentCheckBox.setEnabled(false);
			} else if ("3".equals(status)) {
				holder.statusText.setText("销单中");
				holder.agentCheckBox.setEnabled(false);
			} else {
				holder.statusText.setText("");
				holder.agentCheckBox.setEnabled(false);
			}

			// 处理办理状态
			if ("0".equals(status)) {
				// 不显示办理状态
				holder.statusDescText.setVisibility(View.GONE);
				holder.statusText.setVisibility(View.GONE);
			} else {
				// 显示办理状态
				holder.statusDescText.setVisibility(View.VISIBLE);
				holder.statusText.setVisibility(View.VISIBLE);
			}

			// The listener is replaced before setChecked. Otherwise a recycled checkbox would
			// report the restored state to the listener of the item it showed before.
			holder.agentCheckBox
					.setOnCheckedChangeListener(new ViolationCheckListener(
							this, breakRuleInfo));
			holder.agentCheckBox.setChecked(breakRuleInfo.selected);

			holder.keyAgentText.setOnClickListener(new AgentClickListener(this));
			// The layout relies on the delegable rows coming first; parseResult keeps the server
			// order and only counts them. Worked example with boundCount 3: row 0 shows the
			// "可在线代办" label and a checkbox, row 1 shows only a checkbox, row 2 shows a checkbox
			// and the one-key button, row 3 shows "不可在线代办", and later rows show none of these.
			// With boundCount 1, row 0 gets the label, checkbox and button together, and row 1
			// gets "不可在线代办".
			if (boundCount == 0) {
				// 没有可在线代办的违章
				if (position == 0) {
					// 第一条违章左边显示不可在线代办
					holder.agentText.setText("不可在线代办");
					holder.keyAgentText.setVisibility(View.GONE);
					holder.agentText.setVisibility(View.VISIBLE);
					holder.agentCheckBox.setVisibility(View.GONE);
				} else {
					// 其他违章左边不显示“不可在线代办”
					holder.keyAgentText.setVisibility(View.GONE);
					holder.agentText.setVisibility(View.GONE);
					holder.agentCheckBox.setVisibility(View.GONE);
				}
			} else {
				// 前 boundCount 条为可在线代办的违章
				if (position == 0) {
					// 第一条违章
					if (boundCount == 1) {
						// 只有一条可代办违章，直接显示一键代办
						holder.keyAgentText.setVisibility(View.VISIBLE);
					} else {
						// 多条可代办违章，一键代办显示在最后一条上
						holder.keyAgentText.setVisibility(View.GONE);
					}
					holder.agentText.setText("可在线代办");
					holder.agentText.setVisibility(View.VISIBLE);
					holder.agentCheckBox.setVisibility(View.VISIBLE);
				} else {
					// Inside the delegable block the one-key button is shown only on its last row,
					// here boundCount - 1.
					if (position <= boundCount - 1) {
						if (position == boundCount - 1) {
							holder.keyAgentText.setVisibility(View.VISIBLE);
						} else {
							holder.keyAgentText.setVisibility(View.GONE);
						}
						holder.agentText.setVisibility(View.GONE);
						holder.agentCheckBox.setVisibility(View.VISIBLE);
					} else {
						// 其余违章不可在线代办
						if (position == boundCount) {
							holder.agentText.setText("不可在线代办");
							holder.keyAgentText.setVisibility(View.GONE);
							holder.agentText.setVisibility(View.VISIBLE);
							holder.agentCheckBox.setVisibility(View.GONE);
						} else {
							holder.agentText.setVisibility(View.GONE);
							holder.keyAgentText.setVisibility(View.GONE);
							holder.agentCheckBox.setVisibility(View.GONE);
						}
					}
				}
			}
			return convertView;
		}

	}

	/**
	 * Holds the row's looked-up views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView agentText;
		CheckBox agentCheckBox;
		TextView keyAgentText;
		TextView addressText;
		TextView timeText;
		TextView descText;
		TextView scoreText;
		TextView moneyText;
		TextView lateFeeText;
		TextView statusText;
		TextView statusDescText;
	}

	/**
	 * The header and footer are inflated separately and added here. initData sets the adapter
	 * afterwards, which keeps addHeaderView ahead of setAdapter as older ListView versions
	 * require. Header views are looked up on headerView, the others on the activity layout.
	 */
	private void initViews() {
		// 查找控件
		headerView = LayoutInflater.from(this).inflate(
				R.layout.layout_header_weizhang_result, null);
		View footView = LayoutInflater.from(this).inflate(
				R.layout.foot_weizhang_result, null);
		titleView = (TextView) findViewById(R.id.tv_title);
		rightImgView = (TextView) findViewById(R.id.title_right_img_tv);
		serviceLayout = (LinearLayout) headerView
				.findViewById(R.id.weizhang_result_ll_service);
		carLayout = (LinearLayout) headerView
				.findViewById(R.id.weizhang_result_ll_car);
		carInfoView = (TextView) headerView
				.findViewById(R.id.weizhang_result_tv_car_info);
		descView = (TextView) headerView
				.findViewById(R.id.weizhang_result_tv_desc);
		totalNumsView = (TextView) headerView
				.findViewById(R.id.weizhang_result_tv_totle_nums);
		totalFineView = (TextView) headerView
				.findViewById(R.id.weizhang_result_tv_totle_fine);
		totalScoreView = (TextView) headerView
				.findViewById(R.id.weizhang_result_tv_totle_jifen);
		listView = (ListView) findViewById(R.id.weizhang_result_lv_detail);
		descView2 = (TextView) findViewById(R.id.weizhang_result_tv_desc1);
		errorLayout = (RelativeLayout) findViewById(R.id.weizhang_result_lv_errorLayout);
		errorInfoView = (TextView) findViewById(R.id.weizhang_result_tv_txtErrorInfo);
		errorInfoView1 = (TextView)findViewById(R.id.weizhang_result_tv_txtErrorInfo1);
		refreshButton = (TextView) findViewById(R.id.weizhang_result_btn_txtRefresh);
		TextView footView2 = (TextView) footView
				.findViewById(R.id.foot_weizhang_result_text);
		// The footer note is HTML so that its bracketed part is drawn in orange.
		footView2
				.setText(Html
						.fromHtml("1、可在线代办违章包括：广东车在广东境内不扣分违章、及显示扣分但实际不扣分违章<span>"
								+ "<font color=\"#ff8208\">（有些城市虽然违章记录有扣分，但当地交警在清理违章时是不扣车主分的）。"
								+ "</font></span>"));
		// 将headerView加入到listView中去
		listView.addHeaderView(headerView);
		listView.addFooterView(footView);
		errorImage = (ImageView) findViewById(R.id.weizhang_result_iv_errorpic);
	}

	/**
	 * 显示页面
	 */
	final void showResult(String result) {
		// The list is shown and the error layout hidden before parsing, so a reply that fails to
		// parse leaves an empty list on screen rather than the error page.
		listView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		parseResult(result);
	}

	/**
	 * 更新共计信息
	 * 
	 * @param totalNums
	 *            共计违章次数
	 * @param totalPrice
	 *            共计罚款金额
	 * @param totalScore
	 *            共计扣分
	 */
	private void showTotals(String totalNums, String totalPrice,
			String totalScore) {

		// Each total is placed inside a font tag so that only the number is colored.
		totalNumsView.setText(Html.fromHtml("总违章：<span>"
				+ "<font color=\"#00aaee\">" + totalNums + "</font>" + "</span>"));
		totalFineView.setText(Html.fromHtml("总罚款：<span>"
				+ "<font color=\"#00aaee\">" + totalPrice + "</font>"
				+ "</span>"));
		totalScoreView.setText(Html.fromHtml("总扣分：<span>"
				+ "<font color=\"#00aaee\">" + totalScore + "</font>"
				+ "</span>"));
	}

	/**
	 * 显示错误信息
	 * 
	 * @param errorInfo
	 *            错误信息
	 * @param buttonInfo
	 *            按钮文本信息
	 * @param isRefreshButtonVisible
	 *            按钮是否显示
	 * @param isCarInfoError
	 *            是否是车牌问题
	 * @param isNotAvailable
	 *            是否是不可用
	 */
	final void showError(String errorInfo, String buttonInfo,
			boolean isRefreshButtonVisible, boolean isCarInfoError,
			boolean isNotAvailable) {
		// A visible refresh button always re-enables re-query. When it is hidden, a car-info error
		// swaps in the car image, a not-available error shows the button again with refreshEnabled
		// false, and any other error shows the crying image. The not-available case leaves the
		// image unchanged.
		if (isRefreshButtonVisible) {
			refreshButton.setVisibility(View.VISIBLE);
			refreshEnabled = true;
		} else {
			refreshButton.setVisibility(View.GONE);
			if (isCarInfoError) {
				errorImage.setImageResource(R.drawable.co_icon_car3x);
			} else if (isNotAvailable) {
				refreshEnabled = false;
				refreshButton.setVisibility(View.VISIBLE);
			}else {
				errorImage.setImageResource(R.drawable.cry);
			}
		}
		String errorInfo1 = "";
		// A message containing a newline is split across the two error lines. Example: "A\nB\nC"
		// shows "A" and "B", and "C" is dropped. A message without a newline leaves the second
		// line empty.
		if (!TextUtils.isEmpty(errorInfo) && errorInfo.contains("\n")) {
			String errorInfos[] = errorInfo.split("\n");
			if (errorInfos != null && errorInfos.length >= 2) {
				errorInfo = errorInfos[0];
				errorInfo1 = errorInfos[1];
			}

		}
		errorInfoView.setText(errorInfo);
		errorInfoView1.setText(errorInfo1);
		refreshButton.setText(buttonInfo);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views must exist before the listeners and data are set, and initData
		// must choose the car before showEmptyState sends the query built from it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weizhang_result);
		initViews();
		setOnClickListener();
		initData();
		showEmptyState();
	}

	private void initData() {
		violations = new ArrayList<BreakRuleInfo>();
		boundViolations = new ArrayList<BreakRuleInfo>();
		titleView.setText("违章详情");
		Intent intent = getIntent();
		jumpFrom = intent.getStringExtra("jump_from");
		List<Car> carList = Car.queryCarByAopsId(BitmapLoader.getAopsId());
		// With jump_from "1" the first stored car is used. If there are none, the empty Car from
		// the field initializer stays. Any other value takes the "car_info" Car (Serializable) from
		// the intent.
		if ("1".equals(jumpFrom)) {
			if (carList != null && carList.size() > 0) {
				car = carList.get(0);
			}
		} else {
			car = (Car) intent
					.getSerializableExtra("car_info");
		}

		// remainingCount is only set when the car list could be read, otherwise it keeps 0.
		// Example: one stored car gives 3 - 1 = 2.
		if (carList != null) {
			// 剩余可绑定车辆数
			remainingCount = 3 - carList.size();
		}

		String descString = null;
		String guideText = "";
		// No slots left asks the user to delete a car ("去删车"). Otherwise the user is asked to keep
		// binding ("去绑定").
		if (remainingCount == 0) {
			descString = "您还可以绑定" + remainingCount + "台车，如果要查询别的车辆，请删除现有绑定车辆，";
			guideText = "去删车";
		} else {
			descString = "您还可以绑定" + remainingCount + "台车，若需要查询其他车辆请继续绑定，";
			guideText = "去绑定";
		}
		// The same description and clickable guide text go into both the header text and the
		// error-page text. Only the guide part carries GuideLinkSpan.
		SpannableString descString1 = new SpannableString(descString);
		SpannableString guideString = new SpannableString(guideText);
		// 引导文字可点击
		guideString.setSpan(new GuideLinkSpan(this, guideText), 0,
				guideText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		descView.append(descString1);
		descView2.append(descString1);
		descView.append(guideString);
		descView2.append(guideString);
		// A highlight color of 0 hides the tap highlight, and LinkMovementMethod is needed for the
		// span to receive clicks at all.
		descView.setHighlightColor(0);
		descView2.setHighlightColor(0);
		descView.setMovementMethod(LinkMovementMethod.getInstance());
		descView2.setMovementMethod(LinkMovementMethod.getInstance());

		carInfoView.setText(car.getCarNo());
		adapter = new ResultAdapter();
		listView.setAdapter(adapter);

		rightImgView.setVisibility(View.VISIBLE);
		rightImgView.setBackgroundResource(R.drawable.menu_more_icon);
		// The title-bar menu icon is shown only here and is handled by MenuClickListener.
		rightImgView.setOnClickListener(new MenuClickListener(this));
	}

	/**
	 * 解析返回结果
	 * 
	 * @param content_recv
	 *            返回的json数据
	 */

	private void parseResult(String content_recv) {
		LogUtil.e("WeiZhangResultActivity", "违章信息：" + content_recv);
		// A refresh parses a complete new list, so the previous rows and count are dropped.
		violations.clear();
		boundCount = 0;
		adapter.notifyDataSetChanged();
		try {
			JSONObject object = new JSONObject(content_recv);
			// optInt gives 0 for a missing key. totalAmount is a double, so 200 is shown as
			// "200.0元".
			int totalCount = object.optInt("totalCount");
			double totalAmount = object.optDouble("totalAmount");
			int jifen = object.optInt("totalScore");
			showTotals(totalCount + "次", totalAmount + "元", jifen + "分");
			JSONArray details = object.optJSONArray("vList");
			if (details != null) {
				for (int j = 0; j < details.length(); j++) {
					BreakRuleInfo breakRuleInfo = new BreakRuleInfo();
					JSONObject detail = (JSONObject) details.opt(j);

					breakRuleInfo.location = detail.optString("place");
					breakRuleInfo.date = detail.optString("time");
					breakRuleInfo.content = detail.optString("content");

					breakRuleInfo.score = detail.optString("score");
					breakRuleInfo.fine = detail.optString("amount");
					breakRuleInfo.overdueFine = detail.optString("lateFee");
					breakRuleInfo.serviceCharge = detail.optString("fee");

					breakRuleInfo.status = detail.optString("status");
					breakRuleInfo.delegateType = detail.optString("delegateType");
					breakRuleInfo.delegateAccount = detail.optString("delegateAccount");
					breakRuleInfo.docId = detail.optString("docId");
					breakRuleInfo.docType = detail.optString("docType");
					breakRuleInfo.violateCode = detail.optString("violateCode");
					breakRuleInfo.serviceChargeDiscount = detail.optString("privilegeFee");

					// A row is preselected only when it is delegable and unhandled. delegateType
					// "0" always gives false, otherwise status "1" gives true and anything else
					// false.
					if ("0".equals(breakRuleInfo.delegateType)) {
						breakRuleInfo.selected = false;
					} else if ("1".equals(breakRuleInfo.status)) {
						breakRuleInfo.selected = true;
					} else {
						breakRuleInfo.selected = false;
					}

					violations.add(breakRuleInfo);

					// Only delegateType "1" counts toward boundCount. Other non-"0" values are
					// neither counted nor excluded from preselection.
					if ("1".equals(breakRuleInfo.delegateType)) {
						boundCount++;
					}
				}
				// The final notify runs only when vList is present. Without it the list stays
				// cleared from the earlier notify.
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e1) {
			// On a JSON error the list stays cleared, and the totals stay unchanged if the reply
			// itself was not an object.
			e1.printStackTrace();
		}

	}

	/**
	 * 绑定新车
	 */
	final void bindNewCar() {
		// The listener is both added to the registry and made the active one before MyCarActivity
		// opens.
		CarListListener receiver = new CarListListener(
				this);
		ListenerRegistry.getInstance(this).addListener(receiver);
		ListenerRegistry.setActiveListener(receiver);
		startActivity(new Intent(this, MyCarActivity.class));
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	/**
	 * 添加车辆
	 */
	final void showAddCarDialog() {
		// The callback is set before the add-car flow starts, with entry index 3 of ADD_CAR_FROM
		// as its source.
		AddCarManager.setCallback(new AddCarResultCallback(this));
		AddCarHelper2.getInstance().startAddCar(this, AppConfig.ADD_CAR_FROM[3]);
	}

	/**
	 * 隐藏列表和错误页面，并重新查询
	 */
	private void showEmptyState() {
		// Both panes are hidden while the query runs. Called from onCreate and from the refresh
		// button when refreshEnabled is true.
		listView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		queryPenalties();
	}

	private void setOnClickListener() {
		serviceLayout.setOnClickListener(this);
		carLayout.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	}

	/**
	 * 打开车辆信息页面
	 * 
	 */
	private void openCarInfo() {
		// The car-info page gets the plate, frame and engine numbers of the current car.
		Intent intent = new Intent(this, WeiZhangCarInfoActivity.class);
		intent.putExtra("carNo", car.getCarNo());
		intent.putExtra("frameNo", car.getFrameNo());
		intent.putExtra("engineNo", car.getEngineNo());
		startActivity(intent);
	}

	/**
	 * 查询车辆违章信息
	 */
	final void queryPenalties() {
		// The query is built from the current car's plate, frame and engine numbers plus the
		// user's phone and a fixed source value, then handed to RequestManager to send.
		HttpRequest2 request = new ViolationQueryRequest(
				this, this);

		RequestParams2 requestParams = new RequestParams2();
		requestParams.put("carNo", car.getCarNo());
		requestParams.put("frameNo", car.getFrameNo());
		requestParams.put("engineNo", car.getEngineNo());
		requestParams.put("phone", BitmapLoader.getPhone());
		requestParams.put("source", "2");
		request.init(AppConfig.QUERY_VIOLATION_URL, requestParams);

		RequestManager.getInstance().sendRequest(this, request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 违章详情页面，点击服务说明
		case R.id.weizhang_result_ll_service:
			// Every click action is skipped when ClickUtil reports a fast repeat click, so a
			// double tap starts only one page or query.
			if (!ClickUtil.isFastClick()) {
				StatisticsUtil.onEvent(this, "13010053", "点击服务说明", null);
				Intent intent = new Intent(WeiZhangResultActivity.this, COWebViewActivity.class);
				intent.putExtra("url", AppConfig.SERVICE_DESC_URL);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
			break;
		// 违章详情页面，点击车牌信息
		case R.id.weizhang_result_ll_car:
			if (!ClickUtil.isFastClick()) {
				StatisticsUtil.onEvent(this, "13010054", "点击车牌信息", null);
				openCarInfo();
			}
			break;
		case R.id.weizhang_result_btn_txtRefresh:
			if (!ClickUtil.isFastClick()) {
				// In the not-available state the button leads to the car edit page with the car's
				// details and certification text, and this screen finishes, so returning does not
				// show the old result.
				if (refreshEnabled) {
					// 重新查询
					showEmptyState();
				} else {
					StatisticsUtil.onEvent(WeiZhangResultActivity.this, "13010048", "修改车三项", null);
					Intent intent = new Intent(this,
							UpdateCarInfoActivity.class);
					intent.putExtra("carNo", car.getCarNo());
					intent.putExtra("frameNo", car.getFrameNo());
					intent.putExtra("engineNo", car.getEngineNo());
					intent.putExtra("carId", car.getCarId());
					intent.putExtra("carCertifiType", car.getCarCertifiType());
					intent.putExtra("verifiedInfo", getCertifyStatus(car.getCarCertifiType(), car.getCertificateNo()));
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
					finish();
				}
			}
			break;
		default:
			break;
		}
	}
}
