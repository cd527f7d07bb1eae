/*
 * Starts the collector on begin(). This builds the basic property with a new session id, starts
 * the handler thread, restores Config and initialises LogEvent and DailyManager before queuing
 * INITSESSION. On the caller thread, resumesession() compares the time spent in background with
 * the session timeout to decide whether to queue an end and a new start. An ENDSESSION message
 * hands the finished session to LogEvent and then builds a new session id, so later events belong
 * to the new session. end() clears the singleton, so begin() must run again before getInstance()
 * or end().
 */
package com.velvolix.sdk.datacollector;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.velvolix.sdk.configuration.Config;
import com.velvolix.sdk.utils.ActivityThreadHooker;
import com.velvolix.sdk.utils.BasicPropertyUtils;
import com.velvolix.sdk.utils.FileUtils;
import com.velvolix.sdk.utils.Logger;
import com.velvolix.sdk.utils.UTDevice;

import java.util.HashMap;
import java.util.UUID;

/**
 * Singleton front end: public calls post a message code, with their arguments in the message, to
 * one background HandlerThread, which forwards each to LogEvent in the order posted.
 */
public class Entry {

	private static final String TAG = Entry.class.getSimpleName();

	/**
	 * Preferences file holding the restored Config and the saved device id.
	 */
	private static final String PREFS_NAME = "dc";

	/**
	 * Static: a message keeps the handler it was sent to, so one queued by end() still runs after
	 * clean() or a new begin().
	 */
	private static Handler handler;
	private static Entry instance;

	private MyHandlerThread handlerThread;
	/**
	 * lastBackgroundTime of 0 means the app has not gone to background yet, so the first resume
	 * never times out.
	 */
	private long lastBackgroundTime = 0;
	private boolean isBackground = true;

	/**
	 * Message codes sent to the handler thread; each one maps to one LogEvent call in
	 * handleMessage.
	 */
	private static final int STARTSESSION = 1;
	private static final int ENTERPAGE = 2;
	private static final int LEAVEPAGE = 3;
	private static final int CUSTOMIZEEVENT = 4;
	private static final int PAUSESESSION = 5;
	private static final int RESUMESESSION = 6;
	private static final int ENDSESSION = 7;
	private static final int INITSESSION = 8;
	
	private Context mAppContext;

	/**
	 * Set by end() on the caller thread and read when ENDSESSION runs on the handler thread.
	 */
	private int pagecount;
	private BasicProperty basic;

