package com.pingan.carowner.lib.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.UpdateFlag;
import com.pingan.carowner.lib.db.DbManager;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.net.core.listener.ErrorListener;

/**
 * 各功能内容（首页广告、首页动态、反馈模块/条目/图片……）的版本标记：向服务器取各功能的最新版本
 * (getUpdateFlag，应答 resultStr[{functionId, serverVersion}])，与本地已下载的版本比较，
 * 不同的标记为需要更新；内容下载完后 markUpdated 记下本地版本。标记存于本地表 update_flag。
 */
public class UpdateManager {
	private static final String TAG = "UpdateManager";

	/** 取版本结果 */
	public interface UpdateListener {
		void onUpdateSuccess(List<UpdateFlag> updateFlags);

		void onFailed(ErrorListener.ErrorInfo error);
	}

	private static UpdateManager instance;
	private final Map<String, UpdateFlag> flags = new HashMap<String, UpdateFlag>();
	private boolean loaded;

	public static synchronized UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	/** 下次取标记时重新读本地表 */
	public static void refresh() {
		UpdateManager m = getInstance();
		synchronized (m) {
			m.flags.clear();
			m.loaded = false;
		}
	}

	private synchronized void load() {
		if (loaded) {
			return;
		}
		try {
			for (UpdateFlag f : DbManager.getInstance().query(UpdateFlag.class)) {
				if (!f.isInvalid()) {
					flags.put(f.getFunctionId(), f);
				}
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "load flags: " + e.getMessage());
		}
		loaded = true;
	}

	/** 某功能的标记；没有记录时为需要更新 */
	public synchronized UpdateFlag getFlag(String functionId) {
		load();
		UpdateFlag flag = flags.get(functionId);
		if (flag == null) {
			flag = UpdateFlag.createUpdateFlag(functionId);
			flags.put(functionId, flag);
		}
		return flag;
	}

	public UpdateFlag getUpdateFlag(String functionId) {
		return getFlag(functionId);
	}

	public synchronized void saveUpdateFlag(UpdateFlag flag) {
		if (flag == null || flag.isInvalid()) {
			return;
		}
		flags.put(flag.getFunctionId(), flag);
		DbManager.getInstance().save(flag);
	}

	/** 内容已按服务器版本下载 */
	public void markUpdated(UpdateFlag flag) {
		if (flag == null) {
			return;
		}
		flag.setLocalVersion(flag.getServerVersion());
		flag.setUpdateFlag("0");
		saveUpdateFlag(flag);
	}

	/** 本地内容已清掉，需要重新下载 */
	public void startUpdate(UpdateFlag flag) {
		if (flag == null) {
			return;
		}
		flag.setUpdateFlag("1");
		saveUpdateFlag(flag);
	}

	/** 重新读本地表中的标记 */
	public void checkUpdate() {
		refresh();
	}

	public void checkUpdate(Context context, UpdateListener listener) {
		update(context, listener);
	}

	/** 向服务器取各功能的版本，结果交给 listener */
	public void update(final Context context, final UpdateListener listener) {
		RequestManager.getInstance().execute(context, new BaseRequest(context) {
			@Override
			public String getUrl() {
				return Constants.URL_CHECKMAINIMG;
			}

			@Override
			public boolean isPost() {
				return true;
			}

			@Override
			public void onSuccess(JSONObject json) {
				JSONArray array = json.optJSONArray("resultStr");
				if (array == null) {
					array = json.optJSONArray("result");
				}
				if (array == null) {
					listener.onFailed(new ErrorListener.ErrorInfo(json.optInt("resultCode", -1), json.optString("resultMsg")));
					return;
				}
				List<UpdateFlag> result = new ArrayList<UpdateFlag>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					if (item == null) {
						continue;
					}
					UpdateFlag flag = getFlag(item.optString("functionId"));
					if (flag.isInvalid()) {
						continue;
					}
					String server = item.optString("serverVersion");
					flag.setServerVersion(server);
					flag.setUpdateFlag(server.equals(flag.getLocalVersion()) ? "0" : "1");
					saveUpdateFlag(flag);
					result.add(flag);
				}
				listener.onUpdateSuccess(result);
			}

			@Override
			public void onFailure(int code, String message) {
				listener.onFailed(new ErrorListener.ErrorInfo(-1, message));
			}
		});
	}
}
