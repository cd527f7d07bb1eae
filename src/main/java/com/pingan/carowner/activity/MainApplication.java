/*
 * Application object that sets up logging, the database, the boot service, the crash handler, a
 * Bluetooth and network broadcast receiver, and sharing, all in that order inside onCreate. Static
 * fields expose the instance, the context and a lazily built database master and session, and
 * getDaoSession builds the master through getDaoMaster on first use. Each time the receiver fires
 * it rereads the user's settings from the default shared preferences, then starts or stops the
 * location service. In Bluetooth mode this depends on the bonded device connecting or
 * disconnecting, and otherwise on whether Wi-Fi is connected. The static getters return null until
 * onCreate has run.
 */
package com.pingan.carowner.activity;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.Toast;

import com.renronia.cron4j.BootService;
import com.pingan.carowner.cache.DownloadImageManager;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.driverway.model.DaoMaster;
import com.pingan.carowner.driverway.model.DaoSession;
import com.pingan.carowner.driverway.util.PALog;
import com.pingan.carowner.driverway.util.ServiceUtil;
import com.pingan.carowner.share.PAShare;
import com.pingan.carowner.util.CrashHandler;
import com.pingan.driverway.service.AMapLocationService;
import com.pingan.paframe.PAFrameConfig;

import java.util.Locale;

import org.apache.cordova.CordovaPlugin;

public class MainApplication extends MultiDexApplication {
	private static MainApplication instance;
	/**
	 * Assigned the application itself in onCreate, so getContext and getAppContext hand out an
	 * application-scoped context.
	 */
	public static Context mContext;
	public final static String HISTORY_PREF = "history_pref";
	public static PALog log;
	public static final String PUSH_ACTION = "com.pingan.carowner.activity.MyPushhelperActivity";
	// 定义Cordova实例
	public CordovaPlugin activityResultCallback = null;
	/**
	 * Set in connectBlueTooth before the receiver is registered, because onReceive reads it on
	 * every broadcast.
	 */
	private SharedPreferences preferences;
	// 判断一体机蓝牙连接状态，有蓝牙连接连上就为true，否则为false
	private static boolean pinganxing_bluetooth = false;
	// wifi服务是否打开，默认打开
	private static boolean pinganxing_wifi = true;
	// 蓝牙设备名称
	private static String bonded_device_name;

	// 数据库操作对象
	private static DaoMaster daoMaster;

	/**
	 * Stays null while the master cannot be opened, so getDaoSession can return null.
	 */
	private static DaoSession daoSession;

	DownloadImageManager mDownloadImageManager;
	// 网络管理
	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;

	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned before anything else so that code started by the later steps can already reach
		// the instance and context.
		instance = this;
		mContext = this;
		// 初始化日志
		log = new PALog(this);
		// 创建数据库
		DBHelper.initDatabase(getApplicationContext());

		// Runs after the database exists, so anything the boot service starts can use it.
		startPushMsg();

		// CrashHandler类
		CrashHandler catchHandler = CrashHandler.getInstance();
		catchHandler.init(getApplicationContext());
		// 蓝牙
		connectBlueTooth();

