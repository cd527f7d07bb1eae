package com.pingan.sdk.msgpush;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.pingan.carowner.lib.util.LogUtil;

/**
 * RemoteMessageReaderService 与 LongConnectionService 的绑定：连上后登记回复用的 Messenger.
 */
class BindConnection implements ServiceConnection {

  private final RemoteMessageReaderService owner;

  BindConnection(RemoteMessageReaderService owner) {
    this.owner = owner;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    LogUtil.log(RemoteMessageReaderService.TAG, "msgpush: long connection service bound");
    owner.serviceMessenger = new Messenger(service);
    owner.bound = true;
    Message msg = Message.obtain(null, 2);
    msg.replyTo = owner.messenger;
    try {
      owner.serviceMessenger.send(msg);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    owner.serviceMessenger = null;
    owner.bound = false;
  }
}
