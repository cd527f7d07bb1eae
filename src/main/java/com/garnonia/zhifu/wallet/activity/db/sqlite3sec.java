package com.garnonia.zhifu.wallet.activity.db;

/**
 * 收银台实名信息加密。原实现在本地库 libsqlite3sec 中，本工程拿不到该库：这里是它的平常替身，
 * 总是返回空串（收银台把空串当作加密失败）.
 */
public class sqlite3sec {

	public static String Encry(String idCard, String name, String bankNo, String mobile) {
		return "";
	}
}
