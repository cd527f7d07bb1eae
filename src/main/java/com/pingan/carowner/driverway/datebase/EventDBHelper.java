/*
 * Wraps the TravelPowerEventDao from the application's DaoSession in a lazily created singleton
 * that stores, queries and prunes travel power events. Events are written with insert-or-replace
 * and read back by travel id, user id and event type together. Old rows are removed by an
 * Updatetime cutoff measured in seconds.
 */
package com.pingan.carowner.driverway.datebase;

import android.content.Context;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.driverway.model.DaoSession;
import com.pingan.carowner.driverway.model.TravelPowerEvent;
import com.pingan.carowner.driverway.model.TravelPowerEventDao;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

public class EventDBHelper {
	private static DaoSession daoSession;
	private static EventDBHelper instance = null;
	private static Context mContext;
	private TravelPowerEventDao travelPowerEventDao;

	private EventDBHelper() {

	}

	public static EventDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new EventDBHelper();
			if (mContext == null) {
				mContext = context;
			}
			daoSession = MainApplication.getDaoSession(mContext);
			instance.travelPowerEventDao = daoSession.getTravelPowerEventDao();
		}
		return instance;
	}

	public void addTravelPowerEvent(TravelPowerEvent travelPowerEvent) {
		// insertOrReplace overwrites an existing row with the same primary key instead of failing.
		travelPowerEventDao.insertOrReplace(travelPowerEvent);
	}

	public void deleteAll() {
		travelPowerEventDao.deleteAll();
	}

	public void deleteByDays(int days) {
		// Builds an epoch-seconds cutoff. For days = 2 it takes now minus 172800000 ms and divides
		// by 1000, and rows at or before that cutoff are deleted.
		deleteTravelPowerEvent((new Date().getTime() - days * 24 * 60
				* 60 * 1000L) / 1000L);
	}

	public void deleteTravelPowerEvent(long updateTime) {
		QueryBuilder<TravelPowerEvent> qb = travelPowerEventDao.queryBuilder();
		// le makes the boundary inclusive, unlike the strict lt used for dictionary pruning.
		qb.where(TravelPowerEventDao.Properties.Updatetime.le(updateTime));
		DeleteQuery<TravelPowerEvent> bd = qb.buildDelete();
		bd.executeDeleteWithoutDetachingEntities();
	}

	public List<TravelPowerEvent> getTravelPowerEvent(int travelId,
			String userId, int eventType) {
		QueryBuilder<TravelPowerEvent> qb = travelPowerEventDao.queryBuilder();
		qb.where(qb.and(TravelPowerEventDao.Properties.Travelid.eq(travelId),
				TravelPowerEventDao.Properties.UserId.eq(userId),
				TravelPowerEventDao.Properties.EventType.eq(eventType)));
		return qb.list();
	}

}
