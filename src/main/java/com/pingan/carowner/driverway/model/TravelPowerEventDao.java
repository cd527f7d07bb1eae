/*
 * Maps TravelPowerEvent objects to rows of the TRAVEL_POWER_EVENT table on top of greenDAO's
 * AbstractDao, in the same pattern as TravelInfoDao. Properties fixes each field's ordinal and
 * column; bindValues writes them to 1-based parameters and readEntity reads them at offset plus
 * ordinal. The three orderings and the CREATE TABLE column order must stay in step. The Long _id
 * is the key and is copied into the entity after insert.
 */
package com.pingan.carowner.driverway.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class TravelPowerEventDao extends AbstractDao<TravelPowerEvent, Long> {

    /**
     * Must stay equal to the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "TRAVEL_POWER_EVENT";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The property name "EventType" keeps the capitalized spelling of the entity field, while
         * the column name is upper-cased with underscores.
         */
        public final static Property EventType = new Property(1, Integer.class, "EventType", false, "EVENT_TYPE");
        public final static Property EventTypeValue = new Property(2, Integer.class, "EventTypeValue", false, "EVENT_TYPE_VALUE");
        public final static Property EvnetDescription = new Property(3, String.class, "EvnetDescription", false, "EVNET_DESCRIPTION");
        public final static Property Updatetime = new Property(4, Long.class, "Updatetime", false, "UPDATETIME");
        public final static Property UserId = new Property(5, Long.class, "UserId", false, "USER_ID");
        public final static Property Travelid = new Property(6, Integer.class, "travelid", false, "TRAVELID");
    };


    public TravelPowerEventDao(DaoConfig config) {
        super(config);
    }
    
    public TravelPowerEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Any exception from execSQL is caught and discarded, so the method returns normally
        // whether or not the table now exists.
        try {
		        String constraint = ifNotExists? "IF NOT EXISTS ": "";
		        // Unlike TRAVEL_INFO, no column here has a DEFAULT clause.
		        db.execSQL("CREATE TABLE " + constraint + "'TRAVEL_POWER_EVENT' (" +
		                "'_id' INTEGER PRIMARY KEY ," + // 0: id
		                "'EVENT_TYPE' INTEGER," + // 1: EventType
		                "'EVENT_TYPE_VALUE' INTEGER," + // 2: EventTypeValue
		                "'EVNET_DESCRIPTION' TEXT," + // 3: EvnetDescription
		                "'UPDATETIME' INTEGER," + // 4: Updatetime
		                "'USER_ID' INTEGER," + // 5: UserId
		                "'TRAVELID' INTEGER);"); // 6: travelid
        	}catch(Exception e) {
        	
        	};
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false and no table present, SQLite raises an error, which is caught and
        // discarded.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TRAVEL_POWER_EVENT'";
        try{
        	db.execSQL(sql);
        }catch(Exception e) {
        	
        };
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TravelPowerEvent entity) {
        // Resets every parameter to NULL, so a field that is null now cannot inherit a value bound
        // for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer EventType = entity.getEventType();
        if (EventType != null) {
            stmt.bindLong(2, EventType);
        }
 
        Integer EventTypeValue = entity.getEventTypeValue();
        if (EventTypeValue != null) {
            stmt.bindLong(3, EventTypeValue);
        }
 
        String EvnetDescription = entity.getEvnetDescription();
        if (EvnetDescription != null) {
            stmt.bindString(4, EvnetDescription);
        }
 
        Long Updatetime = entity.getUpdatetime();
        if (Updatetime != null) {
            // Updatetime is a Long and is bound at its full 64-bit width; the Integer fields are
            // widened to long for bindLong.
            stmt.bindLong(5, Updatetime);
        }
 
        Long UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindLong(6, UserId);
        }
 
        Integer travelid = entity.getTravelid();
        if (travelid != null) {
            // Index 7 is ordinal 6 plus one, the last of the seven columns.
            stmt.bindLong(7, travelid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset, without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public TravelPowerEvent readEntity(Cursor cursor, int offset) {
        // Column i of the entity is cursor column offset + i; with offset 0, EvnetDescription is
        // column 3 and travelid column 6.
        TravelPowerEvent entity = new TravelPowerEvent(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // EventType
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // EventTypeValue
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // EvnetDescription
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // Updatetime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // UserId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // travelid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TravelPowerEvent entity, int offset) {
        // Overwrites every field of the given object in place, setting null wherever the column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setEventTypeValue(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setEvnetDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdatetime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTravelid(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TravelPowerEvent entity, long rowId) {
        // Stores the assigned row id in the entity, so getKey returns it after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TravelPowerEvent entity) {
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
        // Returning true marks TravelPowerEvent objects as updatable through the base class.
        return true;
    }
    
}
