/*
 * Builds an overlay layer over its host layout and drives it: a switch button that toggles
 * single-line and three-line mode, a message bar, a banner that slides off screen, a red message
 * badge, and three guide images that play over a dimming mask. Guides chain through animation
 * callbacks and EventBus. The banner slide's end posts event 71, which this layer handles by
 * running the right guide; that guide's end starts the left guide unless the mask was touched. The
 * shared flags doraemonShowing and rightDoraemonDismissed stop guides from overlapping or chaining
 * after a dismissal. Events reach onEventMainThread only between attach and detach.
 */
package com.pingan.anydoor.nativeui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.R;
import com.pingan.anydoor.common.AppConfig;
import com.pingan.anydoor.common.GuideManager;
import com.pingan.anydoor.common.db.DbUtil;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.utils.DensityUtils;
import com.pingan.anydoor.common.utils.NetworkUtils;
import com.pingan.anydoor.common.utils.PrefUtils;
import com.pingan.anydoor.common.utils.ResourceUtils;
import com.pingan.anydoor.common.utils.ScreenUtils;
import com.pingan.anydoor.module.app.ADAppManager;
import com.pingan.anydoor.module.banner.BannerManager;
import com.pingan.anydoor.module.msgcenter.MsgCenterHelper;
import com.pingan.anydoor.module.msgcenter.MsgCenterManager;
import com.pingan.anydoor.nativeui.banner.BannerView;
import com.pingan.anydoor.nativeui.home.HomeIconView;
import com.pingan.anydoor.nativeui.home.SwitchButton;
import com.pingan.anydoor.nativeui.pcenter.RedMsgView;
import com.pingan.anydoor.nativeui.plugin.secondmenu.SecondMenuManager;

/**
 * RelativeLayout whose children are all created in code. Clipping is turned off in initView so
 * children that slide can draw outside their bounds.
 */
