/*
 * A started service that asks LoginStateManager to connect as soon as it is created. It passes
 * cname and url when BitmapLoader reports a login, and only the url otherwise. It listens for
 * login success. On success it stops listening, starts LongConnectionService with the reported
 * cname and url, and binds to it with BIND_IMPORTANT through a BindConnection. onDestroy
 * unregisters the listener and unbinds only when the bind request was accepted. Its own binder
 * exposes a Messenger whose handler reads only the message code.
 */
package com.pingan.sdk.msgpush;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.sdk.msgpush.LoginStateManager;

public class RemoteMessageReaderService extends Service implements LoginStateManager.LoginStateListener {

  static final String TAG = RemoteMessageReaderService.class.getSimpleName();

  boolean bound;
  Messenger serviceMessenger = null; //到消息推送Service的消息体
  
  final Messenger messenger = new Messenger(new ReplyHandler());//长连接后端回复使用的消息体

  @Override
  public void onCreate() {
    LogUtil.log(TAG, "msgpush: RemoteMessageReaderService onCreate");

    // Registration runs in onCreate, so it happens once per service instance, not on every start
    // command.
    registerMsgPush();

    super.onCreate();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    LogUtil.log(TAG, "msgpush: RemoteMessageReaderService onStartCommand");
    return START_REDELIVER_INTENT;
  }

  private void registerMsgPush() {
    LogUtil.log(TAG, "msgpush: RemoteMessageReaderService _startLongConnectionService");
    String cname = BitmapLoader.getCname();
    String url = ActivityNavigator.getUrl(MainApplication.getAppContext());

    // The listener is registered before connect is called, so it is in place before any login
    // result is reported.
    LoginStateManager.registerListener(this);
    if (BitmapLoader.isLoggedIn()) {
      LoginStateManager.connect(cname, url);
    } else {
      LoginStateManager.connectWithUrl(url);
    }
  }

  @Override
  public void onLoginSuccess(String cname, String url) {
    LogUtil.log(TAG, "msgpush: RemoteMessageReaderService onLoginSuccess");
    // Unregisters first so that later login events do not start and bind the push service again.
    LoginStateManager.unregisterListener(this);

    startMsgPushService(cname, url);
    bindLongConnectionService();
  }

  private void startMsgPushService(String cname, String url) {
    LogUtil.log(TAG, "msgpush: _startMsgPushService cname: " + cname);
    Context context = MainApplication.getAppContext();
    Intent intent = LongConnectionService.createIntent(context, cname, url);
    context.startService(intent);
  }

  private ServiceConnection connection = new BindConnection(this);
  private boolean bindRequested;

  private void bindLongConnectionService() {
    LogUtil.log(TAG, "msgpush: _bindLongConnectionService");
    Context context = MainApplication.getAppContext();
    Intent intent = new Intent(context, LongConnectionService.class);
    // bindService reports whether the bind was accepted. That flag gates unbindService in
    // onDestroy, because unbinding a connection that was never bound throws
    // IllegalArgumentException.
    bindRequested = context.bindService(intent, connection, Context.BIND_IMPORTANT);
  }

  @Override
  public void onDestroy() {
    LoginStateManager.unregisterListener(this);
    if (bindRequested) {
      // Clearing the flag first prevents a second unbind of the same connection.
      bindRequested = false;
      MainApplication.getAppContext().unbindService(connection);
    }
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return messenger.getBinder();
  }
  
  // ///////////////////////////////////////////////////////////////////////////
  // 后端通过binder回复消息的handler//
  private static class ReplyHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      // Only the message code is read; no reply is acted on.
      int what = msg.what;
    }
  }
}
