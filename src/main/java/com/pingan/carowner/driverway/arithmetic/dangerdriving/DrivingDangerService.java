/*
 * Runs as a started background service that watches calls, SMS activity, screen on/off and which
 * app is in front, to spot risky phone use while driving. onCreate registers a call/SMS receiver
 * and an SMS content observer, and onStartCommand registers a screen/analysis receiver and starts
 * a timer that polls the front task every second. Findings go into static fields of
 * DrivewayConstants, and an off-hook call made without Bluetooth is also stored as abnormal record
 * type 7 through TravelDBHelper. The timer thread posts to ttsHandler, so handleMsg runs on the
 * main looper and can start the analysis service, whose end broadcast in turn starts the upload
 * service. count, uploadCount and isToTop are shared by the timer thread, the handler and both
 * receivers.
 */
package com.pingan.carowner.driverway.arithmetic.dangerdriving;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.driverway.common.DrivewayConstants;
import com.pingan.carowner.driverway.datebase.TravelDBHelper;
import com.pingan.carowner.driverway.service.UpLoadService;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.driverway.service.AnaylseService;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 项目名称：驾行项目
 * 类名称：DrivingDangerService
 * 类描述：异常驾驶检测服务
 * 使用说明：启动后，开始监听
 */
@SuppressLint("NewApi")
public class DrivingDangerService extends Service {
    /**
     * Rebuilt on each onStartCommand after the previous timer is cancelled, so repeated starts
     * keep a single one-second polling loop.
     */
    private Timer mTimer;
    /**
     * Default preferences; the "analyseTime" key holds the millisecond time the analysis service
     * was last started.
     */
    private SharedPreferences sharedPreferences;
    private TravelDBHelper helper;
    private DrivingDangerReceiver receiver;
    private MyReceiver myReceiver;
    private DrivingDangerSmsObserver smsObserver;
    SharedPreferences mSettings = null;
    /**
     * Refreshed from UserSession on every timer tick and every call/SMS broadcast, then used as
     * the owner of abnormal records.
     */
    String userId = null;
    /**
     * count is the number of consecutive ticks with a messaging screen in front, and uploadCount
     * the number with this app in front; each drops to 0 on the first tick that misses.
     */
    int count = 0, uploadCount = 0;
    /**
     * True only when the app has just come to the front (first tick seen, or screen turned on with
     * it in front); it lets handleMsg skip the ten-minute gap.
     */
    boolean isToTop = false;

    /**
     * Created while the service is constructed on the main thread, so messages posted from the
     * Timer thread are handled on the main looper.
     */
    MyHandler ttsHandler = new MyHandler(this);
    /**
     * Static and holding only a weak reference, so a delayed message still queued, such as the 3.5
     * s message 4, does not keep a destroyed service alive; messages arriving after the service is
     * collected are dropped.
     */
    static class MyHandler extends Handler {

        WeakReference<DrivingDangerService> weakReference;

        MyHandler(
                DrivingDangerService mContext) {
            this.weakReference = new WeakReference<>(mContext);
        }

        @Override
        public void handleMessage(Message msg) {
            DrivingDangerService activity = weakReference.get();
            if (activity != null) {
                activity.handleMsg(msg);
            }
        }
    }

    private void handleMsg(Message msg) {
        switch (msg.what) {
        // Example: with no saved time, analyseTime is 0 and now - 0 exceeds 600000 ms, so analysis
        // starts; if it last started 300000 ms ago and isToTop is false, nothing starts.
        case 3:
            long analyseTime = sharedPreferences.getLong("analyseTime", 0);
            Date now = new Date();
            if (now.getTime() - analyseTime > 1000 * 60 * 10 || isToTop) {
                startService(new Intent(getApplicationContext(), AnaylseService.class));
                // 保存当前时间
                sharedPreferences.edit().putLong("analyseTime", new Date().getTime()).apply();
            }
            // IS_CORE is set by other code; only when it is true does this path mark the app as in
            // front.
            if (DrivewayConstants.IS_CORE) {
                DrivewayConstants.IS_TOP_ACTIVITY = true;
            }
            break;
        case 4:
            // Clears the value 2 that the receiver stores on an incoming SMS; a timer tick posts
            // this 3.5 s after the messaging screen is seen in front.
            DrivewayConstants.isReceive = 0;
            break;
        default:
            break;
        }
    }

