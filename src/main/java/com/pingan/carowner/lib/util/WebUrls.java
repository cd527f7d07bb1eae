package com.pingan.carowner.lib.util;

import com.pingan.carowner.common.Constants;

/**
 * 添加车辆成功页三个入口的 H5 地址。
 */
public class WebUrls {
	public static final String TOP_ENTRY_URL = Constants.HOST_HTML5 + "ebusiness/upingan/index.html";
	public static final String MIDDLE_ENTRY_URL = Constants.HOST_HTML5 + "ebusiness/upingan/carListIndex.html";
	public static final String BOTTOM_ENTRY_URL = Constants.HOST_HTML5 + "ebusiness/upingan/insureOfferCustomer.html";
}
