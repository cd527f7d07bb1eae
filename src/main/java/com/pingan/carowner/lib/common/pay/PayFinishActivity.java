/*
 * Shows the outcome of a payment. onCreate shows a progress indicator, reads the query type,
 * notice number and order number from the launching intent, starts a PayStatusTask through
 * RequestManager and runs InitTask on a new thread. Results come back through the public methods:
 * showPaySuccess and showPayFailed hide the waiting text and fill the result area, and showAd
 * fills the ad strip. A what-1 message on the weak-reference handler triggers a QueryOrderTask,
 * and onDestroy stops this by clearing keepPolling and removing queued messages. The confirm
 * button, the ad image and the back key lead to handleBack or to the ad's target.
 */
package com.pingan.carowner.lib.common.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.activity.MyPaOrderFormActivity;
import com.pingan.carowner.browser.deprecated.COWebViewActivity;
import com.pingan.carowner.entity.PayResultAdBean;
import com.pingan.carowner.fragments.MainFragementClickTools;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.extra.http.PayPageConfig;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.ImageDecoder;
import com.pingan.carowner.lib.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class PayFinishActivity extends BaseUserActivity implements View.OnClickListener {

    private TextView titleView;
    private Context context;
    private LinearLayout resultLayout, bottomImgLayout, paySuccessLayout;
    private TextView payedInfoView, orderNoView, payMoneyView, sureButton, payWaitView;
    private ImageView adImage;
    /**
     * queryType is normalized in onCreate, with "01" marking web pay; backActivity, backMode and
     * webUrl steer handleBack and onKeyDown and stay null until they are assigned.
     */
    String backActivity, queryType, noticeNo, orderNo, backMode, webUrl;

    int pollCount = 0;
    int backCount = 0;
    boolean payFinished = false;

    /**
     * When non-null, only its first element is used, so it must not be empty.
     */
    List<PayResultAdBean> adList = null;

    PayPageConfig payPageConfig;


    /**
     * Kept so that onDestroy can recycle the ad image.
     */
    private Bitmap adBitmap = null;
    boolean keepPolling = true;

    private String come, policyNo, planCode;

    /**
     * Holds the activity weakly, so a queued message does not keep a destroyed screen alive.
     */
    ActivityHandler handler = new ActivityHandler(this);

    /**
     * Only what 1 is handled, by querying the order status; other codes are ignored.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                queryOrderStatus();
                break;
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("支付订单");

        bottomImgLayout = (LinearLayout) findViewById(R.id.lay_bottom_img);
        payWaitView = (TextView) findViewById(R.id.tv_pay_wait);
        resultLayout = (LinearLayout) findViewById(R.id.tv_pay_result);
        paySuccessLayout = (LinearLayout) findViewById(R.id.lay_pay_success);
        payedInfoView = (TextView) findViewById(R.id.tv_payed_info);
        orderNoView = (TextView) findViewById(R.id.tv_order_no);
        payMoneyView = (TextView) findViewById(R.id.tv_pay_money);
        sureButton = (TextView) findViewById(R.id.tv_sure);

        adImage = (ImageView) findViewById(R.id.img_ad);

        sureButton.setOnClickListener(this);
        adImage.setOnClickListener(this);
    }

    private void queryPayResult(String queryType) {

        // The task receives noticeNo, so onCreate must read it before calling this.
        PayStatusTask task = new PayStatusTask(this, this, queryType, noticeNo);
        RequestManager.getInstance().execute(context, task);
    }

    private void onSureClick() {
        // For "02" with an ad list, confirm acts like tapping the ad; in every other case it
        // returns through handleBack.
        if (queryType != null && queryType.equals("02")) {
            if (adList != null) {

                MainFragementClickTools.InNative(PayFinishActivity.this, adList.get(0).getForwardAddress(), adList.get(0).getForwardParam(),
                        adList.get(0).getIsLogin());
                finish();
            } else {
                handleBack(queryType, backActivity);
            }
        } else {
            handleBack(queryType, backActivity);
        }
    }

    public void queryOrderStatus() {
        QueryOrderTask task = new QueryOrderTask(this, this, queryType, noticeNo, orderNo);
        RequestManager.getInstance().execute(this, task);
    }

    public void setPayIcon(Drawable drawable) {
        // setCompoundDrawables draws with the drawable's bounds as they are, so they are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        payedInfoView.setCompoundDrawables(drawable, null, null, null); // 设置左图标
    }

    public void showPayFailed(String failedInfo) {
        dismissProgress();
        payWaitView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        setPayIcon(getResources().getDrawable(R.drawable.payfor_fail));
        payedInfoView.setText(failedInfo);
    }

    public void handleBack(String queryType, String backActivity) {
        LogUtil.d("sun", "queryType----" + queryType + "  backActivity  " + backActivity);
        // For "01", a non-empty webUrl reopens the web page with CLEAR_TOP, and otherwise the
        // order list opens. For "02", a backActivity containing "成功" passes flag 1 and anything
        // else passes 0. Any other queryType, including null, does nothing and leaves this screen
        // open.
        if ("01".equals(queryType)) {
            if (webUrl != null && !"".equals(webUrl)) {
                Intent intent = new Intent(this, COWebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url", webUrl);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                finish();
            } else {
                goMyOrders("0");
            }
        } else if ("02".equals(queryType)) {
            if (backActivity != null && backActivity.contains("成功")) {
                goMyOrders("1");
            } else {
                goMyOrders("0");
            }
        }
    }

    public void showPaySuccess(String paySuccessInfo, String orderNo, String payMoney, boolean isShowAd, List<PayResultAdBean> adList) {
        dismissProgress();
        payWaitView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        // Unlike showPayFailed, this also shows the block with the order number and amount.
        paySuccessLayout.setVisibility(View.VISIBLE);

        setPayIcon(getResources().getDrawable(R.drawable.check_green_bg));
        payedInfoView.setText(" " + paySuccessInfo);
        orderNoView.setText("订单号:" + orderNo);
        payMoneyView.setText("支付金额:" + payMoney);
    }

    public void showAd(boolean isShowAd, List<PayResultAdBean> adList, String uri) {

        // isShowAd only sets the starting state; the strip is hidden again when adList is null or
        // when the first ad's image URL is null or empty.
        if (isShowAd) {
            bottomImgLayout.setVisibility(View.VISIBLE);
        } else {
            bottomImgLayout.setVisibility(View.GONE);
        }

        if (adList != null) {
            // 如果是跳转支付，不改变按钮文字，还保留“确认”
            if (!"01".equals(queryType) && adList.get(0).getRemark() != null && !"".equals(adList.get(0).getRemark())) {
                // For example, with queryType "02" and a non-empty remark, the button shows the
                // remark in place of its default text.
                sureButton.setText(adList.get(0).getRemark());
            }

            String adUrl = adList.get(0).getImage();
            if (adUrl != null && !"".equals(adUrl)) {
                adBitmap = ImageDecoder.getBitmap(adUrl);
                adImage.setImageBitmap(adBitmap);
            } else {
                bottomImgLayout.setVisibility(View.GONE);
            }
        } else {
            bottomImgLayout.setVisibility(View.GONE);
        }
    }

    public void onAdClick() {
        // Does nothing when there is no ad list; otherwise it opens the first ad's target and
        // closes this screen.
        if (adList != null) {
            MainFragementClickTools.InNative(PayFinishActivity.this, adList.get(0).getForwardAddress(), adList.get(0).getForwardParam(),
                    adList.get(0).getIsLogin());
            finish();
        }
    }

    /**
     * Opens the order list and closes this screen.
     */
    public void goMyOrders(String quitFlag) {
        MyPaOrderFormActivity.start(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                onSureClick();
                break;
            case R.id.img_ad:
                onAdClick();
                break;
            default:
                break;
        }
    }

    static class ActivityHandler extends Handler {
        WeakReference<PayFinishActivity> ref;

        ActivityHandler(PayFinishActivity activity) {
            ref = new WeakReference<PayFinishActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the activity has been collected, in which case the message is dropped.
            PayFinishActivity act = ref.get();
            if (act != null) {
                act.dispatchMessage(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payfor_activity_main);
        context = this;


        showProgress();
        initViews();

        // Missing extras become empty strings, so these three fields are never null.
        come = getIntent().getStringExtra("come") == null ? "" : getIntent().getStringExtra("come");
        policyNo = getIntent().getStringExtra("policyNo") == null ? "" : getIntent().getStringExtra("policyNo");
        planCode = getIntent().getStringExtra("planCode") == null ? "" : getIntent().getStringExtra("planCode");


        queryType = getIntent().getStringExtra("queryType");
        // Values without a 0 get a leading zero: "1" becomes "01" and "2" becomes "02". Any value
        // that already contains a 0, such as "01" or "10", is kept as it is.
        if (queryType != null && !queryType.contains("0")) {
            queryType = "0" + queryType;
        }
        // AppConfig.isWebPay is a shared flag, set on every create so that it reflects this
        // payment.
        if (queryType != null && queryType.equals("01")) {
            AppConfig.isWebPay = true;
            sureButton.setText("确认");
        } else {
            AppConfig.isWebPay = false;
        }
        noticeNo = getIntent().getStringExtra("noticeNo");
        orderNo = getIntent().getStringExtra("orderNo");
        // Must follow reading noticeNo and normalizing queryType, because the task receives both.
        queryPayResult(queryType);
        new Thread(new InitTask(this)).start();
    }

    @Override
    protected void onDestroy() {
        // Stops further order queries: keepPolling is cleared and any queued what-1 message is
        // removed before the screen goes away.
        keepPolling = false;
        handler.removeMessages(1);
        if (adBitmap != null) {
            // The bitmap is freed with the screen, and the field is nulled so it is not touched
            // again.
            adBitmap.recycle();
            adBitmap = null;
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                LogUtil.d("sun", "backCount====>" + backCount);
                // The back key is always consumed. It navigates only when backCount is exactly 4
                // or backMode is "Y"; otherwise a back press does nothing.
                if (backCount == 4 || "Y".equals(backMode)) {
                    handleBack(queryType, backActivity);
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
    }
}
