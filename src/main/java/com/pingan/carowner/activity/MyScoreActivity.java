/*
 * Shows the user's two point balances. Cached counts are read from preferences first, and a server
 * request then refreshes them, saves them back and reports how long loading took. init must fill
 * the views and initAction must register this class's listeners before the request is sent in
 * onCreate. The shopping entry asks the server for link parameters and opens a web view with the
 * returned code. When started with from "guaguale", back leads to the main screen.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pingan.carowner.PhonegapWebViewActivity;
import com.pingan.carowner.R;
import com.pingan.carowner.checkbreakrule.BreakRuleLogger;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.http.action.MyAccountAction;
import com.pingan.carowner.http.action.listener.NetErrorListener;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.StringTools;
import com.pingan.carowner.util.Tools;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我的积分页面
 *
 */
public class MyScoreActivity extends BaseUserActivity implements
        View.OnClickListener, MyAccountAction.GetPointsCountListener,
        MyAccountAction.ShopLinkParamsListener, NetErrorListener {

    private View back;
    private MyAccountAction accountAction;
    private TextView tv_title;
    private TextView tv_bx_score, tv_ty_score;
    private TextView tv_bx_jifen_rmb, tv_ty_jifen_rmb;
    private View rel_tongyong, rel_baoxian, score_rule, score_shopping;
    private Context context;
    /**
     * Set in onCreate and used to report the time from screen creation to the points response.
     */
    private long start_time;
    private long end_time;
    /**
     * Read from the "from" extra; only "guaguale" changes back navigation.
     */
    private String from = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_score_main);
        start_time = System.currentTimeMillis();
        context = this;
        from = this.getIntent().getStringExtra("from");
        init();
        initAction();
        // The progress shown here is dismissed in onGetPointsCountListener, even when the response
        // cannot be parsed.
        showProgress(getString(R.string.data_loading));
        accountAction.doGetPointsCountListener();
    }

    /**
     * Registers this activity for the points and shop-link responses and for error-code, HTTP and
     * unknown-error callbacks. Both requests report through these, so this must run first.
     */
    private void initAction() {
        accountAction = new MyAccountAction(MyScoreActivity.this);
        accountAction.setGetPointsCountListener(this);
        accountAction.setErrorCodeListener(this);
        accountAction.setHttpErrorListener(this);
        accountAction.setUnknowErrorListener(this);
        // 花积分相关链接参数信息
        accountAction.setshopLinkParamsListener(this);
    }

    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的积分");
        back = findViewById(R.id.back);
        rel_baoxian = findViewById(R.id.rel_baoxian);
        rel_tongyong = findViewById(R.id.rel_tongyong);
        score_rule = findViewById(R.id.score_rule);
        score_shopping = findViewById(R.id.score_shopping);
        tv_bx_score = (TextView) findViewById(R.id.tv_bx_jifen);
        tv_ty_score = (TextView) findViewById(R.id.tv_ty_jifen);
        tv_bx_jifen_rmb = (TextView) findViewById(R.id.tv_bx_jifen_rmb);
        tv_ty_jifen_rmb = (TextView) findViewById(R.id.tv_ty_jifen_rmb);

        // Both cache keys carry the user id, so balances of different accounts do not mix; "0" is
        // shown when nothing is cached yet.
        String aopsId = StringTools.getPreferanceUid(this);
        String ty_score = Preferences.getInstance(this).getSettings()
                .getString("ty_score_" + aopsId, "0");
        String bx_score = Preferences.getInstance(this).getSettings()
                .getString("bx_score_" + aopsId, "0");

        tv_bx_score.setText(ty_score);
        tv_ty_score.setText(bx_score);

        // The value in yuan comes from Tools.convertJifenToRMB and is shown in parentheses.
        if (ty_score != null) {
            tv_bx_jifen_rmb.setText("(价值￥" + Tools.convertJifenToRMB(ty_score) + ")");
        }
        if (bx_score != null) {
            tv_ty_jifen_rmb.setText("(价值￥" + Tools.convertJifenToRMB(bx_score) + ")");
        }

        rel_baoxian.setOnClickListener(this);
        rel_tongyong.setOnClickListener(this);
        score_rule.setOnClickListener(this);
        score_shopping.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_baoxian:
                TalkingdataCommon.addTalkData(MyScoreActivity.this,
                        "eMyInsurePointClick", "我的保险积分点击", null);
                Intent bx_detail = new Intent(MyScoreActivity.this,
                        ScoreDetailActivity.class);
                bx_detail.putExtra("score", "bx");
                startActivity(bx_detail);
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_left_out);
                break;
            case R.id.rel_tongyong:
                TalkingdataCommon.addTalkData(MyScoreActivity.this,
                        "eMyCommonPointClick", "我的通用积分点击", null);
                Intent ty_detail = new Intent(MyScoreActivity.this,
                        ScoreTYDetailActivity.class);
                ty_detail.putExtra("score", "ty");
                startActivity(ty_detail);
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_left_out);
                break;
            case R.id.score_rule:
                TalkingdataCommon.addTalkData(context, "积分规则", "积分规则", null);
                Intent pIntent = new Intent(MyScoreActivity.this,
                        ScoreRuleActivity.class);
                startActivity(pIntent);
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_left_out);
                break;
            // The progress shown here is dismissed in OnshopLinkParamsListener.
            case R.id.score_shopping:
                showProgress();
                accountAction.doshopLinkParams();
                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        BreakRuleLogger.log("from-->" + from);
        // Instead of finishing, it sets Constants.backMainPage to 2 and starts MainActivity; super
        // is not called on this path.
        if (from != null && from.equals("guaguale")) {
            Constants.backMainPage = 2;
            Intent intent = new Intent(MyScoreActivity.this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in,
                    R.anim.slide_left_out);

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onGetPointsCountListener(String result) {
        Log.v("aaa", result);
        try {
            JSONObject jo = new JSONObject(result);
            // optString gives "" for a missing key, so an absent count is saved and shown as an
            // empty string.
            String bx_score = jo.optString("insurancePointsCount");
            String ty_score = jo.optString("generalPointsCount");
            Log.v("aaa", bx_score + "    " + ty_score + "xxxx");

            String aopsId = StringTools.getPreferanceUid(this);
            // The counts are cached under the same user-id keys that init reads, so the next visit
            // shows them at once.
            Preferences.getInstance(this).getSettings().edit()
                    .putString("bx_score_" + aopsId, bx_score).commit();
            Preferences.getInstance(this).getSettings().edit()
                    .putString("ty_score_" + aopsId, ty_score).commit();

            tv_bx_score.setText(ty_score);
            tv_ty_score.setText(bx_score);

            if (ty_score != null) {
                tv_bx_jifen_rmb.setText("(价值￥" + Tools.convertJifenToRMB(ty_score) + ")");
            }
            if (bx_score != null) {
                tv_ty_jifen_rmb.setText("(价值￥" + Tools.convertJifenToRMB(bx_score) + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        dismissProgress();
        end_time = System.currentTimeMillis();
        HashMap<String, Object> timeMap = new HashMap<String, Object>();
        // Elapsed milliseconds since onCreate, sent as a string under "time".
        timeMap.put("time", "" + (end_time - start_time));
        TalkingdataCommon.addTalkData(context, "centLoading", "积分模块加载时间", timeMap);
    }

    @Override
    public void onNetAvariableListener() {
        super.onNetAvariableListener();
    }

    @Override
    public void OnshopLinkParamsListener(String result) {
        try {
            // Dismissed before parsing, so the dialog closes even if the JSON is invalid.
            dismissProgress();

            JSONObject jo = new JSONObject(result);
            String code = jo.optString("resultCode");
            // Only a non-empty resultCode opens the shop page, passed as the params query value;
            // otherwise, or when parsing fails, the user stays on this screen.
            if (code != null && !code.equals("")) {
                Intent intent = new Intent(MyScoreActivity.this,
                        PhonegapWebViewActivity.class);
                intent.putExtra("WEBVIEW_URL", Constants.URL_shop_link
                        + "?params=" + code);
                Log.v("aaa", "花积分url:  +" + Constants.URL_shop_link + "?params="
                        + code);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_left_out);
            }
        } catch (Exception e) {
        }
    }
}
