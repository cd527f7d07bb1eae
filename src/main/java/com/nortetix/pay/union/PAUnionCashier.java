package com.nortetix.pay.union;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valvabex.hybridframe.Console;
import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.hybridframe_support.ManifestController.ManifestInfo;
import com.nortetix.pay.union.utils.PAResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台入口：收银台是混合框架中的一个应用（H5 包），这里负责它的安装、更新和一次支付的启动。
 * 支付结果只由收银台页面通过 {@link PAUnionCashierSDKNativeFunctions} 交回 {@link PAUnionCashierCallback}。
 */
public class PAUnionCashier {

	private static final String TAG = "PAUnionCashier";

	/** 收银台应用号. */
	private static String sAppId;
	/** 随包带的收银台清单文件名（assets 中）. */
	private static String sManifestName;

	/**
	 * 支付结果回调.
	 */
	public interface PAUnionCashierCallback {

		void onSuccessed(String result);

		void onFailed(String result);

		void onCanceled(String result);

		void onOtherPayTool(String result);

		void onUnknownPayStatus(String result);
	}

	/**
	 * 记下收银台应用号；本地还没有安装时，用随包带的安装包（raw 资源，与应用号同名）和清单（assets）安装.
	 */
	public static void initCashier(Context context, String appId, String manifestName) {
		sAppId = appId;
		sManifestName = manifestName;
		if (Console.getAppInfo(appId, context) == null) {
			int rawId = PAResource.getIdByName(context, "raw", appId);
			if (rawId != 0) {
				Console.initApp(context, rawId, manifestName);
			} else {
				LOG.d(TAG, "no packaged cashier " + appId);
			}
		}
	}

	/** 本地没有收银台时从服务器安装. */
	public static void installByNet(Context context) {
		if (sAppId == null) {
			return;
		}
		if (Console.getAppInfo(sAppId, context) == null) {
			Console.installApp(context, new ManifestInfo(sAppId, "", ""));
		}
	}

	/** 已安装时检查并更新收银台. */
	public static void updateCashier(Context context) {
		if (sAppId == null) {
			return;
		}
		HybridAppInfo info = Console.getAppInfo(sAppId, context);
		if (info != null) {
			Console.checkUpdate(context, info);
		}
	}

	/** 收银台应用号. */
	public static String getSDKId(Context context) {
		return sAppId;
	}

	/**
	 * 发起支付：先在后台取令牌与订单信息，再打开收银台页面.
	 *
	 * @param paBusinessCode 商户业务号
	 * @param protocolInfo   orderId、payToken、accessToken、protocolNo
	 * @param payToolList    可用支付工具
	 * @param bankList       下标 0 借记卡银行，1 信用卡银行
	 * @param extInfo        扩展信息
	 * @param signature      商户签名
	 */
	public static void pay(final Activity activity, final String paBusinessCode,
			final Map<String, String> protocolInfo, final List<PAUnionCashierTool> payToolList,
			final List<String[]> bankList, final Map<String, String> extInfo, final String signature,
			final PAUnionCashierCallback callback, final PAUnionCashierSDKNativeFunctions.RuntimeInfo runtime) {
		final StartParams params = new StartParams();
		params.mActivity = activity;
		params.mBusinessCode = paBusinessCode;
		params.mProtocolInfo = protocolInfo;
		params.mTools = payToolList;
		params.mBankList = bankList;
		params.mExtInfo = extInfo;
		params.mSignature = signature;
		params.mCallback = callback;
		params.mRuntime = runtime;
		start(params);
	}

	static void start(final StartParams params) {
		final Activity activity = params.mActivity;
		final HybridAppInfo app = sAppId == null ? null : Console.getAppInfo(sAppId, activity);
		if (app == null) {
			// 收银台还没装好：报告失败并从服务器安装
			if (params.mCallback != null) {
				params.mCallback.onFailed("收银台未安装");
			}
			installByNet(activity);
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				// 令牌与订单请求在后台线程上等待结果
				String orderJson;
				try {
					PreOperation operation = new PreOperation();
					orderJson = operation.init(activity, params.mBusinessCode, sAppId, activity.getPackageName(),
							params.mProtocolInfo, params.mSignature) ? operation.getOderJson() : null;
				} catch (Throwable e) {
					LOG.e(TAG, "cashier pre-operation failed", e);
					orderJson = null;
				}
				if (orderJson == null) {
					// 当前环境没有收银台地址或取不到订单：不打开收银台，报告失败
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (params.mCallback != null) {
								params.mCallback.onFailed("收银台初始化失败");
							}
						}
					});
					return;
				}
				final String preOperationJson = orderJson;
				handler.post(new Runnable() {
					@Override
					public void run() {
						launch(params, app, handler, preOperationJson);
					}
				});
			}
		}.start();
	}

	private static void launch(StartParams params, HybridAppInfo app, Handler handler, String preOperationJson) {
		Activity activity = params.mActivity;
		Map<String, String> protocolInfo = params.mProtocolInfo;
		String orderId = protocolInfo == null ? null : protocolInfo.get("orderId");
		PAUnionCashierSDK sdk = new PAUnionCashierSDK(activity, handler, orderId, params.mBusinessCode,
				protocolInfo == null ? "" : new JSONObject(protocolInfo).toString(), toolsJson(params.mTools),
				banksJson(params.mBankList), params.mSignature, app, params.mExtInfo, params.mCallback,
				preOperationJson);
		sdk.addStartParams(params);
		app.plugin = new PAUnionCashierSDKNativeFunctions(sdk, Console.getConfigManager(activity).getUrlBase(),
				params.mRuntime);
		Console.startApp(app, activity);
	}

	private static String toolsJson(List<PAUnionCashierTool> tools) {
		JSONArray array = new JSONArray();
		if (tools != null) {
			List<PAUnionCashierTool> sorted = new ArrayList<PAUnionCashierTool>(tools);
			Collections.sort(sorted);
			for (PAUnionCashierTool tool : sorted) {
				array.put(tool.toJsonObject());
			}
		}
		return array.toString();
	}

	private static String banksJson(List<String[]> banks) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("debitBankList", toArray(banks != null && banks.size() > 0 ? banks.get(0) : null));
			obj.put("creditBankList", toArray(banks != null && banks.size() > 1 ? banks.get(1) : null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	private static JSONArray toArray(String[] items) {
		JSONArray array = new JSONArray();
		if (items != null) {
			for (String item : items) {
				array.put(item);
			}
		}
		return array;
	}
}
