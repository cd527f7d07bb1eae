package com.pingan.carowner.lib.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.net.core.listener.ErrorListener.ErrorInfo;
import com.pingan.carowner.order.OrderItem;

/**
 * “我的车主”页的理赔数（理赔列表 claimList{车辆:[案件]}，按案件状态分处理中/已处理），
 * 以及订单页的订单列表（见 {@link OrderRequest}）。偏好中的几个订单/保单状态标记也在这里。
 */
public class ClaimRequest {
	/** 支付后回到订单页 */
	public static final String KEY_BACK_TO_ORDER = "back_to_order";
	/** 保单已变更，需刷新 */
	public static final String KEY_POLICY_CHANGED = "policy_changed";
	/** 订单已变化，需刷新 */
	public static final String ORDER_FLAG_KEY = "order_flag";
	/** 违章订单状态已变化 */
	public static final String ORDER_STATE_KEY = "order_state";

	/** 订单数据的回调 */
	public interface ClaimListener {
		void setOrderInfo(int trafficOrderNum, int insuranceOrderNum);

		void notifyOrderData(int orderState, List<OrderItem> data);

		void notifyOrderView(int orderState, String tag);

		void setErrorCodeOrder(String msg, ErrorInfo error, int code);
	}

	/** 订单页：取订单列表 */
	public static void requestOrders(Context context, ClaimListener listener, boolean useCache, boolean showDialog,
			boolean refresh) {
		OrderRequest.loadOrders(context, listener, OrderRequest.TYPE_DEFAULT, showDialog, useCache && !refresh);
	}

	/** 重新取订单，交给上次的回调 */
	public static void refreshOrders(Context context) {
		OrderRequest.reload(context);
	}

	/** 取理赔列表，统计处理中与已处理的案件数 */
	public static void loadClaims(final Context context, final OrderRequest.OrderRequestListener listener,
			boolean showDialog, boolean useCache, boolean refresh) {
		RequestManager.getInstance().execute(context, new BaseRequest(context) {
			{
				getParams().put("aopsID", UserSession.getInstance(context).getUserId());
			}

			@Override
			public String getUrl() {
				return Constants.URL_CLAIMLIST;
			}

			@Override
			public boolean isPost() {
				return true;
			}

			@Override
			public void onSuccess(JSONObject json) {
				JSONObject claims = json.optJSONObject("claimList");
				if (claims == null) {
					String msg = json.optString("resultMsg", "获取理赔信息失败");
					listener.setErrorclaimInfo(msg, new ErrorInfo(json.optInt("resultCode", -1), msg), -1);
					listener.notifyClaimView(0, msg);
					return;
				}
				int all = 0;
				int processing = 0;
				List<String> cars = new ArrayList<String>();
				for (Iterator<?> it = claims.keys(); it.hasNext();) {
					String car = (String) it.next();
					cars.add(car);
					JSONArray array = claims.optJSONArray(car);
					for (int i = 0; array != null && i < array.length(); i++) {
						JSONObject claim = array.optJSONObject(i);
						if (claim == null) {
							continue;
						}
						if (isFinished(claim)) {
							all++;
						} else {
							processing++;
						}
					}
				}
				listener.setClaimInfo(all, processing);
				listener.notifyClaimData(1, cars, null);
				listener.notifyClaimView(1, "success");
			}

			@Override
			public void onFailure(int code, String message) {
				String msg = "网络不给力，请稍后再试";
				listener.setErrorclaimInfo(msg, new ErrorInfo(-1, msg), -1);
				listener.notifyClaimView(0, msg);
			}
		});
	}

	/** 自助理赔案件看 autoClaimStatus，其余看案件状态（已结案、报案注销） */
	static boolean isFinished(JSONObject claim) {
		if ("8".equals(claim.optString("reportMode")) && "01".equals(claim.optString("caseType"))) {
			return "phase_case_over".equals(claim.optString("autoClaimStatus"));
		}
		String status = claim.optString("caseStatus");
		return "已结案".equals(status) || "0结案".equals(status) || "报案注销".equals(status) || "已支付".equals(status);
	}
}
