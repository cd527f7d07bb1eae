/*
 * Shows a share panel that slides up from the bottom, with one icon slot per configured share
 * channel plus a copy-link slot, and hides itself again after a choice or a dismiss tap. When
 * attached to a window, init() fills the slots in a fixed order and records in mButtonMap which
 * share type each slot's image id stands for. Each layout pass then measures the panel, replays
 * the slide-in animation and refreshes icon drawables from the per-channel ShareIconState. A click
 * goes to MyClickListener, which checks that channel's state and either shows a toast or calls a
 * channel method. That method sends mShareEntity through the host's ShareHostProxy or a
 * ShareToOther from ShareImplFactory, and then the panel slides away. setActivity and
 * updateShareEntity supply the Activity and content that the share methods read, so they are
 * called before the user picks a channel.
 */
package com.pingan.anydoor.nativeui.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.garnonia.hyperion.core.hfshare.ShareImplFactory;
import com.garnonia.hyperion.core.hfshare.ShareToOther;
import com.garnonia.hyperion.core.hfshare.model.ShareEntity;
import com.pingan.anydoor.R;
import com.pingan.anydoor.common.utils.ResourceUtils;
import com.pingan.anydoor.common.utils.ShareChannelInfo;
import com.pingan.anydoor.common.utils.ShareHostProxy;
import com.pingan.anydoor.module.share.PAAnydoorShare;
import com.pingan.anydoor.module.share.ShareIdentityInfo;
import com.pingan.anydoor.module.share.ShareCallback;
import com.pingan.anydoor.module.share.ShareListener;
import com.pingan.anydoor.module.share.ShareStatistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the share panel as a LinearLayout whose inflated children must include the six
 * share_image_N and share_text_N slots, share_line2, share_view_container, share_view_cancel and
 * anydoor_share_view, all looked up by id.
 */
public class AnydoorShareView extends LinearLayout {
    private final static String TAG = "AnydoorShareView";

    /** 动画播放距离 */
    private static final int DEFAULT_PLAYBACK_DISTANCE = 710;

    /** 动画播放时间 */
    private static int ANIMATION_PLAYBACK_TIME = 300;

    /**
     * Button codes stored as values in mButtonMap and compared in MyClickListener, where 0 means
     * an unmapped view; they are separate from the numeric shareType given to ShareHostProxy and
     * ShareImplFactory, which for example sends Weibo as 6, the same number SHARE_COPY has here.
     */
    private static int SHARE_ICON_WX_USER = 1;
    private static int SHARE_ICON_WX_CICLE = 2;
    private static int SHARE_ICON_QQ_USER = 3;
    private static int SHARE_ICON_QQ_ZONE = 4;
    private static int SHARE_ICON_SINA_WEIBO = 5;
    private static int SHARE_COPY = 6;

    /** 分享按钮ImagaView的id */
    private static int mImageIds[] = {
            R.id.share_image_1,
            R.id.share_image_2,
            R.id.share_image_3,
            R.id.share_image_4,
            R.id.share_image_5,
            R.id.share_image_6
    };

    /** 分享按钮TextView的id */
    private static int mTextIds[] = {
            R.id.share_text_1,
            R.id.share_text_2,
            R.id.share_text_3,
            R.id.share_text_4,
            R.id.share_text_5,
            R.id.share_text_6
    };

    /**
     * Tracks one channel's icon: mIsEnabled is kept equal to registered AND installed, and
     * mNeedUpdateView marks that the icon drawables must be redrawn on the next setShareIcons
     * pass.
     */
    class ShareIconState {
        boolean mIsEnabled = false;
        boolean mIsShareRegistered = false;
        boolean mIsAppInstalled = false;
        boolean mNeedUpdateView = true;

        ShareIconState() {
            this.mIsEnabled = false;
            this.mIsShareRegistered = false;
            this.mIsAppInstalled = false;
            this.mNeedUpdateView = true;
        }

