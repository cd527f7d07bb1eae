/*
 * Shows a text dialog pinned to the bottom of the window and dismisses it after a given delay.
 * makeToast throws unless it is called on the main thread. The constructor builds the dialog and
 * queues a what-0 message on a handler that holds the toast weakly. When that message arrives,
 * handleMsg dismisses the dialog and clears any further what-0 messages. show only displays the
 * dialog, because the delay is counted from construction.
 */
package com.pingan.carowner.lib.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.pingan.carowner.R;

import java.lang.ref.WeakReference;

public class PAToast {
	private Dialog dialog;
	MyHandler ttsHandler=new MyHandler(this);;
	private PAToast(Activity activity,String txt,int during){
		dialog=new Dialog(activity,R.style.dialog);
		dialog.setContentView(R.layout.dialog);
		dialog.setCanceledOnTouchOutside(true);
		((TextView)dialog.findViewById(R.id.dialog_txt)).setText(txt);
		// This changes the theme of the passed activity itself, not only the dialog.
		activity.setTheme(android.R.style.Theme_Translucent);
		dialog.setCancelable(true);
		
		Window win = dialog.getWindow();
		win.setGravity(Gravity.BOTTOM);
		
		// The during value is in milliseconds and counts from construction. For example, if during
		// is 2000 and show comes 500 ms later, the dialog stays up for about 1500 ms.
		ttsHandler.sendMessageDelayed(ttsHandler.obtainMessage(0, this), during);
	}
	private static void AssetIsMainThread() {
		// The handler field is created on the constructing thread's looper. Requiring the main
		// thread keeps the delayed dismissal on the UI thread.
		if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()){
			throw new IllegalArgumentException("此方法需要在主线程调用");
		}
	}
	public static PAToast makeToast(Activity activity,String txt,int during){
		AssetIsMainThread();
		PAToast toast=new PAToast(activity, txt,during);
		return toast;
	}
	
	public void show(){
		dialog.show();
	}
	static class MyHandler extends Handler {
		/**
		 * The weak reference keeps the handler itself from holding the toast; the pending dismiss
		 * message carries the toast until it is handled.
		 */
		WeakReference<PAToast> weakReference;

		MyHandler(PAToast paToast) {
			weakReference = new WeakReference<PAToast>(paToast);
		}

		@Override
		public void handleMessage(Message msg) {
			PAToast paToast = weakReference.get();
			if (paToast != null) {
				paToast.handleMsg(msg);
			}
		}
	};
	private void handleMsg(Message msg){
		switch (msg.what) {
		case 0:
			dismiss();
			break;

		default:
			break;
		}
	}
	private void dismiss() {
		try {
			// The isShowing check lets this run without effect when the user has already cancelled
			// the dialog, for example by touching outside it.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			ttsHandler.removeMessages(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
