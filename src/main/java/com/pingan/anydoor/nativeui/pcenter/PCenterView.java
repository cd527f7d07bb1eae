/*
 * Builds and refreshes a horizontal panel with a user area on the left and a badge view. The user
 * area shows either the signed-in user's portrait and name or a default portrait and caption. A
 * row of three entries beside it is filled from the plugin list. init creates every child view in
 * code, then calls onPluginDataChanged and onPersonInfoChanged to fill them; later refreshes
 * arrive through EventBus while the view is attached. The user area and entries map to plugin list
 * positions 0 to 3, and PluginClickListener reads the same positions on a tap to launch the
 * matching plugin, so both must keep that mapping in step. Portrait and icon images load through
 * the shared ImageFetcher and are applied on the UI thread.
 */
package com.pingan.anydoor.nativeui.pcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnonia.hyperion.core.hfbitmapfun.util.FailReason;
import com.garnonia.hyperion.core.hfbitmapfun.util.ImageFetcher;
import com.garnonia.hyperion.core.hfbitmapfun.util.ImageLoadingListener;
import de.greenrobot.event.EventBus;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.R;
import com.pingan.anydoor.common.db.DbUtil;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.utils.DensityUtils;
import com.pingan.anydoor.common.utils.NetworkUtils;
import com.pingan.anydoor.common.utils.ResourceUtils;
import com.pingan.anydoor.common.utils.uikit.UiThreadPoster;
import com.pingan.anydoor.module.pcenter.PersonalCenterManager;
import com.pingan.anydoor.module.pcenter.model.PersonalData;
import com.pingan.anydoor.module.plugin.PluginLauncher;
import com.pingan.anydoor.module.plugin.PluginManager;
import com.pingan.anydoor.module.plugin.model.PluginInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 个人中心View
 */
public class PCenterView extends LinearLayout {

    private static final String TAG = "PCenterView";
    /**
     * View ids given to the four clickable areas; PluginClickListener tells the user area and the
     * three entries apart by these ids, so they must stay distinct.
     */
    private static final int ITEM_ID_1 = 0x01;// 个人中心-个人信息入口
    private static final int ITEM_ID_2 = 0x02;// 个人中心-资产管理入口
    private static final int ITEM_ID_3 = 0x03;// 个人中心-消息中心入口
    private static final int ITEM_ID_4 = 0x04;// 个人中心-第四个埋点入口
    private LinearLayout rootLayout;
    private LinearLayout userInfoLayout;
    /**
     * Portrait shown only in the signed-in state; unlike the other views it is package-private.
     */
    PortraitView portraitView;
    private TextView nameView;
    private PCenterBadgeView badgeView;
    /**
     * Default portrait and caption shown instead of portraitView and nameView; every method here
     * toggles the default pair and the signed-in pair together, one pair visible and the other
     * gone.
     */
    private ImageView defaultPortraitView;
    private TextView defaultNameView;
    private LinearLayout pluginContainer;
    /**
     * Entries for plugin list positions 1, 2 and 3 in that order, so each field name is offset by
     * one from its list index.
     */
    private PCenterPluginView firstPluginView;
    private PCenterPluginView secondPluginView;
    private PCenterPluginView thirdPluginView;
    /**
     * Screen width in pixels, read at the end of init; only getSecondPluginX uses it, as a
     * fallback.
     */
    private int screenWidth;
    /**
     * Caption loaded from resources, used for defaultNameView at construction and whenever the
     * first plugin has a blank title.
     */
    private String defaultName;
    private static int TOP = 48;
    private static int BOTTOM = 80;

    /**
     * Passes 80, the value of Gravity.BOTTOM, as the gravity of the inner root layout.
     */
    private PCenterView(Context context, int height) {
        super(context);
        init(80, height);
    }


    /**
     * gravity goes into the layout params of rootLayout inside this view, not onto this view
     * itself; height becomes rootLayout's height and is also handed to the badge view.
     */
    public PCenterView(Context context, int gravity, int height) {
        super(context);
        init(gravity, height);
    }

