/*
 * Fetches the signed-in user's base info: sendRequest builds an authenticated request from the
 * stored uid and token, and actionResponse turns the reply bytes into a string and passes it back
 * to the same handler.
 */
package com.pingan.carowner.http.action;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.util.Preferences;
import com.pingan.paframe.util.CommonUtils;
import com.pingan.paframe.util.http.HttpDataHandler;
import com.pingan.paframe.util.http.PABaseAction;
import com.pingan.paframe.util.http.Request;
import com.pingan.paframe.util.log.PALog;

public class AccountSetAction extends PABaseAction {

    private Context context;
    HttpDataHandler httpDataHandler;
    public AccountSetAction(HttpDataHandler httpDataHandler) {
        super(httpDataHandler);
        this.httpDataHandler = httpDataHandler;
        // The handler must also be a Context, or this cast throws ClassCastException; the Context
        // is used to read the stored credentials.
        context = (Context) httpDataHandler;
    }

    public void sendRequest() {

        String uid = Preferences.getInstance(context).getUid();
        String token = Preferences.getInstance(context).getToken();

        String url = Constants.HOST + "do/user/mobile/about/getBaseInfo.json?uid=" + uid;

        Request request = Preferences.setRequetwithHeader(uid, token, url, 1, false);

        sendOtherRequest(request);
    }

    @Override
    protected void actionResponse(int state, Object obj, int urlId, int conId) {

        // Only conId 1 is handled; replies with any other id never reach the handler.
        switch (conId) {

            case 1:

                byte[] data = (byte[]) obj;
                String xmlString = CommonUtils.convertBytesToString(data);
                PALog.e("actionResponse", xmlString);
                httpDataHandler.response(state, xmlString, urlId, conId);

                break;
            default:
                break;

        }
    }

}
