/*
 * Cordova plugin for the "share" action that shows a share dialog with a message and image URL
 * taken from the JavaScript arguments. The dialog is handed this plugin and the Cordova interface.
 * When `onActivityResult` later receives request code 3 or 4, it answers the saved callback with
 * the share status and channel held in `Constants`. The callback lives in a field that each
 * `execute` call overwrites, so only the latest call's callback gets the result.
 */
package org.apache.cordova.share;

import android.content.Intent;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.share.ShareContentUtil;
import com.pingan.carowner.util.StringTools;
import com.pingan.paframe.util.log.PALog;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class ShareManager extends CordovaPlugin {


    private static final String TAG = "IcorePtsManager";
    /**
     * Assigned on every `execute`, whatever the action; `onActivityResult` reads it, so an
     * `execute` call must precede any result for codes 3 or 4.
     */
    private CallbackContext callbackContext;


    @Override
    public boolean execute(String action, JSONArray args,
                           CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;

        if (action.equals("share")) {
            String msg="";
            String imgUrl="";
            if(args.length()!=0){
                msg = args.optString(0);
                imgUrl=args.optString(1);
            }
            getShareStatus(msg,imgUrl, callbackContext);
        }
        return true;
    }

    private void getShareStatus(final String msg, final String imgUrl, final CallbackContext callbackContext) {
        PALog.e(TAG, "网页端调用:getShare");
        // `runOnUiThread` posts the dialog work to the main thread, because `execute` may be
        // called off it.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The share id is fixed at 10010 and the title is empty; only `msg` and `imgUrl`
                // vary per call.
                int shareid = 10010;
                String title = "";
                ShareContentUtil.getInstance(cordova.getActivity()).showShareDlg(cordova.getActivity(), shareid, msg, title, imgUrl, callbackContext, cordova, ShareManager.this);
            }
        });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 3 and 4 send identical replies built from the current `Constants` values;
        // `resultCode` and `data` are not inspected. Any other code only reaches the superclass
        // call.
        switch (requestCode) {
            case 3:
                PALog.e(TAG, "=========weixin back success");
                HashMap<String, Object> stausMap = new HashMap<String, Object>();
                stausMap.put("status", Constants.share_status);
                stausMap.put("channel", Constants.share_type);
                callbackContext.success(StringTools.returnStr2JsonObj(stausMap));
                break;
            case 4:
                PALog.e(TAG, "=========weixin back success");
                HashMap<String, Object> stausMap_black = new HashMap<String, Object>();
                stausMap_black.put("status", Constants.share_status);
                stausMap_black.put("channel", Constants.share_type);
                callbackContext.success(StringTools.returnStr2JsonObj(stausMap_black));
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
