package com.pingan.anydoor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garnonia.hyperion.core.hfbitmapfun.util.ImageFetcher;
import com.garnonia.hyperion.core.hfhybird.HFHybrid;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.garnonia.hyperion.core.hfstatistics.HFStatistics;
import com.garnonia.hyperion.core.hfstatistics.HFTalkingDataInstance;
import com.pingan.anydoor.common.ADConfigManager;
import com.pingan.anydoor.common.AnydoorConfigConstants;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.model.AnyDoorViewConfig;
import com.pingan.anydoor.common.model.AnydoorInfo;
import com.pingan.anydoor.common.model.LoginInfo;
import com.pingan.anydoor.common.utils.DensityUtils;
import com.pingan.anydoor.common.utils.PrefUtils;
import com.pingan.anydoor.common.utils.SsoUtils;
import com.pingan.anydoor.hybrid.bridge.ADH5IfCommon;
import com.pingan.anydoor.hybrid.bridge.ADH5IfCrop;
import com.pingan.anydoor.hybrid.bridge.ADH5IfLogin;
import com.pingan.anydoor.hybrid.bridge.ADH5IfShare;
import com.pingan.anydoor.hybrid.bridge.ADH5IfVoice;
import com.pingan.anydoor.module.voice.ADVoiceManager;
import com.pingan.anydoor.nativeui.common.AnydoorView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 任意门入口：宿主在首页创建任意门栏、交来登录信息与定位，任意门各模块由此取得上下文与设置.
 */
public class PAAnydoor {

    private static final String TAG = "PAAnydoor";

    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAIL = 1;
    public static final int LOGIN_UNHANDLE = 2;

    private static final String PREF_SINGLE_LINE = "singleLine";

    /** 宿主的登录入口：任意门需要登录时调用. */
    public interface LoginListener {
        void onCallbackLogin();
    }

    /** 任意门请宿主定位，结果由宿主交回 {@link PAAnydoor#updateLocation}. */
    public interface RequestLocationUpdatesListener {
        void requestLocation();
    }

    /** 等待定位结果的一方. */
    public interface UpdateLocationListener {
        void updateLocation(String lon, String lat);
    }

    /** 等待宿主登录结果的一方. */
    public interface SsoLoginListener {
        void SsoLoginFinish(int loginStatus);
    }

    private static PAAnydoor instance;

    private Context mContext;
    private Activity mActivity;
    private AnyDoorViewConfig mConfig;
    private AnydoorView mAnydoorView;
    private boolean mIsCreateAnydoorView;
    private boolean mSdkInitialized;
    private LoginInfo mLoginInfo;
    private AnydoorInfo mAnydoorInfo;
    private LoginListener mLoginListener;
    private RequestLocationUpdatesListener mRequestLocationUpdatesListener;
    private UpdateLocationListener mUpdateLocationListener;
    private SsoLoginListener mSsoLoginListener;
    private ImageFetcher mImageFetcher;

    public static synchronized PAAnydoor getInstance() {
        if (instance == null) {
            instance = new PAAnydoor();
        }
        return instance;
    }

    public Context getContext() {
        return mContext;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * 在宿主页面上创建任意门栏（按设置放在顶部或底部），第一次调用时初始化任意门.
     */
    public void createAnydoorView(Activity activity, AnyDoorViewConfig config) {
        if (activity == null) {
            return;
        }
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mConfig = config == null ? new AnyDoorViewConfig() : config;
        initSdk();
        if (!mConfig.isVisible() || mIsCreateAnydoorView) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        mAnydoorView = new AnydoorView(activity);
        // 栏高：插件区加上下留白，贴在页面的顶部或底部
        int barHeight = DensityUtils.getInstance().getPluginHeight() + DensityUtils.getInstance().getTopInset()
                + DensityUtils.getInstance().getBottomInset();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight,
                "top".equalsIgnoreCase(mConfig.getmPosition()) ? Gravity.TOP : Gravity.BOTTOM);
        params.topMargin = mConfig.getmTopPadding();
        params.bottomMargin = mConfig.getmBottomPadding();
        content.addView(mAnydoorView, params);
        mIsCreateAnydoorView = true;
    }

    private void initSdk() {
        if (mSdkInitialized) {
            return;
        }
        mSdkInitialized = true;
        ADConfigManager.getInstance().init(null, null);
        HFHybrid.initNativeFun(ADH5IfCommon.class);
        HFHybrid.initNativeFun(ADH5IfLogin.class);
        HFHybrid.initNativeFun(ADH5IfShare.class);
        HFHybrid.initNativeFun(ADH5IfCrop.class);
        HFHybrid.initNativeFun(ADH5IfVoice.class);
        initAnydoorInfo();
        // 页面与任意门的统计交给 TalkingData
        HFStatistics.setStatisticsInstance(new HFTalkingDataInstance());
        HFStatistics.init(mContext);
        ADVoiceManager.getInstance().init();
        EventBus.getDefault().register(this);
    }

