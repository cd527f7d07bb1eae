package com.pingan.carowner.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.pingan.carowner.wxapi.WXEntryActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页要求分享时弹出的渠道选择：微信好友（请求码 3）、微信朋友圈（请求码 4）由微信分享页面完成，
 * 结果由插件的 onActivityResult 回给网页；取消时回给网页 status 0。
 */
public class ShareContentUtil {

	private static ShareContentUtil instance;

	private ShareContentUtil() {
	}

	public static synchronized ShareContentUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ShareContentUtil();
		}
		return instance;
	}

	public void showShareDlg(final Activity activity, final int shareId, final String msg, final String title,
			final String imgUrl, final CallbackContext callbackContext, final CordovaInterface cordova,
			final CordovaPlugin plugin) {
		String[] items = { "微信好友", "微信朋友圈" };
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(activity, WXEntryActivity.class);
				intent.putExtra("type", which == 0 ? "weixin" : "wxfriend");
				intent.putExtra("title", title);
				intent.putExtra("content", msg);
				intent.putExtra("img", imgUrl);
				intent.putExtra("url", "");
				intent.putExtra("shareid", shareId);
				cordova.startActivityForResult(plugin, intent, which == 0 ? 3 : 4);
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				JSONObject result = new JSONObject();
				try {
					result.put("status", 0);
				} catch (JSONException e) {
					// 不会发生
				}
				callbackContext.success(result);
			}
		}).show();
	}
}
