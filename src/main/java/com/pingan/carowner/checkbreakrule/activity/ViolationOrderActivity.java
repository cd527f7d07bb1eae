/*
 * Shows an order summary for a car's selected violations and pays for it. The caller passes a
 * comma-joined plate, frame number and engine number together with the violations. parseIntentData
 * totals the fines and service charges, and initViews renders them. The submit button posts the
 * order, with the violations serialized to JSON. launchWeChatPay and launchUnionPay start payment
 * from server JSON, and WeChat reports its result back through onResp.
 */
package com.pingan.carowner.checkbreakrule.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.checkbreakrule.data.model.BreakRuleInfo;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.extra.http.RequestParams2;
import com.pingan.carowner.lib.ui.MyToast;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.request.HttpRequest2;
import com.nortetix.pay.union.PAUnionCashier;
import com.nortetix.pay.union.PAUnionCashierTool;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 违章订单上传页面.
 */
public class ViolationOrderActivity extends BaseUserActivity implements
        View.OnClickListener, IWXAPIEventHandler {

    private String carNo;
    private String frameNo;
    private String engineNo;
    /**
     * The last six characters of the frame and engine numbers, used only for display.
     */
    private String frameNoSuffix;
    private String engineNoSuffix;
    Button submitButton;
    String source;
    /** 提交成功后的订单号，支付结束后按它查询订单 */
    String orderNo;
    /**
     * Shared ClickGuard used to drop repeated taps on the submit button.
     */
    private ClickGuard submitGuard = ClickGuard.getInstance();


    private ArrayList<BreakRuleInfo> violations = new ArrayList<BreakRuleInfo>();

    /**
     * Sums over all violations, filled by parseIntentData before initViews reads them.
     */
    private double fineAmount = 0.0;
    private double overdueFine = 0.0;
    private double serviceCharge = 0.0;
    private double serviceChargePrivilege = 0.0;
    /**
     * Service charge minus its discount, floored at zero. totalAmount is fines plus overdue fines
     * plus this value.
     */
    private double payableServiceCharge = 0.0;
    private double totalAmount = 0.0;

    private PAUnionCashier.PAUnionCashierCallback payCallback = new PayCallback(this);

    private String buildOrderListJson(
            ArrayList<BreakRuleInfo> amerceOrderList) {

        // A null or empty list yields an empty string rather than "[]".
        String result = "";
        if (amerceOrderList == null || amerceOrderList.isEmpty()) {
            return result;
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < amerceOrderList.size(); i++) {
            BreakRuleInfo violation = amerceOrderList.get(i);
            JSONObject subJson = new JSONObject();
            try {
                subJson.put("docId", violation.docId);
                subJson.put("docType", violation.docType);
                subJson.put("date", violation.date);
                subJson.put("violateCode", violation.violateCode);
                subJson.put("location", violation.location);
                jsonArray.put(subJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        result = jsonArray.toString();
        return result;
    }

    private void initViews() {
        ((TextView) this.findViewById(R.id.tv_title)).setText("违章订单");
        ((TextView) this.findViewById(R.id.car_num_value)).setText(carNo);
        ((TextView) this.findViewById(R.id.vehicle_frame_num_value))
                .setText(frameNoSuffix);
        ((TextView) this.findViewById(R.id.engine_num_value))
                .setText(engineNoSuffix);
        ((TextView) this.findViewById(R.id.violation_count_value))
                .setText(violations.size() + "笔");
        ((TextView) this.findViewById(R.id.fine_value)).setText("￥"
                + fineAmount);
        ((TextView) this.findViewById(R.id.overdue_fine_value)).setText("￥"
                + overdueFine);
        TextView serviceChargeValue = (TextView) this
                .findViewById(R.id.service_charge_value);
        TextView servicePrivilege = (TextView) this
                .findViewById(R.id.service_charge_privilege);
        // Payable zero also covers the case with no service charge at all, so "￥0.0" is shown
        // struck through with an empty discount line.
        if (payableServiceCharge == 0) {
            // 不需要支付服务费
            serviceChargeValue.getPaint().setFlags(
                    Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            servicePrivilege.setText("");
            serviceChargeValue.setText("￥" + serviceCharge);
        } else {
            // With no discount the original-value view is hidden but keeps its space, and the
            // discount view shows the full charge. With a discount, the original is struck through
            // beside the payable amount. For example, 20.0 with a discount of 5.0 shows "￥20.0"
            // struck and "￥15.0".
            if (serviceChargePrivilege == 0) {
                // 服务费无优惠
                serviceChargeValue.setVisibility(View.INVISIBLE);
                servicePrivilege.setText("￥" + serviceCharge);
            } else {
                // 服务费有优惠
                serviceChargeValue.getPaint().setFlags(
                        Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                servicePrivilege.setText("￥" + payableServiceCharge);
                serviceChargeValue.setText("￥" + serviceCharge);
            }
        }
        ((TextView) this.findViewById(R.id.amount_value))
                .setText("￥" + totalAmount);
        submitButton = (Button) this.findViewById(R.id.violation_upload_submit);
        submitButton.setOnClickListener(this);
        ((TextView) this.findViewById(R.id.back_tv))
                .setOnClickListener(new BackClickListener(this));
    }

    /**
     * carInfo must have the comma-joined plate,frame,engine form that parseIntentData splits. The
     * violation list travels as a serializable extra.
     */
    public static void start(Activity context, String carInfo,
                             ArrayList<BreakRuleInfo> infos) {
        Intent intent = new Intent();
        intent.setClass(context, ViolationOrderActivity.class);
        intent.putExtra("carInfos", carInfo);
        intent.putExtra("costInfos", infos);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * 解析传递的数据
     */
    private void parseIntentData() {
        String compositeCarInfo = getIntent().getStringExtra("carInfos");
        if (!TextUtils.isEmpty(compositeCarInfo)) {
            // Splits on commas into three positions. For example "A,B,C" gives carNo "A", frameNo
            // "B" and engineNo "C".
            String[] carBrief = compositeCarInfo.split(",");
            carNo = carBrief[0];
            frameNo = carBrief[1];
            engineNo = carBrief[2];
            frameNoSuffix = frameNo.substring(frameNo.length() - 6,
                    frameNo.length());
            engineNoSuffix = engineNo.substring(engineNo.length() - 6,
                    engineNo.length());
        }
        violations = (ArrayList<BreakRuleInfo>) this.getIntent()
                .getSerializableExtra("costInfos");
        // Empty amount strings are skipped rather than counted as zero. Each non-empty one is
        // parsed as a double and added.
        for (BreakRuleInfo rule : violations) {
            if (!TextUtils.isEmpty(rule.fine)) {
                fineAmount += Double.parseDouble(rule.fine);
            }
            if (!TextUtils.isEmpty(rule.overdueFine)) {
                overdueFine += Double.parseDouble(rule.overdueFine);
            }
            if (!TextUtils.isEmpty(rule.serviceCharge)) {
                serviceCharge += Double.parseDouble(rule.serviceCharge);
            }
            if (!TextUtils.isEmpty(rule.serviceChargeDiscount)) {
                serviceChargePrivilege += Double.parseDouble(rule.serviceChargeDiscount);
            }
        }
        // For example, a charge of 20 with a discount of 5 gives a payable 15, while a discount of
        // 25 gives 0 instead of a negative value. Fines of 200 with no overdue fine then total
        // 215.
        if (serviceCharge > serviceChargePrivilege) {
            payableServiceCharge = serviceCharge - serviceChargePrivilege;
        } else {
            payableServiceCharge = 0;
        }

        totalAmount = fineAmount + overdueFine + payableServiceCharge;
    }

    /**
     * 提交订单信息
     */
    final void submitOrder(String paymentWay) {
        // paymentWay picks the URL: "1" and "2" each select their configured order-submit address.
        HttpRequest2 request = new OrderSubmitRequest(this, this, paymentWay);
        RequestParams2 requestParams = new RequestParams2();
        // The double is turned into text by concatenation, so 215 is sent as "215.0".
        requestParams.put("totalAmount", totalAmount + "");
        requestParams.put("engineNo", engineNo);
        requestParams.put("phone", BitmapLoader.getUserPhone());
        requestParams.put("frameNo", frameNo);
        requestParams.put("carNo", carNo);
        String orderList = buildOrderListJson(violations);
        requestParams.put("amerceOrderList", orderList);

        if ("1".equals(paymentWay)) {
            request.prepare(AppConfig.orderSubmitUrlType1, requestParams);
        } else if ("2".equals(paymentWay)) {
            request.prepare(AppConfig.orderSubmitUrlType2, requestParams);
        }
        RequestManager.getInstance().submit(this, request);
    }

    /**
     * 微信支付
     */
    final void launchWeChatPay(String paramsJson) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(paramsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unparseable JSON ends silently, with no toast.
        if (jsonObject == null) {
            return;
        }
        String APP_ID = "";
        String partnerId = "";
        String prepayId = "";
        String packageValue = "";
        String nonceStr = "";
        String timeStamp = "";
        String sign = "";

        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",
                true);
        if (!api.isWXAppInstalled()) {
            MyToast.show(ViolationOrderActivity.this, "请安装微信后使用");
            return;
        }
        // Payment stops with a toast when the installed WeChat reports a supported API level below
        // this threshold.
        if (api.getWXAppSupportAPI() < 570425345) {
            Toast.makeText(this, "微信版本过低，不支持支付功能",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Fields are read in this order. If a key is missing, a toast is shown and no request is
        // sent.
        try {
            APP_ID = jsonObject.getString("appid");
            partnerId = jsonObject.getString("partnerid");
            prepayId = jsonObject.getString("prepayid");
            timeStamp = jsonObject.getString("timestamp");
            nonceStr = jsonObject.getString("noncestr");
            packageValue = jsonObject.getString("package");
            sign = jsonObject.getString("sign");
        } catch (Exception e) {
            MyToast.show(ViolationOrderActivity.this, "错误");
            return;
        }
        // The app is registered and the current intent passed through, with this activity as
        // handler, before the request is sent. The payment result arrives later in onResp.
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        api.sendReq(req);

    }

    /**
     * 收银台支付
     */
    final void launchUnionPay(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String businessCode = json.optString("paBusinessCode");
            JSONObject paProtocolInfoJson = json.optJSONObject("protocolInfo");
            List<PAUnionCashierTool> shadowTools = new ArrayList<PAUnionCashierTool>();
            Map<String, String> protoclInfo = new HashMap<String, String>();
            // All four protocol values are read with optString, so a missing key is passed as an
            // empty string.
            protoclInfo.put("orderId", paProtocolInfoJson.optString("orderId"));
            protoclInfo.put("payToken", paProtocolInfoJson.optString("payToken"));
            protoclInfo.put("accessToken", paProtocolInfoJson.optString("accessToken"));
            protoclInfo.put("protocolNo", paProtocolInfoJson.optString("protocolNo"));
            JSONArray array = json.optJSONArray("payToolList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject json2 = array.getJSONObject(i);
                shadowTools.add(new PAUnionCashierTool(json2
                        .optString("payToolId"), json2.optString("name"), json2
                        .optString("logoId"), json2.optString("payToolDesc"),
                        TextUtils.isEmpty(json2.optString("priority")) ? 0 : Integer
                                .parseInt(json2.optString("priority")), json2
                        .optString("discountDesc")));
            }
            ArrayList<String[]> bankList = new ArrayList<String[]>();
            JSONObject bankListJson = json.optJSONObject("bankList");

            JSONArray debitBankJson = bankListJson != null ? bankListJson.optJSONArray("debitBankList") : null;
            JSONArray creditBankJson = bankListJson != null ? bankListJson.optJSONArray("creditBankList") : null;

            // index 0 holds the debit banks, index 1 the credit banks
            bankList.add(new String[debitBankJson != null ? debitBankJson.length() : 0]);
            bankList.add(new String[creditBankJson != null ? creditBankJson.length() : 0]);
            if (debitBankJson != null) {
                for (int i = 0; i < debitBankJson.length(); i++) {
                    bankList.get(0)[i] = debitBankJson.getString(i);
                }
            }
            if (creditBankJson != null) {
                for (int j = 0; j < creditBankJson.length(); j++) {
                    bankList.get(1)[j] = creditBankJson.getString(j);
                }
            }
            HashMap<String, String> extInfo = new HashMap<String, String>();
            JSONObject extInfoJson = json.optJSONObject("extInfo");
            if (extInfoJson != null) {
                // Every extInfo value is copied as a string under its own key.
                Iterator<String> keys = extInfoJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    extInfo.put(key, extInfoJson.optString(key));
                }
            }
            String sign = json.optString("signature");
            // The outcome is delivered to payCallback. A JSONException anywhere above ends with a
            // generic error toast and no payment.
            PAUnionCashier.pay(this, businessCode, protoclInfo, shadowTools,
                    bankList, extInfo, sign, payCallback, null);

        } catch (JSONException e) {
            e.printStackTrace();
            MyToast.show(ViolationOrderActivity.this, "错误");
        }
    }

    /**
     * 查询订单信息
     */
    public void queryOrderDetail(String orderNo) {
        OrderDetailRequest request = new OrderDetailRequest(this, this, orderNo);
        RequestManager.getInstance().query(this, request);
    }

    @Override
    public void onBackPressed() {
        // When source is "1", MainActivity is started before this screen closes; otherwise it only
        // finishes.
        if ("1".equals(source)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.violation_upload_submit:
                // Taps that ClickGuard treats as too quick are ignored, so one press sends one
                // order. The button always submits with way "2".
                if (!submitGuard.isFastClick()) {
                    StatisticsUtil.onEvent(this, "13010052",
                            "点击支付", null);
                    submitOrder("2");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_order);
        parseIntentData();
        initViews();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp != null) {
            // These are the WeChat SDK result codes: 0 is success, -1 a general error and -2 a
            // user cancel. Other codes show nothing.
            switch (resp.errCode) {
                case 0:
                    MyToast.show(ViolationOrderActivity.this,
                            "支付成功");
                    break;
                case -1:
                    MyToast.show(ViolationOrderActivity.this,
                            "错误");
                    break;
                case -2:
                    MyToast.show(ViolationOrderActivity.this,
                            "用户取消支付");
                    break;
            }
        }

    }
}
