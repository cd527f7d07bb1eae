/*
 * Maps one row of the ScoreTimeOut table through litesuits ORM annotations, keyed by inComeId and
 * tagged with an aopsId. The static helpers wrap the DbManager singleton for insert, update and
 * delete-all. read returns only rows matching the value BitmapLoader.getAopsId() gives at call
 * time.
 */
package com.pingan.carowner.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.pingan.carowner.lib.db.DbManager;
import com.pingan.carowner.lib.util.BitmapLoader;

import java.util.List;

@Table ( "ScoreTimeOut" )
public class ScoreTimeOutDB {
    // The key is supplied by the caller, not generated, so callers must keep inComeId unique.
    @PrimaryKey ( PrimaryKey.AssignType.BY_MYSELF )
    @Column ( "inComeId" )
    private String inComeId = "";
    @Column ( "aopsId" )
    private String aopsId = "";
    @Column ( "timeArray" )
    private String timeArray = "";

    public ScoreTimeOutDB ( String inComeId, String timeArray ) {
        this.inComeId = inComeId;
        // aopsId is captured when the row is built, so the row keeps that value even if getAopsId
        // later returns a different one.
        this.aopsId = BitmapLoader.getAopsId();
        this.timeArray = timeArray;
    }

    // Removes rows for every aopsId, unlike read, which is filtered.
    public static void deleteAll() {
        DbManager.getInstance().deleteAll( ScoreTimeOutDB.class );
    }

    public static void insert( ScoreTimeOutDB db ) {
        DbManager.getInstance().insert( db );
    }

    // 读取数据库数据
    public static List<ScoreTimeOutDB> read() {
        QueryBuilder qb = new QueryBuilder( ScoreTimeOutDB.class );
        // Rows stored under an earlier aopsId stay in the table but are not returned.
        qb.where( "aopsId=?", new String[] { BitmapLoader.getAopsId() } );
        return DbManager.getInstance().query( qb );
    }

    public static void upDataDb( ScoreTimeOutDB db ) {
        // Overwrites the stored row that has the same inComeId key.
        DbManager.getInstance().update( db );
    }

    public String getAopsId() {
        return aopsId;
    }

    public String getInComeId() {
        return inComeId;
    }

    public String getTimeArray() {
        return timeArray;
    }

    public void setAopsId( String aopsId ) {
        this.aopsId = aopsId;
    }

    public void setInComeId( String inComeId ) {
        this.inComeId = inComeId;
    }

    public void setTimeArray( String timeArray ) {
        this.timeArray = timeArray;
    }

}