    /**
     * 
     * @param context
     * @return 判断车主应用是否是当前窗口
     */
    protected boolean isCarownerTopActivity(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = mActivityManager.getRunningTasks(1);
        boolean isTop = false;
        if (runningTasks != null && runningTasks.size() > 0) {
            if ("com.pingan.carowner".equals(runningTasks.get(0).topActivity
                    .getPackageName())) {
                uploadCount++;
                DrivewayConstants.IS_TOP_ACTIVITY = true;
                isTop = true;
            } else {
                uploadCount = 0;
            }
        }
        return isTop;
    }

    /**
     * 
     * @param context
     * @return 判断短信是否是当前窗口
     */
    protected boolean isTopActivity(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = mActivityManager.getRunningTasks(1);
        boolean isTop = false;
        if (runningTasks != null && runningTasks.size() > 0) {
            if ("com.android.mms.ui.ConversationList".equals(runningTasks.get(0).topActivity
                    .getClassName())
                    || "com.android.mms.ui.ComposeMessageActivity".equals(runningTasks
                            .get(0).topActivity.getClassName())
                    || "com.android.mms.ui.MmsTabActivity".equals(runningTasks.get(0).topActivity
                            .getClassName())
                    || "com.android.mms.ui.ServiceProviderConversationListActivity"
                            .equals(runningTasks.get(0).topActivity.getClassName())
                    || "com.android.mms.ui.SingleRecipientConversationActivity"
                            .equals(runningTasks.get(0).topActivity.getClassName())
                    || "com.sonyericsson.conversations.ui.ConversationListActivity"
                            .equals(runningTasks.get(0).topActivity.getClassName())
                    || "com.android.mms.ui.ConversationComposer".equals(runningTasks.get(0).topActivity
                            .getClassName())) {
                count++;
                isTop = true;
            } else {
                count = 0;
            }
        }
        return isTop;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service is only used through startService.
        return null;
    }

