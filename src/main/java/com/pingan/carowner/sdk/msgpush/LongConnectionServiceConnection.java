package com.pingan.carowner.sdk.msgpush;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.pingan.carowner.lib.util.LogUtil;

/**
 * 与长连接服务的绑定：连上后登记本服务的回复 Messenger（what=2），收到的新消息通知经它回到本服务。
 */
class LongConnectionServiceConnection implements ServiceConnection {

	private final LocalMessageReaderService service;

	LongConnectionServiceConnection(LocalMessageReaderService service) {
		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service.longConnectionMessenger = new Messenger(binder);
		service.longConnectionBound = true;
		Message msg = Message.obtain(null, 2);
		msg.replyTo = service.replyMessenger;
		try {
			service.longConnectionMessenger.send(msg);
		} catch (RemoteException e) {
			LogUtil.w(LocalMessageReaderService.LOG_TAG, "register reply messenger failed " + e);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service.longConnectionMessenger = null;
		service.longConnectionBound = false;
	}
}
