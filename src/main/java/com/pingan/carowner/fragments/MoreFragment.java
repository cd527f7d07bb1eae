package com.pingan.carowner.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.FreeCouponActivity;
import com.pingan.carowner.activity.GasStationsNearActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.activity.RegisterAndLoginActivity;
import com.pingan.carowner.activity.ShareGoodCarownerActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.data.DataDealUtils;
import com.pingan.carowner.driverway.activity.LoginAnimationActivity;
import com.pingan.carowner.http.action.CommonSetAction;
import com.pingan.carowner.http.action.FreeCouponAction;
import com.pingan.carowner.util.ErrorCodeUtils;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.StringTools;
import com.pingan.paframe.util.log.PALog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多的Fragment
 *
 */
@SuppressLint("ValidFragment")
public class MoreFragment extends BaseFragment implements ErrorCodeUtils.ErrorCodeListener,
        FreeCouponAction.GetOfferSwitchListener, View.OnClickListener {
    /** 更多页面根布局 */
    private LinearLayout linearlayout_pager;

    /** 我的平安行、省邮钱、在线资讯、清洗车辆、分享好车主布局 */
    private RelativeLayout rel_more_myright, rel_more_shengyouqian,
            rel_more_zaixianzixun, rel_more_clearcar, rel_more_share_haochezhu;

    private String aopsId;

    /** 免费保养卷布局,，以及分隔线 */
    private RelativeLayout rel_more_freeservice;
    private View rel_freeservice_view;

    /** http网络请求对象 */
    CommonSetAction action;
    FreeCouponAction freeCouponAction;

    /** SharedPreferences初始化 */
    private Preferences preferences;

    /** 是否显示免费服务卷 */
    private boolean bShowOffer = false;

    private MainActivity mainAvtivity;



    /**
     * setRightData posts results here with msg.what set to the request code. Each case must match
     * a code passed to sendRequest or sendPostRequest: 2001 is base info, 2014 is the car list,
     * and 3020 is the unread count.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 2001:
                    String str = (String) msg.obj;
                    DataDealUtils.initBaseData(getActivity(), str);
                    break;
                case 2014:
                    String str1 = (String) msg.obj;
                    DataDealUtils.initCarData(getActivity(), str1);
                    break;
                case 3020:
                    String resultSum = (String) msg.obj;
                    int sum = StringTools.getJson2Int(resultSum, "resultStr");
                    // This reads the uid again when the result arrives, and this local hides the
                    // field of the same name.
                    String aopsId = preferences.getUid();
                    // A negative count is not stored, so the last saved value stays. The key holds
                    // the uid, so each user gets a separate count, for example "unReadSumMsg_New_"
                    // plus the uid.
                    if (sum >= 0) {
                        preferences.getSettings()
                                .edit()
                                .putInt("unReadSumMsg_New_" + aopsId, sum)
                                .commit();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 更多碎片的构造方法 .
     */
    public MoreFragment() {
        super();
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            mainAvtivity = (MainActivity) getActivity();
        }

    }


    /**
     * This keeps the activity so onClick can hide its menu. The no-arg constructor sets it only if
     * getActivity() returns a MainActivity.
     */
    public MoreFragment(MainActivity mainActivity) {
        super();
        mainAvtivity = mainActivity;
    }

    private void initData() {
        action = new CommonSetAction(getActivity(), this);
        freeCouponAction = new FreeCouponAction(getActivity());
        freeCouponAction.setOfferSwitchListener(this);
        action.setErrorCodeListener(this);
        action.setHttpErrorListener(this);
        action.setUnknowErrorListener(this);
        String aopsid;
        aopsId = StringTools.getPreferanceUid(getActivity());
        LogUtil.v("aaa", "aopsId=======>    " + aopsId);
        // A null or empty uid means no user is logged in, so the car list and base info requests
        // are skipped.
        if (aopsId != null && aopsId.length() > 0 && !aopsId.equals("")) {
            aopsid = Constants.URL_GET_CARLIST
                    + Preferences.getInstance(getActivity()).getUid();
            action.sendRequest(aopsid, 2014, false);
            aopsid = Constants.URL_GET_BASEINFO + aopsId;
            action.sendRequest(aopsid, 2001, false);

        }
        // The offer switch is requested whether or not a user is logged in. The reply controls the
        // free coupon row.
        freeCouponAction.getOfferSwitch();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_main_more, null);
        preferences = Preferences.getInstance(getActivity());
        linearlayout_pager = (LinearLayout) v
                .findViewById(R.id.linearlayout_pager);
        rel_more_myright = (RelativeLayout) v
                .findViewById(R.id.rel_more_myright);
        rel_more_freeservice = (RelativeLayout) v
                .findViewById(R.id.rel_more_freeservice);
        rel_freeservice_view = (View) v
                .findViewById(R.id.rel_freeservice_view);
        rel_more_clearcar = (RelativeLayout) v
                .findViewById(R.id.rel_more_clearcar);
        rel_more_shengyouqian = (RelativeLayout) v
                .findViewById(R.id.rel_more_shengyouqian);

        rel_more_zaixianzixun = (RelativeLayout) v
                .findViewById(R.id.rel_more_zaixianzixun);
        rel_more_share_haochezhu = (RelativeLayout) v
                .findViewById(R.id.rel_more_share_haochezhu);


        linearlayout_pager.setOnClickListener(this);
        rel_more_myright.setOnClickListener(this);
        rel_more_freeservice.setOnClickListener(this);
        rel_more_clearcar.setOnClickListener(this);
        rel_more_shengyouqian.setOnClickListener(this);
        rel_more_zaixianzixun.setOnClickListener(this);
        rel_more_share_haochezhu.setOnClickListener(this);
        // This must run after the views and preferences are set, because the offer switch callback
        // changes rel_more_freeservice and the handler reads preferences.
        initData();
        return v;
    }

    @Override
    public void onResume() {
        // The unread count is requested on every resume while logged in. action is created in
        // initData, so this depends on onCreateView having run first.
        aopsId = StringTools.getPreferanceUid(getActivity());
        if (aopsId != null && aopsId.length() > 0 && !aopsId.equals("")) {
            HashMap<String, String> source = new HashMap<String, String>();
            source.put("aopsID", aopsId);
            action.sendPostRequest(Constants.URL_get_unReadSum_msg, source,
                    3020, false);
        }
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // While the side menu is open, a tap only closes it and does not navigate. If mainAvtivity
        // or its menu is null, the tap does nothing and isShowMenu stays true.
        if (MainActivity.isShowMenu) {
            if (mainAvtivity != null && mainAvtivity.main_menu != null) {
                mainAvtivity.main_menu.setVisibility(View.GONE);
                MainActivity.isShowMenu = false;
            }
        } else {
            switch (v.getId()) {

                // 点击省油钱布局
                case R.id.rel_more_shengyouqian:
                    LogUtil.i("MoreFragment", "点击省油钱");
                    Intent intent = new Intent(getActivity(),
                            GasStationsNearActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                    break;

                // 点击平安行布局
                case R.id.rel_more_myright:
                    LogUtil.i("MoreFragment", "点击平安行");
                    Constants.isViewflow = false;
                    aopsId = Preferences.getInstance(getActivity()).getUid();
                    // When no user is logged in, this opens login first. A logged-in user goes to
                    // LoginAnimationActivity with the menu shown at index 0.
                    if (aopsId == null || aopsId.length() <= 0 || "".equals(aopsId)) {
                        intent = new Intent(getActivity(),
                                RegisterAndLoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(getActivity(),
                                "为更好的保护您的隐私，平安行服务需要登陆后才能使用", 1000)
                                .show();
                        getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                    } else {
                        intent = new Intent(getActivity(),
                                LoginAnimationActivity.class);
                        intent.putExtra("showMenu", true);
                        intent.putExtra("showMenuIndex", 0);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                    }
                    break;
                // 点击免费保养卷布局
                case R.id.rel_more_freeservice:
                    LogUtil.i("MoreFragment", "点击免费服务卷");
                    aopsId = Preferences.getInstance(getActivity()).getUid();
                    if (aopsId == null || aopsId.length() <= 0 || "".equals(aopsId)) {
                        intent = new Intent(getActivity(),
                                RegisterAndLoginActivity.class);
                        // The coupon screen's class name is passed as loginFrom to the login
                        // screen.
                        intent.putExtra("loginFrom",
                                FreeCouponActivity.class.getName());
                        startActivity(intent);
                    } else {
                        intent = new Intent(getActivity(),
                                FreeCouponActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(
                                R.anim.slide_left_in, R.anim.slide_left_out);
                    }
                    break;
                case R.id.rel_more_share_haochezhu:

                        LogUtil.i("MoreFragment", "点击分享好车主");
                    Intent goshare = new Intent(getActivity(), ShareGoodCarownerActivity.class);
                    startActivity(goshare);
                    getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);


                default:
                    break;
            }
        }
    }

    @Override
    public void setErrorCode(int requestCode, Object resultCode, int what,
                             int id) {

    }

    /**
     * Results go through the handler so parsing and preference writes run on the handler's thread,
     * not the caller's.
     */
    @Override
    public void setRightData(Object data, int urlId, int connectionId) {
        Message msg = new Message();
        msg.what = connectionId;
        msg.obj = data;
        handler.sendMessage(msg);

    }

    @Override
    public void onGetOfferSwitchListener(String jsonStr) {
        try {
            String mJsonStr = new String(jsonStr);
            PALog.v("http", mJsonStr);
            JSONObject obj = new JSONObject(mJsonStr);
            String status = obj.getString("status");
            // Only the exact status "Y" shows the free coupon row and its divider. Any other value
            // hides both. A reply with no "status" key throws JSONException, and the visibility is
            // left unchanged.
            if (status != null && status.equals("Y")) {
                bShowOffer = true;
                rel_more_freeservice.setVisibility(View.VISIBLE);
                rel_freeservice_view.setVisibility(View.VISIBLE);
            } else {
                bShowOffer = false;
                rel_freeservice_view.setVisibility(View.GONE);
                rel_more_freeservice.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }





}
