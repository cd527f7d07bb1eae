/*
 * Watches for content changes, and on each one queries the SMS outbox. When it finds a row, it
 * records abnormal event 8 through TravelDBHelper for the uid kept in the "Settings" preferences.
 * A record needs more than five seconds since the last one, plus the shared counter
 * DrivewayConstants.isReceive below 1.
 */
package com.pingan.carowner.driverway.arithmetic.dangerdriving;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.driverway.common.DrivewayConstants;
import com.pingan.carowner.driverway.datebase.TravelDBHelper;

import java.util.Date;

/**
 * 
 * @ClassName: DrivingDangerSmsObserver
 * @Description: 短信监听
 */
public class DrivingDangerSmsObserver extends ContentObserver {
	private TravelDBHelper helper;
	private Context context;
	/**
	 * Time of the last record in milliseconds. It starts at 0, so the first change that qualifies
	 * records at once.
	 */
	private long time;
	SharedPreferences mSettings = null;
	String userId = null;
	public DrivingDangerSmsObserver(Context context, Handler handler) {
		super(handler);
		this.context = context;
		Log.i("Leo-SmsObserver", "My Oberver on create");
	}

	@Override
	public void onChange(boolean selfChange) {
		helper = TravelDBHelper.getInstance(context);
		mSettings = context.getSharedPreferences("Settings",
				Context.MODE_PRIVATE);
		if (mSettings != null) {
			userId = mSettings.getString("uid", null);
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					Uri.parse("content://sms/outbox"), null, null, null, null);
			// For example, after a record at t=0 ms, a change at t=4000 is skipped and one at
			// t=6000 is recorded.
			if (cursor.moveToNext() && DrivewayConstants.isReceive < 1 && (new Date().getTime() - time) > 5000L) {// 每隔五秒统计一次数据
				MainApplication.log.i("DrivingDangerSmsObserver", "发送短信");
				helper.setTravelCarAbnormalInfo(8, userId);
				DrivewayConstants.isReceive++;
				time = new Date().getTime();
			}
			// Reset to 0 on every call that gets here, whether or not a record was made.
			DrivewayConstants.isReceive = 0;

		} catch (Exception e) {
			MainApplication.log.i("DrivingDangerSmsObserver", "短信监听出错");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