    /**
     * Switches the user area between the signed-in and default states. The signed-in state needs
     * both an active login and non-null data; a logged-out session shows the default pair even
     * when data is passed. In the signed-in state the name is fitted by formatName against the
     * max-name pixel width.
     */
    private void onPersonInfoChanged(PersonalData personalData) {
        HFLogger.i(TAG, "onPersonInfoChanged---------------");
        if (PersonalCenterManager.getInstance().isLogin() && personalData != null) {
            String name = personalData.getName();
            String phoneNumber = personalData.getDealMobileNo();
            String headurl = personalData.getHeadurl();
            HFLogger.i(TAG, "name" + name + "phoneNumber" + phoneNumber);
            defaultPortraitView.setVisibility(GONE);
            defaultNameView.setVisibility(GONE);
            portraitView.setVisibility(VISIBLE);
            nameView.setVisibility(VISIBLE);
            nameView.setText(PersonalCenterManager.getInstance().formatName(true, name, nameView, DensityUtils.getInstance().getPixelSize(R.dimen.rym_pcenter_name_max)));
            // With a head URL the portrait loads asynchronously; without one it is reset to the
            // default drawable. If no ImageFetcher exists, the portrait keeps whatever image it
            // already had.
            if (!TextUtils.isEmpty(headurl)) {
                int width = DensityUtils.getInstance().getPixelSize(R.dimen.rym_portrait_width);
                ImageFetcher imageFetcher = PAAnydoor.getInstance().getImageFetcher();
                if (null != imageFetcher) {
                    imageFetcher.loadImage(headurl, new ImageLoadingListener() {
                        @Override
                        public final void onLoadingStarted(String s) {
                            // Shows the default portrait, centered without scaling, while the
                            // download runs.
                            portraitView.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.rym_pcenter_defaultpotrait));
                            portraitView.setScaleType(ImageView.ScaleType.CENTER);
                        }

                        @Override
                        public final void onLoadingFailed(String s, FailReason hfFailReason) {
                            // Failure only logs, leaving the portrait as it was when loading
                            // started.
                            HFLogger.i(TAG, "PersonInfo headurl onLoadingFailed");
                        }

                        @Override
                        public final void onLoadingComplete(String s, final Bitmap bitmap) {
                            // The bitmap is applied through UiThreadPoster so the view is only
                            // touched on the UI thread, whichever thread the fetcher calls back
                            // on.
                            UiThreadPoster.post(new Runnable() {
                                @Override
                                public final void run() {
                                    portraitView.setImageBitmap(bitmap);
                                }
                            });
                        }

                        @Override
                        public final void onLoadingCancelled(String s) {

                        }
                    });

                }
            } else {
                portraitView.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.rym_pcenter_defaultpotrait));
            }

        } else {
            defaultPortraitView.setVisibility(VISIBLE);
            defaultNameView.setVisibility(VISIBLE);
            portraitView.setVisibility(GONE);
            nameView.setVisibility(GONE);
        }
    }

    private LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Rebuilds the plugin area from PluginManager's list. Everything is hidden first, so entries
     * beyond the list's length stay hidden. Then the first four items at most are walked: index 0
     * sets the caption in the user area and indices 1 to 3 fill firstPluginView to
     * thirdPluginView. Example: a list of 3 shows the container with the first two entries and
     * leaves thirdPluginView hidden, while a list of 1 leaves the whole container hidden.
     */
    private void onPluginDataChanged() {
        HFLogger.i(TAG, "onPluginDataChanged-----------");
        List<PluginInfo> plugins = PluginManager.getInstance().getPluginList();

        pluginContainer.setVisibility(GONE);
        firstPluginView.setVisibility(GONE);
        secondPluginView.setVisibility(GONE);
        thirdPluginView.setVisibility(GONE);

        // A missing or empty list forces the default user state, whatever the login state.
        if (plugins == null || plugins.size() == 0) {
            HFLogger.i(TAG,"mPcenterPlugin is null");
            defaultPortraitView.setVisibility(VISIBLE);
            defaultNameView.setVisibility(VISIBLE);
            nameView.setVisibility(GONE);
            portraitView.setVisibility(GONE);
        } else {
            int listSize = plugins.size();
            // Capped at four because only the user area and three entries exist; for example, 7
            // plugins give pluginCount 4.
            int pluginCount = listSize < 4 ? listSize : 4;
            HFLogger.i(TAG, "pluginCount = " + pluginCount);
            for (int i = 0; i < pluginCount; i++) {
                PluginInfo iPlugin = plugins.get(i);
                // A null item is skipped but still uses up its position, so its entry stays
                // hidden.
                if (iPlugin != null) {
                    String pluginId = iPlugin.getName();
                    String text = iPlugin.getTitle();
                    String url = iPlugin.getIconImg();
                    HFLogger.i(TAG, "PluginInfo : text = " + text + "  ##### url = " + url);
                    if (i == 0) {// 默认插件个人中心
                        // When signed in, the visibility chosen by onPersonInfoChanged is left
                        // alone and only the caption text below is updated.
                        if (!PersonalCenterManager.getInstance().isLogin()) {
                            //没有登录情况
                            defaultPortraitView.setVisibility(VISIBLE);
                            defaultNameView.setVisibility(VISIBLE);
                            nameView.setVisibility(GONE);
                            portraitView.setVisibility(GONE);
                        }
                        if (TextUtils.isEmpty(text)) {
                            text = defaultName;
                        }
                        // The caption is the first plugin's title, or defaultName when that is
                        // blank, fitted to the max-name width.
                        defaultNameView.setText(PersonalCenterManager.getInstance().formatName(true, text, defaultNameView, DensityUtils.getInstance().getPixelSize(R.dimen.rym_pcenter_name_max)));
                    } else if (i == 1) {
                        // Only index 1 makes the container visible. Entries 2 and 3 also need this
                        // to appear, so a null item at index 1 hides them too.
                        pluginContainer.setVisibility(VISIBLE);
                        firstPluginView.setVisibility(VISIBLE);
                        // A blank title keeps the name given at construction.
                        if (!TextUtils.isEmpty(text)) {
                            firstPluginView.setName(text);
                        }
                        final ImageView view = firstPluginView.getIconView();
                        // A missing icon view returns from the whole method, so later list
                        // positions are not processed.
                        if (view == null) {
                            return;
                        } else {
                            // FIT_XY stretches the icon to fill the view bounds regardless of the
                            // bitmap's aspect ratio.
                            view.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        // A blank URL keeps the icon given at construction.
                        if (!TextUtils.isEmpty(url)) {
                            ImageFetcher imageFetcher = PAAnydoor.getInstance().getImageFetcher();
                            if (null != imageFetcher) {
                                imageFetcher.loadImage(url, new ImageLoadingListener() {
                                    @Override
                                    public final void onLoadingComplete(String s, Bitmap bitmap) {
                                        final Bitmap b = bitmap;
                                        UiThreadPoster.post(new Runnable() {
                                            @Override
                                            public final void run() {
                                                view.setImageBitmap(b);
                                            }
                                        });
                                    }

                                    @Override
                                    public final void onLoadingFailed(String s, FailReason hfFailReason) {
                                        // On failure the icon is reset to the built-in drawable,
                                        // posted to the UI thread like the success case.
                                        UiThreadPoster.post(new Runnable() {
                                            @Override
                                            public final void run() {
                                                Drawable d = ResourceUtils.getResources().getDrawable(R.drawable.rym_pcenter_asserts);
                                                view.setImageDrawable(d);
                                            }
                                        });
                                    }

                                    @Override
                                    public final void onLoadingStarted(String s) {

                                    }

                                    @Override
                                    public final void onLoadingCancelled(String s) {

                                    }
                                });
                            }
                        }


                    } else if (i == 2) {
                        // Same steps as index 1, but with the message drawable as the failure
                        // fallback; this entry is only seen if index 1 made pluginContainer
                        // visible.
                        secondPluginView.setVisibility(VISIBLE);

                        if (!TextUtils.isEmpty(text)) {
                            secondPluginView.setName(text);
                        }
                        final ImageView view = secondPluginView.getIconView();
                        if (view == null) {
                            return;
                        } else {
                            view.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if (!TextUtils.isEmpty(url)) {
                            ImageFetcher imageFetcher = PAAnydoor.getInstance().getImageFetcher();
                            if (null != imageFetcher) {
                                imageFetcher.loadImage(url, new ImageLoadingListener() {
                                    @Override
                                    public final void onLoadingComplete(String s, Bitmap bitmap) {
                                        final Bitmap b = bitmap;
                                        UiThreadPoster.post(new Runnable() {
                                            @Override
                                            public final void run() {
                                                view.setImageBitmap(b);
                                            }
                                        });
                                    }

                                    @Override
                                    public final void onLoadingFailed(String s, FailReason hfFailReason) {
                                        UiThreadPoster.post(new Runnable() {
                                            @Override
                                            public final void run() {
                                                Drawable d = ResourceUtils.getResources().getDrawable(R.drawable.rym_pcenter_message);
                                                view.setImageDrawable(d);
                                            }
                                        });
                                    }

                                    @Override
                                    public final void onLoadingStarted(String s) {

                                    }

                                    @Override
                                    public final void onLoadingCancelled(String s) {

                                    }
                                });
                            }
                        }


                    } else if (i == 3) {
                        // Same steps as index 1, again with the asset drawable as the failure
                        // fallback.
                        thirdPluginView.setVisibility(VISIBLE);

                        if (!TextUtils.isEmpty(text)) {
                            thirdPluginView.setName(text);
                        }
                        final ImageView view = thirdPluginView.getIconView();
                        if (view == null) {
                            return;
                        } else {
                            view.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if (!TextUtils.isEmpty(url)) {
                            ImageFetcher imageFetcher = PAAnydoor.getInstance().getImageFetcher();
                            if (null != imageFetcher) {
                                imageFetcher.loadImage(url, new ImageLoadingListener() {
                                    @Override
                                    public final void onLoadingComplete(String s, Bitmap bitmap) {
                                        final Bitmap b = bitmap;
                                        UiThreadPoster.post(new Runnable() {
                                            @Override
                                            public final void run() {
                                                view.setImageBitmap(b);
                                            }
                                        });
                                    }

                                    @Override
                                    public final void onLoadingFailed(String s, FailReason hfFailReason) {
                                        UiThreadPoster.post(new Runnable() {
                                            @Override
                                            public final void run() {
                                                Drawable d = ResourceUtils.getResources().getDrawable(R.drawable.rym_pcenter_asserts);
                                                view.setImageDrawable(d);
                                            }
                                        });
                                    }

                                    @Override
                                    public final void onLoadingStarted(String s) {

                                    }

                                    @Override
                                    public final void onLoadingCancelled(String s) {

                                    }
                                });
                            }
                        }


                    }
                }

            }

        }
    }

    /**
     * Builds the whole view tree in code. This view holds rootLayout and then badgeView, and
     * rootLayout splits horizontally into userInfoLayout (weight 10) and pluginContainer (weight
     * 9). After building, it fills the views from the current plugin and personal data, then
     * caches the screen width.
     */
    private void init(int gravity, int height) {
        PluginClickListener onClickListener = new PluginClickListener();
        DensityUtils densityUtils = DensityUtils.getInstance();
        // The root width comes from getDimension truncated to int, while the portrait and text
        // sizes come from DensityUtils.getPixelSize.
        int width = (int) ResourceUtils.getResources().getDimension(R.dimen.rym_pcenter_width);
        int background = ResourceUtils.getResources().getColor(R.color.rym_pcenter_background);
        int portraitWidth = densityUtils.getPixelSize(R.dimen.rym_portrait_width);
        int marginLeft = (int) ResourceUtils.getResources().getDimension(R.dimen.rym_default_rightmargin);
        int defaultPortrait = densityUtils.getPixelSize(R.dimen.rym_defaultportrait_width);
        Drawable icon2 = ResourceUtils.getResources().getDrawable(R.drawable.rym_pcenter_asserts);
        Drawable icon3 = ResourceUtils.getResources().getDrawable(R.drawable.rym_pcenter_message);
        int textSize = densityUtils.getPixelSize(R.dimen.rym_pcenter_name);
        String text2 = ResourceUtils.getResources().getString(R.string.rym_pcenter_asserttitle);
        String text3 = ResourceUtils.getResources().getString(R.string.rym_pcenter_messagetitle);
        defaultName = ResourceUtils.getResources().getString(R.string.rym_pcenter_defaultinfo);
        LayoutParams rootLayoutLp = new LayoutParams(width, height);
        rootLayoutLp.gravity = gravity;

        rootLayout = new LinearLayout(getContext());
        rootLayout.setGravity(Gravity.CENTER_VERTICAL);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        // From Honeycomb on, the background is a plain color; older releases use a drawable
        // resource instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            rootLayout.setBackgroundColor(background);

        } else {
            rootLayout.setBackgroundDrawable(ResourceUtils.getResources().getDrawable(
                    R.drawable.rym_pcenter_background));

        }

        userInfoLayout = new LinearLayout(getContext());
        userInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The id and the shared listener let PluginClickListener recognise a tap anywhere in the
        // user area.
        userInfoLayout.setId(ITEM_ID_1);
        userInfoLayout.setOnClickListener(onClickListener);
        userInfoLayout.setGravity(Gravity.CENTER);
        LayoutParams userInfoLayoutLp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        userInfoLayoutLp.weight = 10;
        LayoutParams potraitLp = new LayoutParams(portraitWidth, portraitWidth);
        portraitView = new PortraitView(this.getContext());
        portraitView.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.rym_pcenter_defaultpotrait));
        portraitView.setScaleType(ImageView.ScaleType.CENTER);
        userInfoLayout.addView(portraitView, potraitLp);
        LayoutParams nameLayoutLp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        nameLayoutLp.leftMargin = marginLeft;
        nameView = new TextView(getContext());
        nameView.setTextColor(Color.WHITE);
        // Sizes are already in pixels, so COMPLEX_UNIT_PX keeps them from being scaled a second
        // time.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        userInfoLayout.addView(nameView, nameLayoutLp);

        // All four user-area children are added here; which pair is visible is decided later by
        // onPluginDataChanged and onPersonInfoChanged.
        LayoutParams defaultPotraitLp = new LayoutParams(defaultPortrait, defaultPortrait);
        defaultPortraitView = new ImageView(this.getContext());
        defaultPortraitView.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.rym_pcenter_defaultpotrait));
        userInfoLayout.addView(defaultPortraitView, defaultPotraitLp);
        LayoutParams defaultInfoLayoutLp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        defaultInfoLayoutLp.leftMargin = marginLeft;
        defaultNameView = new TextView(getContext());
        defaultNameView.setText(defaultName);
        defaultNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        defaultNameView.setTextColor(Color.WHITE);
        userInfoLayout.addView(defaultNameView, defaultInfoLayoutLp);
        // 添加入口

        rootLayout.addView(userInfoLayout, userInfoLayoutLp);
        pluginContainer = new LinearLayout(getContext());
        pluginContainer.setOrientation(LinearLayout.HORIZONTAL);
        pluginContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams containerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        containerLp.weight = 9;
        containerLp.rightMargin = (int) ResourceUtils.getResources().getDimension(R.dimen.rym_redmsgicon_max_size);

        // The weight of 3 passed here is replaced by 1 on the next line, as are the 5s below. With
        // width 0, the three entries therefore share the container width equally.
        LayoutParams secondPluginLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3);
        secondPluginLp.weight = 1;
        // Each entry starts with a drawable and title from resources until plugin data replaces
        // them.
        firstPluginView = new PCenterPluginView(getContext(), icon2, text2);
        firstPluginView.setId(ITEM_ID_2);


        firstPluginView.setOnClickListener(onClickListener);
        pluginContainer.addView(firstPluginView, secondPluginLp);

        LayoutParams thirdPluginLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5);
        thirdPluginLp.weight = 1;
        secondPluginView = new PCenterPluginView(getContext(), icon3, text3);
        secondPluginView.setId(ITEM_ID_3);

        secondPluginView.setOnClickListener(onClickListener);
        pluginContainer.addView(secondPluginView, thirdPluginLp);

        LayoutParams fourthPluginLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5);
        fourthPluginLp.weight = 1;
        thirdPluginView = new PCenterPluginView(getContext(), icon2, text3);
        thirdPluginView.setId(ITEM_ID_4);
        thirdPluginView.setOnClickListener(onClickListener);
        pluginContainer.addView(thirdPluginView, fourthPluginLp);

        rootLayout.addView(pluginContainer, containerLp);
        this.addView(rootLayout, rootLayoutLp);

        // Added after rootLayout, so it is the second child of this LinearLayout. It receives the
        // same height as rootLayout and starts shown.
        badgeView = new PCenterBadgeView(getContext(), height);
        addView(badgeView);
        badgeView.setBadgeShown(true);
        PersonalData p = PersonalCenterManager.getInstance().getPersonalData();
        // Plugin data is applied before personal data so that onPersonInfoChanged has the final
        // say on which user pair is visible. For example, an empty plugin list first shows the
        // default pair, and a signed-in user with data then hides it again.
        onPluginDataChanged();
        onPersonInfoChanged(p);
        screenWidth = NetworkUtils.getScreenWidth(PAAnydoor.getInstance().getContext());
    }

    public final void setBadgeCount(int count) {
        if (badgeView != null) {
            badgeView.setCount(count);
        }
    }

    /**
     * Sets both the badge's own shown flag and its view visibility.
     */
    public final void showBadge() {
        if (badgeView != null) {
            badgeView.setBadgeShown(true);
            badgeView.setVisibility(VISIBLE);
        }
    }

    /**
     * Only makes the badge INVISIBLE, keeping its layout space and leaving its shown flag set;
     * showBadge restores it.
     */
    public final void hideBadge() {
        if (badgeView != null) {
            badgeView.setVisibility(INVISIBLE);
        }
    }

    public final PCenterBadgeView getBadgeView() {
        return badgeView;
    }

    /**
     * Returns an x position one third of the way into the second entry, in rootLayout coordinates,
     * since pluginContainer.getLeft is relative to its parent. Example: container left 400, entry
     * left 200 and entry width 150 give 400 + 200 + 50 = 650. Without the views it falls back to
     * five sixths of the screen width, e.g. 1080 - 180 = 900. Before layout has run, getLeft and
     * getWidth return 0.
     */
    public final int getSecondPluginX() {
        if (secondPluginView == null || pluginContainer == null) {
            return screenWidth - screenWidth / 6;
        } else {
            return pluginContainer.getLeft() + secondPluginView.getLeft() + secondPluginView.getWidth() / 3;
        }

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops events reaching the view while it is off screen and drops
        // the bus's reference to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted BusEvent while the view is attached.
     * Type 10 passes the param to onPersonInfoChanged, where a null param gives the default state.
     * Type 3 reloads the plugin area. Type 18 uses the param as a View visibility constant for
     * this whole view, and is skipped when the param is null. Other types are ignored.
     */
    public void onEventMainThread(BusEvent event) {
        switch (event.getType()) {
            case 10:
                onPersonInfoChanged((PersonalData) event.getParam());
                break;
            case 3:
                HFLogger.i(TAG, "------------->url info set");
                onPluginDataChanged();
                break;
            case 18:
                if (event.getParam() != null) {
                    setVisibility((Integer) event.getParam());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles taps on the user area and the three entries; a tap within 500 ms of the previous one
     * is dropped by DoubleClickChecker. The entries map back to list positions 1, 2 and 3,
     * matching onPluginDataChanged, and the user area maps to position 0. The chosen plugin is
     * tracked and then passed to launchPlugin.
     */
    final class PluginClickListener implements OnClickListener {
        @Override
        public final void onClick(View v) {
            if (v != null && v.getContext() != null
                    && !DbUtil.DoubleClickChecker.isFastDoubleClick(500L)) {
                List<PluginInfo> plugins = PluginManager.getInstance().getPluginList();
                if (plugins != null) {
                    boolean isLogOn = PersonalCenterManager.getInstance().isLogin();
                    HFLogger.i(TAG, "\u70b9\u51fb\u4e2a\u4eba\u4e2d\u5fc3\u63d2\u4ef6 clickId = " + v.getId());
                    HashMap<String, String> map = new HashMap<String, String>();

                    // The instanceof tests choose the branch, and within each branch the view id
                    // picks the list position.
                    if (v instanceof PCenterPluginView) {
                        PluginInfo plugin = null;
                        if (v.getId() == firstPluginView.getId()) {
                            plugin = plugins.get(1);
                        } else if (v.getId() == secondPluginView.getId()) {
                            plugin = plugins.get(2);

                        } else if (v.getId() == thirdPluginView.getId()) {
                            plugin = plugins.get(3);

                        }
                        // If no id matched, nothing is tracked or launched; on this branch the
                        // tracking map is sent empty.
                        if (null != plugin) {
                            String url = plugin.getUrl();
                            String pluginId = plugin.getPluginUid();
                            NetworkUtils.trackEvent(
                                    PAAnydoor.getInstance().getContext(), ResourceUtils.getResources().getString(
                                            R.string.rym_pcenter), "\u70b9\u51fb" + pluginId, map);
                            HFLogger.i(TAG, "\u70b9\u51fb\u4e2a\u4eba\u4e2d\u5fc3\u63d2\u4ef6 url = " + url + " ####  pluginId = " + pluginId);
                            PluginLauncher.getInstance().launchPlugin(plugin, false,false);
                        }
                    } else if (v instanceof LinearLayout) {
                        if (v.getId() == userInfoLayout.getId()) {
                            PluginInfo iPlugin = null;
                            String url = null;
                            String pluginId = null;
                            // An empty list leaves iPlugin, url and pluginId null; the tap is
                            // still tracked, and iPlugin is passed to launchPlugin as it is.
                            if (!plugins.isEmpty()) {
                                iPlugin = plugins.get(0);
                            }
                            if (null != iPlugin) {
                                url = iPlugin.getUrl();
                                pluginId = iPlugin.getPluginUid();

                            }
                            HFLogger.i(TAG, "\u70b9\u51fb\u4e2a\u4eba\u4e2d\u5fc3 url = " + url + " ####  pluginId = " + pluginId);
                            // Only taps on the user area record the login state, as "Y" or "N", in
                            // the tracking map.
                            if (isLogOn) {
                                map.put("Login", "Y");

                            } else {
                                map.put("Login", "N");
                            }
                            NetworkUtils.trackEvent(
                                    PAAnydoor.getInstance().getContext(), ResourceUtils.getResources().getString(
                                            R.string.rym_pcenter), ResourceUtils.getResources().getString(
                                            R.string.rym_pcenter_info), map);
                            PluginLauncher.getInstance().launchPlugin(iPlugin, false,false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Changes only the badge's shown flag, leaving the view visibility set by showBadge or
     * hideBadge untouched.
     */
    public final void setBadgeVisible(boolean visible) {
        if (badgeView != null) {
            badgeView.setBadgeShown(visible);
        }
    }


}
