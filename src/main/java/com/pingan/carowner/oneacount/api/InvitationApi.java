package com.pingan.carowner.oneacount.api;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 邀请码：查询当前用户绑定的邀请码 {invitationCode, isBound}，绑定邀请码（6 位，可来自扫码，
 * 带 inviteType）。绑定成功后本地记下邀请码，个人中心据此打开已绑定页面。
 */
public class InvitationApi {

	/** 查询绑定的邀请码 */
	public static final String URL_GET = Constants.HOST + "do/app/invitation/getInvitation.json";
	/** 绑定邀请码 */
	public static final String URL_BIND = Constants.HOST + "do/app/invitation/bindInvitation.json";

	/** 已绑定的邀请码（与 BitmapLoader.getLastInviteCode 读的是同一项） */
	public static final String KEY_INVITATION_CODE = "last_invite_code";
	/** 是否已绑定 Y/N */
	public static final String KEY_INVITATION_BOUND = "invitation_bound";

	/**
	 * 结果回调（主线程）
	 */
	public interface Callback {
		void onSuccess(JSONObject result);

		void onFailure(int code, String message);
	}

	/** 本地记录是否已绑定 */
	public static boolean isBound(Context context) {
		return "Y".equalsIgnoreCase(UserSession.getString(context, KEY_INVITATION_BOUND, "N"))
				|| BitmapLoader.getLastInviteCode().length() > 0;
	}

	public static void load(Context context, Callback callback) {
		send(context, URL_GET, callback, null, null);
	}

	public static void bindInvitation(Context context, Callback callback, String invitationCode, String inviteType) {
		send(context, URL_BIND, callback, invitationCode, inviteType);
	}

	private static void send(final Context context, final String url, final Callback callback,
			final String invitationCode, String inviteType) {
		BaseRequest request = new BaseRequest(context) {
			@Override
			public String getUrl() {
				return url;
			}

			@Override
			public boolean isPost() {
				return invitationCode != null;
			}

			@Override
			public void onSuccess(JSONObject json) {
				String code = json.optString("resultCode");
				if (!"00".equals(code) && !"1".equals(code)) {
					callback.onFailure(json.optInt("resultCode", -1), json.optString("resultMsg", "操作失败"));
					return;
				}
				JSONObject result = json.optJSONObject("resultData");
				if (result == null) {
					result = json;
				}
				if (invitationCode != null) {
					UserSession.putString(context, KEY_INVITATION_CODE, invitationCode);
					UserSession.putString(context, KEY_INVITATION_BOUND, "Y");
				}
				callback.onSuccess(result);
			}

			@Override
			public void onFailure(int code, String message) {
				callback.onFailure(code, message == null ? "网络不给力，请稍后再试" : message);
			}
		};
		request.getParams().put("aopsID", BitmapLoader.getAopsId());
		if (invitationCode != null) {
			request.getParams().put("invitationCode", invitationCode);
			request.getParams().put("inviteType", inviteType == null ? "" : inviteType);
		}
		RequestManager.getInstance().execute(context, request);
	}
}
