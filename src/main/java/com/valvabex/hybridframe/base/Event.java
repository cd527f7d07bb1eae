/*
 * Records named, timestamped nodes in a process-wide singleton. Every addNode restarts one delayed
 * task on a private HandlerThread; if no node follows within overTime milliseconds, the task shows
 * the last node's message as a Toast when it is non-empty. finish stops the timer, ends the thread
 * and clears the singleton, so the next getEvent builds a new one.
 */
package com.valvabex.hybridframe.base;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

public class Event {

	Context context;

	class Info {
		String nodeName;
		String time;

		public Info(String nodeName, String time, String msg) {
			this.nodeName = nodeName;
			this.time = time;
			this.msg = msg;
		}

		String msg;
	}
    ArrayList<Info> eventInfos = new ArrayList<Info>();
	long overTime;

	private Event(Context ctx) {
		// Only the application context is kept, so the singleton does not keep the caller's
		// Activity alive.
		context = ctx.getApplicationContext();
		HandlerThread thread = new HandlerThread("");
		thread.start();
		// The timer runs on this background thread rather than on the caller's thread.
		checkTimeOut = new Handler(thread.getLooper());
	}

	Handler checkTimeOut;
	Runnable timeOut = new Runnable() {

		@Override
		public void run() {
			synchronized (eventInfos) {
				// Only the most recent node counts, read under the list lock that addNode also
				// takes.
				if (!TextUtils.isEmpty(eventInfos.get(eventInfos.size() - 1).msg)) {
					Toast.makeText(context, eventInfos.get(eventInfos.size() - 1).msg, 3000).show();
				}
			}
		};

	};
	static Event event;

	public static Event getEvent(Context context) {
		if (event == null) {
			event = new Event(context);
		}
		return event;
	}

	public void addNode(String nodeName, String msg) {
		// After finish, nodes are neither recorded nor timed.
		if (!isOver) {
			synchronized (eventInfos) {
				eventInfos.add(new Info(nodeName, System.currentTimeMillis() + "", msg));
			}
			// Removing before posting keeps a single pending task. With overTime at 1000, nodes at
			// 0 ms and 500 ms make the task run at 1500 ms.
			checkTimeOut.removeCallbacks(timeOut);
			checkTimeOut.postDelayed(timeOut, overTime);
		}

	}

	boolean isOver = false;

	public void finish() {
		isOver = true;
		checkTimeOut.removeCallbacks(timeOut);
		// Quitting the Looper ends the background thread, and this instance records nothing
		// further.
		checkTimeOut.getLooper().quit();
		// Clearing the static reference lets getEvent create a new Event with a new thread.
		event = null;
	}
}
