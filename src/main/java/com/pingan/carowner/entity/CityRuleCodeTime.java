/*
 * Keeps a single time string in table "rule_of_city_time". insert clears the table before writing,
 * so read returns that one row's time, or null when nothing has been stored.
 */
package com.pingan.carowner.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.pingan.carowner.lib.db.DbManager;

import java.util.ArrayList;

/**
 * 不同地区查询车牌号规则的时间记录
 *
 */
@Table("rule_of_city_time")
public class CityRuleCodeTime {
    @Ignore
    private static final String TAG = "CityRuleTimeCode";
    @Column("_id")
    @PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
    public int _id = 0;
    @Column("time")
    public String time = "";

    public CityRuleCodeTime(String time) {
        this.time = time;
    }

    /**
     * Only the first row is read. insert keeps the table at one row, so this is the latest stored
     * time.
     */
    public static String read(){
        ArrayList<CityRuleCodeTime> arrayList = DbManager.getDb().query(CityRuleCodeTime.class);
        if (arrayList.isEmpty()) {
            return null;
        }
        return arrayList.get(0).time.toString();
    }

    /**
     * 插入新的时间记录
     */
    public static void insert(CityRuleCodeTime coastProof) {
        // Clearing first keeps at most one row. Without it, read would keep returning whichever
        // row the query lists first rather than the newest.
        deleteAll();//先删除数据库时间表中的时间
        DbManager.getDb().insert(coastProof);
    }

    public static void deleteAll() {
        DbManager.getDb().deleteAll(CityRuleCodeTime.class);
    }

    public static void delete(CityRuleCodeTime model) {
        DbManager.getDb().delete(model);
    }
}
