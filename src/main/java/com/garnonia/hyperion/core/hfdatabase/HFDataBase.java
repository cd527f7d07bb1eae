/*
 * Drives a native database through HFDataBaseJNI and keeps the handle that create obtains in
 * mDataBaseHandle. create must run first: until it stores a nonzero handle, every method that
 * reaches the native side returns false or null. insert and update build a complete SQL statement
 * as text, with each value quoted inline, and run it through execDML. execQuery wraps the native
 * result handle in an HFDBResultSet. create brackets the version callbacks with beginTransaction
 * and commitTransaction, and those transaction calls are also public for callers.
 */
package com.garnonia.hyperion.core.hfdatabase;

import android.content.ContentValues;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.garnonia.hyperion.core.hfengine.jni.HFDataBaseJNI;

import java.util.Map;

public class HFDataBase {
    private static final String TAG = "HFDataBase";
    /**
     * Written in place of null values, and in insert also of empty strings;
     * HFDBResultSet.getStringValue reads it back as "".
     */
    private static final String NULL_STRING_TAG = "@HF_DB_NULL@";
    public static final int CONFLICT_NONE = 0;
    public static final int CONFLICT_ROLLBACK = 1;
    public static final int CONFLICT_ABORT = 2;
    public static final int CONFLICT_FAIL = 3;
    public static final int CONFLICT_IGNORE = 4;
    public static final int CONFLICT_REPLACE = 5;


