package com.pingan.carowner.addcar.activity;

import android.content.Context;
import android.util.Base64;

import com.loopj.android.http.RequestParams;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.LogUtil;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * 异常申诉 (addAbnormalClaim)：aopsID、申诉类型和行驶证正反面照片（照片以 Base64 放在同名字段
 * faceImage、backImage 中）。成功后提示并关闭页面。
 */
public class AppealRequest extends AddCarBaseRequest {

	public AppealRequest(Context context, AbnormalAppealActivity activity, RequestParams params) {
		super(context, activity);
		try {
			for (NameValuePair pair : URLEncodedUtils.parse(params.getEntity(null))) {
				fields().put(pair.getName(), pair.getValue());
			}
		} catch (Exception e) {
			// 带文件时为 multipart，表单字段按下面的方式读出
		}
		readParams(params);
	}

	/** 取出表单字段和照片文件（RequestParams 没有公开的读取方法） */
	@SuppressWarnings("unchecked")
	private void readParams(RequestParams params) {
		try {
			Field urlField = RequestParams.class.getDeclaredField("urlParams");
			urlField.setAccessible(true);
			for (Map.Entry<String, String> e : ((Map<String, String>) urlField.get(params)).entrySet()) {
				fields().put(e.getKey(), e.getValue());
			}
			Field fileField = RequestParams.class.getDeclaredField("fileParams");
			fileField.setAccessible(true);
			for (Map.Entry<String, Object> e : ((Map<String, Object>) fileField.get(params)).entrySet()) {
				Field f = e.getValue().getClass().getField("file");
				fields().put(e.getKey(), toBase64((File) f.get(e.getValue())));
			}
		} catch (Exception e) {
			LogUtil.w("AppealRequest", "read params " + e);
		}
	}

	private static String toBase64(File file) throws Exception {
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} finally {
			in.close();
		}
	}

	@Override
	public String getUrl() {
		return Constants.URL_APPEAL;
	}

	@Override
	protected void onResultOk(JSONObject json, String body) {
		BitmapLoader.showToast(host, "申诉已提交，我们会尽快处理");
		host.finish();
	}
}
