/*
 * Sends GET and POST requests over one shared AsyncHttpClient and routes each reply to a listener
 * registered by the caller. Each request method builds its URL or POST parameters from the stored
 * uid and tags the request with a connection id. Every response handler passes that id to the
 * shared onSuccess or onFailure. onSuccess parses the body as JSON, sends replies that carry
 * error_code to errorCodeListener when one is set, and otherwise switches on the id to give the
 * raw text, or a parsed resultCode, to the one matching listener. A listener must be set before
 * its reply arrives, because a null listener means the reply is dropped.
 */
package com.pingan.carowner.http.action;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.checkbreakrule.BreakRuleSendAndGetMessage;
import com.pingan.carowner.checkbreakrule.BreakRuleLogger;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.Code;
import com.pingan.carowner.http.action.listener.HttpErrorListener;
import com.pingan.carowner.http.action.listener.NetErrorListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.util.DomXMLReader;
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

public class MyBaseAction {
	
	/**
	 * Passed to every client call and used for the Preferences uid lookup. It is also given to
	 * BreakRuleSendAndGetMessage after car-list replies.
	 */
	private Context context;
	/**
	 * There is one client per instance, so the cancel-all and the 30-second timeout in
	 * requestHttpData apply to every later request this instance sends.
	 */
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	
	/**
	 * When non-null, it receives every successful reply that contains an error_code field, and the
	 * per-id listener is then not called.
	 */
	private OnErrorCodeListener errorCodeListener;
	
	private HttpErrorListener httpErrorListener;//网络中断监听
	private UnknowErrorListener unKnowErrorListener;//未知错误
	private NetErrorListener netListener;
	private GetBaseInfoListener BaseInfoListener;
	/**
	 * Unlike most listeners here, this one receives resultCode parsed to an int rather than the
	 * raw text; the logout and head-image listeners work the same way.
	 */
	private UpdateNickListener updateNickListener;
	private BreakruleListener breakruleListener;//违章
	private CreditListListener creditListListener;//保险
	private OilListListener oilListListener;
	private CarListListener carListListener;//我的车辆
	private InsureListListener insureListener;//我的投保
	private ClaimListListener claimListener;//我的理赔
	private MessagetListListener messagetListener;//消息
	private OrderListListener orderListListener;//代驾订单
	private MembertListListener membertListener;//小橙会员
	private AbnormalListListener abnormalListener;//异常订单
	private GetuntokenListener getuntokenListener;
	private LogoutListener logoutListener;
	private UpdateHeadImgSuccessListener updateHeadImgSuccessListener;//更新头像成功
	/** 洗车 **/
	private GetWashCarShopListListener getWashCarShopListListener;// 获取洗车店
	private GetShopDetailedListener getShopDetailedListener;// 洗车店详细信息
	private AddressListener addressListener;
	private ConsumerCodeListener consumerCodeListener;
	private CheckBreakRuleListener mCheckBreakRuleListener;//回传消息类型
	private CheckBreakRuleYanzhengListener mCheckBreakRuleYanzhengListener;//回传绑定车辆验证码
	/**
	 * Dispatched for connection id 5001.
	 */
	private CostListener mCostListener;//违章
	public MyBaseAction(Context context){
		this.context = context;
	}
	
	
	/**
	 * 服务器返回错误监听
	 */
	public void setErrorCodeListener(OnErrorCodeListener errorCodeListener){
		// Each setter replaces the single listener of its kind. Passing null silences that
		// callback, because every dispatch checks for null first.
		this.errorCodeListener = errorCodeListener;
	}
	
