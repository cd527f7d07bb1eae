package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.pingan.carowner.driverway.model.Tel;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取通讯录联系人。没有通讯录权限时返回一条名为 "ConstactNo" 的记录。
 */
public class ContactsUtil {

	public static final String NO_PERMISSION = "ConstactNo";

	public static List<Tel> getContaccts(Context context) {
		List<Tel> tels = new ArrayList<Tel>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		} catch (SecurityException e) {
			cursor = null;
		}
		if (cursor == null) {
			tels.add(new Tel(null, NO_PERMISSION, ""));
			return tels;
		}
		try {
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				String number = cursor.getString(1);
				if (number != null) {
					tels.add(new Tel(null, name, number));
				}
			}
		} finally {
			cursor.close();
		}
		return tels;
	}
}
