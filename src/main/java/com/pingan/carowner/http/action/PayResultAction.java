/*
 * Checks a payment's outcome and fetches a payment advert image over asynchronous POSTs,
 * delivering each reply through listeners set before the call. getPayResult and getPayAdvertImg
 * pass caller-built RequestParams to postRequest along with a connection id. The response handler
 * routes the reply to onSuccess or onFailure with that id. onSuccess first looks for an error_code
 * field and reports it through the error-code listener; otherwise it hands the result to the
 * listener for that id. Parse and listener errors are passed on to onFailure, which splits
 * transport errors from unknown ones.
 */
package com.pingan.carowner.http.action;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.Code;
import com.pingan.carowner.http.action.listener.HttpErrorListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.util.DomXMLReader;
import com.pingan.carowner.util.NumberConvert;
import com.pingan.paframe.util.log.PALog;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取是否支付成功
 *
 */
public class PayResultAction {
    private GetPayResultListener getPayResultListener;
    private GetPayAdvertImgListener getPayAdvertImgListener;
    private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    private Context ctx;
    private OnErrorCodeListener errorCodeListener;
    private UnknowErrorListener unKnowErrorListener;
    private HttpErrorListener httpErrorListener;
    
    public PayResultAction(Context currentCtx){
        this.ctx = currentCtx;
    }
    
    public void setErrorCodeListener(OnErrorCodeListener errorCodeListener){
        this.errorCodeListener = errorCodeListener;
    }
    
    public void setUnKnowErrorListener(
            UnknowErrorListener unKnowErrorListener) {
        this.unKnowErrorListener = unKnowErrorListener;
    }
    
    public void setHttpErrorListener(
            HttpErrorListener httpErrorListener) {
        this.httpErrorListener = httpErrorListener;
    }
    
    public void setGetPayResultListener(GetPayResultListener getPayResultListener){
        this.getPayResultListener = getPayResultListener;
    }
    
    public void setGetPayAdvertImgListener(GetPayAdvertImgListener getPayAdvertImgListener){
        this.getPayAdvertImgListener = getPayAdvertImgListener;
    }
    
    /**
     * Returns the request handle so the caller can cancel or inspect the pending request; the
     * parameters are sent as given, with nothing added.
     */
    public RequestHandle getPayResult(RequestParams params){
        String url = Constants.URL_GET_PAY_RESULT;
        return  postRequest(url,params, ActionConstants.CID_GET_PAYRESULT);
    }
    
    /**
     * The handle of the advert request is discarded, and error codes from this request never reach
     * the error-code listener.
     */
    public void getPayAdvertImg(RequestParams params){
        String url = Constants.URL_GET_PAYADVERTIMG;
        postRequest(url,params, ActionConstants.CID_GET_PAYADVERTIMG);
    }
    
    /**
     * 通用请求方法
     * @param url
     * @param paramsP
     * @param connectionId
     */
    public RequestHandle postRequest(String url, RequestParams paramsP,final int connectionId) {
        return asyncHttpClient.post(ctx, url, paramsP, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
                PayResultAction.this.onSuccess(connectionId, statusCode,headers, responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
                PayResultAction.this.onFailure(connectionId, statusCode,headers, responseBody, error);
            }
        });
    }

    /**
     * 成功回调
     */
    public void onSuccess(int connectionId, int statusCode, Header[] headers,byte[] responseBody) {
        // With a null body, new String throws NullPointerException, which is not a JSONException
        // and so propagates out of this method with resp still null.
        String resp = null;
        try {
            resp = new String(responseBody);
            PALog.v("http", resp);
            JSONObject object = new JSONObject(resp);
            try {
                // A reply without error_code throws here and falls through the empty catch to the
                // dispatch switch below.
                String error_Code = object.getString("error_code");
                String back_msg = MainApplication.getInstance().getResources().getString(R.string.error_unknow);
                InputStream inputStream = MainApplication.getInstance().getResources().getAssets().open("error_code.xml");
                List<Code> listCode = DomXMLReader.readXML(inputStream);
                for(int i=0;i<listCode.size();i++){
                    if(error_Code.equals(listCode.get(i).getId())){
                        back_msg = listCode.get(i).getMsg();
                        break;
                    }
                }
                PALog.e("RegisterOLoginAction", "errorCode:"+resp);
                // For the advert request the error is still consumed, so the advert listener is
                // not called even though no prompt is shown; with no error-code listener at all,
                // both requests fall through to their success listeners.
                if(errorCodeListener!=null){
                    OnErrorCodeListener.ErrorCode errorCode = new OnErrorCodeListener.ErrorCode(connectionId,NumberConvert.stringToInt(error_Code), back_msg);
                    if(connectionId!=ActionConstants.CID_GET_PAYADVERTIMG)//过滤特殊规则不用弹出提示窗
                        errorCodeListener.onErrorCodeListener(errorCode);
                    return;
                }
            } catch (Exception e) {
            }

            // An exception from a listener is logged and passed to onFailure, where it ends at the
            // unknown-error listener unless it is an IOException.
            switch (connectionId) {

                case ActionConstants.CID_GET_PAYRESULT:
                    /**
                     * json:获取是否支付成功
                     */
                    try {
                        if (getPayResultListener != null) {
                            getPayResultListener.onGetPayResultListener(resp);
                        }
                    } catch (Exception e) {
                        PALog.e("CarInfoAction", "-----------error---------"+e.toString());
                        onFailure(connectionId, statusCode,
                                headers, responseBody, e);
                    }
                    break;
                case ActionConstants.CID_GET_PAYADVERTIMG:
                     /**
                     * json:获取支付广告图
                     */
                    try {
                        if (getPayAdvertImgListener != null) {
                            // The body is parsed a second time and only its resultStr field is
                            // passed on; optString yields an empty string when that field is
                            // missing.
                            JSONObject json = new JSONObject(resp);
                            String resultAD = json.optString("resultStr");
                            getPayAdvertImgListener.onGetPayAdvertImgListener(resultAD);
                        }
                    } catch (Exception e) {
                        PALog.e("CarInfoAction", "-----------error---------"+e.toString());
                        onFailure(connectionId, statusCode,
                                headers, responseBody, e);
                    }
                    break;
            }
        } catch (JSONException e) {
            PALog.e("CarInfoAction", "-----------json error---------"+e.toString());
            onFailure(connectionId, statusCode,
                    headers, responseBody, e);
        }
    }

    
    /**
     * 失败回调
     */
    public void onFailure(int connectionId, int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
        PALog.v("CarInfoAction", "onFailure:"+error.toString());
        // Any IOException, which includes SocketException and ConnectTimeoutException, counts as a
        // transport error; every other throwable goes to the unknown-error listener.
        if (error instanceof SocketException
                || (error instanceof IOException)
                || (error instanceof ConnectTimeoutException)) {
            if (httpErrorListener != null) {
                httpErrorListener.onHttpErrorListener(connectionId);
            }
        } else {
            if (unKnowErrorListener != null) {
                unKnowErrorListener.onUnknowErrorListener(connectionId);
            }
        }
    }
    
    public interface GetPayResultListener {
        public void onGetPayResultListener(String info);
    }
    
    public interface GetPayAdvertImgListener {
        public void onGetPayAdvertImgListener(String info);
    }
}
