/*
 * Sends the OBD bind request when the confirm dialog's left button is pressed, then shows the
 * activity's progress. ObdBindResponseHandler reaches the activity through this listener's
 * clickListener.
 */
package com.pingan.carowner.driverway.activity;

import android.preference.PreferenceManager;

import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.driverway.util.UnselfMessageDialogUtil;
import com.pingan.carowner.driverway.util.UrlUtil;
import com.pingan.carowner.lib.extra.http.HttpRequester;
import com.pingan.carowner.lib.extra.http.RequestParams2;
import com.pingan.carowner.lib.extra.http.ResponseCallback;

import cz.msebera.android.httpclient.Header;

class ObdSwitchLeftListener implements UnselfMessageDialogUtil.OnLeftListener {

    final ObdSwitchClickListener clickListener;

    ObdSwitchLeftListener(ObdSwitchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick() {
        HttpRequester http = new HttpRequester();
        // The URL is built from the saved mobile number and OBD terminal number, each "" when not
        // stored, with false and Constants.OBD as the other arguments. The null headers and params
        // are cast to select the matching http.get overload.
        http.get(this.clickListener.activity, UrlUtil.getRegistUser(this.clickListener.activity,
                PreferenceManager
                        .getDefaultSharedPreferences(this.clickListener.activity).getString(
                                Constants.MOBILE_NUMBER, ""), false, Constants.OBD,
                PreferenceManager.getDefaultSharedPreferences(this.clickListener.activity)
                        .getString(Constants.OBD_TERMINAL_NO, "")),
                (Header[]) null, (RequestParams2) null,
                (ResponseCallback) new ObdBindResponseHandler(this));
        // ObdBindResponseHandler closes this progress on failure and on every success path.
        this.clickListener.activity.showProgress();
    }

}
