/*
 * Bridges JavaScript running in a WebView to native payment, sharing, statistics and navigation
 * actions of the hosting ReFreshPhonegapWebViewActivity. Page script calls the
 * @JavascriptInterface methods. Each one reads its arguments, often a JSON string, then either
 * configures and starts one of the activity's payment helpers (pafPay, alipay, wxPay) or starts
 * another activity. Results go back to the page by loading javascript: URLs. Share results use the
 * webView given to the constructor, while the WeChat fallbacks use activity.appView. Each payment
 * helper is driven by three methods: one that starts payment, an exception method that cancels a
 * showing dialog, and a method that forwards to the helper's startCalc.
 */
package com.pingan.carowner.entity;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.browser.deprecated.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.lib.common.pay.AlipayResultState;
import com.pingan.carowner.lib.common.pay.PayFinishActivity;
import com.pingan.carowner.lib.common.pay.WxPayResultState;
import com.pingan.carowner.lib.share.ShareListener2;
import com.pingan.carowner.lib.ui.MyToast;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.nortetix.pay.union.PAUnionCashierTool;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview JS 调用JAVA方法
 */
public final class ReFreshPhonegapWebViewJSToJava {

    /**
     * TAG
     */
    private static final String TAG = ReFreshPhonegapWebViewJSToJava.class.getName();

    /**
     * Host activity. The bridge methods read its payment helpers, request fields and intent from
     * here, so it must be set before script calls in.
     */
    public ReFreshPhonegapWebViewActivity activity;

    /**
     * Share result listener. Both outcomes report to the page through window.haoJs.getCommonArgs,
     * passing an object with result and a per-channel status code.
     */
    ShareListener2 callback = new ShareListener2() {

        // 分享事件前（暂无回调响应）
        @Override
        public void onPreShare(ShareListener2.ShareChannel type) {
        }

        // 分享失败
        @Override
        public void onShareFail(ShareListener2.ShareChannel type) {

            // Channels outside the three cases keep this empty string, so the page receives
            // status:''.
            String status = "";
            switch (type) {
                case WEIBO:
                    status = "11";
                    break;
                case WEIXIN_SHARE_INLINE:
                    status = "8";
                    break;
                case WEIXIN_SHARE_FRIEND:
                    status = "9";
                    break;
                default:
                    break;
            }
            // Built as a JavaScript object literal rather than strict JSON because it is pasted
            // into script source. For WEIBO it reads {result:'fail', status:'11'}.
            String result = "{result:'fail', status:'" + status + "'}";
            webView.loadUrl("javascript:window.haoJs.getCommonArgs(" + result + ")");
        }

        // 分享成功之后，执行js响应
        @Override
        public void onShareSuccess(ShareListener2.ShareChannel type) {

            String status = "";
            switch (type) {
                case WEIBO:
                    status = "11";
                    break;
                case WEIXIN_SHARE_INLINE:
                    status = "8";
                    break;
                case WEIXIN_SHARE_FRIEND:
                    status = "9";
                    break;
                default:
                    break;
            }
            // Same shape as the failure payload. For example, WEIXIN_SHARE_FRIEND gives
            // {result:'success', status:'9'}.
            String result = "{result:'success', status:'" + status + "'}";
            webView.loadUrl("javascript:window.haoJs.getCommonArgs(" + result + ")");
        }
    };

    /**
     * Target of the share callbacks' javascript: calls, assigned in the constructor.
     */
    WebView webView;

