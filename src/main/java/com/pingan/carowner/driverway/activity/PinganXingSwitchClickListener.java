/*
 * Toggles the location tracking feature from the settings page. Each tap flips the activity's
 * pinganxing_service flag, writes the same value to the "PingAnXing_Service" preference, swaps the
 * on/off icon and shows or hides linelayoutSet. Turning it off stops LocationHelper and
 * AMapLocationService; turning it on starts the service only when ServiceUtil allows it. With an
 * empty token only local state changes. With a token, the new state is also sent to the server if
 * the network was connected at tap time, and the reply goes to PinganXingOpenSyncHandler or
 * PinganXingCloseSyncHandler.
 */
package com.pingan.carowner.driverway.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.driverway.util.ServiceUtil;
import com.pingan.carowner.driverway.util.UrlUtil;
import com.pingan.carowner.lib.extra.http.HttpRequester;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.LocationHelper;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.driverway.service.AMapLocationService;

/**
 * 平安行开关
 */
class PinganXingSwitchClickListener implements View.OnClickListener {

    final DriverWaySettingActivity activity;

    PinganXingSwitchClickListener(DriverWaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // isN is refreshed on every tap and is read only to gate the server sync in the logged-in
        // branch.
        this.activity.isN = BitmapLoader.isConnected(this.activity);
        // An empty token means no logged-in user, so the switch still works but nothing is
        // reported to the server.
        if (UserSession.getInstance(this.activity).getToken().isEmpty()) {
            if (this.activity.pinganxing_service) {
                // The analytics event names in this branch differ from the logged-in branch, which
                // uses numeric ids.
                TalkingdataCommon.addTalkData(this.activity, "平安行设置关闭平安行", "平安行设置关闭平安行",
                        null);
                LocationHelper.getInstance((Context) this.activity).stop();
                this.activity.stopService(new Intent(this.activity.getApplicationContext(),
                        AMapLocationService.class));
                MainApplication.logger.i("DriverWaySettingActivity", "设置页点击关闭平安行服务");
                // apply writes asynchronously. The in-memory flag set next is what decides the
                // branch on the following tap.
                this.activity.editor.putBoolean("PingAnXing_Service", false).apply();
                this.activity.pinganxing_service = false;
                this.activity.radio_pinganxing_service.setImageBitmap(this.activity.off);
                // INVISIBLE hides the settings block but keeps its layout space.
                this.activity.linelayoutSet.setVisibility(View.INVISIBLE);
            } else {
                TalkingdataCommon.addTalkData(this.activity, "23010025", "开启平安行", null);
                TalkingdataCommon.addTalkData(this.activity, "平安行设置打开平安行", "平安行设置打开平安行", null);
                // The service starts only when ServiceUtil agrees, but the preference and flag are
                // set to true either way.
                if (ServiceUtil.isOpenPinganXingService(this.activity)) {
                    this.activity.startService(new Intent(this.activity.getApplicationContext(),
                            AMapLocationService.class)); // 打开服务
                }
                MainApplication.logger.i("DriverWaySettingActivity", "设置页点击开启平安行服务");
                this.activity.editor
                        .putBoolean(
                                "PingAnXing_Service",
                                true)
                        .apply();
                this.activity.pinganxing_service = true;
                this.activity.radio_pinganxing_service.setImageBitmap(this.activity.on);
                this.activity.linelayoutSet.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.activity.pinganxing_service) { // 关闭平安行
                TalkingdataCommon.addTalkData(this.activity, "23010026", "平安行设置－关闭平安行服务",
                        null);
                LocationHelper.getInstance((Context) this.activity).stop();// 关闭服务，停止定位
                this.activity.stopService(new Intent(this.activity.getApplicationContext(),
                        AMapLocationService.class));
                MainApplication.logger.i("DriverWaySettingActivity", "设置页点击关闭平安行服务");
                this.activity.editor
                        .putBoolean(
                                "PingAnXing_Service",
                                false)
                        .apply();
                this.activity.pinganxing_service = false;
                this.activity.radio_pinganxing_service.setImageBitmap(this.activity.off);
                this.activity.linelayoutSet.setVisibility(View.INVISIBLE);
                // The parameters are appended with "&", so syncSwitchUrl must already return a URL
                // with a query string; switchStatus=0 reports the switch as off.
                if (this.activity.isN) {
                    HttpRequester http = new HttpRequester(); // 发送关闭设置请求
                    http.get(
                            this.activity,
                            UrlUtil.syncSwitchUrl(this.activity)
                                    + "&switchType=1&switchStatus=0",
                            new PinganXingCloseSyncHandler(this));
                }
            } else { // 开启平安行
                TalkingdataCommon.addTalkData(this.activity, "23010002", "开启平安行", null);
                if (ServiceUtil.isOpenPinganXingService(this.activity)) {
                    this.activity.startService(new Intent(this.activity.getApplicationContext(),
                            AMapLocationService.class)); // 打开服务
                }
                this.activity.editor
                        .putBoolean(
                                "PingAnXing_Service",
                                true)
                        .apply();
                // The flag is set together with the preference, so the next tap takes the off
                // branch.
                this.activity.pinganxing_service = true;
                this.activity.radio_pinganxing_service.setImageBitmap(this.activity.on);
                this.activity.linelayoutSet.setVisibility(View.VISIBLE);
                MainApplication.logger.i("DriverWaySettingActivity", "设置页点击开启平安行服务");
                // Without a connection at tap time, the server keeps its old switch state, and
                // this listener does not retry the sync.
                if (this.activity.isN) {
                    HttpRequester http = new HttpRequester(); // 发送开启设置请求
                    http.get(this.activity,
                            UrlUtil.syncSwitchUrl(this.activity) + "&switchType=1&switchStatus=1",
                            new PinganXingOpenSyncHandler(this));
                }
            }
        }
    }

}
