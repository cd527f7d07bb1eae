/*
 * Debug helpers over the driving-track database: deleting analysis results, dumping per-roadway
 * distance checks to a log file, and running roadway analysis over yesterday's and today's
 * travels. showLogCat loads, for each roadway, the track points in its time window and compares
 * the GeoUtils distance between consecutive points with speed times the recordid gap, summing both
 * into static totals that are reset after each roadway. startAnaylseRoadway hands each travel of
 * the two days to one AnaylseTool with its user id as a string.
 */
package com.pingan.driverway.test;

import android.content.Context;
import android.util.Log;

import com.pingan.carowner.driverway.model.RoadWayInfo;
import com.pingan.carowner.driverway.model.TravelInfo;
import com.pingan.carowner.driverway.model.TravelRecord;
import com.pingan.carowner.driverway.util.PALog;
import com.pingan.driverway.db.DatabaseManager;
import com.pingan.driverway.service.AnaylseTool;
import com.pingan.driverway.util.DateUtils;
import com.pingan.driverway.util.GeoUtils;

import java.util.List;

public class TestDistance {

	private static final String TAG = "TestDistance";

	/**
	 * Running totals for the current roadway; they are static, so they are shared across calls and
	 * reset only after a roadway's summary line.
	 */
	private static double dis = 0;
	private static float pvDis = 0;
	private static PALog log = null;

	/**
	 * Rebuilt on each showLogCat call that finds roadways, then written out as one file.
	 */
	private static StringBuffer filecontent;

	/**
	 * 
	 * 删除轨迹分析数据
	 * */
	public static void delAnaylseData(Context context) {
		DatabaseManager.getInstance(context).deleteAnalyseData();
	}

	/**
	 * 输出道路分析记录到日志
	 * */
	public static void showLogCat(Context context) {
		List<RoadWayInfo> roadWayInfos = DatabaseManager.getInstance(context).getRoadWayInfos();
		// With no roadways nothing is built or written, and any earlier log file stays as it was.
		if (roadWayInfos != null && roadWayInfos.size() > 0) {
			filecontent = new StringBuffer();
			for (int j = 0; j < roadWayInfos.size(); j++) {
				filecontent.append("=============roadWayInfos ID:"
						+ roadWayInfos.get(j).getRoadwayid()
						+ "==============");
				filecontent.append("\n");
				// 取出指定区间的轨迹数据
				List<TravelRecord> travelRecords = DatabaseManager.getInstance(
						context).getTravelRecords(roadWayInfos.get(j).getBegintimetag(),
						roadWayInfos.get(j).getEndtimetag(),
						roadWayInfos.get(j).getUserId() == null ? null : ""
								+ roadWayInfos.get(j).getUserId());
				for (int i = 0; i < travelRecords.size(); i++) {
					// Point 0 is skipped because each line describes the step from the previous
					// point to the current one.
					if (i != 0) {
						TravelRecord lastTravel = travelRecords.get(i - 1);
						TravelRecord currTravel = travelRecords.get(i);
						double distance = GeoUtils.getDistance(lastTravel.getLatitude(),
								lastTravel.getLongitude(),
								currTravel.getLatitude(),
								currTravel.getLongitude());

						// Example: recordids 100 then 105 with speed 3 give time 5秒 and pvDis 15;
						// dis is the map distance between the two points.
						filecontent.append("id:" + currTravel.getTravelid()
								+ " , dis:" + distance
								+ " , time:"
								+ (currTravel.getRecordid() - lastTravel.getRecordid())
								+ "秒"  + ", pv:"
								+ currTravel.getSpeed() + " , pvDis:"
								+ (currTravel.getRecordid() - lastTravel
										.getRecordid())
								* currTravel.getSpeed());

						filecontent.append("\n");

						dis += distance;
						// pvDis is a float, so the compound assignment narrows each product to
						// float.
						pvDis += (currTravel.getRecordid() - lastTravel
								.getRecordid()) * currTravel.getSpeed();

					}
				}
				filecontent.append("=============dis:" + dis + " pvDis:"
						+ pvDis + "============== \n");
				dis = 0;
				pvDis = 0;
			}
			try {
				// Same file name every time, so only the latest dump is kept.
				FileUtil.getInstance(context).saveLogFile(
						"log_roadway_dis.log", filecontent.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 开始进行轨迹分析
	 * */
	public static void startAnaylseRoadway(Context context) {
		Log.w(TAG, "==yestoday initRoadwayinfo== begin!");
		log = new PALog(context);
		// The previous day's date as yyyyMMdd, parsed to a number, is the id used to look up that
		// day's travels.
		long travelId = Long.parseLong(DateUtils.formatDateByOffset(-1,
				"yyyyMMdd"));
		// One tool and one PALog serve both days.
		AnaylseTool aTool = new AnaylseTool(context, log);

		// 获得前一天的行程数据
		List<TravelInfo> yesList = DatabaseManager.getInstance(context)
				.getTravelInfos(travelId);
		if (yesList != null) {
			for (int i = 0; i < yesList.size(); i++) {
				String userId = yesList.get(i).getUserId() == null ? null : yesList.get(i).getUserId() + "";
				Log.w(TAG, "开始划分 travelId=" + travelId + " userId=" + userId);
				aTool.analyseRoadway(yesList.get(i).getTravelid(), userId);
			}
		}
		Log.w(TAG, "==today initRoadwayinfo== begin!");
		// 查询当天数据
		travelId = DateUtils.getTodayDate();
		List<TravelInfo> todList = DatabaseManager.getInstance(context)
				.getTravelInfos(travelId);
		if (todList != null) {
			for (int i = 0; i < todList.size(); i++) {
				String userId = todList.get(i).getUserId() == null ? null : todList.get(i).getUserId() + "";
				Log.w(TAG, "开始划分 travelId=" + travelId + " userId=" + userId);
				aTool.analyseRoadway(todList.get(i).getTravelid(), userId);
			}
		}
		Log.w(TAG, "==initRoadwayinfo== finish!");
	}
}
