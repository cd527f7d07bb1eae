/*
 * Caches one violation-check result string and its time per car number in table
 * check_rule_for_car. The constructor and both readers run car numbers through
 * BreakRuleNavigator.formatCarNumber, so lookups compare formatted forms. insert calls delete
 * first to drop an existing row for the same car, which keeps one row per car as long as every
 * write goes through insert. The readers load the whole table, scan it in memory and return the
 * first match, or null.
 */
package com.pingan.carowner.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.pingan.carowner.lib.db.DbManager;
import com.pingan.carowner.lib.util.BreakRuleNavigator;

import java.util.ArrayList;

@Table("check_rule_for_car")
public class CheckRuleForCar {
    @Column("_id")
    @PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
    public int _id = 0;
    @Column("carNum")
    public String carNum = "";
    @Column("breakRule")
    public String breakRule = "";
    @Column("time")
    public String time = "";

    public CheckRuleForCar(String breakRule, String time, String carNum) {
        this.breakRule = breakRule;
        this.time = time;
        // Formatting here means an entity built by this constructor already holds the form that
        // delete compares with plain equals.
        this.carNum = BreakRuleNavigator.formatCarNumber(carNum);
    }

    @Ignore
    private final static String TAG = "CheckRuleForCar";

    public static void insert(final CheckRuleForCar info) {
        delete(info);
        DbManager.getInstance().insert(info);
    }

    /**
     * Returns null both when the table is empty and when no car number matches.
     */
    public static String read(String carNum) {
        carNum = BreakRuleNavigator.formatCarNumber(carNum);

        ArrayList<CheckRuleForCar> resultList = DbManager.getInstance().query(CheckRuleForCar.class);

        if (resultList.isEmpty()) {
            return null;
        }
        for (int i = 0; i < resultList.size(); i++) {
            // The stored number is formatted again before comparing, so rows saved in another form
            // still match.
            if (BreakRuleNavigator.formatCarNumber(resultList.get(i).carNum).equals(carNum)){
                return resultList.get(i).breakRule.toString();
            }

        }
        return null;
    }

    public static String readTime(String carNum) {
        carNum = BreakRuleNavigator.formatCarNumber(carNum);

        ArrayList<CheckRuleForCar> resultList = DbManager.getInstance().query(CheckRuleForCar.class);

        if (resultList.isEmpty()) {
            return null;
        }

        for (CheckRuleForCar result : resultList) {
            if (BreakRuleNavigator.formatCarNumber(result.carNum).equals(carNum)) {
                return result.time.toString();
            }
        }
        return null;
    }

    /**
     * Compares the stored carNum with info.carNum as written, without reformatting, and deletes
     * only the first match. The initial value of matched is never deleted, because mark stays
     * false unless a row matched.
     */
    public static void delete(final CheckRuleForCar info) {
        ArrayList<CheckRuleForCar> resultList = DbManager.getInstance().query(CheckRuleForCar.class);
        if (!resultList.isEmpty()) {
            boolean mark = false;
            CheckRuleForCar matched = info;
            for (CheckRuleForCar result : resultList) {
                if (result.carNum.equals(info.carNum)) {
                    mark = true;
                    matched = result;
                    break;
                }
            }
            if (mark) {
                DbManager.getInstance().delete(matched);
            }
        }
    }

    /**
     * Removes every cached result for every car.
     */
    public static void deleteAll() {
        DbManager.getInstance().deleteAll(CheckRuleForCar.class);
    }

}
