package com.pingan.carowner.lib.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.Node;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.net.core.listener.ErrorListener.ErrorInfo;
import com.pingan.carowner.order.OrderItem;

/**
 * 订单列表 (orderList，应答 resultStr[])：交给 {@link ClaimRequest.ClaimListener}
 * （订单数据 notifyOrderData，违章/车险订单数 setOrderInfo，失败 setErrorCodeOrder）。
 * 本类的 {@link OrderRequestListener} 是“我的车主”页理赔数的回调（见 {@link ClaimRequest#loadClaims}）。
 */
public class OrderRequest {
	/** 订单列表的全部订单 */
	public static final int TYPE_DEFAULT = 0;
	/** notifyOrderView 的状态：0 数据，1 加载结束 */
	public static final int STATE_DATA = 0;
	public static final int STATE_FINISHED = 1;

	/** 理赔数与理赔数据 */
	public interface OrderRequestListener {
		void setClaimInfo(int allCount, int processing);

		void setErrorclaimInfo(String msg, ErrorInfo error, int code);

		void notifyClaimData(int success, List<String> data, List<Node> error);

		void notifyClaimView(int success, String msg);
	}

	private static List<OrderItem> cache;
	private static ClaimRequest.ClaimListener lastListener;
	private static int lastType = TYPE_DEFAULT;

	/** 丢掉缓存的订单，下次重新向服务器取 */
	public static synchronized void reset(Context context) {
		cache = null;
	}

	/**
	 * 取订单：useCache 为 true 且有缓存时直接交出缓存；showDialog 时显示加载框。
	 */
	public static void loadOrders(final Context context, final ClaimRequest.ClaimListener listener, final int type,
			boolean showDialog, boolean useCache) {
		lastListener = listener;
		lastType = type;
		List<OrderItem> cached = cache;
		if (useCache && cached != null) {
			deliver(listener, type, cached);
			return;
		}
		if (showDialog) {
			MessageDialogUtil.showLoadingDialog(context, "加载中...", true);
		}
		RequestManager.getInstance().execute(context, new BaseRequest(context) {
			{
				getParams().put("aopsID", UserSession.getInstance(context).getUserId());
			}

			@Override
			public String getUrl() {
				return Constants.ORDER_LIST;
			}

			@Override
			public boolean isPost() {
				return true;
			}

			@Override
			public void onSuccess(JSONObject json) {
				MessageDialogUtil.dismissLoadingDialog();
				JSONArray array = json.optJSONArray("resultStr");
				if (array == null) {
					fail(listener, type, json.optString("resultMsg", "获取订单失败"), json.optInt("resultCode", -1));
					return;
				}
				List<OrderItem> items = new ArrayList<OrderItem>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.optJSONObject(i);
					if (o != null) {
						items.add(OrderItem.parse(o));
					}
				}
				cache = items;
				deliver(listener, type, items);
			}

			@Override
			public void onFailure(int code, String message) {
				MessageDialogUtil.dismissLoadingDialog();
				fail(listener, type, "网络不给力，请稍后再试", -1);
			}
		});
	}

	/** 以上次的回调重新向服务器取 */
	static void reload(Context context) {
		reset(context);
		if (lastListener != null) {
			loadOrders(context, lastListener, lastType, false, false);
		}
	}

	private static void deliver(ClaimRequest.ClaimListener listener, int type, List<OrderItem> items) {
		int traffic = 0;
		int insurance = 0;
		for (OrderItem item : items) {
			if (item.isInsuranceOrder()) {
				insurance++;
			} else {
				traffic++;
			}
		}
		listener.setOrderInfo(traffic, insurance);
		listener.notifyOrderData(STATE_DATA, new ArrayList<OrderItem>(items));
		listener.notifyOrderView(STATE_FINISHED, "success");
	}

	private static void fail(ClaimRequest.ClaimListener listener, int type, String msg, int code) {
		listener.setErrorCodeOrder(msg, new ErrorInfo(code, msg), code);
		listener.notifyOrderView(STATE_DATA, "fail");
		listener.notifyOrderView(STATE_FINISHED, "fail");
	}
}
