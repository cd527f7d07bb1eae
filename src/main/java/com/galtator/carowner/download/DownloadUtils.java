/*
 * Runs an app-update flow on Android: sendUpdateUrl sends a GET request with this object as the
 * response handler, and onSuccess or onFailure passes the parsed JSON or an error text to the
 * registered OnCheckUpdateListener. dealUpdateDlg then shows a forced or optional update dialog
 * whose confirm button opens downloadUrl. startDownloadDlg instead shows a progress dialog and
 * downloads update.apk into a carowner folder on external storage on a background thread. That
 * thread reports progress and failure only as Message objects sent to the Handler given to the
 * constructor. The context, listener and update settings are shared between calls, so the setters
 * and listener should be set before the dialogs or the request are started.
 */
package com.galtator.carowner.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.MyToast;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;
import com.pingan.paframe.util.log.PALog;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;

import org.apache.cordova.LOG;
import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadUtils extends AsyncHttpResponseHandler {

	/**
	 * Replaced on every getIntance call, so the shared instance always uses the latest caller's
	 * context.
	 */
	private Context context;
	private static DownloadUtils downloadUtil;
	private String downloadUrl;
	private String versionDesc;
	/**
	 * Only the exact string "1" selects the forced dialog; any other value, including the default
	 * "0", gives the optional one.
	 */
	private String isForceUpate = "0";// 是否强制升级
	/**
	 * Assigned by startDownloadDlg each time it runs, so these stay null until the first call.
	 */
	public Dialog updateDlg;
	public ProgressBar update_probar;
	public TextView txt_progress;
	/**
	 * Receives progress messages (what 0) and failure messages (what -1) from the download thread;
	 * the context-only constructor leaves it null.
	 */
	private Handler handler;

	private DownloadUtils(Context context) {
		this.context = context;
	}

	public DownloadUtils(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public DownloadUtils(Context context, Handler handler, String downloadUrl) {
		this.context = context;
		this.handler = handler;
		this.downloadUrl = downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}

	public void setForceUpdate(String isForceUpate) {

		this.isForceUpate = isForceUpate;
	}

	// 升级检测回调
	OnCheckUpdateListener checkListener;

	/**
	 * Lazily creates one shared instance with the context-only constructor, so its handler, URL
	 * and description stay null until set. Later calls keep that instance and only swap its
	 * context.
	 */
	public static DownloadUtils getIntance(Context context) {
		if (downloadUtil == null) {
			downloadUtil = new DownloadUtils(context);
		} else {
			downloadUtil.context = context;
		}
		return downloadUtil;
	}

	/**
	 * Builds the check URL by appending the app's version name to Constants.URL_get_update.
	 * Because this object is passed as the handler, AsyncHttpClient delivers the reply to
	 * onSuccess or onFailure below.
	 */
	public void sendUpdateUrl() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.URL_get_update
				+ DeviceInfoUtil.getVersionName(context);
		System.out.println("url=" + url);
		client.get(context, url, null, null, this);

	}

	public void setOnCheckUpdateListener(OnCheckUpdateListener listener) {

		checkListener = listener;

	}

	public interface OnCheckUpdateListener {

		public void setCheckSucessData(JSONObject object);

		public void setCheckErrorData(String object);
	}

	/**
	 * Forced mode shows only one button, so the dialog cannot be declined. Optional mode adds a
	 * second button that just dismisses it.
	 */
	public void dealUpdateDlg() {
		if (isForceUpate.equals("1")) {
			MessageDialogUtil.showAlertDialog(context, "版本更新", "更新", null,
					versionDesc, true, true);
		} else {
			MessageDialogUtil.showAlertDialog(context, "版本更新", "立即更新",
					"下次再说", versionDesc, true, true);
			MessageDialogUtil.setRightListener(new MessageDialogUtil.OnRightListener() {

				@Override
				public void onClick() {
					MessageDialogUtil.dismissLoadingDialog();
				}
			});
		}
		// Set in both modes; the cast means context must be an Activity, or the click throws
		// ClassCastException.
		MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {

			@Override
			public void onClick() {

				Tools.startGoogle((Activity) context, downloadUrl);
				MessageDialogUtil.dismissLoadingDialog();
			}
		});
	}

	/**
	 * If external storage is not mounted, only a toast is shown, but the progress dialog still
	 * opens with no download running.
	 */
	@SuppressLint("InlinedApi")
	public void startDownloadDlg(String down_url) {
		updateDlg = new Dialog(context,
				android.R.style.Theme_DeviceDefault_InputMethod);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.me_update_dlg, null);
		update_probar = (ProgressBar) view.findViewById(R.id.update_probar);
		txt_progress = (TextView) view.findViewById(R.id.txt_progress);

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/carowner/");
			if (!file.exists()) {
				file.mkdirs();
			}
			download(down_url, file, update_probar);
		} else {
			MyToast.show(context, "未加载sdcard");
		}
		Button cancle_btn = (Button) view.findViewById(R.id.cancle_btn);
		cancle_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses only the dialog; this listener holds no reference to the download
				// thread.
				updateDlg.dismiss();
			}
		});
		updateDlg.setContentView(view);
		updateDlg.show();
	}

	/**
	 * Sent as msg.what on any download failure, together with an "error" string under key "error".
	 */
	private final static int DOWNLOAD_ERROR = -1;

	/**
	 * The network work runs on a new thread, and every result goes back only through handler
	 * messages. The progress bar's maximum is set to the file size before the download starts.
	 */
	private void download(final String path, final File dir,
			final ProgressBar update_probar) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Downloader loader = new Downloader(context, path, dir,
							"update.apk", 4);
					int size = loader.getFileSize();
					update_probar.setMax(size);
					loader.download(new DownloadProgressListener() {

						@Override
						public void onDownloadSize(int size) {
							// Each progress callback becomes a what 0 message carrying the
							// reported size under key "size".
							Message msg = new Message();
							msg.what = 0;
							msg.getData().putInt("size", size);
							handler.sendMessage(msg);
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
					// String.valueOf turns a null exception message into the text "null", so the
					// log call always gets a string.
					LOG.e("execption", String.valueOf(e.getMessage()));
					Message msg = new Message();
					msg.what = DOWNLOAD_ERROR;
					msg.getData().putString("error", "下载失败");
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String httpResult = new String(responseBody);
			PALog.v("http", httpResult);
			JSONObject jsonObject = new JSONObject(httpResult);
			jsonObject.optString("versionName");
			jsonObject.optString("isNewVersion");
			jsonObject.optString("verssionUrl");
			jsonObject.optString("versionDesc");
			jsonObject.optString("isForceUpdate");
			jsonObject.optString("versionNo");

			if (checkListener != null) {
				checkListener.setCheckSucessData(jsonObject);
			}
		} catch (JSONException e) {
			PALog.e("http", "-----------json error---------");
			if (checkListener != null) {
				checkListener.setCheckErrorData("未知异常");
			}
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		PALog.v("onFailure", error.toString());
		// SocketException is itself an IOException, so any I/O failure gets the network-problem
		// text; everything else gets the generic error text.
		if (error instanceof SocketException || error instanceof IOException
				|| error instanceof ConnectTimeoutException) {
			if (checkListener != null)
				checkListener.setCheckErrorData("网络不给力,请稍后再试...");
		} else {
			if (checkListener != null)
				checkListener.setCheckErrorData("未知异常");
		}
	}
}