    /**
     * 构造函数
     *
     * @param activity
     * @param webView
     */
    public ReFreshPhonegapWebViewJSToJava(ReFreshPhonegapWebViewActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /***
     * 平安付支付
     *
     * @param json 支付参数（JSON）
     */
    @JavascriptInterface
    public void gotoPAPay(String json) {

        // If the JSON string is malformed, jsObj stays null and the method returns without
        // touching pafPay.
        JSONObject jsObj;
        try {
            jsObj = new JSONObject(json);
        } catch (JSONException e) {
            jsObj = null;
            e.printStackTrace();
        }
        // These defaults reach pafPay whenever parsing stops early. The catch below swallows the
        // error, and the setters and pay() still run with whatever was filled before the failure.
        String paBusinessCode = "";
        Map<String, String> protocolInfo = new HashMap();
        List<PAUnionCashierTool> payToolLists = new ArrayList();
        List banksList = null;
        Map mapValue = new HashMap();
        String signature = "";
        if (jsObj != null) {
            try {
                // getString throws when paBusinessCode is missing, which skips the rest of this
                // block.
                paBusinessCode = jsObj.getString("paBusinessCode");
                // optJSONObject returns null for a missing protocolInfo, so the next line throws
                // and the outer catch takes over.
                JSONObject pi = jsObj.optJSONObject("protocolInfo");
                protocolInfo.put("orderId", pi.optString("orderId"));
                protocolInfo.put("payToken", pi.optString("payToken"));
                protocolInfo.put("accessToken", pi.optString("accessToken"));
                protocolInfo.put("protocolNo", pi.optString("protocolNo"));
                JSONArray jArray = jsObj.optJSONArray("payToolList");
                // Each entry's priority must parse as an int. A missing key gives "" from
                // optString, parseInt throws, and the loop ends without reaching the bank list or
                // signature.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject payToolObj = jArray.getJSONObject(i);
                    PAUnionCashierTool payTool = new PAUnionCashierTool(payToolObj.optString("payToolId"), payToolObj
                            .optString("name"), payToolObj.optString("logoId"), payToolObj.optString("payToolDesc"), Integer
                            .parseInt(payToolObj.optString("priority")), payToolObj.optString("discountDesc"));

                    payToolLists.add(payTool);
                }

                banksList = getSelectedBanksList();
                JSONObject extInfo = jsObj.optJSONObject("extInfo");
                mapValue = new HashMap();
                try {
                    // The signature arrives URL-encoded and is decoded as UTF-8. For example,
                    // a%2Bb becomes a+b, while a literal + would become a space.
                    signature = URLDecoder.decode(jsObj.getString("signature"), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The setters run before pay(), so the payment starts with every value set here. This
            // happens even when parsing above failed partway.
            activity.pafPay.setActivity(activity);
            activity.pafPay.setWebView(activity.appView);
            activity.pafPay.setBusinessCode(paBusinessCode);
            activity.pafPay.setProtocolInfo(protocolInfo);
            activity.pafPay.setPayToolList(payToolLists);
            activity.pafPay.setBankList(banksList);
            activity.pafPay.setExtInfo(mapValue);
            activity.pafPay.setSignature(signature);
            activity.pafPay.pay();
        }
    }

    /**
     * 平安付支付出错
     *
     * @param errorMessage
     */
    @JavascriptInterface
    public void pafpayActionException(String errorMessage) {
        // The dialog is cancelled and marked cancelled only if it exists and is showing. The toast
        // with the page's message appears in every case.
        if (null != activity.pafPay.getDialog() && activity.pafPay.getDialog().isShowing()) {
            activity.pafPay.getDialog().cancel();
            activity.pafPay.setPayCancelled(true);
        }
        MyToast.show(activity, "支付出现异常：" + errorMessage);
    }

    /**
     * Forwards straight to pafPay.startCalc. Unlike the Alipay and WeChat variants, it resets no
     * result flag first.
     */
    @JavascriptInterface
    public void pafpayActionStartCalc() {
        activity.pafPay.startCalc();
    }

    /***
     * 支付完成，跳转到支付结果页
     *
     * @param isSuccess  查询类型
     * @param noticeNo
     * @param outTradeNo 订单号
     */
    @JavascriptInterface
    public void payAction(String isSuccess, String noticeNo, String outTradeNo) {

        // The page's isSuccess string is passed on unchanged as queryType, next to the activity's
        // comeFlag, policyNo and planCode.
        LogUtil.d(TAG, "网页过来的     " + isSuccess + "     " + noticeNo + "    " + outTradeNo);
        Intent intent = new Intent(activity, PayFinishActivity.class);
        intent.putExtra("come", activity.comeFlag);
        intent.putExtra("policyNo", activity.policyNo);
        intent.putExtra("planCode", activity.planCode);

        intent.putExtra("queryType", isSuccess);
        intent.putExtra("noticeNo", noticeNo);
        intent.putExtra("orderNo", outTradeNo);
        activity.startActivity(intent);
        // The page is finished right after the result screen starts, and the slide-left transition
        // is applied through getActivity().
        activity.finish();
        activity.getActivity().overridePendingTransition(
                R.anim.slide_left_in,
                R.anim.slide_left_out);
    }

    /***
     * 支付宝支付
     */
    @JavascriptInterface
    public void payActionByAlipay(String totalFee, String noticeNo, String outTradeNo, String notifyUrl) {
        // The argument order differs between the script call and alipay.pay: outTradeNo and
        // notifyUrl come before noticeNo and totalFee.
        activity.alipay.pay(activity, outTradeNo, notifyUrl, noticeNo, totalFee);
    }

    /**
     * 支付宝支付出错
     *
     * @param errorMessage
     */
    @JavascriptInterface
    public void payActionByAlipayException(String errorMessage) {
        if (null != activity.alipay.getDialog() && activity.alipay.getDialog().isShowing()) {
            activity.alipay.getDialog().cancel();
            activity.alipay.setPayCancelled(true);
        }
        MyToast.show(activity, "支付出现异常：" + errorMessage);
    }

    @JavascriptInterface
    public void payActionByAlipayStartCalc() {
        // resultHandled is a static flag, so clearing it here is seen by every reader of
        // AlipayResultState in the process.
        AlipayResultState.resultHandled = false;
        activity.alipay.startCalc();
    }

    /**
     * Returns a raw List of exactly two String arrays, from irl and then crl, each converted with
     * a presized toArray. gotoPAPay hands it unchanged to setBankList.
     */
    private List<String[]> getSelectedBanksList()//这个返回的是列表，但是具体值是空的
    {

        List irl = new ArrayList();
        List crl = new ArrayList();

        List bankList = new ArrayList();
        bankList.add(irl.toArray(new String[irl.size()]));
        bankList.add(crl.toArray(new String[crl.size()]));
        return bankList;
    }

    /***
     * 微信支付
     *
     * @param json 支付参数（JSON）
     */
    @JavascriptInterface
    public void payActionByWeixin(String json) {
        // If the JSON cannot be parsed, nothing happens, and no page callback runs either.
        JSONObject jsObj;
        try {
            jsObj = new JSONObject(json);
        } catch (JSONException e) {
            jsObj = null;
            e.printStackTrace();
        }
        String appId = "";
        String token = "";
        String partnerId = "";
        String prepayId = "";
        String appKey = "";
        String timeStamp = "";
        String _package = "";
        if (jsObj != null) {
            // The WeChat API object is recreated on every call and stored on the activity,
            // replacing any earlier instance.
            activity.api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
            // When WeChat is not installed, the user is told, the page's callBackNoWeiXin hook
            // runs, and a showing wxPay dialog is cancelled. setPayCancelled is not called on this
            // path.
            if (!activity.api.isWXAppInstalled()) {
                MyToast.show(activity, "请安装微信后使用");
                activity.appView.loadUrl("javascript:window.callBackNoWeiXin()");
                if (null != activity.wxPay.getDialog() && activity.wxPay.getDialog().isShowing()) {
                    activity.wxPay.getDialog().cancel();
                }
            } else if (activity.api.getWXAppSupportAPI() < 0x22000001) {
                Toast.makeText(activity, "微信版本过低，不支持支付功能", Toast.LENGTH_SHORT).show();
                activity.appView.loadUrl("javascript:window.callBackNoWeiXin()");
                if (null != activity.wxPay.getDialog() && activity.wxPay.getDialog().isShowing()) {
                    activity.wxPay.getDialog().cancel();
                }
            } else {
                // Every field is read with getString. The first missing key throws, and the empty
                // catch leaves that field and all later ones as empty strings. Payment still
                // proceeds.
                String noncestr = "";
                try {
                    appId = jsObj.getString("appId");
                    token = jsObj.getString("token");
                    partnerId = jsObj.getString("partnerId");
                    prepayId = jsObj.getString("prepayId");
                    appKey = jsObj.getString("appKey");
                    timeStamp = jsObj.getString("timestamp");
                    noncestr = jsObj.getString("noncestr");
                    _package = jsObj.getString("package");

                } catch (Exception e) {
                }
                // The app is registered, and the activity's launch intent is passed to
                // handleIntent with the activity as the handler, before wxPay is configured.
                activity.api.registerApp("YOUR_WX_APP_ID");
                activity.api.handleIntent(activity.getIntent(), activity);

                // The JSON key timestamp feeds setTimestamp and the key package feeds
                // setPackageValue. pay() runs only after all setters.
                activity.wxPay.setPartnerId(partnerId);
                activity.wxPay.setPrepayId(prepayId);
                activity.wxPay.setAppKey(appKey);
                activity.wxPay.setAppId(appId);
                activity.wxPay.setToken(token);
                activity.wxPay.setTimestamp(timeStamp);
                activity.wxPay.setNonceStr(noncestr);
                activity.wxPay.setPackageValue(_package);
                activity.wxPay.pay();
            }
        }
    }

    /**
     * 微信支付出错
     *
     * @param errorMessage
     */
    @JavascriptInterface
    public void payActionByWeixinException(String errorMessage) {
        if (null != activity.wxPay.getDialog() && activity.wxPay.getDialog().isShowing()) {
            activity.wxPay.getDialog().cancel();
            activity.wxPay.setPayCancelled(true);
        }
        MyToast.show(activity, "支付出现异常：" + errorMessage);
    }

    @JavascriptInterface
    public void payActionByWeixinStartCalc() {
        // Same reset as the Alipay variant, applied to the static WxPayResultState flag.
        WxPayResultState.resultHandled = false;
        activity.wxPay.startCalc();
    }

    /**
     * 记录talkingdata埋点
     *
     * @param category
     * @param eventId
     * @param label
     * @param time
     */
    @JavascriptInterface
    public void TalkingData(String category, String eventId, String label, String time){
        // category is ignored. Only eventId, label and a map holding the single key time reach
        // onEvent, and a null time becomes the string "null".
        Map<String,String> map = new HashMap<String, String>();
        map.put("time", "" + time);
        StatisticsUtil.onEvent(activity.getApplicationContext(), eventId, label, map);
    }
    
    @JavascriptInterface
    public void illegalAction(){
        // Opens the configured URL in a new web activity, passing an empty string as the last
        // argument.
        String url =  AppConfig.illegalActionUrl;
        BitmapLoader.startWebActivity(
                activity, url, "");
    }

}
