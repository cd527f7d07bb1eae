/*
 * A FragmentActivity that only reports its start and stop to the NBS application state monitor,
 * each call made after the matching superclass lifecycle method.
 */
package com.pingan.carowner.widget;

import android.support.v4.app.FragmentActivity;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 消息中心Activity
 * 
 */

@NBSInstrumented
public class MsgFrameActivity extends FragmentActivity {

	@Override
	protected void onStart() {
		super.onStart();
		NBSApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped();
	}
}
