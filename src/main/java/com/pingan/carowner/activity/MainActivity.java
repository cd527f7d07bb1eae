/*
 * Runs the app's home screen: a one-page pager that hosts MainPageFragment, under a top bar with
 * the city label, a login button, a message entry with an unread badge, and a personal-center
 * entry. onCreate first handles notification extras, then registers the Bluetooth/network and
 * connectivity receivers, builds the views, and sets up the PAAnydoor floating view and its
 * listeners. It then starts the location services if they are enabled, may upload crash logs, and
 * fires the version, JS-version and URL requests. An update found by the version check goes
 * through dealUpdateDlg, then updateSeekDlg, which starts a download thread; progress comes back
 * as Messages to UpdateHandler, which installs the APK once the bar is full. onResume attaches the
 * presenter and refreshes the login-dependent controls, and onDestroy undoes the receivers and
 * services that onCreate set up.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.model.AnyDoorViewConfig;
import com.pingan.carowner.R;
import com.pingan.carowner.driverway.arithmetic.dangerdriving.DrivingDangerService;
import com.pingan.carowner.driverway.util.ServiceUtil;
import com.pingan.carowner.entity.MsgurlTemp;
import com.pingan.carowner.entity.UpdateFlag;
import com.pingan.carowner.fragments.IclickBottomMenuListener;
import com.pingan.carowner.fragments.MainPageFragment;
import com.pingan.carowner.lib.db.DatabaseManager;
import com.pingan.carowner.lib.net.api.ApiManager.ApiCallback;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.CustomProgressDialog;
import com.pingan.carowner.lib.ui.CustomViewPager;
import com.pingan.carowner.lib.ui.MyToast;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.AppStateHelper;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.CacheCleaner;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.CrashUploader;
import com.pingan.carowner.lib.util.DensityUtil;
import com.pingan.carowner.lib.util.EventTracker;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.LoginStateManager;
import com.pingan.carowner.lib.util.PageJumper;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UpdateManager;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;
import com.pingan.carowner.presenter.MainPresenter;
import com.pingan.carowner.sdk.login.LoginUtil;
import com.pingan.carowner.sdk.session.SdkSessionStore;
import com.pingan.carowner.sdk.msgpush.config.MsgRollConfigManager;
import com.pingan.carowner.sdk.msgpush.entity.PushMsgDetailBean;
import com.pingan.carowner.ui.activities.PersonalCenterActivity;
import com.pingan.carowner.ui.view.UnreadMsgView;
import com.pingan.driverway.service.AMapLocationService;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */
public class MainActivity extends BaseFragmentActivity implements OnClickListener, ApiCallback, UnreadMsgView {

	public static final String TAG = MainActivity.class.getName();

	/**
	 * Created lazily by MyFragmentAdapter.getItem, which also hands it a back reference to this
	 * activity on every call.
	 */
	private MainPageFragment mainPageFragment;
	/**
	 * txtUnreadmsg shows counts 1 to 9 and txtUnreadmsg1 shows larger counts; _setMsgCount never
	 * leaves both visible.
	 */
	TextView txtUnreadmsg, txtUnreadmsg1;

	/**
	 * Shared presenter: attached and resumed in onResume, paused in onPause.
	 */
	private MainPresenter presenter = MainPresenter.getInstance();
	public IclickBottomMenuListener bottomMenuListener;
	RelativeLayout rlInfo,rlLocation,rlRight;
	/**
	 * Network availability sampled once in onCreate; it only decides whether the startup version
	 * check is sent.
	 */
	boolean bNetworkOk;
	
	private ViewGroup mImgMy;
	/**
	 * Editor on the default shared preferences; onEvent writes firstPageInfo through it.
	 */
	private SharedPreferences.Editor editorPgx;
	TextView txtLogin;
	TextView txtTabname;
	ImageView imgInfo;
	
	/**
	 * 当前城市名称
	 */
	 TextView txtCity;
	 //网络重连
	private NetworkReceiver networkReceiver;
	/**
	 * Banner that NetworkReceiver shows while there is no connectivity and hides again once the
	 * network is back.
	 */
	private TextView networkText;
	/**
	 * Set to this in onCreate before initViews, which casts it to Activity, and set to null in
	 * onDestroy; dialogs and several requests use it.
	 */
	Context context;
	/**
	 * Shared guard: isFastClick filters rapid repeated taps before any navigation.
	 */
	ClickGuard effectiveClick = ClickGuard.getInstance();
	/**
	 * Given its translation by offSet in initeViewLine.
	 */
	private Matrix matrix = new Matrix();
	/** 双击退出程序计时 */
	private long firstTime = 0;
	/**
	 * 启动时的唤醒标记
	 */
	private boolean isawake = true;

