/*
 * Handles the response to the app list request started by ADAppManager, storing and reloading the
 * list on success and recording the outcome in preferences either way.
 */
package com.pingan.anydoor.module.app;

import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.http.HttpCallback;
import com.pingan.anydoor.common.utils.PrefUtils;

final class AppListCallback implements HttpCallback {
    private ADAppManager manager;

    AppListCallback(ADAppManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(byte[] response) {
        // Decodes with the platform default charset, then saves the rows and rebuilds appData
        // before requesting is cleared.
        String appListJson = new String(response);
        HFLogger.i("appList","app列表请求成功-->" + appListJson);

        manager.saveAppList(appListJson);

        this.manager.reloadAppDataFromDb();
        manager.lastRequestTime = System.currentTimeMillis();
        manager.requesting = false;

        // A stored time with a true result makes updateAppListIfNeeded skip further requests on
        // the same day.
        PrefUtils.putLong(PAAnydoor.getInstance().getContext(), "appLastReqTime", manager.lastRequestTime);
        PrefUtils.putBoolean(PAAnydoor.getInstance().getContext(), "appRequestResult", true);

    }

    @Override
    public final void onFailure(Throwable error, byte[] errorResponse) {
        String appListJson = errorResponse != null ? new String(errorResponse) : "";

        HFLogger.i("pluginList","插件列表请求失败--->" + appListJson);

        manager.lastRequestTime = System.currentTimeMillis();
        manager.requesting = false;


        // appLastReqTime is left as it was, so the 60-second retry check counts from the last
        // stored success time, or requests at once if none is stored.
        PrefUtils.putBoolean(PAAnydoor.getInstance().getContext(), "appRequestResult", false);
    }
}
