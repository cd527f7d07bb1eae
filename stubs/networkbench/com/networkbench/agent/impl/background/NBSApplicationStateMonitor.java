/*
 * Stand-in for the Tingyun (NetworkBench) APM agent's NBSApplicationStateMonitor: it counts the
 * started activities to know whether the app is in the foreground. Written from its callers.
 */
package com.networkbench.agent.impl.background;

/**
 * Told when an activity starts and stops.
 */
public class NBSApplicationStateMonitor {

	private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

	private int started;

	public static NBSApplicationStateMonitor getInstance() {
		return INSTANCE;
	}

	public synchronized void activityStarted() {
		started++;
	}

	public synchronized void activityStopped() {
		if (started > 0) {
			started--;
		}
	}

	/** True while at least one activity is started. */
	public synchronized boolean isForeground() {
		return started > 0;
	}
}