	int msg = 0;
	int currentItem, offSet, bmWidth;
	int bottomHeight = 91;//底部距离
	int curPosition = 0;//保存之前位置
	//下载更新进度handler
	UpdateHandler ttsHandler = new UpdateHandler(this);
	/**
	 * The update dialog and its views are built in updateSeekDlg, so handleMsg only works on
	 * messages that arrive after that call.
	 */
	Dialog updateDlg;
	/**
	 * Set by the dialog's cancel button; once true, handleMsg ignores every message until
	 * updateSeekDlg resets it.
	 */
	boolean updateCancelled;
	ProgressBar update_probar;
	TextView txt_progress;

	/**
	 * Holds the activity weakly, so a queued message does not keep a destroyed activity alive;
	 * messages that arrive after the activity is collected are dropped.
	 */
	static class UpdateHandler extends Handler {

		WeakReference<MainActivity> activityRef;

		UpdateHandler(MainActivity activity) {
			activityRef = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MainActivity activity = activityRef.get();
			if (activity != null) {
				activity.handleMsg(msg);
			}
		}
	}

	/**
	 * what 0 carries the cumulative byte count under "size"; the bar's max is the total. Example:
	 * max 2000 and size 500 give (500/2000)*100 = 25%.
	 */
	private void handleMsg(Message msg) {
		if (updateCancelled) {
			return;
		}
		switch (msg.what) {
		case 0: {
			int size = msg.getData().getInt("size");
			update_probar.setProgress(size);
			// ProgressBar clamps setProgress to its max, so any size at or above max makes the
			// equality below true.
			int progress = (int) (((float) update_probar.getProgress() / (float) update_probar.getMax()) * 100);
			txt_progress.setText(progress + "%");
			// On completion the dialog closes and the package installer opens the fixed path
			// /carowner/update.apk under external storage, whatever URL was downloaded.
			if (update_probar.getProgress() == update_probar.getMax()) {
				updateDlg.dismiss();
				update_probar.setProgress(update_probar.getMax());
				// 安装apk
				String filename = Environment.getExternalStorageDirectory() + "/carowner/update.apk";
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(filename)), "application/vnd.android.package-archive");
				startActivity(intent);
			}
		}
			break;
		// On a failure message the user sees a toast, but the dialog is left open.
		case -1:
			MyToast.show(getApplicationContext(), "下载失败,请检查网络");
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on every connectivity broadcast and toggles networkText; registered in initViews and
	 * unregistered in onDestroy.
	 */
	class NetworkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (BitmapLoader.isNetworkAvailable(context)) {
				networkText.setVisibility(View.GONE);
			} else {
				networkText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Serves a single page: getCount is 1, so only position 0, which returns the shared
	 * mainPageFragment, is ever requested.
	 */
	public class MyFragmentAdapter extends FragmentPagerAdapter {

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				if (null==mainPageFragment) {
					mainPageFragment = new MainPageFragment();
				}
				fragment =mainPageFragment;
				mainPageFragment.setMainActivity(MainActivity.this);
				break;

			default:
				break;
			}
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			super.destroyItem(container, position, object);
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Notification extras are handled before any view exists, so a tapped push message can
		// navigate away straight from a cold start.
		_onNotificationClicked(getIntent());
		getWindow().setBackgroundDrawableResource(R.color.app_content_bg);
		AppStateHelper.start(getApplicationContext());
		bNetworkOk = BitmapLoader.isNetworkAvailable(this);
		LogUtil.v("sun", "SDK_INT----------- " + Build.VERSION.SDK_INT);
		StatisticsUtil.init();
		// Must be assigned before initViews, which casts context to Activity to read the display
		// metrics.
		context = this;
		// stateChangeReceiver is created by its field initializer, so it already exists when it is
		// registered here.
		connectBlueTooth();
		editorPgx = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
		initViews();
		bottomHeight = DensityUtil.dip2px(getApplicationContext(), 0.0f);
		AnyDoorViewConfig config = new AnyDoorViewConfig();
		config.setFullScreenShade(false);
		// The floating view's bottom padding is bottomHeight, the pixel value of 0 dp from
		// DensityUtil.dip2px.
		bottomHeight = DensityUtil.dip2px(getApplicationContext(), 0.0f);
		config.setmBottomPadding(bottomHeight);
		config.setmTopPadding(0);
		config.setmPosition("bottom");
		config.setVisible(true);
		// Pushes the stored SSO ticket, id and mobile into PAAnydoor before the login and location
		// listeners are installed below.
		getRYMCarcerInfo();
		LoginUtil.init(this);
		PAAnydoor.getInstance().setLoginListener(new AnydoorLoginListener(this));
		PAAnydoor.getInstance().setRequestLocationUpdatesListener(new AnydoorLocationUpdatesListener(this));
		// The two location services start only when this check passes, but onDestroy stops both in
		// every case.
		if (ServiceUtil.isOpenPinganXingService(getApplicationContext())) {
			startService(new Intent(getApplicationContext(), AMapLocationService.class));
			startService(new Intent(getApplicationContext(), DrivingDangerService.class));
		}
		// 非WIFI环境下按配置决定是否上传崩溃日志
		boolean crashAllUpload = UserSession.getInstance(context).getPreferences().getBoolean("crashAllUpload", false);
		if (ActivityNavigator.getNetworkType(this).equals("WIFI") || crashAllUpload) {
			CrashUploader.upload(context, AppConfig.ROOT_DIR + "crash/");
		}
		LogUtil.d("http", "width=" + ActivityNavigator.getScreenWidth(context) + ",height="
				+ ActivityNavigator.getScreenHeight(context) + ",widthdp=" + ActivityNavigator.getScreenWidthDp(context)
				+ ",heightdp=" + ActivityNavigator.getScreenHeightDp(context) + ",density="
				+ ActivityNavigator.getDensity(context));
		// Created only after every config field above has been set.
		PAAnydoor.getInstance().createAnydoorView(this, config);
		// The startup version check needs the network sample taken above; onResume can send it
		// again when force_update is "1".
		if (bNetworkOk) {
			sendUpdateVersionRequest();
		}
		loadJsVersion();
		EventTracker.INSTANCE.start();
		getAppRequstUrl();
		// The login state is refreshed only when a user id is already stored.
		if (!TextUtils.isEmpty(BitmapLoader.getUserId())) {
			LoginStateManager.getInstance(this).refresh(this, true);
		}
	}

