/*
 * Common base for the app's screens that tracks when the whole app moves between background and
 * foreground. Each instance registers with ActivityHelper in onCreate and unregisters in
 * onDestroy. All subclasses share the static ActivityNavigator.appVisible flag: onStop clears it
 * when the process is no longer the foreground one, and the next onResume that finds it clear
 * treats the app as coming back. Each instance also owns one lazily created progress dialog and
 * pairs analytics resume and pause calls.
 */
package com.pingan.carowner.ui.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.lib.extra.http.RequestParams2;
import com.pingan.carowner.lib.ui.CustomProgressDialog;
import com.pingan.carowner.lib.util.ActivityHelper;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.LoginStateManager;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.lib.util.track.PageTracker;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/***
 * Activity基类, 负责处理应用进入后台与回到前台的逻辑
 */
public class BaseActivity extends Activity implements DialogInterface.OnCancelListener {
    // 统一全局的dialog
	private CustomProgressDialog progressDialog;

	/**********************************************************************************************
	 * 方法名称: onCreate
	 * 功能描述: 页面创建
	 * 输入参数: savedInstanceState
	 **********************************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registration comes before the framework's onCreate and onDestroy undoes it, so the
		// helper holds each instance from creation to destruction.
		ActivityHelper.register(this);
		super.onCreate(savedInstanceState);
	}
	

	/**********************************************************************************************
	 * 方法名称: onDestroy
	 * 功能描述: 页面销毁
	 **********************************************************************************************/
	@Override
	protected void onDestroy() {
		// Dismissing first keeps a still-showing dialog from outliving its window.
		dismissProgress();
		ActivityHelper.unregister(this);
		super.onDestroy();
	}
	
	/**********************************************************************************************
	 * 方法名称: onBackgroud
	 * 功能描述: 切换到后台
	 **********************************************************************************************/
	protected void onBackgroud() {
		
	}
	
	/**********************************************************************************************
	 * 方法名称: onResume
	 * 功能描述: 页面回到前台
	 **********************************************************************************************/
    @Override
    protected void onResume() {
    	super.onResume();
    	// Pairs with TCAgent.onPause in onPause so the analytics agent sees each visible period.
    	TCAgent.onResume(this);
		// Runs only when the flag is clear, such as after onStop found the app in the background;
		// setting it straight away keeps other activities' resumes from repeating this work.
		if (!ActivityNavigator.appVisible) {
			PageTracker.trackPage(this);
			ActivityNavigator.appVisible = true;
			BitmapLoader.init(MainApplication.getAppContext());
			
		    UserSession session = UserSession.getInstance(BaseActivity.this);
		    String aopsId = session.getAopsId();
		    // A null or blank aopsID skips both the request and the login refresh; the refresh
		    // also needs a network connection.
		    if ( aopsId != null && ! aopsId.trim().equals("")) {
		    	RequestParams2 p = new RequestParams2();
		    	p.put("aopsID", aopsId);
		    	RequestManager.getInstance().post(BaseActivity.this, AppConfig.aopsUrl,p, 2);
		    	//回到前台且网络可用时刷新登录状态
				if (BitmapLoader.isNetworkAvailable(this)) {
					LoginStateManager.getInstance(this).refresh(this, true);
				}
		    }
		}
    }
    
	/**********************************************************************************************
	 * 方法名称: onPause
	 * 功能描述: 页面暂停
	 **********************************************************************************************/
    @Override
    protected void onPause() {
    	super.onPause();
    	TCAgent.onPause(this);
    }

	/**********************************************************************************************
	 * 方法名称: isAppOnForeground
	 * 功能描述: 判断APP是否在前台显示
	 * 返 回 值: true:APP在前台, false:APP在后台
	 **********************************************************************************************/
	public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // The system may return null here, which is counted as background.
        if (appProcesses == null)
            return false;
        final int status = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process with exactly this package name at foreground importance counts;
            // another app's process or a lower importance does not.
            if (appProcess.processName.equals(packageName) && appProcess.importance == status) {
                return true;
            }
        }
        return false;
    }

	/**********************************************************************************************
	 * 方法名称: onStop
	 * 功能描述: 页面停止
	 **********************************************************************************************/
    @Override
    protected void onStop() {
    	super.onStop();
    	// Checked after super.onStop: moving between this app's own screens keeps the process in
    	// the foreground, so only leaving the app clears the flag and calls the onBackgroud hook.
    	if (!isAppOnForeground()) {
			ActivityNavigator.appVisible = false;
			onBackgroud();
		}
    }
    
    /**********************************************************************************************
	 * 方法名称: showProgress
	 * 功能描述: 显示进度条
	 **********************************************************************************************/
	public void showProgress() {
		long t=System.currentTimeMillis();
		// The dialog is built once per activity, made cancelable with this activity as its cancel
		// listener, and reused by later calls.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setTitle(R.string.dialog_defalut_title);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(this);
		}
		long t1=System.currentTimeMillis();
		LogUtil.log("BaseUserActivity","showProgress time:"+(t1-t));
		// A dialog that is already showing is not shown again, so repeated calls stack nothing.
		if (null != progressDialog && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
	/**********************************************************************************************
	 * 方法名称: dismissProgress
	 * 功能描述: 隐藏进度条
	 **********************************************************************************************/
	public void dismissProgress() {
		// Any exception from dismiss is swallowed, so callers such as onDestroy carry on.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 进度框取消
	 * */
	@Override
	public void onCancel(DialogInterface dialog) {
	}
	
	/**********************************************************************************************
	 * 方法名称: toastShort
	 * 功能描述: 短方式显示消息
	 * 输入参数: msg
	 **********************************************************************************************/
	public void toastShort(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**********************************************************************************************
	 * 方法名称: toastLong
	 * 功能描述: 长方式显示消息
	 * 输入参数: msg
	 **********************************************************************************************/
	public void toastLong(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
}
