/*
 * Cordova plugin that maps action names sent from the web page to native handlers. execute picks a
 * handler by the action string and reads its arguments by position. Handlers that start another
 * activity first store the page's callback in callContext, and onActivityResult later answers
 * through it according to the request code. Sharing keeps the requested content and image in
 * fields so a later sign-in result can post them. Location, login state and car-list results go
 * back to the page as success or error callbacks.
 */
package org.apache.cordova.carowner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.pingan.carowner.activity.CarListActivity;
import com.pingan.carowner.activity.RegisterAndLoginActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.share.AuthoSharePreference;
import com.pingan.carowner.share.QQWeiboProxy;
import com.pingan.carowner.util.GaoDeLocation;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.widget.MyToast;
import com.pingan.paframe.util.log.PALog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.palogin.LoginManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarownerManager extends CordovaPlugin {

    /**
     * Tag for the log line each handler writes on entry.
     */
    private static final String TAG = "IcorePtsManager";

    /**
     * Callback of the most recent activity-starting request, shared by addCarPage and backToLogin;
     * a later request overwrites it, and only the latest one is answered.
     */
    CallbackContext callContext;

    /**
     * Per-channel share status callbacks; an implementation is stored through
     * setOnShareStatusListener.
     */
    public interface ShareStatusListener {
        int getSinaBackStatus();

        int setTecentBackStatus();

        int setWXFriendStatus();

        int setWeixinBackStatus();
    }

    /**
     * Stored by setOnShareStatusListener and null until then.
     */
    ShareStatusListener shareListener;

    /** The content and image the page last asked to share, posted to Tencent Weibo once signed in. */
    String shareContent, shareImg;

    /**
     * Each branch reads its arguments with args.getString by position, which throws JSONException
     * when the index is absent, so a short argument array fails the call before any handler runs.
     * The method returns true for every action, matched or not, so Cordova never treats an unknown
     * action as invalid.
     */
    @Override
    public boolean execute(String action, JSONArray args,
                           CallbackContext callbackContext) throws JSONException {
        if (action.equals("echo")) {
            String title = args.getString(0);
            echo(title, callbackContext);
        } else if (action.equals("changeTitle")) {
            String title = args.getString(0);
            changeTitle(title);
        } else if (action.equals("loadingBegin")) {
            String cannotCancel = args.getString(0);
            loadingBegin(cannotCancel, callbackContext);
        } else if (action.equals("loadingFinish") || action.equals("onload")) {
            String cannotCancel = args.getString(0);
            loadingFinish(cannotCancel, callbackContext);
        } else if (action.equals("backToHome")) {
            String cannotCancel = args.getString(0);
            backToHome(cannotCancel);
        } else if (action.equals("backToLogin")) {
            String cannotCancel = args.getString(0);
            backToLogin(cannotCancel, callbackContext);
        } else if (action.equals("backToPage")) {
            String uri = args.getString(0);
            backToPage(uri);
        } else if (action.equals("alert")) {
            String msg = args.getString(0);
            alert(msg, callbackContext);
        } else if (action.equals("confirm")) {
            String text = args.getString(0);
            String ok = args.getString(1);
            String cancel = args.getString(2);
            confirm(text, ok, cancel, callbackContext);
        } else if (action.equals("href")) {
            String urls = args.getString(0);
            href(urls);
        } else if (action.equals("getAppShare")) {
            String callback = args.getString(0);
            getAppShare(callback, callbackContext);
        } else if (action.equals("getAppVersion")) {
            // The value is read and dropped, so getAppVersion still needs one argument to be
            // present.
            args.getString(0);
            getAppVersion(callbackContext);
        } else if (action.equals("updateAppShare")) {
            String callback = args.getString(0);
            updateAppShare(callback, callbackContext);
        } else if (action.equals("saveShareData")) {
            String datastr = args.getString(0);
            saveShareData(datastr, callbackContext);
        } else if (action.equals("getShareData")) {
            String keystr = args.getString(0);
            getShareData(keystr, callbackContext);
        } else if (action.equals("getCurrentPosition")) {
            String msg = args.getString(0);
            getCurrentPosition(msg, callbackContext);
        } else if (action.equals("getRandCode")) {
            String callback = args.getString(0);
            String flowid = args.getString(1);
            getRandCode(callback, flowid, callbackContext);
        } else if (action.equals("getLoginState")) {
            String callback = args.getString(0);
            getLoginState(callback, callbackContext);
        } else if (action.equals("addCarPage")) {
            String callback = args.getString(0);
            addCarPage(callback, callbackContext);
        } else if (action.equals("share")) {
            String title = args.getString(0);
            String contents = args.getString(1);
            String imgurl = args.getString(2);
            Log.e("params", contents + "," + imgurl);
            // title is passed in but getShareStatus does not forward it.
            getShareStatus(title, contents, imgurl, callbackContext);
        }
        return true;
    }

    public void setOnShareStatusListener(ShareStatusListener listener) {
        this.shareListener = listener;
    }

    /**
     * Records the content and image before forwarding, so the request-code 10010 result can post
     * the same pair after sign-in. It then delegates to the plugin registered as ShareManager with
     * the arguments [contents, imgurl] and the page's own callback context.
     */
    private void getShareStatus(String title, final String contents, final String imgurl,
                                final CallbackContext callbackContext) throws JSONException {
        PALog.e(TAG, "网页端调用:getShare");
        shareContent = contents;
        shareImg = imgurl;
        // the share plugin shows the share dialog and answers the page
        webView.pluginManager.getPlugin("ShareManager").execute("share", new JSONArray().put(contents).put(imgurl), callbackContext);
    }

    /**
     * Reports status 1 only when both the stored uid and the token are non-empty, otherwise 0, and
     * returns all three through LoginManager.getJson. For example, uid "u1" with an empty token
     * gives status 0.
     */
    private void getLoginState(String cannotCancel, final CallbackContext callbackContext) {
        PALog.e(TAG, "网页端调用:loadingBegin(String cannotCancel), 参数为:cannotCancel:" + cannotCancel);
        String aopsId = Preferences.getInstance(cordova.getActivity()).getUid();
        String token = Preferences.getInstance(cordova.getActivity()).getToken();
        int status = 0;
        if (!aopsId.equals("") && !token.equals("")) {
            status = 1;
        }

        callbackContext.success(LoginManager.getJson("status", status, aopsId, token));

    }

    private void addCarPage(String cannotCancel, final CallbackContext callbackContext) {
        PALog.e(TAG, "网页端调用:loadingBegin(String cannotCancel), 参数为:cannotCancel:" + cannotCancel);
        // The result returns to onActivityResult under request code 1001, which passes the raw
        // resultCode to the stored callback.
        Intent intent = new Intent(cordova.getActivity(), CarListActivity.class);
        // Stored before the activity starts, so the result handler has it when the activity
        // returns.
        callContext = callbackContext;
        cordova.startActivityForResult(this, intent, 1001);
    }

    private void echo(String title, final CallbackContext callbackContext) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    private void changeTitle(final String title) {
        PALog.e(TAG, "网页端调用:insureChangeTitle(String title), 参数为:title:" + title);
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void loadingBegin(String cannotCancel, final CallbackContext callbackContext) {
        PALog.e(TAG, "网页端调用:loadingBegin(String cannotCancel), 参数为:cannotCancel:" + cannotCancel);
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void loadingFinish(String cannotCancel, final CallbackContext callbackContext) {
        PALog.e(TAG, "网页端调用:loadingFinish(String cannotCancel), 参数为:cannotCancel:" + cannotCancel);
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });

    }

    private void backToHome(final String message) {
        PALog.e(TAG, "网页端调用:backToHome(),message:" + message);
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Opens the login screen with type html under request code 1; onActivityResult answers the
     * page only when that screen finishes with result code 1.
     */
    private void backToLogin(String type, CallbackContext callbackContext) {
        PALog.e(TAG, "网页端调用:backToLogin");
        Intent intent = new Intent(cordova.getActivity(),
                RegisterAndLoginActivity.class);
        intent.putExtra("type", "html");
        callContext = callbackContext;
        cordova.startActivityForResult(this, intent, 1);
        // Records html as the login origin in the shared Constants state, after the activity has
        // been started.
        Constants.ToLogin_method = "html";
    }

    private void backToPage(final String uri) {
        PALog.e(TAG, "网页端调用:backToPage(uri),参数uri:" + uri);

        // Null or blank URIs, and URIs not containing CarInsureSevice, are ignored.
        if (uri != null && !uri.trim().equals("") && uri.indexOf("CarInsureSevice") != -1) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    private void alert(final String text,
                       final CallbackContext callbackContext) {
        PALog.e(TAG, "网页端调用:alert(String msg), 参数为:msg:" + text);
        // Dialogs must be built on the UI thread, so the dialog is posted there; this handler does
        // not answer the page's callback.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                new AlertDialog.Builder(cordova.getActivity())
                        .setTitle("phonegap plugin")
                        .setMessage(text)
                        .setPositiveButton("ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The single ok button only dismisses the dialog.
                                        dialog.dismiss();
                                    }
                                }).show();
            }
        });
    }

    private void confirm(final String text, final String ok, final String cancel,
                         final CallbackContext callbackContext) {
        PALog.e(TAG, "网页端调用:confirm(String text,String ok,String cancel), 参数为:text:"
                + text + " ok:" + ok + " cancel:" + cancel);
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void href(String url) {
        PALog.e(TAG, "网页端调用:href(String url), 参数为:url:" + url);
    }

    private void getAppVersion(final CallbackContext callbackContext) {
    }

    private void getAppShare(String msg, final CallbackContext callbackContext) {
        PALog.e(TAG, "网页端调用:getAppShare(String callback), 参数为:callback:" + callbackContext);

        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void updateAppShare(String msg,
                                final CallbackContext callbackContext) {
    }

    private void saveShareData(String datastr,
                               final CallbackContext callbackContext) {
    }

    private void getShareData(String keystr,
                              final CallbackContext callbackContext) {
        Log.d(TAG, "getShareData=" + keystr);

        // A null or blank key is ignored.
        if (keystr != null && !keystr.trim().equals("")) {

            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

        }
    }

    private void getCurrentPosition(String msg,
                                    final CallbackContext callbackContext) {
        PALog.e(TAG, "网页端调用:getGPS");
        // Location is started from the UI thread with the application context; the listener
        // answers the page with the location object on success or with the error code on failure.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GaoDeLocation.doReLocation(cordova.getActivity().getApplicationContext(), new GaoDeLocation.GetGDLocationListener() {

                    @Override
                    public void setGDLocation(JSONObject locObj) {
                        callbackContext.success(locObj);
                    }

                    @Override
                    public void setGDErrorCode(String errorCode) {
                        callbackContext.error(errorCode);
                    }
                });
            }
        });
    }

    private void getRandCode(String base64Data, String flowid,
                             final CallbackContext callbackContext) {
        PALog.e(TAG, "网页端调用:getRandCode");
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Every result, including ones not handled below, shows its request and result codes in a
        // toast before dispatch.
        MyToast.show(cordova.getActivity(), "requestCode=" + requestCode
                + ",resultCode=" + resultCode);
        switch (requestCode) {

            case 1:

                System.out.println("back success");

                // Only result code 1 from the login screen is answered: a null intent gives error
                // -1, an intent without error_code gives success with the uid/access_token JSON,
                // and any error_code is passed back as the error.
                if (resultCode == 1) {
                    if (null == intent) {
                        // This path returns before super.onActivityResult, unlike the others.
                        callContext.error(-1);
                        return;
                    }

                    String error_Code = intent.getStringExtra("error_code");

                    if (error_Code == null) {
                        String uid = intent.getStringExtra("uid");
                        String access_token = intent.getStringExtra("access_token");
                        String json = CarownerManager.getJson(uid, access_token);

                        callContext.success(json);
                    }

                    else {

                        callContext.error(error_Code);
                    }

                }

                break;

            case 1001:
                // Guarded because callContext is set only once addCarPage or backToLogin has run.
                if (callContext != null) {
                    callContext.success(resultCode);
                }
                break;

            // Tencent Weibo share
            case 10010:
                // On RESULT_OK the content and image saved by getShareStatus are sent through
                // QQWeiboProxy; if no share was requested earlier, both fields are still null.
                if (resultCode == Activity.RESULT_OK) {
                    AuthoSharePreference.getToken(cordova.getActivity());

                    QQWeiboProxy mQqWeiboProxy = QQWeiboProxy.getInstance();

                    String content = shareContent;

                    String imgPath = shareImg;

                    mQqWeiboProxy.sendWBWithPic(cordova.getActivity(), content,
                            imgPath);
                }
                break;

        }
        // super runs for every request code after the switch, except on the null-intent return.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Builds the JSON text by string concatenation, with values inserted verbatim between quotes;
     * uid "42" and token "t" give {"uid":"42","access_token":"t"}.
     */
    public static String getJson(String uid, String access_token) {
        StringBuffer sb = new StringBuffer();

        sb.append("{\"uid\":\"" + uid + "\",\"access_token\":\"" + access_token
                + "\"");

        sb.append("}");
        return sb.toString();
    }

}
