/*
 * Keeps one shared helper over four greenDAO tables: trips, trip segments, track points and
 * abnormal driving events. getInstance builds the helper once and caches the session and its four
 * DAOs, and every other method runs on those. The methods are mainly single-table inserts,
 * updates, filtered queries and threshold deletes. setTravelCarAbnormalInfo is the one path that
 * joins tables: it marks the newest driving track point with a point type for an abnormal event
 * and bumps that event's counter for the current trip, saving both in one transaction through
 * updateAbnormalInfo.
 */
package com.pingan.carowner.driverway.datebase;

import android.content.Context;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.driverway.model.AbnormalInfo;
import com.pingan.carowner.driverway.model.AbnormalInfoDao;
import com.pingan.carowner.driverway.model.DaoSession;
import com.pingan.carowner.driverway.model.RoadWayInfo;
import com.pingan.carowner.driverway.model.RoadWayInfoDao;
import com.pingan.carowner.driverway.model.TravelInfo;
import com.pingan.carowner.driverway.model.TravelInfoDao;
import com.pingan.carowner.driverway.model.TravelRecord;
import com.pingan.carowner.driverway.model.TravelRecordDao;
import com.pingan.carowner.driverway.util.DateTimeUtil;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 行程管理数据库帮助类
 */
public class TravelDBHelper {

    /**
     * Lazily created singleton, so every caller shares the same DAO instances and session.
     */
    private static TravelDBHelper instance = null;
    AbnormalInfoDao abnormalInfoDao;
    RoadWayInfoDao roadWayInfoDao;
    private TravelInfoDao travelInfoDao;
    TravelRecordDao travelRecordDao;

    /**
     * Static because it is filled once inside getInstance from the first context passed in; later
     * contexts never replace it.
     */
    private static DaoSession daoSession;

    private TravelDBHelper() {

    }

