/*
 * Keeps one process-wide DictionaryDao handle for cached Dictionary rows keyed by their Url
 * column, with insert, update, lookup and delete by key. The first getInstance call binds the DAO
 * from the application's DaoSession and at once purges rows whose SaveTime is more than seven days
 * old. Later calls reuse that instance and ignore their context argument.
 */
package com.pingan.carowner.driverway.datebase;

import android.content.Context;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.driverway.model.DaoSession;
import com.pingan.carowner.driverway.model.Dictionary;
import com.pingan.carowner.driverway.model.DictionaryDao;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

public class DictionaryDBHelper {
    private static DaoSession daoSession;
    private static DictionaryDBHelper instance = null;
    private static Context mContext;
    private DictionaryDao dictionaryDao;

    private DictionaryDBHelper() {

    }

    public static DictionaryDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DictionaryDBHelper();
            if (mContext == null) {
                mContext = context;
            }
            daoSession = MainApplication.getDaoSession(mContext);
            instance.dictionaryDao = daoSession.getDictionaryDao();
            // Runs once per process. The cutoff is now minus 604800000 ms (7 × 24 × 60 × 60 ×
            // 1000), so SaveTime is compared as epoch milliseconds.
            instance.deleteDictionary(new Date().getTime());
        }
        return instance;
    }

    public void addToDictionaryTable(Dictionary table) {
        dictionaryDao.insert(table);
    }

    public void deleteAll() {
        dictionaryDao.deleteAll();
    }

    public void deleteDictionary(Long updateTime) {
        QueryBuilder<Dictionary> qb = dictionaryDao.queryBuilder();
        // The comparison is strict, so a row saved exactly seven days before updateTime is kept.
        qb.where(DictionaryDao.Properties.SaveTime.lt(updateTime - 7 * 24 * 60 * 60 * 1000));
        DeleteQuery<Dictionary> bd = qb.buildDelete();
        // Deletes in SQL without detaching, so Dictionary objects already loaded into the
        // session's identity scope stay there.
        bd.executeDeleteWithoutDetachingEntities();
    }

    public void deleteDictionary(String key) {
        QueryBuilder<Dictionary> qb = dictionaryDao.queryBuilder();
        qb.where(DictionaryDao.Properties.Url.eq(key));
        DeleteQuery<Dictionary> bd = qb.buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }

    public List<Dictionary> getDictionary(String key) {
        QueryBuilder<Dictionary> qb = dictionaryDao.queryBuilder();
        qb.where(DictionaryDao.Properties.Url.eq(key));
        // Returns an empty list when no row has this Url.
        return qb.list();
    }

    public void updateToDictionaryTable(Dictionary table) {
        dictionaryDao.update(table);
    }
}
