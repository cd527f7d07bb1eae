/*
 * Callback that receives the database right after MyDBHelper creates its tables.
 */
package com.selnotro.ahibernate.util;

import android.database.sqlite.SQLiteDatabase;

public interface DBCallBackListener {
    public void initiateDatabase(SQLiteDatabase mDb);
}
