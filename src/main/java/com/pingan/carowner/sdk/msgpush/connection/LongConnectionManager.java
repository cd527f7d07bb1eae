package com.pingan.carowner.sdk.msgpush.connection;

import android.content.Context;
import android.content.Intent;

import com.pingan.carowner.MainApplication;
import com.pingan.sdk.msgpush.RemoteMessageReaderService;

/**
 * 启动推送进程中的消息读取服务，由它登录推送并保持长连接。
 */
public class LongConnectionManager {

	private static final LongConnectionManager INSTANCE = new LongConnectionManager();

	public static LongConnectionManager getInstance() {
		return INSTANCE;
	}

	public void start() {
		Context context = MainApplication.getContext();
		context.startService(new Intent(context, RemoteMessageReaderService.class));
	}
}
