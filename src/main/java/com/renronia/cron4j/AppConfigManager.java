/*
 * Loads push settings from the app's "pns_config" XML resource into one process-wide instance. The
 * resource is pull-parsed once, when getInstance first builds the object. The parser remembers the
 * last start tag and stores each text event in the field whose name matches that tag. The
 * exception is host, which is read from PropertiesUtil instead of the XML. The getters then return
 * whatever was loaded, and a value stays null when its tag is absent.
 */
package com.renronia.cron4j;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.pingan.carowner.common.PropertiesUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class AppConfigManager {

	static final String TAG = AppConfigManager.class.getSimpleName();
	static AppConfigManager instance;
	private String host;
	private String debug;
	private String uans;
	private String gan;
	private String ganp;
    private String action;
	private Context mContext;

	/**
	 * Only the first call builds the instance, so later calls ignore ctx. The application context
	 * is stored so the instance does not keep an Activity alive.
	 */
	public static AppConfigManager getInstance(Context ctx) {
		Context appCtx = ctx.getApplicationContext();
		if (instance == null) {
			instance = new AppConfigManager(appCtx);
		}
		return instance;
	}

	private AppConfigManager(Context ctx) {
		this.mContext = ctx;
		init();
	}

	private void init() {
		// An id of 0 means the package has no res/xml/pns_config. In that case every field stays
		// null and isDebug returns false.
		int id = mContext.getResources().getIdentifier("pns_config", "xml", mContext.getPackageName());
		if (id != 0) {
			XmlResourceParser  xml = mContext.getResources().getXml(id);
			// The value -1 matches no parser event, so the first loop pass only advances the
			// parser.
			int eventType = -1;
			String strNode = null;
			String text;
			while (eventType != XmlResourceParser.END_DOCUMENT) {
				if (eventType == XmlResourceParser.START_TAG) {
					// Text events are credited to the most recent start tag; for example,
					// <gan>abc</gan> sets gan to "abc".
					strNode = xml.getName();
					Log.i(TAG,strNode+":");
				} 
				if (eventType == XmlResourceParser.TEXT) {
					text = xml.getText();
					Log.i(TAG,":"+text);
					// For the host tag the XML text is ignored and the "push_url" property is used
					// instead.
					if ("host".equals(strNode)) {
						this.host = PropertiesUtil.getString("push_url");
					}
					if ("debug".equals(strNode)) {
						debug = text;
					}
					if ("uans".equals(strNode)) {
						Log.i(TAG, "uans :"+text);
						uans = text;
					}
					if ("gan".equals(strNode)) {
						Log.i(TAG, "gan :"+text);
						gan = text;
					}
					if ("ganp".equals(strNode)) {
						Log.i(TAG, "ganp :"+text);
						ganp = text;
					}
					if ("action".equals(strNode)) {
						Log.i(TAG, "action:"+text);
						action = text;
					}
				}
				try {
					eventType = xml.next();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			xml.close();
		}
	}

	public String getHost() {
		return host;
	}

	public String getUans() {
		return uans;
	}
	public String getGan(){
		return gan;
	}
	public String getGanp(){
		return ganp;
	}
	public String getAction(){
		return action;
	}
	public boolean isDebug() {
		// The match ignores case, so "TRUE" and "true" both give true; null or any other text
		// gives false.
		return "true".equalsIgnoreCase(debug);
	}

	@Override
	public String toString() {
		return "AppConfigManager [host=" + host + "]";
	}

}