    private void initAnydoorInfo() {
        AnydoorInfo info = new AnydoorInfo();
        info.appId = mContext.getPackageName();
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            info.appVersion = pi.versionName;
        } catch (Exception e) {
            info.appVersion = "";
        }
        info.devicedId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        info.deviceType = "Android";
        info.osVersion = Build.VERSION.RELEASE;
        info.sdkVersion = ADConfigManager.getInstance().getConfig(AnydoorConfigConstants.COMMON_CONFIG_VERSION);
        mAnydoorInfo = info;
    }

    /** 切换单行/多行时记下选择. */
    public void onEventMainThread(BusEvent event) {
        if (event != null && event.getType() == 3 && event.getParam() instanceof Boolean) {
            PrefUtils.putBoolean(mContext, PREF_SINGLE_LINE, ((Boolean) event.getParam()).booleanValue());
        }
    }

    public AnydoorInfo getAnydoorInfo() {
        return mAnydoorInfo;
    }

    public boolean isInitAnydoorInfo() {
        return mAnydoorInfo != null;
    }

    /** 宿主交来登录信息；有等待登录结果的一方时告诉它登录成功. */
    public void setLoginInfo(String ssoTicket, String key, String mamcId) {
        LoginInfo info = new LoginInfo();
        info.setMamc_sso_ticket(ssoTicket);
        info.setKey(key);
        info.setmAMCID(mamcId);
        mLoginInfo = info;
        SsoLoginListener listener = mSsoLoginListener;
        if (listener != null && !TextUtils.isEmpty(ssoTicket)) {
            mSsoLoginListener = null;
            listener.SsoLoginFinish(LOGIN_SUCCESS);
        }
    }

    public LoginInfo getLoginInfo() {
        return mLoginInfo;
    }

    public HashMap<String, String> getSSOSHA1(String ssoTicket, String key) {
        return SsoUtils.getSSOSHA1(ssoTicket, key);
    }

    public void setLoginListener(LoginListener listener) {
        mLoginListener = listener;
    }

    public LoginListener getLoginListener() {
        return mLoginListener;
    }

    public void setSsoLoginListener(SsoLoginListener listener) {
        mSsoLoginListener = listener;
    }

    public void setRequestLocationUpdatesListener(RequestLocationUpdatesListener listener) {
        mRequestLocationUpdatesListener = listener;
    }

    public RequestLocationUpdatesListener getRequestLocationUpdatesListener() {
        return mRequestLocationUpdatesListener;
    }

    public void setUpdateLocationListener(UpdateLocationListener listener) {
        mUpdateLocationListener = listener;
    }

    /** 宿主交回定位结果（经度、纬度）. */
    public void updateLocation(String lon, String lat) {
        UpdateLocationListener listener = mUpdateLocationListener;
        if (listener != null) {
            listener.updateLocation(lon, lat);
        }
    }

    /** 宿主页面滚动：滚向内容时收起任意门栏，滚回时显示. */
    public void onScollHostView(int dx, View scrollView, int y, int oldy) {
        if (mAnydoorView == null || scrollView == null) {
            return;
        }
        int range = 0;
        if (scrollView instanceof ViewGroup && ((ViewGroup) scrollView).getChildCount() > 0) {
            range = ((ViewGroup) scrollView).getChildAt(0).getHeight() - scrollView.getHeight();
        }
        mAnydoorView.onScrollChanged(dx, 0, Math.max(range, 0), y, oldy);
    }

    /** 任意门总开关（配置 isOpen 不为 N）. */
    public boolean isToggle() {
        return !"N".equalsIgnoreCase(ADConfigManager.getInstance()
                .getConfig(AnydoorConfigConstants.OnlineURL.URL_ANYDOOR_SWITCH_MAAM));
    }

    /** 模块开关：配置为 Y/N 时按配置，否则取默认值. */
    public boolean isModuleEnable(String module, boolean defValue) {
        String value = ADConfigManager.getInstance().getConfig(module);
        if ("Y".equalsIgnoreCase(value)) {
            return true;
        }
        if ("N".equalsIgnoreCase(value)) {
            return false;
        }
        return defValue;
    }

    /** 模块开着且任意门栏在显示. */
    public boolean isModuleViewVisible(String module, boolean defValue) {
        return isModuleEnable(module, defValue) && isAnydoorViewEnable();
    }

    public String getPosition() {
        return mConfig == null ? "bottom" : mConfig.getmPosition();
    }

    public boolean getSingleLine() {
        return PrefUtils.getBoolean(mContext, PREF_SINGLE_LINE, false);
    }

    public ImageFetcher getImageFetcher() {
        if (mImageFetcher == null && mContext != null) {
            mImageFetcher = new ImageFetcher(mContext);
        }
        return mImageFetcher;
    }

    /** 任意门栏已创建并在显示. */
    public boolean isAnydoorViewEnable() {
        return mAnydoorView != null && mAnydoorView.getVisibility() == View.VISIBLE;
    }

    /** 全屏遮罩时允许从屏幕左边缘拖出. */
    public boolean isEnableEdgeTouch() {
        return mConfig != null && mConfig.isFullScreenShade();
    }

    /** 任意门栏被移除. */
    public void setIsCreateAnydoorViewFalse() {
        mIsCreateAnydoorView = false;
        mAnydoorView = null;
        HFLogger.i(TAG, "anydoor view detached");
    }

    /** 当前屏：0 左屏，1 主屏，2 右屏；没有任意门栏时为主屏. */
    public int getmCurrentScreen() {
        if (mAnydoorView == null || mAnydoorView.getFlowLayout() == null) {
            return 1;
        }
        return mAnydoorView.getFlowLayout().mCurrentScreen;
    }
}
