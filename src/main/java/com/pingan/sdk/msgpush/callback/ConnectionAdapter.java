package com.pingan.sdk.msgpush.callback;

import android.util.Log;

import com.pingan.sdk.msgpush.MsgPushConnection;

/**
 * 接收长连接的状态：记下是否连通，断开时记录原因（连接自己隔一段时间重连）.
 */
public class ConnectionAdapter {

  private static final String TAG = ConnectionAdapter.class.getSimpleName();

  private final MsgPushConnection connection;
  private volatile boolean connected;

  public ConnectionAdapter(MsgPushConnection connection) {
    this.connection = connection;
  }

  public void onConnected() {
    if (!connected) {
      Log.d(TAG, "msgpush: connected");
    }
    connected = true;
  }

  public void onDisconnected(Exception e) {
    connected = false;
    Log.d(TAG, "msgpush: disconnected, running=" + connection.isRunning() + " " + e);
  }

  public boolean isConnected() {
    return connected;
  }
}
