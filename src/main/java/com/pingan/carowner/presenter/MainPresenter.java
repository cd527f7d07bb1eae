package com.pingan.carowner.presenter;

import android.os.Handler;
import android.os.Looper;

import com.pingan.carowner.push.MsgPushManager;
import com.pingan.carowner.sdk.msgpush.entity.PushMsgDetailBean;
import com.pingan.carowner.ui.view.UnreadMsgView;

import java.util.List;

/**
 * 主页面的未读消息数：前台时按本地未读消息数更新提示，消息有变化时重新计算。
 */
public class MainPresenter implements MsgPushManager.OnMessagesChangedListener {

	private static final MainPresenter INSTANCE = new MainPresenter();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private UnreadMsgView view;

	public static MainPresenter getInstance() {
		return INSTANCE;
	}

	public void attachView(UnreadMsgView view) {
		this.view = view;
	}

	public void resume() {
		MsgPushManager.getInstance().addListener(this);
		updateUnreadCount();
	}

	public void pause() {
		MsgPushManager.getInstance().removeListener(this);
		view = null;
	}

	@Override
	public void onMessagesChanged() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				updateUnreadCount();
			}
		});
	}

	private void updateUnreadCount() {
		if (view == null) {
			return;
		}
		List<PushMsgDetailBean> unread = PushMsgDetailBean.queryMsgsByReadStatus(PushMsgDetailBean.STATUS_UNREAD);
		view.updateUnReadMsgsHint(unread == null ? 0 : unread.size());
	}
}
