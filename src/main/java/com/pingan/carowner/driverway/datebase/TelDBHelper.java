/*
 * Holds a singleton TelDao from the application's DaoSession for bulk-loading, reading and
 * clearing Tel rows.
 */
package com.pingan.carowner.driverway.datebase;

import android.content.Context;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.driverway.model.DaoSession;
import com.pingan.carowner.driverway.model.Tel;
import com.pingan.carowner.driverway.model.TelDao;

import java.util.List;

public class TelDBHelper {
	private static DaoSession daoSession;
	private static TelDBHelper instance = null;
	private static Context mContext;
	/**
	 * Package-private and assigned once in getInstance.
	 */
	TelDao telDao;

	private TelDBHelper() {

	}

	public static TelDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new TelDBHelper();
			if (mContext == null) {
				mContext = context;
			}
			daoSession = MainApplication.getDaoSession(mContext);
			instance.telDao = daoSession.getTelDao();
		}
		return instance;
	}

	public void addToTelSessionTable(final List<Tel> table) {
		// All inserts run in one transaction. If one insert fails, the whole list is rolled back
		// and the exception propagates. An empty list inserts nothing.
		daoSession.runInTx(new Runnable() {
			@Override
			public void run() {
				for (Tel tel : table) {
					telDao.insert(tel);
				}
			}
		});
	}

	public void delAllTel() {
		telDao.deleteAll();
	}

	public List<Tel> getAllTel() {
		return telDao.loadAll();
	}

}
