/*
 * Maps AbnormalInfo objects to the ABNORMAL_INFO SQLite table for the greenDAO base class
 * AbstractDao. Properties fixes each field's ordinal and column name, createTable and dropTable
 * manage the table, bindValues writes an entity into a statement, readEntity and readKey read it
 * back from a cursor, and updateKeyAfterInsert copies the new row id into the entity. Ordinals
 * must agree across Properties, the CREATE TABLE text, the bind indices (ordinal + 1) and the
 * cursor offsets (offset + ordinal).
 */
package com.pingan.carowner.driverway.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class AbnormalInfoDao extends AbstractDao<AbnormalInfo, Long> {

    public static final String TABLENAME = "ABNORMAL_INFO";

    /**
     * Properties of entity AbnormalInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is bound at statement index 1 and read at cursor column offset + 0; the true
         * flag marks it as the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Abnormalid = new Property(1, Integer.class, "abnormalid", false, "ABNORMALID");
        public final static Property Travelid = new Property(2, int.class, "travelid", false, "TRAVELID");
        public final static Property Abnormaltype = new Property(3, int.class, "abnormaltype", false, "ABNORMALTYPE");
        public final static Property AbnormalCount = new Property(4, Integer.class, "abnormalCount", false, "ABNORMAL_COUNT");
        public final static Property Updatetime = new Property(5, Long.class, "updatetime", false, "UPDATETIME");
        public final static Property UserId = new Property(6, Long.class, "userId", false, "USER_ID");
        public final static Property TripTerminalType = new Property(7, Integer.class, "tripTerminalType", false, "TRIP_TERMINAL_TYPE");
    }

    public AbnormalInfoDao(DaoConfig config) {
        super(config);
    }

    public AbnormalInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'ABNORMAL_INFO'
        // (...), so a repeat call leaves an existing table alone.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Any exception from execSQL is caught and dropped, so the method returns normally whether
        // or not the table was made; dropTable does the same.
        try {
            db.execSQL("CREATE TABLE " + constraint + "'ABNORMAL_INFO' (" + //
                    "'_id' INTEGER PRIMARY KEY ," + // 0: id
                    "'ABNORMALID' INTEGER," + // 1: abnormalid
                    "'TRAVELID' INTEGER NOT NULL ," + // 2: travelid
                    "'ABNORMALTYPE' INTEGER NOT NULL ," + // 3: abnormaltype
                    "'ABNORMAL_COUNT' INTEGER," + // 4: abnormalCount
                    "'UPDATETIME' INTEGER," + // 5: updatetime
                    "'USER_ID' INTEGER," + // 6: userId
                    "'TRIP_TERMINAL_TYPE' INTEGER);"); // 7: tripTerminalType
        } catch (Exception e) {
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ABNORMAL_INFO'";
        try {
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AbnormalInfo entity) {
        // Null fields below are skipped instead of bound, so clearing first makes those slots bind
        // as SQL NULL rather than keeping a value from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, letting SQLite assign the INTEGER PRIMARY KEY on
            // insert.
            stmt.bindLong(1, id);
        }
 
        Integer abnormalid = entity.getAbnormalid();
        if (abnormalid != null) {
            stmt.bindLong(2, abnormalid);
        }
        // travelid and abnormaltype are primitives, so they are always bound, matching their NOT
        // NULL columns.
        stmt.bindLong(3, entity.getTravelid());
        stmt.bindLong(4, entity.getAbnormaltype());
 
        Integer abnormalCount = entity.getAbnormalCount();
        if (abnormalCount != null) {
            stmt.bindLong(5, abnormalCount);
        }
 
        Long updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindLong(6, updatetime);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(7, userId);
        }
 
        Integer tripTerminalType = entity.getTripTerminalType();
        if (tripTerminalType != null) {
            stmt.bindLong(8, tripTerminalType);
        }
    }

    @Override
    public Long getKey(AbnormalInfo entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public AbnormalInfo readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, since getInt or getLong would turn
        // NULL into 0; with offset 3, id comes from column 3 and travelid from column 5.
        AbnormalInfo entity = new AbnormalInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // abnormalid
            cursor.getInt(offset + 2), // travelid
            cursor.getInt(offset + 3), // abnormaltype
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // abnormalCount
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // updatetime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // userId
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // tripTerminalType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AbnormalInfo entity, int offset) {
        // Same mapping as the other readEntity, but overwrites the fields of an existing entity in
        // place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAbnormalid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTravelid(cursor.getInt(offset + 2));
        entity.setAbnormaltype(cursor.getInt(offset + 3));
        entity.setAbnormalCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setUpdatetime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setTripTerminalType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(AbnormalInfo entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY it is SQLite's rowid, so the insert's rowId is
        // exactly the new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, with the same null check as readEntity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
