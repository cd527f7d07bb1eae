package com.pingan.carowner.request.claim;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;

/**
 * 照片上传完后提交案件的单证信息: case_id 与 files(JSON 数组，每项 file_name、tag 单证编码、big_code 大类)，
 * 由页面放入 getParams()。应答 {"resultCode":"0"}。
 */
public abstract class FileInfoRequest extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/caseFiles.json";

	public FileInfoRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return URL;
	}

	@Override
	public boolean isPost() {
		return true;
	}
}
