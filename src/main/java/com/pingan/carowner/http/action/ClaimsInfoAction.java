/*
 * Issues claim-related HTTP calls through one AsyncHttpClient and routes each answer back by a
 * connection id. Each request method picks a URL from Constants, builds RequestParams and passes
 * an ActionConstants id to postRequest or getRequest, whose handler calls onSuccess or onFailure
 * with that id. onSuccess first checks the JSON for an error_code and, when an error-code listener
 * is set, reports a message looked up in error_code.xml instead of the normal result. Otherwise
 * the id selects which registered listener gets the body. Listeners are plain fields set through
 * setters before a request, and any left null are skipped.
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
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.NumberConvert;
import com.pingan.carowner.util.Preferences;
import com.pingan.paframe.util.log.PALog;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class ClaimsInfoAction {
	private Context context;
	/**
	 * One client serves every request of this instance, so a timeout set by any method stays on
	 * the client for the calls made after it.
	 */
	private AsyncHttpClient asyncHttpClient;
	public CheckBankListener checkBankListener;

	public static interface GetFreePayDetailListener {
		
		void ongetFreePayDetailListener(String result);
	}

	public static interface ClaimBankListener {

		void onClaimBankListener(String result);
	}

	public static interface ClaimListListener {

		void onClaimListListener(String result);
	}

	/**
	 * Unlike the other callbacks, this one gets only the resultList field of the reply, not the
	 * whole body.
	 */
	public static interface GetCertInfoListener {

		void onGetCertInfoListener(String result);
	}

	/**
	 * Despite the parameter name, the whole response body is passed, not a single status field.
	 */
	public static interface CheckBankListener {

		void onCheckBankListener(String bankstatus);
	}

	public static interface GetAllBankNameListener {

		void onGetAllBankNameListener(String allBankName);
	}
	
	public static interface LostOrderDetailListener {
		void onLostOrderDetailListener(String LostOrderDetailResponse);
	}
	
	public static interface FranchiseListener {
        void onFranchiseListener(String FranchiseResponse);
    }
	
	public static interface ChamenShopListener {
        void onChamenShopListener(String ChamenShopListenerResponse);
    }
	
	private FranchiseListener franchiseListener;
	
	private ChamenShopListener chamenShopListener;
	
	private LostOrderDetailListener lostOrderDetailListener;
	
	private GetAllBankNameListener getAllBanknameListener;

	private ClaimBankListener claimbankListener;

	private ClaimListListener claimListener;

	private GetCertInfoListener getCertInfoListener;

	private HttpErrorListener httpErrorListener;

	private CityCodeListener cityCodeListener;

	private UnknowErrorListener unKnowErrorListener;

	private OnErrorCodeListener errorCodeListener;
	
	private ClaimCarListsListener claimCarListsListener;
	
	private GetFreePayDetailListener getFreePayDetailListener;
	
	private QueryCityByprovinceCodeListener queryCityByprovinceCodeListener;

	public interface CityCodeListener {
		void onCityCodeListener(String cityCodeResponse);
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

	public void setClaimListListener(ClaimListListener claimListListener) {
		this.claimListener = claimListListener;
	}

	public void setClaimBankListener(ClaimBankListener claimbankListener) {
		this.claimbankListener = claimbankListener;
	}

	public void setGetFreePayDetailListener(GetFreePayDetailListener getFreePayDetaillistener) {
		this.getFreePayDetailListener = getFreePayDetaillistener;
	}
	
	public void setGetCertInfoListener(GetCertInfoListener getCertInfoListener) {
		this.getCertInfoListener = getCertInfoListener;
	}
	
	public void setCheckBankListener(CheckBankListener checkBankListener) {
		this.checkBankListener = checkBankListener;
	}
	
	public void setClaimCarListsListener(ClaimCarListsListener claimCarListsListener){
		this.claimCarListsListener = claimCarListsListener;
	}
	
	public void setGetAllBankName(GetAllBankNameListener getAllBankNamelistener){
		this.getAllBanknameListener = getAllBankNamelistener;
	}
	
	public void setLostOrderDetailListener(LostOrderDetailListener lostOrderDetailListener) {
        this.lostOrderDetailListener = lostOrderDetailListener;
    }
	
	public void setFranchiseListener(FranchiseListener franchiseListener) {
        this.franchiseListener = franchiseListener;
    }
	
	public void setChamenShopListener(ChamenShopListener chamenShopListener) {
        this.chamenShopListener = chamenShopListener;
    }

	public void setCityCodeListener(CityCodeListener cityCodeListener) {
		this.cityCodeListener = cityCodeListener;
	}
	
	public void setQueryCityByprovinceCodeListener(QueryCityByprovinceCodeListener queryCityByprovinceCodeListener) {
		this.queryCityByprovinceCodeListener = queryCityByprovinceCodeListener;
	}

	/**
	 * Each instance owns a new client; requests from two instances share no settings.
	 */
	public ClaimsInfoAction(Context context) {
		this.context = context;
		this.asyncHttpClient = new AsyncHttpClient();
	}

	/**
	 * The user id comes from Preferences and is sent as aopsID, with pageType fixed to listNew;
	 * the reply goes to claimListener.
	 */
	public void doClaimsList() { //理赔列表和进度
		String url = Constants.URL_CLAIMLIST;
		RequestParams params = new RequestParams();
		params.put("aopsID", Preferences.getInstance(context).getUid());
		params.put("pageType", "listNew");
		postRequest(url, params, ActionConstants.CID_GET_CLAIMSLIST);
	}

	/**
	 * All six strings go out as form fields under the names shown, and the reply is routed to
	 * claimbankListener.
	 */
	public void SendClaimBank(String pclientName, String pclientBankName,
			String pclientBankCode, String pclientBankAccount,
			String pdepartmentCode, String preportId) { //提交理赔账户信息
		String url = Constants.URL_SENDBANK;
		RequestParams params = new RequestParams();
		params.put("clientName", pclientName);
		params.put("clientBankName", pclientBankName);
		params.put("clientBankCode", pclientBankCode);
		params.put("clientBankAccount", pclientBankAccount);
		params.put("departmentCode", pdepartmentCode);
		params.put("reportId", preportId);
		postRequest(url, params, ActionConstants.CID_SEND_CLAIMSBANK);
	}
	
	/**
	 * The reply is routed to getFreePayDetailListener; getFranchiseDetail uses a different id and
	 * listener.
	 */
	public void getFreePayDetail(String damageId) { //获取理赔费用详情
        String url = Constants.URL_FREEPAY;
        RequestParams params = new RequestParams();
        params.put("damageId", damageId);
        postRequest(url, params, ActionConstants.CID_GET_FREEPAY);
    }

	public void getCertInfo(String reportId) { //电子赔款
		String url = Constants.URL_GET_CERTINFO;
		RequestParams params = new RequestParams();
		params.put("reportId", reportId);
		postRequest(url, params, ActionConstants.CID_GET_CERTINFO);
	}

	/**
	 * The card number is sent under the clientBankCode key, and the full reply goes to
	 * checkBankListener.
	 */
	public void checkBankCard(String banknumber) { //验证银行卡号
		String url = Constants.URL_GET_CHECKBANK;
		RequestParams params = new RequestParams();
		params.put("clientBankCode", banknumber);
		postRequest(url, params, ActionConstants.CID_GET_CHECKCARD);
	}
	
	/**
	 * The reply is routed to claimCarListsListener, not to a free-pay listener.
	 */
	public void getDssfreepay(String reportid){ //电子赔款查询车辆信息
	    String url = Constants.URL_GET_CLAIMCARLISTS;
	    RequestParams params = new RequestParams();
        params.put("reportId", reportid);
	    postRequest(url, params, ActionConstants.CID_GET_DSS_FREEPAY);
	}
	
	public void getAllBankName(){ //获取所有银行卡名称
        String url = Constants.URL_LPK_BANKNAME;
        // No form fields are sent for this request.
        postRequest(url, null, ActionConstants.CID_GET_ALL_BANKNAME);
        asyncHttpClient.setTimeout(30);
    }
	
	
    /**
     * The caller builds the params; the reply goes to lostOrderDetailListener.
     */
    public void getLostOrderDetail(RequestParams params) { //获取失窃理赔详情
        String url = Constants.URL_LOSTORDER_DETAIL;
        postRequest(url, params, ActionConstants.CID_GET_LOSTORDER_DETAIL);
        asyncHttpClient.setTimeout(10);
    }
    
    public void getFranchiseDetail(RequestParams params) { //获取免赔抵扣详情
        String url = Constants.URL_FRANCHISE_DETAIL;
        // This id is dispatched to franchiseListener in onSuccess.
        postRequest(url, params, ActionConstants.CID_GET_FREEPAY_DETAIL);
        asyncHttpClient.setTimeout(10);
    }
    
    public void getChamenShopServiceDetail(RequestParams params) { //获取查勘定损服务详情
        String url = Constants.URL_CHAMENSHOP_DETAIL;
        // The reply is routed to chamenShopListener.
        postRequest(url, params, ActionConstants.CID_GET_CHAMENSHOP_DETAIL);
        asyncHttpClient.setTimeout(10);
    }
	
	public void getCityCode(RequestParams params) { //获取城市代码
		String url = Constants.URL_GET_CITYCODE;
		// The reply is routed to cityCodeListener.
		postRequest(url, params, ActionConstants.CID_GET_CITYCODE);
		asyncHttpClient.setTimeout(10);
	}
	
	public void getCityByprovinceCode(String provinceCode) { //按省份代码获取城市
		// The province code is appended to the query string as given, and this is the only request
		// sent as a GET.
		String url = Constants.URL_GET_CITY_BYPROVINCECODE + "?code=" + provinceCode;
		getRequest(url, ActionConstants.CID_GET_CITY_BYPROVINCECODE);
		asyncHttpClient.setTimeout(10);
	}

	/**
	 * connectionId is final so the anonymous handler can carry it back into onSuccess or
	 * onFailure, which use it to choose the listener.
	 */
	public void postRequest(String requestUrl, RequestParams params,
			final int connectionId) {
		asyncHttpClient.post(context, requestUrl, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode,
							Header[] headers, byte[] responseBody, Throwable error) {
						ClaimsInfoAction.this.onFailure(connectionId, statusCode,
								headers, responseBody,
								error);
					}

					@Override
					public void onSuccess(int statusCode,
							Header[] headers, byte[] responseBody) {
						ClaimsInfoAction.this.onSuccess(connectionId, statusCode,
								headers, responseBody);
					}
				});
	}
	
	/**
	 * Same forwarding as postRequest, but with no body; any parameters must already be in the URL.
	 */
	public void getRequest(String requestUrl, final int connectionId) {
		asyncHttpClient.get(context, requestUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ClaimsInfoAction.this.onFailure(connectionId, statusCode,
						headers, responseBody, error);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				ClaimsInfoAction.this.onSuccess(connectionId, statusCode,
						headers, responseBody);
			}
		});
	}

	@SuppressWarnings("static-access")
	public void onSuccess(int connectionId, int statusCode,
			Header[] headers, byte[] responseBody) {
		try {
			// Decodes with the platform default charset; a null body throws here and ends in the
			// outer catch.
			String responseString = new String(responseBody);
			PALog.v("http", responseString);
			if (ActionConstants.CID_GET_CITY_BYPROVINCECODE == connectionId) {
				// This reply is not a JSON object, so it is wrapped first: a body of [1,2] becomes
				// {"result":[1,2]}, which JSONObject can parse.
				responseString = "{\"result\":" + responseString + "}";
			}
			JSONObject jsonObject = new JSONObject(responseString);

			// An exception anywhere in this error check is swallowed, so a reply without
			// error_code falls through to the normal dispatch below.
			try {
				// getString throws when the key is absent, which is how ordinary replies skip the
				// error path.
				String error_Code = jsonObject.getString("error_code");
				String back_msg = MainApplication.getInstance().getResources()
						.getString(R.string.error_unknow);

				// The asset is opened and parsed again on every reply that carries an error_code.
				InputStream is_error = MainApplication.getInstance()
						.getResources().getAssets().open("error_code.xml");
				List<Code> codes = DomXMLReader.readXML(is_error);
				// Linear search with the first matching id winning; an unknown code keeps the
				// generic error_unknow text.
				for (int i = 0; i < codes.size(); i++) {
					if (error_Code.equals(codes.get(i).getId())) {
						back_msg = codes.get(i).getMsg();
						break;
					}
				}
				PALog.e("RegisterOLoginAction errorCode", responseString);
				// The early return happens only when a listener is set; with none, the reply still
				// goes to the per-id listener below.
				if (errorCodeListener != null) {
					OnErrorCodeListener.ErrorCode errorCode = new OnErrorCodeListener.ErrorCode(connectionId,
							NumberConvert.stringToInt(error_Code), back_msg);
					errorCodeListener.onErrorCodeListener(errorCode);
					return;
				}
			} catch (Exception e) {
			}
			// The id chosen by the request method decides which listener gets the reply; each case
			// swallows exceptions thrown by its listener.
			switch (connectionId) {

			case ActionConstants.CID_GET_CLAIMSLIST:
				try {
					if (claimListener != null) {
						claimListener.onClaimListListener(responseString);
					}
				} catch (Exception e) {
				}
				break;
			case ActionConstants.CID_SEND_CLAIMSBANK:
				try {
					if (claimbankListener != null) {
						claimbankListener.onClaimBankListener(responseString);
					}
				} catch (Exception e) {
				}
				break;
			case ActionConstants.CID_GET_FREEPAY:
                try {
                    if (getFreePayDetailListener != null) {
                        getFreePayDetailListener.ongetFreePayDetailListener(responseString);
                    }
                } catch (Exception e) {
                }
                break;
			case ActionConstants.CID_GET_CERTINFO:
				try {
					if (getCertInfoListener != null) {
						// optString returns an empty string when resultList is missing, so the
						// listener is still called.
						String resultList = jsonObject.optString("resultList");
						getCertInfoListener.onGetCertInfoListener(resultList);
					}
				} catch (Exception e) {
				}
				break;
			case ActionConstants.CID_GET_CHECKCARD:
				try {
					if (checkBankListener != null) {
						checkBankListener
								.onCheckBankListener(responseString);
					}
				} catch (Exception e) {
				}
				break;
			case ActionConstants.CID_GET_DSS_FREEPAY: 
			    try {
                    if (claimCarListsListener != null) {
                        claimCarListsListener.onClaimCarListsListener(responseString);
                    }
                } catch (Exception e) {
                }
			    break;
			case ActionConstants.CID_GET_ALL_BANKNAME: 
			    try {
	                if (getAllBanknameListener != null) {
	                    getAllBanknameListener.onGetAllBankNameListener(responseString);
	                }
	            } catch (Exception e) {
	            }
	            break;
			case ActionConstants.CID_GET_LOSTORDER_DETAIL: 
			    try {
	                if (lostOrderDetailListener != null) {
	                    lostOrderDetailListener.onLostOrderDetailListener(responseString);
	                }
	            } catch (Exception e) {
	            }
	            break;
			case ActionConstants.CID_GET_FREEPAY_DETAIL: 
                try {
                    if (franchiseListener != null) {
                        franchiseListener.onFranchiseListener(responseString);
                    }
                } catch (Exception e) {
                }
                break;	
			case ActionConstants.CID_GET_CHAMENSHOP_DETAIL: 
                try {
                    if (chamenShopListener != null) {
                        chamenShopListener.onChamenShopListener(responseString);
                    }
                } catch (Exception e) {
                }
                break;	
			case ActionConstants.CID_GET_CITYCODE:
				try {
					if (cityCodeListener != null) {
						cityCodeListener.onCityCodeListener(responseString);
					}
				} catch (Exception e) {
				}
				break;
			case ActionConstants.CID_GET_CITY_BYPROVINCECODE:
				try {
					LogUtil.v("hehe", "到这里啦啦啦");
					if (queryCityByprovinceCodeListener != null) {
						queryCityByprovinceCodeListener.onQueryCityByprovinceCodeListener(responseString);
					}
				} catch (Exception e) {
				}
				break;
			// Ids with no case here are dropped without any callback.
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Classifies a failed request for the two error listeners; exactly one of them is called, if
	 * set.
	 */
	@SuppressWarnings("static-access")
	public void onFailure(int connectionId, int statusCode,
			Header[] headers, byte[] responseBody,
			Throwable error) {

		PALog.v("onFailure", error.toString());
		// SocketException and ConnectTimeoutException are both IOException subclasses, so any I/O
		// error counts as a network error; anything else goes to the unknown-error listener.
		if ((error instanceof SocketException)
				|| (error instanceof IOException)
				|| (error instanceof ConnectTimeoutException)) {
			if (this.httpErrorListener != null) {
				this.httpErrorListener.onHttpErrorListener(connectionId);
			}
		} else {
			if (this.unKnowErrorListener != null) {
				this.unKnowErrorListener.onUnknowErrorListener(connectionId);
			}
		}
	}
	
	public interface QueryCityByprovinceCodeListener {
		void onQueryCityByprovinceCodeListener(String string);
	}

	public interface ClaimCarListsListener {
		void onClaimCarListsListener(String result);
	}
}
