/*
 * Sends generic GET and form-POST requests and hands each error-free JSON reply to an
 * ErrorCodeUtils.ErrorCodeListener along with the caller's connection id. Both send methods attach
 * a handler that forwards to onSuccess or onFailure with that id. onSuccess screens the body for
 * an error_code field, reporting a message from error_code.xml when an error-code listener is set,
 * and turns a JSON parse failure into an onFailure call. onFailure sends I/O errors to one
 * listener and all other errors to another.
 */
package com.pingan.carowner.http.action;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.checkbreakrule.BreakRuleLogger;
import com.pingan.carowner.entity.Code;
import com.pingan.carowner.http.action.listener.HttpErrorListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.util.DomXMLReader;
import com.pingan.carowner.util.ErrorCodeUtils;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.NumberConvert;
import com.pingan.paframe.util.http.HttpDataHandler;
import com.pingan.paframe.util.log.PALog;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonSetAction {
    /**
     * Receives every successful, error-free reply through setRightData; both constructors set it.
     */
    ErrorCodeUtils.ErrorCodeListener dataSetLintener;
    HttpDataHandler httpDataHandler;

    private Context context;
    private AsyncHttpClient asyncHttpClient;

    private HttpErrorListener httpErrorListener;

    private UnknowErrorListener unKnowErrorListener;

    private OnErrorCodeListener errorCodeListener;

    /**
     * Sends a GET with no extra headers and no parameters, so any query must already be in
     * requestUrl.
     */
    public void sendRequest(String requestUrl,
            final int connectionId, final boolean isCache) {
        asyncHttpClient.get(context,
                requestUrl, null,
                null, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode,
                            Header[] headers, byte[] responseBody,
                            Throwable error) {
                        CommonSetAction.this.onFailure(connectionId, statusCode,
                                headers, responseBody,
                                error);
                    }

                    @Override
                    public void onSuccess(int statusCode,
                            Header[] headers, byte[] responseBody) {
                        CommonSetAction.this.onSuccess(connectionId, statusCode,
                                headers, responseBody);
                    }
                });
    }
    public void sendPostRequest(String requestUrl, HashMap<String, String> params,
            final int connectionId, final boolean isCache) {
    	// A null map gives an empty parameter set, and the request is still sent.
    	RequestParams requestParams=new RequestParams();
    	if(params!=null){
    		for(Map.Entry<String, String> entry:params.entrySet()){
    			// Entries are copied in HashMap iteration order, which is unspecified.
    			requestParams.add(entry.getKey(),entry.getValue());
    		}
    	}
        BreakRuleLogger.log("意见反馈-->"+requestParams);
        // The null arguments are the header array and the content type.
        asyncHttpClient.post(context,
                requestUrl, null,
                requestParams, null,new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode,
                            Header[] headers, byte[] responseBody,
                            Throwable error) {
                        CommonSetAction.this.onFailure(connectionId, statusCode,
                                headers, responseBody,
                                error);
                    }

                    @Override
                    public void onSuccess(int statusCode,
                            Header[] headers, byte[] responseBody) {
                        CommonSetAction.this.onSuccess(connectionId, statusCode,
                                headers, responseBody);
                    }
                });
    }
 
    public void setDataListener(
            ErrorCodeUtils.ErrorCodeListener dataSetLintener) {
        this.dataSetLintener = dataSetLintener;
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

    public CommonSetAction(Context context,
            ErrorCodeUtils.ErrorCodeListener dataSetLintener) {
        this.dataSetLintener = dataSetLintener;
        this.context = context;
        this.asyncHttpClient = new AsyncHttpClient();

    }

    /**
     * Lets callers pass in a client so that its settings, such as a timeout, are shared.
     */
    public CommonSetAction(Context context,
            ErrorCodeUtils.ErrorCodeListener dataSetLintener,
            AsyncHttpClient client) {
        this.dataSetLintener = dataSetLintener;
        this.context = context;
        this.asyncHttpClient = client;
    }

    public void onSuccess(int connectionId, int statusCode,
            Header[] headers, byte[] responseBody) {
        String responseString;
        try {
            responseString = new String(responseBody);
            LogUtil.i("sun", "CommonSetAction-----resp:" + responseString);
            // A body that is not JSON throws JSONException here, which the outer catch turns into
            // a failure.
            JSONObject jsonObject = new JSONObject(responseString);
            
            // Any exception in this check is swallowed, so a reply without error_code goes
            // straight to setRightData.
            try{
                String error_Code = jsonObject.getString("error_code");
                String back_msg=MainApplication.getInstance().getResources().getString(R.string.error_unknow);
    
                InputStream is_error =MainApplication.getInstance().getResources().getAssets().open("error_code.xml");
                List<Code> codes =DomXMLReader.readXML(is_error);
                // The first entry whose id equals the code supplies the message; with no match the
                // generic error_unknow text is kept.
                for(int i=0;i<codes.size();i++){
                    if(error_Code.equals(codes.get(i).getId())){
                        back_msg=codes.get(i).getMsg();
                        break;
                    }
                }
                PALog.e("errorCode",responseString);
                // Returns only when a listener is set; otherwise the error reply still reaches
                // dataSetLintener below.
                if (errorCodeListener != null) {
                    OnErrorCodeListener.ErrorCode errorCode = new OnErrorCodeListener.ErrorCode(connectionId,
                            NumberConvert.stringToInt(error_Code), back_msg);
                    errorCodeListener.onErrorCodeListener(errorCode);
                    return;
                }
            } catch (Exception e) {
              
            }
            // The middle argument is always 0 here.
            dataSetLintener.setRightData(responseString, 0, connectionId);
        } catch (JSONException e) {
            PALog.e("json", "-----------json error---------");
            onFailure(connectionId, statusCode, headers,
                    responseBody, e);
        }
    }

    public void onFailure(int connectionId, int statusCode,
            Header[] headers, byte[] responseBody,
            Throwable error) {

        PALog.v("onFailure", error.toString());
        // The body is logged only when the server sent one.
        if (responseBody != null) {
            PALog.v("onFailure", "responseBody="
                    + new String(responseBody));
        }

        // SocketException and ConnectTimeoutException both extend IOException, so every I/O
        // failure goes to httpErrorListener and all others to unKnowErrorListener.
        if (error instanceof SocketException
                || error instanceof IOException
                || error instanceof ConnectTimeoutException) {
            if (this.httpErrorListener != null) {
                this.httpErrorListener.onHttpErrorListener(connectionId);
            }
        } else {
            if (this.unKnowErrorListener != null) {
                this.unKnowErrorListener.onUnknowErrorListener(connectionId);
            }
        }
    }
}