public class CenterMaskLayer extends RelativeLayout {
    private String TAG;
    /**
     * Any tap first closes an open second menu, even a tap the double-click check then rejects. An
     * accepted tap flips mSingleLine, posts event 3 with the new mode and updates the button. On
     * entering single-line mode the button is hidden and re-anchored at the one-line height from
     * createLayoutParams(1).
     */
    private View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (SecondMenuManager.getInstance().isShowing()) {
                SecondMenuManager.getInstance().dismiss();
            }
            if (!DbUtil.DoubleClickChecker.isFastDoubleClick(clickIntervalMs)) {
                mSingleLine = !mSingleLine;
                //切换
                EventBus.getDefault().post(new BusEvent(3, mSingleLine));
                exchangeButton.setSingleLine(mSingleLine);
                if (mSingleLine) {
                    exchangeButton.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams oLayoutParams = createLayoutParams(1);
                    exchangeButton.setLayoutParams(oLayoutParams);
                }
            }
        }
    };
    private int unusedIntN;
    private int unusedIntO;
    private int unusedIntT = 0;
    /**
     * Red message badge. refreshRedMsg creates it lazily and removeRedMsgView sets it back to
     * null, so every reader checks it for null first.
     */
    public RedMsgView redMsgView;
    /**
     * Current line mode. initView seeds it from PAAnydoor, the switch button flips it, and event
     * 13 reads it to recompute lineCount.
     */
    boolean mSingleLine = false;
    /**
     * 切换按钮距离底部的距离
     */
    private int switchButtonToBottom = 40;
    /**
     * Interval passed to isFastDoubleClick when the switch filters taps.
     */
    int clickIntervalMs = 1000;
    /**
     * Used as both the width and the height of the switch button's params, so the button is square
     * once initView loads the dimension.
     */
    private int switchButtonWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Left margin of the red badge and the base of getRedMsgWidth.
     */
    private int arcOutWidth = 0;//凸出去的部分
    private int offsetD;
    private int offsetE;
    /**
     * Set when the mask is touched during the right guide. It lets hideRightDoraemon remove the
     * mask and stops the left guide from following.
     */
    boolean rightDoraemonDismissed = false;
    /**
     * Created in initView only when BannerManager reports an update. Otherwise it stays null, and
     * the slide code checks for that.
     */
    BannerView bannerView;
    /**
     * True only when the configured position equals "top", ignoring case. Any other value,
     * including null, anchors the bar, badge and switch to the bottom edge.
     */
    private boolean topPosition;
    /**
     * Sum of the top and bottom insets. createLayoutParams stacks one of these per line.
     */
    private int barHeight;
    /**
     * Line count passed to createLayoutParams: 1 in single-line mode, 3 otherwise.
     */
    private int lineCount;
    /**
     * Dimming strip shared by the left and right guides. It is built and added once, then toggled
     * between VISIBLE and GONE instead of being added again.
     */
    private LinearLayout maskLayer;
    private int layoutMargin;
    ImageView rightDoraemonView;
    ImageView leftDoraemonView;
    private TranslateAnimation rightDoraemonAnimation;
    private TranslateAnimation leftDoraemonAnimation;
    /**
     * Fade-in built lazily and shared by both guide images; see getFadeInAnimation.
     */
    private AlphaAnimation fadeInAnimation;
    AlphaAnimation fadeOutAnimation;
    private boolean unusedFlagP = false;
    /**
     * True while a left or right guide sequence runs. showRightDoraemon and the left branch of
     * showDoraemonAnimation refuse to start while it is set, and each sequence's end callback
     * clears it.
     */
    boolean doraemonShowing = false;
    ImageView redMsgDoraemonView;
    private AlphaAnimation redMsgShowAnimation;
    /**
     * Rebuilt on every showRedMsgDoraemon call and started by the show animation's end callback.
     */
    AlphaAnimation redMsgHideAnimation;
    /**
     * Switch button added in initView. The event handlers use it without a null check, so they
     * depend on initView having run first.
     */
    SwitchButton exchangeButton;
    private HomeIconView homeIconView;

    private CenterMaskLayer(Context context) {
        super(context);
        initView();
    }

    private CenterMaskLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Public constructor. It passes no attributes to the superclass, so every child and setting
     * comes from initView.
     */
    public CenterMaskLayer(Context context, AttributeSet attrs) {
        super(context, null);
        initView();
    }

    /**
     * Reads the mode and dimensions, builds the switch button and the message bar, and, when the
     * network is up, starts a banner load and schedules the banner slide if guide 4 is due. The
     * dimension fields and barHeight must be set before createLayoutParams(1) runs, because the
     * margin is computed from them.
     */
    private void initView() {
        // With clipping off, children moved by translation, such as the banner sliding a full
        // screen width, can draw outside their bounds.
        setClipChildren(false);
        setClipToPadding(false);
        mSingleLine = PAAnydoor.getInstance().getSingleLine();
        switchButtonWidth = DensityUtils.getInstance().getDimenPx(R.dimen.rym_switchbutton_width);
        switchButtonToBottom = DensityUtils.getInstance().getDimenPx(R.dimen.rym_switchbutton_to_bottom);
        layoutMargin = (int) ResourceUtils.getResources().getDimension(R.dimen.rym_layout_margin);
        arcOutWidth = (int) ResourceUtils.getResources().getDimension(R.dimen.rym_pcenter_arc_out_width);
        // 判断有没有新版本的banner
        if (BannerManager.getInstance().hasUpdate()) {
            bannerView = new BannerView(getContext());
        }
        // For example, insets of 60 and 40 px give a barHeight of 100, the height
        // createLayoutParams adds per line.
        barHeight = DensityUtils.getInstance().getTopInset() + DensityUtils.getInstance().getBottomInset();
        Context oContext = getContext();
        topPosition = "top".equalsIgnoreCase(PAAnydoor.getInstance().getPosition());
        if (mSingleLine) {
            lineCount = 1;
        } else {
            lineCount = 3;
        }
        // The initial params always use the one-line height, whatever mode was loaded. Event 13
        // later recomputes them from mSingleLine.
        RelativeLayout.LayoutParams oLayoutParams = createLayoutParams(1);
        if (exchangeButton == null) {
            exchangeButton = new SwitchButton(oContext);
        }
        exchangeButton.setSingleLine(mSingleLine);
        exchangeButton.setOnClickListener(switchClickListener);
        // Starts INVISIBLE. Event 13 with a true parameter makes it VISIBLE, and any other
        // parameter makes it GONE.
        exchangeButton.setVisibility(View.INVISIBLE);
        exchangeButton.setContentDescription("exchangeButton");
        addView(exchangeButton, oLayoutParams);
        //-------------------------------------------------------------添加消息滚动栏
        if (homeIconView == null) {
            homeIconView = new HomeIconView(oContext);
        }
        // Starts INVISIBLE. refreshRedMsg considers the red guide only while this bar is not
        // VISIBLE.
        homeIconView.setVisibility(INVISIBLE);
        homeIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HFLogger.i("blueMsg", "点击信息条");
                NetworkUtils.trackEvent(getContext(), ResourceUtils.getResources().getString(R.string.rym_TalkingData_The_msgcenter), ResourceUtils.getResources().getString(R.string.rym_TalkingData_sdk_breath_bar), "", "");//方法类外的打点（自定义事件）
                // A tap only tracks the event and posts event 25 with true and -1; subscribers
                // handle the response.
                EventBus.getDefault().post(new BusEvent(25, true, -1));
            }
        });
        // Full-width bar pinned to the top or bottom edge according to topPosition.
        RelativeLayout.LayoutParams oLayoutParamsInfoBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (topPosition) {
            oLayoutParamsInfoBar.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else {
            oLayoutParamsInfoBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }
        addView(homeIconView, oLayoutParamsInfoBar);
        //---------------------------------------------------------------添加banner
        if (NetworkUtils.isNetworkAvailable(getContext())) {//网络可用的情况下下才获取banner(网络不可用不拉)
            BannerManager.getInstance().loadBanner();
            // Guide 4 is the banner slide. It is marked showing just before the animation starts
            // and cleared when the animation ends.
            if (GuideManager.getInstance().shouldShow(getContext(), 4)) {
                FrameLayout.LayoutParams oLayoutParams2 = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                HFLogger.i("isUpdate", BannerManager.getInstance().isUpdating() + "O" + BannerManager.getInstance().hasUpdate());
                // Slides only a banner that has an update, is not still updating and is ready. An
                // update in progress, or no update at all, goes to refreshBanner instead. A banner
                // that is not ready, or a null view, does nothing.
                if (BannerManager.getInstance().hasUpdate() && !BannerManager.getInstance().isUpdating()) {
                    if (BannerManager.getInstance().isBannerReady() && bannerView != null) {
                        // post defers adding and animating the banner to the UI thread's queue
                        // instead of doing it during construction.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                int width = NetworkUtils.getScreenWidth(getContext());
                                // The banner's own duration becomes the start offset, so it holds
                                // still that long before sliding. For example, a 3000 ms duration
                                // plus the 800 ms slide ends about 3.8 s after start.
                                int offset = bannerView.getDuration();
                                addView(bannerView, oLayoutParams2);
                                // Moves from x=0 to minus the screen width, so the banner ends
                                // fully past the left edge.
                                TranslateAnimation oTranslateAnimation = new TranslateAnimation(0, -width, 0, 0);
                                oTranslateAnimation.setDuration(800);
                                oTranslateAnimation.setStartOffset(offset);

                                LinearInterpolator oBaseInterpolator = new LinearInterpolator();
                                oTranslateAnimation.setInterpolator(oBaseInterpolator);
                                oTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        BannerManager.getInstance().markBannerShown();
                                        GuideManager.getInstance().setGuideShown(4, false);
                                        EventBus.getDefault().post(new BusEvent(71, null));
                                        EventBus.getDefault().post(new BusEvent(70, null));
                                    }
                                });
                                // Guide 4 is flagged as showing before startAnimation, so the
                                // banner counts as active through both the offset and the slide.
                                GuideManager.getInstance().setGuideShown(4, true);
                                BannerManager.getInstance().prepareBannerAnimation();
                                bannerView.startAnimation(oTranslateAnimation);
                            }
                        });
                    }
                } else {
                    BannerManager.getInstance().refreshBanner();
                }
            }
        }
    }

    /**
     * Same banner decision and slide as the end of initView, but without the network and guide 4
     * checks. It builds its own layout params and depends on bannerView having been created.
     */
    private void initBanner() {
        FrameLayout.LayoutParams oLayoutParams2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        HFLogger.i("isUpdate", BannerManager.getInstance().isUpdating() + "O" + BannerManager.getInstance().hasUpdate());
        if (BannerManager.getInstance().hasUpdate() && !BannerManager.getInstance().isUpdating()) {
            if (BannerManager.getInstance().isBannerReady() && bannerView != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        int width = NetworkUtils.getScreenWidth(getContext());
                        int offset = bannerView.getDuration();
                        addView(bannerView, oLayoutParams2);
                        TranslateAnimation oTranslateAnimation = new TranslateAnimation(0, -width, 0, 0);
                        oTranslateAnimation.setDuration(800);
                        oTranslateAnimation.setStartOffset(offset);

                        LinearInterpolator oBaseInterpolator = new LinearInterpolator();
                        oTranslateAnimation.setInterpolator(oBaseInterpolator);
                        oTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                BannerManager.getInstance().markBannerShown();
                                GuideManager.getInstance().setGuideShown(4, false);
                                EventBus.getDefault().post(new BusEvent(71, null));
                                EventBus.getDefault().post(new BusEvent(70, null));
                            }
                        });
                        GuideManager.getInstance().setGuideShown(4, true);
                        BannerManager.getInstance().prepareBannerAnimation();
                        bannerView.startAnimation(oTranslateAnimation);
                    }
                });
            }
        } else {
            // An update still in progress, or none at all, requests a refresh instead of a slide.
            BannerManager.getInstance().refreshBanner();
        }
    }

    /**
     * 显示左侧哆啦A梦
     */
    final void showDoraemonAnimation() {
        //有正在显示的红包时，显示红包对应的哆啦A梦
        boolean hasRedMsg = getRedMsgView() != null && getRedMsgView().getVisibility() == View.VISIBLE;
        // The red-badge guide takes priority. When the badge is visible and guide 5 is due, it
        // plays instead of the left guide, even if guide 1 is also due, and this branch does not
        // check doraemonShowing.
        if (hasRedMsg && GuideManager.getInstance().shouldShow(getContext(), 5)) {
            showRedMsgDoraemon();
        } else if (GuideManager.getInstance().shouldShow(getContext(), 1) && !doraemonShowing) {
            // Set before any view work, so a second call during this sequence skips the left
            // branch until the end callback clears it.
            doraemonShowing = true;
            //左侧动画
            if (maskLayer == null) {
                maskLayer = new LinearLayout(getContext());
                maskLayer.setBackgroundColor(ResourceUtils.getResources().getColor(R.color.rym_black));
                // Integer division: 255 * 100 / 155 = 25500 / 155 = 164, so the mask is about 64%
                // opaque black.
                maskLayer.getBackground().setAlpha(255 * 100 / 155);
                RelativeLayout.LayoutParams oLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        ScreenUtils.getInstance().getBarHeight());
                oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                addView(maskLayer, oLayoutParams);
            } else if (maskLayer.getVisibility() == View.GONE) {
                maskLayer.setVisibility(VISIBLE);
            }
            // This value is both the image's left margin and the slide distance, so the slide ends
            // at the parent's left edge. For example, a 50 px margin slides the image 50 px left
            // to x=0.
            final int offset = ScreenUtils.getInstance().getLeftMargin();
            if (leftDoraemonView == null) {
                RelativeLayout.LayoutParams oLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                oLayoutParams.leftMargin = offset;
                leftDoraemonView = new ImageView(getContext());
                leftDoraemonView.setAdjustViewBounds(true);
                // Height is capped at the bar height, and adjustViewBounds keeps the drawable's
                // aspect ratio when it is scaled down.
                leftDoraemonView.setMaxHeight(ScreenUtils.getInstance().getBarHeight());
                leftDoraemonView.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.rym_doraemon_left_screen));
                addView(leftDoraemonView, oLayoutParams);
            } else if (leftDoraemonView.getVisibility() == View.GONE) {
                leftDoraemonView.setVisibility(VISIBLE);
            }
            // Cached after first use with the offset read at that moment. Later calls reuse it
            // even if the margin has changed.
            if (null == leftDoraemonAnimation) {
                leftDoraemonAnimation = new TranslateAnimation(0, -offset, 0, 0);
                leftDoraemonAnimation.setDuration(1000);
                // A repeat count of 4 means five one-second slide passes.
                leftDoraemonAnimation.setRepeatCount(4);
            }
            // true makes the fade and the slide share the set's interpolator.
            AnimationSet oAnimationSet = new AnimationSet(true);
            oAnimationSet.addAnimation(getFadeInAnimation());
            oAnimationSet.addAnimation(leftDoraemonAnimation);
            leftDoraemonView.startAnimation(oAnimationSet);
            // Any touch on the mask ends the left guide at once. Returning false leaves the touch
            // unconsumed by this listener.
            maskLayer.setOnTouchListener(new OnTouchListener() {//点击拖拽消失
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideLeftDoraemon();
                    return false;
                }
            });
            oAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                // Threshold for event 66: more than 5000 ms must pass between the set's start and
                // its end.
                private final long thresholdMs = 5 * 1000;
                private long startTimeMs;

                @Override
                public void onAnimationStart(Animation animation) {
                    startTimeMs = System.currentTimeMillis();
                    // Guide 1 is flagged as showing when the set actually starts, not when it is
                    // requested.
                    GuideManager.getInstance().setGuideShown(1, true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clears the overlap guard first, so hideLeftDoraemon and any later guide
                    // request see no sequence running.
                    doraemonShowing = false;
                    hideLeftDoraemon();
                    leftDoraemonView.startAnimation(getFadeOutAnimation());
                    // 播放时长超过5秒钟时发送事件
                    if (System.currentTimeMillis() - startTimeMs > thresholdMs) {
                        HFLogger.i("CenterMaskLayer", "开始播放");
                        // A run that ends before 5 s posts nothing.
                        EventBus.getDefault().post(new BusEvent(66, null));
                    }
                }
            });
        }
    }

    /**
     * Returns one shared fade from 0 to 1 over 500 ms, created on the first call. Both guide sets
     * add this same instance.
     */
    private AlphaAnimation getFadeInAnimation() {
        if (fadeInAnimation == null) {
            fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnimation.setDuration(500);
        }
        return fadeInAnimation;
    }

    /**
     * Returns one shared fade from 1 to 0 over 500 ms, created on the first call. The guide end
     * callbacks start it on the image they just hid.
     */
    private AlphaAnimation getFadeOutAnimation() {
        if (null == fadeOutAnimation) {
            fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
            fadeOutAnimation.setDuration(500);
        }
        return fadeOutAnimation;
    }

    /**
     * Runs the right guide sequence with the same steps as showRightDoraemon, but without checking
     * whether guide 2 is due or whether a sequence is already showing.
     */
    private void startRightDoraemon() {
        //将屏幕置灰
        doraemonShowing = true;
        if (maskLayer == null) {
            maskLayer = new LinearLayout(getContext());
            maskLayer.setBackgroundColor(ResourceUtils.getResources().getColor(R.color.rym_black));
            maskLayer.getBackground().setAlpha(255 * 100 / 155);
            RelativeLayout.LayoutParams oLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getInstance().getBarHeight());
            oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(maskLayer, oLayoutParams);
        } else if (maskLayer.getVisibility() == View.GONE) {
            maskLayer.setVisibility(VISIBLE);
        }
        final int offset = ScreenUtils.getInstance().getRightMargin();
        if (rightDoraemonView == null) {
            RelativeLayout.LayoutParams oLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            oLayoutParams.rightMargin = offset;
            rightDoraemonView = new ImageView(getContext());
            rightDoraemonView.setAdjustViewBounds(true);
            rightDoraemonView.setMaxHeight(ScreenUtils.getInstance().getBarHeight());
            rightDoraemonView.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.rym_doraemon_right_screen));
            addView(rightDoraemonView, oLayoutParams);
        } else if (rightDoraemonView.getVisibility() == View.GONE) {
            rightDoraemonView.setVisibility(VISIBLE);
        }
        if (null == rightDoraemonAnimation) {
            // Slides right by half the right margin. For example, an 80 px margin gives a 40 px
            // slide, so the right-pinned image still ends 40 px inside the edge.
            rightDoraemonAnimation = new TranslateAnimation(0, offset / 2, 0, 0);
            rightDoraemonAnimation.setDuration(1000);
            rightDoraemonAnimation.setRepeatCount(4);
        }
        // false lets the fade and the slide keep their own interpolators, unlike the left guide's
        // set.
        AnimationSet oAnimationSet = new AnimationSet(false);
        oAnimationSet.addAnimation(getFadeInAnimation());
        oAnimationSet.addAnimation(rightDoraemonAnimation);
        rightDoraemonView.startAnimation(oAnimationSet);
        // The flag is set before hideRightDoraemon so that call also hides the mask, and the end
        // callback then skips the left guide.
        maskLayer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rightDoraemonDismissed = true;
                hideRightDoraemon();
                return false;
            }
        });
        oAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                GuideManager.getInstance().setGuideShown(2, true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                doraemonShowing = false;
                hideRightDoraemon();
                rightDoraemonView.startAnimation(getFadeOutAnimation());
                // The left guide runs next only if the mask was not touched during the right
                // guide. rightDoraemonDismissed stays set until setRightDoraemonDismissed(false) is
                // called, so until then no later right run chains to the left one.
                if (!rightDoraemonDismissed) {
                    showDoraemonAnimation();
                }
            }
        });
    }

    /**
     * Runs the left guide sequence with the same steps as the left branch of
     * showDoraemonAnimation, but without the guide 1 and doraemonShowing checks.
     */
    private void startLeftDoraemon() {
        //将屏幕置灰
        doraemonShowing = true;
        //左侧动画
        if (maskLayer == null) {
            maskLayer = new LinearLayout(getContext());
            maskLayer.setBackgroundColor(ResourceUtils.getResources().getColor(R.color.rym_black));
            maskLayer.getBackground().setAlpha(255 * 100 / 155);
            RelativeLayout.LayoutParams oLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getInstance().getBarHeight());
            oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(maskLayer, oLayoutParams);
        } else if (maskLayer.getVisibility() == View.GONE) {
            maskLayer.setVisibility(VISIBLE);
        }
        final int offset = ScreenUtils.getInstance().getLeftMargin();
        if (leftDoraemonView == null) {
            RelativeLayout.LayoutParams oLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            oLayoutParams.leftMargin = offset;
            leftDoraemonView = new ImageView(getContext());
            leftDoraemonView.setAdjustViewBounds(true);
            leftDoraemonView.setMaxHeight(ScreenUtils.getInstance().getBarHeight());
            leftDoraemonView.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.rym_doraemon_left_screen));
            addView(leftDoraemonView, oLayoutParams);
        } else if (leftDoraemonView.getVisibility() == View.GONE) {
            leftDoraemonView.setVisibility(VISIBLE);
        }
        if (null == leftDoraemonAnimation) {
            leftDoraemonAnimation = new TranslateAnimation(0, -offset, 0, 0);
            leftDoraemonAnimation.setDuration(1000);
            leftDoraemonAnimation.setRepeatCount(4);
        }
        AnimationSet oAnimationSet = new AnimationSet(true);
        oAnimationSet.addAnimation(getFadeInAnimation());
        oAnimationSet.addAnimation(leftDoraemonAnimation);
        leftDoraemonView.startAnimation(oAnimationSet);
        maskLayer.setOnTouchListener(new OnTouchListener() {//点击拖拽消失
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideLeftDoraemon();
                return false;
            }
        });
        oAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            private final long thresholdMs = 5 * 1000;
            private long startTimeMs;

            @Override
            public void onAnimationStart(Animation animation) {
                startTimeMs = System.currentTimeMillis();
                GuideManager.getInstance().setGuideShown(1, true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                doraemonShowing = false;
                hideLeftDoraemon();
                leftDoraemonView.startAnimation(getFadeOutAnimation());
                // 播放时长超过5秒钟时发送事件
                if (System.currentTimeMillis() - startTimeMs > thresholdMs) {
                    HFLogger.i("CenterMaskLayer", "开始播放");
                    EventBus.getDefault().post(new BusEvent(66, null));
                }
            }
        });
    }

    /**
     * Builds a badge sized iconSize by iconSize, left-offset by arcOutWidth and hidden until a
     * count is shown. Clicks post events 26 and 67.
     */
    private void createRedMsgView() {
        redMsgView = new RedMsgView(getContext());
        RelativeLayout.LayoutParams oLayoutParams = new RelativeLayout.LayoutParams((int) redMsgView.getIconSize(), (int) redMsgView.getIconSize());
        oLayoutParams.leftMargin = arcOutWidth;
        if (topPosition) {
            // Centers the icon in the top inset band. For example, an inset of 120 and an icon of
            // 80 give (120 - 80) / 2 = 20 px. An icon taller than the inset yields a negative
            // margin.
            oLayoutParams.topMargin = (DensityUtils.getInstance().getTopInset() - (int) redMsgView.getIconSize()) / 2;
            oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else {
            oLayoutParams.bottomMargin = (DensityUtils.getInstance().getTopInset() - (int) redMsgView.getIconSize()) / 2;
            oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }
        redMsgView.setVisibility(View.INVISIBLE);
        redMsgView.setClickable(true);
        redMsgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking fires only while the badge is visible, but the app-list mark and events
                // 26 and 67 happen on every click.
                if (v.getVisibility() == View.VISIBLE) {
                    NetworkUtils.trackEvent(getContext(), ResourceUtils.getResources().getString(R.string.rym_TalkingData_mian_interface), ResourceUtils.getResources().getString(R.string
                            .rym_main_interface_message_receive_click), "", "");//方法类外的打点（自定义事件）
                    HFLogger.i("redMsg", "red_ball_click_talkingdata");
                }
                ADAppManager.getInstance().markAppListReady();
                EventBus.getDefault().post(new BusEvent(26, null));
                EventBus.getDefault().post(new BusEvent(67, null));
            }
        });
        addView(redMsgView, oLayoutParams);
    }

    /**
     * Detaches the badge and nulls the field, so the next refreshRedMsg with a positive count
     * builds a fresh one.
     */
    private void removeRedMsgView() {
        if (redMsgView != null) {
            removeView(redMsgView);
            redMsgView = null;
        }
    }

    /**
     * 显示红包对应的哆啦A梦
     */
    private void showRedMsgDoraemon() {
        // The red guide plays without the dimming mask, so a mask left visible by another guide is
        // hidden first.
        if (maskLayer != null && maskLayer.getVisibility() == VISIBLE) {
            maskLayer.setVisibility(GONE);
        }
        if (redMsgDoraemonView == null) {
            RelativeLayout.LayoutParams oLayoutParams = new RelativeLayout.LayoutParams((int) ResourceUtils.getResources().getDimension(R.dimen.rym_red_msg_doraemon_width),
                    (int) ResourceUtils.getResources().getDimension(R.dimen.rym_red_msg_doraemon_height));
            oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The bottom margin adds the top inset to the resource offset, which lifts the image
            // above the bottom edge by that inset.
            oLayoutParams.bottomMargin = (int) ResourceUtils.getResources().getDimension(R.dimen.rym_red_msg_doraemon_to_bottom) + DensityUtils.getInstance().getTopInset();
            oLayoutParams.leftMargin = (int) ResourceUtils.getResources().getDimension(R.dimen.rym_red_msg_doraemon_to_left);
            redMsgDoraemonView = new ImageView(getContext());
            redMsgDoraemonView.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.rym_redmsg_doraemon));
            addView(redMsgDoraemonView, oLayoutParams);
        } else if (redMsgDoraemonView.getVisibility() == View.GONE) {
            redMsgDoraemonView.setVisibility(VISIBLE);
        }
        // The show and hide animations are rebuilt on every call, unlike the cached left and right
        // slides.
        redMsgShowAnimation = new AlphaAnimation(0.0f, 1.0f);
        redMsgShowAnimation.setDuration(500);
        // fillAfter keeps the image fully opaque after the fade-in, until the hide animation
        // replaces it.
        redMsgShowAnimation.setFillAfter(true);
        redMsgDoraemonView.setAnimation(redMsgShowAnimation);
        redMsgShowAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                GuideManager.getInstance().setGuideShown(5, true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reads redMsgHideAnimation when the show ends. The field is assigned below during
                // this same call, before any frame runs, so it is already set by then.
                redMsgDoraemonView.setAnimation(redMsgHideAnimation);
                redMsgHideAnimation.start();
            }
        });
        redMsgShowAnimation.start();
        redMsgHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        redMsgHideAnimation.setDuration(500);
        // The hide waits 3000 ms after it starts, then fades over 500 ms. The full cycle is 0.5 s
        // in, 3 s held and 0.5 s out.
        redMsgHideAnimation.setStartOffset(3000);
        redMsgHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Ending the fade-out goes through hideRedMsgDoraemon, which records guide 5 as
                // shown.
                hideRedMsgDoraemon();
            }
        });
    }

    private RedMsgView getRedMsgView() {
        return redMsgView;
    }

    /**
     * Square params of switchButtonWidth, pinned to the right edge and offset from the top or
     * bottom by one barHeight per line plus switchButtonToBottom. More than one line also adds
     * layoutMargin. For example, with barHeight 100, switchButtonToBottom 40 and layoutMargin 12,
     * lines=1 gives 140 and lines=3 gives 300 + 40 + 12 = 352.
     */
    final RelativeLayout.LayoutParams createLayoutParams(int lines) {
        RelativeLayout.LayoutParams oLayoutParams = new RelativeLayout.LayoutParams(switchButtonWidth, switchButtonWidth);
        oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
        oLayoutParams.rightMargin = 0;
        int bottomMargin;
        if (lines > 1) {
            bottomMargin = lines * barHeight + switchButtonToBottom + layoutMargin;
        } else {
            bottomMargin = lines * barHeight + switchButtonToBottom;
        }
        // In top position the same distance becomes a top margin, whatever the local's name says.
        if (topPosition) {
            oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, TRUE);
            oLayoutParams.topMargin = bottomMargin;
        } else {
            oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, TRUE);
            oLayoutParams.bottomMargin = bottomMargin;
        }
        return oLayoutParams;
    }

    /**
     * Scales the icon and text sizes from their current values, so factors compound: two calls
     * with rate 0.5 leave a quarter of the original size, and rate 1 changes nothing. Any running
     * badge animation is cleared before scrolling.
     */
    public final void scrollRedMsgIconTo(int x, int y, float rate) {
        HFLogger.i("CenterMaskLayer", "scrollRedMsgIconTo-->x=" + x + ",y=" + y + ",rate=" + rate);
        if (redMsgView != null) {
            redMsgView.clearAnimation();
            redMsgView.scrollTo(x, y);
            redMsgView.setIconSize(redMsgView.getIconSize() * rate);
            redMsgView.setTextSize(redMsgView.getTextSize() * rate);
        }
    }

    /**
     * Entry point of the guide chain, reached on event 71. When guide 2 is due and nothing is
     * showing, it plays the right guide. Otherwise it falls through to showDoraemonAnimation,
     * which may play the red-badge or left guide.
     */
    public final void showRightDoraemon() {
        if (GuideManager.getInstance().shouldShow(getContext(), 2) && !doraemonShowing) {
            //将屏幕置灰
            doraemonShowing = true;
            if (maskLayer == null) {
                maskLayer = new LinearLayout(getContext());
                maskLayer.setBackgroundColor(ResourceUtils.getResources().getColor(R.color.rym_black));
                maskLayer.getBackground().setAlpha(255 * 100 / 155);
                RelativeLayout.LayoutParams oLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        ScreenUtils.getInstance().getBarHeight());
                oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                addView(maskLayer, oLayoutParams);
            } else if (maskLayer.getVisibility() == View.GONE) {
                maskLayer.setVisibility(VISIBLE);
            }
            final int offset = ScreenUtils.getInstance().getRightMargin();
            if (rightDoraemonView == null) {
                RelativeLayout.LayoutParams oLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                oLayoutParams.rightMargin = offset;
                rightDoraemonView = new ImageView(getContext());
                rightDoraemonView.setAdjustViewBounds(true);
                rightDoraemonView.setMaxHeight(ScreenUtils.getInstance().getBarHeight());
                rightDoraemonView.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.rym_doraemon_right_screen));
                addView(rightDoraemonView, oLayoutParams);
            } else if (rightDoraemonView.getVisibility() == View.GONE) {
                rightDoraemonView.setVisibility(VISIBLE);
            }
            if (null == rightDoraemonAnimation) {
                rightDoraemonAnimation = new TranslateAnimation(0, offset / 2, 0, 0);
                rightDoraemonAnimation.setDuration(1000);
                rightDoraemonAnimation.setRepeatCount(4);
            }
            AnimationSet oAnimationSet = new AnimationSet(false);
            oAnimationSet.addAnimation(getFadeInAnimation());
            oAnimationSet.addAnimation(rightDoraemonAnimation);
            rightDoraemonView.startAnimation(oAnimationSet);
            maskLayer.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    rightDoraemonDismissed = true;
                    hideRightDoraemon();
                    return false;
                }
            });
            oAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    GuideManager.getInstance().setGuideShown(2, true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    doraemonShowing = false;
                    hideRightDoraemon();
                    rightDoraemonView.startAnimation(getFadeOutAnimation());
                    // showDoraemonAnimation checks guides 5 and 1 again before playing anything.
                    if (!rightDoraemonDismissed) {
                        showDoraemonAnimation();
                    }
                }
            });
        } else {
            // Reached when guide 2 is not due or another sequence is active. In the latter case,
            // showDoraemonAnimation's guard blocks the left guide but not the red-badge guide.
            showDoraemonAnimation();
        }
    }

    /**
     * Does nothing once the rightDoraemonIsShowed preference is true. Otherwise it stops the
     * slide, and hides the mask only if the mask was touched or guide 1 is not due, so a following
     * left guide can reuse it. Hiding a visible image clears guide 2's showing flag and saves
     * guide 2 as shown.
     */
    public final void hideRightDoraemon() {
        boolean isShowed = PrefUtils.getBoolean(getContext(), "rightDoraemonIsShowed");
        if (!isShowed) {
            if (rightDoraemonAnimation != null) {
                rightDoraemonAnimation.cancel();
                // rightDoraemonAnimation is only created after rightDoraemonView, so the view is
                // non-null here.
                rightDoraemonView.clearAnimation();
            }
            if (maskLayer != null && maskLayer.getVisibility() == VISIBLE && (rightDoraemonDismissed || !GuideManager.getInstance()
                    .shouldShow(getContext(), 1))) {
                maskLayer.setVisibility(GONE);
            }
            if (rightDoraemonView != null && rightDoraemonView.getVisibility() == VISIBLE) {
                rightDoraemonView.setVisibility(GONE);
                GuideManager.getInstance().setGuideShown(2, false);
                GuideManager.getInstance().saveGuideShown(getContext(), 2, true);
            }
        }
    }

    /**
     * Mirrors hideRightDoraemon for the left image, keyed on the leftDoraemonIsShowed preference
     * and guide 1. The mask is always hidden here, since nothing in this layer chains after the
     * left guide.
     */
    public final void hideLeftDoraemon() {
        boolean isShowed = PrefUtils.getBoolean(getContext(), "leftDoraemonIsShowed");
        if (!isShowed) {
            if (leftDoraemonAnimation != null) {
                leftDoraemonAnimation.cancel();
                leftDoraemonView.clearAnimation();
            }
            if (maskLayer != null && maskLayer.getVisibility() == VISIBLE) {
                maskLayer.setVisibility(GONE);
            }
            if (leftDoraemonView != null && leftDoraemonView.getVisibility() == VISIBLE) {
                leftDoraemonView.setVisibility(GONE);
                GuideManager.getInstance().setGuideShown(1, false);
                GuideManager.getInstance().saveGuideShown(getContext(), 1, true);
            }
        }
    }

    /**
     * Every field is null-checked, so this can run before the red guide has ever played. Guide 5
     * is saved as shown only when a visible image gets hidden, so a repeat call saves nothing.
     */
    public final void hideRedMsgDoraemon() {
        if (redMsgShowAnimation != null) {
            redMsgShowAnimation.cancel();
        }
        if (redMsgHideAnimation != null) {
            redMsgHideAnimation.cancel();
        }
        if (redMsgDoraemonView != null) {
            redMsgDoraemonView.clearAnimation();
        }
        if (redMsgDoraemonView != null && redMsgDoraemonView.getVisibility() == VISIBLE) {
            redMsgDoraemonView.setVisibility(GONE);
            GuideManager.getInstance().setGuideShown(5, false);
            GuideManager.getInstance().saveGuideShown(getContext(), 5, true);
        }
    }

    public final void playRedMsgAnimation() {
        if (redMsgView != null) {
            redMsgView.playAnimation();
        }
    }

    /**
     * Uses GONE, so isRedMsgShowing then returns false and showDoraemonAnimation will not choose
     * the red guide.
     */
    public final void hideRedMsgView() {
        if (redMsgView != null) {
            redMsgView.setVisibility(View.GONE);
            redMsgView.invalidate();
        }
    }

    /**
     * True only for a badge that exists and is VISIBLE. INVISIBLE, the state right after creation,
     * counts as not showing.
     */
    public final boolean isRedMsgShowing() {
        return redMsgView != null && redMsgView.getVisibility() == VISIBLE;
    }

    public final void resetRedMsgView() {
        if (redMsgView != null) {
            redMsgView.reset();
        }
    }

    public final HomeIconView getHomeIconView() {
        return homeIconView;
    }

    /**
     * 刷新红包
     */
    public final void refreshRedMsg() {
        // The message count decides both whether the badge exists and which number it shows.
        int count = MsgCenterManager.getInstance().getSize();
        // A count of zero or less, or a switch value other than "Y", skips to the end and removes
        // any badge.
        if (count > 0) {
            // Tracked whenever the count is positive, even when the switch then keeps the badge
            // off.
            MsgCenterHelper.trackRedMsgShown();
            //判断红包开关
            if ("Y".equalsIgnoreCase(AppConfig.getInstance().getMsgCenterSwitch())) {
                // Created once and reused while the count stays positive. Later refreshes only
                // update the number and visibility.
                if (redMsgView == null) {
                    redMsgView = new RedMsgView(getContext());
                    RelativeLayout.LayoutParams oLayoutParams = new RelativeLayout.LayoutParams((int) redMsgView.getIconSize(),
                            (int) redMsgView.getIconSize());
                    oLayoutParams.leftMargin = arcOutWidth;
                    if (topPosition) {
                        oLayoutParams.topMargin = (DensityUtils.getInstance().getTopInset() - (int) redMsgView.getIconSize()) / 2;
                        oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    } else {
                        oLayoutParams.bottomMargin = (DensityUtils.getInstance().getTopInset() - (int) redMsgView.getIconSize()) / 2;
                        oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    }
                    redMsgView.setVisibility(View.INVISIBLE);
                    redMsgView.setClickable(true);
                    redMsgView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getVisibility() == View.VISIBLE) {
                                NetworkUtils.trackEvent(getContext(), ResourceUtils.getResources().getString(R.string.rym_TalkingData_mian_interface), ResourceUtils.getResources().getString(R.string
                                        .rym_main_interface_message_receive_click), "", "");//方法类外的打点（自定义事件）
                                HFLogger.i("redMsg", "red_ball_click_talkingdata");
                            }
                            ADAppManager.getInstance().markAppListReady();
                            EventBus.getDefault().post(new BusEvent(26, null));
                            EventBus.getDefault().post(new BusEvent(67, null));
                        }
                    });
                    addView(redMsgView, oLayoutParams);
                }
                if (redMsgView != null) {
                    // For example, a count of 7 shows "7", with arcOutWidth passed alongside the
                    // text.
                    redMsgView.setCount(arcOutWidth, String.valueOf(count));
                    redMsgView.setVisibility(View.VISIBLE);
                    // Event 43 is posted each time the badge is shown or refreshed.
                    EventBus.getDefault().post(new BusEvent(43, null));
                    // The red guide is considered only while the message bar is not VISIBLE.
                    if (homeIconView != null && homeIconView.getVisibility() != View.VISIBLE) {
                        //哆啦A梦动画显示条件：1.没显示过2.第一第二动画没有被显示
                        if (GuideManager.getInstance().shouldShow(getContext(), 5) && (rightDoraemonView == null || rightDoraemonView.getVisibility() != VISIBLE) &&
                                (leftDoraemonView == null || leftDoraemonView.getVisibility() != VISIBLE)) {
                            showRedMsgDoraemon();
                        }
                    }
                }
                // This return keeps a badge that was just shown from reaching the removal below.
                return;
            }
        }
        if (null != redMsgView) {
            removeRedMsgView();
        }

    }

    /**
     * Distance from the left edge to the badge's center: arcOutWidth plus half the icon size, cast
     * to int before halving. For example, 20 and 61.5f give 20 + 61 / 2 = 50. Returns 0 when no
     * badge exists.
     */
    public final int getRedMsgWidth() {
        if (redMsgView != null) {
            return arcOutWidth + (int) redMsgView.getIconSize() / 2;
        }
        return 0;
    }

    /**
     * Passing false lets a later right guide chain into the left guide again.
     */
    public final void setRightDoraemonDismissed(boolean dismmised) {
        this.rightDoraemonDismissed = dismmised;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so BusEvents posted while the layer is detached never
        // reach onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters before the other cleanup, so no handler runs on the detached layer. Guide
        // state in GuideManager is then cleared.
        EventBus.getDefault().unregister(this);
        GuideManager.getInstance().clearGuide();
        // 清除所有view
        if (exchangeButton != null) {
            exchangeButton.removeAllViews();
            exchangeButton.removeCallbacks(null);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted BusEvent while the layer is
     * registered. Only types 6, 69, 71, 13 and 79 act; every other type is ignored.
     */
    public void onEventMainThread(BusEvent oEvent) {
        switch (oEvent.getType()) {
            case 6: {
                // Any non-null parameter forces the three-line layout, whatever mSingleLine is.
                if (oEvent.getParam() != null) {
                    int[] location = new int[2];
                    exchangeButton.getLocationInWindow(location);
                    lineCount = 3;
                    exchangeButton.setLayoutParams(createLayoutParams(lineCount));
                }
                break;
            }
            case 69: {
                hideRedMsgDoraemon();
                // After hiding, it posts 67, the same event a badge click posts.
                EventBus.getDefault().post(new BusEvent(67, null));
                break;
            }
            case 71: {
                // The banner slide's end callback posts event 71, so the right guide follows the
                // banner.
                showRightDoraemon();
                break;
            }
            case 13: {
                // The parameter is cast to Boolean and unboxed. A non-Boolean parameter would
                // throw ClassCastException, while null or false hides the button.
                if (oEvent.getParam() != null && true == ((Boolean) oEvent.getParam())) {
                    exchangeButton.setVisibility(View.VISIBLE);
                } else {
                    exchangeButton.setVisibility(View.GONE);
                }
                // Recomputes lineCount from the current mode, so the button sits at the one-line
                // or three-line height.
                if (mSingleLine) {
                    lineCount = 1;
                } else {
                    lineCount = 3;
                }
                RelativeLayout.LayoutParams oLayoutParams = createLayoutParams(lineCount);
                exchangeButton.setLayoutParams(oLayoutParams);
                break;
            }
            case 79: {//移除banner
                removeView(bannerView);
                break;
            }
            default: {
                break;
            }
        }
    }
}
