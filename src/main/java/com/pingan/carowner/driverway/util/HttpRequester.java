/*
 * Uploads one file together with device and app text fields as a multipart POST, with session and
 * version headers added. The result is "" when the file is missing or the reply cannot be read or
 * parsed. It is "-03" when the reply text contains "msg", and otherwise the result.resultCode
 * value from the JSON reply. The client's connection manager is shut down in finally on every
 * path, including the early return.
 */
package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.UserSession;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpVersion;
import cz.msebera.android.httpclient.ParseException;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.FileBody;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: HttpRequester
 * @Description:用于上传文件的httpPost请求
 */
public class HttpRequester {

	public static  String post(Context context,String filePath, String url, String terminalNo, String appsId,String osVersion, String appVersion, String deviceType,String description) {
		String result = "";
		HttpClient httpclient = null;
		BufferedReader in = null;
		try {
			httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
			HttpPost httpPost = new HttpPost(url);
			MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
			multipartEntityBuilder.addPart("appsId", new StringBody(appsId));
			multipartEntityBuilder.addPart("terminalNo", new StringBody(terminalNo));
			multipartEntityBuilder.addPart("osVersion", new StringBody(osVersion));
			multipartEntityBuilder.addPart("appVersion", new StringBody(appVersion));
			// Only description is given an explicit UTF-8 charset; the other text parts use the
			// library's default.
			multipartEntityBuilder.addPart("description", new StringBody(description,Charset.forName("UTF-8")));
			File uploadFile = new File(filePath);
			// The text parts are already added at this point, but returning here skips the request
			// entirely; finally still shuts the client down.
			if (!uploadFile.exists()) {
				return result;
			}
			multipartEntityBuilder.addPart("upFile", new FileBody(uploadFile));
			multipartEntityBuilder.addPart("deviceType", new StringBody(deviceType));
			httpPost.setEntity(multipartEntityBuilder.build());
			String aopsID = UserSession.getInstance(context).getAopsId();
			String access_token = UserSession.getInstance(context).getToken();
			String versionNo = ActivityNavigator.getVersionNo(context);// 软件升级
			PackageManager manager = context.getPackageManager();
			String appVersionName = "";
			try {
				// A missing package name leaves appVersionName empty, giving a system_version
				// header of just "AOPS_".
				appVersionName = manager.getPackageInfo(context.getPackageName(), 0).versionName;// 客户端版本号
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			MainApplication.logger.i("HttpRequester", "aopsID="+ aopsID);
			httpPost.addHeader("token", access_token);
			httpPost.addHeader("aopsid", aopsID);
			httpPost.addHeader("osVersion", Build.MODEL + "Android" + Build.VERSION.RELEASE);// Android操作系统的版本号
			httpPost.addHeader("time_stamp", String.valueOf(new Date().getTime()));
			// With no aopsID the terminal number from ActivityNavigator is sent; otherwise the
			// aopsID doubles as terminalNo.
			if (aopsID.isEmpty()) {
				httpPost.addHeader("terminalNo", ActivityNavigator.getTerminalNo(context));
			} else {
				httpPost.addHeader("terminalNo", aopsID);
			}
			httpPost.addHeader("system_version", "AOPS_" + appVersionName);
			// The same aopsID and token are each sent under two header names: aopsid/aopsID and
			// token/access_token.
			httpPost.addHeader("aopsID", aopsID);
			httpPost.addHeader("access_token", access_token);
			httpPost.addHeader("versionNo", versionNo);
			HttpResponse response = httpclient.execute(httpPost);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				in = new BufferedReader(new InputStreamReader(
						resEntity.getContent()));
				StringBuffer sb = new StringBuffer("");
				String line = "";
				// Lines are joined without separators, which JSON parsing tolerates.
				while ((line = in.readLine()) != null) {
					sb.append(line);
				}
				try {
					// The "msg" check runs on the raw text before any JSON parsing, so a reply
					// containing that text anywhere maps to "-03".
					if (sb.toString().contains("msg")) {
						result = "-03";
					} else {
						// Expects an object like {"result":{"resultCode":...}}; a missing field
						// throws JSONException, which resets the result to "".
						JSONObject jsonobject = new JSONObject(sb.toString());
						JSONObject resultJson = jsonobject.getJSONObject("result");
						result = resultJson.getString("resultCode");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					result = "";
				}
				in.close();
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

}
