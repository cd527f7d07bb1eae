package com.garnonia.hyperion.core.hfdatabase;

/**
 * 数据库建立、升级、降级时的回调（在一个事务中执行）.
 */
public interface IHFDBCreateCallback {

	void onCreate(HFDataBase db);

	void onUpgrade(HFDataBase db, int oldVersion, int newVersion);

	void onDowngrade(HFDataBase db, int oldVersion, int newVersion);
}
