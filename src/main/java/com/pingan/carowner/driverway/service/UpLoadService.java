/*
 * Runs as an Android service that uploads locally stored trips to a server in fixed-size packages
 * and then asks for their scores. onStartCommand resets the shared static count and calls
 * startJob. If upload is needed, startJob sends one request whose success handler loads the
 * pending road ways, sets count to their total package count and queues one upload task per
 * package on the thread pool. Each package response lowers count and calls allRoadWayHasUploaded;
 * once count is zero it broadcasts the end and posts message 2 so handleMsg starts scoring.
 * onEvent turns a scoring reply into a GET_SCORE_END broadcast.
 */
package com.pingan.carowner.driverway.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.SparseBooleanArray;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.driverway.datebase.DictionaryDBHelper;
import com.pingan.carowner.driverway.datebase.TravelDBHelper;
import com.pingan.carowner.driverway.model.RoadWayInfo;
import com.pingan.carowner.driverway.model.TravelInfo;
import com.pingan.carowner.driverway.model.TravelRecord;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.driverway.util.DataPolicy;
import com.pingan.carowner.driverway.util.DateTimeUtil;
import com.pingan.carowner.driverway.util.ParserJasonUtil;
import com.pingan.carowner.driverway.util.UploadUtil;
import com.pingan.carowner.driverway.util.UrlUtil;
import com.pingan.carowner.lib.extra.http.ByteResponseHandler;
import com.pingan.carowner.lib.extra.http.HttpRequester;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传工作的service,包含上传分页操作，以及上传打分操作
 */
public class UpLoadService extends Service {

	/** 上传的包的大小 */
	public static int packages;
	/** 线程的个数 */
	public static float threadNum;

	/** 数据库操作 */
	public static TravelDBHelper travelDBHelper;
	/**
	 * Used only after a road way's packages are all acknowledged, to delete the dictionary entry
	 * keyed by that week's weekly-view URL.
	 */
	public static DictionaryDBHelper dictionaryDBHelper;
	/** 上传需要的配置 */
	SharedPreferences sharedPreferences;

	/**
	 * Reassigned before every broadcast (upload begin, upload end and score end), so each
	 * broadcast gets a fresh Intent.
	 */
	Intent intent = null;
	/**
	 * 处理上传的返回事件
	 */
	private ByteResponseHandler uploadAsyncHttpResponseHandler;
	/**
	 * Configured in initUploadService with 3 retries and a 5000 ms timeout; startJob uses it only
	 * for the first request, whose success handler starts the package uploads.
	 */
	private HttpRequester asyncHttpClient;
	/** 上传数据包的线程池 */
	private ExecutorService threadPool;


	/**
	 * Runs handleMsg on this handler's thread; message 1 carries a list of TravelInfo and message
	 * 2 carries nothing.
	 */
	MyHandler ttsHandler = new MyHandler(this);
	static class MyHandler extends Handler{
		WeakReference<UpLoadService> weakReference;

		MyHandler(UpLoadService service){
			weakReference = new WeakReference<>(service);
		}
		@Override
		public void handleMessage(Message msg) {
			// The handler holds the service only weakly, so a queued or delayed message does not
			// keep a destroyed service reachable; such a message is dropped.
			UpLoadService service = weakReference.get();
			if (service != null){
				service.handleMsg(msg);
			}
		}
	}
	private void handleMsg(Message msg) {

		switch (msg.what) {
			case 1: // 获取指定行程的打分
				requestFuelScore((List<TravelInfo>) msg.obj);
				break;
			case 2: // 获取所有待打分行程的打分
				MainApplication.logger.i("UploadService","打分开始");
				List<RoadWayInfo> roadWayInfos = travelDBHelper.getRoadWayInfoByRoadWayValue();
				// With no road ways waiting for a score, no scoring request is made and nothing is
				// broadcast.
				if(roadWayInfos.size() == 0){
					break;
				}
				// The set removes repeats, so road ways sharing a travel id cause one request
				// each: travel ids 7, 7, 9 give two requests.
				Set<Integer> travelIds = new HashSet<>();
				for (int i =0;i < roadWayInfos.size();i++){
					travelIds.add(roadWayInfos.get(i).getTravelid());
				}
				DataPolicy dataPolicy = new DataPolicy(this);
				Iterator<Integer> iterator = travelIds.iterator();
				while (iterator.hasNext()){
					dataPolicy.getTocTripValueByTerminalIdAndDate(false,String.valueOf(iterator.next()),this);
				}

				break;
			default:
				break;

		}

	}
	/**
	 * 获取打分
	 * @param travelInfos
	 */
	private void requestFuelScore(List<TravelInfo> travelInfos) {
		// Unlike message 2, this sends one request per list entry without removing repeats; an
		// empty list sends nothing.
		DataPolicy dataPolicy = new DataPolicy(this);
		for (TravelInfo info : travelInfos){
			dataPolicy.getTocTripValueByTerminalIdAndDate(false,String.valueOf(info.getTravelid()),this);
		}
	}

