/*
 * A service that keeps one push connection for the current user identity (cname and url). The
 * identity arrives either through start intents or through Messenger messages from bound clients.
 * updateUserIfChanged compares the new identity with the last one. Only on a change does it stop
 * the running connection and build ConnectionParams with an adapter and a ServiceNotifier. It then
 * runs connect on an AsyncTask, off the main thread. The connection and the current task are
 * static, so they are shared across service instances in the process. notifyClients sends a
 * message-arrived code to every registered reply Messenger.
 */
package com.pingan.sdk.msgpush;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.sdk.msgpush.callback.ConnectionAdapter;
import com.pingan.sdk.msgpush.callback.ServiceNotifier;
import com.pingan.sdk.msgpush.common.UserIdentity;

import java.util.ArrayList;
import java.util.List;

public class LongConnectionService extends Service {

  private static final String TAG = LongConnectionService.class.getSimpleName();
  
  // 远程通信类
  private static MsgPushConnection connection = MsgPushConnection.getInstance();
  
  /**
   * Holds the most recently started task so that stopConnection can cancel it before a new one
   * begins.
   */
  private static ConnectionTask currentTask;
  
  /**
   * Reply Messengers of bound clients. Code 2 adds one and code 3 removes one. Duplicates are
   * kept, and remove drops only the first match.
   */
  private List<Messenger> clients = new ArrayList<Messenger>();// 保存连接的客户端
  
  private UserIdentity userIdentity;
  
  /**
   * Static nested class, so it holds no reference to the service and works only through the static
   * connection.
   */
  private static class ConnectionTask extends AsyncTask<Void, Void, Void> {

    ConnectionParams params;

    public ConnectionTask(ConnectionParams params) {
      this.params = params;
    }

    @Override
    protected Void doInBackground(Void... params) {
      return runConnection(params);
    }

    protected Void runConnection(Void... params) {
      // onDestroy sets the shared connection to null, so a task that runs afterwards fetches the
      // singleton again.
      if (connection == null) {
        connection = MsgPushConnection.getInstance();
      }

      connection.setParams(this.params);
      connection.connect();
      return null;
    }

  }

  // 刷新客户端
  public void notifyClients() {
    int i = clients == null ? 0 : clients.size();
    // The same message goes to every registered client.
    Message msg = Message.obtain(null, MsgPushConstants.MSG_MESSAGE_ARRIVED);
    // Walks the list backwards so that removing a failed client does not skip anyone. For example,
    // with three clients, i runs 2, 1, 0. If sending to index 1 fails, remove(1) shifts the old
    // index 2 down, but that client was already served, and the loop continues with 0.
    i = i - 1;
    while (i >= 0) {
      try {
        clients.get(i).send(msg);
      } catch (RemoteException e) {
        // 后端异常 将其移除
        clients.remove(i);
        e.printStackTrace();
      }
      --i;
    }
  }

  /**
   * 构建intent
   */
  public static Intent createIntent(Context context, String cname, String url) {
    // These extra keys are the ones onStartCommand reads back.
    Intent intent = new Intent(context, LongConnectionService.class);
    intent.putExtra("cname", cname);
    intent.putExtra("url", url);
    return intent;
  }

  // /////////////////////////////////////////////////////////////////////////
  // ipc 与后端连接交互 //

  final Messenger messenger = new Messenger(new IncomingHandler());

  private class IncomingHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
      // Message codes: 2 registers msg.replyTo, 3 unregisters it, and 1 carries a new
      // UserIdentity. Any other code is ignored.
      switch (msg.what) {
        case 2:
          LogUtil.log(TAG, "msgpush: LongConnectionService handleMessage MSG_REGISTER_CLIENT");
          clients.add(msg.replyTo);
          break;
        case 3:
          LogUtil.log(TAG, "msgpush: LongConnectionService handleMessage MSG_UNREGISTER_CLIENT");
          clients.remove(msg.replyTo);
          break;
        case 1:
          LogUtil.log(TAG, "msgpush: LongConnectionService handleMessage UPDATE_CNAME_AND_URL");
          Bundle bundle = msg.getData();
          // The class loader must be set so the Bundle can find UserIdentity's CREATOR when
          // unmarshalling the parcelable.
          bundle.setClassLoader(UserIdentity.class.getClassLoader());
          // The sender must put a UserIdentity under "user", because updateUserIfChanged calls
          // toString on it straight away.
          UserIdentity user = (UserIdentity) bundle.getParcelable("user");
          updateUserIfChanged(user);
          break;
        default:
          break;
      }
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Binders handed to clients route their messages to IncomingHandler.
    return messenger.getBinder();
  }

  // ///////////////////////////////////////////////////////////////////////////

  private void updateUserIfChanged(UserIdentity user) {
    LogUtil.log(TAG, "msgpush: LongConnectionService _updateUserParamsToConnectionIfChanged user:" + user.toString());
    // Uses UserIdentity.equals, which treats null and empty fields as equal, so an unchanged
    // identity causes no reconnection.
    if (userIdentity != null && userIdentity.equals(user)) {
      LogUtil.log(TAG, "msgpush: LongConnectionService _updateUserParamsToConnectionIfChanged, will not tell longconnection because user is same:"
          + user.toString());
      return;
    }

    startLongConnection(user);

    userIdentity = user;
  }
  
  private void startLongConnection(UserIdentity user) {
    userIdentity = user;
    LogUtil.log(TAG, "msgpush: _startLongConnection, user is:" + user.toString());
    // Stops and closes the singleton connection and cancels the previous task before new params
    // are set, so only one connection runs.
    stopConnection();

    ConnectionParams params = new ConnectionParams();
    params.url = user.url;
    params.cname = user.cname;
    if (connection == null) {
      connection = MsgPushConnection.getInstance();
    }
    params.adapter = new ConnectionAdapter(connection);
    params.notifier = new ServiceNotifier(this);

    currentTask = new ConnectionTask(params);
    // execute runs runConnection on the AsyncTask executor, so the blocking connect stays off the
    // main thread.
    currentTask.execute();
  }
  
  private void stopConnection() {
    // stop prev connection
    if (connection != null) {
      connection.stop();
      connection.close();
    }

    // cancel previous connection task
    if (currentTask != null) {
      // cancel(true) also interrupts the task's thread if connect is still running.
      currentTask.cancel(true);
    }
  }

  // ///////////////////////////////////////////////////////////////////////////
  // 生命周期 //

  @Override
  public void onDestroy() {
    super.onDestroy();
    Log.d(TAG, "onDestroy");

    NotificationManager systemService = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    if (systemService != null) {
      // Clears any notification this app shows under id 0.
      systemService.cancel(0);
    }

    if (connection != null) {
      connection.stop();
      connection.close();
      // Set to null so a later ConnectionTask or startLongConnection fetches the instance again.
      connection = null;
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    LogUtil.log(TAG, "msgpush: LongConnectionService onStartCommand");

    String cname = intent.getStringExtra("cname");
    String url = intent.getStringExtra("url");
    // If either extra is missing or empty, the start command changes nothing.
    if (!TextUtils.isEmpty(cname) && !TextUtils.isEmpty(url)) {
      UserIdentity user = new UserIdentity(cname, url);
      updateUserIfChanged(user);
    }

    // If the process is killed, the system restarts the service and redelivers the last intent, so
    // the identity is applied again.
    return START_REDELIVER_INTENT;
  }

}
