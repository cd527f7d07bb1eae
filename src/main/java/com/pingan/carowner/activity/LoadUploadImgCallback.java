package com.pingan.carowner.activity;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.module.claim.widget.CertyInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自助查勘：查询本案需要上传的定损凭证，交给 {@link ClaimLossCertyChatAcitivty#addUploadImgs}。
 */
public class LoadUploadImgCallback extends BaseRequest {

	private final ClaimLossCertyChatAcitivty activity;

	public LoadUploadImgCallback(ClaimLossCertyChatAcitivty activity, String reportId) {
		super(activity);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(activity).getUserId());
		getParams().put("reportId", reportId);
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/claim/getLossCertyList.json";
	}

	@Override
	public boolean isPost() {
		return true;
	}

	/** resultStr 为要上传的定损凭证 [{id, title, certyType, certyMsg, imgUrl}] */
	@Override
	public void onSuccess(JSONObject json) {
		JSONArray items = json.optJSONArray("resultStr");
		ArrayList<CertyInfo> certies = new ArrayList<CertyInfo>();
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item == null) {
				continue;
			}
			CertyInfo info = new CertyInfo();
			info.setId(item.optString("id"));
			info.setTitle(item.optString("title"));
			info.setCertyType(item.optString("certyType"));
			info.setCertyMsg(item.optString("certyMsg"));
			info.setImgUrl(item.optString("imgUrl"));
			certies.add(info);
		}
		activity.addUploadImgs(certies);
	}
}
