/*
 * Sends two POST requests, one to URL_CHECKMAINIMG and one to URL_DOWNMAINIMG, each with
 * caller-built RequestParams and its own connection id. postRequest sends them asynchronously and
 * routes each reply back to onSuccess or onFailure with that id. onSuccess sends a reply carrying
 * error_code to errorCodeListener when one is set. Otherwise it picks CheckMainImageListener or
 * downLoadMainPageListener by connection id and passes the raw body. onFailure splits I/O errors
 * from all others between httpErrorListener and unKnowErrorListener.
 */
package com.pingan.carowner.http.action;

import android.content.Context;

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
import com.pingan.carowner.util.NumberConvert;
import com.pingan.paframe.util.log.PALog;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class MainPageAction { 
    /**
     * No timeout is set on this client, so the library default applies.
     */
    private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    private Context context;
	private OnErrorCodeListener errorCodeListener;
	private HttpErrorListener httpErrorListener;
	private UnknowErrorListener unKnowErrorListener;
	/**
	 * This field shares its name with the CheckMainImageListener interface. In expressions, such
	 * as the call in onSuccess, the name resolves to this field; in declarations, it names the
	 * type.
	 */
	private CheckMainImageListener CheckMainImageListener; 
	private DownLoadMainPageListener downLoadMainPageListener;

    public MainPageAction(Context ctx) {
        context = ctx;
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

    public void setOnCheckMainImageListener(CheckMainImageListener CheckMainImageListener) {
    	this.CheckMainImageListener = CheckMainImageListener;
    }
    
    public void setOnDownLoadMainPageListener(DownLoadMainPageListener downLoadMainPageListener) {
    	this.downLoadMainPageListener = downLoadMainPageListener;
    }
    
	/**
	 * The parameters are posted as the caller built them, and the reply comes back under
	 * CID_GET_CHECK_MAINIMG to the check listener.
	 */
	public void checkUpadateImg(RequestParams params) {
		String url = Constants.URL_CHECKMAINIMG;
    	postRequest(url, params, ActionConstants.CID_GET_CHECK_MAINIMG);
	}
	
	/**
	 * Works like checkUpadateImg but posts to the download URL, and the reply goes to
	 * downLoadMainPageListener under CID_POST_DOWN_MAINIMG.
	 */
	public void downLoadMainimg(RequestParams params) {
		String url = Constants.URL_DOWNMAINIMG;
    	postRequest(url, params, ActionConstants.CID_POST_DOWN_MAINIMG);
	}
	
    /**
     * Uses POST, unlike the GET-based actions. connectionId is captured by the handler, so each
     * reply reaches onSuccess or onFailure with the id of its request.
     */
    public void postRequest(String url, RequestParams params, final int connectionId) {
        asyncHttpClient.post(context, url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        MainPageAction.this.onSuccess(connectionId, statusCode, headers, responseBody);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        MainPageAction.this.onFailure(connectionId, statusCode, headers, responseBody, error);
                    }
                });
    }
    
    public void onSuccess(int connectionId, int statusCode, Header[] headers, byte[] responseBody) {
        String resp;
        try {
            resp = new String(responseBody);
            PALog.v("http", resp);
            JSONObject object = new JSONObject(resp);
            try {
                // getString throws when error_code is missing. The silent catch below then lets a
                // normal reply through to the switch.
                String error_Code = object.getString("error_code");
                String back_msg = MainApplication.getInstance().getResources().getString(R.string.error_unknow);

                // The error table asset is parsed on each error reply. The first entry whose id
                // matches replaces the default unknown-error text.
                InputStream inputStream = MainApplication.getInstance().getResources().getAssets().open("error_code.xml");

                List<Code> listCode = DomXMLReader.readXML(inputStream);

                for (int i = 0; i < listCode.size(); i++) {
                    if (error_Code.equals(listCode.get(i).getId())) {
                        back_msg = listCode.get(i).getMsg();
                        break;
                    }
                }

                PALog.e("RegisterOLoginAction errorCode", resp);

                if (null != errorCodeListener) {
                    // The code is converted with NumberConvert.stringToInt rather than
                    // Integer.parseInt. The method then returns, so the data listeners never see
                    // this reply.
                    OnErrorCodeListener.ErrorCode errorCode = new OnErrorCodeListener.ErrorCode(connectionId, NumberConvert.stringToInt(error_Code), back_msg);
                    errorCodeListener.onErrorCodeListener(errorCode);
                    return;
                }
            } catch (Exception e) { 
            }


            // Each id has its own listener, and an unknown id is ignored. Listener exceptions are
            // swallowed here, so a listener failure never reaches unKnowErrorListener.
            switch (connectionId) { 
                case ActionConstants.CID_GET_CHECK_MAINIMG:
                    try { 
                        if (CheckMainImageListener != null) {
                        	CheckMainImageListener.onCheckMainImageListener(resp);
                        }
                    } catch (Exception e) {
                    }
                    break; 
                case ActionConstants.CID_POST_DOWN_MAINIMG:
                    try {
                        if (downLoadMainPageListener != null) {
                        	downLoadMainPageListener.onDownloadMainPageListener(resp);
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

        // IOException already covers SocketException and ConnectTimeoutException. I/O failures go
        // to httpErrorListener, and any other error goes to unKnowErrorListener.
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
     * Receives the check reply body once it has parsed as JSON and was not handed to
     * errorCodeListener.
     */
    public interface CheckMainImageListener {
        void onCheckMainImageListener(String response);
    }

    /**
     * Receives the download reply body under the same conditions as the check listener.
     */
    public interface DownLoadMainPageListener {
    	void onDownloadMainPageListener(String response);
    }
}
