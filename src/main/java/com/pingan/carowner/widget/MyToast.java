/*
 * Shows short messages in three ways: a plain system toast, a confirm-only alert dialog, and
 * CustomToast, a toast-styled Dialog that closes itself. The instance method showToast keeps one
 * CustomToast in the toast field and shows it only for an Activity that is not finishing.
 * CustomToast.show displays its inner mDialog and registers lifecycle callbacks that dismiss it
 * when that activity is destroyed. It also starts a thread that sleeps, then posts message 1 to a
 * handler that dismisses mDialog. isNoshow reports whether no such toast is currently visible.
 */
package com.pingan.carowner.widget;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;

public class MyToast{
    
    public MyToast() {
        super();
    }

    public static void show(Context context, String text) {
        Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
    }
    public  CustomToast toast;
    public void showToast(Context context, String message){
    	
	
		    // A new CustomToast carrying message is built only when none exists or the context
		    // differs by reference; otherwise the existing one is shown again with the text it was
		    // built with.
		    if (toast == null || toast.getContext()!=context){
		    	   	toast = new CustomToast(context, message, Toast.LENGTH_SHORT);
		    
		    }
			// A non-Activity context shows nothing, because CustomToast.show casts its context to
			// Activity.
			if (context != null && context instanceof Activity) {
				Activity act = (Activity)context;
				// Showing is skipped while the previous toast is still visible, so calls made
				// during that time are dropped rather than queued.
				if (!act.isFinishing() && !toast.mDialog.isShowing()) {
					toast.show();					
				}
			}
    }
    /**
	 *@Description:显示提示对话框
	 *@param context
	 *@param messrsId
	 */
	public static void showCenterToast(Context context, int messrsId) {
		// Resolves the string resource, then shows it through the String overload.
		showCenterToast(context, context.getString(messrsId));
	}
    /**
	 *@Description:显示提示对话框
	 *@param context
	 *@param message
	 */
	public static void showCenterToast(Context context, String message) {
		MessageDialogUtil.showAlertDialog(context,
				context.getString(R.string.dialog_defalut_title), message, "确定",
				null);
	}
	
	/**
	 * Synchronized on this MyToast; true when no toast has been built yet or its inner dialog is
	 * not showing.
	 */
	public synchronized boolean isNoshow(){
		if( toast==null
				||
			!toast.mDialog.isShowing()
				){
			return true;
		}
		return false;
	}
	
	public static void showTipToast(Context context,String message){
		Toast toast = new Toast(context);
		// Inflated with a null parent, so the toast view takes only the layout's own parameters.
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);

		TextView content = (TextView) layout.findViewById(R.id.alert_content);
		content.setText(message);

		 toast.setView(layout); //设置要显示的视图  
		 toast.setDuration(1000); 
		 toast.setGravity(Gravity.CENTER, 0, 0);
		 toast.show();
	}
	
	/**
	 * The visible window is the inner mDialog, not this Dialog itself; only the three-argument
	 * constructor builds mDialog and sets during.
	 */
	public class CustomToast extends Dialog implements Runnable{

		private Context context;
		private int during;
		private Dialog mDialog;

		/**
		 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
		 * that builds the CustomToast.
		 */
		private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 1:
					if (mDialog.isShowing())
						mDialog.dismiss();

					break;

				default:
					break;
				}

				super.handleMessage(msg);
			}
		};

		 public CustomToast(Context context, String showMsg) {
			 super(context);
			 this.context = context;
		 }

		 public CustomToast(Context context, String showMsg, int during) {
			 super(context);
			 this.context = context;
			 this.during = during;

			 mDialog = new Dialog(context, android.R.style.Theme_InputMethod);
			 View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
			 TextView showTxt = (TextView) view.findViewById(R.id.msg_txt);
			 showTxt.setText(showMsg);
			 mDialog.setContentView(view);
		 }

		 @Override
		 public void show() {
			 mDialog.show();
			 // Closed with its activity as well, so no window outlives it.
			 final Activity act = (Activity) context;
			 // The callback removes itself once the owning activity is destroyed, so it is not
			 // kept registered after that.
			 act.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				 public void onActivityDestroyed(Activity activity) {
					 if (activity == act) {
						 act.getApplication().unregisterActivityLifecycleCallbacks(this);
						 if (mDialog.isShowing())
							 mDialog.dismiss();
					 }
				 }
				 public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
				 public void onActivityStarted(Activity activity) {}
				 public void onActivityResumed(Activity activity) {}
				 public void onActivityPaused(Activity activity) {}
				 public void onActivityStopped(Activity activity) {}
				 public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
			 });
			 // Each call to show starts its own timer thread.
			 new Thread(this).start();
		 }

		 /**
		  * Dismisses only the outer dialog, and only while the owning activity is not finishing.
		  * The handler, or the activity's destroy, dismisses mDialog.
		  */
		 @Override
		 public void dismiss() {
			 if (context != null && context instanceof Activity) {
				 Activity act = (Activity)context;
				 if (act != null && !act.isFinishing())
					 super.dismiss();
			 }
		 }

		 @Override
		 public void run() {
			 try {
				 // With during = Toast.LENGTH_SHORT, whose value is 0, the thread sleeps 1000 ms
				 // before asking the handler to dismiss.
				 Thread.sleep(during+1000);

				 handler.sendEmptyMessage(1);
			 } catch (InterruptedException e) {
				 // If interrupted, no message is sent, and mDialog stays up until the activity is
				 // destroyed.
				 e.printStackTrace();
			 }
		 }    
	} 
}
