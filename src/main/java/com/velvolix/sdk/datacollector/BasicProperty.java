package com.velvolix.sdk.datacollector;

public class BasicProperty {

	private String appid, sessionid, deviceid, spid, channel;

	public BasicProperty(String appid, String sessionid, String deviceid,
			String spid, String channel) {
		super();
		this.appid = appid;
		this.sessionid = sessionid;
		this.deviceid = deviceid;
		this.spid = spid;
		this.channel = channel;

	}

	/**
	 * Each getter replaces a null field with an empty string and keeps it, so no getter ever
	 * returns null.
	 */
	public String getAppid() {
		if (appid == null) {
			appid = "";
		}
		return appid;
	}

	public String getChannel() {
		if (channel == null) {
			channel = "";
		}
		return channel;
	}

	public String getDeviceid() {
		if (deviceid == null) {
			deviceid = "";
		}
		return deviceid;
	}

	public String getSessionid() {
		if (sessionid == null) {
			sessionid = "";
		}
		return sessionid;
	}

	public String getSpid() {
		if (spid == null) {
			spid = "";
		}
		return spid;
	}

	/**
	 * Always "1.0", whatever was passed to the constructor.
	 */
	public String getVersion() {
		return "1.0";
	}
	
}
