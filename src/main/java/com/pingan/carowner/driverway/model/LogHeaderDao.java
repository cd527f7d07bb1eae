package com.pingan.carowner.driverway.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table LOG_HEADER (LogHeader).
 */
public class LogHeaderDao extends AbstractDao<LogHeader, Long> {

    public static final String TABLENAME = "LOG_HEADER";

    /**
     * Properties of entity LogHeader.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LogId = new Property(1, Integer.class, "logId", false, "LOG_ID");
        public final static Property LogDate = new Property(2, Long.class, "logDate", false, "LOG_DATE");
        public final static Property LogIsUpload = new Property(3, Integer.class, "logIsUpload", false, "LOG_IS_UPLOAD");
    };

    public LogHeaderDao(DaoConfig config) {
        super(config);
    }

    public LogHeaderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LOG_HEADER' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LOG_ID' INTEGER," + // 1: logId
                "'LOG_DATE' INTEGER," + // 2: logDate
                "'LOG_IS_UPLOAD' INTEGER);"); // 3: logIsUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LOG_HEADER'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LogHeader entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer logId = entity.getLogId();
        if (logId != null) {
            stmt.bindLong(2, logId);
        }

        Long logDate = entity.getLogDate();
        if (logDate != null) {
            stmt.bindLong(3, logDate);
        }

        Integer logIsUpload = entity.getLogIsUpload();
        if (logIsUpload != null) {
            stmt.bindLong(4, logIsUpload);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LogHeader readEntity(Cursor cursor, int offset) {
        LogHeader entity = new LogHeader(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // logId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // logDate
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // logIsUpload
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LogHeader entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLogDate(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLogIsUpload(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(LogHeader entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LogHeader entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
