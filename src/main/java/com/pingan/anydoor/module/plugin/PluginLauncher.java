package com.pingan.anydoor.module.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.model.AnydoorBaseCallback;
import com.pingan.anydoor.common.model.LoginInfo;
import com.pingan.anydoor.hybrid.activity.CacheableWebViewActivity;
import com.pingan.anydoor.module.plugin.model.PluginInfo;
import com.pingan.anydoor.nativeui.plugin.secondmenu.SecondMenuManager;

import de.greenrobot.event.EventBus;

/**
 * 打开插件：需要登录而未登录时先请宿主登录（事件 19，登录成功后由任意门栏打开），否则直接打开插件页.
 */
public class PluginLauncher {

    private static final String TAG = "PluginLauncher";
    private static final long CLICK_INTERVAL = 800;
    private static PluginLauncher instance;

    private PluginInfo pendingPlugin;
    private long lastClickTime;

    /** 插件图标的点击：视图的 tag 为插件，或 contentDescription 为插件号. */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            if (now - lastClickTime < CLICK_INTERVAL) {
                return;
            }
            lastClickTime = now;
            PluginInfo info = null;
            if (v.getTag() instanceof PluginInfo) {
                info = (PluginInfo) v.getTag();
            } else if (v.getContentDescription() != null) {
                info = PluginManager.getInstance().getPluginInfo(v.getContentDescription().toString());
            }
            if (info != null && info.subPluginInfos != null && !info.subPluginInfos.isEmpty()) {
                SecondMenuManager.getInstance().show(v, info.subPluginInfos);
            } else if (info != null) {
                launchPlugin(info, true, false);
            }
        }
    };

    public static synchronized PluginLauncher getInstance() {
        if (instance == null) {
            instance = new PluginLauncher();
        }
        return instance;
    }

    private static boolean isLoggedIn() {
        LoginInfo info = PAAnydoor.getInstance().getLoginInfo();
        return info != null && !TextUtils.isEmpty(info.getMamc_sso_ticket());
    }

    /**
     * 打开插件；需要登录（needLogin 为 Y）且未登录时先请宿主登录.
     *
     * @param fromBar   从任意门栏点击
     * @param skipLogin 不检查登录
     */
    public void launchPlugin(PluginInfo info, boolean fromBar, boolean skipLogin) {
        if (info == null) {
            return;
        }
        HFLogger.i(TAG, "launch " + info.pluginUid + " fromBar=" + fromBar);
        if (!skipLogin && "Y".equalsIgnoreCase(info.needLogin) && !isLoggedIn()
                && PAAnydoor.getInstance().getLoginListener() != null) {
            setPendingPlugin(info);
            return;
        }
        openPlugin(info);
    }

    /** 宿主没有处理登录时，照常打开插件（有跳转地址时打开跳转地址）. */
    public void launch(PluginInfo info, String redirectUrl) {
        open(info, redirectUrl);
    }

    /** 打开插件页. */
    public void openPlugin(PluginInfo info) {
        open(info, null);
    }

    /** 记下等待登录的插件并请宿主登录，登录成功后打开它. */
    public void setPendingPlugin(PluginInfo info) {
        pendingPlugin = info;
        if (info != null) {
            EventBus.getDefault().post(new BusEvent(19, info, info.url));
        }
    }


    private void open(PluginInfo info, String redirectUrl) {
        if (info == null) {
            return;
        }
        pendingPlugin = null;
        Context context = PAAnydoor.getInstance().getActivity();
        if (context == null) {
            context = PAAnydoor.getInstance().getContext();
        }
        if (context == null) {
            return;
        }
        PluginManager.getInstance().setCurrentPluginInfo(info);
        AnydoorBaseCallback.OpenBySDK = true;
        Intent intent = new Intent(context, CacheableWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("plugin", info.clone());
        if (!TextUtils.isEmpty(redirectUrl)) {
            bundle.putString("redirectUrl", redirectUrl);
        }
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
