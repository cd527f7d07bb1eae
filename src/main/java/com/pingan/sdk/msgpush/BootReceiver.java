/*
 * A broadcast receiver that reacts to any broadcast it receives by logging the action and starting
 * RemoteMessageReaderService. It does not check the action. The service is started from the
 * application context taken from MainApplication, not from the context passed to onReceive.
 */
package com.pingan.sdk.msgpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.lib.util.LogUtil2;

public class BootReceiver extends BroadcastReceiver {
  
  private static String TAG = BootReceiver.class.getSimpleName();
  
  @Override
  public void onReceive(Context context, Intent intent) {
    LogUtil2.d(TAG, "msgpush: BootReceiver onReceive action:" + intent.getAction());
    startReaderService();
  }
  
  private void startReaderService() {
    Context context = MainApplication.getAppContext();
    Intent intent = new Intent(context, RemoteMessageReaderService.class);
    context.startService(intent);
  }
}
