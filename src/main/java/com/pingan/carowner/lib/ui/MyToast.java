/*
 * Offers several ways to show a short message: a plain system Toast, a modal alert with a default
 * title and a "确定" button, and a system Toast using a custom layout centered on screen. It also
 * offers a dialog-based toast held by the MyToast instance. That path keeps one CustomToast and
 * rebuilds it when the context changes. Showing it starts a background thread that sleeps and then
 * dismisses the dialog on the main looper.
 */
package com.pingan.carowner.lib.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

public class MyToast {

    public static void show(Context context, String context_int) {
        Toast.makeText(context, context_int, Toast.LENGTH_SHORT).show();
    }

	public static void showCenterToast(Context context ,int content){
		// Resolves the string resource and delegates to the String overload, so both overloads
		// show an alert dialog rather than a Toast.
		showCenterToast(context, context.getString(content));
	}

	public static void showCenterToast(Context context, String content) {
		MessageDialogUtil.showAlertDialog(context, context.getString(R.string.dialog_defalut_title), 
				content, "确定", null);
	}

	public static void showTipToast(Context context, String msg) {
		Toast toast = new Toast(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.layout_toast, null);
		TextView text = (TextView) v.findViewById(R.id.alert_content);
		text.setText(msg);
		toast.setView(v);
		toast.setDuration(1000);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 *  一个轻量级的 Toast 
	 */
	public CustomToast	toast;

	/**
	 * @param context 	父窗体
	 * @param msg 		Toast 对应的文字
	 */
	public void showToast(Context context ,String msg){
		// A new CustomToast is built only when none exists or the context differs; otherwise the
		// existing one is reused and its text is replaced with msg.
		if(toast == null ||
				toast.getContext() != context){
			// Passing during as 0 means the dialog is dismissed about 0 + 1000 ms after it is
			// shown.
			toast = new CustomToast(context ,msg,0);
		}
		((TextView) toast.mDialog.findViewById(R.id.msg_txt)).setText(msg);

		// 如果传入的 context 是 Activity 类 且是销毁的 不显示
		if(context != null &&
				context instanceof Activity &&
				!((Activity)context).isFinishing()){
			// 如果已经在显示就禁止显示
			if(!toast.mDialog.isShowing()){
				// Each CustomToast.show starts a new timer thread. Skipping the call while the
				// dialog is up keeps a second thread from being started for the same visible
				// dialog.
				toast.show();
			}
		}
	}

	/**
	 *  检测如果没有显示 返回 True
	 */
	public synchronized boolean isNoshow(){
		// Returns true when no toast has been built yet or when its inner dialog is not on screen.
		if(toast == null	|| !toast.mDialog.isShowing()){
			return true;
		}
		return false;
	}
	
	/**
	 * 轻量级的 Toast
	 */
	public class CustomToast extends Dialog implements
	Runnable {

		private Context	context;
		/**
		 * This is the dialog that actually appears. CustomToast is itself a Dialog, but its show
		 * displays mDialog instead of its own window.
		 */
		Dialog	mDialog;
		private int	during;

		/**
		 * This constructor leaves mDialog null and during at 0. Only the three-argument
		 * constructor builds the displayed dialog.
		 */
		public CustomToast(Context context, String msg) {
			super(context);
			this.context = context;
		}
		public CustomToast(Context context ,String msg,int during) {
			super(context);
			this.context = context;
			this.during = during;
			mDialog = new Dialog(context ,android.R.style.Theme_InputMethod);
			LayoutInflater inflater = LayoutInflater.from(context);
			View v = inflater.inflate(R.layout.toast_layout ,null);

			TextView text = (TextView) v.findViewById(R.id.msg_txt);
			text.setText(msg);
			mDialog.setContentView(v);
		}
		/**
		 * Dismisses only when the context is an Activity that is not finishing. For any other
		 * context the call does nothing.
		 */
		public void dismiss() {
			if (this.context != null
					&& this.context instanceof Activity) {
				Activity ctx = (Activity) this.context;
				if (ctx != null && !ctx.isFinishing()) {
					super.dismiss();
				}
			}
		}
		@Override
		public void run() {
			try{
				// Blocks this worker thread for during + 1000 ms. Dialogs must be dismissed on the
				// main thread, so the dismissal is posted to the main looper.
				Thread.sleep(during + 1000);
				// 回到主线程关闭
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if(mDialog.isShowing())
						{
							mDialog.dismiss();
						}
					}
				});
			}catch(InterruptedException ex){
				ex.printStackTrace();
			}
		}

		public void show() {
			// The dialog is shown before the timer thread starts, so the countdown begins once it
			// is visible.
			mDialog.show();
			(new Thread(this)).start();
		}

	}
}