	/**
	 * 处理通知栏消息点击
	 */
	private void _onNotificationClicked(Intent intent) {
		// Called from onCreate and onNewIntent, so a tapped notification is handled whether this
		// activity is new or reused; msgType defaults to -1.
		_informationSkip(intent.getStringExtra("msgurl"), intent.getIntExtra("msgType", -1));
		_setMsgStatusReadToDB(intent.getStringExtra("msgID"));
	}

	private void _informationSkip(String msgUrl, int msgType) {
		// An intent without a msgurl extra causes no navigation.
		if (!TextUtils.isEmpty(msgUrl)) {
			new PageJumper(this).skip(this, msgUrl, msgType);
		}
	}

	private void _setMsgStatusReadToDB(String msgId) {
		// Stores readByUser 0 for the message found by msgId; nothing is written when no message
		// matches.
		PushMsgDetailBean bean = PushMsgDetailBean.queryMsgByMsgId(msgId);
		if (bean != null) {
			bean.setReadByUser(0);
			PushMsgDetailBean.updateMessageStatusByBean(bean);
		}
	}

	private void _updateMsgRollConfig(String city) {
		MsgRollConfigManager.getInstance().update(city);
	}

	/**
	 * 设置未读消息数提示
	 */
	private void _setMsgCount(int count) {
		// Worked cases: 5 shows "5" in txtUnreadmsg; 42 shows "42" in txtUnreadmsg1; above 99
		// txtUnreadmsg1 shows a fixed symbol; zero or negative hides both.
		if (count > 0) {
			if (count > 99) {
				txtUnreadmsg.setVisibility(View.GONE);
				txtUnreadmsg1.setVisibility(View.VISIBLE);
				txtUnreadmsg1.setText("\u2505");
			} else if (count > 9) {
				txtUnreadmsg.setVisibility(View.GONE);
				txtUnreadmsg1.setVisibility(View.VISIBLE);
				txtUnreadmsg1.setText("" + count);
			} else {
				txtUnreadmsg1.setVisibility(View.GONE);
				txtUnreadmsg.setVisibility(View.VISIBLE);
				txtUnreadmsg.setText("" + count);
			}
		} else {
			txtUnreadmsg.setVisibility(View.GONE);
			txtUnreadmsg1.setVisibility(View.GONE);
		}
	}