	/**
	 * Acts only when count is exactly zero. It reaches zero after the last package response, or
	 * right away when onStartCommand has just reset it and there was no network or the first
	 * request failed.
	 */
	final void allRoadWayHasUploaded() {
		if(count == 0) {
			// Road ways still not uploaded at the end of a round get isupload 2 and roadwayvalue
			// -2.
			List<RoadWayInfo> unValueRoadWayInfos=travelDBHelper.getUnUploadRoadWayInfo(0);
			for(RoadWayInfo roadWayInfo:unValueRoadWayInfos){
				roadWayInfo.setIsupload(2);
				roadWayInfo.setRoadwayvalue(-2);
			}
			travelDBHelper.updateToRoadWayInfoSessionTable(unValueRoadWayInfos);
			intent = new Intent();
			intent.setAction("android.intent.action.ANAYLSE_RECEIVER");
			intent.putExtra("msg", "RECEIVER_UPLOAD_END");
			MainApplication.logger.i("UploadService","上传结束");
			sendBroadcast(intent);
			// When the IS_DNA preference is 2, scoring starts after a 3000 ms delay; any other
			// value posts it at once.
			int isDna = PreferenceManager.getDefaultSharedPreferences(this)
					.getInt(Constants.IS_DNA, 0);
			if (isDna == 2) {
				ttsHandler.sendMessageDelayed(ttsHandler.obtainMessage(2, null), 3000);
			} else {
				ttsHandler.sendEmptyMessage(2);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The static helpers are shared by every callback in this class and are set before
		// initUploadService builds those callbacks.
		travelDBHelper=TravelDBHelper.getInstance(this);
		dictionaryDBHelper=DictionaryDBHelper.getInstance(this);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Must follow loading sharedPreferences, because initUploadService reads the package size
		// and thread count from it.
		initUploadService();

	}

	@Override
	public void onDestroy() {
		// shutdown stops new package tasks from being accepted, while tasks already queued still
		// run.
		if (threadPool != null) {
			threadPool.shutdown();
		}
		super.onDestroy();
	}


	/**
	 * Compared with the value returned by ParserJasonUtil.dayForWeek when finding the start of a
	 * week.
	 */
	private static  final byte SUNDAY = 6;
	/**
	 * Counts package responses still expected in the current round. It is set once all tasks are
	 * counted, lowered by every package success or failure, and reset by onStartCommand.
	 */
	static int count = 0;

	private synchronized void initUploadService() {

		try {
			// Defaults are 1000 records per package and 3 threads. A parse failure is swallowed
			// and skips the rest of the block, so a bad package value also leaves threadNum
			// unread.
			packages = Integer.parseInt(sharedPreferences.getString("package",
					"1000"));
			threadNum = Float.parseFloat(sharedPreferences.getString(
					"threadNum", "3"));
		} catch (Exception e) {
		}

		// threadNum is a float truncated by the cast: "3.7" gives 3 threads.
		threadPool = Executors
				.newFixedThreadPool((int) threadNum);
		asyncHttpClient=new HttpRequester();
		asyncHttpClient.setMaxRetriesAndTimeout(3,5000);

		// The response body of this first request is ignored. Success reads the database and
		// schedules the packages, and failure only runs the end check.
		uploadAsyncHttpResponseHandler = new ByteResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				travelDBHelper = TravelDBHelper.getInstance(UpLoadService.this);
				final List<RoadWayInfo> list = travelDBHelper
						.getUnUploadRoadWayInfo();
				// 去除最新的行程
				if ((null != list) && (list.size() > 0)) {
					// The last entry is dropped when it ended less than 300000 ms ago. Its end tag
					// is in seconds, hence the *1000. An entry that ended 100 s ago gives 100000 <
					// 300000, so it waits for a later round.
					RoadWayInfo lastRoadWayInfo = list.get(list.size() - 1);
					if ((DateTimeUtil.getCurTimeAsLong() - (lastRoadWayInfo
							.getEndtimetag() * 1000)) < (5 * 60 * 1000)) {
						list.remove(lastRoadWayInfo);
					}
				}
				// The begin broadcast carries the count after that removal, e.g.
				// "RECEIVER_UPLOAD_BEGIN,4".
				intent = new Intent();
				intent.setAction("android.intent.action.ANAYLSE_RECEIVER");
				intent.putExtra("msg", "RECEIVER_UPLOAD_BEGIN" + ","
						+ list.size());
				sendBroadcast(intent);
				if ((null != list) && (list.size() > 0)) {
					MainApplication.logger.i("UploadService","上传开始");
					// Keyed by road way id; an entry is deleted once every package of that road
					// way is acknowledged.
					final SparseBooleanArray finishedNumArray = new SparseBooleanArray(list.size());

					for (int i = 0; i < list.size(); i++) {//循环将所有的行程设置成false;
						finishedNumArray.put(list.get(i).getRoadwayid().intValue(), false);
					}
					int countNum = 0;//标记总的包数

					// All packages are summed before any task is queued, so count cannot reach
					// zero early: road ways of 2 and 3 packages give count 5.
					for (int i = 0; i < list
							.size(); i++) {//循环将所有的行程天计算他们总的包数，赋值给countNum
						final RoadWayInfo roadWayInfo = list.get(i);

						String userId = roadWayInfo.getUserId() == null ? ""
								: roadWayInfo.getUserId() + "";

						countNum = countNum
								+ travelDBHelper.calUnUploadTravelRecord(
								roadWayInfo.getBegintimetag(),
								roadWayInfo.getEndtimetag(), packages, userId);
					}
					count = countNum;
					for (int h = 0; h < list.size(); h++) {
						//获取行程天的对象
						final RoadWayInfo roadWayInfo = list.get(h);
						final String userId =roadWayInfo.getUserId() == null ? "" : roadWayInfo.getUserId() + "";
						//获取需要上传行程数据的相关信息，循环创建多个数据包
						int totalCount = travelDBHelper.calUnUploadTravelRecord(roadWayInfo.getBegintimetag(),
										roadWayInfo.getEndtimetag(), packages, userId);
						// Keys 1..totalCount match pkgIndex. A response's pkgId sets its key true,
						// and the road way is complete when every value is true; a pkgId outside
						// that range adds a new key instead.
						final SparseBooleanArray calUploadArray = new SparseBooleanArray(totalCount);
						for (int i = 1; i <= totalCount; i++) {
							calUploadArray.put(i, false);
						}
						final long roadWayId = roadWayInfo.getRoadwayid();
						// The begin tag, not the id, is later used with userId to reload this road
						// way from the database.
						final long roadWayIdTag = roadWayInfo.getBegintimetag();
						//得到对行程的描述
						final StringBuilder packageInfo = new StringBuilder();
						// Eight comma-separated fields: id, distance, begin tag, end tag, time
						// span, type, issecret and visiable, with a null in the last two sent as
						// 0.
						packageInfo.append(roadWayId).append(",").append(roadWayInfo.getRoadwaydistance()).append(",").append(roadWayInfo.getBegintimetag()).append(",").append(roadWayInfo.getEndtimetag()).append(",").append(roadWayInfo.getRoadwaytimespan()).append(",").append(roadWayInfo.getRoadwaytype()).append(",").append(roadWayInfo.getIssecret() == null ? 0:roadWayInfo.getIssecret()).append(",").append(roadWayInfo.getVisiable() == null ? 0:roadWayInfo.getVisiable());

						//创建数据包
						for (int i = 0; i < totalCount; i++) {
							final int sumCount = i;
							// Package i reads records from offset i*packages: with 1000 per
							// package, i=2 starts at 2000 and is sent as pkgIndex 3.
							final int start = sumCount * packages;
							List<TravelRecord> travelRecords = travelDBHelper.getUnUploadTravelRecord(roadWayInfo.getBegintimetag(),
											roadWayInfo.getEndtimetag(),
											userId, packages, start);
							final StringBuilder packageRecord = new StringBuilder();
							//得到数据包的描述(里程数据)
							for (int k = 0; k < travelRecords.size(); k++) {
								final TravelRecord travelRecord = travelRecords.get(k);
								//里程数据的拼接
								packageRecord.append(travelRecord.getRecordid()).append(",").append(roadWayId).append(",").append(travelRecord.getLongitude()).append(",").append(travelRecord.getLatitude()).append(",").append(travelRecord.getAccuracy()).append(",").append(travelRecord.getOrientation()).append(",").append(travelRecord.getSpeed()).append(",").append(travelRecord.getMaptype()).append(",").append((travelRecord.getRecordindex() == null ? 0:travelRecord.getRecordindex())).append(",").append(travelRecord.getAccuracy()).append(",").append(travelRecord.getValid()).append(",").append((travelRecord.getCallstate() == null ? 0:travelRecord.getCallstate())).append(",").append((travelRecord.getConnectedstate() == null ? 0:travelRecord.getConnectedstate())).append(",").append((travelRecord.getSatellite() == null ? 0:travelRecord.getSatellite())).append(";");
							}
			//创建数据包的上传返回事件
							final ByteResponseHandler mByteResponseHandler = new ByteResponseHandler(){
								@Override
								public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
									// A failed package still lowers count, so the round can end;
									// its road way keeps its upload state and is picked up again
									// next run.
									count = count - 1;
									allRoadWayHasUploaded();
								}

								@Override
								public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
									count = count - 1;
									// Decoded with the platform default charset.
									final String mJsonString = new String(responseBody);
									boolean isSuccess =false;
									int code = -1;
									// Fields are read in order, so a JSON error leaves the rest at
									// their defaults: isSuccess false, code -1 and no package
									// marked.
									try {
										JSONObject jsonObject = new JSONObject(mJsonString);
										isSuccess = jsonObject.getBoolean("isSuccess");
										code = jsonObject.getInt("code");
										int pkgId = jsonObject.getInt("pkgId");
										calUploadArray.put(pkgId, true);

									} catch (JSONException e) {

										e.printStackTrace();
									}
									// A reply counts as acknowledged when isSuccess is true or
									// code is 2. Otherwise it is only logged, though its pkgId was
									// already marked true above.
									if (!isSuccess && code != 2){
										MainApplication.logger.i("UpLoadService",mJsonString);
									}else {

											boolean allUpload = true;
											for (int k = 0; k < calUploadArray.size(); k++) {
												allUpload = allUpload && calUploadArray.valueAt(k);
											}
											// Reloads the stored road way and takes the first
											// match, so the isupload change is written onto
											// current database values.
											final RoadWayInfo roadWayInfo = travelDBHelper.getRoadWayInfoByRoadWayId(roadWayIdTag,userId).get(0);
											if (allUpload) {
											//所有数据包都已上传，更新上传状态为已经上传
												roadWayInfo.setIsupload(1);

												travelDBHelper.updateToRoadWayInfoTable(roadWayInfo);

												finishedNumArray.delete((int) roadWayId);
												// commit writes the flag synchronously on this
												// thread.
												sharedPreferences.edit().putInt("firstPageInfo", 1).commit();

												SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

											try {
												// travelid is parsed as a yyyyMMdd string; if that
												// fails, the exception is caught and no cache entry
												// is deleted.
												Date travelDate = simpleDateFormat.parse(String.valueOf(roadWayInfo.getTravelid()));
												int dayForWeek = ParserJasonUtil.dayForWeek(travelDate.getTime());
												Calendar nowCalendar = Calendar.getInstance();
												nowCalendar.setTime(travelDate);
												String weekStartDate;
												// The Monday of the trip's calendar week is used as
												// the week start; in the SUNDAY case the calendar
												// first moves back 7 days before Monday is set.
												switch (dayForWeek) {
													case SUNDAY:
														nowCalendar.add(Calendar.DAY_OF_MONTH, -7);
														nowCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
														weekStartDate = simpleDateFormat.format(nowCalendar.getTime());
														break;
													default:
														nowCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
														weekStartDate = simpleDateFormat.format(nowCalendar.getTime());
														break;
												}
												String weeklyViewByTerminalIdAndStartEndDateUrl = UrlUtil.getWeeklyViewByTerminalIdAndStartEndDateUrl(weekStartDate, UpLoadService.this);
												dictionaryDBHelper.deleteDictionary(weeklyViewByTerminalIdAndStartEndDateUrl);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
									// Runs after every package success, whether or not it was
									// acknowledged, so the final response of the round triggers
									// the end path.
									allRoadWayHasUploaded();

								}
							};
							//开启数据包的上传
							final int pkgIndex = sumCount + 1;
							// The Thread is never started; the pool only calls its run method as a
							// Runnable on a pool thread.
							Thread thread = new Thread(new Runnable() {
								@Override
								public void run() {
									// Sends "1", the stored imsi (empty by default), the road way
									// id, this package's index, the package total, the road way
									// description and this package's records.
									UploadUtil.uploadPackage(
											UpLoadService.this,
											"1",
											sharedPreferences.getString(
													"imsi", ""),
											roadWayId + "", pkgIndex + "",
											totalCount + "",
											packageInfo.toString(),
											packageRecord.toString(),mByteResponseHandler,pkgIndex);

								}
							});
							threadPool.execute(thread);
							}

					}
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
								  Throwable arg3) {
				// Because onStartCommand reset count to 0, a failed first request ends the round
				// at once and starts scoring.
				allRoadWayHasUploaded();
			}
		};


	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {

		// Reset so a count left over from an unfinished earlier round does not block the end
		// check.
		count = 0;
		startJob();
		return super.onStartCommand(intent, flags, startId);
	}

	public synchronized void startJob() {
		boolean isFirstCome = sharedPreferences.getBoolean("isFirstCome", false);
		// Nothing happens until the isFirstCome preference is true.
		if(!isFirstCome) return;
		boolean havaNetWork = BitmapLoader.isNetworkAvailable(this);
		if(havaNetWork) {
			TravelDBHelper dbHelper = TravelDBHelper.getInstance(UpLoadService.this);
			final List<RoadWayInfo> unUploadRoadWayInfos = dbHelper
					.getUnUploadRoadWayInfo();
			List<TravelInfo> unscoredTravelInfos = dbHelper
					.getTravelInfo(UserSession.getInstance(this).getUserId(),-1.0F);
			// Only one branch runs per call. Pending uploads come first, then road ways waiting
			// for a score, then unscored travel infos.
			if (unUploadRoadWayInfos.size() > 0) {
				asyncHttpClient.request(this,
						UrlUtil.BASE_URL_TEST,
						uploadAsyncHttpResponseHandler);
			} else if (unUploadRoadWayInfos.size() == 0 && dbHelper.getRoadWayInfoByRoadWayValue().size() > 0){

				int isDna = PreferenceManager.getDefaultSharedPreferences(this)
						.getInt(Constants.IS_DNA, 0);
				if (isDna == 2) {
					ttsHandler.sendMessageDelayed(ttsHandler.obtainMessage(2, null), 3000);
				} else {
					ttsHandler.sendEmptyMessage(2);
				}
			}else if (unscoredTravelInfos.size() != 0){
				int isDna = PreferenceManager.getDefaultSharedPreferences(this)
						.getInt(Constants.IS_DNA, 0);
				if (isDna == 2) {
					ttsHandler.sendMessageDelayed(ttsHandler.obtainMessage(1, unscoredTravelInfos), 3000);
				} else {
					ttsHandler.sendMessage(ttsHandler.obtainMessage(1, unscoredTravelInfos));
				}
			}

		}else {
			// Without a network the end path runs, because count was just reset, and it still
			// posts scoring message 2.
			allRoadWayHasUploaded();
		}

	}

	/**
	 * Each path ends with a GET_SCORE_END broadcast. "Scorefail", a resultCode other than "00" and
	 * an unparsable reply, which leaves resultCode empty, all set roadwayvalue -2 on the road ways
	 * waiting for a score.
	 */
	public void onEvent(String json){
		if (json.equals("Scorefail")){
			intent = new Intent();
			intent.setAction("android.intent.action.ANAYLSE_RECEIVER");
			intent.putExtra("msg", "GET_SCORE_END");
			MainApplication.logger.i("UploadService","打分结束失败");
			List<RoadWayInfo> roadWayInfos = travelDBHelper.getRoadWayInfoByRoadWayValue();
			for(RoadWayInfo roadWayInfo : roadWayInfos){
				roadWayInfo.setRoadwayvalue(-2);
			}
			travelDBHelper.updateToRoadWayInfoSessionTable(roadWayInfos);
			sendBroadcast(intent);
		}else {
			String resultCode = "";
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONObject resultObj = jsonObject.getJSONObject("result");
				resultCode = resultObj.getString("resultCode");
			} catch (JSONException e) {
			}
			if ("00".equals(resultCode)) {
				try {
					// A parser exception is printed and the success broadcast is still sent.
					ParserJasonUtil.parserTocTripValue(json,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent = new Intent();
				intent.setAction("android.intent.action.ANAYLSE_RECEIVER");
				intent.putExtra("msg", "GET_SCORE_END");
				MainApplication.logger.i("UploadService","打分结束成功");
				sendBroadcast(intent);
			}else {
				List<RoadWayInfo> roadWayInfos = travelDBHelper.getRoadWayInfoByRoadWayValue();
				for(RoadWayInfo roadWayInfo : roadWayInfos){
					roadWayInfo.setRoadwayvalue(-2);
				}
				travelDBHelper.updateToRoadWayInfoSessionTable(roadWayInfos);
				MainApplication.logger.i("UploadService","打分结束不匹配");
				intent = new Intent();
				intent.setAction("android.intent.action.ANAYLSE_RECEIVER");
				intent.putExtra("msg", "GET_SCORE_END");
				sendBroadcast(intent);
			}

		}
	}
}
