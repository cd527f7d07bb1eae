package com.pingan.carowner.sdk.msgpush;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/**
 * 与推送进程中消息读取服务的绑定。
 */
class RemoteServiceConnection implements ServiceConnection {

	private final LocalMessageReaderService service;

	RemoteServiceConnection(LocalMessageReaderService service) {
		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service.remoteMessenger = new Messenger(binder);
		service.remoteBound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service.remoteMessenger = null;
		service.remoteBound = false;
	}
}
