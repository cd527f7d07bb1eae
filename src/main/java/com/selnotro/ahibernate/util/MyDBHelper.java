/*
 * Database helper bound to a list of model classes and an optional listener. onCreate has
 * TableHelper create tables for those classes and then passes the database to the listener;
 * onUpgrade calls TableHelper.dropTablesByClasses and reruns onCreate, so the tables are rebuilt
 * from the same list.
 */
package com.selnotro.ahibernate.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class MyDBHelper extends SQLiteOpenHelper {

    private ArrayList<Class<?>> modelClasses = null;
    private DBCallBackListener mListener = null;

    public MyDBHelper(Context context, String name, DBCallBackListener listener, int version,
            ArrayList<Class<?>> models) {
        super(context, name, null, version);
        // The model list is kept by reference and read again by both onCreate and onUpgrade.
        this.modelClasses = models;
        this.mListener = listener;
        System.out.println("========MyDBHelper constructor============");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TableHelper.createTablesByClasses(db, modelClasses);
        System.out.println("========createTablesByClasses============");
        if (mListener != null) {
            mListener.initiateDatabase(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        TableHelper.dropTablesByClasses(db, modelClasses);
        System.out.println("========dropTablesByClasses============");
        onCreate(db);
    }
}
