/*
 * Uploads crash-log files in the background and removes them from the device once the server has
 * accepted them. uploadFiles builds a handler that only logs each response, then starts a thread
 * that runs uploadFileWithPath. That method walks the directory listing in groups of ten, joins
 * each group's text with getContentOfFileList, adds user and device fields, and posts the group
 * with a blocking SyncHttpClient. A wrapper handler records whether the post succeeded before
 * passing the response to the logging handler, and deleteLogFile then removes that group's files.
 */
package com.pingan.carowner.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.PropertiesUtil;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Reads every file in a crash-log directory, posts them in batches through a blocking client on a
 * worker thread, and deletes each batch once its post has succeeded.
 */
public class CrashLogUpdator {
	/**
	 * Default directory for the one-argument uploadFiles, placed under Constants.SDCARD_PATH.
	 */
	public static final String PATH_OF_CRASH_LOG = Constants.SDCARD_PATH + "crash/";

	public static void uploadFiles(Context context) {
		uploadFiles(context, PATH_OF_CRASH_LOG);
	}

	/**
	 * Returns at once, because the blocking posts run on a new thread rather than on the caller's
	 * thread.
	 */
	public static void uploadFiles(final Context context, final String path) {
		if (!PropertiesUtil.ISPrd()) {
		}
		LogUtil.i("Tools", "uploadFilelist ");
		final AsyncHttpResponseHandler handle = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				LogUtil.i("Tools", "uploadFiles response success ");
				if (response == null) {
					LogUtil.i("Tools", "uploadFilelist response is null");
					return;
				}
				String responseMsg = new String(response);
				LogUtil.i("Tools", "responseMsg :" + responseMsg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] response, Throwable error) {
				LogUtil.i("Tools", "uploadFilelist onFailure");
				if (response == null) {
					LogUtil.i("Tools", "uploadFilelist response is null");
					return;
				}
				String responseMsg = new String(response);
				LogUtil.i("Tools", "responseMsg :" + responseMsg);
			}
		};
		new Thread() {
			@Override
			public void run() {
				uploadFileWithPath(context, path, handle);
			}
		}.start();
	}

	/**
	 * Batch i takes listing entries i * 10 through i * 10 + 9 and skips anything that is not a
	 * plain file. For example, 23 entries give max(23 / 10 + 1, 5) = 5 batches: batch 2 takes
	 * entries 20 to 22, and batches 3 and 4 find no entries.
	 */
	static void uploadFileWithPath(Context context, String path,
			final AsyncHttpResponseHandler handler) {
		File file = new File(path);
		final int divider = 10;
		// A null context falls back to the application instance, which the preference and device
		// lookups below need.
		if (context == null) {
			context = MainApplication.getInstance();
		}
		// If the directory is missing, nothing is posted and the handler is never called.
		if (file.exists()) {
			File[] fileList = file.listFiles();
			// At least 5 batches run whatever the file count. For example, 30 files give 30 / 10 +
			// 1 = 4, so the floor of 5 applies.
			int dividerCount = Math.max(fileList.length / divider + 1, 5);
			RequestParams params;
			SyncHttpClient syncHttpClient = new SyncHttpClient();
			for (int index = 0; index < dividerCount; index++) {
				LogUtil.i("Tools", "upload crash log dividerCount:"
						+ dividerCount + " index:" + index);
				ArrayList<File> files = new ArrayList<File>();
				for (int j = 0; j < divider; j++) {
					int k = index * divider + j;
					if (k >= 0 && k < fileList.length
							&& fileList[k].isFile()) {
						files.add(fileList[k]);
					}
				}
				String content = getContentOfFileList(files, path);
				params = new RequestParams();
				params.add("aopsID", Preferences.getInstance(context).getUid());
				params.add("phoneOsType", "2");
				params.add("equipmentNo", DeviceInfoUtil.getDeviceId(context));
				params.add("versionNo", DeviceInfoUtil.getVersionName(context));
				params.add("errorMessage", content);
				// A one-element array lets the anonymous handler report success back to this loop,
				// since an anonymous class can capture only effectively final locals.
				final boolean[] uploaded = new boolean[1];
				syncHttpClient.post(Constants.Send_Upload_Url, params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] response) {
								uploaded[0] = true;
								handler.onSuccess(statusCode, headers, response);
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									byte[] response, Throwable error) {
								handler.onFailure(statusCode, headers, response, error);
							}
						});
				// The post is synchronous, so this runs only after the handler has been called for
				// this batch, and the files are deleted only when the post succeeded.
				if (uploaded[0]) {
					deleteLogFile(files);
				}
			}
		}

	}

	/**
	 * Entries were plain files when they were batched; one that no longer is goes to delAllFile,
	 * which does nothing for a missing path and empties a directory's contents.
	 */
	static void deleteLogFile(ArrayList<File> files) {
		for (int i = 0, length = files.size(); i < length; i++) {
			File file = files.get(i);
			if (file.isFile()) {
				file.delete();
			} else {
				DeviceInfoUtil.delAllFile(file);
			}
		}
	}

	/**
	 * path is the directory, and each file is read by its name within it; every file's text is
	 * followed by a newline. For example, three files of 100000 characters give 300003 characters,
	 * which are trimmed below to the first 204800, so most of the third file is dropped.
	 */
	static String getContentOfFileList(ArrayList<File> files, String path) {
		StringBuffer result = new StringBuffer();
		for (int i = 0, length = files.size(); i < length; i++) {
			File file = files.get(i);
			String content = FileUtil.readFile(MainApplication.getInstance(),
					path, file.getName());
			result.append(content).append("\n");
		}
		if (result.length() > 204800) {
			result.delete(204800, result.length()); 
		}
		return result.toString();
	}

	final class CrashUploadReponseHandler extends AsyncHttpResponseHandler {
		public ArrayList<File> files;

		public CrashUploadReponseHandler(ArrayList<File> files) {
			this.files = files;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] response) {
			if (response == null) {
				LogUtil.i("Tools", "uploadFilelist response is null");
				return;
			}
			String responseMsg = new String(response);
			LogUtil.i("Tools", "responseMsg :" + responseMsg);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] response,
				Throwable error) {
			LogUtil.i("Tools", "uploadFilelist onFailder");
		}
	}
}