        /**
         * The registered flag is fixed here for the life of the object; only the install flag
         * changes later, and the view starts dirty so the first pass always draws the icons.
         */
        ShareIconState(boolean shareRegistered) {
            this.mIsShareRegistered = shareRegistered;
            this.mIsAppInstalled = false;
            this.mIsEnabled = false;
            this.mNeedUpdateView = true;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("Enabled = " + mIsEnabled)
                    .append(", mIsShareRegistered = " + this.mIsShareRegistered)
                    .append(", mIsAppInstalled = " + this.mIsAppInstalled)
                    .append(", mNeedUpdateView = " + this.mNeedUpdateView);
            return builder.toString();
        }

        /**
         * Cleared after drawables are set, so later passes skip the redraw until
         * updateInstallState sees the install flag change.
         */
        void updateIconViewComplete() {
            this.mNeedUpdateView = false;
        }

        /**
         * For example, registered with the install flag false, then updateInstallState(true) marks
         * the view dirty and enables the icon; calling it again with true leaves the dirty flag as
         * it is and keeps the icon enabled.
         */
        void updateInstallState(boolean appInstalled) {
            if (appInstalled != this.mIsAppInstalled) {
                mNeedUpdateView = true;
            }
            this.mIsAppInstalled = appInstalled;
            // Enabled only when both flags hold, so a disabled icon always has at least one of
            // them false, which is what the click handler relies on to pick its toast.
            if (mIsShareRegistered && this.mIsAppInstalled) {
                this.mIsEnabled = true;
            } else {
                this.mIsEnabled = false;
            }
        }
    }

    /** 分享实体内容 */
    private ShareEntity mShareEntity;

    /** Activity引用 */
    private Activity mActivity;

    /**
     * These stay null for channels that are not registered, because init only looks up the slots
     * it assigns; setShareIcons touches them only when the matching state is registered.
     */
    private ImageView mShareWeixin, mShareWeixinCircle;
    private ImageView mShareQQ, mShareQQZone;
    private ImageView mShareCopy, mShareSinaWeibo;
    private ImageView mCancelShare;
    private ViewGroup mShareViewContainer;
    /**
     * Stays null when there is no identity info or it carries no listener; the channel methods
     * then fall back to a ShareToOther built from the channel's app id.
     */
    private ShareHostProxy mShareThroughHost = null;
    /**
     * Pixel offset for translationY; it stays at the 710 default until onLayout replaces it with
     * the measured panel height.
     */
    private int mDistancePlayback = DEFAULT_PLAYBACK_DISTANCE;
    /**
     * Created lazily by the first setShareIcons call, so the click handler dereferences them only
     * after at least one layout pass.
     */
    private ShareIconState mQQShareIconState = null;
    private ShareIconState mWXShareIconState = null;
    private ShareIconState mWBShareIconState = null;
    /**
     * Keys are the slot ImageView ids from mImageIds and values are the SHARE_* codes, so which
     * code a slot carries depends on which channels were registered.
     */
    private Map<Integer, Integer> mButtonMap = new HashMap<>();

    public AnydoorShareView(Context context) {
        super(context);
    }

    public AnydoorShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets mShareThroughHost only when the host registered identity info with a ShareListener,
     * letting the host perform shares itself for channels the proxy supports.
     */
    private void createShareThoughHost() {
        ShareIdentityInfo identityInfo = PAAnydoorShare.getInstance().getShareInfo();
        if (identityInfo == null) {
            HFLogger.e(TAG, "This app do not support share!");
            return;
        }
        ShareListener listener = identityInfo.getShareListener();
        if (listener != null) {
            mShareThroughHost = new ShareHostProxy(listener);
        }
    }

