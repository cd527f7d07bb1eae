/*
 * Ties the nine DAOs of schema version 41 together: static helpers create or drop all their
 * tables, the constructor registers each DAO class with the greenDAO base class, and newSession
 * builds DaoSession objects over that registered config. OpenHelper and DevOpenHelper hook
 * SQLiteOpenHelper's lifecycle into these helpers, creating all tables for a new database and, in
 * DevOpenHelper, dropping and recreating them when the stored version is older.
 */
package com.pingan.carowner.driverway.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 41): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to SQLiteOpenHelper; raising it makes SQLiteOpenHelper
     * call onUpgrade on a database stored at a lower version.
     */
    public static final int SCHEMA_VERSION = 41;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // This list, dropAllTables and the constructor must name the same DAOs, or a registered
        // DAO may end up with no table.
        TravelInfoDao.createTable(db, ifNotExists);
        TravelRecordDao.createTable(db, ifNotExists);
        RoadWayInfoDao.createTable(db, ifNotExists);
        AbnormalInfoDao.createTable(db, ifNotExists);
        DictionaryDao.createTable(db, ifNotExists);
        LogDetailInfoDao.createTable(db, ifNotExists);
        LogHeaderDao.createTable(db, ifNotExists);
        TelDao.createTable(db, ifNotExists);
        TravelPowerEventDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        TravelInfoDao.dropTable(db, ifExists);
        TravelRecordDao.dropTable(db, ifExists);
        RoadWayInfoDao.dropTable(db, ifExists);
        AbnormalInfoDao.dropTable(db, ifExists);
        DictionaryDao.dropTable(db, ifExists);
        LogDetailInfoDao.dropTable(db, ifExists);
        LogHeaderDao.dropTable(db, ifExists);
        TelDao.dropTable(db, ifExists);
        TravelPowerEventDao.dropTable(db, ifExists);
    }
    
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(TravelInfoDao.class);
        registerDaoClass(TravelRecordDao.class);
        registerDaoClass(RoadWayInfoDao.class);
        registerDaoClass(AbnormalInfoDao.class);
        registerDaoClass(DictionaryDao.class);
        registerDaoClass(LogDetailInfoDao.class);
        registerDaoClass(LogHeaderDao.class);
        registerDaoClass(TelDao.class);
        registerDaoClass(TravelPowerEventDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Defaults to the Session identity scope; the other overload lets the caller choose it.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(SQLiteDatabase, boolean)} in {@link #onCreate(SQLiteDatabase)}.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // ifNotExists is false because onCreate runs only for a newly created database that
            // has no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every row in all nine tables is lost: tables are dropped with IF EXISTS, so missing
            // ones are tolerated, then onCreate rebuilds them empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
