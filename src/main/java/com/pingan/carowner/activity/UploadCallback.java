package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;

import java.io.File;

import org.json.JSONObject;

/**
 * 上传一项单证照片（media），成功后记下状态，全部成功时提示完成确认。
 */
public class UploadCallback extends BaseRequest {

	private final ClaimUploadCredentialsActivity activity;
	private final CertificateItem item;
	private final File content;

	public UploadCallback(Context context, ClaimUploadCredentialsActivity activity, CertificateItem item, File content) {
		super(context);
		this.activity = activity;
		this.item = item;
		this.content = content;
		getParams().put("reportId", activity.reportId);
		getParams().put("caseTimes", "1");
		getParams().put("documentDesc", "carowner");
		getParams().put("pkValue", item.getPkValue());
		getParams().put("certificateType", item.getSmallType());
		getParams().put("bigcodeType", item.getBigType());
		getParams().put("fileName", "media");
		getParams().put("systemId", UserSession.getInstance(context).getUserId());
		getParams().put("cyberStr", UserSession.getInstance(context).getCyberStr());
		getParams().put("uploadBatch", activity.uploadBatch);
		getFiles().put("media", content);
	}

	@Override
	public String getUrl() {
		return Constants.URL_UPLOAD_CLAIMSIMG;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.uploadStatus.put(item, !json.has("error_code"));
		activity.onUploadFinished(item);
		if (json.has("error_code")) {
			BitmapLoader.showToast(activity, "《" + item.getSmallName() + "》上传失败，请重试");
			return;
		}
		// 全部单证都已上传时进入“完成”
		if (!activity.uploadStatus.containsValue(false)) {
			activity.onAllUploaded();
		}
	}

	@Override
	public void onFailure(int code, String message) {
		activity.uploadStatus.put(item, false);
		activity.onUploadFinished(item);
		BitmapLoader.showToast(activity, "《" + item.getSmallName() + "》上传失败，请重试");
	}
}