    /** 创建ShareToOther对象 */
    private ShareToOther getShareImpl(String channel, int shareType) {
        // Returns null when no identity info exists or the channel key has no ShareChannelInfo;
        // otherwise the factory builds an implementation bound to mActivity and that channel's app
        // id.
        ShareToOther shareToOther = null;
        ShareIdentityInfo identityInfo = PAAnydoorShare.getInstance().getShareInfo();
        if (identityInfo == null) {
            HFLogger.e(TAG, "This app do not support share!");
            return null;
        }

        ShareChannelInfo channelInfo = identityInfo.getShareParam(channel);
        if (channelInfo == null) {
            HFLogger.e(TAG, "No support " + channel);
        } else {
            shareToOther = ShareImplFactory.getShareImpl(mActivity, channelInfo.mAppId, shareType);
        }
        return shareToOther;
    }

    /**
     * Called from onAttachedToWindow, so the inflated child views are already in place for
     * findViewById.
     */
    private void init() {
        // 设置点击事件
        MyClickListener listener = new MyClickListener();

        // 创建分享
        createShareThoughHost();

        // 设置分享按钮
        int visualShareIconNumber = 0;
        // Returning here leaves every slot without a listener and the icon fields null.
        Resources resources = ResourceUtils.getResources();
        if (resources == null) {
            return;
        }

        // Slots are handed out in order: WeChat friend and circle, QQ and QQ Zone, then Weibo, and
        // finally copy; each registered channel advances the slot counter.
        if (isShareRegistered("share_channel_weixin")) {
            mShareWeixin = (ImageView) findViewById(mImageIds[visualShareIconNumber]);
            mButtonMap.put(mImageIds[visualShareIconNumber], SHARE_ICON_WX_USER);
            TextView tv = (TextView) findViewById(mTextIds[visualShareIconNumber]);
            tv.setText(resources.getString(R.string.share_weixin));
            mShareWeixin.setOnClickListener(listener);
            visualShareIconNumber++;

            mShareWeixinCircle = (ImageView) findViewById(mImageIds[visualShareIconNumber]);
            mButtonMap.put(mImageIds[visualShareIconNumber], SHARE_ICON_WX_CICLE);
            tv = (TextView) findViewById(mTextIds[visualShareIconNumber]);
            tv.setText(resources.getString(R.string.share_weixin_circle));
            mShareWeixinCircle.setOnClickListener(listener);
            visualShareIconNumber++;
        }

        if (isShareRegistered("share_channel_qq")) {
            mShareQQ = (ImageView) findViewById(mImageIds[visualShareIconNumber]);
            mButtonMap.put(mImageIds[visualShareIconNumber], SHARE_ICON_QQ_USER);
            TextView tv = (TextView) findViewById(mTextIds[visualShareIconNumber]);
            tv.setText(resources.getString(R.string.share_qq));
            mShareQQ.setOnClickListener(listener);
            visualShareIconNumber++;

            mShareQQZone = (ImageView) findViewById(mImageIds[visualShareIconNumber]);
            mButtonMap.put(mImageIds[visualShareIconNumber], SHARE_ICON_QQ_ZONE);
            tv = (TextView) findViewById(mTextIds[visualShareIconNumber]);
            tv.setText(resources.getString(R.string.share_qq_zone));
            mShareQQZone.setOnClickListener(listener);
            visualShareIconNumber++;
        }

        if (isShareRegistered("share_channel_sina_weibo")) {
            mShareSinaWeibo = (ImageView) findViewById(mImageIds[visualShareIconNumber]);
            mButtonMap.put(mImageIds[visualShareIconNumber], SHARE_ICON_SINA_WEIBO);
            TextView tv = (TextView) findViewById(mTextIds[visualShareIconNumber]);
            tv.setText(resources.getString(R.string.share_sina_weibo));
            mShareSinaWeibo.setOnClickListener(listener);
            visualShareIconNumber++;
        }

        // Copy is always added and takes the first free slot, so with only QQ registered it gets
        // index 2, and with all three channels it gets index 5, the last of the six.
        mShareCopy = (ImageView) findViewById(mImageIds[visualShareIconNumber]);
        mButtonMap.put(mImageIds[visualShareIconNumber], SHARE_COPY);
        TextView copyText = (TextView) findViewById(mTextIds[visualShareIconNumber]);
        copyText.setText(resources.getString(R.string.share_copy));
        mShareCopy.setOnClickListener(listener);
        visualShareIconNumber++;

        // 如果分享的图标数目不超过4, 则隐藏分享第二行
        HFLogger.d(TAG, "The number of share icons = " + visualShareIconNumber);
        // For example, WeChat plus copy gives 3 icons and hides the second row; WeChat, QQ and
        // copy give 5 icons, so the row stays visible.
        if (visualShareIconNumber <= 4) {
            findViewById(R.id.share_line2).setVisibility(View.GONE);
        }

        // 不允许用户在分享界面再进行其他操作, 只能进行分享操作或者退出当前分享界面
        mShareViewContainer = (ViewGroup) findViewById(R.id.share_view_container);
        // Gives the panel its own click handler so taps on it are consumed there and do not reach
        // the root view's dismiss handler.
        mShareViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HFLogger.d(TAG, "AnydoorShareContainer, nohandler");
            }
        });

        // 退出当前的分享界面
        mCancelShare = (ImageView) findViewById(R.id.share_view_cancel);
        mCancelShare.setOnClickListener(listener);
        // A tap on the root view outside the panel slides it away and reports an exit to the
        // statistics.
        findViewById(R.id.anydoor_share_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HFLogger.d(TAG, "AnydoorShareView, exit");
                withdrawShareView();
                ShareStatistics.getInstance().onExit(getContext());
            }
        });
    }

    /** APP是否已经安装 */
    private boolean isAppInstalled(String channel, int shareType) {
        // Asks the host proxy when it exists and supports the channel; otherwise builds a
        // temporary ShareToOther just to ask it, destroying it afterwards. Without either source
        // the result is false.
        boolean installed = false;
        if ((mShareThroughHost != null) && (ShareHostProxy.isChannelSupported(channel))) {
            installed = mShareThroughHost.isAppInstalled(getContext(), channel);
        } else {
            ShareToOther oneShareImpl = getShareImpl(channel, shareType);
            if (oneShareImpl != null) {
                installed = oneShareImpl.isSupportAppShare();
                oneShareImpl.destroy();
            }
        }
        return installed;
    }

    /* 分享的内容是否为空 */
    private boolean isShareEntityUrlEmpty() {
        // The URL counts as empty only when there is no entity or mUrl equals the empty string.
        return (mShareEntity == null || mShareEntity.mUrl.equals(""));
    }

    /** 指定的SNS分享渠道是否已经注册 */
    private boolean isShareRegistered(String channel) {
        // A channel counts as registered when the host's identity info has a ShareChannelInfo for
        // that key; the answer is false when there is no identity info at all.
        HFLogger.d(TAG, "Check whether " + channel + " is registered.");
        ShareIdentityInfo identityInfo = PAAnydoorShare.getInstance().getShareInfo();
        boolean registered = false;
        if (identityInfo == null) {
            HFLogger.e(TAG, "ShareIdentityInfo is null");
        } else if (identityInfo.getShareParam(channel) != null) {
            registered = true;
        }
        return registered;
    }

    /**
     * Copies the entity's URL to the clipboard and confirms with a toast, or shows a no-URL toast
     * when there is nothing to copy.
     */
    private void onShareCopy() {
        Resources resources = ResourceUtils.getResources();
        if (resources == null) {
            return;
        }

        if (!isShareEntityUrlEmpty()) {
            // 将URL拷贝到剪切板
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            HFLogger.d(TAG, "API version = " + Build.VERSION.SDK_INT);
            // Below Honeycomb (API 11) ClipData does not exist, so the plain-text setText call is
            // used; newer versions set a primary clip labelled "data".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                clipboardManager.setText(mShareEntity.mUrl);
            } else {
                ClipData clipData = ClipData.newPlainText("data", mShareEntity.mUrl);
                clipboardManager.setPrimaryClip(clipData);
            }
            Toast.makeText(getContext(), resources.getString(R.string.share_copy_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), resources.getString(R.string.share_copy_no_url), Toast.LENGTH_SHORT).show();
            HFLogger.e(TAG, "There is no data to share!");
        }
        // Recorded as done whether or not a URL was actually copied.
        ShareStatistics.getInstance().onShareDone(getContext());
    }

    /**
     * The host route receives mActivity, the entity and a fresh ShareCallback; the local route
     * shares directly, then destroys the implementation and records "QQ_USER" in the statistics.
     */
    private void onShareQQUser() {
        // 获取分享实现类
        if ((mShareThroughHost != null) && (ShareHostProxy.isChannelSupported("share_channel_qq"))) {
            mShareThroughHost.share(mActivity, mShareEntity, 3, new ShareCallback());
        } else {
            ShareToOther shareImpl = getShareImpl("share_channel_qq", 3);
            if (shareImpl != null) {
                shareImpl.shareContent(mShareEntity);
                shareImpl.destroy();
                ShareStatistics.getInstance().recordShare(getContext(), "QQ_USER");
            }
        }
    }

    /**
     * Same routing as the QQ friend share, under the same QQ channel key but with share type 4,
     * and records "QQ_ZONE" locally.
     */
    private void onShareQQzone() {
        if ((mShareThroughHost != null) && (ShareHostProxy.isChannelSupported("share_channel_qq"))) {
            mShareThroughHost.share(mActivity, mShareEntity, 4, new ShareCallback());
        } else {
            // 获取分享实现类
            ShareToOther shareImpl = getShareImpl("share_channel_qq", 4);
            if (shareImpl != null) {
                shareImpl.shareContent(mShareEntity);
                shareImpl.destroy();
                ShareStatistics.getInstance().recordShare(getContext(), "QQ_ZONE");
            }
        }
    }

    /**
     * Routes through the host when it supports the Weibo key; otherwise shares through the factory
     * implementation with type 6 and records "WEIBO".
     */
    private void onShareSinaWeibo() {
        if ((mShareThroughHost != null) && (ShareHostProxy.isChannelSupported("share_channel_sina_weibo"))) {
            mShareThroughHost.share(mActivity, mShareEntity, 6, new ShareCallback());
        } else {
            ShareToOther shareImpl = getShareImpl("share_channel_sina_weibo", 6);
            if (shareImpl != null) {
                shareImpl.shareContent(mShareEntity);
                ShareStatistics.getInstance().recordShare(getContext(), "WEIBO");
            }
        }
    }

    /**
     * Uses the WeChat channel key with share type 2 and records "WX_CIRCLE" on the local route.
     */
    private void onShareWeixinCircle() {
        if ((mShareThroughHost != null) && (ShareHostProxy.isChannelSupported("share_channel_weixin"))) {
            mShareThroughHost.share(mActivity, mShareEntity, 2, new ShareCallback());
        } else {
            ShareToOther shareImpl = getShareImpl("share_channel_weixin", 2);
            if (shareImpl != null) {
                shareImpl.shareContent(mShareEntity);
                shareImpl.destroy();
                ShareStatistics.getInstance().recordShare(getContext(), "WX_CIRCLE");
            }
        }
    }

    /**
     * Uses the WeChat channel key with share type 1 and records "WX_USER" on the local route.
     */
    private void onShareWeixinFriend() {
        if ((mShareThroughHost != null) && (ShareHostProxy.isChannelSupported("share_channel_weixin"))) {
            mShareThroughHost.share(mActivity, mShareEntity, 1, new ShareCallback());
        } else {
            ShareToOther shareImpl = getShareImpl("share_channel_weixin", 1);
            if (shareImpl != null) {
                shareImpl.shareContent(mShareEntity);
                shareImpl.destroy();
                ShareStatistics.getInstance().recordShare(getContext(), "WX_USER");
            }
        }
    }

    /** 分享按钮是否可用 */
    private void setShareIcons() {
        // Runs on every layout pass and redraws only the icons whose state is marked dirty.
        Resources resources = ResourceUtils.getResources();
        if (resources == null) {
            return;
        }

        // 判断分享按钮是否可用, 如果没有安装对应的应用, 分享按钮设置成不可用
        if (mWXShareIconState == null) {
            // First call only: builds the three states from the current registration and sets the
            // copy icon, which has no disabled look and so is never redrawn.
            mWXShareIconState = new ShareIconState(isShareRegistered("share_channel_weixin"));
            mQQShareIconState = new ShareIconState(isShareRegistered("share_channel_qq"));
            mWBShareIconState = new ShareIconState(isShareRegistered("share_channel_sina_weibo"));
            Drawable drawable = resources.getDrawable(R.drawable.copy_share_icon);
            mShareCopy.setImageDrawable(drawable);
        }

        // Install state is queried again on every pass, so installing or removing an app between
        // layouts flips the dirty flag and the icon's look.
        if (mWXShareIconState.mIsShareRegistered) {
            mWXShareIconState.updateInstallState(isAppInstalled("share_channel_weixin", 1));
        }

        if (mQQShareIconState.mIsShareRegistered) {
            mQQShareIconState.updateInstallState(isAppInstalled("share_channel_qq", 3));
        }

        if (mWBShareIconState.mIsShareRegistered) {
            mWBShareIconState.updateInstallState(isAppInstalled("share_channel_sina_weibo", 6));
        }

        HFLogger.d(TAG, "Before update share icons.");
        HFLogger.d(TAG, "mWXShareIconState = " + mWXShareIconState.toString());
        HFLogger.d(TAG, "mQQShareIconState = " + mQQShareIconState.toString());
        HFLogger.d(TAG, "mWBShareIconState = " + mWBShareIconState.toString());

        // Unregistered channels are skipped because their ImageView fields were never assigned;
        // each registered channel gets either its active or its disabled drawables.
        if (mWXShareIconState.mNeedUpdateView && mWXShareIconState.mIsShareRegistered) {
            if (mWXShareIconState.mIsEnabled) {
                mShareWeixin.setImageDrawable(resources.getDrawable(R.drawable.weixin_friend_share_icon));
                mShareWeixinCircle.setImageDrawable(resources.getDrawable(R.drawable.weixin_circle_share_icon));
            } else {
                mShareWeixin.setImageDrawable(resources.getDrawable(R.drawable.weixin_friend_share_disable));
                mShareWeixinCircle.setImageDrawable(resources.getDrawable(R.drawable.weixin_circle_share_disable));
            }
            mWXShareIconState.updateIconViewComplete();
        }

        if (mQQShareIconState.mNeedUpdateView && mQQShareIconState.mIsShareRegistered) {
            if (mQQShareIconState.mIsEnabled) {
                mShareQQ.setImageDrawable(resources.getDrawable(R.drawable.qq_share_icon));
                mShareQQZone.setImageDrawable(resources.getDrawable(R.drawable.qq_zone_share_icon));
            } else {
                mShareQQ.setImageDrawable(resources.getDrawable(R.drawable.qq_share_disable));
                mShareQQZone.setImageDrawable(resources.getDrawable(R.drawable.qq_zone_share_disable));
            }
            mQQShareIconState.updateIconViewComplete();
        }

        if (mWBShareIconState.mNeedUpdateView && mWBShareIconState.mIsShareRegistered) {
            if (mWBShareIconState.mIsEnabled) {
                mShareSinaWeibo.setImageDrawable(resources.getDrawable(R.drawable.sina_weibo_share_icon));
            } else {
                mShareSinaWeibo.setImageDrawable(resources.getDrawable(R.drawable.sina_weibo_share_disable));
            }
            mWBShareIconState.updateIconViewComplete();
        }

        HFLogger.d(TAG, "After update share icons.");
        HFLogger.d(TAG, "mWXShareIconState = " + mWXShareIconState.toString());
        HFLogger.d(TAG, "mQQShareIconState = " + mQQShareIconState.toString());
        HFLogger.d(TAG, "mWBShareIconState = " + mWBShareIconState.toString());
    }

    /**
     * Slides the panel from mDistancePlayback pixels below its resting place up to 0 over
     * ANIMATION_PLAYBACK_TIME milliseconds.
     */
    public void displayShareView() {
        HFLogger.d(TAG, "new displayShareView()");
        ObjectAnimator animator = ObjectAnimator.ofFloat(mShareViewContainer, "translationY", new float[]{mDistancePlayback, 0.0F});
        animator.setDuration((long) ANIMATION_PLAYBACK_TIME);
        animator.start();
    }

    /**
     * init runs on each attach to a window, after the superclass has done its attach work.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        init();
    }

    /**
     * Each layout pass re-measures, replays the slide-in and refreshes the icons; it uses
     * mShareViewContainer, which init sets.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Using the panel's own measured height makes the slide start just out of view; for
        // example a 500 px panel animates translationY from 500 to 0.
        mDistancePlayback = mShareViewContainer.getMeasuredHeight();
        HFLogger.d(TAG, "enter into onLayout(). mDistancePlayback = " + mDistancePlayback);
        displayShareView();
        setShareIcons();
    }

    /**
     * Detaches the drawables from the icon views and drops the references to views and to the
     * entity; mActivity, the button map and the icon states are kept.
     */
    public void recycle() {
        mCancelShare = null;

        if (mShareWeixin != null) {
            mShareWeixin.setImageDrawable(null);
            mShareWeixin = null;
        }

        if (mShareWeixinCircle != null) {
            mShareWeixinCircle.setImageDrawable(null);
            mShareWeixinCircle = null;
        }

        if (mShareQQ != null) {
            mShareQQ.setImageDrawable(null);
            mShareQQ = null;
        }

        if (mShareQQZone != null) {
            mShareQQZone.setImageDrawable(null);
            mShareQQZone = null;
        }

        if (mShareSinaWeibo != null) {
            mShareSinaWeibo.setImageDrawable(null);
            mShareSinaWeibo = null;
        }

        if (mShareCopy != null) {
            mShareCopy.setImageDrawable(null);
            mShareCopy = null;
        }

        mShareViewContainer = null;
        mShareEntity = null;
    }

    /**
     * This Activity is passed to ShareImplFactory and to the host proxy on every share.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Passes the plugin uid to the shared statistics instance so later exit, done and share
     * records carry it.
     */
    public void updatePluginUid(String pluginUid) {
        ShareStatistics.getInstance().setPluginUid(pluginUid);
    }

    /**
     * Rebuilds the entity from the bundle; the copy action and every share read this field when
     * clicked.
     */
    public void updateShareEntity(Bundle data) {
        HFLogger.d(TAG, "updateShareEntity()");
        mShareEntity = new ShareEntity(data);
    }

    /**
     * Reverses the slide-in, moving the panel from 0 down to mDistancePlayback pixels, then hides
     * the whole view.
     */
    public void withdrawShareView() {
        HFLogger.d(TAG, "new exitShareView()");
        ObjectAnimator animator = ObjectAnimator.ofFloat(mShareViewContainer, "translationY", new float[]{0.0F, mDistancePlayback});
        animator.setDuration((long) ANIMATION_PLAYBACK_TIME);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                HFLogger.d(TAG, "onAnimationCancel()");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                HFLogger.d(TAG, "onAnimationEnd()");
                // Hides the view only when the animation ends; a cancelled animation only logs and
                // leaves the view visible.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                HFLogger.d(TAG, "onAnimationRepeat()");
            }

            @Override
            public void onAnimationStart(Animator animator) {
                HFLogger.d(TAG, "onAnimationStart()");
            }
        });
        animator.start();
    }

    /**
     * Handles every slot and the cancel button: it turns the view id into a share code, validates
     * that channel's state, starts the share, and then withdraws the panel.
     */
    class MyClickListener implements OnClickListener {
        private MyClickListener() {
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            HFLogger.d(TAG, "View " + id + " is clicked!");
            // Ids not in the map, such as the cancel button, give 0, which matches no SHARE_*
            // code.
            Integer mappedType = mButtonMap.get(id);
            int shareType = 0;

            if (mappedType != null) {
                shareType = mappedType.intValue();
            }

            final Resources resources = ResourceUtils.getResources();
            // Without resources no toast can be shown, so the click is dropped and the panel stays
            // open.
            if (resources == null) {
                return;
            }

            // Cancel only records an exit and then falls through to withdrawShareView below.
            if (id == R.id.share_view_cancel) {
                ShareStatistics.getInstance().onExit(getContext());
            } else {
                if (shareType == SHARE_ICON_WX_USER) {
                    // A disabled icon shows a toast for the first missing condition, not supported
                    // before not installed, and returns so the panel stays open; an enabled icon
                    // shares and falls through to the withdraw.
                    if (!mWXShareIconState.mIsEnabled) {
                        if (!mWXShareIconState.mIsShareRegistered) {
                            Toast.makeText(getContext(), resources.getString(R.string.wx_share_no_support), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!mWXShareIconState.mIsAppInstalled) {
                            Toast.makeText(getContext(), resources.getString(R.string.wx_share_no_app), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        onShareWeixinFriend();
                    }
                } else if (shareType == SHARE_ICON_WX_CICLE) {
                    if (!mWXShareIconState.mIsEnabled) {
                        if (!mWXShareIconState.mIsShareRegistered) {
                            Toast.makeText(getContext(), resources.getString(R.string.wx_share_no_support), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!mWXShareIconState.mIsAppInstalled) {
                            Toast.makeText(getContext(), resources.getString(R.string.wx_share_no_app), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        onShareWeixinCircle();
                    }
                } else if (shareType == SHARE_ICON_QQ_USER) {
                    if (!mQQShareIconState.mIsEnabled) {
                        if (!mQQShareIconState.mIsShareRegistered) {
                            Toast.makeText(getContext(), resources.getString(R.string.qq_share_no_support), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!mQQShareIconState.mIsAppInstalled) {
                            Toast.makeText(getContext(), resources.getString(R.string.qq_share_no_app), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        onShareQQUser();
                    }
                } else if (shareType == SHARE_ICON_QQ_ZONE) {
                    if (!mQQShareIconState.mIsEnabled) {
                        if (!mQQShareIconState.mIsShareRegistered) {
                            Toast.makeText(getContext(), resources.getString(R.string.qq_share_no_support), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!mQQShareIconState.mIsAppInstalled) {
                            Toast.makeText(getContext(), resources.getString(R.string.qq_share_no_app), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        onShareQQzone();
                    }
                } else if (shareType == SHARE_ICON_SINA_WEIBO) {
                    if (!mWBShareIconState.mIsEnabled) {
                        if (!mWBShareIconState.mIsShareRegistered) {
                            Toast.makeText(getContext(), resources.getString(R.string.weibo_share_no_support), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!mWBShareIconState.mIsAppInstalled) {
                            Toast.makeText(getContext(), resources.getString(R.string.weibo_share_no_app), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        onShareSinaWeibo();
                    }
                } else if (shareType == SHARE_COPY) {
                    // Copy has no enabled check because it does not depend on an installed app.
                    onShareCopy();
                } else {
                    // Unknown views return without withdrawing, so the panel stays on screen.
                    return;
                }
            }
            // Reached after cancel, copy, or a share that was started, so in each of those cases
            // the panel slides away.
            withdrawShareView();
        }
    }
}
