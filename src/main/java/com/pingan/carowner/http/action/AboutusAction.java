/*
 * Checks for an app update over HTTP and routes the JSON reply to listeners the caller sets,
 * keeping a stored H5 cache version in step with the server. sendUpdateUrl issues the request, and
 * its callbacks feed onSuccess or onFailure with CID_check_update. onSuccess first tries to treat
 * the reply as an error_code response for errorCodeListener. Otherwise it forwards the reply by
 * connection id to errorCodeLintener, running clearCach first for update checks. clearCach, the
 * handler and writeCacheVersion share the cacheJsVersion field: a changed server version deletes
 * the cache directory and schedules a delayed write of the new value.
 */
package com.pingan.carowner.http.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.Code;
import com.pingan.carowner.http.action.listener.HttpErrorListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.DomXMLReader;
import com.pingan.carowner.util.ErrorCodeUtils;
import com.pingan.carowner.util.FileUtil;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.NumberConvert;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.PropertiesUtil;
import com.pingan.paframe.util.log.PALog;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutusAction {
    private Context ctx;
    private HttpErrorListener httpErrorListener;
    private UnknowErrorListener unKnowErrorListener;
    private OnErrorCodeListener errorCodeListener;
    /**
     * Receives successful replies; onSuccess calls it without a null check, so set it through
     * setDataListener before any reply arrives.
     */
    ErrorCodeUtils.ErrorCodeListener errorCodeLintener;
    /**
     * Loaded once in the constructor and read by clearCach; writeCacheVersion opens its own
     * instance instead.
     */
    PropertiesUtil proUtil;
    /**
     * Last value parsed by clearCach; the delayed writeCacheVersion writes this field, so it must
     * be set before the message is sent.
     */
    private String cacheJsVersion = "";
    /**
     * 延时写入H5缓存版本号
     */
    private Handler handler = new Handler() {
        // Both message codes write the cached version; clearCach only ever sends code 1. The
        // no-argument Handler binds to the Looper of the thread that creates this object, so that
        // thread needs one.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    writeCacheVersion();
                    break;
                case 2:
                    writeCacheVersion();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * One client per action; each sendUpdateUrl call adds a request on it.
     */
    private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    public void setDataListener(ErrorCodeUtils.ErrorCodeListener errorCodeLintener) {
        this.errorCodeLintener = errorCodeLintener;
    }

    public AboutusAction(Context ctx) {
        this.ctx = ctx;
        proUtil = new PropertiesUtil("setting_h5cache.properties");
    }

    public void setErrorCodeListener(OnErrorCodeListener errorCodeListener) {
        this.errorCodeListener = errorCodeListener;
    }

    public void setHttpErrorListener(HttpErrorListener httpErrorListener) {
        this.httpErrorListener = httpErrorListener;
    }

    public void setUnknowErrorListener(UnknowErrorListener errorListener) {
        this.unKnowErrorListener = errorListener;
    }

    /**
     * 检测版本号
     * 
     * @param versionName
     */
    public void sendUpdateUrl(final String versionName) {
        // versionName is appended as is, without URL encoding.
        String url = Constants.URL_get_update + versionName;
        String channel = DeviceInfoUtil.getChannel(ctx);
        String versionType;
        // indexOf > 0 needs the tag after the first character: "3.0Alpha" gives Alpha, but a name
        // that is exactly "Alpha" gives index 0 and falls to "O". Alpha is tested first, so a name
        // holding both tags counts as Alpha.
        if (versionName.indexOf("Alpha")>0){
            versionType = "Alpha";
        }else if((versionName.indexOf("Beta")>0)){
            versionType = "Beta";
        }else {
             versionType = "O";
        }
        // For channel c and versionName "3.0Beta" this suffix is "&channel=c&versionType=Beta".
        String andurl = "&channel=" +channel+ "&versionType=" +versionType;
        url =url+andurl;
        System.out.println("url="+url);
        asyncHttpClient.get(ctx, url, null, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtil.e("fortest", "onsuccess statusCode = " + statusCode);
                AboutusAction.this.onSuccess(ActionConstants.CID_check_update, statusCode, headers, responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                AboutusAction.this.onFailure(ActionConstants.CID_check_update, statusCode, headers, responseBody, error);
            }
        });
    }


    /**
     * A reply with a readable error_code goes to errorCodeListener when one is set; otherwise the
     * reply falls through to routing by conId. Any JSON or routing exception ends in onFailure
     * with the same arguments.
     */
    public void onSuccess(int conId, int statusCode, Header[] headers, byte[] responseBody) {
        Exception exception;
        try {
            String resp = new String(responseBody);
            PALog.v("http", resp);
            JSONObject jsonObject = new JSONObject(resp);
            LogUtil.e("fortest", " response jsonObject = " + jsonObject.toString());
            try {
                // A reply without error_code throws here, and the empty catch swallows it, so such
                // replies, and any failure reading error_code.xml, fall through to the data path.
                String status = jsonObject.getString("error_code");
                String back_msg = MainApplication.getInstance().getResources()
                        .getString(R.string.error_unknow);
                // Linear search of the asset list; if no id matches, back_msg keeps the generic
                // unknown-error text.
                List<Code> listCode = DomXMLReader.readXML(MainApplication.getInstance()
                        .getResources().getAssets().open("error_code.xml"));
                for (int i = 0; i < listCode.size(); i++) {
                    if (status.equals(listCode.get(i).getId())) {
                        back_msg = listCode.get(i).getMsg();
                        break;
                    }
                }
                PALog.e("RegisterOLoginAction errorCode", resp);
                if (errorCodeListener != null) {
                    OnErrorCodeListener.ErrorCode errorCode = new OnErrorCodeListener.ErrorCode(conId,
                            NumberConvert.stringToInt(status), back_msg);
                    errorCodeListener.onErrorCodeListener(errorCode);
                    // While errorCodeListener is set, replies carrying error_code never reach
                    // errorCodeLintener or clearCach.
                    return;
                }
            } catch (Exception e) {
            }
            try {
                LogUtil.e("fortest", " connectionId = " + conId);
                // Ids not listed below are dropped without any callback.
                switch (conId) {
                    case ActionConstants.CID_About_us:
                        errorCodeLintener.setRightData(resp, 0, conId);
                        return;
                    case ActionConstants.CID_check_update:
                        // Runs before forwarding, so the readAsset preference is already updated
                        // when the listener sees the reply.
                        clearCach(resp);
                        errorCodeLintener.setRightData(resp, 0, conId);
                        return;
                    default:
                        return;
                }

            } catch (Exception ecp) {
                // Any exception here, such as one thrown by a listener, is passed to onFailure;
                // since it is not an IOException it ends with unKnowErrorListener.
                exception = ecp;
                PALog.e("RegisterOLoginAction switch", "-----------json error---------");
            }

        } catch (JSONException e) {
            exception = e;
            PALog.e("RegisterOLoginAction json", "-----------json error---------");
        }
        // Reached only after an exception, so exception is always assigned; a JSONException from
        // parsing reports as an unknown error, not a network error.
        onFailure(conId, statusCode, headers, responseBody, exception);
    }

    /**
     * 请求失败后显示的方法
     * 
     * @param error 抛出异常
     */
    public void onFailure(int CID, int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        PALog.v("onFailure", error.toString());
        // error must not be null, since toString is called on it above. SocketException and
        // ConnectTimeoutException are IOException subclasses, so the IOException test alone
        // decides network errors; a missing listener means the error is dropped.
        if (error instanceof SocketException || error instanceof IOException
                || error instanceof ConnectTimeoutException) {
            if (httpErrorListener != null) {
                httpErrorListener.onHttpErrorListener(CID);
            }
        } else {
            if (null != unKnowErrorListener) {
                unKnowErrorListener.onUnknowErrorListener(CID);
            }
        }
    }

    public void writeCacheVersion() {
        PropertiesUtil proUtil = new PropertiesUtil("setting_h5cache.properties");
        Object JsVersion = proUtil.getProperties().get("cacheJsVersion");
        // Writes only when no value is stored yet and external storage is present, so an existing
        // version is never overwritten here.
        if (FileUtil.ExistSDCard() && (JsVersion == null)) {
            proUtil.setProperties("cacheJsVersion", cacheJsVersion);
        }
    }

    /**
     * 清致jsversion
     */
    public void clearCach(String responseBody) {
        // Read before the server value is parsed, so the checks below compare against the version
        // stored by an earlier check.
        Object JsVersion = proUtil.getProperties().get("cacheJsVersion");
        // Matches server values with or without a leading V: for versionName "3.2.0", a
        // cacheJsVersion of "V3.2.0" or "3.2.0" sets readAsset true.
        String html5version = "V" + DeviceInfoUtil.getVersionName(ctx);
        String VersionName = DeviceInfoUtil.getVersionName(ctx);
        String resp = new String(responseBody);
        LogUtil.e("fortest", "responseBody == " + responseBody);
        PALog.v("http", resp);
        JSONObject object;
        try {
            object = new JSONObject(resp);
            try {
                cacheJsVersion = object.getString("cacheJsVersion");
                // On the first check nothing is stored, so the server value is saved at once and
                // the cache deletion below is skipped.
                if (JsVersion == null) {
                    LogUtil.e("fortest", "JsVersion error ");
                    proUtil.setProperties("cacheJsVersion", cacheJsVersion);
                }
                LogUtil.e("fortest", "html5version ==== " + html5version);
                LogUtil.e("fortest", "cacheJsVersion ==== " + cacheJsVersion);
                LogUtil.e("fortest", "VersionName ==== " + (VersionName == null ? "null" : VersionName));
                if ((html5version != null && html5version.equals(cacheJsVersion))
                        || (VersionName != null && VersionName.equals(cacheJsVersion))) {
                    Preferences.getInstance(ctx).setReadAsset(true);
                } else {
                    Preferences.getInstance(ctx).setReadAsset(false);
                }

                // A stored version that differs, e.g. stored "V3.1" against server "V3.2", deletes
                // the H5 cache directory and after 3000 ms writes cacheJsVersion if the key is
                // then absent.
                if (JsVersion != null && !(JsVersion.toString().equals(cacheJsVersion))) {
                    PropertiesUtil.deleteDir(new File(PropertiesUtil.path_h5cache_path));
                    handler.sendEmptyMessageDelayed(1, 3000);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
