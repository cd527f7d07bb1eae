/*
 * Requests gas station lists and station comments from the server and hands each raw response
 * body, as a String, to one GetGasStationInfoListener. doGetGasStaionList2 and
 * doGetGasStaionComment build the query string by hand, fetch through HttpUtil and pass the
 * returned body straight to the listener. doGetGasStaionList and doGetGasStaionListZhe instead go
 * through getRequest, whose asynchronous callbacks land in onSuccess or onFailure tagged with
 * CID_GASSTATION_LIST. onSuccess sends a reply carrying error_code to errorCodeListener and any
 * other reply to the data listener, while onFailure splits errors between httpErrorListener and
 * unKnowErrorListener. All listeners are optional and set after construction, and any left null is
 * skipped.
 */
package com.pingan.carowner.http.action;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.HttpUtil;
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
 * 获取加油站列表
 * 
 */
public class GasStationAction {

    /**
     * One client per instance, with no timeout set on it here, so the library default applies.
     */
    private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    private OnErrorCodeListener errorCodeListener;
    private UnknowErrorListener unKnowErrorListener;
    private HttpErrorListener httpErrorListener;
    private Context context;
    /**
     * The list requests and the comment request all report to this one callback, so it receives
     * list bodies and comment bodies with nothing to tell them apart. It must be set before a
     * request is made for that reply to be seen.
     */
    private GetGasStationInfoListener getGasStationInfoListener;

    public void setGasStationInfoListener(
            GetGasStationInfoListener getGasStationInfoListener) {
        this.getGasStationInfoListener = getGasStationInfoListener;
    }

