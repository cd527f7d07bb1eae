/*
 * Writes the travel and log database tables to plain text files, throttled to at most once per ten
 * seconds. The files go to external storage, or to app-internal storage when none is mounted.
 * getInstance builds one shared instance, whose constructor picks a per-trip directory; the
 * context and database helpers are stored in static fields right after that. run posts to the
 * handler, which starts a daemon thread. That thread reads the last save time from shared
 * preferences and, if more than 10000 ms have passed, stamps the new time and calls
 * sqliteToSdcard. sqliteToSdcard overwrites five files in that directory.
 */
package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.pingan.carowner.driverway.datebase.LogDetailDBHelper;
import com.pingan.carowner.driverway.datebase.TravelDBHelper;
import com.pingan.carowner.driverway.model.AbnormalInfo;
import com.pingan.carowner.driverway.model.LogDetailInfo;
import com.pingan.carowner.driverway.model.RoadWayInfo;
import com.pingan.carowner.driverway.model.TravelInfo;
import com.pingan.carowner.driverway.model.TravelRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 将Sqlite数据存入SD卡中
 */
public class SqliteToSdcardHelper {
	/**
	 * Created by the first getInstance call and returned by every later call.
	 */
	private static SqliteToSdcardHelper sqliteSdcardHelper;
	/**
	 * new Handler() binds to the Looper of the thread that builds the instance, so the first
	 * getInstance call needs a thread with a Looper, such as the main thread, or this throws.
	 */
	private Handler handler = new Handler();
	private static Context mContext;
	private static TravelDBHelper mHelper;
	private static LogDetailDBHelper logHelper;
	private static SharedPreferences sharedPreferences;
	/**
	 * Per-trip output directory, set by initDayFile when the instance is built.
	 */
	private static  String PATH_LOGCAT;
	/**
	 * Refers only to the most recently started save thread.
	 */
	private Thread mThread;
	
	private SqliteToSdcardHelper(Context context){
		// The directory is chosen here once, from DateTimeUtil.getTravelId; the instance is not
		// rebuilt, so every later save goes to that same directory.
		initDayFile(context);
	}
	
	
	public static SqliteToSdcardHelper getInstance(Context context, TravelDBHelper helper){
		// Only the first call's context and helper are kept; later arguments are ignored. The
		// constructor runs before mContext is set, which is why it is given the context directly.
		if(sqliteSdcardHelper == null){
			sqliteSdcardHelper = new SqliteToSdcardHelper(context);
			mContext = context;
			mHelper = helper;
			logHelper = LogDetailDBHelper.getInstance(mContext);
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		}
		return sqliteSdcardHelper;
	}
	
	/**
	 * 距上次保存超过10秒时，在后台线程中保存Sqlite数据
	 */
	public void run(){
		// The post puts the thread start on the handler's thread; the database reads and file
		// writes run on the new thread.
		handler.post(new Runnable(){

			@Override
			public void run() {
				mThread = new Thread(new Runnable(){

					@Override
					public void run() {
						// Locking on the instance makes the time check and stamp atomic across
						// overlapping save threads. Example: last save at 1,000,000 ms and a call
						// at 1,008,000 gives 8000, which is not over 10000, so nothing is written;
						// at 1,012,000 the gap is 12000, so the dump runs.
						synchronized (SqliteToSdcardHelper.this) {
							long ct = DateTimeUtil.getCurTimeAsLong();
							if (ct - getTime() > 10000) {
								// The time is stamped before the dump, so a dump that throws still
								// blocks further dumps for 10 s.
								setTime();
								sqliteToSdcard();
							}
						}
					}
					
				});
				mThread.setDaemon(true);
				mThread.start();
			}
			
		});
	}
	