    /**
     * Indexed by the CONFLICT_* constants, so a conflictAlgorithm of 5 puts " OR REPLACE " after
     * the verb. A value outside 0 to 5 throws inside the try blocks of insert and update, and they
     * then return false.
     */
    private static final String[] CONFLICT_VALUES = new String[]
            {"", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE "};

    /**
     * Status codes that the native create reports under "status"; create compares against them to
     * pick which callback runs.
     */
    private static int ON_CREATE = 0;
    private static int ON_UPGRADE = 1;
    private static int ON_DOWNGRADE = 2;
    private static int ON_NOCHANGE = 3;

    /**
     * Stays zero until create gets a nonzero handle; every native call in this class is guarded on
     * it.
     */
    private int mDataBaseHandle = 0;
    private HFDataBaseJNI mHFDataBaseJNI = new HFDataBaseJNI();

    public boolean beginTransaction() {
        boolean result = false;
        if (mDataBaseHandle != 0) {
            result = mHFDataBaseJNI.BeginTransaction(mDataBaseHandle);
        }
        return result;
    }

    /**
     * Leaves mDataBaseHandle set whatever the native result is, as open and release also do.
     */
    public boolean close() {
        boolean result = false;

        if (mDataBaseHandle != 0) {
            result = mHFDataBaseJNI.close(mDataBaseHandle);
        }
        return result;
    }

    public boolean commitTransaction() {
        boolean result = false;
        if (mDataBaseHandle != 0) {
            result = mHFDataBaseJNI.CommitTransaction(mDataBaseHandle);
        }
        return result;
    }

    /**
     * Returns the native result even when no handle came back; only a nonzero handle lets the
     * callbacks run. If the native side reports status 1 with oldversion 2 and version is 3,
     * onUpgrade(this, 2, 3) runs.
     */
    public synchronized boolean create(String databasePath, String dbName, int version, IHFDBCreateCallback createCallback) {
        boolean result = false;
        if (!TextUtils.isEmpty(databasePath) && !TextUtils.isEmpty(dbName)) {
            int[] handleArray = new int[1];
            // Ensures a trailing slash, so "/data/db" is passed as "/data/db/".
            if (!databasePath.endsWith("/")) {
                databasePath += "/";
            }
            Bundle likeOutStates = new Bundle();
            Bundle likeOutOldVerion = new Bundle();
            result = mHFDataBaseJNI.create(handleArray, databasePath, dbName, version, likeOutStates, likeOutOldVerion);
            // A zero handle leaves any earlier handle in place and skips the callbacks.
            if (handleArray[0] != 0) {
                mDataBaseHandle = handleArray[0];
                Log.d(TAG, " handle=" + handleArray);
                // A bundle without these keys yields 0, which selects onCreate and an old version
                // of 0.
                int status = likeOutStates.getInt("status");
                int oldVersion = likeOutOldVerion.getInt("oldversion");
                if (createCallback != null) {
                    // The callback's statements run between beginTransaction and commitTransaction
                    // on this handle. ON_NOCHANGE or an unknown status still opens and commits an
                    // empty transaction.
                    beginTransaction();
                    if (status == ON_CREATE) {
                        createCallback.onCreate(this);
                    } else if (status == ON_UPGRADE) {
                        createCallback.onUpgrade(this, oldVersion, version);
                    } else if (status == ON_DOWNGRADE) {
                        createCallback.onDowngrade(this, oldVersion, version);
                    } else if (status == ON_NOCHANGE) {
                        //Do nothing since there is no version change
                    }
                    commitTransaction();
                }
            }

        }

        return result;
    }

    public boolean execDML(String sqlCmd) {
        boolean result = false;
        if (mDataBaseHandle != 0) {
            result = mHFDataBaseJNI.ExecDML(mDataBaseHandle, sqlCmd);
        }
        return result;
    }

    /**
     * Returns null when there is no handle, when the native call fails, or when it reports handle
     * 0. The result handle is read from the bundle's "handle" key.
     */
    public HFDBResultSet execQuery(String sqlCmd) {
        HFDBResultSet result = null;
        if (mDataBaseHandle != 0) {
            Bundle likeInParam = new Bundle();
            if (likeInParam != null) {
                boolean success = mHFDataBaseJNI.ExecQuery(mDataBaseHandle, sqlCmd, likeInParam);
                int handle = likeInParam.getInt("handle", 0);
                Log.d(TAG, " Result handle = " + likeInParam);
                if (handle != 0 && success) {
                    result = new HFDBResultSet(handle);
                }
            }

        }

        return result;
    }

    /**
     * Builds one INSERT statement as text; bindArgs only holds values while they are turned into
     * literals. With conflictAlgorithm 4 and values name="O'Neil", age=3, the text is INSERT OR
     * IGNORE  INTO t(name,age) VALUES ('O''Neil','3'). The column order follows the ContentValues
     * iteration.
     */
    public boolean insert(String tableName, String nullColumnHack, ContentValues value, int conflictAlgorithm) {
        boolean result = false;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT");
            sql.append(CONFLICT_VALUES[conflictAlgorithm]);
            sql.append(" INTO ");
            sql.append(tableName);
            sql.append('(');

            // With no values the statement becomes INSERT INTO t(nullColumnHack) VALUES (NULL), so
            // nullColumnHack names the column that receives NULL.
            int size = (value != null && value.size() > 0) ? value.size() : 0;
            if (size > 0) {
                Object[] bindArgs = new Object[size];
                int i = 0;
                // ContentValues has no keySet before Honeycomb, so that branch reads entries from
                // valueSet. Both branches fill bindArgs in iteration order and append the column
                // names the same way.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    for (Map.Entry<String, Object> colValue : value.valueSet()) {
                        sql.append((i > 0) ? "," : "");
                        String columnName = colValue.getKey();
                        Object columnValue = colValue.getValue();
                        bindArgs[i] = columnValue;
                        sql.append(columnName);
                        i++;
                    }
                } else {
                    Object columnValue = null;
                    for (String columnName : value.keySet()) {
                        sql.append((i > 0) ? "," : "");
                        columnValue = value.get(columnName);
                        bindArgs[i] = columnValue;
                        sql.append(columnName);
                        i++;
                    }
                }
                sql.append(')');
                sql.append(" VALUES (");
                for (i = 0; i < size; i++) {
                    // The opening quote is chosen from the original value's type, before
                    // conversion; every other value, numbers included, becomes a quoted text
                    // literal.
                    sql.append(bindArgs[i] instanceof byte[] ? "X'" : "'");
                    // Null and empty strings both become the marker, so they are stored the same
                    // way. Embedded single quotes are doubled: it's becomes it''s.
                    if (bindArgs[i] == null) {
                        bindArgs[i] = NULL_STRING_TAG;
                    } else if (bindArgs[i] instanceof String) {
                        String tmp = (String) (bindArgs[i]);
                        if (TextUtils.isEmpty(tmp)) {
                            bindArgs[i] = NULL_STRING_TAG;
                        } else if (tmp.contains("'")) {
                            bindArgs[i] = tmp.replaceAll("'", "''");
                        }
                    } else if (bindArgs[i] instanceof byte[]) {
                        // a blob goes in as a hex literal, X'0AFF'
                        StringBuilder hex = new StringBuilder();
                        for (byte b : (byte[]) bindArgs[i]) {
                            // Each byte gives two uppercase hex digits, and negative bytes wrap,
                            // so byte -1 gives FF.
                            hex.append(String.format("%02X", b));
                        }
                        bindArgs[i] = hex;
                    }
                    sql.append(bindArgs[i]);
                    sql.append("'");
                    // A comma follows every literal except the last.
                    sql.append((i < (size - 1)) ? "," : "");

                }
            } else {
                sql.append((nullColumnHack + ") VALUES (NULL"));
            }
            sql.append(')');
            result = execDML(sql.toString());
        } catch (Exception e) {
            Log.e(TAG, "insert failed", e);
        }
        return result;
    }

    public boolean isInTransaction() {
        boolean result = false;
        if (mDataBaseHandle != 0) {
            result = mHFDataBaseJNI.IsInTransaction(mDataBaseHandle);
        }
        return result;
    }

    public boolean isTableExists(String tableName) {
        boolean result = false;
        if (mDataBaseHandle != 0) {
            result = mHFDataBaseJNI.isTableExists(mDataBaseHandle, tableName);
        }

        return result;
    }

    public boolean open() {
        boolean result = false;
        if (mDataBaseHandle != 0) {
            result = mHFDataBaseJNI.open(mDataBaseHandle);
        }

        return result;
    }

    public boolean release() {
        boolean result = false;
        if (mDataBaseHandle != 0) {
            result = mHFDataBaseJNI.release(mDataBaseHandle);
        }

        return result;
    }

    public boolean rollbackTransaction() {
        boolean result = false;
        if (mDataBaseHandle != 0) {
            result = mHFDataBaseJNI.RollbackTransaction(mDataBaseHandle);
        }

        return result;
    }

    // Doubles single quotes so a value cannot end its SQL string literal
    private static String escapeValue(Object value) {
        if (value == null) {
            return NULL_STRING_TAG;
        }
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Null or empty values throw before any SQL is built, whereas insert falls back to
     * nullColumnHack. A null or empty whereValue gives an UPDATE with no WHERE clause, which
     * applies to every row. Example: UPDATE  OR REPLACE t SET a= '1',b= 'x' WHERE id = '7'.
     */
    public boolean update(String table, ContentValues values, ContentValues whereValue, int conflictAlgorithm) {
        boolean result = false;
        if (values == null || values.size() == 0) {
            throw new IllegalArgumentException("Empty values");
        }
        try {
            StringBuilder sql = new StringBuilder(120);
            sql.append("UPDATE ");
            sql.append(CONFLICT_VALUES[conflictAlgorithm]);
            sql.append(table);
            sql.append(" SET ");

            int setValuesSize = values.size();
            int varCount = setValuesSize;
            if (whereValue != null) {
                varCount += whereValue.size();
            }
            Object[] bindArgs = new Object[varCount];
            int i = 0;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                for (Map.Entry<String, Object> colValue : values.valueSet()) {
                    String columnName = colValue.getKey();
                    Object columnValue = colValue.getValue();
                    bindArgs[i] = columnValue;
                    sql.append(columnName);
                    // Values go through escapeValue, so a null becomes the marker, while an empty
                    // string stays '' here and does not become the marker as it does in insert.
                    sql.append("= \'" + escapeValue(columnValue) + "\'");
                    sql.append((i < (setValuesSize - 1)) ? "," : "");
                    i++;
                }
            } else {
                for (String colName : values.keySet()) {
                    bindArgs[i] = values.get(colName);
                    sql.append(colName);
                    sql.append("= \'" + escapeValue(values.get(colName)) + "\'");
                    sql.append((i < (setValuesSize - 1)) ? "," : "");
                    i++;
                }
            }
            // WHERE terms are equalities against quoted literals joined with AND, e.g. id = '7'
            // AND kind = 'a'.
            if (whereValue != null && whereValue.size() > 0) {
                int whereCount = whereValue.size();
                sql.append(" WHERE ");
                i = 0;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    for (Map.Entry<String, Object> col : whereValue.valueSet()) {
                        String colName = col.getKey();
                        Object colValue = col.getValue();
                        bindArgs[i] = colValue;
                        sql.append(colName);
                        sql.append(" = \'");
                        sql.append(escapeValue(colValue));
                        sql.append("\'");

                        sql.append((i < (whereCount - 1)) ? " AND " : "");
                        i++;
                    }
                } else {
                    for (String colName : whereValue.keySet()) {
                        sql.append(colName);
                        sql.append(" = \'");
                        sql.append(escapeValue(whereValue.get(colName)));
                        sql.append("\'");

                        sql.append((i < (whereCount - 1)) ? " AND " : "");
                        i++;
                    }
                }
            }
            // execDML returns false when there is no handle; exceptions while building the
            // statement are logged and also give false.
            result = execDML(sql.toString());
        } catch (Exception e) {
            Log.e(TAG, "update failed", e);
        }
        return result;
    }


}
