/*
 * Fetches a paged list of service shops from the server and passes the raw response body to a
 * GetServiceShopInfoListener. doGetServiceShopList collects the request fields into RequestParams
 * and hands them to getRequest, which raises the actionDoing flag and starts an asynchronous GET.
 * Either callback lowers the flag and then dispatches. Success goes to onSuccess, which routes
 * error_code replies to errorCodeListener and other replies to the data listener. Failure goes to
 * onFailure, which chooses between httpErrorListener and unKnowErrorListener. Listeners are
 * optional and skipped while null.
 */
package com.pingan.carowner.http.action;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.Code;
import com.pingan.carowner.http.action.listener.HttpErrorListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.util.DomXMLReader;
import com.pingan.carowner.util.Preferences;
import com.pingan.paframe.util.log.PALog;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 获取服务网点
 *
 */
public class GetServiceShopAction {

    /**
     * True from the start of getRequest until its reply arrives. One flag covers all requests, so
     * with two requests in flight the first reply clears it.
     */
    private boolean actionDoing = false;
    private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    
    private OnErrorCodeListener errorCodeListener;
    private UnknowErrorListener unKnowErrorListener;
    private HttpErrorListener httpErrorListener;
    private GetServiceShopInfoListener getServiceShopInfoListener;
    private Context context;


    /**
     * Reports actionDoing. SetActionDoing overwrites the flag without touching any request in
     * progress.
     */
    public boolean GetActionDoing() {
        return actionDoing;
    }

    public void SetActionDoing(boolean value) {
        actionDoing = value;
    }

    public void setServiceShopInfoListener(GetServiceShopInfoListener getServiceShopInfoListener) {
        this.getServiceShopInfoListener = getServiceShopInfoListener;
    }


    public GetServiceShopAction(Context ctx) {
        // A timeout of 10 * 1000 = 10000 ms, set once for every request this instance makes.
        asyncHttpClient.setTimeout(10 * 1000);
        context = ctx;
    }

    public void setErrorCodeListener(OnErrorCodeListener errorCodeListener) {
        this.errorCodeListener = errorCodeListener;
    }

    public void setUnknowErrorListener(UnknowErrorListener unKnowErrorListener) {
        this.unKnowErrorListener = unKnowErrorListener;
    }

    public void setHttpErrorListener(HttpErrorListener httpErrorListener) {
        this.httpErrorListener = httpErrorListener;
    }

    /**
     * 获取服务网点列表
     */
    public void doGetServiceShopList(String aopsID, String access_token, String planID, String ItemID, String longitude, String latitude, String pageIndex, String pageSize, String osType) {
        String url = Constants.GET_SERVICESHOP_LIST;
        RequestParams params = new RequestParams();
        params.put("aopsID", aopsID);
        params.put("access_token", access_token);
        params.put("planID", planID);
        params.put("ItemID", ItemID);
        // Coordinates are taken from stored preferences and fall back to fixed defaults when none
        // are saved.
        params.put("longitude", Preferences.getPrefString(context, Constants.LOCATION_LONGITUDE, "114.090034") );
        params.put("latitude", Preferences.getPrefString(context, Constants.LOCATION_LATITUDE, "22.563258") );
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("osType", osType);
        Log.e("sun", "请求后台--服务网点列表--" + url);
        // All other fields are sent as given, and the reply comes back through onSuccess under
        // CID_SERVICESHOP_LIST.
        getRequest(url, params, ActionConstants.CID_SERVICESHOP_LIST);
    }

    public void getRequest(String url, RequestParams params, final int connectionId) {
        // The flag is raised before the request starts and lowered in both callbacks before
        // dispatch, so a listener that checks GetActionDoing already sees false.
        actionDoing = true;
        asyncHttpClient.get(context, url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    	actionDoing = false;
                        GetServiceShopAction.this.onSuccess(connectionId, statusCode, headers, responseBody);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    	actionDoing = false;
                        GetServiceShopAction.this.onFailure(connectionId, statusCode, headers, responseBody, error);
                    }
                });
    }

    /**
     * If error_code parses and errorCodeListener is set, the reply ends here. A missing or
     * non-numeric code falls through to the data listener. A body that is not JSON, or a null
     * body, ends in the outer catch, which tells unKnowErrorListener, if set.
     */
    public void onSuccess(int connectionId, int statusCode, Header[] headers, byte[] responseBody) {
        String resp;
        try {
            resp = new String(responseBody);
            PALog.v("http", resp);
            JSONObject object = new JSONObject(resp);
            try {
                String error_Code = object.getString("error_code");
                String back_msg = MainApplication.getInstance().getResources().getString(R.string.error_unknow);

                // The error table asset is read and parsed on each reply carrying error_code. A
                // matching id replaces the default unknown-error message.
                InputStream inputStream = MainApplication.getInstance().getResources().getAssets().open("error_code.xml");

                List<Code> listCode = DomXMLReader.readXML(inputStream);

                for (int i = 0; i < listCode.size(); i++) {
                    if (error_Code.equals(listCode.get(i).getId())) {
                        back_msg = listCode.get(i).getMsg();
                        break;
                    }
                }

                PALog.e("RegisterOLoginAction errorCode", resp);

                // Without an errorCodeListener, a reply with error_code carries on to the data
                // listener.
                if (null != errorCodeListener) {
                    OnErrorCodeListener.ErrorCode errorCode = new OnErrorCodeListener.ErrorCode(connectionId, Integer.parseInt(error_Code), back_msg);
                    errorCodeListener.onErrorCodeListener(errorCode);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Only CID_SERVICESHOP_LIST is delivered. Exceptions from the listener are swallowed
            // without logging, so they neither print nor reach unKnowErrorListener.
            switch (connectionId) {
                case ActionConstants.CID_SERVICESHOP_LIST:
                    try {
                        if (getServiceShopInfoListener != null) {
                            getServiceShopInfoListener.onGetServiceShopInfoResponse(resp);
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != unKnowErrorListener) {
                unKnowErrorListener.onUnknowErrorListener(connectionId);
            }
        }
    }

    public void onFailure(int connectionId, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        PALog.v("onFailure", error.toString());

        // IOException covers SocketException and ConnectTimeoutException. So all I/O errors go to
        // httpErrorListener, and the rest go to unKnowErrorListener.
        if ((error instanceof SocketException) || (error instanceof IOException) || (error instanceof ConnectTimeoutException)) {
            if (null != httpErrorListener) {
                httpErrorListener.onHttpErrorListener(connectionId);
            }
        } else {
            if (null != unKnowErrorListener) {
                unKnowErrorListener.onUnknowErrorListener(connectionId);
            }
        }

    }

    /**
     * Called with the response text only after it has parsed as JSON and was not taken as an
     * error_code reply.
     */
    public interface GetServiceShopInfoListener {
        void onGetServiceShopInfoResponse(String response);
    }

}