		// 初始化分享
		PAShare.getInstance();


	}

	/**
	 * Returns null if called before onCreate has run.
	 */
	public static MainApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return mContext;
	}

	public static Context getAppContext() {
		return mContext;
	}

	/**
	 * 
	 * @Function: com.pingan.carowner.activity.MainApplication.java
	 * @Description: 开始接收推送消息
	 */
	public void startPushMsg() {

		// The framework is configured before BootService starts, so the service starts against a
		// configured framework.
		PAFrameConfig.config(getApplicationContext());
		Log.v("BootService", "... Application onCreate... pid=" + android.os.Process.myPid());

		// 启动BootService
		BootService.start(MainApplication.this);

	}

	/**
	 * 
	 * @Function: com.pingan.carowner.activity.MainApplication.java
	 * @Description: 创建数据库对象
	 * @param context
	 * @return
	 */
	public static DaoMaster getDaoMaster(Context context) {
		// Built once on the database named driverway. If opening throws SQLiteException, the error
		// is logged, daoMaster stays null, null is returned, and the next call tries again.
		if (daoMaster == null) {
			DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context,
					"driverway", null);
			try {
				daoMaster=new DaoMaster(helper.getWritableDatabase());
			} catch (SQLiteException ex) {
				log.error("数据库打开失败", ex.getMessage());
			}

		}
		return daoMaster;
	}

	/**
	 * 
	 * @Function: com.pingan.carowner.activity.MainApplication.java
	 * @Description: 获取数据库会话
	 * @param context
	 * @return
	 */
	public static DaoSession getDaoSession(Context context) {
		// The session is created once from the master. If the master cannot be opened, null is
		// returned and a later call retries.
		if (daoSession == null) {
			if (daoMaster == null) {

				daoMaster = getDaoMaster(context);

			}
			if (daoMaster != null) {
				daoSession = daoMaster.newSession();
			}

		}
		return daoSession;
	}

	/**
	 * 
	 * @Function: com.pingan.carowner.activity.MainApplication.java
	 * @Description: 注册蓝牙及网络状态广播
	 */
	private void connectBlueTooth() {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// One receiver handles Bluetooth adapter state, ACL connect and disconnect, and
		// connectivity changes.
		registerReceiver(stateChangeReceiver, intentFilter);
	}

	// 监听蓝牙连接及网络状态变化
	private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
		// Does nothing unless this is the main process. Reading the preferences on every broadcast
		// means a settings change takes effect at the next event.
		@Override
		public void onReceive(Context context, Intent intent) {
			// 1，只在主进程中处理
			if (checkPID()) {
				// 2，读取蓝牙及WIFI服务设置
				pinganxing_bluetooth = preferences.getBoolean("PingAnXing_Bluetooth", false);
				pinganxing_wifi = preferences.getBoolean("PingAnXing_WIFI", true);
				bonded_device_name = preferences.getString("PingAnXing_Bluetooth_key", "");
				String action = intent.getAction();
				// Bluetooth mode takes precedence: while its flag is true, connectivity broadcasts
				// are ignored even if the Wi-Fi flag is also true.
				if (pinganxing_bluetooth) {
					if (BluetoothDevice.ACTION_ACL_CONNECTED == action) {
						//蓝牙设备连接
						BluetoothDevice device = (BluetoothDevice) intent
								.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
						Log.i("info", "连接");
						Log.i("info", device.getName() + "");
						Log.i("info", bonded_device_name + "");
						// The device name is uppercased with the default locale and must equal the
						// stored name exactly, so the stored name has to be in uppercase form. A
						// device with a null name goes to the else branch, which stops the
						// service.
						if (device.getName() != null && device.getName().toUpperCase(Locale.getDefault())
								.equals(bonded_device_name)) {
							Toast.makeText(mContext, "设备连接好了，服务打开了", Toast.LENGTH_LONG).show();
							log.error("蓝牙连接", "服务打开");
							startService(new Intent(getApplicationContext(), AMapLocationService.class));
						}else{
							Toast.makeText(mContext, "匹配名称错误!", Toast.LENGTH_LONG).show();
							log.error("蓝牙连接", "匹配名称错误!");
							stopService(new Intent(getApplicationContext(), AMapLocationService.class));
						}
					}
					// Any disconnecting device stops the service, whatever its name.
					if (BluetoothDevice.ACTION_ACL_DISCONNECTED == action) {
						// 蓝牙设备断开
						Toast.makeText(mContext, "设备断开了", Toast.LENGTH_LONG).show();
						log.error("蓝牙断开", "关闭服务");
						//断开后关闭服务
						stopService(new Intent(getApplicationContext(), AMapLocationService.class));
					}
				} else if (pinganxing_wifi) {
					if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
						Log.d("info", "网络状态已经改变");
						connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
						networkInfo = connectivityManager.getActiveNetworkInfo();
						NetworkInfo mobNetInfoActivity = connectivityManager
								.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						// A connected Wi-Fi network stops the service. For example, switching from
						// Wi-Fi to mobile data leaves Wi-Fi unconnected, so the service is
						// started.
						if (mobNetInfoActivity != null
								&& mobNetInfoActivity.isAvailable()
								&& mobNetInfoActivity.isConnected()) {
							Log.d("info", "当前网络名称：WIFI");
							log.error("网络状态切换", "WIFI,关闭服务");
							//WIFI打开后关闭服务
							stopService(new Intent(getApplicationContext(), AMapLocationService.class));
						} else {
							Log.d("info", "当前网络名称：非WIFI");
							// Checks by class name whether the service is already running, so it
							// is started only when not running.
							if(!ServiceUtil.isServiceRunning(getApplicationContext(), "com.pingan.driverway.service.AMapLocationService")){
								log.error("网络状态切换", "非WIFI,打开服务");
								//WIFI未打开前打开服务
								startService(new Intent(getApplicationContext(), AMapLocationService.class));
							}
						}

					}
				}
			}
		}
	};

	/*
	 * 判断当前进程是否为应用主进程
	 */
	private boolean checkPID() {
		// Walks the running processes to find this pid, and returns true only if that process's
		// name equals the package name, ignoring case. A process with any other name, or no match
		// at all, gives false.
		boolean flag = false;
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				if (appProcess.processName.equalsIgnoreCase("com.pingan.carowner")) {
					flag = true;
					break;
				} else {
					flag = false;
				}
			}
		}
		return flag;
	}

	/**
	 * 获取图片管理
	 * 
	 * @return
	 */
	public DownloadImageManager getDownloadImageManager() {
		// Created on the first call with the application context and reused afterwards.
		if (mDownloadImageManager == null) {
			mDownloadImageManager = new DownloadImageManager(mContext);
		}
		return mDownloadImageManager;
	}

}
