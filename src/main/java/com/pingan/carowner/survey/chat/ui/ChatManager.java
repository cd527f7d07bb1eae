package com.pingan.carowner.survey.chat.ui;

import com.pingan.carowner.survey.chat.session.ChatSession;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 聊天会话的后台线程与当前会话。页面销毁时 release 关闭会话并结束后台线程。
 */
public class ChatManager {

	private static ExecutorService executor;
	private static ChatSession current;

	public static synchronized void execute(Runnable task) {
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(task);
	}

	public static synchronized void register(ChatSession session) {
		current = session;
	}

	public static synchronized void unregister(ChatSession session) {
		if (current == session) {
			current = null;
		}
	}

	public static synchronized ChatSession getCurrent() {
		return current;
	}

	/** 关闭当前会话，已排队的请求发完后结束后台线程 */
	public static void release() {
		ChatSession session;
		synchronized (ChatManager.class) {
			session = current;
			current = null;
		}
		if (session != null) {
			session.close();
		}
		synchronized (ChatManager.class) {
			if (executor != null) {
				executor.shutdown();
				executor = null;
			}
		}
	}
}
