/*
 * Uploads every log not yet uploaded in fixed-size packages, once an initial request succeeds.
 * Each log's detail rows are read in pages of packages rows and turned into text with
 * comma-separated fields and a ";" after each row. Each page goes to a fixed thread pool that
 * calls UploadUtil.uploadPackage. Each upload reply reports a pkgId, which is marked done in a
 * per-log map; when all of a log's packages are marked, its header is flagged uploaded in the
 * database. Destroying the service shuts the pool down.
 */
package com.pingan.carowner.driverway.util;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.SparseBooleanArray;

import com.pingan.carowner.driverway.datebase.LogDetailDBHelper;
import com.pingan.carowner.driverway.model.LogDetailInfo;
import com.pingan.carowner.driverway.model.LogHeader;
import com.pingan.carowner.lib.extra.http.AsyncRequestClient;
import com.pingan.carowner.lib.extra.http.ByteResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: LogUpLoadService
 * @Description:日志上传后台服务
 */
public class LogUpLoadService extends Service {
	/**
	 * threadNum		线程池线程数
	 * packages			每个包的TEXT数
	 */
	public static int packages;
	/**
	 * Both values are static, so they persist across service instances; a failed parse in onCreate
	 * keeps the earlier values.
	 */
	public static float threadNum;
	private  AsyncRequestClient asyncHttpClient;
	private  ByteResponseHandler asyncHttpResponseHandler;
	private ExecutorService exec;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			String strPackage=preferences.getString("package", "500");
			packages = Integer.parseInt(strPackage);
			String strThreadNum=preferences.getString("threadNum", "5");
			threadNum = Float.parseFloat(strThreadNum);
	    } catch(Exception e){
	     
	    }
		// threadNum is truncated to an int, so a preference of "2.7" gives 2 threads.
		exec = Executors.newFixedThreadPool((int)threadNum);
		asyncHttpClient = new AsyncRequestClient();
		asyncHttpClient.setRetriesAndTimeout(3, 10000);
		// The body of this first reply is not read: success only starts the upload pass, and
		// failure does nothing.
		asyncHttpResponseHandler = new ByteResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] body) {
				final LogDetailDBHelper db = LogDetailDBHelper.getInstance(LogUpLoadService.this);
				final List<LogHeader> unUploadedLogs = db.getUnUploadLog(0);
				if(unUploadedLogs.size()>0){
					final SparseBooleanArray logA = new SparseBooleanArray(unUploadedLogs.size());
					for(int i = 0;i<unUploadedLogs.size();i++){
						logA.put(unUploadedLogs.get(i).getLogId(), false);
					}
					for(int i =0;i<unUploadedLogs.size();i++){
						LogHeader logHeader = unUploadedLogs.get(i);
						// 计算内容要分成多少段上传
						final int packageCount = db.calLogDetail(logHeader.getLogId(), packages);
						// Keys run from 1 to packageCount, matching the 1-based pkgIndex sent with
						// each package. With packageCount 0 nothing is queued, and the header is
						// never marked here.
						final SparseBooleanArray array = new SparseBooleanArray(packageCount);
						for(int j = 0; j < packageCount; j++){
							array.put(j + 1, false);
						}
						StringBuilder header = new StringBuilder();
						final long id = logHeader.getLogId();
						final long date = logHeader.getLogDate();
						header.append(logHeader.getLogDate()).append(",")
							.append(logHeader.getLogId()).append(",")
							.append(logHeader.getLogIsUpload());
						// 将日志文本信息分段提交到线程池上传
						for (int j = 0; j < packageCount; j++) {
							// Example: packages 500 and packageCount 3 read rows at offsets 0, 500
							// and 1000, which are sent as packages 1, 2 and 3 of 3.
							int offset = j * packages;
							final int pkgIndex = j+1;
							List<LogDetailInfo> logDetailInfos = db.getLogDetailInfo(id, packages, offset);
							StringBuilder num = new StringBuilder();
							for (int q = 0; q < logDetailInfos.size(); q++) {
								LogDetailInfo logicDetailInfo = logDetailInfos.get(q);
								// Each row becomes seven comma-separated fields, appended as they
								// are, followed by ";".
								num.append(logicDetailInfo.getLogDetailId()).append(",")
									.append(logicDetailInfo.getLogId()).append(",")
									.append(logicDetailInfo.getLogTime()).append(",")
									.append(logicDetailInfo.getLogType()).append(",")
									.append(logicDetailInfo.getLogObject()).append(",")
									.append(logicDetailInfo.getLogText()).append(",")
									.append(logicDetailInfo.getLogCode()).append(";");
							}
							final StringBuilder gps = num;
							final ByteResponseHandler asyncHttpResponseHandler2 =new ByteResponseHandler() {
								public void onSuccess(int statusCode, Header[] headers,byte[] body) {
									String info = new String(body);
									try {
										JSONObject jsonObject = new JSONObject(info);
										// The reply's pkgId, not the local pkgIndex, decides which
										// flag is set; an unparsable reply sets none.
										int pkgId = jsonObject.getInt("pkgId");
										array.put(pkgId, true);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									boolean upload = true;
									// upload stays true only if every package of this log is
									// flagged, so the handler of whichever package finishes last
									// marks the header.
									for (int p = 0; p < array.size(); p++) {
										upload = upload && array.valueAt(p) ? true : false;
									}
									if (upload) {
										List<LogHeader> LogHeaders = db.getLogHeader(id);
										// Takes the first header returned for this id and sets its
										// upload flag to 1.
										LogHeader logHeader2 = LogHeaders.get(0);
										logHeader2.setLogIsUpload(1);
										db.updateToLogHeaderTable(logHeader2);
										logA.delete((int) id);
									}
								}
						
								// A failed package keeps its flag false, so the log header stays
								// unmarked.
								@Override
								public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
									
								}
							};
							// The pool runs this Runnable's run method on one of its threads; the
							// Thread object itself is never started.
							Thread thread = new Thread(new Runnable() {
								public void run() {
										UploadUtil.uploadPackage(LogUpLoadService.this, "1", DeviceUtils.getDeviceId(LogUpLoadService.this), String.valueOf(id),
																String.valueOf(date), String.valueOf(pkgIndex), String.valueOf(packageCount), gps.toString(), asyncHttpResponseHandler2);
								}
							});
							// Once onDestroy has shut the pool down, the remaining packages are
							// skipped instead of submitted.
							if (!exec.isShutdown()) {
								exec.execute(thread);
							}
						}
					}
				}
			}
		
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				
			}
		};
		asyncHttpClient.request(this,UrlUtil.BASE_URL_TEST, asyncHttpResponseHandler);
	}
	
	@Override
	public void onDestroy() {
		if (exec != null) {
			exec.shutdown();
		}
	}
}
