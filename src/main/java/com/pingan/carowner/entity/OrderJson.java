/*
 * Stores a result string per aopsId in LiteOrm table order_json, with an auto-increment key,
 * through static helpers on the DbManager singleton. insert adds a row without replacing earlier
 * ones, so one aopsId can own several rows. The query methods return only the first row the
 * database yields and log the count. delete(aopsid) removes every row for that id, so keeping one
 * row per id depends on calling it before insert.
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

@Table("order_json")
public class OrderJson {

    @Ignore
    private static final String TAG = "OrderJson";

    /**
     * resultId stays 0 on a new object; AUTO_INCREMENT lets the database assign the key on insert.
     */
    @PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
    @Column("result_id")
    public long resultId = 0;

    @Column("result_aopsid")
    public String aopsId = "";

    @Column("result_json")
    public String resultJson = "";

    /**
     * The only constructor takes the result string; aopsId stays "" until setAopsId is called.
     */
    public OrderJson(String json) {
        this.resultJson = json;
    }

    /**
     * Loads the matching rows first and then deletes that list, rather than deleting by condition;
     * with no match, an empty list is passed on.
     */
    public static void delete(String aopsid) {
        QueryBuilder qb = new QueryBuilder(OrderJson.class);
        qb.where(" result_aopsid = ?", new String[] { aopsid });
        ArrayList<OrderJson> list = DbManager.getInstance().query(qb);
        DbManager.getInstance().delete(list);
    }

    /**
     * Removes rows for every aopsId, not just one.
     */
    public static void deleteAll() {
        LogUtil.log(TAG, "delete all");
        DbManager.getInstance().deleteAll(OrderJson.class);
    }

    public static void insert(OrderJson orderInfo) {
        // The log line uses toString, which includes the full resultJson.
        LogUtil.log(TAG, "insert:" + orderInfo.toString());
        DbManager.getInstance().insert(orderInfo);
    }

    /**
     * Ignores aopsId and reads the whole table, returning null when it is empty; with several
     * rows, no ordering is set, so which row comes first is up to the database.
     */
    public static OrderJson query() {
        ArrayList<OrderJson> result = DbManager.getInstance().query(OrderJson.class);
        if (result.isEmpty()) {
            LogUtil.log(TAG, "OrderJson is empty");
            return null;
        }
        LogUtil.log(TAG, "query:" + result.get(0) + " count:" + result.size());
        return result.get(0);
    }

    /**
     * Same as the table-wide query but filtered by result_aopsid; null when that id has no row.
     */
    public static OrderJson query(String aopsid) {
        QueryBuilder qb = new QueryBuilder(OrderJson.class);
        qb.where(" result_aopsid = ?", new String[] { aopsid });
        ArrayList<OrderJson> result = DbManager.getInstance().query(qb);
        if (result.isEmpty()) {
            LogUtil.log(TAG, "OrderJson is empty");
            return null;
        }
        LogUtil.log(TAG, "query:" + result.get(0) + " count:" + result.size());
        return result.get(0);
    }

    public String getAopsId() {
        return aopsId;
    }

    public String getResultJson() {
        return resultJson;
    }

    public void setAopsId(String aopsid) {
        this.aopsId = aopsid;
    }

    public void setResultJson(String json) {
        this.resultJson = json;
    }

    @Override
    public String toString() {
        // Shows only resultJson, not resultId or aopsId.
        return "OrderJson [resultJson=" + resultJson + "]";
    }

}
