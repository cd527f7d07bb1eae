/*
 * Shows the fee breakdown for a violation order passed as JSON array text in the "orderinfo"
 * extra, and sends the network requests that act on it. onCreate finds the views, then initData
 * calls loadViolation, which fills the shared violation object, the three price fields and the
 * views. submitOrder turns the same orderInfo into a request body with buildViolateJson and sends
 * a ViolateCheckCallback. checkOrder and submitViolations send their own callbacks through
 * RequestManager, each after showProgress. showWarningDialog reads a response holding text and
 * orderNoList, stores the first orderNo and offers edit or detail buttons through listener
 * objects.
 */
package com.pingan.carowner.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.checkbreakrule.data.model.BreakRuleInfo;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.BreakRuleNavigator;
import com.pingan.carowner.lib.util.NumberParser;
import com.pingan.carowner.lib.util.UserSession;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询费用和订单提交
 */
public class MyPaOrderFormCostActivity extends BaseUserActivity {

	/**
	 * Always shows two decimals and at least one integer digit: 12.5 gives "12.50" and 0 gives
	 * "0.00".
	 */
	DecimalFormat df = new DecimalFormat("######0.00");
	private Button submitButton;
	// UI components
	private TextView titleView;
	private TextView carNoView;
	private TextView orderIdView;
	private TextView timeView;
	private TextView addressView;
	private TextView contentView;
	private TextView priceView;
	private TextView lateFeeView;
	private TextView serviceFeeView;
	/**
	 * The "orderid" extra, passed on to ViolateCheckCallback.
	 */
	private String orderid;

	/**
	 * JSON array text from the "orderinfo" extra; loadViolation, buildViolateJson and
	 * submitViolations each parse it again.
	 */
	private String orderInfo = null;

	private String[] violateTexts = null;

	public String userId;
	public static String defaultState = "0";