    /**
     * The context is kept for preference lookups and HTTP calls. No listener is set here, so
     * replies go nowhere until the setters are called.
     */
    public GasStationAction(Context ctx) {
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
	 * 根据经度和纬度加载周边的加油站
	 */
    public void doGetGasStaionList2(String gasType, String brand,int orderType, int page) {
        StringBuffer sbUrl = new StringBuffer();
        sbUrl.append(Constants.GET_GAS_STATION_LIST);
        // Coordinates come from stored preferences and fall back to fixed default values when none
        // are saved. They are appended without URL encoding.
        sbUrl.append("?longitude=" + Preferences.getPrefString(context, Constants.LOCATION_LONGITUDE, "114.090034")
                 );
        sbUrl.append("&latitude=" + Preferences.getPrefString(context, Constants.LOCATION_LATITUDE, "22.563258")
                );
        String strGasType = gasType;
        // gasType is trimmed and ends with an escaped '#'. Lengths 1 to 4 drop the last character,
        // e.g. "93#" gives "93%23". Longer values drop the last 7, so a 10-character value keeps
        // its first 3. An empty value is sent as it is; one of length 5 or 6 makes substring throw.
        if ( gasType.length() > 4) {
        	strGasType = gasType.substring(0,gasType.length() - 7) + "%23";// #号转义为%23
        }else if (gasType.length() > 0)
        {
        	strGasType = gasType.substring(0,gasType.length() - 1) + "%23";
        }
        // brand and the numeric values are appended as given, with no encoding. Only the '#' of
        // gasType is escaped by hand above.
        sbUrl.append("&brand=" +  brand );
        sbUrl.append("&orderType=" +  orderType);
        sbUrl.append("&page=" + page);
        sbUrl.append("&gasType=" + strGasType);

        String urlStr = sbUrl.toString();
        Log.i("sun", "请求后台--加油站列表--" + urlStr);
        // executeHttpGet returns the body directly, so the request runs on the caller's thread and
        // the listener is called before this method returns. No error listener is involved on this
        // path.
        String result = HttpUtil.getInstance().executeHttpGet(context, urlStr);
        if (getGasStationInfoListener != null) {
        	getGasStationInfoListener.onGetGasStationInfoListener(result);

        }
    }
    
    /**
     * Asynchronous form of doGetGasStaionList2. Values go into RequestParams, which URL-encodes
     * them, so the trimmed gasType keeps a literal '#': for example "93#" stays "93#" and goes out
     * encoded as %23. The reply arrives later through onSuccess under CID_GASSTATION_LIST.
     */
    public void doGetGasStaionList(String gasType, String brand,int orderType, int page) {
        String url = Constants.GET_GAS_STATION_LIST;
        String strGasType = gasType;
        // Same trimming rule as doGetGasStaionList2, so gasType must be empty, 1 to 4 characters
        // long, or at least 7.
        if ( gasType.length() > 4) {
        	strGasType = gasType.substring(0,gasType.length() - 7) + "#";// #号由请求参数转义
        }else if (gasType.length() > 0)
        {
        	strGasType = gasType.substring(0,gasType.length() - 1) + "#";
        }

        RequestParams params = new RequestParams();
        params.put("longitude", Preferences.getPrefString(context, Constants.LOCATION_LONGITUDE, "114.090034")
                 );
        params.put("latitude", Preferences.getPrefString(context, Constants.LOCATION_LATITUDE, "22.563258") 
                );
        params.put("brand", brand);
        params.put("orderType", orderType + "");
        params.put("page", page + "");
        params.put("gasType", strGasType);
        Log.i("sun", "请求后台--加油站列表--" + url);
        getRequest(url, params, ActionConstants.CID_GASSTATION_LIST);
    }
    
    /**
     * Sends the same request as doGetGasStaionList, but always with an empty gasType and an added
     * rebateflag string. The reply also comes back under CID_GASSTATION_LIST, so onSuccess cannot
     * tell the two apart.
     */
    public void doGetGasStaionListZhe(String gasType, String brand,int orderType, int page,int rebateflag) {
        String url = Constants.GET_GAS_STATION_LIST;
        RequestParams params = new RequestParams();
        params.put("longitude", Preferences.getPrefString(context, Constants.LOCATION_LONGITUDE, "114.090034")
                ); 
        params.put("latitude", Preferences.getPrefString(context, Constants.LOCATION_LATITUDE, "22.563258") 
                );
        params.put("brand", brand);
        params.put("orderType", orderType + "");
        params.put("page", page + "");
        params.put("gasType", "");
        params.put("rebateflag", rebateflag + "");
        Log.i("sun", "请求后台--加油站列表--" + url);
        getRequest(url, params, ActionConstants.CID_GASSTATION_LIST);
    }
    
 
	/**
	 * 获取加油站评论服务
	 * @param gasstationId
	 * @param page
	 */

	public void doGetGasStaionComment(String gasstationId, int page) {
   
        // Built and fetched like doGetGasStaionList2. gasstationId is appended unencoded, and the
        // body comes back synchronously to the same listener that receives station lists.
        StringBuffer sbUrl = new StringBuffer();
        sbUrl.append(Constants.GET_GAS_STATION_COMMENT);
        sbUrl.append("?gasStationId=" + gasstationId);
        sbUrl.append("&page=" + page);
        String urlStr = sbUrl.toString();
        Log.i("sun", "请求 加油站 服务 评论 url----" + urlStr);
        String result = HttpUtil.getInstance().executeHttpGet(context, urlStr);
        if (getGasStationInfoListener != null) {
        	getGasStationInfoListener.onGetGasStationInfoListener(result);
        
        }
    }	

    /**
     * connectionId is captured in an anonymous handler, so each reply reaches this object's
     * onSuccess or onFailure with the id that started it. The call returns at once.
     */
    public void getRequest(String url, RequestParams params, final int connectionId) {
        asyncHttpClient.get(context, url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    	Log.i("sun", "加油站 列表   成功响应。");
                        GasStationAction.this.onSuccess(connectionId, statusCode, headers, responseBody);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    	Log.i("sun", "加油站 列表   失败。");
                        GasStationAction.this.onFailure(connectionId, statusCode, headers, responseBody, error);
                    }
                });
    }

    /**
     * If the body holds error_code and errorCodeListener is set, the reply ends here. If the key
     * is missing, getString throws, the inner catch swallows it and the body falls through to the
     * data listener. A non-numeric code does the same. A body that is not JSON, or a null body,
     * ends in the outer catch and goes to unKnowErrorListener, if set.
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

                // The error table asset is opened and parsed on every reply that carries
                // error_code. The first entry whose id equals the code supplies the message;
                // otherwise the default unknown-error string stays.
                InputStream inputStream = MainApplication.getInstance().getResources().getAssets().open("error_code.xml");

                List<Code> listCode = DomXMLReader.readXML(inputStream);

                for (int i = 0; i < listCode.size(); i++) {
                    if (error_Code.equals(listCode.get(i).getId())) {
                        back_msg = listCode.get(i).getMsg();
                        break;
                    }
                }

                PALog.e("RegisterOLoginAction errorCode", resp);

                // When no errorCodeListener is set, a reply with error_code is not stopped here
                // and goes on to the data listener below.
                if (null != errorCodeListener) {
                    OnErrorCodeListener.ErrorCode errorCode = new OnErrorCodeListener.ErrorCode(connectionId, Integer.parseInt(error_Code), back_msg);
                    errorCodeListener.onErrorCodeListener(errorCode);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Only CID_GASSTATION_LIST is handled, and any other id is ignored after the error
            // check. Exceptions thrown by the listener are caught and printed here, so they never
            // reach unKnowErrorListener.
            switch (connectionId) {
                case ActionConstants.CID_GASSTATION_LIST:	
                	 try {
                         if (getGasStationInfoListener != null) {
                         	getGasStationInfoListener.onGetGasStationInfoListener(resp);

                         }
                     } catch (Exception e) {
                         e.printStackTrace();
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

        // SocketException and ConnectTimeoutException are both IOException subclasses. So every
        // I/O failure, timeouts included, goes to httpErrorListener, and anything else goes to
        // unKnowErrorListener.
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
     * Receives the raw response body. Coming from onSuccess, it is always text that parsed as
     * JSON; coming from the synchronous paths, it is whatever HttpUtil returned.
     */
    public interface GetGasStationInfoListener {
        void onGetGasStationInfoListener(String result);
    }

}
