/*
 * Watches the SMS content provider and pulls a verification code out of the newest matching inbox
 * message. The caller builds it with a handler, a code length and a query filter, sets a listener,
 * registers the observer and unregisters it later. Each change notification queries the inbox and
 * passes the extracted code to the listener.
 */
package com.pingan.carowner.util;

import android.app.Activity;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

/**
 * 
 * @description: sms 
 */
public class DynamicCodeUtil {
	private Activity activity;
	private SmsContent content;
	SMSDynamicCodeListener smsListerner;


	/**
	 * If creating the observer throws, content stays null and both register and unregister then do
	 * nothing.
	 */
	public DynamicCodeUtil(Activity activity,Handler handler,int lenth,String selection,String[] selectionArgs) {
		this.activity = activity;
		try {
			content = new SmsContent(handler,lenth,selection,selectionArgs);
		} catch (Exception e) {
		}

	}
	
	/**
	 * @description:注册监听
	 */
	public void registerContentObserver(){
		// Descendant notifications are on, so a change under any SMS sub-path triggers onChange.
		if(content!= null && activity!= null)
			activity.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
	}
	
	/**
	 * @description:取消注册监听
	 */
	public void unregisterContentObserver(){
		if(content!= null && activity!= null)
			activity.getContentResolver().unregisterContentObserver(content);
	}
	
	/**
	 * 
	 * @description: 短信接口
	 */
	public interface SMSDynamicCodeListener{
		/**
		 * @description:获取code
		 * @return: void
		 */
		public void setCode(String code);
	}
	
	/**
	 * @description:设置短信接口
	 * @return: void
	 */
	public void setSMSDynamicCodeListener(SMSDynamicCodeListener listener){
		// The listener is read at each change, so it may be set before or after registering.
		this.smsListerner = listener;
	}

	class SmsContent extends ContentObserver {
		private Cursor cursor = null;
		int lenth = 0;
		String selection;
		String[] selectionArgs;

		public SmsContent(Handler handler, int lenth,String selection,String[] selectionArgs) { 
			super(handler);
			this.selection = selection;
			this.selectionArgs = selectionArgs;
			this.lenth = lenth;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			try {
				// Sorted by _id descending, so the first row is the newest message that passes the
				// caller's selection.
				cursor = activity.managedQuery(
						Uri.parse("content://sms/inbox"),
						new String[] { "_id", "address", "read", "body" },
						selection, selectionArgs, "_id desc");

				String code = "";
				if (cursor != null && cursor.getCount() > 0) {
					ContentValues values = new ContentValues();
					values.put("read", "1");
					// 取最新一条短信
					cursor.moveToNext();
					int smsbodyColumn = cursor.getColumnIndex("body");
					String smsBody = cursor.getString(smsbodyColumn);
					// Only lengths 4 and 6 extract a code; any other length sends an empty string
					// to the listener.
					if (lenth == 4) {
						code = Tools.getDynamicPassword(smsBody);
					}else if(lenth == 6){
						code = Tools.getDynamicPasswordSix(smsBody);
					}
					
					if(smsListerner!=null)
						smsListerner.setCode(code);

				}
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					cursor.close();
				}
			} catch (Exception e) {
			}
		}
	}


}