	/**
	 * Created in initData before loadViolation writes into it; buildViolateJson reads its
	 * regionPrefix.
	 */
	BreakRuleInfo violation;
	/**
	 * Each price stays 0.0 unless loadViolation finds a non-null matching field.
	 */
	private Double ticketPrice = 0.0;
	private Double lateFeePrice = 0.0;
	private Double servicePrice = 0.0;
	private String requestBody;
	/**
	 * Set by showWarningDialog from the first orderNoList entry.
	 */
	String orderNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorderform_cost);
	
		userId = UserSession.getInstance(getApplicationContext()).getUserId();

		// The views must exist before initData, because loadViolation writes into them.
		initViews();
		initData();
	}

	
	/**
	 * 把输入信息转成Json对象， 里面violateInfoList的Json对象
	 * 
	 * @return 违章信息的Json数组字符串
	 */
	private String buildViolateJson(String breakSeriaNosJson, String[] parkTypes) {
		JSONArray jsonArray = new JSONArray();

		try {
			// Each input entry becomes an object keyed proofNum, carNum, proofAmount, lateFee,
			// serviceChare and so on, with the prices passed through formatPrice.
			JSONArray isPayArray = new JSONArray(breakSeriaNosJson);

			if (isPayArray != null) {
				for (int i = 0; i < isPayArray.length(); i++) {
					JSONObject jItem = isPayArray.getJSONObject(i);
					JSONObject item = new JSONObject();

					item.put("proofNum", jItem.getString("violateId"));
					item.put("carNum", jItem.getString("carNo"));
					item.put("proofAmount", BitmapLoader.formatPrice(jItem.getString("ticketPrice")));
					item.put("lateFee", BitmapLoader.formatPrice(jItem.getString("penaltyPrice")));
					item.put("serviceChare", BitmapLoader.formatPrice(jItem.getString("servicePrice")));
					item.put("violateContent", jItem.getString("violateContent"));
					// violateDate is read as epoch milliseconds and formatted as "yyyy-MM-dd
					// HH:mm:ss" in the device's default time zone.
					item.put("violateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(jItem.getLong("violateDate"))));
					item.put("violatePoints", jItem.getString("violatePoints"));
					item.put("violateRegion", violation.regionPrefix+jItem.getString("violateRegion"));

					// Every outgoing entry is sent with violateType "0", whatever the input held.
					item.put("violateType", "0");

					jsonArray.put(item);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If a JSONException occurs partway through, the entries added before it are still
		// returned; if the first parse fails, the result is "[]".
		return jsonArray.toString();
	}
	
	 /**
	   * 加载显示违章信息
	   * 
	   * @param data
	   */
	  private void loadViolation(String data) {
		  try {
				// If the extra is missing, the wrapped text reads {"violateInfoList":null},
				// getJSONArray throws, and all three fee views show "0.00".
				data = "{\"violateInfoList\":" + data
						+ "}";
				JSONObject jData = new JSONObject(data);
				JSONArray jArray = jData.getJSONArray("violateInfoList");
				
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jItem = jArray.getJSONObject(i);
					
					// Every entry writes into the same violation object, so with several entries
					// the last one is what is shown.
					violation.proofNum = jItem.getString("violateId");
					violation.orderId = jItem.getString("orderId");
					violation.violateRegion = jItem.getString("violateRegion");
					violation.violateContent = jItem.getString("violateContent");
					violation.carNo = jItem.getString("carNo");
					violation.violatePoints = jItem.getString("violatePoints");
					violation.ticketPrice = BitmapLoader.formatPrice(jItem.getString("ticketPrice"));
					violation.penaltyPrice = BitmapLoader.formatPrice(jItem.getString("penaltyPrice"));
					violation.servicePrice = BitmapLoader.formatPrice(jItem.getString("servicePrice"));
					violation.serialNo = jItem.getString("breakSerialNo");
					long timePoint = jItem.getLong("violateDate");
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date d00 = new Date(timePoint);
					// The summary is the formatted time followed by "的违章"; violateDate holds the
					// same formatted text.
					violation.summary = dateFormat.format(d00)+"的违章";
					violation.violateDate=dateFormat.format(d00);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		  
		  // A null field keeps the previous 0.0 default instead of being parsed.
		  if(violation.ticketPrice!=null){
			  ticketPrice=NumberParser.parseDouble(violation.ticketPrice);

		  }
			if(violation.penaltyPrice!=null){
				lateFeePrice=NumberParser.parseDouble(violation.penaltyPrice);
			}
			if(violation.servicePrice!=null){
				servicePrice=NumberParser.parseDouble(violation.servicePrice);
			}

	
			titleView.setText("订单详情");
			carNoView.setText(violation.carNo);
			timeView.setText(BreakRuleNavigator.formatDate(violation.violateDate));
			addressView.setText(violation.violateRegion);
			this.contentView.setText(violation.violateContent);
			orderIdView.setText(violation.orderId);
			priceView.setText(String.valueOf(df.format(ticketPrice)));
			lateFeeView.setText(String.valueOf(df.format(lateFeePrice)));
			serviceFeeView.setText(String.valueOf(df.format(servicePrice)));

	  }
	 

	void showWarningDialog(JSONObject json) {
		// The progress indicator is dismissed first, so it closes even if parsing below fails.
		dismissProgress();
		try {
			final String text = json.getString("text");
			// orderNoList is read as a string and parsed again as an array; an empty array makes
			// getJSONObject(0) throw, so no dialog is shown.
			JSONArray jsonArray = new JSONArray(json.getString("orderNoList"));
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			orderNo = jsonObject.getString("orderNo");
			// The text is split on ";" and the parts are handed to the "查看详情" listener.
			final String[] orderNos = text.split(";");
			MessageDialogUtil.showAlertDialog(this, "温馨提示", text, "返回编辑", "查看详情");

			MessageDialogUtil.setLeftListener(new WarningLeftListener(this));

			MessageDialogUtil.setRightListener(new WarningRightListener(this,orderNos));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 初始化数据
	private void initData() {
		violation = new BreakRuleInfo();
		
		orderid = getIntent().getStringExtra("orderid");
		orderInfo = getIntent().getStringExtra("orderinfo");

		loadViolation(orderInfo);
	}

	// 初始化UI
	private void initViews() {

		titleView = (TextView) findViewById(R.id.tv_title);
		timeView = (TextView) findViewById(R.id.orderform_cost_order_time_textview);
		addressView = (TextView) findViewById(R.id.orderform_cost_order_address_textview);
		contentView = (TextView) findViewById(R.id.orderform_cost_order_content_textview);
		carNoView = (TextView) findViewById(R.id.orderform_cost_order_carno_textview);
		priceView = (TextView) findViewById(R.id.orderform_cost_order_price_textview);
		lateFeeView = (TextView) findViewById(R.id.orderform_cost_order_zhinajin_textview);
		serviceFeeView = (TextView) findViewById(R.id.orderform_cost_order_service_textview);
		orderIdView = (TextView) findViewById(R.id.orderform_cost_order_orderid_textview);

		submitButton = (Button) findViewById(R.id.orderform_cost_button);
		
		submitButton.setOnClickListener(new CostSubmitListener(this));
		
		TextView addwrong= (TextView)findViewById(R.id.order_add_wrong);
		addwrong.setOnClickListener(new AddWrongListener(this));
		
	}


	final void submitOrder() {
		// orderInfo is passed unchanged: the JSON array text that loadViolation also reads.
		requestBody = buildViolateJson(orderInfo, violateTexts);
		showProgress();
		// The ViolateCheckCallback carries the order id from the intent and the body built just
		// above.
		ViolateCheckCallback callback = new ViolateCheckCallback(this, orderid, requestBody);
		RequestManager.getInstance().sendRequest(this, callback);
	}

	final void checkOrder() {
		showProgress();
		// Sends an OrderCheckCallback with no order data and shows progress while it runs.
		OrderCheckCallback callback = new OrderCheckCallback(this);
		RequestManager.getInstance().sendRequest(this, callback);
	}

	/**
	 * 提交违章订单
	 */
	public void submitViolations() {
		showProgress();
		// Each entry is reduced to {"violateId": breakSerialNo}; for example, serials A and B give
		// [{"violateId":"A"},{"violateId":"B"}].
		JSONArray postData = new JSONArray();
		String orderId = null;
		try {
			JSONArray orderInfos = new JSONArray(orderInfo);
			for (int i = 0; i < orderInfos.length(); i++) {
				JSONObject jItem = orderInfos.getJSONObject(i);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("violateId", jItem.get("breakSerialNo"));
				postData.put(i, jsonObject);
				// orderId is overwritten on every pass, so the last entry's orderId is the one
				// sent.
				orderId=jItem.getString("orderId");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The request is sent even after a JSONException; orderId may then be null and postData
		// may hold only the entries added before the failure.
		ViolateSubmitCallback request = new ViolateSubmitCallback(this, orderId,
				postData.toString());
		RequestManager.getInstance().sendRequest(this, request);
	}

}
