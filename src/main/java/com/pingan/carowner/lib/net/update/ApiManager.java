package com.pingan.carowner.lib.net.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.util.DeviceInfoUtil;

/**
 * “关于”页的升级：提示新版本，确认后取版本接口的 versionUrl 下载安装包到 /sdcard/carowner/update.apk。
 * 进度以 what=0（Bundle "size" 为已下载字节数）交给页面的 handler，失败发 what=-1；
 * 页面在进度满时关掉 progressDialog 并安装。flag 为 "1" 时强制更新，不能取消。
 */
public class ApiManager {
	private static final String TAG = "UpdateApiManager";

	private final Context context;
	private final Handler handler;
	private String version = "";
	private String message = "";
	private String flag = "0";

	public ProgressBar progressBar;
	public TextView progressText;
	public Dialog progressDialog;

	public ApiManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	private boolean isForce() {
		return "1".equals(flag);
	}

	public void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("发现新版本 " + version)
				.setMessage(message).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startDownload();
					}
				});
		if (!isForce()) {
			builder.setNegativeButton("以后再说", null);
		}
		AlertDialog dialog = builder.create();
		dialog.setCancelable(!isForce());
		dialog.show();
	}

	private void showProgressDialog() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(40, 30, 40, 30);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressText = new TextView(context);
		progressText.setGravity(Gravity.CENTER);
		progressText.setText("0%");
		layout.addView(progressBar);
		layout.addView(progressText);
		progressDialog = new AlertDialog.Builder(context).setTitle("正在下载").setView(layout).create();
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	private void startDownload() {
		showProgressDialog();
		RequestManager.getInstance().execute(context, new BaseRequest(context) {
			@Override
			public String getUrl() {
				return Constants.URL_get_update + DeviceInfoUtil.getVersionName(context) + "&channel="
						+ DeviceInfoUtil.getChannel(context);
			}

			@Override
			public void onSuccess(JSONObject json) {
				final String url = json.optString("versionUrl");
				if (url.length() == 0) {
					fail();
					return;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						download(url);
					}
				}).start();
			}

			@Override
			public void onFailure(int code, String msg) {
				fail();
			}
		});
	}

	private void fail() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		handler.sendEmptyMessage(-1);
	}

	private void download(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "carowner");
			dir.mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			int length = conn.getContentLength();
			progressBar.setMax(length > 0 ? length : Integer.MAX_VALUE);
			in = conn.getInputStream();
			out = new FileOutputStream(new File(dir, "update.apk"));
			byte[] buffer = new byte[8192];
			int total = 0;
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				total += n;
				Message msg = handler.obtainMessage(0);
				Bundle data = new Bundle();
				data.putInt("size", total);
				msg.setData(data);
				handler.sendMessage(msg);
			}
			out.flush();
			if (length <= 0) {
				final int size = total;
				handler.post(new Runnable() {
					@Override
					public void run() {
						progressBar.setMax(size);
					}
				});
				Message done = handler.obtainMessage(0);
				Bundle doneData = new Bundle();
				doneData.putInt("size", size);
				done.setData(doneData);
				handler.sendMessage(done);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "download failed: " + e.getMessage());
			fail();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