	@Override
	public void updateUnReadMsgsHint(int count) {
		_setMsgCount(count);
	}

	/**
	 * 根据消息的城市设置界面的城市
	 * 
	 * @param cityName
	 */
	public void setCity(String cityName) {
		// The tag keeps the full name behind the "好车主·" prefix, while the visible text shortens
		// names longer than 4 characters to the first 2 plus "...", for example "乌鲁木齐市" to
		// "乌鲁...". Unlike initViews, a trailing 市 is kept here.
		UserSession.putString(this, AppConfig.KEY_CITY_NAME, cityName);
		txtCity.setTag("好车主·" + cityName);
		String showName = cityName.length() > 4 ? cityName.substring(0, 2) + "..." : cityName;
		txtCity.setText("好车主·" + showName);
		// The home page refresh is followed by the progress dialog, which onFailed or
		// onUpdateSuccess dismisses.
		doRefreshHomePage();
		showProgress();
	}

	public String getCity() {
		// Reads the tag rather than the shortened text, so the full name comes back: tag "好车主·上海"
		// gives "上海". It relies on initViews or setCity having set the tag.
		String city = txtCity.getTag().toString();
		return city.contains("好车主") ? city.split("·")[1] : city;
	}

	public void setIclickBottomMenuListener(IclickBottomMenuListener listener) {
		bottomMenuListener = listener;
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Must run first so the findViewById calls below find the layout's views.
		setContentView(R.layout.layout_main_tab);
		
		// Defaults to true; isAwake uses a false value only once.
		isawake = getIntent().getBooleanExtra("isawake", true);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		LinearLayout lin=(LinearLayout) findViewById(R.id.linearlayout_pager);
		lin.setOnClickListener(MainActivity.this);
		txtCity = (TextView) findViewById(R.id.tv_city);
		txtUnreadmsg = (TextView) findViewById(R.id.txt_unreadmsg);
		txtUnreadmsg1 = (TextView) findViewById(R.id.txt_unreadmsg1);
		// 读取存在本地的城市名称
		String cityName = UserSession.getString(this, AppConfig.KEY_CITY_NAME, "北京");
		if (cityName.endsWith("市")) {
			cityName = cityName.substring(0, cityName.length() - 1);
		}
		txtCity.setTag("好车主·" + cityName);
		// Same shortening as setCity: more than 4 characters become the first 2 plus "...".
		if (cityName.length() > 4) {
			cityName = cityName.substring(0, 2) + "...";
		}
		txtCity.setText("好车主·" + cityName);
		
		txtLogin = (TextView) findViewById(R.id.tv_login);
		imgInfo = (ImageView) findViewById(R.id.img_info);
		mImgMy = (ViewGroup) findViewById(R.id.rl_personal_center);
		rlInfo=(RelativeLayout) findViewById(R.id.rl_info);
		rlInfo.setOnClickListener(this);
		rlLocation=(RelativeLayout) findViewById(R.id.rl_location);
		rlRight=(RelativeLayout) findViewById(R.id.rl_right);
		rlLocation.setOnClickListener(this);
		txtLogin.setOnClickListener(this);
		mImgMy.setOnClickListener(this);
		networkText = (TextView) findViewById(R.id.main_network_text);
		networkReceiver = new NetworkReceiver();
		// 动态注册网络状态广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// This receiver is unregistered in onDestroy.
		registerReceiver(networkReceiver, filter);

		// offSet and matrix are set before the pager is built.
		initeViewLine();

		CustomViewPager vPager = (CustomViewPager) findViewById(R.id.vPager);
		vPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
		vPager.setOnClickListener(MainActivity.this);
		// With only one page, a limit of 2 keeps that page's fragment resident.
		vPager.setOffscreenPageLimit(2);
		vPager.setOnPageChangeListener(new MainPageChangeListener(this));
	}

