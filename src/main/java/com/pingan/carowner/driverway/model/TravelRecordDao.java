/*
 * Maps TravelRecord objects to rows of the TRAVEL_RECORD SQLite table through greenDAO's
 * AbstractDao, keyed by a Long stored in the _id column. createTable and dropTable manage the
 * schema. bindValues turns an entity into statement parameters for writes, and the two readEntity
 * methods turn a cursor row back into an entity. All of these rely on one column order, the
 * ordinals 0 to 28 in Properties: column k is bound at parameter k+1 and read at cursor offset+k.
 * Nullable boxed fields map to SQL NULL both ways, while primitive fields are always written and
 * read without a null check.
 */
package com.pingan.carowner.driverway.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TRAVEL_RECORD".
*/
public class TravelRecordDao extends AbstractDao<TravelRecord, Long> {

    /**
     * The SQL in createTable and dropTable spells this table name out literally, so a rename must
     * change all three places.
     */
    public static final String TABLENAME = "TRAVEL_RECORD";

    /**
     * Properties of entity TravelRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal must equal the column's position in createTable and its index
         * in bindValues and readEntity. Id is the only key column and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Recordid = new Property(1, Long.class, "recordid", false, "RECORDID");
        public final static Property Travelid = new Property(2, int.class, "travelid", false, "TRAVELID");
        public final static Property Roadwayid = new Property(3, Long.class, "roadwayid", false, "ROADWAYID");
        /**
         * Longitude, latitude, altitude, speed and accuracy use primitive types, matching their
         * NOT NULL columns, so they can never be null.
         */
        public final static Property Longitude = new Property(4, double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(5, double.class, "latitude", false, "LATITUDE");
        public final static Property Altitude = new Property(6, double.class, "altitude", false, "ALTITUDE");
        public final static Property Speed = new Property(7, float.class, "speed", false, "SPEED");
        public final static Property Orientation = new Property(8, Integer.class, "orientation", false, "ORIENTATION");
        public final static Property Valid = new Property(9, Integer.class, "valid", false, "VALID");
        public final static Property Maptype = new Property(10, Integer.class, "maptype", false, "MAPTYPE");
        public final static Property Recordtype = new Property(11, Integer.class, "recordtype", false, "RECORDTYPE");
        public final static Property Locality = new Property(12, String.class, "locality", false, "LOCALITY");
        public final static Property Time = new Property(13, String.class, "time", false, "TIME");
        public final static Property Pedometer = new Property(14, Integer.class, "pedometer", false, "PEDOMETER");
        public final static Property Steps = new Property(15, Integer.class, "steps", false, "STEPS");
        public final static Property Timetag = new Property(16, Long.class, "timetag", false, "TIMETAG");
        public final static Property UserId = new Property(17, Long.class, "userId", false, "USER_ID");
        public final static Property Recordindex = new Property(18, Integer.class, "recordindex", false, "RECORDINDEX");
        public final static Property Accuracy = new Property(19, float.class, "accuracy", false, "ACCURACY");
        /**
         * BatteryLevel and VohSpeed are boxed Float while Speed and Accuracy are primitive float,
         * so only these two float fields can hold null.
         */
        public final static Property BatteryLevel = new Property(20, Float.class, "batteryLevel", false, "BATTERY_LEVEL");
        public final static Property Callstate = new Property(21, Integer.class, "callstate", false, "CALLSTATE");
        public final static Property Connectedstate = new Property(22, Integer.class, "connectedstate", false, "CONNECTEDSTATE");
        public final static Property Satellite = new Property(23, Integer.class, "satellite", false, "SATELLITE");
        public final static Property Roadtype = new Property(24, Integer.class, "roadtype", false, "ROADTYPE");
        public final static Property Roadspeedlimit = new Property(25, Integer.class, "roadspeedlimit", false, "ROADSPEEDLIMIT");
        public final static Property VohSpeed = new Property(26, Float.class, "vohSpeed", false, "VOH_SPEED");
        public final static Property Issecret = new Property(27, Integer.class, "issecret", false, "ISSECRET");
        public final static Property TripTerminalType = new Property(28, Integer.class, "tripTerminalType", false, "TRIP_TERMINAL_TYPE");
    };


    public TravelRecordDao(DaoConfig config) {
        super(config);
    }
    
