/*
 * Passes H5 page share requests to the native share module. checkShare answers whether share
 * identity info is present. shareMessage parses the page's JSON, validates it by message type in
 * getShareMsgBundle and hands the resulting Bundle to the one listener kept in a static field. A
 * listener must be registered through regH5ShareDataListener before shareMessage is called.
 * Without one, or when validation fails, the page gets code 1002 with "fail".
 */
package com.pingan.anydoor.hybrid.bridge;

import android.os.Bundle;
import android.text.TextUtils;

import com.garnonia.hyperion.core.hfhybird.HFJsCallbackParam;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.module.share.PAAnydoorShare;
import com.pingan.anydoor.module.share.ShareIdentityInfo;
import com.pingan.anydoor.module.share.ShareListener;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ADH5IfShare {
	private static final String TAG = "ADH5IfShare";

	/**
	 * A single shared slot: registering replaces any earlier listener, and it stays null until one
	 * is registered.
	 */
	private static ShareListener mH5ShareListener;

	private static final int MAX_URL_BYTES_COUNT = 255;
	private static final int MAX_URL_TITLE_BYTES_COUNT = 512;
	/**
	 * Integer division makes this 128, so a title is bounded both at 128 chars and at 512 encoded
	 * bytes.
	 */
	private static final int MAX_URL_TITLE_CHARS_COUNT = MAX_URL_TITLE_BYTES_COUNT / 4;
	private static final int MAX_URL_DESCRIPTION_BYTES_COUNT = 1000;
	private static final int MAX_URL_DESCRIPTION_CHARS_COUNT = 512;
	private static final int MAX_TEXT_CHARS_COUNT = 140;

	public static void checkShare(HFJsCallbackParam jsCallbackParam, String data) {
		//判断是否可以分享  
		if (jsCallbackParam != null) {
			ShareIdentityInfo info = PAAnydoorShare.getInstance().getShareInfo();
			// A missing or empty identity answers result false under code 1002, and a null
			// callback param gets no reply at all.
			if (info == null || info.isEmpty()) {
				ADH5IfManager.postEventJson(jsCallbackParam,
						1002, "{\"result\":false}");
			} else {
				ADH5IfManager.postEventJson(jsCallbackParam,
						1001, "{\"result\":true}");
			}
		}
	}

	/**
	 * Returns null on any parse or validation failure, which shareMessage turns into a failure
	 * reply. Every key is read with getString, so one missing key aborts the whole parse. A null
	 * or empty string skips parsing and leaves every field null, which the default type 4 then
	 * rejects because the title check fails on null.
	 */
	private static Bundle getShareMsgBundle(HFJsCallbackParam param,
			String jsonString) {
		String messageType = null;
		String title = null;
		String content = null;
		String url = null;
		String imageUrl = null;
		String shareThumbImage = null;

		if (jsonString != null && !jsonString.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				messageType = jsonObject.getString("messageType");
				title = jsonObject.getString("title");
				content = jsonObject.getString("content");
				url = jsonObject.getString("url");
				imageUrl = jsonObject.getString("imageUrl");
				shareThumbImage = jsonObject.getString("shareThumbImage");
			} catch (Exception e) {
				HFLogger.e(TAG, "Share data error!");
				return null;
			}
		}

		// 无法解析的类型按链接（4）处理
		int iMessageType = 4;
		try {
			// A null or non-numeric type throws here and keeps the default 4, so "abc" is
			// validated as a link.
			iMessageType = Integer.parseInt(messageType);
		} catch (Exception e) {
			HFLogger.e(TAG, e);
		}

		// Type 4 needs a title and url, type 1 needs 1 to 140 chars of content, types 2 and 3 pass
		// unchecked, and any other number is rejected.
		if (iMessageType == 4) {
			if (!isValidUrlTitle(title))
				return null;
			if (!isValidUrlDescription(content))
				return null;
			if (!isValidUrl(url))
				return null;
		} else if (iMessageType == 1) {
			if (!isValidText(content))
				return null;
		} else if (iMessageType == 2
				|| iMessageType == 3) {
			// 类型2、3无需校验
		} else {
			return null;
		}

		Bundle bundle = new Bundle();
		// The raw string is stored rather than the parsed int, so a value that defaulted to 4,
		// such as "abc", travels on unchanged.
		bundle.putString("messageType", messageType);
		bundle.putString("title", title);
		bundle.putString("content", content);
		bundle.putString("url", url);
		bundle.putString("imageUrl", imageUrl);
		bundle.putString("shareThumbImage", shareThumbImage);
		// The callback names let the listener reply to the page after sharing finishes.
		bundle.putString("successCallback", param.getSuccessCallback());
		bundle.putString("errorCallback", param.getFailCallback());

		return bundle;
	}

	private static boolean isValidText(String text) {
		HFLogger.d(TAG, "isValidText(), text = " + text);
		if (TextUtils.isEmpty(text) || text.length() > MAX_TEXT_CHARS_COUNT) {
			return false;
		}

		return true;
	}

	private static boolean isValidUrl(String url) {
		if (url == null || url.equals(""))
			return false;

		// 简单判断
		int iByteSize = url.getBytes().length;
		HFLogger.d(TAG, "isValidUrl(), size = " + iByteSize);
		if (iByteSize > MAX_URL_BYTES_COUNT)
			return false;

		return true;
	}

	private static boolean isValidUrlTitle(String title) {
		if (title == null || title.equals(""))
			return false;

		int iCharSize = title.length();
		int iByteSize = title.getBytes().length;

		HFLogger.d(TAG, "isValidTitle(), length = " + iCharSize + ", size = "
				+ iByteSize);
		if (iCharSize > MAX_URL_TITLE_CHARS_COUNT)
			return false;
		if (iByteSize > MAX_URL_TITLE_BYTES_COUNT)
			return false;

		return true;
	}

	private static boolean isValidUrlDescription(String title) {
		// Unlike the title, a null or empty description is accepted.
		if (title == null || title.equals(""))
			return true;

		int iCharSize = title.length();
		int iByteSize = title.getBytes().length;

		HFLogger.d(TAG, "isValidDescription(), length = " + iCharSize
				+ ", size = " + iByteSize);
		if (iCharSize > MAX_URL_DESCRIPTION_CHARS_COUNT)
			return false;
		if (iByteSize > MAX_URL_DESCRIPTION_BYTES_COUNT)
			return false;

		return true;
	}

	public static void regH5ShareDataListener(ShareListener listener) {
		mH5ShareListener = listener;
	}

	public static void shareMessage(HFJsCallbackParam param, String jsonString) {
		if (param != null) {
			HFLogger.d(TAG, "jsonString = " + jsonString);
			if (mH5ShareListener != null) {
				Bundle bundle = getShareMsgBundle(param, jsonString);
				if (bundle != null) {
					mH5ShareListener.onShare(bundle);
				} else {
					ADH5IfManager.postEventJson(param,
							1002, "fail");
				}
			} else {
				ADH5IfManager.postEventJson(param, 1002,
						"fail");
			}
		}
	}

	public static void unregH5ShareDataListener(ShareListener listener) {
		// Compares by reference, so a late unregister from an old listener leaves a newer
		// registration in place.
		if (mH5ShareListener == listener) {
			HFLogger.d(TAG, "mH5ShareListener == listener");
			mH5ShareListener = null;
		} else {
			HFLogger.d(TAG, "mH5ShareListener != listener");
		}
	}

	private static String urlEncode(String url) {
		return url == null ? URLEncoder.encode("") : URLEncoder.encode(url);
	}
}
