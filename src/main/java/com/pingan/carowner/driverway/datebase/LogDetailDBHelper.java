/*
 * Stores upload logs as LogHeader rows, with LogDetailInfo rows linked to them by logId, behind
 * one lazily created singleton that shares the application's DaoSession. Each header carries a
 * LogIsUpload flag. The one-argument getUnUploadLog selects headers by that flag, and the
 * three-argument overload collects their logIds to fetch the matching detail rows in pages.
 * calUnUploadLog and calLogDetail turn row counts into page counts for a given page size. Inserts
 * and header updates are synchronized on the instance, while reads are not.
 */
package com.pingan.carowner.driverway.datebase;

import android.content.Context;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.driverway.model.DaoSession;
import com.pingan.carowner.driverway.model.LogDetailInfo;
import com.pingan.carowner.driverway.model.LogDetailInfoDao;
import com.pingan.carowner.driverway.model.LogHeader;
import com.pingan.carowner.driverway.model.LogHeaderDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class LogDetailDBHelper {
    private static DaoSession daoSession;
    private static LogDetailDBHelper instance = null;
    private static Context mContext;
    private LogDetailInfoDao logDetailInfoDao;
    private LogHeaderDao logHeaderDao;

    private LogDetailDBHelper() {

    }

    public static LogDetailDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogDetailDBHelper();
            if (mContext == null) {
                mContext = context;
            }
            daoSession = MainApplication.getDaoSession(mContext);
            instance.logDetailInfoDao = daoSession.getLogDetailInfoDao();
            instance.logHeaderDao = daoSession.getLogHeaderDao();
        }
        return instance;
    }

    public synchronized void addToLogDetailInfoTable(LogDetailInfo table) {
        logDetailInfoDao.insert(table);
    }

    public int calUnUploadLog(Integer logIsUpload, int maxAll) {
        List<LogHeader> logHeaders = getUnUploadLog(logIsUpload);
        int all = logHeaders.size();
        // Ceiling division over header rows, not detail rows. 45 headers with maxAll 20 give 44/20
        // + 1 = 3, and 0 headers still give 1 because -1/20 truncates to 0. A maxAll of 0 throws
        // ArithmeticException.
        int size = (all - 1) / maxAll + 1;
        return size;
    }

    public void deleteAll() {
        logDetailInfoDao.deleteAll();
        // Clears details, then headers, as two separate calls rather than one transaction.
        logHeaderDao.deleteAll();
    }

    public List<LogDetailInfo> getAllLogDetailInfo() {
        return logDetailInfoDao.loadAll();
    }

    public synchronized void addToLogHeaderTable(LogHeader table) {
        logHeaderDao.insert(table);
    }

    public List<LogHeader> getLogHeader(long logId) {
        QueryBuilder<LogHeader> qb = logHeaderDao.queryBuilder();
        qb.where(LogHeaderDao.Properties.LogId.eq(logId));
        return qb.list();
    }

    public List<LogHeader> getUnUploadLog(Integer logIsUpload) {
        QueryBuilder<LogHeader> qb = logHeaderDao.queryBuilder();
        qb.where(LogHeaderDao.Properties.LogIsUpload.eq(logIsUpload));
        return qb.list();
    }

    public List<LogDetailInfo> getUnUploadLog(Integer logIsUpload, Integer max,
                                              Integer page) {
        QueryBuilder<LogDetailInfo> qb = logDetailInfoDao.queryBuilder();
        List<LogHeader> headers = getUnUploadLog(logIsUpload);
        // When no header matches, no detail query runs and a new empty list is returned.
        if (headers.isEmpty()) {
            return new ArrayList<LogDetailInfo>();
        }
        List<Object> logIds = new ArrayList<Object>();
        for (int i = 0; i < headers.size(); i++) {
            logIds.add(headers.get(i).getLogId());
        }
        qb.where(LogDetailInfoDao.Properties.LogId.in(logIds))
                .limit(max).offset(page);
        return qb.list();
    }

    /**
     * Pages of size maxAll needed for the detail rows of one log, rounded up as in calUnUploadLog.
     */
    public int calLogDetail(long logId, int maxAll) {
        QueryBuilder<LogDetailInfo> qb = logDetailInfoDao.queryBuilder();
        qb.where(LogDetailInfoDao.Properties.LogId.eq(logId));
        // count() is narrowed to int, and zero matching rows still yields one page.
        int all = (int) qb.count();
        return (all - 1) / maxAll + 1;
    }

    public List<LogDetailInfo> getLogDetailInfo(long logId, Integer max, Integer page) {
        QueryBuilder<LogDetailInfo> qb = logDetailInfoDao.queryBuilder();
        qb.where(LogDetailInfoDao.Properties.LogId.eq(logId))
                .limit(max).offset(page);
        return qb.list();
    }

    public synchronized void updateToLogHeaderTable(LogHeader table) {
        logHeaderDao.update(table);
    }


}