	/**
	 * offSet is one sixth of the screen width left after three bmWidth slots; with bmWidth at 0, a
	 * 1080-pixel-wide screen gives (1080 - 0*3)/6 = 180.
	 */
	private void initeViewLine() {
		// 设置动画：
		offSet =  (getResources().getDisplayMetrics().widthPixels-bmWidth*3)/6;
		currentItem = 0;
		matrix.setTranslate(offSet, 0);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.rl_location:     //点击城市
			// Every navigation branch except the message entry passes through the fast-click
			// guard, so a double tap opens one screen.
			if (!effectiveClick.isFastClick()) {
				StatisticsUtil.onEvent(MainActivity.this, "11010019", "首页－地点按钮", null);
				LogUtil.v("MainActivity","选择城市");
				startActivity(new Intent(this, ChooseCityActivity.class));
				// 加载Activity切换动画
				this.overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.tv_login:
			/**
			 * 登陆注册
			 */
			if (!effectiveClick.isFastClick()) {
				StatisticsUtil.onEvent(MainActivity.this, "11010022", "首页右上角登录点击量", null);
				LogUtil.v("MainActivity","登陆");
				// When LoginChecker does not start a login, the fallback register/login screen is
				// opened with loginFrom set to this class; the slide animation runs on both paths.
				if(!LoginChecker.getInstance().startLogin(this,MainActivity.class.getName()))
				{
					Intent intent = null;
					intent = new Intent(MainActivity.this, CommonRegisterAndLoginActivity.class);
					intent.putExtra("loginFrom", MainActivity.class.getName());
					this.startActivity(intent);
				}
				// 加载Activity切换动画
				this.overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.rl_info:
			LogUtil.v(TAG, "on img_info clicked.");
			gotoMessages();
			break;
		case R.id.rl_personal_center:
			// 跳转到个人中心界面
			gotoPersonalCenterActivity();
			break;
		default:
			
		}
	}

	/**
	 * 跳转到消息界面
	 */
	private void gotoMessages() {
		// When nobody is logged in, a tap only writes a log entry and opens nothing.
		if(!BitmapLoader.isLogin()){
			LogUtil.d(TAG,"gotoMessages invoked when not login");
		} else {
			if(!effectiveClick.isFastClick()) {
				StatisticsUtil.onEvent(MainActivity.this, "11010040", "首页右上角消息点击量", null );
				MessagesActivity.startActivity(this, BitmapLoader.getUserId(), false);
			}
		}
	}

	/**
	 * 跳转到个人中心
	 */
	private void gotoPersonalCenterActivity() {
		if(!effectiveClick.isFastClick()){
			Intent inten = new Intent(MainActivity.this,PersonalCenterActivity.class);
			MainActivity.this.startActivity(inten);
		}
	}

	@Override
	protected void dismissProgress() {
		// Any exception from dismissing, for example after the window is gone, is swallowed.
		try {
			if (null != progressDialog) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		} catch (Exception e) {
		}

	}

	// 下载apk
	private void download(String urlStr, File fileSaveDir, ProgressBar progress) {
		// Each call starts a separate thread; the task gets this activity, the URL, the target
		// directory and the progress bar.
		new Thread(new ApkDownloadTask(this, urlStr, fileSaveDir, progress)).start();
	}
	private CustomProgressDialog progressDialog;
	/**
	 * One dialog is created lazily and reused; show is skipped while it is already visible. The
	 * logged time covers only the lazy creation.
	 */
	public void showProgress() {
		long startTime = System.currentTimeMillis();
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setTitle(R.string.dialog_defalut_title);
			progressDialog.setCancelable(true);
		}
		LogUtil.v("BaseUserActivity","showProgress time:" + (System.currentTimeMillis() - startTime));
		if(progressDialog != null && !progressDialog.isShowing())
			progressDialog.show();
	}

	@Override
	public void onFailed(ErrorListener.ErrorInfo errorInfo) {
		dismissProgress();
		super.onFailed(errorInfo);
	}

	@Override
	public void onUpdateSuccess(List<UpdateFlag> list) {
		dismissProgress();
		super.onUpdateSuccess(list);
		UpdateManager.refresh();
	}
	
