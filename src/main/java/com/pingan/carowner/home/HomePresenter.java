package com.pingan.carowner.home;

import android.os.Handler;
import android.os.Looper;

import com.pingan.carowner.push.MsgPushManager;
import com.pingan.carowner.sdk.msgpush.config.MsgPushConfig;
import com.pingan.carowner.ui.listener.HomeEventListener;

/**
 * 首页在前台时把新消息和滚动公告配置的变化（在主线程上）转给首页。
 */
public class HomePresenter implements MsgPushManager.OnMessagesChangedListener, MsgPushConfig.OnConfigChangedListener {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private HomeEventListener listener;

	public void resume(HomeEventListener listener) {
		this.listener = listener;
		MsgPushManager.getInstance().addListener(this);
		MsgPushConfig.getInstance().addListener(this);
	}

	public void pause() {
		MsgPushManager.getInstance().removeListener(this);
		MsgPushConfig.getInstance().removeListener(this);
		listener = null;
	}

	@Override
	public void onMessagesChanged() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onNewMessagesArrived();
				}
			}
		});
	}

	@Override
	public void onConfigChanged() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRollingConfigArrived();
				}
			}
		});
	}
}
