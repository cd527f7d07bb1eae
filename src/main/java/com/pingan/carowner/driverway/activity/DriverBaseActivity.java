/*
 * Base activity for the driving-trip screens. Its onCreate loads the default preferences and the
 * context that onResume and serviceDetection read later. On each resume it may recheck contacts if
 * the last bind is over a week old. It also registers a receiver for trip-analysis broadcasts,
 * shows any pending new-trip count, and, at most once every three hours, prompts the user to
 * enable GPS or Bluetooth. Prompt timing is stored under HINT_TIME in preferences. The static
 * dialog and listener fields are shared by every instance.
 */
package com.pingan.carowner.driverway.activity;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.driverway.util.DataPolicy;
import com.pingan.carowner.driverway.util.ServiceUtil;
import com.pingan.carowner.lib.ui.dialog.AlertDialog;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.driverway.service.AMapLocationService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DriverBaseActivity extends BaseUserActivity {

	private SharedPreferences preferences;
	private boolean pinganxing_bluetooth;
	private final static String GPS_PERMISSION = "android.permission.ACCESS_FINE_LOCATION";

	/**
	 * The exception is caught at once, so bad arguments never reach the caller. A null context
	 * yields false through the check below, while an empty permission string is still passed to
	 * the package manager.
	 */
	public static boolean hasPermission(Context context, String permission) {
		try {
			if (context == null || TextUtils.isEmpty(permission)) {
				throw new IllegalArgumentException("empty params");
			}
		} catch (Exception e) {

		}
		return context != null
				&& context.getPackageManager().checkPermission(permission,
						context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Static, so one dialog is shared across all instances; showAlertDialog replaces it each time
	 * it builds a new one.
	 */
	private static AlertDialog mAlertDialog;

	/**
	 * One-shot callbacks for the shared dialog's buttons and cancel. Each handler clears them
	 * after use, so a later dialog does not fire a listener set for an earlier one.
	 */
	static MessageDialogUtil.OnLeftListener leftListener2 = null;
	static MessageDialogUtil.OnRightListener rightListener2 = null;
	static DialogInterface.OnCancelListener cancelListener2 = null;

	/**
	 * Set true only when the user taps Settings in the GPS prompt. The next onResume then asks to
	 * enable Bluetooth on return from the settings screen.
	 */
	boolean BluetoothAffirm = false;

	private static String HINT_TIME = "hint_time";

	private Calendar calendar;

	private Long hintTime;

	Context context;

	/**
	 * Dialogs shown by serviceDetection. onResume checks whether any is still on screen before
	 * prompting again.
	 */
	private List<Dialog> dialogLimitList = new ArrayList<Dialog>();

	/**
	 * Stores the current epoch milliseconds under HINT_TIME; onResume measures the three-hour gap
	 * from this value.
	 */
	final void saveHintTime() {
		calendar = Calendar.getInstance();
		hintTime = calendar.getTimeInMillis();
		preferences.edit().putLong(HINT_TIME, hintTime).apply();
	}

	/**
	 * Runs only while the PingAnXing_Service preference is true, which is the default. If GPS is
	 * off it shows the location prompt; otherwise it requests Bluetooth when that option is on.
	 */
	private void serviceDetection() {

		if (preferences.getBoolean("PingAnXing_Service", true) == true) {
			if (!gpsOPen(context)) {

				MessageDialogUtil
						.showAlertDialog(
								context,
								"GPS",
								"打开“定位服务”才能记录您的行程哦，快去设置吧",
								"设置", "取消");
				// Recorded so onResume can see the prompt is still showing and skip detection.
				dialogLimitList.add(MessageDialogUtil.getAlertDialog());
						
				// Settings button: starts AMapLocationService when the service option is open,
				// then opens location settings if GPS is still off. It also arms the Bluetooth
				// request for the next resume.
				MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
							@Override
							public void onClick() {
								if (ServiceUtil
										.isOpenPinganXingService(context)) {
									startService(new Intent(
											getApplicationContext(),
											AMapLocationService.class));
								}

								if (!gpsOPen(context)) {
									// 转到手机设置界面，引导用户设置GPS
									Intent intent = new Intent(
											Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivity(intent);
								}
								BluetoothAffirm = true;
								saveHintTime();

							}
						});
				// Reset when the prompt is built; only the Settings button turns it back on.
				BluetoothAffirm = false;

				// Cancel button only restamps the hint time, which postpones the next prompt by
				// three hours.
				MessageDialogUtil.setRightListener(new MessageDialogUtil.OnRightListener() {

					@Override
					public void onClick() {
						saveHintTime();

					}
				});

			} else if (pinganxing_bluetooth) {
				OpenBluetooth();
				saveHintTime();
			}
		}

	}

	/**
	 * Does nothing if a dialog is already showing for the same context, or for a wrapper whose
	 * base context is the same, or if the activity is finishing. Otherwise it builds a new dialog
	 * and stores it in the static field.
	 */
	public static void showAlertDialog(Context context, String title,
			String msg1, String msg2, String contentString, boolean center,
			boolean isCannel) {
		if (null != mAlertDialog && mAlertDialog.isShowing()
				&& null != context && (mAlertDialog.getContext() == context
				|| (mAlertDialog.getContext() instanceof ContextWrapper
				&& ((ContextWrapper) mAlertDialog.getContext()).getBaseContext() == context))) {
			// 相同的窗口，不再显示
			return;
		}
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}

		mAlertDialog = new AlertDialog(context);
		mAlertDialog.setTitle(title);
		mAlertDialog.setCanNotCancel(isCannel);

		if (!BitmapLoader.isEmpty(title)) {
			mAlertDialog.setTitle(title);

		}

		mAlertDialog.setMessage(contentString, center);

		if (!BitmapLoader.isEmpty(msg1)) {
			mAlertDialog.setBtn1Text(msg1);

		}

		// Button 1 runs leftListener2 once, then clears both button listeners.
		mAlertDialog.setBtn1ClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (leftListener2 != null) {
					leftListener2.onClick();
				}
				leftListener2 = null;
				rightListener2 = null;

			}
		});

		// An empty msg2 hides the second button and attaches no handler, giving a single-button
		// dialog.
		if (BitmapLoader.isEmpty(msg2)) {
			mAlertDialog.setBtn2Visible(false);

		} else {
			mAlertDialog.setBtn2Visible(true);
			mAlertDialog.setBtn2Text(msg2);
			mAlertDialog.setBtn2ClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (rightListener2 != null) {
						rightListener2.onClick();
					}
					rightListener2 = null;
					leftListener2 = null;

				}
			});

		}

		// Cancelling (back key or outside touch) clears all three listeners, not just the cancel
		// one.
		mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (cancelListener2 != null) {
					cancelListener2.onCancel(dialog);
				}
				cancelListener2 = null;
				leftListener2 = null;
				rightListener2 = null;

			}
		});

		mAlertDialog.show();

	}

	/**
	 * Returns quietly on devices without a Bluetooth adapter. It shows the system enable request
	 * only when the adapter is off and the Bluetooth option is on.
	 */
	public void OpenBluetooth() {
		BluetoothAdapter mBluetoothAdapter = null;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (null == mBluetoothAdapter) {
			return;
		}
		if (!mBluetoothAdapter.isEnabled() && pinganxing_bluetooth == true) {
			Intent intent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivity(intent);
		}

	}

	/**
	 * Returns false whenever fine-location permission is missing, whatever the provider state.
	 * That makes serviceDetection show the GPS prompt in that case too.
	 */
	public boolean gpsOPen(Context context) {
		boolean isOpen = false;
		if (hasPermission(getApplicationContext(), GPS_PERMISSION)) {
			LocationManager locationManager = ((LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE));
			isOpen = locationManager
					.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		}
		return isOpen;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		calendar = Calendar.getInstance();
		context = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	}

	public void onEvent(String entity) {

	}

	/**
	 * Base behaviour only hides the progress indicator; subclasses can override it.
	 */
	public void setErrorCode(int action, Object object, int flag, int arg2) {
		dismissProgress();
	}

	public void setLeftListener(MessageDialogUtil.OnLeftListener leftListener) {

		// Writes the static field, so it affects whichever dialog fires next in any instance.
		this.leftListener2 = leftListener;
	}

	public void setRightData(Object object, int flag, int arg2) {
		dismissProgress();
	}

	public void setRightListener(MessageDialogUtil.OnRightListener rightListener) {

		this.rightListener2 = rightListener;
	}

	// 广播接收器
	private MyReceiver receiver;

	/**
	 * Undoes the registration made in onResume. onResume creates a fresh receiver every time, so
	 * the two stay paired.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		/* 完成解绑广播接收器 */
		if (null != receiver) {
			unregisterReceiver(receiver); // 解绑广播接收器
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserSession session=UserSession.getInstance(DriverBaseActivity.this);
		String userId=session.getUserId();
		long lastBindTime=PreferenceManager.getDefaultSharedPreferences(DriverBaseActivity.this)
					  .getLong(userId+Constants.LAST_BIND_TIME,0);
		long time=new Date().getTime();
		
		// The limit is 604,800,000 ms, which fits in an int. A stored value of 0 means no bind was
		// recorded for this user, so the contact comparison is skipped.
		if(lastBindTime != 0 && time-lastBindTime > 1000 * 60 * 60 * 24 * 7){
			//超过一周
			TalkingdataCommon.addTalkData(DriverBaseActivity.this, "超过一周重新绑定一次", "超过一周重新绑定一次", null);
			
			DataPolicy dp = new DataPolicy(DriverBaseActivity.this);
			dp.compareContacts(DriverBaseActivity.this);
		}
	
		receiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Must match the action of the analysis broadcasts that MyReceiver handles.
		intentFilter.addAction("android.intent.action.ANAYLSE_RECEIVER");
		registerReceiver(receiver, intentFilter); // 绑定广播接收器

		// Count of trips added while the screen was away. It is shown once, then reset to 0 so the
		// toast does not repeat.
		int newRoadway = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt(Constants.NEW_ROADWAY, 0);
		MainApplication.logger.i("DriverBaseActivity", newRoadway
				+ "段行程，快去瞧瞧吧^_^");
		if (newRoadway > 0) {
			// 提示新增行程
			Toast.makeText(this, "您新增加了" + newRoadway + "段行程，快去瞧瞧吧^_^",
					Toast.LENGTH_LONG).show();
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putInt(Constants.NEW_ROADWAY, 0).apply();
		}

		// Read on every resume so changes made on the settings screen apply immediately.
		pinganxing_bluetooth = preferences.getBoolean("PingAnXing_Bluetooth",
				false);

		calendar = Calendar.getInstance();
		Long nowTime = calendar.getTimeInMillis();

		hintTime = preferences.getLong(HINT_TIME, 0);

		// While an earlier prompt is still visible, the hint time is moved to now and the method
		// returns. This skips the Bluetooth request and detection below.
		for (int i = 0; i < dialogLimitList.size(); i++) {
			if (dialogLimitList.get(i).isShowing()) {
				preferences.edit().putLong(HINT_TIME, nowTime).apply();
				return;
			}
		}

		if (BluetoothAffirm && pinganxing_bluetooth) {
			OpenBluetooth();
			BluetoothAffirm = false;

		}
		dialogLimitList.clear();

		// A hintTime of 0 means the user was never prompted, so detection runs at once. For
		// example, a hint at 10:00 and a resume at 12:59 gives 10,740 s, below 10,800, so nothing
		// runs; a resume at 13:00 reaches 10,800 and detects.
		if (hintTime != 0) {

			// 距上次提示的秒数，满三小时再检测
			int secondsSinceHint = (int) ((nowTime - hintTime) / 1000);
			if ((secondsSinceHint) >= 60 * 60 * 3) {
				serviceDetection();
				// Stamped even when serviceDetection showed nothing, so the check itself is
				// throttled.
				saveHintTime();

			}
		} else {
			serviceDetection();
			saveHintTime();

		}

	}

	/**
	 * On a RECEIVER_ANAYLSE_END message it reads the trip count from the "isnull" extra as a
	 * string. It shows a toast unless the count is null or "0", then resets NEW_ROADWAY with a
	 * synchronous commit so onResume does not announce the same trips again.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			String msg = "";
			if (bundle != null) {
				msg = bundle.getString("msg");
			}
			MainApplication.logger.i("BaseUserActivity", "收到广播,msg广播名："
					+ msg);
			if ("RECEIVER_ANAYLSE_END".equals(msg)) {
				String newRoadway = null;
				if (bundle != null) {
					newRoadway = bundle.getString("isnull");
				}

				MainApplication.logger.i("DriverCoreActivity", "isnull="+newRoadway);
				MainApplication.logger.i("DriverCoreActivity", "收到分析完成的广播之后弹出Toast");
				if (newRoadway != null && !newRoadway.equals("0") && !Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
					Toast.makeText(DriverBaseActivity.this, "您新增加了" + newRoadway + "段行程，快去瞧瞧吧^_^",
							Toast.LENGTH_LONG).show();
					PreferenceManager
							.getDefaultSharedPreferences(DriverBaseActivity.this).edit()
							.putInt(Constants.NEW_ROADWAY, 0).commit();

				}
			}
		}

	}

}
