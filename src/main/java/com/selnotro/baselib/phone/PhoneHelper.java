/*
 * Reads telephony and locale details from a Context: phone type, display country and language,
 * IMEI when permitted, and a time zone string. getTimeZoneByLocale feeds the locale's country code
 * into getTimeZone, which scans an embedded XML string, while getTimeZoneBySIM parses the SIM
 * operator code and asks MccTable. Failures in the lookup methods give an empty string rather than
 * an exception.
 */
package com.selnotro.baselib.phone;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PhoneHelper {

	/**
	 * 方法描述：获取手机类型(sim卡)
	 * 
	 * @param Context
	 *            context
	 * @return int
	 */
	public static int getPhoneType(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns one of the TelephonyManager PHONE_TYPE constants unchanged.
		int type = tm.getPhoneType();
		return type;
	}

	/**
	 * 方法描述：获取国家名称
	 * 
	 * @param Context
	 *            context
	 * @return String
	 */
	public static String getCountryName(Context context) {
		// Stays "" if anything in the lookup throws, such as a null context.
		String country = "";
		try {
			Resources res = context.getResources();
			Configuration conf = res.getConfiguration();
			country = conf.locale.getDisplayCountry();
		} catch (Exception e) {
		}

		return country;
	}

	/**
	 * 方法描述：获取语言名称
	 * 
	 * @param Context
	 *            context
	 * @return String
	 */
	public static String getLanguageName(Context context) {

		String country = "";
		try {
			Resources res = context.getResources();
			Configuration conf = res.getConfiguration();
			country = conf.locale.getDisplayLanguage();// 语言
		} catch (Exception e) {
		}

		return country;
	}

	/**
	 * 方法描述：根据locale获取时区码
	 * 
	 * @param Context
	 *            context
	 * @return String
	 */
	public static String getTimeZoneByLocale(Context context) {
		String strLocale = "";
		try {
			Resources res = context.getResources();
			Configuration conf = res.getConfiguration();
			// Two-letter ISO country code, e.g. "US", which getTimeZone matches ignoring case.
			strLocale = conf.locale.getCountry();
		} catch (Exception e) {
		}

		return getTimeZone(strLocale);

	}

	/**
	 * 方法描述：根据SIM卡获取时区码
	 * 
	 * @param Context
	 *            context
	 * @return String
	 */
	public static String getTimeZoneBySIM(Context context) {
		String defaultCountryCode = "";

		try {
			TelephonyManager tmr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Operator string is MCC then MNC, e.g. "310260": the first three digits 310 become
			// mcc and "260" must also parse, or "" is returned; a string shorter than three
			// characters makes substring throw, which the outer catch turns into "".
			String strMccmnc = tmr.getSimOperator();
			Log.i("GsmServiceStateTracker", " mccmnc: " + strMccmnc);
			if (null == strMccmnc || strMccmnc.equals("")) {
				return defaultCountryCode;
			}

			int mcc = 0;
			try {
				mcc = Integer.parseInt(strMccmnc.substring(0, 3));
				// MNC部分也须为数字
				Integer.parseInt(strMccmnc.substring(3));
			} catch (NumberFormatException ex) {
				return defaultCountryCode;
			}
			// An mcc of 0, as from "000", skips the lookup and returns ""; a null result from
			// MccTable is also turned into "".
			if (mcc != 0) {
				defaultCountryCode = MccTable.defaultTimeZoneForMcc(mcc);
				if (defaultCountryCode == null
						|| defaultCountryCode.equals(""))
					defaultCountryCode = "";
			}
		} catch (Exception e) {
			defaultCountryCode = "";
		}

		return defaultCountryCode;
	}

	/**
	 * 得到IMEI。
	 * 
	 * @param context
	 * @return 手机国际识别码。
	 */
	public static String getIMEI(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		PackageManager pm = context.getPackageManager();
		// Checked through PackageManager so getDeviceId is only called when READ_PHONE_STATE is
		// granted; otherwise null is returned.
		if (pm.checkPermission(android.Manifest.permission.READ_PHONE_STATE,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			String imeiStr = telManager.getDeviceId();
			return imeiStr;
		}
		return null;
	}

	/**
	 * 方法描述：get timezone from 'xml' code
	 * 
	 * @param String
	 *            strContryCode
	 * @return String
	 */
	public static String getTimeZone(String strContryCode) {
		String strTimezone = "";
		try {
			if (strContryCode == null || strContryCode.equals(""))
				return strTimezone;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			String parsestring = Time_Zones_By_Country.time_zones_by_country;
			String strCode = "";
			xpp.setInput(new StringReader(parsestring));
			int eventType = xpp.getEventType();
			// Each start tag records its code attribute (null if absent), and the first text event
			// after a tag whose code equals the argument ignoring case is returned, so "us"
			// matches code="US"; no match, empty input or a parse error gives "".
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
				} else if (eventType == XmlPullParser.END_DOCUMENT) {
				} else if (eventType == XmlPullParser.START_TAG) {
					strCode = xpp.getAttributeValue(null, "code");
				} else if (eventType == XmlPullParser.END_TAG) {
				} else if (eventType == XmlPullParser.TEXT) {
					if (strCode != null
							&& strCode.equalsIgnoreCase(strContryCode)) {

						strTimezone = xpp.getText();
						return strTimezone;
					}
				}
				eventType = xpp.next();
			}
		} catch (Exception ex) {
			strTimezone = "";
		}
		return strTimezone;
	}

}
