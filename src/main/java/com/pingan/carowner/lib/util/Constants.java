package com.pingan.carowner.lib.util;

import com.pingan.carowner.common.PropertiesUtil;

/**
 * 理赔上传与门店页用到的常量：位置的偏好键与默认值同 {@link AppConfig}。
 */
public class Constants {
	public static final String KEY_LATITUDE = AppConfig.KEY_LATITUDE;
	public static final String KEY_LONGITUDE = AppConfig.KEY_LONGITUDE;
	public static final String DEFAULT_LATITUDE = AppConfig.DEFAULT_LATITUDE;
	public static final String DEFAULT_LONGITUDE = AppConfig.DEFAULT_LONGITUDE;
	/** 理赔单证照片上传 */
	public static final String UPLOAD_MEDIA_URL = PropertiesUtil.getString("claim_upload")
			+ "controller/claim/DataAttachAction/upload.gym";
}