    public TravelRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
       // Any exception from execSQL is caught here and not rethrown, so the method returns
       // normally whether or not the table was created.
       try {
			// With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
			// 'TRAVEL_RECORD' (...), so running it against an existing table does nothing instead
			// of raising an error.
			String constraint = ifNotExists ? "IF NOT EXISTS ":"";
			// The column order here defines positions 0 to 28. TRAVELID and the coordinate, speed
			// and accuracy columns are NOT NULL, and VALID and MAPTYPE take 1 and 0 when an insert
			// does not supply them.
			db.execSQL("CREATE TABLE " + constraint + "'TRAVEL_RECORD' (" //
					+ "'_id' INTEGER PRIMARY KEY ," // 0: id
					+ "'RECORDID' INTEGER," // 1: recordid
					+ "'TRAVELID' INTEGER NOT NULL ," // 2: travelid
					+ "'ROADWAYID' INTEGER," // 3: roadwayid
					+ "'LONGITUDE' REAL NOT NULL ," // 4: longitude
					+ "'LATITUDE' REAL NOT NULL ," // 5: latitude
					+ "'ALTITUDE' REAL NOT NULL ," // 6: altitude
					+ "'SPEED' REAL NOT NULL ," // 7: speed
					+ "'ORIENTATION' INTEGER," // 8: orientation
					+ "'VALID' INTEGER DEFAULT(1)," // 9: valid
					+ "'MAPTYPE' INTEGER DEFAULT(0)," // 10: maptype
					+ "'RECORDTYPE' INTEGER," // 11: recordtype
					+ "'LOCALITY' TEXT," // 12: locality
					+ "'TIME' TEXT," // 13: time
					+ "'PEDOMETER' INTEGER," // 14: pedometer
					+ "'STEPS' INTEGER," // 15: steps
					+ "'TIMETAG' INTEGER," // 16: timetag
					+ "'USER_ID' INTEGER," // 17: userId
					+ "'RECORDINDEX' INTEGER," // 18: recordindex
					+ "'ACCURACY' REAL NOT NULL ," // 19: accuracy
					+ "'BATTERY_LEVEL' REAL," // 20: batteryLevel
					+ "'CALLSTATE' INTEGER," // 21: callstate
					+ "'CONNECTEDSTATE' INTEGER," // 22: connectedstate
					+ "'SATELLITE' INTEGER," // 23: satellite
					+ "'ROADTYPE' INTEGER," // 24: roadtype
					+ "'ROADSPEEDLIMIT' INTEGER," // 25: roadspeedlimit
					+ "'VOH_SPEED' REAL," // 26: vohSpeed
					+ "'ISSECRET' INTEGER," // 27: issecret
					+ "'TRIP_TERMINAL_TYPE' INTEGER);"); // 28: tripTerminalType
		} catch (Exception e) {
		}
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS 'TRAVEL_RECORD', which does nothing
        // when the table is missing. As in createTable, exceptions from execSQL are caught and not
        // rethrown.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TRAVEL_RECORD'";
		try {
			db.execSQL(sql);
		} catch (Exception e) {
		}
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TravelRecord entity) {
        // The compiled statement is reused across entities. Clearing first resets every parameter
        // to NULL, so a field skipped below stays NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // SQLite parameters are 1-based, so the value of ordinal k goes to index k+1: id (0) goes
        // to 1 and tripTerminalType (28) goes to 29. A null id is left unbound, so the INTEGER
        // PRIMARY KEY column receives a fresh rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // recordid, roadwayid, timetag and userId are Long and bound as 64-bit integers. The
        // Integer fields below use the same bindLong after widening.
        Long recordid = entity.getRecordid();
        if (recordid != null) {
            stmt.bindLong(2, recordid);
        }
        // travelid is a primitive int and is always bound, matching its NOT NULL column.
        stmt.bindLong(3, entity.getTravelid());
 
        Long roadwayid = entity.getRoadwayid();
        if (roadwayid != null) {
            stmt.bindLong(4, roadwayid);
        }
        // Coordinates and speed are primitives bound without a check. speed is a float widened to
        // double for its REAL column.
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindDouble(7, entity.getAltitude());
        stmt.bindDouble(8, entity.getSpeed());
 
        Integer orientation = entity.getOrientation();
        if (orientation != null) {
            stmt.bindLong(9, orientation);
        }
 
        Integer valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(10, valid);
        }
 
        Integer maptype = entity.getMaptype();
        if (maptype != null) {
            stmt.bindLong(11, maptype);
        }
 
        Integer recordtype = entity.getRecordtype();
        if (recordtype != null) {
            stmt.bindLong(12, recordtype);
        }
 
        // Strings are bound as TEXT, and a null locality or time leaves its parameter NULL.
        String locality = entity.getLocality();
        if (locality != null) {
            stmt.bindString(13, locality);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(14, time);
        }
 
        Integer pedometer = entity.getPedometer();
        if (pedometer != null) {
            stmt.bindLong(15, pedometer);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(16, steps);
        }
 
        Long timetag = entity.getTimetag();
        if (timetag != null) {
            stmt.bindLong(17, timetag);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(18, userId);
        }
 
        Integer recordindex = entity.getRecordindex();
        if (recordindex != null) {
            stmt.bindLong(19, recordindex);
        }
        // accuracy, like speed, is a primitive float widened to double and always written.
        stmt.bindDouble(20, entity.getAccuracy());
 
        // Boxed Float and Integer values unbox before they are bound. The null check around each
        // one keeps unboxing from throwing a NullPointerException.
        Float batteryLevel = entity.getBatteryLevel();
        if (batteryLevel != null) {
            stmt.bindDouble(21, batteryLevel);
        }
 
        Integer callstate = entity.getCallstate();
        if (callstate != null) {
            stmt.bindLong(22, callstate);
        }
 
        Integer connectedstate = entity.getConnectedstate();
        if (connectedstate != null) {
            stmt.bindLong(23, connectedstate);
        }
 
        Integer satellite = entity.getSatellite();
        if (satellite != null) {
            stmt.bindLong(24, satellite);
        }
 
        Integer roadtype = entity.getRoadtype();
        if (roadtype != null) {
            stmt.bindLong(25, roadtype);
        }
 
        Integer roadspeedlimit = entity.getRoadspeedlimit();
        if (roadspeedlimit != null) {
            stmt.bindLong(26, roadspeedlimit);
        }
 
        Float vohSpeed = entity.getVohSpeed();
        if (vohSpeed != null) {
            stmt.bindDouble(27, vohSpeed);
        }
 
        Integer issecret = entity.getIssecret();
        if (issecret != null) {
            stmt.bindLong(28, issecret);
        }
 
        Integer tripTerminalType = entity.getTripTerminalType();
        if (tripTerminalType != null) {
            stmt.bindLong(29, tripTerminalType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TravelRecord entity) {
        // A null entity yields a null key rather than an exception. An entity whose id is still
        // unset, such as one not yet inserted, also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports to the base class that TravelRecord entities may be updated in place. The answer
        // is constant, not a check made per entity.
        return true;
    }
    
    @Override
    public TravelRecord readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset+28, so the row may start partway into
        // the cursor: with offset 3, latitude comes from column 8. Boxed fields turn SQL NULL into
        // null through isNull, while primitive fields are read directly, relying on their NOT NULL
        // columns. The argument order must match the parameter order of the TravelRecord
        // constructor.
        TravelRecord entity = new TravelRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // recordid
            cursor.getInt(offset + 2), // travelid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // roadwayid
            cursor.getDouble(offset + 4), // longitude
            cursor.getDouble(offset + 5), // latitude
            cursor.getDouble(offset + 6), // altitude
            cursor.getFloat(offset + 7), // speed
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // orientation
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // valid
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // maptype
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // recordtype
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // locality
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // time
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // pedometer
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // steps
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // timetag
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // userId
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // recordindex
            cursor.getFloat(offset + 19), // accuracy
            cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20), // batteryLevel
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // callstate
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // connectedstate
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // satellite
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // roadtype
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // roadspeedlimit
            cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26), // vohSpeed
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // issecret
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28) // tripTerminalType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TravelRecord entity, int offset) {
        // Overwrites every field of an existing entity using the same column layout. Nullable
        // fields are set to null when their column is NULL, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTravelid(cursor.getInt(offset + 2));
        entity.setRoadwayid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLongitude(cursor.getDouble(offset + 4));
        entity.setLatitude(cursor.getDouble(offset + 5));
        entity.setAltitude(cursor.getDouble(offset + 6));
        // speed and accuracy are read back as float, narrowing the REAL value that was written
        // from a widened float.
        entity.setSpeed(cursor.getFloat(offset + 7));
        entity.setOrientation(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setValid(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setMaptype(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setRecordtype(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setLocality(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPedometer(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSteps(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setTimetag(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setUserId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setRecordindex(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setAccuracy(cursor.getFloat(offset + 19));
        entity.setBatteryLevel(cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20));
        entity.setCallstate(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setConnectedstate(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setSatellite(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setRoadtype(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setRoadspeedlimit(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setVohSpeed(cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26));
        entity.setIssecret(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setTripTerminalType(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset and gives null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TravelRecord entity, long rowId) {
        // Stores the rowid SQLite assigned on insert into the entity's id, so a later update or
        // delete keyed through getKey targets the new row. The same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
}