	/**
	 * 网络中断监听
	 * @param httpErrorListener
	 */
	public void setHttpErrorListener(HttpErrorListener httpErrorListener){
		this.httpErrorListener = httpErrorListener;
	}
	/**
	 * 未知错误监听
	 * @param errorListener
	 */
	public void setUnknowErrorListener(UnknowErrorListener errorListener){
		this.unKnowErrorListener = errorListener;
	}	
	/**
	 * 无网络监听
	 * @param netListener
	 */
	public void setOnNetErrorListener(NetErrorListener netListener){
		this.netListener = netListener;
	}
	public void setGetBaseInfoListener(GetBaseInfoListener baselistenter) {
		this.BaseInfoListener = baselistenter;
	}
	public void setUpdateNickListener(UpdateNickListener NickListener) {
		this.updateNickListener = NickListener;
	}
	public void setBreakruleListener(BreakruleListener ruleListener) {
		this.breakruleListener = ruleListener;
	}
	public void setCreditListListener(CreditListListener creditlistener) {
		this.creditListListener = creditlistener;
	}
	public void setOilListListener(OilListListener oilListListener) {
		this.oilListListener = oilListListener;
	}
	public void setCarListListener(CarListListener carListListener) {
		this.carListListener = carListListener;
	}
	public void setInsureListListener(InsureListListener insureListListener) {
		this.insureListener = insureListListener;
	}
	public void setClaimListListener(ClaimListListener claimListListener) {
		this.claimListener = claimListListener;
	}
	public void setMessagetListListener(MessagetListListener messagetListListener) {
		this.messagetListener = messagetListListener;
	}
	
	public void setOrderListListener(OrderListListener orderListListener) {
		this.orderListListener = orderListListener;
	}
	
	public void setMembertListListener(MembertListListener membertListListener) {
		this.membertListener = membertListListener;
	}
	
	public void setAbnormalListListener(AbnormalListListener abnormalListListener) {
		this.abnormalListener = abnormalListListener;
	}
	
	public void setGetuntokenListener(GetuntokenListener getuntokenListener) {
		this.getuntokenListener = getuntokenListener;
	}
	
	public void setLogoutListener(LogoutListener logoutListener) {
		this.logoutListener = logoutListener;
	}
	/**
	 * 设置，更新头像成功。
	 * @param updateHeadImgSuccessListener
	 */
	public void setUpdateHeadImgSuccessListener(
			UpdateHeadImgSuccessListener updateHeadImgSuccessListener) {
		this.updateHeadImgSuccessListener = updateHeadImgSuccessListener;
	}
	
	public void setWashCarShopListListener(GetWashCarShopListListener mGetWashCarShopListListener){
		this.getWashCarShopListListener = mGetWashCarShopListListener;
	}
	public void setShopDetailedListener(GetShopDetailedListener mGetShopDetailedListener){
		this.getShopDetailedListener = mGetShopDetailedListener;
	}
	public void setAddressListener(AddressListener mAddressListener){
		this.addressListener = mAddressListener;
	}
	public void setConsumerCodeListener(ConsumerCodeListener mConsumerCodeListener){
		this.consumerCodeListener = mConsumerCodeListener;
	}
	/**
	 * Like most listeners here, it gets the whole response text, unparsed, once the error_code
	 * check has let the reply through.
	 */
	public interface GetBaseInfoListener{
		public void onGetBaseInfoListener(String result);
	}
	/**
	 * Receives the integer value of the reply's resultCode field; if the field is missing or not
	 * numeric, the callback is skipped.
	 */
	public interface UpdateNickListener{
		public void onUpdateNickListener(int result);
	}
	public interface BreakruleListener{
		public void onBreakruleListener(String result);
	}
	public interface CreditListListener{
		public void onCreditListListener(String result);
	}
	public interface OilListListener{
		public void onOilListListener(String result);
	}
	
	public interface CarListListener{
		public void onCarListListener(String result);
	}
	public interface InsureListListener{
		public void onInsureListListener(String result);
	}
	public interface ClaimListListener{
		public void onClaimListListener(String result);
	}
	public interface MessagetListListener{
		public void onMessagetListListener(String result);
	}
	public interface OrderListListener{
		public void onOrderListListener(String result);
	}
	public interface MembertListListener{
		public void onMembertListListener(String result);
	}
	public interface AbnormalListListener{
		public void onAbnormalListListener(String result);
	}
	public interface GetuntokenListener{
		public void onGetuntokenListener(String result);
	}
	public interface LogoutListener{
		public void onLogoutListener(int result);
	}
	public interface UpdateHeadImgSuccessListener{
		public void onUpdateHeadImgSuccessListener(int result);
	}
	/**
	 * 获取个人基本信息
	 */
	public void doGetBaseInfo(){
		// The uid is appended straight to the endpoint constant with no separator or encoding, so
		// the constant has to end where the id belongs.
		String url = Constants.URL_GET_BASEINFO + Preferences.getInstance(context).getUid();
		requestGet(url, ActionConstants.CID_GET_BASEINFO);
	}

