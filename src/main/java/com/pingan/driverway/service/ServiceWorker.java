package com.pingan.driverway.service;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.pingan.carowner.driverway.model.RoadWayInfo;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.driverway.util.DateTimeUtil;
import com.pingan.carowner.driverway.util.PALog;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.driverway.db.DatabaseManager;

import java.util.List;

/**
 * 行程分析工作：用 AnaylseTool 划分当天新记录的轨迹点，累计新增的驾车段数（NEW_ROADWAY），
 * 并广播 RECEIVER_ANAYLSE_END（isnull 为本次新增的驾车段数）。
 */
public class ServiceWorker {

	private final Context context;
	private final PALog logger;
	private final AnaylseTool tool;

	public ServiceWorker(Context context, PALog logger) {
		this.context = context;
		this.logger = logger;
		this.tool = new AnaylseTool(context, logger);
	}

	public void work() {
		String userId = UserSession.getInstance(context).getUserId();
		int travelId = DateTimeUtil.getTravelId();
		int before = countDriving(travelId, userId);
		try {
			tool.analyseRoadway(travelId, userId);
		} catch (RuntimeException e) {
			logger.error("ServiceWorker", "行程分析失败 " + e);
		}
		int added = Math.max(0, countDriving(travelId, userId) - before);
		if (added > 0) {
			int total = PreferenceManager.getDefaultSharedPreferences(context).getInt(Constants.NEW_ROADWAY, 0);
			PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(Constants.NEW_ROADWAY, total + added)
					.commit();
		}
		Intent intent = new Intent("android.intent.action.ANAYLSE_RECEIVER");
		intent.putExtra("msg", "RECEIVER_ANAYLSE_END");
		intent.putExtra("isnull", String.valueOf(added));
		context.sendBroadcast(intent);
	}

	private int countDriving(int travelId, String userId) {
		int count = 0;
		List<RoadWayInfo> roadways = DatabaseManager.getInstance(context).getRoadwayInfos(travelId, userId);
		for (RoadWayInfo roadway : roadways) {
			if (roadway.getRoadwaytype() == 2) {
				count++;
			}
		}
		return count;
	}
}
