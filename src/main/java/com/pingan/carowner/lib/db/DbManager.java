package com.pingan.carowner.lib.db;

import java.util.ArrayList;
import java.util.Collection;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.pingan.carowner.activity.MainApplication;

/**
 * 本地数据库（LiteOrm）：应用数据在 carowner.db，城市表在从 assets 拷贝来的 citys.db。
 */
public class DbManager {
	public static final String DB_NAME = "carowner.db";
	public static final String CITY_DB_NAME = "citys.db";

	private static Context appContext;
	private static LiteOrm orm;
	private static LiteOrm cityOrm;
	private static DbManager instance;

	protected DbManager() {
	}

	/** 记下应用 Context，数据库在第一次使用时打开 */
	public static synchronized void init(Context context) {
		if (context != null && appContext == null) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
	}

	private static Context context() {
		if (appContext == null) {
			init(MainApplication.getAppContext());
		}
		return appContext;
	}

	public static synchronized DbManager getInstance() {
		if (instance == null) {
			instance = new DbManager();
		}
		return instance;
	}

	public static DbManager getInstance(Context context) {
		init(context);
		return getInstance();
	}

	/** 应用数据库 */
	public static synchronized LiteOrm getOrm() {
		if (orm == null) {
			orm = LiteOrm.newSingleInstance(context(), DB_NAME);
		}
		return orm;
	}

	public static LiteOrm getDb() {
		return getOrm();
	}

	/** 城市数据库（City.initDatabase 拷贝） */
	public static synchronized LiteOrm getCityDb() {
		if (cityOrm == null) {
			cityOrm = LiteOrm.newSingleInstance(context(), CITY_DB_NAME);
		}
		return cityOrm;
	}

	public long insert(Object entity) {
		return getOrm().insert(entity);
	}

	/** 按给定实体类型插入 */
	public long insert(Object entity, Class<?> type) {
		return getOrm().insert(entity);
	}

	public int insert(Collection<?> entities) {
		return getOrm().insert(entities);
	}

	public long save(Object entity) {
		return getOrm().save(entity);
	}

	public int update(Object entity) {
		return getOrm().update(entity);
	}

	public int update(Collection<?> entities) {
		return getOrm().update(entities);
	}

	public int update(Collection<?> entities, Class<?> type) {
		return getOrm().update(entities);
	}

	public int delete(Object entity) {
		return getOrm().delete(entity);
	}

	public int delete(Collection<?> entities) {
		return getOrm().delete(entities);
	}

	public int delete(Class<?> type) {
		return getOrm().delete(type);
	}

	public int delete(Class<?> type, WhereBuilder where) {
		return getOrm().delete(type, where);
	}

	public int deleteAll(Class<?> type) {
		return getOrm().deleteAll(type);
	}

	public <T> ArrayList<T> query(Class<T> type) {
		return getOrm().query(type);
	}

	public <T> ArrayList<T> query(QueryBuilder<T> qb) {
		return getOrm().query(qb);
	}

	public <T> T queryById(Object id, Class<T> type) {
		return getOrm().queryById(id, type);
	}

	public long queryCount(Class<?> type) {
		return getOrm().queryCount(type);
	}

	public long queryCount(QueryBuilder<?> qb) {
		return getOrm().queryCount(qb);
	}
}
