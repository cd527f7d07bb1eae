/*
 * Sends trip data to the upload URL. Each upload builds a JSON object whose header field is a
 * comma-joined string of identifiers and adds the GPS data, plus trip info when asked. The JSON
 * text is gzipped and posted as a chunked stream. A commandId request header tells the two upload
 * kinds apart: 1 for the roadway package overload and 3 for the overload keyed by device and log
 * ids. getUploadProperties instead issues a plain GET to the sync-parameter URL.
 */
package com.pingan.carowner.driverway.util;

import android.content.Context;

import com.pingan.carowner.lib.extra.http.ByteResponseHandler;
import com.pingan.carowner.lib.extra.http.HttpRequester;
import com.pingan.carowner.lib.extra.http.RequestParams2;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.UserSession;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HeaderElement;
import cz.msebera.android.httpclient.ParseException;
import cz.msebera.android.httpclient.entity.InputStreamEntity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadUtil {

	/**
	 * Content type sent with each upload; the body is the gzip output of the JSON text.
	 */
	private static final String GZIP = "application/x-gzip-compressed";
	private static final String HEADER = "header";
	private static final String GPS = "gps";
	private static final String TRIPINFO = "tripInfo";

	public static void getUploadProperties(Context context,
			ByteResponseHandler handler) {
		HttpRequester mHttpRequester = new HttpRequester();
		DataPolicy dataPolicy = new DataPolicy(context);
		// Runs before the GET is issued, and its result is not used here.
		dataPolicy.getMobileAnnouce(false);
		mHttpRequester.get(context, UrlUtil.getSyncParam(context),
				(Header[]) null, (RequestParams2) null, handler);
	}

	public static void uploadPackage(Context context, String tripId,
			String imsi, String roadWayId, String pkgIndex, String pkgCount, String tripInfo,
			String gpsData, ByteResponseHandler handler, Integer action) {
		StringBuilder sb = new StringBuilder();
		JSONObject jsonObj = new JSONObject();
		// The header's last field is "1" when the beacon mode check passes and "0" otherwise; that
		// check stays false until the first-run flag is set.
		String ibeaconMode = null;
		if (ServiceUtil.isBlueToothIbeaconMode(context)) {
			ibeaconMode = "1";
		} else {
			ibeaconMode = "0";
		}
		// Example: trip t1, user u, roadway r, package 2 of 5 and app version v give
		// "t1,u,r,2,5,v,android,0". A null argument is appended as the text "null".
		sb.append(tripId)
				.append(",")
				.append(UserSession.getInstance(context).getUserId())
				.append(",")
				.append(roadWayId)
				.append(",")
				.append(pkgIndex)
				.append(",")
				.append(pkgCount)
				.append(",")
				.append(ActivityNavigator.getAppVersion(context))
				.append(",")
				.append("android")
				.append(",")
				.append(ibeaconMode);
		try {
			// The StringBuilder itself is stored; JSONObject.toString renders it through its
			// toString, so the header serialises as a quoted string.
			jsonObj.put(HEADER, sb);
			// action is unboxed, so only the value 1 adds the tripInfo field; any other value
			// sends just header and gps.
			if (action.intValue() == 1) {
				jsonObj.put(TRIPINFO, tripInfo);
			}
			jsonObj.put(GPS, gpsData);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		byte[] data = GzipUtil.gzip(jsonObj.toString());
		InputStream is = new ByteArrayInputStream(data);
		// The exact byte length is passed, but setChunked(true) asks for chunked transfer encoding
		// instead of a fixed Content-Length.
		InputStreamEntity insEntity = new InputStreamEntity(is, data.length);
		insEntity.setChunked(true);
		HttpRequester requester = new HttpRequester();
		// commandId 1 marks this kind of package; the other overload sends 3 to the same URL.
		Header headerSend[] = { new Header() {
			@Override
			public String getName() {
				return "commandId";
			}

			@Override
			public String getValue() {
				return "1";
			}

			@Override
			public HeaderElement[] getElements() throws ParseException {
				return null;
			}
		} };
		// Up to 3 retries with a 10000 ms timeout apply to this requester only, since a new one is
		// made per upload.
		requester.setMaxRetriesAndTimeout(3, 10000);
		requester.post(context, UrlUtil.getUploadUrl(), headerSend, insEntity,
				GZIP, handler);

	}

	public static void uploadPackage(Context context, String tripId,
			String deviceId, String logId, String logDate, String pkgIndex, String pkgCount,
			String gpsData, ByteResponseHandler handler) {
		StringBuilder sb = new StringBuilder();
		JSONObject jsonObj = new JSONObject();
		// Here the header is tripId,deviceId,logId,logDate,pkgIndex,pkgCount, e.g. "t1,a,b,c,d,x". No tripInfo field
		// is added.
		sb.append(tripId).append(",").append(deviceId).append(",")
				.append(logId).append(",").append(logDate).append(",").append(pkgIndex)
				.append(",").append(pkgCount);
		try {
			jsonObj.put(HEADER, sb);
			jsonObj.put(GPS, gpsData);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// From here the path matches the other overload: gzip, chunked stream, retry settings and
		// POST.
		byte[] data = GzipUtil.gzip(jsonObj.toString());
		InputStream is = new ByteArrayInputStream(data);
		
		InputStreamEntity insEntity = new InputStreamEntity(is, data.length);
		insEntity.setChunked(true);
		HttpRequester requester = new HttpRequester();
		Header headerSend[] = { new Header() {
			@Override
			public String getName() {
				return "commandId";
			}

			@Override
			public String getValue() {
				// The value 3 separates this upload from the trip package's 1, because both post
				// to the same URL with the same content type.
				return "3";
			}

			@Override
			public HeaderElement[] getElements() throws ParseException {
				return null;
			}
		} };
		requester.setMaxRetriesAndTimeout(3, 10000);
		requester.post(context, UrlUtil.getUploadUrl(), headerSend, insEntity,
				GZIP, handler);
	}

}
