package com.selnotro.ahibernate.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

/**
 * 数据库打开助手，即 Android 的 SQLiteOpenHelper.
 */
public abstract class SQLiteOpenHelper extends android.database.sqlite.SQLiteOpenHelper {

	public SQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
}
