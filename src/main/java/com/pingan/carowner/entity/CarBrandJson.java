/*
 * Caches a raw JSON result string per aopsId in table carbrand_json, using the shared DbManager
 * instance. Static helpers insert, delete and query rows. The lookups by aopsId bind the id
 * through a QueryBuilder, and both query methods return the first row the database gives back, or
 * null when none match. insert removes nothing first, so repeated inserts for one aopsId leave
 * several rows; callers who want a single row should call delete(aopsId) before inserting.
 */
package com.pingan.carowner.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.pingan.carowner.lib.db.DbManager;
import com.pingan.carowner.lib.util.LogUtil;

import java.util.ArrayList;

@Table("carbrand_json")
public class CarBrandJson {
    @Column("result_id")
    @PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
    public long resultId = 0;

    @Column("result_aopsid")
    public String aopsId = "";
    @Column("result_json")
    public String resultJson = "";

    @Ignore
    private final static String TAG = "CarBrandJson";

    public long getResultId() {
        return resultId;
    }

    public void setResultId(long resultId) {
        this.resultId = resultId;
    }

    public String getAopsId() {
        return aopsId;
    }

    public void setAopsId(String aopsId) {
        this.aopsId = aopsId;
    }

    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public static void insert(CarBrandJson info) {

        // No toString override exists here, so the log shows Object's default class-and-hash form.
        LogUtil.log(TAG, "insert:" + info.toString());
        DbManager.getInstance().insert(info);
    }

    public static void deleteAll() {
        LogUtil.log(TAG, "delete all");
        DbManager.getInstance().deleteAll(CarBrandJson.class);
    }

    /**
     * Loads every row for this aopsId, then deletes that list; when nothing matches, an empty list
     * is passed on.
     */
    public static void delete(String aopsId) {
        QueryBuilder qb = new QueryBuilder(CarBrandJson.class);
        // The ? placeholder binds aopsId as a value, so quotes in the id cannot change the SQL.
        qb.where(" result_aopsid = ?", new String[]{aopsId});
        ArrayList<CarBrandJson> resultList = DbManager.getInstance().query(qb);
        DbManager.getInstance().delete(resultList);
    }

    /**
     * Not filtered by aopsId: it returns the first row of the whole table, and the logged count
     * shows how many rows exist.
     */
    public static CarBrandJson query() {
        ArrayList<CarBrandJson> resultList = DbManager.getInstance().query(CarBrandJson.class);
        if (resultList.isEmpty()) {
            LogUtil.log(TAG, "CarBrandJson is empty");
            return null;
        } else {
            LogUtil.log(TAG, "query:" + resultList.get(0) + " count:" + resultList.size());
            return resultList.get(0);
        }
    }

    public static CarBrandJson query(String aopsId) {
        QueryBuilder qb = new QueryBuilder(CarBrandJson.class);
        qb.where(" result_aopsid = ?", new String[]{aopsId});
        ArrayList<CarBrandJson> resultList = DbManager.getInstance().query(qb);
        if (resultList.isEmpty()) {
            LogUtil.log(TAG, "CarBrandJson is empty");
            return null;
        } else {
            LogUtil.log(TAG, "query:" + resultList.get(0) + " count:" + resultList.size());
            return resultList.get(0);
        }
    }

}
