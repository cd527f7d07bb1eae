package com.pingan.carowner.driverway.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table LOG_DETAIL_INFO (LogDetailInfo).
 */
public class LogDetailInfoDao extends AbstractDao<LogDetailInfo, Long> {

    public static final String TABLENAME = "LOG_DETAIL_INFO";

    /**
     * Properties of entity LogDetailInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property LogDetailId = new Property(0, Long.class, "logDetailId", true, "_id");
        public final static Property LogId = new Property(1, Integer.class, "logId", false, "LOG_ID");
        public final static Property LogTime = new Property(2, String.class, "logTime", false, "LOG_TIME");
        public final static Property LogType = new Property(3, Integer.class, "logType", false, "LOG_TYPE");
        public final static Property LogObject = new Property(4, String.class, "logObject", false, "LOG_OBJECT");
        public final static Property LogText = new Property(5, String.class, "logText", false, "LOG_TEXT");
        public final static Property LogCode = new Property(6, String.class, "logCode", false, "LOG_CODE");
    };

    public LogDetailInfoDao(DaoConfig config) {
        super(config);
    }

    public LogDetailInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LOG_DETAIL_INFO' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: logDetailId
                "'LOG_ID' INTEGER," + // 1: logId
                "'LOG_TIME' TEXT," + // 2: logTime
                "'LOG_TYPE' INTEGER," + // 3: logType
                "'LOG_OBJECT' TEXT," + // 4: logObject
                "'LOG_TEXT' TEXT," + // 5: logText
                "'LOG_CODE' TEXT);"); // 6: logCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LOG_DETAIL_INFO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LogDetailInfo entity) {
        stmt.clearBindings();

        Long logDetailId = entity.getLogDetailId();
        if (logDetailId != null) {
            stmt.bindLong(1, logDetailId);
        }

        Integer logId = entity.getLogId();
        if (logId != null) {
            stmt.bindLong(2, logId);
        }

        String logTime = entity.getLogTime();
        if (logTime != null) {
            stmt.bindString(3, logTime);
        }

        Integer logType = entity.getLogType();
        if (logType != null) {
            stmt.bindLong(4, logType);
        }

        String logObject = entity.getLogObject();
        if (logObject != null) {
            stmt.bindString(5, logObject);
        }

        String logText = entity.getLogText();
        if (logText != null) {
            stmt.bindString(6, logText);
        }

        String logCode = entity.getLogCode();
        if (logCode != null) {
            stmt.bindString(7, logCode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LogDetailInfo readEntity(Cursor cursor, int offset) {
        LogDetailInfo entity = new LogDetailInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // logDetailId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // logId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // logTime
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // logType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // logObject
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // logText
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // logCode
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LogDetailInfo entity, int offset) {
        entity.setLogDetailId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLogTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLogObject(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLogText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLogCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(LogDetailInfo entity, long rowId) {
        entity.setLogDetailId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LogDetailInfo entity) {
        if (entity != null) {
            return entity.getLogDetailId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