	/**
	 * Sqlite数据保存进SD卡中
	 */
	public void sqliteToSdcard(){
		// Each table goes to its own file, one row per line, with fields in getter order separated
		// by single spaces; an empty table produces an empty file.
		StringBuffer sb = new StringBuffer();
		List<TravelInfo> travelInfos = mHelper.getAllTravelInfo();  
		for(int i = 0; i < travelInfos.size(); i++){
			sb.append(travelInfos.get(i).getTravelid() + " ");
			sb.append(travelInfos.get(i).getTimespan() + " ");
			sb.append(travelInfos.get(i).getDistance() + " ");
			sb.append(travelInfos.get(i).getSpeed() + " ");
			sb.append(travelInfos.get(i).getScore() + " ");
			sb.append(travelInfos.get(i).getFuelScore() + " ");
			sb.append(travelInfos.get(i).getFuelSpeed() + " ");
			sb.append(travelInfos.get(i).getRefuel() + " ");
			sb.append(travelInfos.get(i).getUserId() + " ");
			sb.append(travelInfos.get(i).getTripComment() + " ");
			sb.append(travelInfos.get(i).getIssynchroned() + " ");
			sb.append(travelInfos.get(i).getTripTerminalType() + "\n");
		}
		// FileOutputStream opens without append, so each save replaces the previous file contents.
		saveToSdcard(PATH_LOGCAT,"TravelInfo.txt", sb.toString());
		
		StringBuffer sb1 = new StringBuffer();
		List<TravelRecord> travelRecords = mHelper.getAllTravelRecord();
		for(int i = 0; i < travelRecords.size(); i++){
			sb1.append(travelRecords.get(i).getRecordid() + " ");
			sb1.append(travelRecords.get(i).getTravelid() + " ");
			sb1.append(travelRecords.get(i).getRoadwayid() + " ");
			sb1.append(travelRecords.get(i).getLongitude() + " ");
			sb1.append(travelRecords.get(i).getLatitude() + " ");
			sb1.append(travelRecords.get(i).getAltitude() + " ");
			sb1.append(travelRecords.get(i).getSpeed() + " ");
			sb1.append(travelRecords.get(i).getOrientation() + " ");
			sb1.append(travelRecords.get(i).getValid() + " ");
			sb1.append(travelRecords.get(i).getMaptype() + " ");
			sb1.append(travelRecords.get(i).getRecordtype() + " ");
			sb1.append(travelRecords.get(i).getLocality() + " ");
			sb1.append(travelRecords.get(i).getTime() + " ");
			sb1.append(travelRecords.get(i).getPedometer() + " ");
			sb1.append(travelRecords.get(i).getSteps() + " ");
			sb1.append(travelRecords.get(i).getTimetag() + " ");
			sb1.append(travelRecords.get(i).getUserId() + " ");
			sb1.append(travelRecords.get(i).getRecordindex() + " ");
			sb1.append(travelRecords.get(i).getAccuracy() + " ");
			sb1.append(travelRecords.get(i).getBatteryLevel() + " ");
			sb1.append(travelRecords.get(i).getCallstate() + " ");
			sb1.append(travelRecords.get(i).getConnectedstate() + " ");
			sb1.append(travelRecords.get(i).getSatellite() + " ");
			sb1.append(travelRecords.get(i).getRoadtype() + " ");
			sb1.append(travelRecords.get(i).getRoadspeedlimit() + " ");
			sb1.append(travelRecords.get(i).getVohSpeed() + " ");
			sb1.append(travelRecords.get(i).getIssecret() + "\n");
		}
		saveToSdcard(PATH_LOGCAT,"TravelRecord.txt", sb1.toString());
		
		StringBuffer sb2 = new StringBuffer();
		List<RoadWayInfo> roadWayInfos = mHelper.getAllRoadWayInfo();
		for(int i = 0; i < roadWayInfos.size(); i++){
			sb2.append(roadWayInfos.get(i).getId() + " ");
			sb2.append(roadWayInfos.get(i).getRoadwayid() + " ");
			sb2.append(roadWayInfos.get(i).getTravelid() + " ");
			sb2.append(roadWayInfos.get(i).getRoadwaydistance() + " ");
			sb2.append(roadWayInfos.get(i).getBegintimetag() + " ");
			sb2.append(roadWayInfos.get(i).getEndtimetag() + " ");
			sb2.append(roadWayInfos.get(i).getRoadwaytimespan() + " ");
			sb2.append(roadWayInfos.get(i).getRoadwaytype() + " ");
			sb2.append(roadWayInfos.get(i).getRoadwayvalue() + " ");
			sb2.append(roadWayInfos.get(i).getComment() + " ");
			sb2.append(roadWayInfos.get(i).getIsupload() + " ");
			sb2.append(roadWayInfos.get(i).getBeginlocality() + " ");
			sb2.append(roadWayInfos.get(i).getEndlocality() + " ");
			sb2.append(roadWayInfos.get(i).getBattery() + " ");
			sb2.append(roadWayInfos.get(i).getUserId() + " ");
			sb2.append(roadWayInfos.get(i).getIsdownload() + " ");
			sb2.append(roadWayInfos.get(i).getRoadwaysource() + " ");
			sb2.append(roadWayInfos.get(i).getValid() + " ");
			sb2.append(roadWayInfos.get(i).getIssecret() + " ");
			sb2.append(roadWayInfos.get(i).getVisiable() + " ");
			sb2.append(roadWayInfos.get(i).getDriverType() + "\n");
		}
		saveToSdcard(PATH_LOGCAT,"RoadWayInfo.txt", sb2.toString());
		
		StringBuffer sb3 = new StringBuffer();
		List<AbnormalInfo> abnormalInfos = mHelper.getAllAbnormalInfo();
		for(int i = 0; i < abnormalInfos.size(); i++){
			sb3.append(abnormalInfos.get(i).getId() + " ");
			sb3.append(abnormalInfos.get(i).getAbnormalid() + " ");
			sb3.append(abnormalInfos.get(i).getTravelid() + " ");
			sb3.append(abnormalInfos.get(i).getAbnormaltype() + " ");
			sb3.append(abnormalInfos.get(i).getAbnormalCount() + " ");
			sb3.append(abnormalInfos.get(i).getUpdatetime() + " ");
			sb3.append(abnormalInfos.get(i).getUserId() + "\n");
		}
		saveToSdcard(PATH_LOGCAT,"AbnormalInfo.txt",sb3.toString());
		
		StringBuffer sb4 = new StringBuffer();
		// Log details come from LogDetailDBHelper; the other four tables come from the
		// TravelDBHelper passed to getInstance.
		List<LogDetailInfo> LogDetailInfos = logHelper.getAllLogDetailInfo();
		for(int i = 0; i < LogDetailInfos.size(); i++){
			sb4.append(LogDetailInfos.get(i).getLogDetailId() + " ");
			sb4.append(LogDetailInfos.get(i).getLogId() + " ");
			sb4.append(LogDetailInfos.get(i).getLogObject() + " ");
			sb4.append(LogDetailInfos.get(i).getLogTime() + " ");
			sb4.append(LogDetailInfos.get(i).getLogType() + " ");
			sb4.append(LogDetailInfos.get(i).getLogCode() + " ");
			sb4.append(LogDetailInfos.get(i).getLogText() + "\n");
		}
		saveToSdcard(PATH_LOGCAT,"LogDetailInfo.txt",sb4.toString());
	}
	