	Animation animation;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press, or any press more than 2000 ms after the last toast, shows the toast
		// and is consumed. Example: with firstTime 0, a press at t=10000 shows the toast and
		// stores 10000; a press at 11500 is 1500 ms later, so the activity finishes and the call
		// falls through to super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			long currentTime = System.currentTimeMillis();
			if (currentTime - firstTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime = currentTime;
				return true;
			}
			finish();
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		_onNotificationClicked(intent);
		int skipPage = intent.getIntExtra("skipPage", -1);
		// Written on every new intent, so the global flag returns to false when the extra is
		// absent.
		AppConfig.isHadNewCar = intent.getBooleanExtra("isHadnewCar", false);
		LogUtil.w(TAG, AppConfig.isHadNewCar + "   main执行了。。。" + skipPage);
		// skipPage 1 opens the personal center; any other value, including the default -1, does
		// nothing.
		if (skipPage == 1) {
			gotoPersonalCenterActivity();
		}
		String city = intent.getStringExtra("city");
		// A non-empty city extra updates the label, refreshes the page and updates the message
		// roll config for that city.
		if (city != null && city.length() > 0) {
			setCity(city);
			_updateMsgRollConfig(city);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Drops queued download progress messages once the activity leaves the foreground.
		ttsHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onDestroy() {
		// Undoes what onCreate set up: stops both location services, clears context, and
		// unregisters both receivers.
		super.onDestroy();
		LogUtil2.i(TAG, "MainActivity >>> onDestroy");
		CacheCleaner.getInstance(context).clear();
		stopService(new Intent(getApplicationContext(),AMapLocationService.class));
		stopService(new Intent(getApplicationContext(),DrivingDangerService.class));
		context=null;
		AppStateHelper.stop(getApplicationContext());
		
		LogUtil2.flush();
		System.gc();
		ActivityNavigator.release(this);
		ActivityNavigator.clearReferences(this);
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
		if (stateChangeReceiver != null) {
			unregisterReceiver(stateChangeReceiver);
		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Both values are restored in onRestoreInstanceState; getInt there gives 0 for a missing
		// key.
		outState.putInt("curPosition", curPosition);
		outState.putInt("bottomHeight", bottomHeight);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		curPosition = savedInstanceState.getInt("curPosition");
		bottomHeight = savedInstanceState.getInt("bottomHeight");
		LogUtil2.i(TAG, "保存的位置-->" + curPosition+"  底部距离---> " + bottomHeight);
	}

	/**
	 * 升级下载界面
	 */
	public void updateSeekDlg(String url) {
		// Resets the cancel flag before a new download. The download starts only when external
		// storage is mounted; otherwise a toast appears, but the empty-progress dialog is still
		// shown.
		updateCancelled = false;
		updateDlg = new Dialog(context, android.R.style.Theme_DeviceDefault_InputMethod);
		View updateDlgView = LayoutInflater.from(context).inflate(R.layout.me_update_dlg, null);
		update_probar = (ProgressBar) updateDlgView.findViewById(R.id.update_probar);
		txt_progress = (TextView) updateDlgView.findViewById(R.id.txt_progress);
		// 判断是否有SDCard存在
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The directory is created when missing.
			File fileDir = new File(Environment.getExternalStorageDirectory() + "/carowner/");
			// 如果目标目录不存在，则创建
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			download(url, fileDir, update_probar);
		} else {
			MyToast.show(context, "未加载sdcard");
		}
		Button update_btn = (Button) updateDlgView.findViewById(R.id.cancle_btn);
		// Cancel only sets updateCancelled and dismisses; handleMsg then ignores further progress
		// messages.
		update_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				updateCancelled = true;
				updateDlg.dismiss();
			}

		});
		updateDlg.setContentView(updateDlgView);
		updateDlg.show();
	}

	public void setRightData(Object obj, int requestCode, int OperateTypeEnum) {
		// what carries OperateTypeEnum, so 0 and -1 reach handleMsg's progress and failure
		// branches; a what-0 message sent here has no "size" extra and sets the progress to 0.
		Message message = new Message();
		message.obj = obj;
		message.what = OperateTypeEnum;
		ttsHandler.sendMessage(message);
	}
	/**
	 * 登陆之后设置右上角的相关布局
	 */
	public void setRightTopLayout(String isShowLayout) {
		// An empty argument shows the account controls only when curPosition is 1 and shows the
		// login button otherwise; any non-empty value always shows the account controls.
		if (isShowLayout.equals("")) {
			if(curPosition == 1){
				txtLogin.setVisibility(View.INVISIBLE);
				rlInfo.setVisibility(View.VISIBLE);
				mImgMy.setVisibility(View.VISIBLE);
			}else{
				txtLogin.setVisibility(View.VISIBLE);
				rlInfo.setVisibility(View.INVISIBLE);
				mImgMy.setVisibility(View.INVISIBLE);
			}

		} else {
			txtLogin.setVisibility(View.INVISIBLE);
			rlInfo.setVisibility(View.VISIBLE);
			mImgMy.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 升级
	 */
	public void sendUpdateVersionRequest() {
		UpdateVersionCallback updateVersionCallback = new UpdateVersionCallback(this, this);
		RequestManager.getInstance().sendRequest(context, updateVersionCallback);
	}

	/**
	 * 升级处理
	 */
	final void dealUpdateDlg(String isShowUpdateBt, String ver, boolean isShowUpdate, String verCod, String url) {
		// The literal string "null" from the server is treated as empty. The dialog is shown only
		// when none is already up; its left button confirms the update with url and its right
		// button cancels.
		if ("null".equals(isShowUpdateBt)) {
			isShowUpdateBt = "";
		}
		String messages = isShowUpdateBt;
		if(!MessageDialogUtil.isShow()){
			MessageDialogUtil.showAlertDialog(context, "发现新版本【"+verCod+"】","立即更新" , ver, messages, true, isShowUpdate);
			MessageDialogUtil.setLeftListener(new UpdateConfirmListener(this, url));
			MessageDialogUtil.setRightListener(new UpdateCancelListener(this));
		}
	}

	// 首页更新接口
	public void onEvent(String event) {
		try {
			JSONObject json = new JSONObject(event);
			JSONObject result = json.getJSONObject("result");
			// Only resultCode "00" resets firstPageInfo to 0 and commits it; a malformed payload
			// is printed and changes nothing.
			if ("00".equals(result.getString("resultCode"))) {
				editorPgx.putInt("firstPageInfo", 0);
				editorPgx.commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	@Override
	protected void onResume() {
		// The presenter is attached before super.onResume, so the unread-count callbacks have a
		// view to update.
		presenter.attachView(this);
		presenter.resume();
		super.onResume();
		// A one-shot global flag: it is cleared as soon as the alert is shown.
		if (AppConfig.mobileChanged) {
			AppConfig.mobileChanged = false;
			BitmapLoader.showAlert(context,"系统检测到你的手机号跟一账通留存的手机号不一样，您可以到一账通官网进行更新，谢谢！");
		}
		if (UserSession.getInstance(context).getPreferences()
				.getString("force_update", "0").equals("1")) {
			this.sendUpdateVersionRequest();
		}
		// The delayed task runs 100 ms after resume, posted through txtCity.
		txtCity.postDelayed(new DelayedResumeTask(this), 100);
		String userId = UserSession.getInstance(context).getUserId();
    	LogUtil.e("","zshuserid:" + userId);
    	// With no user id, only the login button shows. Otherwise the account controls show and
    	// the PAAnydoor login listener, which must be the AnydoorLoginListener installed in
    	// onCreate, is told the home page is logged in.
    	if (TextUtils.isEmpty(userId)) {
    		txtLogin.setVisibility(View.VISIBLE);
			mImgMy.setVisibility(View.GONE);
			rlInfo.setVisibility(View.GONE);
    	} else {
    		txtLogin.setVisibility(View.GONE);
			mImgMy.setVisibility(View.VISIBLE);
			rlInfo.setVisibility(View.VISIBLE);
			((AnydoorLoginListener) PAAnydoor.getInstance().getLoginListener()).onHomeLoggedIn();
    	}
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		presenter.pause();
		super.onPause();
		TCAgent.onPause(this);
		// Saves the displayed text, prefix and shortening included, for example "好车主·乌鲁...", not
		// the full name from the tag.
		String city = txtCity.getText().toString().trim();
		LogUtil.e("MainActivity", "当前显示的城市是：" + city);
		SharedPreferences sp = getSharedPreferences("locationCityName", Context.MODE_PRIVATE);
		sp.edit().putString("locationCityName", city).commit();
	}

	@Override
	protected void onBackgroud() {
		super.onBackgroud();
		LogUtil2.i(TAG, "onBackgroud");
		LogUtil2.flush();
	}

	@Override
	protected boolean isAwake() {
		// When launched with isawake false, the first call returns false and resets the flag, so
		// later calls defer to super.
		if (isawake) {
			return super.isAwake();
		} else {
			isawake = true;
			return false;
		}
	}
	
    SharedPreferences preferences;
    
    
    /* 
     * 注册蓝牙与网络状态广播接收者
     */
    private void connectBlueTooth(){
    	// Registers one receiver for Bluetooth state, ACL connect/disconnect and connectivity
    	// changes; onDestroy unregisters it.
    	preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
    	IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);// 监听蓝牙状态改变
		filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);// 监听蓝牙连接
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);// 监听蓝牙断开连接
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 监听网络连接变化
		registerReceiver(stateChangeReceiver, filter);
    }
    
    //接收蓝牙及网络状态广播
    private BroadcastReceiver stateChangeReceiver = new BluetoothStateReceiver(this);

	public void setErrorCode(int operateType, Object returnData, int dataType,
			int errorCode) {

	}

	@Override
	public void setCheckSucessData(JSONObject json) {
		
	}

	@Override
	public void setCheckErrorData(String message) {
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	 
	 /**
	  * 判断当前进程是否为主进程
	  */
	final boolean checkPID() {
	 // Returns true only when a running process has this pid and a name matching
	 // "com.pingan.carowner", ignoring case; otherwise false.
	 int mPID = android.os.Process.myPid();
	   ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
	   for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
	     if (appProcess.pid == mPID && appProcess.processName.equalsIgnoreCase("com.pingan.carowner")) {
	         return true;
	     }
	   }
	   return false;
	}

	public void sendInfomationAllModeRequest() {
		InformationAllModeCallback version = new InformationAllModeCallback(this, this);
		RequestManager.getInstance().sendPostRequest(this, version);
	}
	
	public void getAllMsgUrl(JSONArray arralyJson) {
		// A null array writes nothing. Each element becomes one MsgurlTemp row, with optString
		// giving "" for missing keys; a JSONException stops the loop, but rows already inserted
		// stay.
		if (arralyJson != null) {
			try {
				for (int i = 0; i < arralyJson.length(); i++) {
					JSONObject json = (JSONObject) arralyJson.get(i);
					if (json != null) {
						writeMsgDb(json.optString("tmpID"), json.optString("messageUrl"),json.optString("isNeedParams"),json.optString("isNeedLogin"));
					}
				}
			} catch (JSONException e) {
				LogUtil2.v(TAG, e.getMessage());
			}
		}
	}
	private void writeMsgDb(String tmpId,String messageUrl,String isNeedParams,String isNeedLogin){
		// Each call inserts one row built from the four strings.
		MsgurlTemp msgUrlTemp=new MsgurlTemp();
		msgUrlTemp.setMessageUrl(messageUrl);
		msgUrlTemp.setTempId(tmpId);
		msgUrlTemp.setIsNeedParams(isNeedParams);
		msgUrlTemp.setIsNeedLogin(isNeedLogin);
		DatabaseManager.getInstance().insert(msgUrlTemp, MsgurlTemp.class);
	}
	
	private void getAppRequstUrl(){
    	AppRequestUrlCallback versionHost = new AppRequestUrlCallback(this,this);
		RequestManager.getInstance().sendRequest(this, versionHost);
	}
	
	
	private void loadJsVersion(){//检测js更新版本
    	JsVersionCallback versionHost = new JsVersionCallback(this,this);
		// The JS version request uses the application context rather than this activity.
		RequestManager.getInstance().sendRequest(this.getApplicationContext(), versionHost);
	}
	
	final void sendAnydoorLoginRequest(){
		AnydoorLoginCallback aydLoginHost = new AnydoorLoginCallback(this,this,"3");
		RequestManager.getInstance().sendPostRequest(context, aydLoginHost);
	}
	
	public void getRYMCarcerInfo() {
		// Only whether the ticket is non-empty is logged, never the ticket itself.
		String ssoTicket = SdkSessionStore.getInstance(getApplicationContext()).getSsoTicket();
		String ssoId =SdkSessionStore.getInstance(getApplicationContext()).getSsoId();
		String accountMobile =SdkSessionStore.getInstance(getApplicationContext()).getAccountMobile();
		LogUtil.w(TAG, "ssoTicket---> "+!TextUtils.isEmpty(ssoTicket));
		PAAnydoor.getInstance().setLoginInfo(ssoTicket, ssoId, accountMobile);
		PAAnydoor.getInstance().setRequestLocationUpdatesListener(new LoginLocationUpdatesListener(this));
	}
}
