/*
 * Sends the insurance-policy requests (list, detail, new-car plate change, extra-coverage query,
 * premium calculation, confirmation and payment confirmation) as asynchronous POSTs and routes
 * each reply to a listener registered through the setters. Every do* method builds its
 * RequestParams and hands them to postRequest with a connection id. The response handler calls
 * back onSuccess or onFailure with that id, and the id selects the listener. A reply carrying an
 * error_code goes to the error-code listener instead, transport failures go to the HTTP-error
 * listener and other failures to the unknown-error listener. Listeners are read only when a reply
 * arrives, so one that is still unset at that moment drops the result.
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

public class MyInsurancePolicyAction {
    /**
     * One client serves every request of this object, so several calls may be in flight at once;
     * their replies are told apart only by the connection id each handler captured in postRequest.
     */
    private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    /**
     * Passed to the client with each post and used to look up the stored user id that several
     * requests send as aopsID.
     */
    private Context context;
    
    /**
     * Receives the raw response text of both the policy list and the policy detail requests, so a
     * caller issuing both must tell the two replies apart by their content.
     */
    private GetInsurancePolicyInfoListener getInsurancePolicyInfoListener;//获取保单信息
    
    private UpdateCarNoListener updateCarNoListener;//修改新车车牌
    
    EnhanceInsuranceListener enhanceInsuranceListener;//加强保障
    
    CalculateInsuranceListener calculateInsuranceListener;//计算保费
    
    ConfirmInsuranceListener confirmInsuranceListener;//确认
    
    PayConfirmListener payConfirmListener;//支付确认
    
    /**
     * When set, it takes every reply that parses as a JSON object and has an error_code field, and
     * the matching success listener is then not called.
     */
    private OnErrorCodeListener errorCodeListener;
    /**
     * Called for non-transport failures and for bodies that are not JSON objects, except a failed
     * confirm reply, which goes to the confirm listener.
     */
    private UnknowErrorListener unKnowErrorListener;
    /**
     * Called only for transport failures, as sorted in onFailure.
     */
    private HttpErrorListener httpErrorListener;
    
    public MyInsurancePolicyAction(Context context){
        this.context = context;
    }
    
    public void setInsurancePolicyInfoListener(GetInsurancePolicyInfoListener getInsurancePolicyInfoListener){
        this.getInsurancePolicyInfoListener = getInsurancePolicyInfoListener;
    }
    
    public void setUpdateCarNoListener(UpdateCarNoListener updateCarNoListener){
        this.updateCarNoListener = updateCarNoListener;
    }
    
    public void setEnhanceInsuranceListener(EnhanceInsuranceListener enhanceInsuranceListener){
        this.enhanceInsuranceListener = enhanceInsuranceListener;
    }
    
    public void setCalculateInsuranceListener(CalculateInsuranceListener calculateInsuranceListener){
        this.calculateInsuranceListener = calculateInsuranceListener;
    }
    
    public void setConfirmInsuranceListener(ConfirmInsuranceListener confirmInsuranceListener){
        this.confirmInsuranceListener = confirmInsuranceListener;
    }
    
    public void setPayConfirmListener(PayConfirmListener payConfirmListener){
        this.payConfirmListener = payConfirmListener;
    }
    
    public void setErrorCodeListener(OnErrorCodeListener errorCodeListener){
        this.errorCodeListener = errorCodeListener;
    }

    public void setUnknowErrorListener(UnknowErrorListener unKnowErrorListener) {
        this.unKnowErrorListener = unKnowErrorListener;
    }

    public void setHttpErrorListener(HttpErrorListener httpErrorListener) {
        this.httpErrorListener = httpErrorListener;
    }
    
    /**
     * 保单列表信息
     * @param json
     */
    public void doGetInsurancePolicyList(String json) {
        String url = Constants.GET_INSURANCE_POLICY_LIST;
        RequestParams params = new RequestParams();
        // The list is requested for the stored user id alone.
        params.put("aopsID", Preferences.getInstance(context).getUid());
        Log.i("sun","保单列表信息  url-----" + url);
        postRequest(url, params, ActionConstants.CID_INSURANCE_POLICY);
    }
    
    /**
     * 保单详情信息
     */
    public void doGetInsurancePolicyDetail(String applyPolicyNo, String planCode) {
        String url = Constants.GET_INSURANCE_POLICY_DETAIL;
        RequestParams params = new RequestParams();
        params.put("applyPolicyNo", applyPolicyNo);
        params.put("planCode", planCode);
        Log.i("sun","保单详情信息  url-----" + url);
        postRequest(url, params, ActionConstants.CID_INSURANCE_POLICY_DETAIL);
    }
    
    /**
     * 修改新车车牌
     */
    public void doUpdateCarNo(String applyPolicyNo, String newCarNo, String oldCarNo) {
        String url = Constants.UPDATE_CARNO_INSURANCE_POLICY_DETAIL;
        RequestParams params = new RequestParams();
        params.put("aopsID", Preferences.getInstance(context).getUid());
        // The applyPolicyNo argument is sent under the key policyNo, together with both the new
        // and the old plate.
        params.put("policyNo", applyPolicyNo);
        params.put("carNo", newCarNo);
        params.put("oldCarNo", oldCarNo);
        Log.i("sun","修改新车车牌  url-----" + url);
        postRequest(url, params, ActionConstants.CID_INSURANCE_POLICY_DETAIL_UPDATE_CARNO);
    }
    
    /**
     * 加强保障
     */
    public void doEnhanceInsuranceListener(String applyPolicyNo) {
        String url = Constants.ENHANCE_INSURANCE_POLICY;
        RequestParams params = new RequestParams();
        params.put("policyNo", applyPolicyNo);
        // The type field selects the operation at the server: query here, calculate for the
        // premium, and apply or affirmPay on the confirm URL.
        params.put("type", "query");
        Log.i("sun","加强保障  url-----" + url);
        postRequest(url, params, ActionConstants.CID_ENHANCE_INSURANCE_POLICY_CARNO);
    }
    
    /**
     * 计算保费
     * @param String dutyCode_02, String dutyCode_05
     * @param String dutyCode_04, String dutyCode_41
     * @param String endorseApplyNo
     */
    public void doCalculateInsuranceListener(String applyPolicyNo, String dutyCode_02, String dutyCode_05, 
            String dutyCode_04, String dutyCode_41, String endorseApplyNo) {
        String url = Constants.CALCULATE_INSURANCE_POLICY;
        RequestParams params = new RequestParams();
        params.put("policyNo", applyPolicyNo);
        // Posts the chosen duty codes with the endorsement application number; the premium comes
        // back later as raw text through calculateInsuranceListener.
        params.put("type", "calculate");
        params.put("dutyCode_02", dutyCode_02);
        params.put("dutyCode_05", dutyCode_05);
        params.put("dutyCode_04", dutyCode_04);
        params.put("dutyCode_41", dutyCode_41);
        params.put("endorseApplyNo", endorseApplyNo);
        Log.i("sun","计算保费  url-----" + url);
        postRequest(url, params, ActionConstants.CID_CALCULATE_INSURANCE_POLICY_CARNO);
    }
    
    /**
     * 确认
     * @param String dutyCode_02, String dutyCode_05
     * @param String dutyCode_04, String dutyCode_41
     * @param String endorseApplyNo, String departmentCode
     */
    public void doConfirmInsuranceListener(String applyPolicyNo, String dutyCode_02, String dutyCode_05, 
            String dutyCode_04, String dutyCode_41, String endorseApplyNo, String departmentCode) {
        String url = Constants.CONFIRM_INSURANCE_POLICY;
        RequestParams params = new RequestParams();
        // Unlike the calculation, this request also sends the user id and departmentCode, while
        // the duty values are passed through as given.
        params.put("aopsID", Preferences.getInstance(context).getUid());
        params.put("policyNo", applyPolicyNo);
        params.put("type", "apply");
        params.put("dutyCode_02", dutyCode_02);
        params.put("dutyCode_05", dutyCode_05);
        params.put("dutyCode_04", dutyCode_04);
        params.put("dutyCode_41", dutyCode_41);
        params.put("endorseApplyNo", endorseApplyNo);
        params.put("departmentCode", departmentCode);
        Log.i("sun","确认   url-----" + url);
        postRequest(url, params, ActionConstants.CID_CONFIRM_INSURANCE_POLICY_CARNO);
    }
    
    /**
     * 支付确认
     * @param endorseApplyNo 申请码
     */
    public void doPayConfirmListener(String applyPolicyNo, String endorseApplyNo) {
        // Uses the same URL as the confirmation and differs from it only by type affirmPay and by
        // leaving out the duty codes, yet its reply is routed by its own connection id to
        // payConfirmListener.
        String url = Constants.CONFIRM_INSURANCE_POLICY;
        RequestParams params = new RequestParams();
        params.put("aopsID", Preferences.getInstance(context).getUid());
        params.put("policyNo", applyPolicyNo);
        params.put("type", "affirmPay");
        params.put("endorseApplyNo", endorseApplyNo);
        Log.i("sun","支付确认   url-----" + url);
        postRequest(url, params, ActionConstants.CID_PAY_CONFIRM_INSURANCE_POLICY_CARNO);
    }
    
    
    
    public interface GetInsurancePolicyInfoListener {
        public void onGetInsurancePolicyInfoListener(String info);
    }
    
    public interface UpdateCarNoListener {
        public void onUpdateCarNoListener(String info);
    }
    
    public interface EnhanceInsuranceListener {
        public void onEnhanceInsuranceListener(String info);
    }
    
    public interface CalculateInsuranceListener {
        public void onCalculateInsuranceListener(String info);
    }
    
    public interface ConfirmInsuranceListener {
        public void onConfirmInsuranceListener(String info);
    }
    
    public interface PayConfirmListener {
        public void onPayConfirmListener(String info);
    }
    
    
    
    
    /**
     * 通用请求方法
     * 
     * @param url
     * @param paramsP
     * @param connectionId
     */
    public void postRequest(String url, RequestParams paramsP,
            final int connectionId) {

        // Each call creates a new handler that captures connectionId, so replies may arrive in any
        // order and still reach the right branch of onSuccess or onFailure.
        asyncHttpClient.post(context, url, paramsP,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        Log.v("sun","----> 成功 "+connectionId);
                        MyInsurancePolicyAction.this.onSuccess(connectionId, statusCode,
                                headers, responseBody);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            byte[] responseBody, Throwable error) {
                        Log.v("sun","----> 失败 "+connectionId);
                        MyInsurancePolicyAction.this.onFailure(connectionId, statusCode,
                                headers, responseBody, error);
                    }
                });
    }
    
    /**
     * 成功回调
     */
    public void onSuccess(int connectionId, int statusCode, Header[] headers,
            byte[] responseBody) {
        // Starts empty rather than null, so the outer catch can hand it to the confirm listener
        // even when turning the body into text failed before assignment.
        String resp = "";
        try {
            resp = new String(responseBody);
            PALog.v("http", resp);
            // Throws for any body that is not a JSON object, which sends control to the outer
            // catch; for example an HTML page returned with status 200 ends there.
            JSONObject object = new JSONObject(resp);
            try {
                // getString throws when error_code is absent, so an ordinary reply without it
                // skips the error path through the empty catch and reaches the dispatch switch.
                String error_Code = object.getString("error_code");
                // Default text kept when the code matches no entry in the asset list.
                String back_msg = MainApplication.getInstance().getResources()
                        .getString(R.string.error_unknow);
                InputStream inputStream = MainApplication.getInstance()
                        .getResources().getAssets()
                        .open("error_code.xml");
                // The bundled error_code.xml is read on every error reply, and the first entry
                // whose id equals the code supplies the message; for example code 1001 with an
                // entry of id 1001 takes that entry's msg.
                List<Code> listCode = DomXMLReader.readXML(inputStream);
                for (int i = 0; i < listCode.size(); i++) {
                    if (error_Code.equals(listCode.get(i).getId())) {
                        back_msg = listCode.get(i).getMsg();
                        break;
                    }
                }
                PALog.e("RegisterOLoginAction errorCode", resp);
                // With no error-code listener the reply falls through to the normal dispatch, so
                // the success listener receives the error body; a code that Integer.parseInt
                // cannot read also throws into the empty catch and is dispatched as success.
                if (errorCodeListener != null) {
                    OnErrorCodeListener.ErrorCode errorCode = new OnErrorCodeListener.ErrorCode(
                            connectionId, Integer.parseInt(error_Code),
                            back_msg);
                    errorCodeListener.onErrorCodeListener(errorCode);
                    // Returning here keeps the success listener from also seeing the error reply.
                    return;
                }
            } catch (Exception e) {
            }
            
            // Each case hands the full response text, not the parsed object, to its listener; an
            // exception thrown by a listener is swallowed by the per-case catch and never reaches
            // the outer handler.
            switch (connectionId) {
            case ActionConstants.CID_INSURANCE_POLICY:
                /**
                 * json:获取保单信息
                 */
                try {
                    Log.i("sun","获取保单列表  成功 返回--------");
                    if (getInsurancePolicyInfoListener != null){
                        getInsurancePolicyInfoListener.onGetInsurancePolicyInfoListener(resp);
                    }
                } catch (Exception e) {
                }
                break;
            // The detail reply goes to the same listener as the list reply.
            case ActionConstants.CID_INSURANCE_POLICY_DETAIL:
                /**
                 * json:获取保单详情
                 */
                try {
                    Log.i("sun","获取保单详情  成功 返回--------");
                    if (getInsurancePolicyInfoListener != null){
                        getInsurancePolicyInfoListener.onGetInsurancePolicyInfoListener(resp);
                    }
                } catch (Exception e) {
                }
                break;
            case ActionConstants.CID_INSURANCE_POLICY_DETAIL_UPDATE_CARNO:
                /**
                 * json:修改新车车牌
                 */
                try {
                    Log.i("sun","修改新车车牌  成功 返回--------");
                    if (updateCarNoListener != null){
                        updateCarNoListener.onUpdateCarNoListener(resp);
                    }
                } catch (Exception e) {
                }
                break;
            case ActionConstants.CID_ENHANCE_INSURANCE_POLICY_CARNO:
                /**
                 * json:加强保障
                 */
                try {
                    Log.i("sun","加强保障  成功 返回--------");
                    if (enhanceInsuranceListener != null){
                        enhanceInsuranceListener.onEnhanceInsuranceListener(resp);
                    }
                } catch (Exception e) {
                }
                break;
            case ActionConstants.CID_CALCULATE_INSURANCE_POLICY_CARNO:
                /**
                 * json:计算保费
                 */
                try {
                    Log.i("sun","计算保费  成功 返回--------");
                    if (calculateInsuranceListener != null){
                        calculateInsuranceListener.onCalculateInsuranceListener(resp);
                    }
                } catch (Exception e) {
                }
                break;
            case ActionConstants.CID_CONFIRM_INSURANCE_POLICY_CARNO:
                /**
                 * json:确认
                 */
                try {
                    Log.i("sun","确认  成功 返回--------");
                    if (confirmInsuranceListener != null){
                        confirmInsuranceListener.onConfirmInsuranceListener(resp);
                    }
                } catch (Exception e) {
                }
                break;
            case ActionConstants.CID_PAY_CONFIRM_INSURANCE_POLICY_CARNO:
                /**
                 * json:支付确认
                 */
                try {
                    Log.i("sun","支付确认  成功 返回--------");
                    if (payConfirmListener != null){
                        payConfirmListener.onPayConfirmListener(resp);
                    }
                } catch (Exception e) {
                }
                break;
            }
        } catch (Exception e) {
            // Reached when the body is not a JSON object or cannot be turned into text; errors in
            // the error-code lookup and in the listeners are already caught above.
            e.printStackTrace();
            switch (connectionId) {
            // A failed confirm reply is still given to the confirm listener as raw text, which is
            // empty if the body could not be read; every other request reports the failure as an
            // unknown error.
            case ActionConstants.CID_CONFIRM_INSURANCE_POLICY_CARNO:
                /**
                 * json:确认
                 */
                Log.i("sun","确认  错误  返回--------");
                if (confirmInsuranceListener != null){
                    confirmInsuranceListener.onConfirmInsuranceListener(resp);
                }
                break;
            default:
                if (unKnowErrorListener != null) {
                    unKnowErrorListener.onUnknowErrorListener(connectionId);
                }
                break;
            }
        }
    }
    
    /**
     * 失败回调
     */
    public void onFailure(int connectionId, int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
        // Errors are split into transport failures and everything else; since SocketException and
        // ConnectTimeoutException are both IOException subclasses, any IOException goes to
        // httpErrorListener.
        PALog.v("onFailure", error.toString());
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
    
}
