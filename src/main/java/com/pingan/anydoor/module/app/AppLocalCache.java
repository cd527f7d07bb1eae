package com.pingan.anydoor.module.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.module.app.model.Appdata;

import java.io.File;

/**
 * 应用墙的本地状态：已下载的安装包（应用目录下 anydoor_apps/包名.apk），
 * 任意门栏显示期间监听应用安装与卸载，并按需更新应用列表.
 */
public class AppLocalCache {

    /** 下载进度的接收者. */
    public interface Callback {
        void onProgress(String androidPkg, int percent);
    }

    private static AppLocalCache instance;
    private ADAppManager.AppReceiver receiver;
    private Callback callback;

    public static synchronized AppLocalCache getInstance() {
        if (instance == null) {
            instance = new AppLocalCache();
        }
        return instance;
    }

    /** 安装包的本地路径. */
    public String getLocalPath(String androidPkg) {
        Context context = PAAnydoor.getInstance().getContext();
        if (context == null || androidPkg == null) {
            return null;
        }
        return new File(new File(context.getFilesDir(), "anydoor_apps"), androidPkg + ".apk").getAbsolutePath();
    }

    public boolean exists(String path) {
        return path != null && new File(path).isFile();
    }

    /** 开始监听应用安装与卸载，并检查是否需要更新应用列表. */
    public synchronized void start() {
        Context context = PAAnydoor.getInstance().getContext();
        if (context == null) {
            return;
        }
        ADAppManager manager = ADAppManager.getInstance();
        if (receiver == null) {
            receiver = manager.new AppReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            context.registerReceiver(receiver, filter);
        }
        if (!manager.isLoaded()) {
            manager.reloadAppDataFromDb();
            Appdata data = manager.getSortedAppData();
            if (data == null || data.getData() == null || data.getData().isEmpty()) {
                // 库中还没有列表时先用随包带的列表
                manager.loadAppListFromCache();
                manager.reloadAppDataFromDb();
            }
            manager.markAppListReady();
        }
        manager.updateAppListIfNeeded();
    }

    /** 停止监听. */
    public synchronized void stop() {
        Context context = PAAnydoor.getInstance().getContext();
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = null;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
