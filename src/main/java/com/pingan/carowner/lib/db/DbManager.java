package com.pingan.carowner.lib.db;

import java.util.ArrayList;
import java.util.Collection;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.MessageDetailBean;
import com.selnotro.ahibernate.util.DatabaseDAOHelper;

/**
 * 本地数据库：LiteOrm 实体在 carowner_orm.db（城市表在从 assets 拷贝来的 citys.db），
 * selnotro 实体在 DBHelper 的 carOwner.db；各操作按实体类上的注解分派。
 * 消息详情 MessageDetailBean 两者都用：LiteOrm 也在 carOwner.db 里读写它，与旧消息页面的 DAO 同表。
 */
public class DbManager {
	public static final String DB_NAME = "carowner_orm.db";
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
			getDao(); // 打开 DBHelper 的 carOwner.db
			orm.keepTableIn(MessageDetailBean.class, DBHelper.dbHelper);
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

	/* ---------- 实体操作：带 LiteOrm @Table 的实体走 LiteOrm，其余（selnotro 实体）走 DBHelper 的 DAO ---------- */

	private static boolean isLite(Class<?> type) {
		return type != null && type.isAnnotationPresent(com.litesuits.orm.db.annotation.Table.class);
	}

	/** selnotro 实体的数据库（carOwner.db） */
	public static synchronized DatabaseDAOHelper getDao() {
		if (DBHelper.dbHelper == null) {
			DBHelper.initDatabase(context());
		}
		return DBHelper.getDatabaseDAO();
	}

	public long insert(Object entity) {
		if (isLite(entity.getClass())) {
			return getOrm().insert(entity);
		}
		return insertDao(entity, entity.getClass());
	}

	@SuppressWarnings("unchecked")
	private static <T> long insertDao(Object entity, Class<T> type) {
		return getDao().insert((T) entity, type);
	}

	/** 按给定实体类型插入 */
	public <T> long insert(T entity, Class<T> type) {
		if (isLite(type)) {
			return getOrm().insert(entity);
		}
		return getDao().insert(entity, type);
	}

	public <T> int insert(ArrayList<T> entities, Class<T> type) {
		if (isLite(type)) {
			return getOrm().insert(entities);
		}
		return getDao().insert(entities, type);
	}

	public int insert(Collection<?> entities) {
		if (entities.isEmpty()) {
			return 0;
		}
		Class<?> type = entities.iterator().next().getClass();
		if (isLite(type)) {
			return getOrm().insert(entities);
		}
		int n = 0;
		for (Object e : entities) {
			insertDao(e, e.getClass());
			n++;
		}
		return n;
	}

	public long save(Object entity) {
		return getOrm().save(entity);
	}

	public int update(Object entity) {
		if (isLite(entity.getClass())) {
			return getOrm().update(entity);
		}
		updateDao(entity, entity.getClass());
		return 1;
	}

	@SuppressWarnings("unchecked")
	private static <T> void updateDao(Object entity, Class<T> type) {
		getDao().update((T) entity, type);
	}

	public <T> int update(T entity, Class<T> type) {
		if (isLite(type)) {
			return getOrm().update(entity);
		}
		getDao().update(entity, type);
		return 1;
	}

	public int update(Collection<?> entities) {
		int n = 0;
		for (Object e : entities) {
			n += update(e);
		}
		return n;
	}

	@SuppressWarnings("unchecked")
	public <T> int update(Collection<? extends T> entities, Class<T> type) {
		if (isLite(type)) {
			return getOrm().update(entities);
		}
		getDao().update(new ArrayList<T>(entities), type);
		return entities.size();
	}

	public int delete(Object entity) {
		if (entity instanceof Class) {
			return delete((Class<?>) entity);
		}
		if (isLite(entity.getClass())) {
			return getOrm().delete(entity);
		}
		deleteDao(entity, entity.getClass());
		return 1;
	}

	@SuppressWarnings("unchecked")
	private static <T> void deleteDao(Object entity, Class<T> type) {
		getDao().delete((T) entity, type);
	}

	public int delete(Collection<?> entities) {
		int n = 0;
		for (Object e : entities) {
			n += delete(e);
		}
		return n;
	}

	/** 删掉表中全部记录 */
	public int delete(Class<?> type) {
		if (isLite(type)) {
			return getOrm().delete(type);
		}
		getDao().delete(type);
		return 0;
	}

	public int delete(Class<?> type, WhereBuilder where) {
		return getOrm().delete(type, where);
	}

	/** 按条件删除（selnotro 实体） */
	public <T> void delete(String where, Class<T> type) {
		getDao().delete(where, type);
	}

	public int deleteAll(Class<?> type) {
		if (isLite(type)) {
			return getOrm().deleteAll(type);
		}
		getDao().delete(type);
		return 0;
	}

	public <T> ArrayList<T> query(Class<T> type) {
		if (isLite(type)) {
			return getOrm().query(type);
		}
		return getDao().query(type);
	}

	public <T> ArrayList<T> query(QueryBuilder<T> qb) {
		return getOrm().query(qb);
	}

	/** 按条件查询（selnotro 实体） */
	public <T> ArrayList<T> query(String where, Class<T> type) {
		return getDao().query(where, type);
	}

	public <T> ArrayList<T> query(String where, String orderBy, Class<T> type) {
		return getDao().query(where, orderBy, type);
	}

	public <T> T queryById(Object id, Class<T> type) {
		return getOrm().queryById(id, type);
	}

	public long queryCount(Class<?> type) {
		if (isLite(type)) {
			return getOrm().queryCount(type);
		}
		return getDao().query(type).size();
	}

	public long queryCount(QueryBuilder<?> qb) {
		return getOrm().queryCount(qb);
	}
}