    @Override
    public void onCreate() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        // 注册广播接收者 DrivingDangerReceiver
        IntentFilter intentFilter = new IntentFilter();
        // Every broadcast this filter lets in, whatever its action, goes on to the call-state
        // check in DrivingDangerReceiver.onReceive.
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        // 发短信
        intentFilter.addAction("android.intent.action.SENDTO");
        intentFilter.addAction("android.intent.action.SEND");
        intentFilter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // Highest priority, so for ordered broadcasts such as an incoming SMS this receiver is
        // asked as early as the system allows.
        intentFilter.setPriority(Integer.MAX_VALUE);
        receiver = new DrivingDangerReceiver();
        registerReceiver(receiver, intentFilter);
        // 创建广播接收者 MyReceiver，在 onStartCommand 中注册
        myReceiver = new MyReceiver();
        // 初始化数据库帮助类
        helper = TravelDBHelper.getInstance(DrivingDangerService.this);
        // 注册短信监听
        smsObserver = new DrivingDangerSmsObserver(this, ttsHandler);
        // notifyForDescendants is true, so a change under any SMS sub-URI reaches the observer.
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // mTimer is still null if onStartCommand never ran.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Undoes the registrations made in onCreate and onStartCommand.
        unregisterReceiver(receiver);
        unregisterReceiver(myReceiver);
        getContentResolver().unregisterContentObserver(smsObserver);
        super.onDestroy();
    }

    /**
     * startService启动后，注册广播并启动每秒一次的检测定时器
     * 
     * @param intent
     * @param flags
     * @param startId
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // 注册广播接收者 MyReceiver
        IntentFilter myIntentFilter = new IntentFilter();
        // Custom action used to report analysis progress through a "msg" extra.
        myIntentFilter.addAction("android.intent.action.ANAYLSE_RECEIVER");
        myIntentFilter.addAction("android.intent.action.SCREEN_OFF");
        myIntentFilter.addAction("android.intent.action.SCREEN_ON");
        registerReceiver(myReceiver, myIntentFilter);
        MainApplication.logger.i("DrivingDangerService", "监听异常服务启动");
        mSettings = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();

        // First run after 1000 ms, then every 1000 ms on the Timer's own thread, which is why
        // results go through ttsHandler.
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                userId = UserSession.getInstance(DrivingDangerService.this).getUserId();
                if (isTopActivity(getApplicationContext())) {
                    // 短信页面在前台时发送消息，3.5秒后重置短信状态
                    if (count <= 1) {
                        ttsHandler.sendEmptyMessage(2);
                    }
                    // Posted again on every tick, so isReceive is cleared 3.5 s after the
                    // messaging screen was last seen.
                    ttsHandler.sendEmptyMessageDelayed(4, 3500);
                }
                if (isCarownerTopActivity(getApplicationContext())) {
                    // True only when uploadCount is 1, the first tick on which the app is seen in
                    // front, so message 3 then starts analysis even inside the ten-minute gap.
                    isToTop = uploadCount > 1 ? false : true;
                    ttsHandler.sendEmptyMessage(3);
                }
            }

        }, 1000, 1000);

        return super.onStartCommand(intent, flags, startId);
    }

    private class DrivingDangerReceiver extends BroadcastReceiver {

        /**
         * Set on the first off-hook broadcast of a call so that later broadcasts in the same call
         * add no second record; ringing and idle clear it.
         */
        private boolean incomingFlag = false;
        private boolean isOutCall = false;

        @SuppressLint("NewApi")
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Reset on every broadcast, so it is true only while handling the NEW_OUTGOING_CALL
            // broadcast itself.
            isOutCall = false;
            userId = UserSession.getInstance(context).getUserId();
            if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
                incomingFlag = false;
                isOutCall = true;
                String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                MainApplication.logger.i("DrivingDangerService", "call OUT:"
                        + phoneNumber);
                DrivewayConstants.PHONE_STATUS = 1;
            } else if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
                DrivewayConstants.isReceive = 2;
            }

            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Service.TELEPHONY_SERVICE);
            // The state comes from TelephonyManager at the time of delivery, not from the intent's
            // extras.
            switch (tm.getCallState()) {
            case TelephonyManager.CALL_STATE_RINGING:
                DrivewayConstants.PHONE_STATUS = 2;
                incomingFlag = false;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                DrivewayConstants.PHONE_STATUS = 3;
                // Example: an outgoing call sets status 1, the first off-hook broadcast sets 3 and
                // writes one record unless Bluetooth is connected, and the idle broadcast sets 4
                // and re-arms the flag.
                if (!incomingFlag) {
                    incomingFlag = true;
                    if (Constants.isConnectBlueTooth) {
                        MainApplication.logger.i("DrivingDangerService",
                                "蓝牙拨打电话，不记录");
                    } else {
                        MainApplication.logger.i("DrivingDangerService",
                                "非蓝牙拨打电话，记录");
                        helper.setTravelCarAbnormalInfo(
                                7, userId);
                    }
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                incomingFlag = false;
                // During the outgoing-call broadcast the line is usually still idle, so skipping
                // here keeps status 1 instead of overwriting it with 4.
                if (!isOutCall) {
                    DrivewayConstants.PHONE_STATUS = 4;
                }
                break;
            default:
                break;
            }

        }
    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen broadcasts usually carry no extras; msg then stays empty and only the action
            // checks below apply.
            Bundle extras = intent.getExtras();
            String msg = "";
            if (extras != null) {
                msg = extras.getString("msg");
            }
            if ("RECEIVER_ANAYLSE_END".equals(msg)) {
                // 分析结束后启动上传服务
                Intent serviceIntent = new Intent(getApplicationContext(),
                        UpLoadService.class);
                startService(serviceIntent);
                MainApplication.logger.i("DrivingDangerService", "启动上传");
            }
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                DrivewayConstants.IS_TOP_ACTIVITY = false;
                isToTop = false;
            }else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                // uploadCount ends at 1, so the next tick raises it to 2 and does not set isToTop
                // again; this path posts message 3 itself when the app is in front.
                count = 0;
                uploadCount = 0;
                uploadCount++;
                DrivewayConstants.IS_TOP_ACTIVITY = true;
                ActivityManager mActivityManager = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> runningTasks = mActivityManager.getRunningTasks(1);
    
                // Checks the front task right away instead of waiting for the next timer tick.
                if ("com.pingan.carowner".equals(runningTasks.get(0).topActivity
                        .getPackageName())) {
                    if (uploadCount <= 1) {
                        isToTop = true;
                        ttsHandler.sendEmptyMessage(3);
                    }
                }else{
                    isToTop = false;
                }
            }
        }
    }
}