    /**
     * Synchronized so two threads cannot both see a null instance and build two helpers. The DAOs
     * are wired right after construction, so no instance method should run before the first
     * getInstance call.
     */
    public static synchronized TravelDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TravelDBHelper();
            daoSession = MainApplication.getDaoSession(context);
            instance.abnormalInfoDao = daoSession.getAbnormalInfoDao();
            instance.roadWayInfoDao = daoSession.getRoadWayInfoDao();
            instance.travelInfoDao = daoSession.getTravelInfoDao();
            instance.travelRecordDao = daoSession.getTravelRecordDao();
        }
        return instance;
    }

    /**
     * Insert-or-replace overwrites any row with the same primary key rather than adding a
     * duplicate.
     */
    public void addToAbnormalInfoTable(AbnormalInfo abnormalInfo) {
        abnormalInfoDao.insertOrReplace(abnormalInfo);
    }

    /**
     * The loop runs inside one transaction, so the batch commits once and an exception in any
     * insert rolls back the whole list. A null or empty list does nothing.
     */
    public void addToRoadWayInfoSessionTable(final List<RoadWayInfo> list) {
        if (list != null && !list.isEmpty()) {
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (RoadWayInfo info : list) {
                        roadWayInfoDao.insertOrReplace(info);
                    }
                }
            });
        }
    }

    /**
     * A null trip is ignored silently; otherwise an existing row with the same key is replaced.
     */
    public void addToTravelInfoTable(TravelInfo travelInfo) {
        if (travelInfo != null) {
            travelInfoDao.insertOrReplace(travelInfo);
        }
    }

    /**
     * Same batching as the segment list: one transaction for all points, and nothing happens for a
     * null or empty list.
     */
    public void addToTravelRecordSessionTable(final List<TravelRecord> list) {
        if (list != null && !list.isEmpty()) {
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (TravelRecord record : list) {
                        travelRecordDao.insertOrReplace(record);
                    }
                }
            });
        }
    }

    /**
     * Unlike the list variant there is no null check, so the argument goes straight to the DAO.
     */
    public void addToTravelRecordTable(final TravelRecord travelRecord) {
        travelRecordDao.insertOrReplace(travelRecord);
    }

    /**
     * 计算未上传的点的分页数量
     */
    public int calUnUploadTravelRecord(long startTimetag, long timestamp, int pageSize, String userId) {
        // Counts by loading every matching row, so the cost grows with the number of unuploaded
        // points.
        List<TravelRecord> list = getUnUploadTravelRecord(startTimetag, timestamp, userId);
        // Ceiling division: 25 points with pageSize 10 give 24/10+1 = 3 pages. With no points,
        // -1/10 truncates to 0, so the result is still 1. A pageSize of 0 throws
        // ArithmeticException.
        int pageCount = (list.size() - 1) / pageSize + 1;
        return pageCount;
    }

    public void deleteAbnormalInfo(int travelId) {
        // The bound is inclusive, so every event whose travel id is less than or equal to the
        // argument is removed.
        DeleteQuery<AbnormalInfo> query = abnormalInfoDao.queryBuilder().where(AbnormalInfoDao.Properties.Travelid.le(travelId)).buildDelete();
        // Deletes in SQL without detaching cached entities, so objects already loaded into the
        // session's identity scope are not evicted by this call.
        query.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 数据清除
     */
    public void deleteAll() {
        // The fields are reached through the static instance, which is the same object as this,
        // since only getInstance creates one.
        instance.abnormalInfoDao.deleteAll();
        instance.roadWayInfoDao.deleteAll();
        instance.travelInfoDao.deleteAll();
        instance.travelRecordDao.deleteAll();


    }

    /**
     * 清除指定天数之前的数据
     */
    public void deleteByDays(int validTimes) {
        // validTimes is a count of days before now. For example, 7 gives a cutoff 7 * 86,400,000 =
        // 604,800,000 ms earlier.
        Date currentDate = new Date();

        // The 24L literal forces long arithmetic, so large day counts do not overflow int.
        long deleteTime = currentDate.getTime() - 24L * 60 * 60 * 1000 * validTimes;

        int date = 0;
        try {
            // Turns the cutoff into a yyyyMMdd integer, such as 20240105, which is then compared
            // with travel ids. If formatting or parsing fails, date stays 0 and only ids up to 0
            // are deleted.
            date = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(deleteTime)));
        } catch (Exception e) {

        }

        // Trip and event rows are cut by the yyyyMMdd number, while segments and track points are
        // cut by the cutoff in seconds (deleteTime / 1000).
        deleteTravelInfo(date);
        deleteRoadWayInfo(deleteTime / 1000);
        deleteTravelRecord(deleteTime / 1000);
        deleteAbnormalInfo(date);

    }

    public void deleteRoadWayInfo(long endTimeTag) {
        // Removes segments whose end time tag is at or before the given value.
        DeleteQuery<RoadWayInfo> query = roadWayInfoDao.queryBuilder().where(RoadWayInfoDao.Properties.Endtimetag.le(endTimeTag)).buildDelete();
        query.executeDeleteWithoutDetachingEntities();
    }

    public void deleteTravelInfo(int travelId) {
        // Inclusive bound: every trip whose id is less than or equal to the argument goes.
        DeleteQuery<TravelInfo> query = travelInfoDao.queryBuilder().where(TravelInfoDao.Properties.Travelid.le(travelId)).buildDelete();
        query.executeDeleteWithoutDetachingEntities();
    }

    public void deleteTravelRecord(long recordId) {
        // Inclusive bound on record id: every point at or below the argument is removed.
        DeleteQuery<TravelRecord> query = travelRecordDao.queryBuilder().where(TravelRecordDao.Properties.Recordid.le(recordId)).buildDelete();
        query.executeDeleteWithoutDetachingEntities();
    }

    public List<AbnormalInfo> getAbnormalInfo(int travelId, int abnormalType, String userId) {
        QueryBuilder<AbnormalInfo> qb = abnormalInfoDao.queryBuilder();
        // An empty userId selects rows with a NULL USER_ID. Any other value is matched exactly.
        if ("".equals(userId)) {
            qb.where(qb.and(AbnormalInfoDao.Properties.Travelid.eq(travelId), AbnormalInfoDao.Properties.UserId.isNull(), AbnormalInfoDao.Properties.Abnormaltype
                    .eq(abnormalType)));
        } else {
            qb.where(qb.and(AbnormalInfoDao.Properties.Travelid.eq(travelId), AbnormalInfoDao.Properties.UserId.eq(userId), AbnormalInfoDao.Properties.Abnormaltype
                    .eq(abnormalType)));
        }
        return qb.list();
    }

    public List<AbnormalInfo> getAbnormalInfo(int travelId, String userId, int tripTerminalType) {
        QueryBuilder<AbnormalInfo> qb = abnormalInfoDao.queryBuilder();
        // Only tripTerminalType 1 matches rows tagged 1. Every other value matches rows where the
        // column is NULL. Both branches pass the extra condition as a second where argument, which
        // greenDAO ANDs with the first.
        if (tripTerminalType == 1) {
            qb.where(qb.and(AbnormalInfoDao.Properties.Travelid.eq(travelId), AbnormalInfoDao.Properties.UserId.eq(userId)), AbnormalInfoDao.Properties
                    .TripTerminalType.eq(1));
        } else {
            qb.where(qb.and(AbnormalInfoDao.Properties.Travelid.eq(travelId), AbnormalInfoDao.Properties.UserId.eq(userId)), AbnormalInfoDao.Properties
                    .TripTerminalType.isNull());
        }
        return qb.list();
    }


    /**
     * Exposes the shared session so callers can run their own queries or transactions on it.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    public List<RoadWayInfo> getRoadWayInfoByBeginTimeTag(long beginTimetag) {
        QueryBuilder<RoadWayInfo> qb = roadWayInfoDao.queryBuilder();
        // No user filter here, so rows from all users with that begin tag are returned.
        qb.where(RoadWayInfoDao.Properties.Begintimetag.eq(beginTimetag));
        return qb.list();
    }

    public List<RoadWayInfo> getRoadWayInfoByBeginTimeTag(long beginTimetag, String userId) {
        QueryBuilder<RoadWayInfo> qb = roadWayInfoDao.queryBuilder();
        if ("".equals(userId)) {
            qb.where(qb.and(RoadWayInfoDao.Properties.Begintimetag.eq(beginTimetag), RoadWayInfoDao.Properties.UserId.isNull()));
        } else {
            qb.where(qb.and(RoadWayInfoDao.Properties.Begintimetag.eq(beginTimetag), RoadWayInfoDao.Properties.UserId.eq(userId)));
        }
        return qb.list();
    }

    public List<RoadWayInfo> getRoadWayInfoByBeginTimeTags(long from, long to, String userId) {
        QueryBuilder<RoadWayInfo> qb = roadWayInfoDao.queryBuilder();
        if ("".equals(userId)) {
            // between is inclusive at both ends, so rows tagged exactly from or to are included.
            qb.where(qb.and(RoadWayInfoDao.Properties.Begintimetag.between(from, to), RoadWayInfoDao.Properties.UserId.isNull()));
        } else {
            qb.where(qb.and(RoadWayInfoDao.Properties.Begintimetag.between(from, to), RoadWayInfoDao.Properties.UserId.eq(userId)));
        }
        return qb.list();
    }

    public List<RoadWayInfo> getRoadWayInfoByRoadWayId(long travelTimetag, String userId) {
        QueryBuilder<RoadWayInfo> qb = roadWayInfoDao.queryBuilder();
        if ("".equals(userId)) {
            // Despite the parameter name, the filter is on the begin time tag, the same condition
            // as the two-argument begin-time lookup.
            qb.where(qb.and(RoadWayInfoDao.Properties.Begintimetag.eq(travelTimetag), RoadWayInfoDao.Properties.UserId.isNull()));
        } else {
            qb.where(qb.and(RoadWayInfoDao.Properties.Begintimetag.eq(travelTimetag), RoadWayInfoDao.Properties.UserId.eq(userId)));
        }
        return qb.list();
    }

    public List<RoadWayInfo> getRoadWayInfoByRoadWayValue() {
        QueryBuilder<RoadWayInfo> qb = roadWayInfoDao.queryBuilder();
        // Picks segments with a negative road way value that are already flagged as uploaded
        // (isupload 1), across all users.
        qb.where(qb.and(RoadWayInfoDao.Properties.Roadwayvalue.lt(0), RoadWayInfoDao.Properties.Isupload.eq(1)));
        return qb.list();
    }

    public List<RoadWayInfo> getRoadWayInfoByTravelId(int travelId, String userId) {
        QueryBuilder<RoadWayInfo> qb = roadWayInfoDao.queryBuilder();
        if ("".equals(userId)) {
            // Limits results to visible rows (Visiable 1) of road way type 2 for that trip and
            // user.
            qb.where(qb.and(RoadWayInfoDao.Properties.Travelid.eq(travelId), RoadWayInfoDao.Properties.UserId.isNull(), RoadWayInfoDao.Properties.Visiable
                    .eq(1), RoadWayInfoDao.Properties.Roadwaytype.eq(2)));
        } else {
            qb.where(qb.and(RoadWayInfoDao.Properties.Travelid.eq(travelId), RoadWayInfoDao.Properties.UserId.eq(userId), RoadWayInfoDao.Properties
                    .Visiable.eq(1), RoadWayInfoDao.Properties.Roadwaytype.eq(2)));
        }
        return qb.list();
    }

    public List<RoadWayInfo> getRoadWayInfoByTravelId2(int travelId, String userId, int tripTerminalType) {
        QueryBuilder<RoadWayInfo> qb = roadWayInfoDao.queryBuilder();
        // Same trip, user and type-2 filter, but with no visibility condition; the terminal type
        // selects tagged-1 rows or NULL rows as in the event lookup.
        if (tripTerminalType == 1) {
            qb.where(qb.and(RoadWayInfoDao.Properties.Travelid.eq(travelId), RoadWayInfoDao.Properties.UserId.eq(userId), RoadWayInfoDao.Properties.Roadwaytype
                    .eq(2), RoadWayInfoDao.Properties.TripTerminalType.eq(1)));
        } else {
            qb.where(qb.and(RoadWayInfoDao.Properties.Travelid.eq(travelId), RoadWayInfoDao.Properties.UserId.eq(userId), RoadWayInfoDao.Properties.Roadwaytype
                    .eq(2), RoadWayInfoDao.Properties.TripTerminalType.isNull()));
        }
        return qb.list();
    }

    public List<TravelInfo> getTravelInfo(int travelId, String userId, int tripTerminalType) {
        QueryBuilder<TravelInfo> qb = travelInfoDao.queryBuilder();
        if (tripTerminalType == 1) {
            // userId is always compared with eq here; there is no empty-string branch mapping to
            // NULL.
            qb.where(qb.and(TravelInfoDao.Properties.Travelid.eq(travelId), TravelInfoDao.Properties.UserId.eq(userId),
                    TravelInfoDao.Properties.TripTerminalType.eq(1)));
        } else {
            qb.where(qb.and(TravelInfoDao.Properties.Travelid.eq(travelId), TravelInfoDao.Properties.UserId.eq(userId),
                    TravelInfoDao.Properties.TripTerminalType.isNull()));
        }
        return qb.list();
    }


    /**
     * The fuel score is compared for exact float equality, so only rows holding exactly this value
     * match.
     */
    public List<TravelInfo> getTravelInfo(String userId, float fuelScore) {
        QueryBuilder<TravelInfo> qb = travelInfoDao.queryBuilder();
        if ("".equals(userId)) {
            qb.where(qb.and(TravelInfoDao.Properties.UserId.isNull(), TravelInfoDao.Properties.FuelScore.eq(fuelScore)));
        } else {
            qb.where(qb.and(TravelInfoDao.Properties.UserId.eq(userId), TravelInfoDao.Properties.FuelScore.eq(fuelScore)));
        }
        return qb.list();
    }

    public TravelRecord getTravelRecord(long recordId, String userId) {
        QueryBuilder<TravelRecord> qb = travelRecordDao.queryBuilder();
        if ("".equals(userId)) {
            qb.where(qb.and(TravelRecordDao.Properties.Recordid.eq(recordId), TravelRecordDao.Properties.UserId.isNull()));
        } else {
            qb.where(qb.and(TravelRecordDao.Properties.Recordid.eq(recordId), TravelRecordDao.Properties.UserId.eq(userId)));
        }

        // Returns the first match or null. qb.list() runs twice, so the query hits the database
        // twice when a row exists.
        return qb.list().size() > 0 ? qb.list().get(0) : null;
    }

    public List<TravelRecord> getTravelRecord(long startRecordId, long endRecordId, String userId) {
        QueryBuilder<TravelRecord> qb = travelRecordDao.queryBuilder();
        if ("".equals(userId)) {
            // Both record id bounds are inclusive.
            qb.where(qb.and(TravelRecordDao.Properties.Recordid.between(startRecordId, endRecordId), TravelRecordDao.Properties.UserId.isNull()));
        } else {
            qb.where(qb.and(TravelRecordDao.Properties.Recordid.between(startRecordId, endRecordId), TravelRecordDao.Properties.UserId.eq(userId)));
        }

        return qb.list();
    }

    public List<TravelRecord> getTravelRecord(long startRecordId, long endRecordId, String userId, int tripTerminalType) {
        QueryBuilder<TravelRecord> qb = travelRecordDao.queryBuilder();
        // Inclusive record id range for one user, split on terminal type 1 versus NULL, as in the
        // other terminal-type queries.
        if (tripTerminalType == 1) {
            qb.where(qb.and(TravelRecordDao.Properties.Recordid.between(startRecordId, endRecordId), TravelRecordDao.Properties.UserId.eq(userId),
                    TravelRecordDao.Properties.TripTerminalType.eq(1)));
        } else {
            qb.where(qb.and(TravelRecordDao.Properties.Recordid.between(startRecordId, endRecordId), TravelRecordDao.Properties.UserId.eq(userId),
                    TravelRecordDao.Properties.TripTerminalType.isNull()));
        }

        return qb.list();
    }

    public List<RoadWayInfo> getUnUploadRoadWayInfo() {
        QueryBuilder<RoadWayInfo> qb = roadWayInfoDao.queryBuilder();
        // notEq(1) follows SQL rules, so rows whose isupload is NULL do not match. Only valid (1)
        // segments of type 2 are returned.
        qb.where(qb.and(RoadWayInfoDao.Properties.Isupload.notEq(1), RoadWayInfoDao.Properties.Valid.eq(1), RoadWayInfoDao.Properties.Roadwaytype.eq
                (2)));
        return qb.list();
    }

    public List<RoadWayInfo> getUnUploadRoadWayInfo(int isUpload) {
        QueryBuilder<RoadWayInfo> qb = roadWayInfoDao.queryBuilder();
        // Same as the no-argument version but matches an exact upload flag passed by the caller.
        qb.where(qb.and(RoadWayInfoDao.Properties.Isupload.eq(isUpload), RoadWayInfoDao.Properties.Valid.eq(1), RoadWayInfoDao.Properties.Roadwaytype.eq
                (2)));
        return qb.list();
    }

    /**
     * 获取未上传的点
     */
    public List<TravelRecord> getUnUploadTravelRecord(long start, long end, String userId) {
        // A point counts as unuploaded here when its map type is above 0 and its record id falls
        // in the inclusive range. calUnUploadTravelRecord sizes its pages from this list.
        QueryBuilder<TravelRecord> qb = travelRecordDao.queryBuilder();
        if ("".equals(userId)) {
            qb.where(qb.and(TravelRecordDao.Properties.Maptype.gt(0), TravelRecordDao.Properties.Recordid.between(start, end)), TravelRecordDao
                    .Properties.UserId.isNull());
        } else {
            qb.where(qb.and(TravelRecordDao.Properties.Maptype.gt(0), TravelRecordDao.Properties.Recordid.between(start, end)), TravelRecordDao
                    .Properties.UserId.eq(userId));
        }
        return qb.list();
    }

    /**
     * 获取未上传的点
     */
    public List<TravelRecord> getUnUploadTravelRecord(long start, long end, String userId, Integer pageSize, Integer offset) {
        // The paged form of the query above. pageSize and offset are boxed, so passing null fails
        // on unboxing, and offset is counted in rows.
        QueryBuilder<TravelRecord> qb = travelRecordDao.queryBuilder();
        if ("".equals(userId)) {
            // greenDAO allows an offset only together with a limit, so both are always set.
            qb.where(
                    qb.and(TravelRecordDao.Properties.Recordid.between(start, end), TravelRecordDao.Properties.Maptype.gt(0), TravelRecordDao.Properties.UserId
                            .isNull())).limit(pageSize).offset(offset);
        } else {
            qb.where(qb.and(TravelRecordDao.Properties.Recordid.between(start, end), TravelRecordDao.Properties.Maptype.gt(0), TravelRecordDao.Properties
                    .UserId.eq(userId))).limit(pageSize).offset(offset);
        }
        return qb.list();
    }


    public void setTravelCarAbnormalInfo(int abnormaltype, final String userId) {
        // Logs the incoming event type and user before anything else, so ignored events still
        // appear in the log.
        MainApplication.logger.i("短信", "有短信:" + abnormaltype + " userId:" + userId);
        // The trip id comes from the current date and time, so events are grouped per trip as
        // DateTimeUtil defines it.
        final int travelId = DateTimeUtil.getTravelId();
        // 异常类型对应的轨迹点类型
        int maptype;
        // For example, abnormaltype 8 gives maptype 14. Types outside 6 to 10 give 0, and that
        // value is still written to the track point below.
        switch (abnormaltype) {
            case 6:
                maptype = 12;
                break;
            case 7:
                maptype = 13;
                break;
            case 8:
                maptype = 14;
                break;
            case 9:
                maptype = 15;
                break;
            case 10:
                maptype = 16;
                break;
            default:
                maptype = 0;
                break;
        }
        List<TravelRecord> recordList;
        // A null userId selects rows with a NULL USER_ID, unlike the query methods above, which
        // use an empty string for that.
        if (userId == null) {
            // Fetches only the newest valid driving point: map type 6, speed above 1 and a
            // positive time tag, ordered by record id descending with limit 0,1.
            recordList = travelRecordDao.queryRaw("where T.'USER_ID' ISNULL and T.'VALID' = 1 and T.'MAPTYPE' = 6 and T.'SPEED' > 1 and T.'TIMETAG' > 0 order by T.'RECORDID' desc limit 0,1 ");

        } else {
            recordList = travelRecordDao.queryRaw("where T.'USER_ID' = ? and T.'VALID' = 1 and T.'MAPTYPE' = 6 and  T.'SPEED' > 1 and T.'TIMETAG' > 0 order by T.'RECORDID' desc limit 0,1 ", userId);

        }


        if (recordList != null && recordList.size() > 0) {

            TravelRecord travelRecord = recordList.get(0);


            // A null time tag counts as 0. The difference is taken in whatever unit
            // getCurTimeAsLong and the stored time tag share.
            long interval = DateTimeUtil.getCurTimeAsLong() - (travelRecord.getTimetag() == null ? 0 : travelRecord.getTimetag());
            // If the newest moving point is more than 3000 units old, nothing is written, since
            // the event would not belong to a drive in progress.
            if (interval > 3000) {
                MainApplication.logger.i("短信", "当前不是开车时返回");
                return;
            }


            // Retags the point in memory only; the change reaches the database later, inside
            // updateAbnormalInfo's transaction.
            travelRecord.setMaptype(maptype);

            final int ABNORMAL_TYPE = abnormaltype;

            final TravelRecord finalTravelRecord = travelRecord;
            List<AbnormalInfo> abnormalInfoList;

            if (userId == null) {
                // Looks up an existing counter row for this trip and event type, again using NULL
                // USER_ID when userId is null.
                abnormalInfoList = abnormalInfoDao.queryRaw("where T.'TRAVELID' = ? and T.'ABNORMALTYPE' = ? and T.'USER_ID' ISNULL ", String.valueOf(travelId),
                        String.valueOf(ABNORMAL_TYPE));
            } else {
                abnormalInfoList = abnormalInfoDao.queryRaw("where T.'TRAVELID' = ? and T.'ABNORMALTYPE' = ? and T.'USER_ID' = ? ", String.valueOf(travelId), String
                        .valueOf(ABNORMAL_TYPE), userId);
            }

            AbnormalInfo abnormalInfo;
            if (abnormalInfoList != null && abnormalInfoList.size() > 0) {
                abnormalInfo = abnormalInfoList.get(0);
                // A stored null count counts as 0, so the first increment on such a row yields 1.
                int count = abnormalInfo.getAbnormalCount() == null ? 0 : abnormalInfo.getAbnormalCount();
                abnormalInfo.setAbnormalCount(count + 1);
            } else {
                // A new event row starts with count 1 for the current trip and type.
                abnormalInfo = new AbnormalInfo();
                abnormalInfo.setAbnormaltype(abnormaltype);
                abnormalInfo.setTravelid(travelId);
                abnormalInfo.setAbnormalCount(1);
                if (userId != null) {
                    try {
                        // USER_ID is stored as a number. If userId does not parse, the exception
                        // is swallowed and the row is saved without a user, so later lookups by
                        // that userId will not find it.
                        abnormalInfo.setUserId(Long.parseLong(userId));
                    } catch (Exception e) {

                    }
                }
            }
            final AbnormalInfo finalAbnormalInfo = abnormalInfo;

            // The point update and the counter save are made together so they cannot drift apart.
            updateAbnormalInfo(finalTravelRecord, finalAbnormalInfo);

            // Logged after the transaction returns; an exception inside it would skip this line.
            MainApplication.logger.i("短信", "插入成功");
        } else {
            MainApplication.logger.i("短信", "没开车点返回");
        }
    }

    public void updateAbnormalInfo(final TravelRecord finalTravelRecord, final AbnormalInfo finalAbnormalInfo) {
        // Both writes run in one transaction, so if either one throws, neither is kept.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // update writes by primary key and needs the point to exist already, which holds
                // here because it was loaded from the table.
                travelRecordDao.update(finalTravelRecord);
                // Insert-or-replace covers both the new counter row and the incremented existing
                // one.
                abnormalInfoDao.insertOrReplace(finalAbnormalInfo);
            }
        });
    }

    public void updateToAbnormalInfoTable(AbnormalInfo abnormalInfo) {
        // A plain update, so the row must already exist under the entity's key.
        abnormalInfoDao.update(abnormalInfo);
    }

    /**
     * Updates the whole list in one transaction; a null or empty list does nothing.
     */
    public void updateToRoadWayInfoSessionTable(final List<RoadWayInfo> list) {
        if (list != null && !list.isEmpty()) {
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (RoadWayInfo info : list) {
                        roadWayInfoDao.update(info);
                    }
                }
            });
        }
    }

    public void updateToRoadWayInfoTable(RoadWayInfo roadWayInfo) {
        // A plain keyed update with no null check.
        roadWayInfoDao.update(roadWayInfo);
    }

    public void updateToTravelInfoTable(TravelInfo travelInfo) {
        travelInfoDao.update(travelInfo);
    }

    public void updateToTravelRecordTable(TravelRecord travelRecord) {

        // Writes a single point by its key, outside any transaction.
        travelRecordDao.update(travelRecord);
    }

    /** 全部行程（导出数据库用） */
    public List<TravelInfo> getAllTravelInfo() {
        // Loads every row with no user or date filter, so memory use grows with table size.
        return travelInfoDao.loadAll();
    }

    /** 全部轨迹点（导出数据库用） */
    public List<TravelRecord> getAllTravelRecord() {
        // Loads every stored point with no filter; this is usually the largest of the four tables.
        return travelRecordDao.loadAll();
    }

    /** 全部行程段（导出数据库用） */
    public List<RoadWayInfo> getAllRoadWayInfo() {
        // Returns all segments for every user.
        return roadWayInfoDao.loadAll();
    }

    /** 全部异常事件（导出数据库用） */
    public List<AbnormalInfo> getAllAbnormalInfo() {
        // Returns all event rows for every user and trip.
        return abnormalInfoDao.loadAll();
    }
}
