package com.pingan.carowner.lib.util;

import java.util.List;

import org.json.JSONObject;

import android.content.Context;
import android.text.TextUtils;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.data.DataDealUtils;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;

/**
 * 登录用户的车辆状态：向服务器取车辆列表 (carList，应答 resultStr[]) 存入本地车辆表，
 * 再把本地列表交给监听者；取不到时交出本地已有的列表。
 */
public class LoginStateManager {
	private static final String TAG = "LoginStateManager";

	/** 车辆列表结果 */
	public interface LoginStateListener {
		/** isReflash 为 true 表示列表刚从服务器刷新 */
		void onCarLstListener(List<Car> carlst, boolean isReflash);
	}

	private static LoginStateManager instance;
	private final Context context;
	private LoginStateListener listener;

	private LoginStateManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized LoginStateManager getInstance(Context context) {
		if (instance == null) {
			instance = new LoginStateManager(context);
		}
		return instance;
	}

	public void setListener(LoginStateListener listener) {
		this.listener = listener;
	}

	/** 本地没有车辆或 force 时从服务器刷新，否则直接交出本地列表 */
	public void checkLoginState(Context ctx, boolean force) {
		String aopsId = UserSession.getInstance(context).getAopsId();
		List<Car> local = Car.queryCarByAopsId(aopsId);
		if (!force && !local.isEmpty()) {
			notifyListener(local, false);
			return;
		}
		refresh(ctx, true);
	}

	/** 已登录时检查并刷新车辆列表 */
	public void checkLogin(Context ctx, boolean notify) {
		refresh(ctx, notify);
	}

	/** 从服务器刷新车辆列表；notify 为 true 时把结果交给监听者 */
	public void refresh(Context ctx, final boolean notify) {
		final String aopsId = UserSession.getInstance(context).getAopsId();
		if (TextUtils.isEmpty(aopsId)) {
			return;
		}
		RequestManager.getInstance().execute(ctx, new BaseRequest(ctx) {
			@Override
			public String getUrl() {
				return Constants.URL_GET_CARLIST + aopsId;
			}

			@Override
			public void onSuccess(JSONObject json) {
				if (json.has("resultStr")) {
					DataDealUtils.initCarData(context, json.toString());
				} else {
					LogUtil.d(TAG, "carList without resultStr: " + json);
				}
				if (notify) {
					notifyListener(Car.queryCarByAopsId(aopsId), true);
				}
			}

			@Override
			public void onFailure(int code, String message) {
				LogUtil.d(TAG, "carList failed: " + code + " " + message);
				if (notify) {
					notifyListener(Car.queryCarByAopsId(aopsId), false);
				}
			}
		});
	}

	private void notifyListener(List<Car> cars, boolean refreshed) {
		if (listener != null) {
			listener.onCarLstListener(cars, refreshed);
		}
	}
}
