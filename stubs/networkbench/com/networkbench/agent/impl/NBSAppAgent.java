/*
 * Stand-in for the Tingyun (NetworkBench) APM agent's NBSAppAgent: it keeps its settings and
 * starts nothing, since no monitoring service is reachable. Written from its callers.
 */
package com.networkbench.agent.impl;

import android.content.Context;
import android.util.Log;

/**
 * Agent settings, made with {@link #setLicenseKey} and started with {@link #start}.
 */
public class NBSAppAgent {

	private final String licenseKey;
	private boolean crashReportEnabled;
	private boolean locationServiceEnabled;

	private NBSAppAgent(String licenseKey) {
		this.licenseKey = licenseKey;
	}

	public static NBSAppAgent setLicenseKey(String licenseKey) {
		return new NBSAppAgent(licenseKey);
	}

	public NBSAppAgent withCrashReportEnabled(boolean enabled) {
		crashReportEnabled = enabled;
		return this;
	}

	public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
		locationServiceEnabled = enabled;
		return this;
	}

	public void start(Context context) {
		Log.d("NBSAppAgent", "start: crash report " + crashReportEnabled + ", location " + locationServiceEnabled
				+ " (no monitoring service in this build)");
	}

	public String getLicenseKey() {
		return licenseKey;
	}
}
