package com.pingan.carowner.driverway.activity;

import android.preference.PreferenceManager;

import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.driverway.util.DeviceUtils;
import com.pingan.carowner.driverway.util.UnselfMessageDialogUtil;
import com.pingan.carowner.driverway.util.UrlUtil;
import com.pingan.carowner.lib.extra.http.HttpRequester;
import com.pingan.carowner.lib.extra.http.RequestParams2;

import cz.msebera.android.httpclient.Header;

/**
 * Confirm button of the phone switch dialog: sends the registration request with terminal type
 * MOBILE and this device's id.
 */
class PhoneSwitchLeftListener implements UnselfMessageDialogUtil.OnLeftListener {

    final ObdSwitchToPhoneClickListener clickListener;

    PhoneSwitchLeftListener(ObdSwitchToPhoneClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick() {
        UnselfMessageDialogUtil.dismissDialog();
        new HttpRequester().get(this.clickListener.activity, UrlUtil.getRegistUser(this.clickListener.activity,
                PreferenceManager.getDefaultSharedPreferences(this.clickListener.activity)
                        .getString(Constants.MOBILE_NUMBER, ""), false, Constants.MOBILE,
                DeviceUtils.getDeviceId(this.clickListener.activity)),
                (Header[]) null, (RequestParams2) null, new PhoneSwitchResponseHandler(this));
        // PhoneSwitchResponseHandler closes this progress.
        this.clickListener.activity.showProgress();
    }
}
