package com.pingan.driverway.db;

import android.content.Context;
import android.location.Location;

import com.pingan.carowner.driverway.datebase.TravelDBHelper;
import com.pingan.carowner.driverway.model.DaoSession;
import com.pingan.carowner.driverway.model.RoadWayInfo;
import com.pingan.carowner.driverway.model.RoadWayInfoDao;
import com.pingan.carowner.driverway.model.TravelInfo;
import com.pingan.carowner.driverway.model.TravelInfoDao;
import com.pingan.carowner.driverway.model.TravelRecord;
import com.pingan.carowner.driverway.model.TravelRecordDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行程分析用的数据库操作：读取某天行程的轨迹点和行程段，写入分析出的行程段并回写轨迹点所属的行程段。
 * 时间标签（recordid、begintimetag、endtimetag）均为秒。
 */
public class DatabaseManager {

	/** 同类型、间隔不超过该秒数的相邻行程段合并 */
	private static final long MERGE_GAP = 300;

	private static DatabaseManager instance;

	private final DaoSession daoSession;

	private DatabaseManager(Context context) {
		daoSession = TravelDBHelper.getInstance(context).getDaoSession();
	}

	public static synchronized DatabaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(context);
		}
		return instance;
	}

	private static Long userIdOf(String userId) {
		try {
			return userId == null || userId.length() == 0 ? null : Long.valueOf(userId);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private QueryBuilder<RoadWayInfo> roadways(long travelId, String userId) {
		QueryBuilder<RoadWayInfo> qb = daoSession.getRoadWayInfoDao().queryBuilder();
		qb.where(RoadWayInfoDao.Properties.Travelid.eq(travelId));
		Long uid = userIdOf(userId);
		qb.where(uid == null ? RoadWayInfoDao.Properties.UserId.isNull() : RoadWayInfoDao.Properties.UserId.eq(uid));
		return qb.orderAsc(RoadWayInfoDao.Properties.Begintimetag);
	}

	private QueryBuilder<TravelRecord> records(long travelId, String userId) {
		QueryBuilder<TravelRecord> qb = daoSession.getTravelRecordDao().queryBuilder();
		qb.where(TravelRecordDao.Properties.Travelid.eq(travelId),
				TravelRecordDao.Properties.Maptype.eq(com.pingan.driverway.service.AMapLocationService.MAPTYPE_LOCATION));
		Long uid = userIdOf(userId);
		qb.where(uid == null ? TravelRecordDao.Properties.UserId.isNull() : TravelRecordDao.Properties.UserId.eq(uid));
		return qb.orderAsc(TravelRecordDao.Properties.Recordid);
	}

	/** 某天行程已划分出的行程段（按开始时间排序） */
	public List<RoadWayInfo> getRoadwayInfos(long travelId, String userId) {
		return roadways(travelId, userId).list();
	}

	public List<RoadWayInfo> getTravelRoadwayInfos(long travelId, String userId) {
		return roadways(travelId, userId).list();
	}

	public List<RoadWayInfo> getAllRoadwayInfos(int travelId, String userId) {
		return roadways(travelId, userId).list();
	}

	/** 最后一个行程段结束点（含）之后的轨迹点；还没有行程段时为全部轨迹点 */
	public List<TravelRecord> getNewTravelRecords(long travelId, String userId, List roadwayInfos) {
		QueryBuilder<TravelRecord> qb = records(travelId, userId);
		if (roadwayInfos != null && roadwayInfos.size() > 0) {
			RoadWayInfo last = (RoadWayInfo) roadwayInfos.get(roadwayInfos.size() - 1);
			qb.where(TravelRecordDao.Properties.Recordid.ge(last.getEndtimetag()));
		}
		return qb.list();
	}

	/** 最后一个行程段的结束点 */
	public TravelRecord getLastRoadwayRecord(List roadwayInfos) {
		if (roadwayInfos == null || roadwayInfos.size() == 0) {
			return null;
		}
		RoadWayInfo last = (RoadWayInfo) roadwayInfos.get(roadwayInfos.size() - 1);
		return getTravelRecord(last.getEndtimetag());
	}

	public TravelRecord getTravelRecord(long recordId) {
		List<TravelRecord> list = daoSession.getTravelRecordDao().queryBuilder()
				.where(TravelRecordDao.Properties.Recordid.eq(recordId)).limit(1).list();
		return list.isEmpty() ? null : list.get(0);
	}

	/** 两个时间点之间轨迹的长度（米） */
	public double getDistance(long begin, long end) {
		List<TravelRecord> list = daoSession.getTravelRecordDao().queryBuilder()
				.where(TravelRecordDao.Properties.Recordid.between(begin, end),
						TravelRecordDao.Properties.Maptype.eq(com.pingan.driverway.service.AMapLocationService.MAPTYPE_LOCATION))
				.orderAsc(TravelRecordDao.Properties.Recordid).list();
		double distance = 0;
		float[] result = new float[1];
		for (int i = 1; i < list.size(); i++) {
			TravelRecord a = list.get(i - 1);
			TravelRecord b = list.get(i);
			Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
			distance += result[0];
		}
		return distance;
	}

	/**
	 * 把新行程段并入已有行程段：与最后一段同类型且间隔不超过 5 分钟（或 isMicroLoan）时延长最后一段（"update"），
	 * 否则插入（"insert"）。返回 roadwayId、type，以及 update 时合并后的 begintimetag / endtimetag。
	 */
	public Map<String, Object> mergeRoadwayInfo(List roadwayInfos, RoadWayInfo roadwayInfo, boolean isMicroLoan) {
		Map<String, Object> map = new HashMap<String, Object>();
		RoadWayInfo last = roadwayInfos == null || roadwayInfos.size() == 0 ? null
				: (RoadWayInfo) roadwayInfos.get(roadwayInfos.size() - 1);
		if (last != null && last.getRoadwaytype() == roadwayInfo.getRoadwaytype()
				&& (isMicroLoan || roadwayInfo.getBegintimetag() - last.getEndtimetag() <= MERGE_GAP)) {
			last.setEndtimetag(Math.max(last.getEndtimetag(), roadwayInfo.getEndtimetag()));
			last.setRoadwaydistance(last.getRoadwaydistance() + roadwayInfo.getRoadwaydistance());
			last.setRoadwaytimespan((int) (last.getEndtimetag() - last.getBegintimetag()));
			last.setTimetag(roadwayInfo.getTimetag());
			if (roadwayInfo.getRoadwaytype() == 2) {
				last.setIsupload(0);
				last.setRoadwayvalue(-1);
			}
			daoSession.getRoadWayInfoDao().update(last);
			map.put("type", "update");
			map.put("roadwayId", last.getRoadwayid());
			map.put("begintimetag", last.getBegintimetag());
			map.put("endtimetag", last.getEndtimetag());
		} else {
			daoSession.getRoadWayInfoDao().insert(roadwayInfo);
			map.put("type", "insert");
			map.put("roadwayId", roadwayInfo.getRoadwayid());
		}
		return map;
	}

	public TravelInfo getTravelInfo(long travelId, String userId) {
		QueryBuilder<TravelInfo> qb = daoSession.getTravelInfoDao().queryBuilder();
		qb.where(TravelInfoDao.Properties.Travelid.eq(travelId), TravelInfoDao.Properties.TripTerminalType.isNull());
		Long uid = userIdOf(userId);
		qb.where(uid == null ? TravelInfoDao.Properties.UserId.isNull() : TravelInfoDao.Properties.UserId.eq(uid));
		List<TravelInfo> list = qb.list();
		return list.isEmpty() ? null : list.get(0);
	}

	public void updateTravelInfo(TravelInfo travelInfo) {
		daoSession.getTravelInfoDao().update(travelInfo);
	}

	/**
	 * 把时间段内的轨迹点标为属于该行程段（looseTime 为疲劳驾驶时长参数，标记时不用）。
	 */
	public void updateRecordsRoadway(long begin, long end, long roadwayId, long looseTime) {
		List<TravelRecord> list = daoSession.getTravelRecordDao().queryBuilder()
				.where(TravelRecordDao.Properties.Recordid.between(begin, end)).list();
		for (TravelRecord record : list) {
			record.setRoadwayid(roadwayId);
		}
		daoSession.getTravelRecordDao().updateInTx(list);
	}

	/** 当天行程有了新的驾车段：标为未同步，等待上传 */
	public void updateTravelState(int travelId, String userId) {
		TravelInfo travelInfo = getTravelInfo(travelId, userId);
		if (travelInfo != null) {
			travelInfo.setIssynchroned(0);
			daoSession.getTravelInfoDao().update(travelInfo);
		}
	}

	/** 删除轨迹分析结果：全部行程段，以及轨迹点上记下的所属行程段 */
	public void deleteAnalyseData() {
		daoSession.getRoadWayInfoDao().deleteAll();
		List<TravelRecord> list = daoSession.getTravelRecordDao().queryBuilder()
				.where(TravelRecordDao.Properties.Roadwayid.isNotNull()).list();
		for (TravelRecord record : list) {
			record.setRoadwayid(null);
		}
		daoSession.getTravelRecordDao().updateInTx(list);
	}

	/** 全部行程段（按开始时间排序） */
	public List<RoadWayInfo> getRoadWayInfos() {
		return daoSession.getRoadWayInfoDao().queryBuilder().orderAsc(RoadWayInfoDao.Properties.Begintimetag).list();
	}

	/** 某用户在两个时间点之间（含）的定位轨迹点 */
	public List<TravelRecord> getTravelRecords(Long begin, Long end, String userId) {
		QueryBuilder<TravelRecord> qb = daoSession.getTravelRecordDao().queryBuilder();
		qb.where(TravelRecordDao.Properties.Recordid.between(begin, end),
				TravelRecordDao.Properties.Maptype.eq(com.pingan.driverway.service.AMapLocationService.MAPTYPE_LOCATION));
		Long uid = userIdOf(userId);
		qb.where(uid == null ? TravelRecordDao.Properties.UserId.isNull() : TravelRecordDao.Properties.UserId.eq(uid));
		return qb.orderAsc(TravelRecordDao.Properties.Recordid).list();
	}

	/** 某天（yyyyMMdd）全部用户的行程 */
	public List<TravelInfo> getTravelInfos(long travelId) {
		return daoSession.getTravelInfoDao().queryBuilder().where(TravelInfoDao.Properties.Travelid.eq(travelId)).list();
	}
}
