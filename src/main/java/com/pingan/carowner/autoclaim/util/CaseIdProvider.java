package com.pingan.carowner.autoclaim.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * 自助理赔当前案件的案件号(case_id / reportNo)，以及行政区划代码的换算。
 * 案件号由自助理赔状态查询与报案提交的回调记下，各理赔页面从这里读回。
 */
public class CaseIdProvider {

	private static String caseId = "";

	/** 记下当前案件号(空值不覆盖) */
	public static void setCaseId(String id) {
		if (!TextUtils.isEmpty(id)) {
			caseId = id;
		}
	}

	public static String getCaseId() {
		return caseId;
	}

	/** 报案号与案件号是同一个值 */
	public static String getReportNo() {
		return caseId;
	}

	/**
	 * 区县代码换成所属城市代码，例如 "440305" 得 "440300"。不足4位的原样返回。
	 */
	public static String getCityCode(String districtCode) {
		if (districtCode == null || districtCode.length() < 4) {
			return districtCode;
		}
		return districtCode.substring(0, 4) + "00";
	}

	public static String toCityCode(String code) {
		return getCityCode(code);
	}

	/** 把拍摄或选取的照片登记到系统媒体库 */
	public static void record(Context context, String path) {
		if (context == null || TextUtils.isEmpty(path)) {
			return;
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}

	public static void savePicturePath(Context context, String path) {
		record(context, path);
	}
}
