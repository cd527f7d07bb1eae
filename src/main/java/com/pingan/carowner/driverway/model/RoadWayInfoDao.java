/*
 * Maps RoadWayInfo objects to and from the SQLite table ROAD_WAY_INFO through greenDAO's
 * AbstractDao. Properties gives each column an ordinal, a field name and a column name, and that
 * ordinal order is the order used in createTable, in bindValues (as ordinal plus one) and in both
 * readEntity methods (as offset plus ordinal). createTable and dropTable manage the schema and
 * discard any SQL exception. On insert, bindValues writes the entity's getters into the statement;
 * afterwards updateKeyAfterInsert copies the new row id into the entity.
 */
package com.pingan.carowner.driverway.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 驾驶行程信息
 * DAO for table "ROAD_WAY_INFO".
 */
public class RoadWayInfoDao extends AbstractDao<RoadWayInfo, Long> {

    /**
     * Also the unquoted table name that the DDL strings below quote as 'ROAD_WAY_INFO'.
     */
    public static final String TABLENAME = "ROAD_WAY_INFO";

    /**
     * Properties of entity RoadWayInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id has the primary-key flag set; its column is '_id'. Each ordinal equals the
         * cursor offset and is one less than the bind position: Id is 0 and bound at 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Roadwayid = new Property(1, Long.class, "roadwayid", false, "ROADWAYID");
        public final static Property Travelid = new Property(2, int.class, "travelid", false, "TRAVELID");
        public final static Property Roadwaydistance = new Property(3, double.class, "roadwaydistance", false, "ROADWAYDISTANCE");
        public final static Property Begintimetag = new Property(4, Long.class, "begintimetag", false, "BEGINTIMETAG");
        public final static Property Endtimetag = new Property(5, Long.class, "endtimetag", false, "ENDTIMETAG");
        public final static Property Roadwaytimespan = new Property(6, int.class, "roadwaytimespan", false, "ROADWAYTIMESPAN");
        public final static Property Roadwaytype = new Property(7, int.class, "roadwaytype", false, "ROADWAYTYPE");
        public final static Property Roadwayvalue = new Property(8, Integer.class, "roadwayvalue", false, "ROADWAYVALUE");
        public final static Property Comment = new Property(9, String.class, "comment", false, "COMMENT");
        public final static Property Isupload = new Property(10, Integer.class, "isupload", false, "ISUPLOAD");
        public final static Property Beginlocality = new Property(11, String.class, "beginlocality", false, "BEGINLOCALITY");
        public final static Property Endlocality = new Property(12, String.class, "endlocality", false, "ENDLOCALITY");
        public final static Property Battery = new Property(13, Float.class, "battery", false, "BATTERY");
        public final static Property UserId = new Property(14, Long.class, "userId", false, "USER_ID");
        public final static Property Isdownload = new Property(15, Integer.class, "isdownload", false, "ISDOWNLOAD");
        public final static Property Roadwaysource = new Property(16, Integer.class, "roadwaysource", false, "ROADWAYSOURCE");
        public final static Property Valid = new Property(17, Integer.class, "valid", false, "VALID");
        public final static Property Issecret = new Property(18, Integer.class, "issecret", false, "ISSECRET");
        public final static Property Visiable = new Property(19, Integer.class, "visiable", false, "VISIABLE");
        public final static Property DriverType = new Property(20, Integer.class, "driverType", false, "DRIVER_TYPE");
        public final static Property Timetag = new Property(21, Long.class, "timetag", false, "TIMETAG");
        public final static Property DnaUpdate = new Property(22, Integer.class, "dnaUpdate", false, "DNAUPDATE");
        public final static Property DriverFlag = new Property(23, Integer.class, "driverFlag", false, "DRIVERFLAG");
        public final static Property TripTerminalType = new Property(24, Integer.class, "tripTerminalType", false, "TRIP_TERMINAL_TYPE");
    }


    /**
     * Builds the DAO from configuration alone, with no session passed to AbstractDao.
     */
    public RoadWayInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above but also hands the session to AbstractDao.
     */
    public RoadWayInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the SQL well formed: with true the statement starts "CREATE
        // TABLE IF NOT EXISTS 'ROAD_WAY_INFO' (".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Any exception from execSQL is caught and discarded, so this method returns normally
        // whether or not the table was created.
        try {
            // '_id' INTEGER PRIMARY KEY makes SQLite use the row id as the key, so an insert with
            // no bound id gets one assigned. The NOT NULL columns match the entity's primitive
            // fields. DEFAULT(0) on ISUPLOAD applies only to inserts that omit that column.
            db.execSQL("CREATE TABLE " + constraint + "'ROAD_WAY_INFO' (" + //
                    "'_id' INTEGER PRIMARY KEY ," + // 0: id
                    "'ROADWAYID' INTEGER," + // 1: roadwayid
                    "'TRAVELID' INTEGER NOT NULL ," + // 2: travelid
                    "'ROADWAYDISTANCE' DOUBLE NOT NULL ," + // 3: roadwaydistance
                    "'BEGINTIMETAG' INTEGER," + // 4: begintimetag
                    "'ENDTIMETAG' INTEGER," + // 5: endtimetag
                    "'ROADWAYTIMESPAN' INTEGER NOT NULL ," + // 6: roadwaytimespan
                    "'ROADWAYTYPE' INTEGER NOT NULL ," + // 7: roadwaytype
                    "'ROADWAYVALUE' INTEGER," + // 8: roadwayvalue
                    "'COMMENT' TEXT," + // 9: comment
                    "'ISUPLOAD' INTEGER DEFAULT(0)," + // 10: isupload
                    "'BEGINLOCALITY' TEXT," + // 11: beginlocality
                    "'ENDLOCALITY' TEXT," + // 12: endlocality
                    "'BATTERY' REAL," + // 13: battery
                    "'USER_ID' INTEGER," + // 14: userId
                    "'ISDOWNLOAD' INTEGER," + // 15: isdownload
                    "'ROADWAYSOURCE' INTEGER," + // 16: roadwaysource
                    "'VALID' INTEGER," + // 17: valid
                    "'ISSECRET' INTEGER," + // 18: issecret
                    "'VISIABLE' INTEGER," + // 19: visiable
                    "'DRIVER_TYPE' INTEGER," + // 20: driverType
                    "'TIMETAG' INTEGER," + // 21: timetag
                    "'DNAUPDATE' INTEGER," + // 22: dnaUpdate
                    "'DRIVERFLAG' INTEGER," + // 23: driverFlag
                    "'TRIP_TERMINAL_TYPE' INTEGER);"); // 24: tripTerminalType
        } catch (Exception e) {

        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With true this yields "DROP TABLE IF EXISTS 'ROAD_WAY_INFO'"; with false the drop fails
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ROAD_WAY_INFO'";
        // Failures are swallowed here too, so callers cannot tell whether the drop happened.
        try {
            db.execSQL(sql);
        } catch (Exception e) {

        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RoadWayInfo entity) {
        // Resets every parameter to NULL first; without it, a parameter skipped below because its
        // field is null would keep the value bound for an earlier entity on this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, one more than the Property ordinal: id is ordinal 0 and
            // goes to parameter 1.
            stmt.bindLong(1, id);
        }
 
        Long roadwayid = entity.getRoadwayid();
        if (roadwayid != null) {
            stmt.bindLong(2, roadwayid);
        }
        // Primitive fields are bound unconditionally; travelid goes to position 3 and
        // roadwaydistance to position 4.
        stmt.bindLong(3, entity.getTravelid());
        stmt.bindDouble(4, entity.getRoadwaydistance());
 
        // getBegintimetag never returns null, so this check always passes and position 5 gets 0
        // for an unset value. The getter also stores that 0 in the entity.
        Long begintimetag = entity.getBegintimetag();
        if (begintimetag != null) {
            stmt.bindLong(5, begintimetag);
        }
 
        Long endtimetag = entity.getEndtimetag();
        if (endtimetag != null) {
            stmt.bindLong(6, endtimetag);
        }
        stmt.bindLong(7, entity.getRoadwaytimespan());
        stmt.bindLong(8, entity.getRoadwaytype());
 
        Integer roadwayvalue = entity.getRoadwayvalue();
        if (roadwayvalue != null) {
            stmt.bindLong(9, roadwayvalue);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(10, comment);
        }
 
        Integer isupload = entity.getIsupload();
        if (isupload != null) {
            stmt.bindLong(11, isupload);
        }
 
        String beginlocality = entity.getBeginlocality();
        if (beginlocality != null) {
            stmt.bindString(12, beginlocality);
        }
 
        String endlocality = entity.getEndlocality();
        if (endlocality != null) {
            stmt.bindString(13, endlocality);
        }
 
        // getBattery never returns null, so an unset battery is bound as 0.0 and the entity's
        // field becomes 0f; bindDouble widens the float.
        Float battery = entity.getBattery();
        if (battery != null) {
            stmt.bindDouble(14, battery);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(15, userId);
        }
 
        Integer isdownload = entity.getIsdownload();
        if (isdownload != null) {
            stmt.bindLong(16, isdownload);
        }
 
        Integer roadwaysource = entity.getRoadwaysource();
        if (roadwaysource != null) {
            stmt.bindLong(17, roadwaysource);
        }
 
        Integer valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(18, valid);
        }
 
