/*
 * Shows the signed-in user's orders on two tabs: in progress when orderState is "0", and completed
 * for any other value. onCreate works out the starting tab from intent extras, then from
 * BreakRuleCostActivity.DEFAULT_VALUE, then "0". onStart loads the list whenever a user ID is
 * stored. getOrderList posts the request through SendMessageAndGetMessage, which answers in
 * getListOver with the response text or "fail". Deletion is staged: delItem moves rows into
 * delList, and leaving edit mode sends delList through smagm.delFrame.
 */
package com.pingan.carowner.myorderform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.checkbreakrule.BreakRuleCostActivity;
import com.pingan.carowner.checkbreakrule.BreakRuleLogger;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.util.IntentHelper;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.MenuView;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderFormActivity extends BaseActivity implements SendMessageAndGetMessage.GetOrderListOver,
        MenuView.MenuOnClickListener {
    private final static String SHOW_MENU_INDEX = "showMenuIndex";
    private String orderType = "1";
    /**
     * 订单状态："0" 进行中，其他为已完成
     */
    private String orderState = "0";
    /**
     * 用户ID
     */
    public String aopsID;
    /**
     * 当前显示的订单List
     */
    private List<OrderMap> mList;
    //要删除的订单从表移到集合中
    private List<OrderMap> delList;
    /**
     * 没有订单显示的TextView
     */
    private TextView noFormTextView;
    private TextView titleTextView;
    /**
     * 订单列表显示ListView
     */
    private ListView mListView;
    /**
     * ListView的数据适配器
     */
    private MyOrderListAdapter mola;
    /**
     * 进行中的订单标题
     */
    private Button conductButton;
    /**
     * 完成的订单标题
     */
    private Button accountButton;
    /**
     * 进行中的订单显示的图标
     */
    private ImageView conductImg;
    /**
     * 完成的订单显示的图标
     */
    private ImageView accountImg;
    /**
     * 用户Token
     */
    private String token;

    /**
     * (这两个时间)监控打开‘成交’、‘进行中’时订单显示缓慢的问题
     */
    private long start_time;
    /**
     * Set when a load's response has been parsed; end_time minus start_time is reported as that
     * load's duration.
     */
    private long end_time;

    private Context context;

    /**
     * Sends the list and delete requests; this activity is registered on it in onCreate, so list
     * responses come back to getListOver.
     */
    private SendMessageAndGetMessage smagm;
    /**
     * Edit toggle whose label, "编辑" (edit) or "完成" (done), is the only record of whether edit mode
     * is on.
     */
    private TextView delText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_orderform);
        context = this;
        start_time = System.currentTimeMillis();//(时间开始)

        // Two extra keys are accepted, "orderState" first and then "orderStatus".
        orderState = getIntent().getStringExtra("orderState");
        if (orderState == null) {
            orderState = getIntent().getStringExtra("orderStatus");
        }
        aopsID = Preferences.getInstance(getApplicationContext()).getUid();
        token = Preferences.getInstance(getApplicationContext()).getToken();

        if (orderState == null) {
            // DEFAULT_VALUE is static, so it is cleared after reading and applies to a single
            // opening only.
            orderState = BreakRuleCostActivity.DEFAULT_VALUE;
            BreakRuleCostActivity.DEFAULT_VALUE = null;
        }

        if (orderState == null) {
            orderState = "0";
        }

        // The listener must be set before getOrderList runs, or the list response would not reach
        // this activity.
        smagm = new SendMessageAndGetMessage(this);
        smagm.setOnGetOrderListOverLinstener(this);

        mList = new ArrayList<OrderMap>();//订单的集合
        delList = new ArrayList<OrderMap>();//已删除订单的集合

        mola = new MyOrderListAdapter(this, aopsID);
        // widgetInfo styles the tabs from orderState, so orderState must be resolved before this
        // call.
        widgetInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //如果没有登录提示信息
        if (aopsID.length() > 0) {
            // Runs on every onStart, so coming back to this screen reloads the list; an empty user
            // ID shows a login prompt instead.
            noFormTextView.setVisibility(View.GONE);
            getOrderList();
        } else {
            noFormTextView.setText("请登录后再查询！");
            noFormTextView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading dialog so it does not stay up after the screen stops being active.
        dismissmProgressDialog();
    }

    /**
     * 获得订单列表
     */
    private void getOrderList() {
        if (!Tools.isNetworkAvailable(context)) {
            // Without a network only an alert is shown, and no request is made.
            showDialog("网络错误");
        } else {
            showProgressDialog("请稍等", "正在查询数据……");
            start_time = System.currentTimeMillis();

            RequestParams params = new RequestParams();
            params.add("aopsID", aopsID);
            params.add("orderType", "");
            // orderState must be numeric text. "0" is sent as is, and any other number, for
            // example "1", asks for statuses "1,4", the completed orders.
            if (Integer.valueOf(orderState) != 0) {
                params.add("orderStatus", "1,4");//获得完成的订单
            } else {
                params.add("orderStatus", orderState);
            }
            smagm.postHttpResult(params, Constants.ORDER_LIST, 0);
        }
    }

    /**
     * Get订单列表
     *
     * @param msg
     */
    @Override
    public void getListOver(String msg) {
        // "fail" marks a failed request; mList and the adapter keep their previous contents and
        // only the empty-list text is shown.
        if (msg.equals("fail")) {// 网络错误获取订单列表失败
            dismissmProgressDialog();
            noFormTextView.setVisibility(View.VISIBLE);
        } else {
            BreakRuleLogger.log(msg);
            // Replaces the whole list, so staged deletions must be filtered out again below.
            mList = AnalysisJsonData.getOrderList(msg);
            if (delList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    for (int j = 0; j < delList.size(); j++) {
                        if (mList.get(i).getOrderNum().equals(delList.get(j).getOrderNum())) {
                            // Drops orders whose number matches a staged deletion, so they do not
                            // come back before the delete is sent. i-- rechecks the element that
                            // slides into slot i: with mList [A,B,C] and delList [B], B is removed
                            // at i=1, i drops to 0, then C is checked at i=1.
                            mList.remove(i);
                            i--;
                            break;
                        }
                    }
                }
            }

            if (mList.size() == 0) {
                noFormTextView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                noFormTextView.setVisibility(View.GONE);
            }
            // The adapter gets the tab as an int, so orderState must parse as a number here too.
            mola.setData(mList, Integer.parseInt(orderState));
            mListView.setAdapter(mola);

            // Only the exact value "1" hides the edit toggle; any other completed-tab value still
            // shows it.
            if (orderState.equals("1")) {
                delText.setVisibility(View.GONE);
            } else {
                delText.setVisibility(View.VISIBLE);
            }

            //监控打开‘成交’、‘进行中’时订单显示缓慢的问题(时间结束)
            dismissmProgressDialog();
            end_time = System.currentTimeMillis();
            HashMap<String, Object> timeMap = new HashMap<String, Object>();
            // start_time is set when each load starts, so each load reports its own duration.
            // For example, started at 1000 ms and loaded at 3500 ms gives "2500".
            timeMap.put("time", end_time - start_time + "");
            // Sends the load time to TalkingData under the event "orderLoading".
            TalkingdataCommon.addTalkData(context, "orderLoading", "订单模块加载时间", timeMap);
        }
    }

    /**
     * 初始化控件
     */
    private void widgetInfo() {
        titleTextView = (TextView) findViewById(R.id.tv_title);
        //-------------------订单切换 布局-----------------------------------------------------------
        conductButton = (Button) findViewById(R.id.conduct_btn);
        accountButton = (Button) findViewById(R.id.account_btn);
        //---------------------订单列表 布局---------------------------------------------------------
        mListView = (ListView) findViewById(R.id.order_list);
        noFormTextView = (TextView) findViewById(R.id.no_form_textView);
        conductImg = (ImageView) findViewById(R.id.conduct_icon);
        accountImg = (ImageView) findViewById(R.id.account_icon);

        titleTextView.setText("我的订单");
        // The first tab's styling must match orderState; any value other than "0" styles the
        // completed tab.
        if (orderState.equals("0")) {
            Resources resources = getBaseContext().getResources();
            conductButton.setTextColor(resources.getColor(R.color.h_txt_bg));
            accountButton.setTextColor(resources.getColor(R.color.text_colro));
            noFormTextView.setText(R.string.no_form01);
            conductImg.setVisibility(View.VISIBLE);
            accountImg.setVisibility(View.GONE);
        } else {
            Resources resources = getBaseContext().getResources();
            accountButton.setTextColor(resources.getColor(R.color.h_txt_bg));
            conductButton.setTextColor(resources.getColor(R.color.text_colro));
            conductImg.setVisibility(View.GONE);
            accountImg.setVisibility(View.VISIBLE);
            noFormTextView.setText(R.string.no_form02);
        }

        delText = (TextView) findViewById(R.id.del_txt);
        //----------------------编辑/完成 删除订单----------------------------------------------------
        delText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In edit mode every order's isDel flag is set; edit mode starts only when the
                // list has rows.
                if (delText.getText().toString().equals("编辑")) {
                    if (mList.size() != 0) {
                        delText.setText("完成");
                        for (OrderMap om : mList) {
                            om.setIsDel(true);
                        }
                    }
                } else if (delText.getText().toString().equals("完成")) {
                    // Staged deletions may have emptied the list, so the empty text replaces the
                    // list when edit mode ends.
                    if (mList.size() == 0) {
                        noFormTextView.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                    delText.setText("编辑");
                    for (OrderMap om : mList) {
                        om.setIsDel(false);
                    }
                    // Deletions are sent only when something is staged. delList is not cleared
                    // here, so later loads keep filtering out those order numbers.
                    if (delList.size() > 0) {
                        smagm.delFrame(delList);
                    }
                }
                // Redraws the rows after their isDel flags or the list changed.
                mola.notifyDataSetChanged();
            }
        });
        //--------------------订单切换(进行中-显示编辑按钮,完成-隐藏编辑按钮)--------------
        conductButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // Ends edit mode and drops unsent deletions, then hides both tab icons before this
                // tab's icon is shown.
                setButtonBackground();
                delText.setVisibility(View.VISIBLE);
                conductImg.setVisibility(View.VISIBLE);
                Resources resources = getBaseContext().getResources();
                conductButton.setTextColor(resources.getColor(R.color.h_txt_bg));
                accountButton.setTextColor(resources.getColor(R.color.text_colro));
                // Must be set before getOrderList, which builds the status filter from it.
                orderState = "0";
                noFormTextView.setText(R.string.no_form01);
                getOrderList();
            }
        });

        accountButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // The completed tab has no edit toggle, so no deletion can be staged there.
                delText.setVisibility(View.GONE);
                setButtonBackground();
                Resources resources = getBaseContext().getResources();
                accountButton.setTextColor(resources.getColor(R.color.h_txt_bg));
                conductButton.setTextColor(resources.getColor(R.color.text_colro));
                accountImg.setVisibility(View.VISIBLE);
                orderState = "1";
                noFormTextView.setText(R.string.no_form02);
                getOrderList();
            }
        });
    }

    /**
     * 切换时改变图标显示
     */
    private void setButtonBackground() {
        if (delText.getText().toString().equals("完成")) {
            // Only in edit mode: clearing delList throws away deletions not yet sent. The tab
            // handlers then reload the list, so those orders show again.
            delList.clear();//清空删除的集合
            delText.setText("编辑");
        }
        conductImg.setVisibility(View.GONE);
        accountImg.setVisibility(View.GONE);
    }

    private void showProgressDialog(String title, String message) {
        MessageDialogUtil.showLoadingDialog(MyOrderFormActivity.this, message, false);
    }

    public void dismissmProgressDialog() {
        MessageDialogUtil.dismissLoadingDialog();
    }

    /**
     * 提示信息
     *
     * @param message 信息内容
     */
    public void showDialog(String message) {
        // Closes any loading dialog first so the alert is not left under it.
        dismissmProgressDialog();
        MessageDialogUtil.showAlertDialog(MyOrderFormActivity.this, "温馨提示", message, "确定", "");

    }

    //左侧菜单监听
    @Override
    public void onMenuClick(int menutype,
                            ImageButton imgbtn) {
        int currType = 2;
        // IntentHelper.onMenuClick receives this screen's fixed type 2 along with the tapped menu
        // type.
        IntentHelper.onMenuClick(this, currType, menutype);
    }

    /**
     * 向删除集合中添加项
     */
    public void delItem(int i) {
        // i must be a valid index into mList. For example, delItem(0) on [A,B] leaves mList [B]
        // and delList [A], and A is sent when edit mode ends.
        delList.add(mList.get(i));
        mList.remove(i);
        mola.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen instead of returning to whatever
        // came before it.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
