/*
 * Hosts the plugin strip (a ViewFlowLayout) under a CenterMaskLayer with its home icon, and
 * switches between the plugin strip and the home icon with paired vertical scale animations.
 * Scroll callbacks and EventBus events received on the main thread both end in
 * showMainScreenPluginView and switchScreen, which update the shared flags mainScreenShown,
 * redMsgWasHidden and animating. Those flags then decide how the red-message view in the mask
 * layer is shown or hidden. The view registers with EventBus only while attached. It does its
 * plugin-count setup once, on the first layout pass.
 */
package com.pingan.anydoor.nativeui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.AppConfig;
import com.pingan.anydoor.common.GuideManager;
import com.pingan.anydoor.common.bizmsg.BizMessageManager;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.utils.NetworkUtils;
import com.pingan.anydoor.common.utils.ReflectUtils;
import com.pingan.anydoor.hybrid.activity.CacheableWebViewActivity;
import com.pingan.anydoor.module.app.AppLocalCache;
import com.pingan.anydoor.module.msgcenter.MsgCenterHelper;
import com.pingan.anydoor.module.msgcenter.MsgCenterManager;
import com.pingan.anydoor.module.plugin.PluginLauncher;
import com.pingan.anydoor.module.plugin.PluginManager;
import com.pingan.anydoor.module.plugin.PluginOperateState;
import com.pingan.anydoor.module.plugin.model.CenterPluginConstants;
import com.pingan.anydoor.module.plugin.model.PluginData;
import com.pingan.anydoor.module.plugin.model.PluginInfo;
import com.pingan.anydoor.nativeui.home.HomeIconView;
import com.pingan.anydoor.nativeui.plugin.secondmenu.SecondMenuManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class AnydoorView extends FrameLayout
{
    /**
     * Log tag used by initView.
     */
    private String TAG = "AnydoorView";

    /**
     * Added first in initView, so the mask layer drawn above it covers it; it is read directly by
     * the scroll, touch and event handlers below.
     */
    ViewFlowLayout flowLayout;

    CenterMaskLayer maskLayer;

    private HomeIconView maskView;

    /**
     * Shared with its listener: the listener clears itself on end, and switchScreen cancels the
     * old animation before replacing it.
     */
    Animation slideInAnimation;

    private Animation slideOutAnimation;

    /**
     * Set while slideInAnimation runs; onScrollChanged ignores scrolls while it is true.
     */
    boolean animating = false;

    private int initialX;
    private int initialY;

    /**
     * Starts at -1 so the first clamped scroll value, which is never negative, always differs from
     * it and is handled.
     */
    private int lastScrollX = -1;

    /**
     * True when the configured position is "top", case-insensitively; it flips which scroll
     * direction shows the main screen and sets the vertical pivot of the slide animations.
     */
    private boolean topPosition;

    /**
     * Set when hiding the main screen forced a visible red-message view to GONE, so that showing
     * it again calls refreshRedMsg instead of only toggling visibility.
     */
    private boolean redMsgWasHidden = false;

    /**
     * Makes the plugin-count setup in onLayout run on the first layout pass only.
     */
    private boolean firstLayout = true;

    /**
     * Sent with the type-24 event in switchScreen: 1 when the red message can show or the plugin
     * area is disabled, else 0.
     */
    private int eventStatus = 1;

    /**
     * Last value passed to showMainScreenPluginView; refreshRedMsgState keeps the red-message view
     * GONE while this is false.
     */
    private boolean mainScreenShown = true;

    /**
     * Posted after a scroll that hides the main screen (700 ms) and on event 71 (350 ms); removed
     * on detach so it cannot run afterwards.
     */
    private final Runnable hideBubbleRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            flowLayout.hideBubble();
        }
    };

    /**
     * Posted 1000 ms after event 43 and removed on detach.
     */
    private final Runnable hideRedMsgMaskRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            hideRedMsgMask();
        }
    };
    
    /**
     * Callbacks the flow layout uses to move, refresh, hide or query the red-message view, which
     * lives in the mask layer rather than in the flow layout.
     */
    public static interface ScrollListener
    {
        public void onScroll(int translateX, int translateY, float scale);

        public void refreshRedMsg();

        void hideRedMsg();

        public boolean isRedMsgVisible();

        public void clearRedMsgAnimation();

    }

    /**
     * Each method checks maskLayer.redMsgView for null before using it, since the mask layer may
     * not have one.
     */
    private ScrollListener scrollListener = new ScrollListener()
    {

        @Override
        public void onScroll(int translateX, int translateY, float scale)
        {
            // Sizes are the base size times scale, so a base icon size of 40 with scale 0.5 is
            // drawn at 20; any running animation is cleared first so it does not fight the new
            // position.
            HFLogger.i("CenterMaskLayer", "scrollRedMsgIconTo-->x=" + translateX + ",y=" + translateY + ",rate=" + scale);
            if (maskLayer.redMsgView != null)
            {
                maskLayer.redMsgView.clearAnimation();
                maskLayer.redMsgView.scrollTo(translateX, translateY);
                maskLayer.redMsgView.setIconSize(maskLayer.redMsgView.getBaseIconSize() * scale);
                maskLayer.redMsgView.setTextSize(maskLayer.redMsgView.getBaseTextSize() * scale);
            }
        }

        @Override
        public void refreshRedMsg()
        {
            // Refreshes first, then reports the resulting visibility back to the flow layout so
            // both layers agree.
            maskLayer.refreshRedMsg();
            flowLayout.setRedMsgVisible(maskLayer.redMsgView != null && maskLayer.redMsgView.getVisibility() == View.VISIBLE);
            HFLogger.i("RedMsgShow", "RedMsgShow33333=" + (maskLayer.redMsgView != null && maskLayer.redMsgView.getVisibility() == View.VISIBLE));
        }

        @Override
        public void hideRedMsg()
        {
            if (maskLayer.redMsgView != null)
            {
                maskLayer.redMsgView.setVisibility(View.GONE);
                maskLayer.redMsgView.invalidate();
            }
        }

        @Override
        public boolean isRedMsgVisible()
        {
            return maskLayer.redMsgView != null && maskLayer.redMsgView.getVisibility() == View.VISIBLE;
        }

        @Override
        public void clearRedMsgAnimation()
        {
            if (maskLayer.redMsgView != null)
            {
                maskLayer.redMsgView.stopAnimation();
            }
        }
    };

    public AnydoorView(Context context)
    {
        // Only this constructor is public; every constructor ends in initView.
        super(context);
        initView(context);
    }

    private AnydoorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    private AnydoorView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context context)
    {
        HFLogger.i(TAG, "initView--------->start");
        // Records in a static flag whether the file at OPERATE_URL exists, checked once per view
        // creation.
        File file = new File(CenterPluginConstants.OPERATE_URL);
        if (file.exists())
        {
            PluginOperateState.operateFileExists = true;
        }
        else
            PluginOperateState.operateFileExists = false;
        if (flowLayout == null)
        {
            flowLayout = new ViewFlowLayout(context, null);
        }
        // Read here and fixed for the life of the view; createSlideAnimation and onScrollChanged
        // depend on it.
        topPosition = "top".equalsIgnoreCase(PAAnydoor.getInstance().getPosition());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // Set before the flow layout is attached so its first scroll callbacks already reach the
        // mask layer.
        flowLayout.setScrollListener(scrollListener);

        addView(flowLayout, params);

        if (maskLayer == null)
        {
            maskLayer = new CenterMaskLayer(context, null);
        }

        // Added second so it stacks above the flow layout; both fill the parent.
        addView(maskLayer, params);
        
        HFLogger.i(TAG, "initView--------->over");
        
        // Must come after the mask layer exists, because switchScreen and refreshMaskView use
        // maskView.
        maskView = maskLayer.getHomeIconView();
        
        // Reports an init event tagged "line" when single-line mode is on, else "square".
        HashMap<String,String> map = new HashMap<String,String>();
        if(PAAnydoor.getInstance().getSingleLine()){
            map.put("Model", "line");
        }
        else{
            map.put("Model", "square");
        }
        NetworkUtils.onEvent(context, "主页面", "初始化", map);
    }

    /**
     * 接收到  主动登录后前端页面的回调
     * @param pluginInfo
     * @param redirectUrl
     */
    private void getSSOLogin(PluginInfo pluginInfo, String redirectUrl){
        if (PAAnydoor.getInstance().getLoginListener() != null){
            PAAnydoor.getInstance().setSsoLoginListener(new PAAnydoor.SsoLoginListener() {

                private PluginInfo pluginInfo;
                private String redirectUrl;

                public void SsoLoginFinish(final int login_status){
                    ssoLoginFinish(login_status, pluginInfo, redirectUrl);
                }

                //初始化 pluginInfo 和 redirectUrl
                private PAAnydoor.SsoLoginListener init(PluginInfo pluginInfo, String redirectUrl) {
                    this.pluginInfo = pluginInfo;
                    this.redirectUrl = redirectUrl;
                    return this;
                }

                private void ssoLoginFinish(int login_status, PluginInfo pluginInfo, String redirectUrl) {
                    HFLogger.i("getSSOLogin", "ssoLoginFinishAnydoorView000000000");
                    if (pluginInfo == null){
                        HFLogger.e("devlog", "登录失败。。。。");
                    }else {
                        // On success with a non-empty redirect URL it opens
                        // CacheableWebViewActivity from the host activity, with a clone of the
                        // plugin and the URL as extras. On success with an empty URL it does
                        // nothing.
                        if (login_status == PAAnydoor.LOGIN_SUCCESS){
                            if(!TextUtils.isEmpty(redirectUrl)){
                                Context context = PAAnydoor.getInstance().getActivity();
                                Intent intent = new Intent(context, CacheableWebViewActivity.class);

                                Bundle bundle = new Bundle();
                                bundle.putSerializable("plugin", pluginInfo.clone());
                                bundle.putString("redirectUrl", redirectUrl);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                                HFLogger.i("getSSOLogin", "ssoLoginFinish1111111111111");
                            }
                        }
                        else if (login_status == PAAnydoor.LOGIN_UNHANDLE){
                            // An unhandled login falls back to launching the plugin directly with
                            // the same URL.
                            PluginLauncher.getInstance().launch(pluginInfo, redirectUrl);
                        }
                        else if (login_status == PAAnydoor.LOGIN_FAIL){
                            HFLogger.i("devlog", "js  调用--登陆失败  ------- ");
                        }
                    }
                }
            }.init(pluginInfo, redirectUrl));

            PAAnydoor.getInstance().getLoginListener().onCallbackLogin();
        }
    }

    /**
     * Runs no animation while the flow layout is mid-switch. The type-24 event is posted on every
     * other call, even when visibility does not change. The animations run only when plugin
     * visibility actually changes.
     */
    private void switchScreen(int switchTime, boolean showMainScreen)
    {
        if (flowLayout.isSwitching())
        {
            return;
        }
        int currentVisibility = flowLayout.getPluginVisibility();

        int newVisibility = showMainScreen ? View.VISIBLE : View.INVISIBLE;

        if (flowLayout.canShowRedMsg())
        {
            eventStatus = 1;
        }
        else
        {
            eventStatus = 0;
        }
        if (!flowLayout.isPluginAreaEnabled())
            eventStatus = 1;
        EventBus.getDefault().post(new BusEvent(24, Boolean.valueOf(showMainScreen), eventStatus));

        if (currentVisibility != newVisibility)
        {
            // The home icon takes the opposite visibility of the plugins, so exactly one of the
            // two is meant to be shown after the switch.
            maskView.setVisibility(!showMainScreen ? View.VISIBLE : View.INVISIBLE);
            flowLayout.setPluginVisibility(newVisibility);
            EventBus.getDefault().post(new BusEvent(18, Integer.valueOf(newVisibility)));

            if (slideInAnimation != null)
            {
                slideInAnimation.cancel();
            }
            // The icon animation gets the opposite flag to the plugins: when showing the main
            // screen the icon shrinks while the plugins grow.
            slideInAnimation = createSlideAnimation(!showMainScreen);
            slideInAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                    animating = true;

                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    slideInAnimation.setAnimationListener(null);
                    animating = false;
                }
            });

            // A negative switchTime keeps the 700 ms default set in createSlideAnimation; zero or
            // more overrides it for both animations.
            slideInAnimation.setDuration(switchTime >= 0 ? switchTime : slideInAnimation.getDuration());
            if (slideOutAnimation != null)
            {
                slideOutAnimation.cancel();
            }
            slideOutAnimation = createSlideAnimation(showMainScreen);
            slideOutAnimation.setDuration(switchTime >= 0 ? switchTime : slideOutAnimation.getDuration());

            maskView.startAnimation(slideInAnimation);
            flowLayout.startPluginAnimation(slideOutAnimation);
        }
    }

    private boolean isFirstScreen()
    {
        return flowLayout.mCurrentScreen == 0;
    }

    /**
     * Returns true when it did something: closed the second menu, or started a 350 ms switch to
     * the center. It returns false when screen 1 already shows the center. With no flow layout it
     * refreshes business messages and reloads plugins, and still returns false.
     */
    public final Boolean switchToCenterScreen()
    {
        if (SecondMenuManager.getInstance().isShowing())
        {
            SecondMenuManager.getInstance().dismiss();
            return true;
        }
        else
        {
            if (flowLayout != null)
            {
                flowLayout.stopScroll();
                if (flowLayout.mCurrentScreen == 1 && flowLayout.isCenterShown())
                {
                    return false;
                }
                else
                {
                    flowLayout.switchToCenter(350, true);
                    return true;
                }
            }
            else
            {
                BizMessageManager.getInstance().refresh();
                PluginManager.getInstance().reload();
                return false;
            }
        }
    }

    private void refreshMaskView()
    {
        if (maskView != null)
        {
            maskView.refresh();
        }
    }

    /**
     * Only handles scrolls on screen 1 with no animation running, and an open second menu is
     * dismissed instead. t is clamped to 0..l. For example, with l=300 and t=350, t becomes 300;
     * if oldl=200 then t>oldl and the main screen is shown or hidden according to topPosition.
     */
    public final void onScrollChanged(int dx, int dy, int l, int t, int oldl)
    {
        if (SecondMenuManager.getInstance().isShowing())
        {
            SecondMenuManager.getInstance().dismiss();
        }
        else if (flowLayout.mCurrentScreen == 1)
        {
            if (animating)
                return;
            if (t < 0)
            {
                t = 0;
            }
            if (t > l)
            {
                t = l;
            }
            // Comparing with lastScrollX keeps repeated callbacks at the same clamped position
            // from retriggering the switch.
            if (t > oldl && lastScrollX != t)
            {
                lastScrollX = t;
                if (flowLayout != null)
                    flowLayout.cancelPendingScroll();
                showMainScreenPluginView(dx, topPosition);
            }
            else if (t < oldl && lastScrollX != t)
            {
                lastScrollX = t;
                // The opposite direction passes !topPosition and also hides the bubble 700 ms
                // later.
                showMainScreenPluginView(dx, !topPosition);
                if (flowLayout != null)
                    postDelayed(hideBubbleRunnable, 700L);
            }
        }
    }

    private void hideRedMsgMask()
    {
        if (maskLayer == null || flowLayout == null)
        {
            return;
        }
        // Only applies when plugins are visible on screen 1; on other screens the red message is
        // left alone.
        if (flowLayout.getPluginVisibility() == View.VISIBLE && flowLayout.mCurrentScreen == 1)
        {// 第一层的情况下第二层的时候
            if (maskLayer.redMsgView != null)
            {
                maskLayer.redMsgView.hideIcon();
            }
            flowLayout.onRedMsgHidden();
        }
    }

    /**
     * Skipped while the flow layout is switching. The later checks run in order and can hide the
     * view that the earlier refresh showed, so their order decides the final visibility.
     */
    private void refreshRedMsgState()
    {
        if (flowLayout == null || flowLayout.isSwitching())
        {
            return;
        }

        maskLayer.refreshRedMsg();

        // The width is read once here and reused in the single-line branch to restore it after
        // zeroing.
        int width = maskLayer.getRedMsgWidth();
        flowLayout.setRedMsgWidth(width, false);

        if (mainScreenShown)
        {
            maskLayer.refreshRedMsg();
        }
        else
        {
            if (maskLayer.redMsgView != null)
            {
                maskLayer.redMsgView.setVisibility(View.GONE);
                maskLayer.redMsgView.invalidate();
            }
        }

        if (flowLayout.getPluginVisibility() == View.VISIBLE && flowLayout.mCurrentScreen == 2)
        {// 第一层的情况下第三层的时候
            if (maskLayer.redMsgView != null)
            {
                maskLayer.redMsgView.setVisibility(View.GONE);
                maskLayer.redMsgView.invalidate();
            }
        }

        if (flowLayout.getPluginVisibility() == View.VISIBLE && flowLayout.mCurrentScreen == 0)
        {
            // 第一层的情况下第一层
            if (maskLayer.redMsgView != null)
            {
                maskLayer.redMsgView.setVisibility(View.GONE);
                maskLayer.redMsgView.invalidate();
            }
            // On screen 0 the red message is hidden and its position reset to -1.
            flowLayout.setRedMsgPosition(-1);
        }

        if (flowLayout.mSingleLine && flowLayout.pageOffset > 0)
        {
            // 单行的情况下，且没有翻页的情况下隐藏红色
            if (maskLayer.redMsgView != null)
            {
                maskLayer.redMsgView.setVisibility(View.GONE);
                maskLayer.redMsgView.invalidate();
            }
            // Zeroes the width, then restores the saved width only when the flow layout says the
            // red message can show.
            flowLayout.setRedMsgWidth(0, true);
            if (flowLayout.canShowRedMsg())
            {
                flowLayout.setRedMsgWidth(width, false);
            }
            boolean visible = maskView.getVisibility() == View.VISIBLE;
            if (visible)
            {
                // 首页图标可见时隐藏红点
                if (maskLayer.redMsgView != null)
                {
                    maskLayer.redMsgView.setVisibility(View.GONE);
                    maskLayer.redMsgView.invalidate();
                }
            }
        }

    }

    /**
     * Same effect as the zero-count branch of events 32 and 70: refreshes the red message and sets
     * its width to 0.
     */
    private void resetMaskLayer()
    {
        maskLayer.refreshRedMsg();
        flowLayout.setRedMsgWidth(0, false);
    }

    private Animation createSlideAnimation(boolean flag)
    {
        // Scales vertically only, pivot types are Animation.RELATIVE_TO_SELF. With flag true it
        // grows from 0 to full height about the horizontal center; with false it shrinks to 0
        // about the right edge. The vertical pivot is the top edge when topPosition is set, else
        // the bottom.
        Animation animation = new ScaleAnimation(1.0F, 1.0F, flag ? 0.0F : 1.0F, flag ? 1.0F : 0.0F, 1, flag ? 0.5F : 1.0F, 1, topPosition ? 0.0F : 1.0F);

        animation.setDuration(700L);

        return animation;
    }

    private void showErrorToast(int errorCode)
    {
        String errorMsg = "";
        // Codes 1 to 4 map to fixed messages; any other code leaves the message empty and shows no
        // toast.
        switch (errorCode)
        {
            case 1:
                errorMsg = "服务繁忙，请稍候重试!";
                break;
            case 2:
                errorMsg = "无法打开,未知的url!";
                break;
            case 3:
                errorMsg = "请先登录";
                break;
            case 4:
                errorMsg = "认证超时，请重新登录";
                break;
            default:
        }
        if (!TextUtils.isEmpty(errorMsg))
        {
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // When the whole view is disabled nothing is dispatched to children and false is returned.
        // Third-screen touches are still reported first.
        boolean ret = false;
        if (flowLayout != null && flowLayout.mCurrentScreen == 2)
        {
            flowLayout.onThirdScreenTouch();
        }

        if (PAAnydoor.getInstance().isAnydoorViewEnable())
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    EventBus.getDefault().post(new BusEvent(72, null));
                    // With edge touch on, a down event less than 10 dp from the left edge on
                    // screen 0 is not dispatched and returns false, so no child sees that gesture.
                    if (PAAnydoor.getInstance().isEnableEdgeTouch() && event.getX() < NetworkUtils.dip2px(getContext(), 10.0F))
                    {
                        if (flowLayout.mCurrentScreen == 0)
                        {
                            return ret;
                        }
                    }
                // The down case falls through here on purpose and ends the switch without extra
                // work.
                default:
                    break;
            }
            ret = super.dispatchTouchEvent(event);
        }

        return ret;
    }

    public final ViewFlowLayout getFlowLayout()
    {
        return flowLayout;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Registering lets EventBus deliver BusEvents to onEventMainThread on the main thread; it
        // is undone in onDetachedFromWindow.
        EventBus.getDefault().register(this);
        AppLocalCache.getInstance().start();
        // Calls ADpushManager.getInstance().setIgnorePush by reflection: true when the
        // message-center switch is "N", false otherwise.
        if("N".equalsIgnoreCase(AppConfig.getInstance().getMsgCenterSwitch())){
            ReflectUtils.getInstance();
            ReflectUtils.invokeMethod("com.pingan.anydoor.module.push.ADpushManager", "setIgnorePush", "java.lang.Boolean", Boolean.valueOf(true), "getInstance");
        }else{
            ReflectUtils.getInstance();
            ReflectUtils.invokeMethod("com.pingan.anydoor.module.push.ADpushManager", "setIgnorePush", "java.lang.Boolean", Boolean.valueOf(false), "getInstance");
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Removes both pending runnables so neither touches the layers after detach.
        removeCallbacks(hideBubbleRunnable);
        removeCallbacks(hideRedMsgMaskRunnable);
        // Clears children of the flow layout, then empties it, and then clears this view's own
        // children, which are the flow layout and mask layer.
        int childCount = flowLayout.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View childView = flowLayout.getChildAt(i);
            childView.removeCallbacks(null);
            childView.clearAnimation();
            childView.clearFocus();
            childView.clearAnimation();
        }
        flowLayout.removeAllViews();
        childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View childView = getChildAt(i);
            childView.removeCallbacks(null);
            childView.clearAnimation();
            childView.clearFocus();
            childView.clearAnimation();
        }
        AppLocalCache.getInstance().stop();
        // Resets the creation flag on PAAnydoor when the view leaves the window.
        PAAnydoor.getInstance().setIsCreateAnydoorViewFalse();
    }

    /**
     * Dispatches on the BusEvent type number.
     */
    public void onEventMainThread(BusEvent event)
    {
        switch (event.getType())
        {
            case 5:
                refreshMaskView();
                break;
            case 25:
                // The int parameter is the switch time and the object parameter is the show flag;
                // a null object would fail on unboxing.
                showMainScreenPluginView(event.getIntParam(), (Boolean) event.getParam());
                break;
            case 43:
                postDelayed(hideRedMsgMaskRunnable, 1000);
                break;
            case 22:
            	refreshRedMsgState();
                refreshMaskView();
                // Sets the push ignore flag from the event's string: "N" means ignore, anything
                // else means don't.
                if("N".equalsIgnoreCase((String)event.getParam())){
                    ReflectUtils.getInstance();
                    ReflectUtils.invokeMethod("com.pingan.anydoor.module.push.ADpushManager", "setIgnorePush", "java.lang.Boolean", Boolean.valueOf(true), "getInstance");
                }else{
                    ReflectUtils.getInstance();
                    ReflectUtils.invokeMethod("com.pingan.anydoor.module.push.ADpushManager", "setIgnorePush", "java.lang.Boolean", Boolean.valueOf(false), "getInstance");
                }
                break;
            case 32:
                // Events 32 and 70 are ignored unless the message-center switch is "Y". A non-zero
                // count runs the full red-message state refresh; a null or zero count only
                // refreshes and zeroes the width.
                if (!"Y".equalsIgnoreCase(AppConfig.getInstance().getMsgCenterSwitch()))
                    return;
                Integer value = (Integer) event.getParam();
                if(value != null && value != 0){
                    refreshRedMsgState();
                }else{
            		//右上角小红点显示
            		maskLayer.refreshRedMsg();
            		flowLayout.setRedMsgWidth(0, false);
                }
                refreshMaskView();
                break;
            case 19://主动认证
            	getSSOLogin((PluginInfo) event.getParam(),event.getStrParam());
            	break;
            case 20:
            	showErrorToast(event.getIntParam());
            	break;
            case 70://更新红点数量
            	if (!"Y".equalsIgnoreCase(AppConfig.getInstance().getMsgCenterSwitch()))
                    return;
            	// Recounts only when the message center has entries; otherwise it takes the same
            	// zeroing path as event 32.
            	if(MsgCenterManager.getInstance().getSize() > 0){
            		MsgCenterHelper.refreshCount();
                    refreshRedMsgState();
            	}else{
            		//右上角小红点显示
            		maskLayer.refreshRedMsg();
            		flowLayout.setRedMsgWidth(0, false);
            	}
                refreshMaskView();
                break;
            case 71: //隐藏气泡
                postDelayed(hideBubbleRunnable, 350);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Runs once. A null plugin list, or one with at most 10 entries, turns off more-plugins
        // and the page indicator. For example, 12 entries turns more-plugins on; single-line mode
        // then hides the indicator, while grid mode scrolls to position 0 without animation.
        if (firstLayout)
        {
            firstLayout = false;
            PluginManager.getInstance();
            PluginData data = PluginManager.getPluginData();
            List<PluginInfo> list = null;
            if (data != null)
            {
                list = data.getData();
            }
            if (list == null || list.size() <= 10)
            {
                flowLayout.setMorePlugins(false);
                flowLayout.showPageIndicator(false);
            }
            else
            {
                flowLayout.setMorePlugins(true);
                if (PAAnydoor.getInstance().getSingleLine())
                {
                    flowLayout.showPageIndicator(false);
                }
                else
                {
                    flowLayout.scrollToPosition(0.0F, false);
                }
            }
        }
    }

    /**
     * switchTime is passed on to switchScreen, and from onScrollChanged it is the scroll dx.
     */
    public final void showMainScreenPluginView(int switchTime, boolean showMainScreen)
    {
        flowLayout.cancelPendingScroll();
        // Does nothing except cancel the pending scroll unless the flow layout is on screen index
        // 1 and its scroll state is idle.
        if (flowLayout.mCurrentScreen != 1)
        {
            return;
        }

        if (flowLayout.getScrollState() != ViewFlowLayout.SCROLL_STATE_IDLE)
            return;

        // Stored before any checks on the red message, so refreshRedMsgState sees the new state
        // even if switchScreen returns early.
        mainScreenShown = showMainScreen;
        if (showMainScreen)
        {
            // Toggles the red-message view only when the flow layout allows it.
            if (maskLayer.redMsgView != null && flowLayout.canShowRedMsg())
            {
                maskLayer.redMsgView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if (maskLayer.redMsgView != null && flowLayout.canShowRedMsg())
            {
                maskLayer.redMsgView.setVisibility(View.GONE);
            }
        }
        // Hiding still forces a visible red message to GONE even when the check above did not
        // apply, and remembers that. The next show then refreshes it fully instead of just making
        // it visible.
        if (!showMainScreen && maskLayer.redMsgView != null && maskLayer.redMsgView.getVisibility() == View.VISIBLE)
        {
            maskLayer.redMsgView.setVisibility(View.GONE);
            maskLayer.redMsgView.invalidate();
            redMsgWasHidden = true;
        }
        else if (showMainScreen && redMsgWasHidden)
        {
            maskLayer.refreshRedMsg();
            redMsgWasHidden = false;
        }
        // Visibility is settled before switchScreen so the type-24 event and animations start from
        // the final red-message state; the guide manager is told the result afterwards.
        switchScreen(switchTime, showMainScreen);
        GuideManager.getInstance().setMainScreenShown(showMainScreen);
        // Hiding the main screen hides the right, red-message and left overlays on the mask layer
        // and marks the right one dismissed; showing restores only the right overlay, and only
        // when the red message can show.
        if (!showMainScreen)
        {
            maskLayer.hideRightDoraemon();
            maskLayer.hideRedMsgDoraemon();
            maskLayer.hideLeftDoraemon();
            maskLayer.setRightDoraemonDismissed(true);
        }
        else if (flowLayout.canShowRedMsg() && showMainScreen)
        {
            maskLayer.showRightDoraemon();
        }
    }
}
