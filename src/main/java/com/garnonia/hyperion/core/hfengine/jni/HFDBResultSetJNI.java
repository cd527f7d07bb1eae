package com.garnonia.hyperion.core.hfengine.jni;

import android.database.Cursor;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询结果接口（见 {@link HFDataBaseJNI}）：句柄对应一个游标，Next 移到下一行，列号从 0 开始.
 */
public class HFDBResultSetJNI {

	private static final Map<Integer, Cursor> CURSORS = new HashMap<Integer, Cursor>();

	static synchronized int register(Cursor cursor) {
		int handle = HFDataBaseJNI.nextHandle();
		CURSORS.put(handle, cursor);
		return handle;
	}

	private static synchronized Cursor cursor(int handle) {
		return CURSORS.get(handle);
	}

	public boolean Close(int handle) {
		Cursor cursor;
		synchronized (HFDBResultSetJNI.class) {
			cursor = CURSORS.remove(handle);
		}
		if (cursor == null) {
			return false;
		}
		cursor.close();
		return true;
	}

	public boolean Next(int handle) {
		Cursor cursor = cursor(handle);
		return cursor != null && cursor.moveToNext();
	}

	public int GetRowCount(int handle) {
		Cursor cursor = cursor(handle);
		return cursor == null ? 0 : cursor.getCount();
	}

	public int GetColumnCount(int handle) {
		Cursor cursor = cursor(handle);
		return cursor == null ? 0 : cursor.getColumnCount();
	}

	public int GetColumnIndexByKey(int handle, String key) {
		Cursor cursor = cursor(handle);
		return cursor == null ? -1 : cursor.getColumnIndex(key);
	}

	public int GetIntValue(int handle, int index) {
		Cursor cursor = cursor(handle);
		return cursor == null ? 0 : cursor.getInt(index);
	}

	public double GetDoubleValue(int handle, int index) {
		Cursor cursor = cursor(handle);
		return cursor == null ? 0 : cursor.getDouble(index);
	}

	/** 把文本放在 value 键下. */
	public void GetStringValue(int handle, int index, Bundle likeInParam) {
		Cursor cursor = cursor(handle);
		if (cursor != null) {
			likeInParam.putString("value", cursor.getString(index));
		}
	}

	/** 把内容复制进 value，实际长度放在 len 键下. */
	public void GetBlobValue(int handle, int index, byte[] value, Bundle likeInParam) {
		Cursor cursor = cursor(handle);
		if (cursor == null) {
			return;
		}
		byte[] blob = cursor.getBlob(index);
		int len = blob == null ? 0 : Math.min(blob.length, value == null ? 0 : value.length);
		if (len > 0) {
			System.arraycopy(blob, 0, value, 0, len);
		}
		likeInParam.putInt("len", len);
	}
}
