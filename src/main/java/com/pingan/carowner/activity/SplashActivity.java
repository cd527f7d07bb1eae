/*
 * Launch screen that prepares app state before leaving itself. onCreate resets stored login data
 * when a logged-in user has no saved version code, then saves the current version code. It
 * schedules navigation one second later and runs the setup steps in a fixed order: monitoring
 * agent, database and message migration, ORM logging, request layer, message push, TalkingData,
 * and the one-account invitation load. All of these run synchronously inside onCreate, before the
 * delayed navigation can fire.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.networkbench.agent.impl.NBSAppAgent;
import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.entity.City;
import com.pingan.carowner.entity.MessageDetailBean;
import com.pingan.carowner.entity.MsgDetailBean;
import com.pingan.carowner.push.MsgPushManager;
import com.pingan.carowner.lib.db.DatabaseManager;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.share.TokenStore;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ConfigUtil;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.oneacount.api.InvitationApi;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;
import com.pingan.carowner.sdk.login.LoginUtil;
import com.pingan.carowner.sdk.msgpush.LocalMessageReaderService;
import com.pingan.carowner.sdk.msgpush.connection.LongConnectionManager;
import com.pingan.carowner.sdk.msgpush.entity.PushMsgDetailBean;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class SplashActivity extends Activity {

	private static final String TAG = SplashActivity.class.getSimpleName();

	private void initOneAccount() {
		// The invitation load runs only for logged-in users; SplashOneAccountCallback receives
		// this activity.
		if(BitmapLoader.isLoggedIn()) {
			InvitationApi.load(SplashActivity.this, new SplashOneAccountCallback(this));
		}
	}

	private void initMsgPush() {
		LogUtil.log(TAG,"msgpush: SplashActivity initMsgPush");
		// 启动 msgpush 服务
		startService(LocalMessageReaderService.createIntent(this, BitmapLoader.getUserId(),ActivityNavigator.getDeviceId(this)));
		LongConnectionManager.getInstance().start();

		//注册监听
		String channelNo = BitmapLoader.isLoggedIn()?BitmapLoader.getUserId(): ActivityNavigator.getDeviceId(getApplicationContext());
		// The channel is the user id when logged in and the device id otherwise, so push
		// registration also works for anonymous users.
		MsgPushManager.getInstance().register(new SplashMsgPushListener(this),channelNo);
	}

	private void initServices() {
		// DatabaseManager.init must run before migrateMessages, which calls getOrm() to query and
		// delete tables.
		initNbsAgent();
		DatabaseManager.init(getApplicationContext());
		migrateMessages();

		City.initDatabase(getApplicationContext());

		disableLogPrint();

		RequestManager.init();

		com.pingan.carowner.request.RequestInitializer.init(this);
	}

	private void initNbsAgent() {
		NBSAppAgent agent = NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY");
		agent.withCrashReportEnabled(true);
		agent.withLocationServiceEnabled(true);
		// The agent starts with the Application instance rather than this activity, so it is not
		// tied to the splash screen's lifetime.
		agent.start(MainApplication.getInstance());
	}

	private void migrateMessages() {
		// Copies every MessageDetailBean row into a new PushMsgDetailBean, then deletes the whole
		// MessageDetailBean table. A null query result counts as zero rows, so on later launches
		// the loop does nothing and only the delete runs.
		List<MessageDetailBean> messages = DatabaseManager.getOrm().query(MessageDetailBean.class);
		int messageCnt = 0;
		if(null != messages) {
			messageCnt = messages.size();
		}
		for(int i=0; i < messageCnt; i++) {
			PushMsgDetailBean newMsg = new PushMsgDetailBean();
			newMsg.setMessage_id(messages.get(i).getId());
			newMsg.setCname(messages.get(i).getAopsId());
			newMsg.setMessage_content(messages.get(i).getContents());
			newMsg.setReadByUser(messages.get(i).isNewMsg());
			newMsg.setMessage_create_time(messages.get(i).getSend_time());
			newMsg.setMessage_title(messages.get(i).getTitle());
			newMsg.setMessage_type(messages.get(i).getType());
			newMsg.setMessage_url(messages.get(i).getUrl());
			PushMsgDetailBean.insertMessageBean(newMsg);
		}
		DatabaseManager.getOrm().delete(MessageDetailBean.class);

		// Same migration for the MsgDetailBean table, except that the message id comes from
		// getMsgId().
		List<MsgDetailBean> oldMessages = DatabaseManager.getOrm().query(MsgDetailBean.class);
		int oldMsgCnt = oldMessages == null?0:oldMessages.size();
		for(int i=0; i < oldMsgCnt; i++) {
			PushMsgDetailBean newMsg = new PushMsgDetailBean();
			newMsg.setMessage_id(oldMessages.get(i).getMsgId());
			newMsg.setCname(oldMessages.get(i).getAopsId());
			newMsg.setMessage_content(oldMessages.get(i).getContents());
			newMsg.setReadByUser(oldMessages.get(i).getIsNewMsg());
			newMsg.setMessage_create_time(oldMessages.get(i).getSend_time());
			newMsg.setMessage_title(oldMessages.get(i).getTitle());
			newMsg.setMessage_type(oldMessages.get(i).getType());
			newMsg.setMessage_url(oldMessages.get(i).getUrl());
			PushMsgDetailBean.insertMessageBean(newMsg);
		}
		DatabaseManager.getOrm().delete(MsgDetailBean.class);
	}

	private void disableLogPrint() {
		// Runs after migrateMessages, so the ORM logs the migration queries before printing is
		// turned off.
		com.litesuits.orm.log.Log.isPrint=false;
	}

	private void initTalkingData() {
		String appChannel = ActivityNavigator.getChannel(getApplicationContext());
		TCAgent.DEBUG = false;
		// The TalkingData app key is read from config entry "talk_data" and paired with the
		// install channel.
		TCAgent.init(this, ConfigUtil.getString("talk_data"), appChannel);
		TCAgent.setReportUncaughtExceptions(true);
	}

	private void delayNavigate() {
		// The Handler is created on the main thread, so SplashDelayRunnable runs there at least
		// 1000 ms later and only after onCreate has returned and every init step below has
		// finished.
		new Handler().postDelayed(new SplashDelayRunnable(this), 1000L);
	}

	/**
	 * 初始化缓存
	 */
	private void initCache() {
		com.pingan.carowner.cache.CacheManager.getInstance().init();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		LogUtil.log(TAG, "SplashActivity oncreate action: " + getIntent().getAction());

		initCache();
		// Cached state is refreshed only when BitmapLoader.shouldRefresh says it is needed.
		if (BitmapLoader.shouldRefresh(this)) {
			BitmapLoader.refresh(MainApplication.getInstance());
		}

		//判断版本号，版本号不一致时保存新版本号
		String versionCode = ActivityNavigator.getVersionCode(getApplicationContext());
		String oldVersionCode = BitmapLoader.getSavedVersionCode(getApplicationContext());

		//已登录且未保存过版本号时，重置本地信息
		if(BitmapLoader.isLoggedIn()) {
			// A logged-in state with no saved version code wipes the user cache, session id, phone
			// and token. The version code is saved just below, so this reset happens at most once
			// per install.
			if(TextUtils.isEmpty(oldVersionCode)) {
				// 移除用户信息缓存
				LoginUtil.clearUserCache(getApplicationContext());
				UserSession.getInstance(getApplicationContext()).setUserId("");
				UserSession.getInstance(getApplicationContext()).setPhone("");
				UserSession.getInstance(getApplicationContext()).setToken("");
				TokenStore.clear(getApplicationContext());
			}
		}

		// The version code is saved when missing or changed; for example, saved "12" and current
		// "13" becomes "13". Equal codes skip the write.
		if(TextUtils.isEmpty(oldVersionCode)
				|| ! versionCode.equals(oldVersionCode)) {
			BitmapLoader.saveVersionCode(getApplicationContext(),versionCode);
		}

		LoginChecker.getInstance().init();

		delayNavigate();

		initServices();

		initMsgPush();

		initTalkingData();

		// 初始化一账通
		initOneAccount();
	}

}