        Integer issecret = entity.getIssecret();
        if (issecret != null) {
            stmt.bindLong(19, issecret);
        }
 
        // getVisiable never returns null, so an unset visiable is bound as 1 and the entity now
        // holds 1.
        Integer visiable = entity.getVisiable();
        if (visiable != null) {
            stmt.bindLong(20, visiable);
        }
 
        Integer driverType = entity.getDriverType();
        if (driverType != null) {
            stmt.bindLong(21, driverType);
        }
 
        // getTimetag substitutes 0 without changing the entity, so the row gets 0 while the
        // object's field stays null.
        Long timetag = entity.getTimetag();
        if (timetag != null) {
            stmt.bindLong(22, timetag);
        }
 
        // getDnaUpdate returns int, so the boxed value is never null and position 23 is always
        // bound; the same holds for driverFlag at 24.
        Integer dnaUpdate = entity.getDnaUpdate();
        if (dnaUpdate != null) {
            stmt.bindLong(23, dnaUpdate);
        }
 
        Integer driverFlag = entity.getDriverFlag();
        if (driverFlag != null) {
            stmt.bindLong(24, driverFlag);
        }
    	Integer tripTerminalType = entity.getTripTerminalType();
    	if(tripTerminalType != null){
    		// Last parameter, 25, matches ordinal 24, the final column in createTable.
    		stmt.bindLong(25, tripTerminalType);
    	}
    }

	@Override
    protected Long updateKeyAfterInsert(RoadWayInfo entity, long rowId) {
    	// Copies the row id SQLite reports into the entity and returns it as the key. For example,
    	// inserting an entity with a null id that SQLite stores as row 7 leaves getId() returning
    	// 7.
    	entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RoadWayInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId(); 
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true unconditionally; AbstractDao consults this flag when deciding whether it
        // may write to existing entities.
        return true;
    }
    
    @Override
    public RoadWayInfo readEntity(Cursor cursor, int offset) {
    	 // Reads the 25 columns starting at offset, in ordinal order, straight into the full
    	 // constructor's argument list. Columns that may be NULL are checked with isNull first.
    	 // TRAVELID, ROADWAYDISTANCE, ROADWAYTIMESPAN and ROADWAYTYPE are declared NOT NULL, so
    	 // they are read directly.
    	 RoadWayInfo entity = new RoadWayInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // roadwayid
            cursor.getInt(offset + 2), // travelid
            cursor.getDouble(offset + 3), // roadwaydistance
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // begintimetag
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // endtimetag
            cursor.getInt(offset + 6), // roadwaytimespan
            cursor.getInt(offset + 7), // roadwaytype
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // roadwayvalue
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // comment
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // isupload
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // beginlocality
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // endlocality
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // battery
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // userId
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // isdownload
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // roadwaysource
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // valid
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // issecret
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // visiable
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // driverType
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // timetag
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // dnaUpdate
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // driverFlag
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24)  // tripTerminalType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RoadWayInfo entity, int offset) {
        // Overwrites every field of the given entity from the row at offset, in the same column
        // order as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoadwayid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTravelid(cursor.getInt(offset + 2));
        entity.setRoadwaydistance(cursor.getDouble(offset + 3));
        entity.setBegintimetag(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setEndtimetag(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setRoadwaytimespan(cursor.getInt(offset + 6));
        entity.setRoadwaytype(cursor.getInt(offset + 7));
        entity.setRoadwayvalue(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setComment(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsupload(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setBeginlocality(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEndlocality(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBattery(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setUserId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setIsdownload(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setRoadwaysource(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setValid(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setIssecret(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setVisiable(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setDriverType(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setTimetag(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        // DNAUPDATE and DRIVERFLAG are read with getInt and no null check, because the setters
        // take int.
        entity.setDnaUpdate(cursor.getInt(offset + 22));
        entity.setDriverFlag(cursor.getInt(offset + 23));
        entity.setTripTerminalType(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null when '_id' is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