	private void init(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			PATH_LOGCAT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "driverway/log";
		} else {// 如果SD卡不存在或无法使用，则使用内置存储路径
			PATH_LOGCAT = context.getFilesDir().getAbsolutePath() + File.separator + "driverway/log";
		}
		Log.w("log", "PATH_LOGCAT:" + PATH_LOGCAT);
		File file = new File(PATH_LOGCAT);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
	private void initDayFile(Context context) {
		// External storage is used only when it is mounted; otherwise the app's internal files
		// directory is used, with the same driverway/log suffix.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			PATH_LOGCAT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "driverway/log";
		} else {// 如果SD卡不存在或无法使用，则使用内置存储路径
			PATH_LOGCAT = context.getFilesDir().getAbsolutePath() + File.separator + "driverway/log";
		}
		// Each trip gets its own subdirectory named by the current travel id.
		PATH_LOGCAT = PATH_LOGCAT +  "/" + DateTimeUtil.getTravelId();
		Log.w("log", "PATH_LOGCAT:" + PATH_LOGCAT);
		File file = new File(PATH_LOGCAT);
		// mkdirs also creates any missing parent directories.
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
    /**
     * 保存到sdcard或内置存储路径，filename可以包括路径
     *
     * @param filePath
     * @param fileName
     * @param jsonString
     */
    public void saveToSdcard(String filePath, String fileName, String jsonString) {
        // Writes when external storage is mounted, or when the path lies outside external storage
        // (the internal fallback). An unmounted card with an external path makes the call do
        // nothing.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !filePath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            File file = new File(filePath, fileName);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // getBytes encodes with the platform default charset.
                fos.write(jsonString.getBytes());
            } catch (IOException e) {
                // I/O errors are printed and dropped; the caller gets no sign that the file was
                // not written.
                e.printStackTrace();
            } finally {
                // fos stays null if opening failed, so only a stream that was actually opened is
                // closed.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    /**
     * Stores the current time in milliseconds under sqliteToSdcardTime. commit writes it
     * synchronously while run's thread still holds the lock.
     */
    public void setTime() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("sqliteToSdcardTime", DateTimeUtil.getCurTimeAsLong());
		editor.commit();
	}
	
	public long getTime() {
		// Returns 0 when nothing has been saved yet, so the first run always performs a dump.
		return sharedPreferences.getLong("sqliteToSdcardTime", 0);
	}
}
