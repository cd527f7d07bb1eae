package com.velvolix.sdk.datacollector;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {

	private String version, packageName;

	/**
	 * If the package lookup fails, both version and packageName stay null.
	 */
	public AppInfo(Context context) {
		try {
			this.version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			this.packageName = context.getPackageName();
		} catch (PackageManager.NameNotFoundException e) {

		}
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersion() {
		return version;
	}

}
