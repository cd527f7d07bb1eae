/*
 * Maps TravelInfo objects to rows of the TRAVEL_INFO table on top of greenDAO's AbstractDao.
 * Properties gives each field an ordinal, Java type and column name; createTable and dropTable
 * manage the schema. bindValues writes an entity into 1-based statement parameters, and readEntity
 * reads it back from a cursor at offset plus the ordinal. The ordinal, the CREATE TABLE column
 * position, the bind index minus one and the cursor offset must all agree, so adding or moving a
 * column means changing all four together. The key is the Long _id, filled in on the entity after
 * insert.
 */
package com.pingan.carowner.driverway.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class TravelInfoDao extends AbstractDao<TravelInfo, Long> {

    /**
     * Must stay equal to the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "TRAVEL_INFO";

    public static class Properties {
        /**
         * The only property flagged as primary key (true); it maps to the column "_id" rather than
         * an upper-cased field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Travelid = new Property(1, Integer.class, "travelid", false, "TRAVELID");
        public final static Property Timespan = new Property(2, Integer.class, "timespan", false, "TIMESPAN");
        /**
         * Declared with double.class, not Double.class, matching the primitive field in
         * TravelInfo.
         */
        public final static Property Distance = new Property(3, double.class, "distance", false, "DISTANCE");
        public final static Property Speed = new Property(4, Float.class, "speed", false, "SPEED");
        public final static Property Score = new Property(5, Float.class, "score", false, "SCORE");
        public final static Property FuelScore = new Property(6, Float.class, "fuelScore", false, "FUEL_SCORE");
        public final static Property FuelSpeed = new Property(7, Float.class, "fuelSpeed", false, "FUEL_SPEED");
        public final static Property Refuel = new Property(8, Float.class, "refuel", false, "REFUEL");
        public final static Property TripTerminalType = new Property(9, Integer.class, "tripTerminalType", false, "TRIP_TERMINAL_TYPE");
        public final static Property UserId = new Property(10, Long.class, "userId", false, "USER_ID");
        public final static Property TripComment = new Property(11, String.class, "tripComment", false, "TRIP_COMMENT");
        public final static Property Issynchroned = new Property(12, Integer.class, "issynchroned", false, "ISSYNCHRONED");
    };


    public TravelInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session form lets the base class reach the DaoSession that created this DAO.
     */
    public TravelInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Any exception from execSQL is caught and discarded, so the method returns normally
        // whether or not the table now exists.
        try {
		        // With ifNotExists true, running this against an existing table does nothing; with
		        // false, SQLite raises an error that the catch below discards.
		        String constraint = ifNotExists? "IF NOT EXISTS ": "";
		        // The DEFAULT clauses supply a value only when an insert leaves that column out of
		        // its statement; a column given NULL explicitly stays NULL.
		        db.execSQL("CREATE TABLE " + constraint + "'TRAVEL_INFO' (" +
		                "'_id' INTEGER PRIMARY KEY ," + // 0: id
		                "'TRAVELID' INTEGER," + // 1: travelid
		                "'TIMESPAN' INTEGER DEFAULT(0)," + // 2: timespan
		                "'DISTANCE' DOUBLE DEFAULT(0.0)," + // 3: distance
		                "'SPEED' REAL DEFAULT(0.0)," + // 4: speed
		                "'SCORE' REAL DEFAULT(0.0)," + // 5: score
		                "'FUEL_SCORE' REAL," + // 6: fuelScore
		                "'FUEL_SPEED' REAL," + // 7: fuelSpeed
		                "'REFUEL' REAL," + // 8: refuel
		                "'TRIP_TERMINAL_TYPE' INTEGER DEFAULT(0)," + // 9: tripTerminalType
		                "'USER_ID' INTEGER," + // 10: userId
		                "'TRIP_COMMENT' TEXT," + // 11: tripComment
		                "'ISSYNCHRONED' INTEGER);"); // 12: issynchroned
        }catch(Exception e) {
        	
        };
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false and no table present, SQLite raises an error, which is caught and
        // discarded.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TRAVEL_INFO'";
        try{
        		db.execSQL(sql);
        }catch(Exception e) {
        	
        };
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TravelInfo entity) {
        // Clearing resets every parameter to NULL, so a value bound for an earlier entity cannot
        // carry over into a column whose field is now null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null the _id parameter stays NULL, and SQLite assigns a new row id to an
        // INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer travelid = entity.getTravelid();
        if (travelid != null) {
            // Bind indexes are 1-based, so each one is the Properties ordinal plus one; travelid,
            // ordinal 1, goes to index 2.
            stmt.bindLong(2, travelid);
        }
 
        Integer timespan = entity.getTimespan();
        if (timespan != null) {
            stmt.bindLong(3, timespan);
        }
        // Bound without a null check because getDistance returns a primitive double.
        stmt.bindDouble(4, entity.getDistance());
 
        Float speed = entity.getSpeed();
        if (speed != null) {
            // The Float is widened to double before binding, so 0.1f is stored as about
            // 0.10000000149011612, not exactly 0.1.
            stmt.bindDouble(5, speed);
        }
 
        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(6, score);
        }
 
        Float fuelScore = entity.getFuelScore();
        if (fuelScore != null) {
            stmt.bindDouble(7, fuelScore);
        }
 
        Float fuelSpeed = entity.getFuelSpeed();
        if (fuelSpeed != null) {
            stmt.bindDouble(8, fuelSpeed);
        }
 
        Float refuel = entity.getRefuel();
        if (refuel != null) {
            stmt.bindDouble(9, refuel);
        }
 
        Integer tripTerminalType = entity.getTripTerminalType();
        if (tripTerminalType != null) {
            stmt.bindLong(10, tripTerminalType);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(11, userId);
        }
 
        String tripComment = entity.getTripComment();
        if (tripComment != null) {
            stmt.bindString(12, tripComment);
        }
 
        Integer issynchroned = entity.getIssynchroned();
        if (issynchroned != null) {
            stmt.bindLong(13, issynchroned);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, so the base class can get the id without
        // building the whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public TravelInfo readEntity(Cursor cursor, int offset) {
        // Column i of the entity sits at offset + i; with offset 0, _id is cursor column 0 and
        // distance is column 3, and a larger offset reads an entity whose columns start later in
        // the row.
        TravelInfo entity = new TravelInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // travelid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // timespan
            cursor.getDouble(offset + 3), // distance
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // speed
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // score
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // fuelScore
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // fuelSpeed
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // refuel
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // tripTerminalType
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // userId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tripComment
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // issynchroned
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TravelInfo entity, int offset) {
        // Fills an existing object in place; every field is overwritten, including with null when
        // the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTravelid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTimespan(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDistance(cursor.getDouble(offset + 3));
        entity.setSpeed(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setScore(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setFuelScore(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setFuelSpeed(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setRefuel(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setTripTerminalType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setUserId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setTripComment(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIssynchroned(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TravelInfo entity, long rowId) {
        // Copies the row id SQLite assigned into the entity so later getKey calls return it; e.g.
        // a new row id 42 makes getId() return 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TravelInfo entity) {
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
        // Returning true marks TravelInfo objects as updatable through the base class.
        return true;
    }
    
}
