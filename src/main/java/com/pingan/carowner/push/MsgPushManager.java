package com.pingan.carowner.push;

import android.content.Context;
import android.text.TextUtils;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.sdk.msgpush.entity.PushMsgDetailBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息推送：登记推送通道、按收到的通知拉取新消息存入本地 (PushMsgDetailBean)、标记已读和删除，
 * 并通知关心新消息的页面。
 */
public class MsgPushManager {

	private static final String TAG = "MsgPushManager";

	public static final String URL_REGISTER = Constants.HOST + "do/app/msgpush/register.json";
	public static final String URL_UPDATE_AOPSID = Constants.HOST + "do/app/msgpush/updateAopsId.json";
	public static final String URL_MSG_LIST = Constants.HOST + "do/app/msgpush/msgList.json";
	public static final String URL_MARK_READ = Constants.HOST + "do/app/msgpush/markRead.json";
	public static final String URL_DELETE = Constants.HOST + "do/app/msgpush/deleteMsgs.json";
	public static final String URL_DELETE_ALL = Constants.HOST + "do/app/msgpush/deleteAllMsgs.json";

	/**
	 * 有新消息或消息状态变化
	 */
	public interface OnMessagesChangedListener {
		void onMessagesChanged();
	}

	private static final MsgPushManager INSTANCE = new MsgPushManager();

	private final List<OnMessagesChangedListener> listeners = new ArrayList<OnMessagesChangedListener>();

	public static MsgPushManager getInstance() {
		return INSTANCE;
	}

	private static Context context() {
		return MainApplication.getContext();
	}

	/** 推送的用户标识：登录用户的 aopsID，未登录为设备号 */
	private static String currentCname() {
		return BitmapLoader.isLoggedIn() ? BitmapLoader.getCname() : ActivityNavigator.getDeviceId(context());
	}

	public synchronized void addListener(OnMessagesChangedListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(OnMessagesChangedListener listener) {
		listeners.remove(listener);
	}

	/** 通知各页面消息有变化（新消息、已读、删除） */
	public void notifyChanged() {
		List<OnMessagesChangedListener> copy;
		synchronized (this) {
			copy = new ArrayList<OnMessagesChangedListener>(listeners);
		}
		for (OnMessagesChangedListener l : copy) {
			l.onMessagesChanged();
		}
	}

	/**
	 * 登记推送通道（channelNo：登录用户的 aopsID 或设备号）
	 */
	public void register(final RequestCallback<String> callback, String channelNo) {
		BaseRequest request = new PushRequest(URL_REGISTER, callback);
		request.getParams().put("channelNo", channelNo == null ? "" : channelNo);
		request.getParams().put("deviceId", ActivityNavigator.getDeviceId(context()));
		send(request);
	}

	/**
	 * 登录后把设备的推送通道与用户关联
	 */
	public void updateAopsId(final RequestCallback<String> callback, String aopsId) {
		BaseRequest request = new PushRequest(URL_UPDATE_AOPSID, callback);
		request.getParams().put("aopsId", aopsId == null ? "" : aopsId);
		request.getParams().put("deviceId", ActivityNavigator.getDeviceId(context()));
		send(request);
	}

	/**
	 * 长连接收到新消息通知：拉取新消息
	 */
	public void onMessageReceived() {
		requestMsgs(null, currentCname());
	}

	/**
	 * 拉取比本地最新一条更新的消息，存入本地后回调这批新消息
	 */
	public void requestMsgs(final RequestCallback<List<PushMsgDetailBean>> callback, final String cname) {
		BaseRequest request = new BaseRequest(context()) {
			@Override
			public String getUrl() {
				return URL_MSG_LIST;
			}

			@Override
			public void onSuccess(JSONObject json) {
				if (!"1".equals(json.optString("resultCode"))) {
					if (callback != null) {
						callback.failure(json.optInt("resultCode", -1));
					}
					return;
				}
				List<PushMsgDetailBean> received = new ArrayList<PushMsgDetailBean>();
				JSONArray array = json.optJSONArray("resultStr");
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject jo = array.optJSONObject(i);
					if (jo == null) {
						continue;
					}
					PushMsgDetailBean bean = new PushMsgDetailBean();
					bean.setMessage_id(jo.optString("message_id"));
					bean.setMessage_type(jo.optInt("message_type"));
					bean.setMessage_type_name(jo.optString("message_type_name"));
					bean.setMessage_title(jo.optString("message_title"));
					bean.setMessage_content(jo.optString("message_content"));
					bean.setMessage_url(jo.optString("message_url"));
					bean.setMessage_url_params(jo.optString("message_url_params"));
					bean.setMessage_create_time(jo.optString("message_create_time"));
					bean.setReadByUser(PushMsgDetailBean.STATUS_UNREAD);
					bean.setCname(cname);
					if (PushMsgDetailBean.queryMsgByMsgId(bean.getMessage_id()) == null) {
						PushMsgDetailBean.insertMessageBean(bean);
						received.add(bean);
					}
				}
				if (!received.isEmpty()) {
					notifyChanged();
				}
				if (callback != null) {
					callback.success(received);
				}
			}

			@Override
			public void onFailure(int code, String message) {
				LogUtil.w(TAG, "requestMsgs failed " + code + " " + message);
				if (callback != null) {
					callback.failure(code);
				}
			}
		};
		request.getParams().put("cname", cname == null ? "" : cname);
		request.getParams().put("lastMsgId", PushMsgDetailBean.getLatestMessageId());
		send(request);
	}

