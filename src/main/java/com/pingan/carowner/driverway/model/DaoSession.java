package com.pingan.carowner.driverway.model;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig travelInfoDaoConfig;
    private final DaoConfig travelRecordDaoConfig;
    private final DaoConfig roadWayInfoDaoConfig;
    private final DaoConfig abnormalInfoDaoConfig;
    private final DaoConfig dictionaryDaoConfig;
    private final DaoConfig logDetailInfoDaoConfig;
    private final DaoConfig logHeaderDaoConfig;
    private final DaoConfig telDaoConfig;
    private final DaoConfig travelPowerEventDaoConfig;

    private final TravelInfoDao travelInfoDao;
    private final TravelRecordDao travelRecordDao;
    private final RoadWayInfoDao roadWayInfoDao;
    private final AbnormalInfoDao abnormalInfoDao;
    private final DictionaryDao dictionaryDao;
    private final LogDetailInfoDao logDetailInfoDao;
    private final LogHeaderDao logHeaderDao;
    private final TelDao telDao;
    private final TravelPowerEventDao travelPowerEventDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        travelInfoDaoConfig = daoConfigMap.get(TravelInfoDao.class).clone();
        travelInfoDaoConfig.initIdentityScope(type);

        travelRecordDaoConfig = daoConfigMap.get(TravelRecordDao.class).clone();
        travelRecordDaoConfig.initIdentityScope(type);

        roadWayInfoDaoConfig = daoConfigMap.get(RoadWayInfoDao.class).clone();
        roadWayInfoDaoConfig.initIdentityScope(type);

        abnormalInfoDaoConfig = daoConfigMap.get(AbnormalInfoDao.class).clone();
        abnormalInfoDaoConfig.initIdentityScope(type);

        dictionaryDaoConfig = daoConfigMap.get(DictionaryDao.class).clone();
        dictionaryDaoConfig.initIdentityScope(type);

        logDetailInfoDaoConfig = daoConfigMap.get(LogDetailInfoDao.class).clone();
        logDetailInfoDaoConfig.initIdentityScope(type);

        logHeaderDaoConfig = daoConfigMap.get(LogHeaderDao.class).clone();
        logHeaderDaoConfig.initIdentityScope(type);

        telDaoConfig = daoConfigMap.get(TelDao.class).clone();
        telDaoConfig.initIdentityScope(type);

        travelPowerEventDaoConfig = daoConfigMap.get(TravelPowerEventDao.class).clone();
        travelPowerEventDaoConfig.initIdentityScope(type);

        travelInfoDao = new TravelInfoDao(travelInfoDaoConfig, this);
        travelRecordDao = new TravelRecordDao(travelRecordDaoConfig, this);
        roadWayInfoDao = new RoadWayInfoDao(roadWayInfoDaoConfig, this);
        abnormalInfoDao = new AbnormalInfoDao(abnormalInfoDaoConfig, this);
        dictionaryDao = new DictionaryDao(dictionaryDaoConfig, this);
        logDetailInfoDao = new LogDetailInfoDao(logDetailInfoDaoConfig, this);
        logHeaderDao = new LogHeaderDao(logHeaderDaoConfig, this);
        telDao = new TelDao(telDaoConfig, this);
        travelPowerEventDao = new TravelPowerEventDao(travelPowerEventDaoConfig, this);

        registerDao(TravelInfo.class, travelInfoDao);
        registerDao(TravelRecord.class, travelRecordDao);
        registerDao(RoadWayInfo.class, roadWayInfoDao);
        registerDao(AbnormalInfo.class, abnormalInfoDao);
        registerDao(Dictionary.class, dictionaryDao);
        registerDao(LogDetailInfo.class, logDetailInfoDao);
        registerDao(LogHeader.class, logHeaderDao);
        registerDao(Tel.class, telDao);
        registerDao(TravelPowerEvent.class, travelPowerEventDao);
    }

    public void clear() {
        travelInfoDaoConfig.getIdentityScope().clear();
        travelRecordDaoConfig.getIdentityScope().clear();
        roadWayInfoDaoConfig.getIdentityScope().clear();
        abnormalInfoDaoConfig.getIdentityScope().clear();
        dictionaryDaoConfig.getIdentityScope().clear();
        logDetailInfoDaoConfig.getIdentityScope().clear();
        logHeaderDaoConfig.getIdentityScope().clear();
        telDaoConfig.getIdentityScope().clear();
        travelPowerEventDaoConfig.getIdentityScope().clear();
    }

    public TravelInfoDao getTravelInfoDao() {
        return travelInfoDao;
    }

    public TravelRecordDao getTravelRecordDao() {
        return travelRecordDao;
    }

    public RoadWayInfoDao getRoadWayInfoDao() {
        return roadWayInfoDao;
    }

    public AbnormalInfoDao getAbnormalInfoDao() {
        return abnormalInfoDao;
    }

    public DictionaryDao getDictionaryDao() {
        return dictionaryDao;
    }

    public LogDetailInfoDao getLogDetailInfoDao() {
        return logDetailInfoDao;
    }

    public LogHeaderDao getLogHeaderDao() {
        return logHeaderDao;
    }

    public TelDao getTelDao() {
        return telDao;
    }

    public TravelPowerEventDao getTravelPowerEventDao() {
        return travelPowerEventDao;
    }

}