	public void setOnCheckBreakRuleListener(CheckBreakRuleListener mCheckBreakRuleListener) {

		this.mCheckBreakRuleListener = mCheckBreakRuleListener;
	}
	public void setOnCheckBreakRuleYanzhengListener(CheckBreakRuleYanzhengListener mCheckBreakRuleYanzhengListener) {

		this.mCheckBreakRuleYanzhengListener = mCheckBreakRuleYanzhengListener;
	}

    public void setOnCostListener(CostListener mCostListener) {

        this.mCostListener = mCostListener;
    }

    /**
	 * 更新头像
	 */
	public void doUpdateHeadImgSuccess(final String url){
		// albumUrl holds the endpoint here, while the method's url parameter is what gets sent
		// under the albumUrl key.
		String albumUrl = Constants.URL_UPDATE_HEAD_SUCCESS;
		RequestParams params = new RequestParams();
		params.put("aopsID", Preferences.getInstance(context).getUid());
		params.put("albumUrl", url);
		params.setContentEncoding("utf-8");
		// Posts directly rather than through requestHttpData, so no pending requests are cancelled
		// and the client's current timeout is left as it is.
		asyncHttpClient.post(context, albumUrl, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Both outcomes are tagged CID_UPDATE_HEADIMG_SUCCESS, whose case in onSuccess
				// reads resultCode as an int.
				MyBaseAction.this.onSuccess(ActionConstants.CID_UPDATE_HEADIMG_SUCCESS,statusCode, headers,
						responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				MyBaseAction.this.onFailure(ActionConstants.CID_UPDATE_HEADIMG_SUCCESS,statusCode, headers, responseBody, error);
			}
		});
	}
	
	/**
	 * 更新昵称
	 */
	public void doUpdateNick(String nickname){
		String url = Constants.URL_UPDATE_NICKNAME; 
		RequestParams params = new RequestParams();
		params.put("aopsID", Preferences.getInstance(context).getUid());
		params.put("nickName", nickname);
		// The body is encoded as UTF-8, so a nickname with non-ASCII characters is sent as
		// written.
		params.setContentEncoding("utf-8");
		asyncHttpClient.post(context, url, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				MyBaseAction.this.onSuccess(ActionConstants.CID_UPDATE_NICKNAME,statusCode, headers,
						responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				MyBaseAction.this.onFailure(ActionConstants.CID_UPDATE_NICKNAME,statusCode, headers, responseBody, error);
			}
		});
	}
	
	/**
	 * 违章列表
	 */
	public void doBreakruleListener(){
		String url = Constants.URL_GET_BREAKRULELIST + Preferences.getInstance(context).getUid();
		requestGet(url, ActionConstants.CID_OTHER_BREAKRULLLIST);
	}
	
	/**
	 * 保险列表
	 */
	public void doCreditListListener(){
		String url = Constants.URL_GET_CREDITLIST + Preferences.getInstance(context).getUid();
		requestGet(url, ActionConstants.CID_OTHER_CREDITLIST);
	}
	
	/**
	 * 加油列表
	 */
	public void doOilListListener(){
		// A fixed page value is appended as the page query parameter; each list method below
		// hard-codes its own value.
		String page = "3";
		String url = Constants.URL_GET_OILLIST + Preferences.getInstance(context).getUid() + "&page=" + page;
		requestGet(url, ActionConstants.CID_OTHER_OLLLIST);
	}
	
	/**
	 * 车辆列表
	 */
	public void doCarListListener(boolean isrefresh){
		// Despite its name, page holds the uid here, not a page number.
		String page = Preferences.getInstance(context).getUid();
		String url;
		// Example: isrefresh true gives URL_GET_CARLIST plus the uid under CID_OTHER_CARLIST;
		// false gives URL_GET_CARNOREFRESH plus the uid under CID_OTHER_NOREFLASHCARLIST.
		// onSuccess handles both ids identically.
		if(isrefresh){
			url= Constants.URL_GET_CARLIST + page;
		}else{
			url= Constants.URL_GET_CARNOREFRESH + page;
		}
		
		
		if(isrefresh){//启动app或手动刷新
			requestGet(url, ActionConstants.CID_OTHER_CARLIST);
		}else{
			requestGet(url, ActionConstants.CID_OTHER_NOREFLASHCARLIST);
		}
		
	}
	
	/**
	 * 投保列表
	 */
	public void doInsureListListener(){
		String page = "5";
		String url = Constants.URL_GET_INSURELIST + Preferences.getInstance(context).getUid() + "&page=" + page;
		requestGet(url, ActionConstants.CID_OTHER_INSURELIST);
	}
	
	/**
	 * 理赔列表
	 */
	public void doClaimListListener(){
		String page = "6";
		String url = Constants.URL_GET_CLAIMLIST + Preferences.getInstance(context).getUid() + "&page=" + page;
		requestGet(url, ActionConstants.CID_OTHER_CLAIMLIST);
	}
	
	/**
	 * 消息列表
	 */
	public void doMessagetListListener(){
		String url = Constants.URL_mymsg_list;
		RequestParams params = new RequestParams();
		params.put("aopsID", Preferences.getInstance(context).getUid());
		// Both messageType and page are sent as the string 0. Unlike the nickname and head-image
		// posts, no content encoding is set here.
		params.put("messageType", "0");
		params.put("page", "0");
		asyncHttpClient.post(context, url, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				MyBaseAction.this.onSuccess(ActionConstants.CID_OTHER_MESSAGETLIST,statusCode, headers,
						responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				MyBaseAction.this.onFailure(ActionConstants.CID_OTHER_MESSAGETLIST,statusCode, headers, responseBody, error);
			}
		});
	}
	
	/**
	 * 代驾订单列表
	 */
	public void doOrderListListener(){
		String page = "10";
		// Unlike the other GETs, this one writes the ?aopsID= query name itself, so ORDER_LIST is
		// used as a bare path.
		String url = Constants.ORDER_LIST + "?aopsID=" + Preferences.getInstance(context).getUid() + "&page=" + page;
		requestGet(url, ActionConstants.CID_OTHER_ORDERLIST);
	}
	
	/**
	 * 小橙会员信息
	 */
	public void doMembertListListener(){
		String page = "8";
		String url = Constants.URL_GET_MEMBERTLIST + Preferences.getInstance(context).getUid() + "&page=" + page;
		requestGet(url, ActionConstants.CID_OTHER_MEMBERTLIST);
	}
	
	/**
	 * 异常订单
	 */
	public void doAbnormalListListener(){
		String page = "9";
		String url = Constants.URL_GET_ABNORMALLIST + Preferences.getInstance(context).getUid() + "&page=" + page;
		requestGet(url, ActionConstants.CID_OTHER_ABNORMALTLIST);
	}
	
	/**
	 * 在线客服
	 */
	public void getUntoken(){
		String url = Constants.URL_GET_UNTOKEN + Preferences.getInstance(context).getUid();
		requestGet(url, ActionConstants.CID_GET_UNTOKEN);
	}
	/**
	 * 退出登录
	 */
	public void doLogout(){
		// The logout reply is read in onSuccess as an int resultCode, not passed on as text.
		String url = Constants.URL_LOGINOUT + Preferences.getInstance(context).getUid();
		requestGet(url, ActionConstants.CID_USER_LOGOUT);
	}
	
	/**
	 * Shared GET path. The connectionId is captured by the handler and returned with the reply,
	 * which is the only way onSuccess knows which listener to call. No timeout is set and nothing
	 * is cancelled here.
	 */
	public void requestGet(String url, final int connectionId){
		asyncHttpClient.get(context, url, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				MyBaseAction.this.onSuccess(connectionId,statusCode, headers,
						responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				MyBaseAction.this.onFailure(connectionId,statusCode, headers, responseBody, error);
			}
		});
	}
	
	
	/**
	 * 取消当前请求后发送 POST 数据并接收结果
	 * 
	 * @param params
	 * @param url
	 * @param state
	 */
	public void requestHttpData(RequestParams params, String url,
			final int state) {

		// Cancels every pending request of this instance's client (all tied to this context), the
		// GETs and POSTs above included, so only the newest POST here survives. At once:
		// cancelRequests(context) cancels on another thread and could also catch the POST below.
		asyncHttpClient.cancelAllRequests(true);
		// 30 * 1000 ms is 30 s. setTimeout changes the shared client, so the value stays in force
		// for every later request on this instance.
		asyncHttpClient.setTimeout(30 * 1000);
		asyncHttpClient.post(this.context, url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						MyBaseAction.this.onSuccess(state, statusCode, headers,
								responseBody);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						// This logging is only for diagnosis; the failure is then classified by
						// onFailure like any other.
						if (responseBody != null) {
							
							BreakRuleLogger.log("数据返回 failure-->"
									+ new String(responseBody));
						} else {
							
							BreakRuleLogger.log("数据返回 failure 没数据");

						}

						MyBaseAction.this.onFailure(state, statusCode, headers,
								responseBody, error);

					}
				});
	}
	/** 
	 * 根据错误码，对错误分类.
	 * @param connectionId
	 */
	public void onSuccess(int connectionId, int statusCode, Header[] headers,
			byte[] responseBody){
		// Works in three stages: parse to JSON, send error_code replies to errorCodeListener, then
		// dispatch by id. Each stage either returns early or falls through to the next, as
		// described below.
		String resp;
		JSONObject jsonObject;
		try{
			// A null body or text that is not a JSON object ends here, and only unKnowErrorListener
			// is told.
			resp = new String(responseBody);
			jsonObject = new JSONObject(resp);
			
		}catch(Exception e){
			e.printStackTrace();
			if(unKnowErrorListener != null){
				// Only the connection id is reported; the body and the exception are not passed
				// on.
				unKnowErrorListener.onUnknowErrorListener(connectionId);
			}
			return;
		}
		try{
			// Most successful replies carry no error_code, so getString throws JSONException. The
			// empty catch below swallows it, and control moves on to the switch.
			String error_Code = jsonObject.getString("error_code");
			// Default message, kept when the code has no entry in the XML table.
			String back_msg = MainApplication.getInstance().getResources()
					.getString(R.string.error_unknow);
			// The asset is opened and parsed again on every reply that has an error_code.
			InputStream inputStream = MainApplication.getInstance()
					.getResources().getAssets().open("error_code.xml");
			List<Code> listCode = DomXMLReader.readXML(inputStream);
			// Linear search by exact string match, where the first matching id wins. Example:
			// error_code "101" with a table entry whose id is "101" takes that entry's msg; with
			// no such entry, back_msg stays the error_unknow text.
			for (int i = 0; i < listCode.size(); i++) {
				if (error_Code.equals(listCode.get(i).getId())) {
					back_msg = listCode.get(i).getMsg();
					break;
				}
			}

			PALog.e("RegisterOLoginAction errorCode", resp);
			// Without an errorCodeListener the method does not return here, so a reply that
			// carries error_code still reaches the per-id listener below.
			if(errorCodeListener != null) {
				// The numeric code comes from NumberConvert.stringToInt, while the message comes
				// from the table lookup above.
				OnErrorCodeListener.ErrorCode errorCode = new OnErrorCodeListener.ErrorCode(
						connectionId, NumberConvert.stringToInt(error_Code),
						back_msg);
				errorCodeListener.onErrorCodeListener(errorCode);
				return;
			}
		}catch(Exception e){
			
		}
		// Ids with no case are dropped silently. Each case wraps its listener call in its own
		// empty catch, so an exception thrown by a listener never reaches the HTTP handler.
		switch(connectionId){
		case ActionConstants.CID_GET_BASEINFO:
			try{
				if (BaseInfoListener != null){
					BaseInfoListener.onGetBaseInfoListener(resp);
				}
			}catch(Exception e){
				
			}
			break;
		case ActionConstants.CID_UPDATE_NICKNAME:
			try{
				// Integer.parseInt throws on a missing or non-numeric resultCode, and the empty
				// catch then skips the callback.
				String resultCode_0  = jsonObject.getString("resultCode");
				if(updateNickListener != null){
					updateNickListener.onUpdateNickListener(Integer.parseInt(resultCode_0));
				}
			}catch(Exception e){
				
			}
			break;
			case ActionConstants.CID_OTHER_BREAKRULLLIST:
				try{
					if (breakruleListener != null){
						breakruleListener.onBreakruleListener(resp);
					}
				}catch(Exception e){
					
				}
				break;
			case ActionConstants.CID_OTHER_CREDITLIST:
				try{
					if (creditListListener != null){
						creditListListener.onCreditListListener(resp);
					}
				}catch(Exception e){
					
				}
				break;
			case ActionConstants.CID_OTHER_OLLLIST:
				try{
					if (oilListListener != null){
						oilListListener.onOilListListener(resp);
					}
				}catch(Exception e){
					
				}
				break;
			case ActionConstants.CID_OTHER_CARLIST://启动app加载车辆列表
				try{	
					// The violation check runs only when carListListener is set, and only after it
					// returns without throwing.
					if (carListListener != null){
						carListListener.onCarListListener(resp);
			
						//APP主界面拉取绑卡车辆列表，直接检查车牌是否有违章
						BreakRuleSendAndGetMessage mBreakRuleSendAndGetMessage = new BreakRuleSendAndGetMessage(this.context);
						// A new BreakRuleSendAndGetMessage is built from this instance's context
						// for each car-list reply.
						mBreakRuleSendAndGetMessage.checkRuleAndWriteDb();
						
					}
				}catch(Exception e){
					
				}
				break;
			case ActionConstants.CID_OTHER_INSURELIST:
				try{
					if (insureListener != null){
						insureListener.onInsureListListener(resp);
					}
				}catch(Exception e){
					
				}
				break;
			case ActionConstants.CID_OTHER_CLAIMLIST:
				try{
					if (claimListener != null){
						claimListener.onClaimListListener(resp);
					}
				}catch(Exception e){
					
				}
				break;
			case ActionConstants.CID_OTHER_MESSAGETLIST:
				try{
					if (messagetListener != null){
						messagetListener.onMessagetListListener(resp);
					}
				}catch(Exception e){
					
				}
				break;
			case ActionConstants.CID_OTHER_MEMBERTLIST:
				try{
					if (membertListener != null){
						membertListener.onMembertListListener(resp);
					}
				}catch(Exception e){
					
				}
				break;
			case ActionConstants.CID_OTHER_ORDERLIST:
				try{
					if (orderListListener != null){
						orderListListener.onOrderListListener(resp);
					}
				}catch(Exception e){
					
				}
				break;
			case ActionConstants.CID_GET_UNTOKEN:
				try{
					if (getuntokenListener != null){
						getuntokenListener.onGetuntokenListener(resp);
					}
				}catch(Exception e){
					
				}
				break;
			case ActionConstants.CID_USER_LOGOUT:
				try{
					// Same int parse as the nickname case; if the parse fails, logoutListener is
					// not told.
					String resultCode  = jsonObject.getString("resultCode");
					if (logoutListener != null){
						logoutListener.onLogoutListener(Integer.parseInt(resultCode));
					}
				}catch(Exception e){
					
				}
				break;
			case ActionConstants.CID_UPDATE_HEADIMG_SUCCESS:
				try{
					String Imgsuccess  = jsonObject.getString("resultCode");
					if (updateHeadImgSuccessListener != null){
						updateHeadImgSuccessListener.onUpdateHeadImgSuccessListener(Integer.parseInt(Imgsuccess));
					}
				}catch(Exception e){
					
				}
				break;
			// Same handling as CID_OTHER_CARLIST, including the violation check.
			case ActionConstants.CID_OTHER_NOREFLASHCARLIST:
				try{	
					if (carListListener != null){
						carListListener.onCarListListener(resp);
				
						BreakRuleSendAndGetMessage mBreakRuleSendAndGetMessage = new BreakRuleSendAndGetMessage(this.context);
						mBreakRuleSendAndGetMessage.checkRuleAndWriteDb();
					}
				}catch(Exception e){
					
				}
				break;
			case ActionConstants.CID_WASH_CAR_LIST://获取洗车店
				try{	
					if (getWashCarShopListListener != null){
						getWashCarShopListListener.onGetWashCarShopListListener(resp);
					}
				}catch(Exception e){
					
				}
				break;
			case ActionConstants.CID_WASH_CAR_SHOP_DETAILED://洗车店详情
				try{	
					if (getShopDetailedListener != null){
						getShopDetailedListener.onGetShopDetailedListener(resp);
					}
				}catch(Exception e){
					
				}
				break;
			case ActionConstants.CID_DISRRIBUTION://查询下订单时自动填写的常用地址
				try{	
					if (addressListener != null){
						addressListener.onAddressListener(resp);
					}
				}catch(Exception e){
					
				}
				break;
			case ActionConstants.CIT_CONSUMER_CODE:
				try{	
					if (consumerCodeListener != null){
						consumerCodeListener.onConsumerCodeListener(resp);
					}
				}catch(Exception e){
					
				}
				break;
			case ActionConstants.CID_GET_BREAK_RULE://验证车牌、车架号
				try{
					if(mCheckBreakRuleListener != null){
						mCheckBreakRuleListener.onSeccessListener(resp);
					}
				}catch(Exception e){
					
				}
				break;
			case ActionConstants.CID_GET_BREAK_RULE_YANZHENG://验证车牌、车架号是否匹配
				try{
					if(mCheckBreakRuleYanzhengListener != null){
						mCheckBreakRuleYanzhengListener.onCbrYanzhengListener(resp);
					}
				}catch(Exception e){
					
				}
				break;
			// The id is matched as the literal 5001, not an ActionConstants name, so a request
			// must be tagged with that exact number to reach mCostListener.
			case 5001://查询罚款和扣分
				try{
					if(mCostListener != null){
						mCostListener.onCostListener(resp);
					}
				}catch(Exception e){

				}
				break;
		}
		
	}
	/**
	 * Every handler's failure path ends here. It only classifies the error and reports the
	 * connection id, never the body.
	 */
	public void onFailure(int connectionId, int statusCode, Header[] headers,
			byte[] responseBody, Throwable error){
		//如果是网络原因的数据接收失败，
		//只提示已有的http失败错误，不提示未知错误
		PALog.v("onFailure", error.toString());
		// SocketException and ConnectTimeoutException are both IOException subclasses, so the
		// IOException test alone decides this branch. Any other throwable goes to
		// unKnowErrorListener.
		if((error instanceof SocketException) 
				|| (error instanceof IOException)
				|| (error instanceof ConnectTimeoutException)){
			if(httpErrorListener != null) {
				httpErrorListener.onHttpErrorListener(connectionId);
			}
		}else{
			if(unKnowErrorListener != null){
				unKnowErrorListener.onUnknowErrorListener(connectionId);
			}
		}
	}

	/**
	 * 违章验证马上绑定
	 */
	public interface CheckBreakRuleListener{
		/**
		 * Called with the raw text of a CID_GET_BREAK_RULE reply.
		 */
		public void onSeccessListener(String result);
		
	}

	/**
	 * 违章马上绑定发短验验证码
	 */
	public interface CheckBreakRuleYanzhengListener{
		/**
		 * Called with the raw text of a CID_GET_BREAK_RULE_YANZHENG reply.
		 */
		public void onCbrYanzhengListener(String result);
	}

    /**
     * 查询罚款和扣分
     */
    public interface CostListener{
        /**
         * Called with the raw text of a reply tagged 5001.
         */
        public void onCostListener(String result);
    }

	public interface GetWashCarShopListListener {
		/**
		 * Receives CID_WASH_CAR_LIST replies. No method in this class sends that id, so it arrives
		 * through the state passed to requestHttpData.
		 */
		public void onGetWashCarShopListListener(String result);
	}

	public interface GetShopDetailedListener{
		
		/**
		 * Receives the raw text of CID_WASH_CAR_SHOP_DETAILED replies.
		 */
		public void onGetShopDetailedListener(String result);
		
	}
	public interface AddressListener{
		
		/**
		 * Receives the raw text of CID_DISRRIBUTION replies.
		 */
		public void onAddressListener(String result);
		
	}
	public interface ConsumerCodeListener{
		/**
		 * Receives the raw text of CIT_CONSUMER_CODE replies.
		 */
		public void onConsumerCodeListener(String result);
	}
}
