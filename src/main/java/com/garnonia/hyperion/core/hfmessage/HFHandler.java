package com.garnonia.hyperion.core.hfmessage;

import android.os.Handler;
import android.os.Looper;

/**
 * 接收 HFMessage 分发的消息；只收 isObserved 为 true 的消息号.
 */
public abstract class HFHandler extends Handler {

	public HFHandler() {
		super();
	}

	public HFHandler(Looper looper) {
		super(looper);
	}

	public abstract boolean isObserved(int msgId);
}