	/**
	 * getLooper() blocks until the started thread has a looper, so the handler can only be created
	 * after start().
	 */
	private Entry(Context context, String appKey, String channelId) {
		mAppContext = context.getApplicationContext();
		initBasicProperty(appKey, channelId);
		handlerThread = new MyHandlerThread("DataCollectHandler");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper(), handlerThread);
	}

	/**
	 * When begin() and end() called each time, should invoke begin() first.
	 */
	public static void begin(Context context, String appKey, String channelId) {
		// A second begin() while an instance exists does nothing.
		if (instance == null) {
			Logger.logD(TAG, "begin");
			ActivityThreadHooker.hook();
			instance = new Entry(context, appKey, channelId);
			instance.getInstance().init();
		}
	}

	private void clean() {
		instance = null;
	}

	/**
	 * When begin() and end() called, if it should be called again, invoke
	 * begin() again.
	 */
	public static void end(int pagecount) {
		// getInstance() is static, so with no prior begin() this throws IllegalArgumentException
		// rather than a null error.
		instance.getInstance().endsession(pagecount);
		Logger.logD(TAG, "end");
	}

	/**
	 * When begin() and end() called, invoke one time only. If it should be
	 * called again, invoke begin() first, then end() again.
	 */
	private void endsession(int pagecount) {
		// pagecount is stored before posting so the handler reads the new value; clean() runs
		// after posting and the queued end still executes.
		this.pagecount = pagecount;
		handler.sendEmptyMessage(ENDSESSION);
		clean();
	}

	private BasicProperty getBasicProperty() {
		return basic;
	}

	public static Entry getInstance() {
		if (instance == null)
			throw new IllegalArgumentException("please call start() first");

		return instance;
	}

	public static String getLocalIp() {
		return LogEvent.getInstance().getLocalIp();
	}

	private SharedPreferences getSharedPreferences() {
		return mAppContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private void init() {
		Config.restore(getSharedPreferences());
		FileUtils.setCacheFolder(mAppContext.getFilesDir().getPath());
		LogEvent.init(mAppContext, getBasicProperty());
		DailyManager.init(mAppContext);
		// INITSESSION is queued last, after LogEvent and DailyManager have been initialised above.
		handler.sendEmptyMessage(INITSESSION);
	}

	/**
	 * Reconciles the device id: a valid id from the data file is copied into preferences,
	 * otherwise the preference id is written to the file. Each call also makes a new random
	 * session id, which is how ENDSESSION starts a new session.
	 */
	private void initBasicProperty(String appKey, String channelId) {
		String id = Agent.getMidFromDataFile(mAppContext);
		if (UTDevice.isValidId(id)) {
			BasicPropertyUtils.saveDeviceId(getSharedPreferences(), id);
		} else {
			String deviceid = BasicPropertyUtils.getDeviceid(getSharedPreferences());
			Agent.saveMidToDataFile(mAppContext, deviceid);
		}

		String sessionid = UUID.randomUUID().toString();
		basic = new BasicProperty(appKey, sessionid,
				Agent.getDeviceId(mAppContext),
				Agent.getMidFromDataFile(mAppContext), channelId);
	}

	public void backgroudSession() {

		// The timestamp feeds the timeout check in resumesession().
		lastBackgroundTime = System.currentTimeMillis();
		isBackground = true;
		
		Logger.logD("", "session to background. " + System.currentTimeMillis());
		
		if (Config.isSendOnBackstage()) {
			Logger.logD("", "Trigger a background sending.");
			DailyManager.getInstance().triggerSend();
		}
	}

	public void customize(String eventid, long entry, long exit,
			HashMap<String, String> customextra, String group) {
		// A timestamp of 0 is replaced with the current time.
		if (entry == 0)
			entry = System.currentTimeMillis();
		if (exit == 0)
			exit = System.currentTimeMillis();
		// Arguments travel in the Message, so a second call before the handler runs keeps its own.
		handler.obtainMessage(CUSTOMIZEEVENT,
				new Object[] { eventid, entry, exit, customextra, group }).sendToTarget();
	}

	public void enterPage(String url, HashMap<String, String> pageextra) {
		handler.obtainMessage(ENTERPAGE, new Object[] { url, pageextra }).sendToTarget();
	}

	public String getSessionId() {
		return basic == null ? "" : basic.getSessionid();
	}

	/**
	 * @param url
	 * 
	 *            must set the same url with the enterPage url
	 */
	public void leavepage(String url) {
		handler.obtainMessage(LEAVEPAGE, url).sendToTarget();
	}

	public void pausesession() {
		handler.sendEmptyMessage(PAUSESESSION);
	}

	/**
	 * Example with a 30000 ms timeout: background at t=1000 and resume at t=40000 gives 39000 ≥
	 * 30000, so ENDSESSION and STARTSESSION are queued ahead of RESUMESESSION.
	 */
	public void resumesession() {
		Logger.logD("", "resume session. " + System.currentTimeMillis());
		
		if (isBackground) {
			
			if (lastBackgroundTime != 0) {
				
				long intervalTime = System.currentTimeMillis() - lastBackgroundTime;
				if (intervalTime >= Config.getSessionTimeout()) {
					
					Logger.logD("", "Time out. New a session.");
					
					// session time out
					handler.sendEmptyMessage(ENDSESSION);
					handler.sendEmptyMessage(STARTSESSION);
				}
			}
		}
		
		// Cleared so a second resume without a background step does not re-check the timeout.
		isBackground = false;
		handler.sendEmptyMessage(RESUMESESSION);
		
	}

	/**
	 * @param userId
	 * 
	 *            can be called at any place where to set the user.
	 */
	public void setUserId(String userId) {
		// Runs directly on the caller thread rather than through the queue, so it is not ordered
		// with queued events.
		LogEvent.getInstance().setUser(userId);
	}

	/**
	 * Posts a session start to the handler thread.
	 */
	public void startsession() {
		handler.sendEmptyMessage(STARTSESSION);
	}

	class MyHandlerThread extends HandlerThread implements Handler.Callback {

		public MyHandlerThread(String name) {
			super(name);
		}

		@Override
		public boolean handleMessage(Message msg) {

			if (msg.what == INITSESSION) {
				LogEvent.getInstance().setBasicProperty(getBasicProperty());
				if (ActivityThreadHooker.getHooked()) {
					LogEvent.getInstance().checkReports();
				}
			} else if (msg.what == STARTSESSION) {
				LogEvent.getInstance().firstTime();
			} else if (msg.what == ENTERPAGE) {
				// The array order must match the arrays packed in enterPage() and customize().
				Object[] args = (Object[]) msg.obj;
				LogEvent.getInstance().enterlogEvent((String) args[0], (HashMap<String, String>) args[1]);
			} else if (msg.what == LEAVEPAGE) {
				LogEvent.getInstance().leavelogEvent((String) msg.obj);
			} else if (msg.what == CUSTOMIZEEVENT) {
				Object[] args = (Object[]) msg.obj;
				LogEvent.getInstance().customizelogEvent((String) args[0], (Long) args[1], (Long) args[2],
						(HashMap<String, String>) args[3], (String) args[4]);
			} else if (msg.what == PAUSESESSION) {
				LogEvent.getInstance().pauseLogEvent();
			} else if (msg.what == RESUMESESSION) {
				LogEvent.getInstance().resumeLogEvent();
			} else if (msg.what == ENDSESSION) {
				// Closes the old session using the stored pagecount and background time. It then
				// rebuilds basic with the same app id and channel, which gives it a new session
				// id.
				LogEvent.getInstance().lastaffair(pagecount, lastBackgroundTime);
				initBasicProperty(basic.getAppid(), basic.getChannel());
				LogEvent.getInstance().setBasicProperty(getBasicProperty());
				LogEvent.getInstance().resetLogId();
				Logger.logD("", "End session got. new a Id: " + basic.getSessionid());
			}

			// Returning true marks the message handled.
			return true;
		}
	}

}