	/**
	 * 读出本地最新的一页消息
	 */
	public void loadMsgs(RequestCallback<List<PushMsgDetailBean>> callback) {
		List<PushMsgDetailBean> list = PushMsgDetailBean.queryLimitBean();
		callback.success(list == null ? new ArrayList<PushMsgDetailBean>() : list);
	}

	/**
	 * 告诉服务器这些消息已读
	 */
	public void markRead(String cname, String[] msgIds) {
		BaseRequest request = new PushRequest(URL_MARK_READ, null);
		request.getParams().put("cname", cname == null ? "" : cname);
		request.getParams().put("msgIds", TextUtils.join(",", msgIds));
		send(request);
		notifyChanged();
	}

	/**
	 * 从服务器删除消息（本地的由页面自己删除）
	 */
	public void deleteMsgs(String cname, String[] msgIds) {
		BaseRequest request = new PushRequest(URL_DELETE, null);
		request.getParams().put("cname", cname == null ? "" : cname);
		request.getParams().put("msgIds", TextUtils.join(",", msgIds));
		send(request);
		notifyChanged();
	}

	/**
	 * 从服务器删除该用户的全部消息（已取到本地的保留）
	 */
	public void deleteAllMsgs(String cname) {
		BaseRequest request = new PushRequest(URL_DELETE_ALL, null);
		request.getParams().put("cname", cname == null ? "" : cname);
		send(request);
		notifyChanged();
	}

	private void send(BaseRequest request) {
		RequestManager.getInstance().execute(context(), request);
	}

	/**
	 * 应答 resultCode 为 "1" 时成功，回调 resultMsg
	 */
	private static class PushRequest extends BaseRequest {
		private final String url;
		private final RequestCallback<String> callback;

		PushRequest(String url, RequestCallback<String> callback) {
			super(context());
			this.url = url;
			this.callback = callback;
		}

		@Override
		public String getUrl() {
			return url;
		}

		@Override
		public boolean isPost() {
			return true;
		}

		@Override
		public void onSuccess(JSONObject json) {
			if (callback == null) {
				return;
			}
			if ("1".equals(json.optString("resultCode"))) {
				callback.success(json.optString("resultMsg"));
			} else {
				callback.failure(json.optInt("resultCode", -1));
			}
		}

		@Override
		public void onFailure(int code, String message) {
			LogUtil.w(TAG, url + " failed " + code + " " + message);
			if (callback != null) {
				callback.failure(code);
			}
		}
	}
}
