package com.pingan.anydoor.common.db;

import android.content.ContentValues;
import android.content.Context;

import com.garnonia.hyperion.core.hfdatabase.HFDBResultSet;
import com.garnonia.hyperion.core.hfdatabase.HFDataBase;
import com.garnonia.hyperion.core.hfdatabase.IHFDBCreateCallback;
import com.pingan.anydoor.PAAnydoor;

import java.util.List;

/**
 * 任意门的数据库（应用目录下 anydoor/anydoor.db）：t_appinfo 存应用列表，t_voice 存语音指令.
 */
public class DbHelper {

    private static final String DB_NAME = "anydoor.db";
    private static final int DB_VERSION = 1;
    private static DbHelper instance;

    private final HFDataBase db = new HFDataBase();

    private DbHelper(Context context) {
        db.create(context.getFilesDir().getAbsolutePath() + "/anydoor", DB_NAME, DB_VERSION,
                new IHFDBCreateCallback() {
                    @Override
                    public void onCreate(HFDataBase db) {
                        db.execDML("CREATE TABLE IF NOT EXISTS t_appinfo (appInfo TEXT)");
                        db.execDML("CREATE TABLE IF NOT EXISTS t_voice (type TEXT, url TEXT, key TEXT, ownerPluginId TEXT)");
                    }

                    @Override
                    public void onUpgrade(HFDataBase db, int oldVersion, int newVersion) {
                        onCreate(db);
                    }

                    @Override
                    public void onDowngrade(HFDataBase db, int oldVersion, int newVersion) {
                        onCreate(db);
                    }
                });
    }

    /** 没有上下文时为 null. */
    public static synchronized DbHelper getInstance() {
        if (instance == null) {
            Context context = PAAnydoor.getInstance().getContext();
            if (context == null) {
                return null;
            }
            instance = new DbHelper(context);
        }
        return instance;
    }

    public synchronized boolean beginTransaction() {
        return db.isInTransaction() || db.beginTransaction();
    }

    /** 提交当前事务. */
    public synchronized boolean endTransaction() {
        return !db.isInTransaction() || db.commitTransaction();
    }

    public synchronized boolean execDML(String sql) {
        return db.execDML(sql);
    }

    public synchronized HFDBResultSet execQuery(String sql) {
        return db.execQuery(sql);
    }

    /** 在一个事务中插入多行（调用方已开始的事务也在此提交）. */
    public synchronized boolean insert(String table, String nullColumnHack, List<ContentValues> rows, int conflictAlgorithm) {
        beginTransaction();
        boolean ok = true;
        for (ContentValues row : rows) {
            ok &= db.insert(table, nullColumnHack, row, conflictAlgorithm);
        }
        if (ok) {
            db.commitTransaction();
        } else {
            db.rollbackTransaction();
        }
        return ok;
    }

    /** 同 insert. */
    public synchronized boolean batchInsert(String table, String nullColumnHack, List<ContentValues> rows, int conflictAlgorithm) {
        return insert(table, nullColumnHack, rows, conflictAlgorithm);
    }
}
