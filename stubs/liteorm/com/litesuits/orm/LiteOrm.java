/*
 * Stand-in for LiteOrm: stores annotated entities (@Table, @Column, @PrimaryKey, @Ignore) in a
 * SQLite database and queries them back. Tables are made on first use from the annotations, and
 * columns added later to an entity are added to its table. Every value goes to SQLite as a bound
 * parameter. Written from its callers. Not in LiteOrm: keepTableIn, which keeps one class's table in
 * another helper's database.
 */
package com.litesuits.orm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.litesuits.orm.db.EntityTable;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.litesuits.orm.log.Log;

/**
 * One SQLite database of entities.
 */
public class LiteOrm {

	private static final String TAG = "LiteOrm";

	private final SQLiteOpenHelper helper;
	private final Set<Class<?>> checkedTables = new HashSet<Class<?>>();
	private final Map<Class<?>, SQLiteOpenHelper> otherHelpers = new HashMap<Class<?>, SQLiteOpenHelper>();

	private LiteOrm(Context context, String dbName) {
		helper = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context,
				dbName, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// tables are made on first use of each entity class
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// a single version so far
			}
		};
	}

	/** Opens (or makes) the database of this name in the app's database folder. */
	public static LiteOrm newInstance(Context context, String dbName) {
		return new LiteOrm(context, dbName);
	}

	/** Same as {@link #newInstance}. */
	public static LiteOrm newSingleInstance(Context context, String dbName) {
		return new LiteOrm(context, dbName);
	}

	public SQLiteDatabase getWritableDatabase() {
		return helper.getWritableDatabase();
	}

	public SQLiteDatabase getReadableDatabase() {
		return helper.getWritableDatabase();
	}

	/** Reads and writes the class's table in the other helper's database instead of this one. */
	public synchronized void keepTableIn(Class<?> type, SQLiteOpenHelper other) {
		otherHelpers.put(type, other);
		checkedTables.remove(type);
	}

	/** The database that holds the class's table. */
	private SQLiteDatabase database(Class<?> type) {
		SQLiteOpenHelper other = otherHelpers.get(type);
		return other != null ? other.getWritableDatabase() : getWritableDatabase();
	}

	public synchronized void close() {
		helper.close();
		checkedTables.clear();
	}

	// ---- writing

	/** Inserts the entity; -1 when a row with its key is already there. An unassigned auto key is set. */
	public long insert(Object entity) {
		return insert(entity, ConflictAlgorithm.None);
	}

	/** Inserts the entity, resolving a key conflict as the algorithm says; -1 when nothing was written. */
	public synchronized long insert(Object entity, ConflictAlgorithm algorithm) {
		if (entity == null) {
			return -1;
		}
		EntityTable table = table(entity.getClass());
		boolean assignKey = table.keyUnassigned(entity);
		ContentValues values = table.toValues(entity);
		long id;
		try {
			log("INSERT " + table.name + " " + values);
			id = database(entity.getClass()).insertWithOnConflict(EntityTable.quote(table.name), null, values, code(algorithm));
		} catch (android.database.SQLException e) {
			android.util.Log.w(TAG, "insert into " + table.name + " failed: " + e.getMessage());
			return -1;
		}
		if (id != -1 && assignKey) {
			table.setKey(entity, id);
		}
		return id;
	}

	/** Inserts every entity; returns how many were written. */
	public int insert(Collection<?> entities) {
		return insert(entities, ConflictAlgorithm.None);
	}

	public synchronized int insert(Collection<?> entities, ConflictAlgorithm algorithm) {
		if (entities == null) {
			return 0;
		}
		SQLiteDatabase db = getWritableDatabase();
		int count = 0;
		db.beginTransaction();
		try {
			for (Object entity : entities) {
				if (insert(entity, algorithm) != -1) {
					count++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	/** Inserts the entity or replaces the row with its key. */
	public long save(Object entity) {
		return insert(entity, ConflictAlgorithm.Replace);
	}

	public int save(Collection<?> entities) {
		return insert(entities, ConflictAlgorithm.Replace);
	}

	/** Writes all columns of the row with the entity's key; returns the rows changed. */
	public int update(Object entity) {
		return update(entity, null, ConflictAlgorithm.None);
	}

	public int update(Object entity, ConflictAlgorithm algorithm) {
		return update(entity, null, algorithm);
	}

	/**
	 * Writes the given columns of the row with the entity's key: the values of the ColumnsValue
	 * where it has them, else the entity's own. A null ColumnsValue writes every column.
	 */
	public synchronized int update(Object entity, ColumnsValue cvs, ConflictAlgorithm algorithm) {
		if (entity == null) {
			return 0;
		}
		EntityTable table = table(entity.getClass());
		if (table.key == null) {
			throw new IllegalArgumentException(entity.getClass().getName() + " has no @PrimaryKey");
		}
		ContentValues values;
		if (cvs == null) {
			values = table.toValues(entity);
			values.remove(table.key.column);
		} else {
			values = new ContentValues();
			ContentValues own = table.toValues(entity);
			for (int i = 0; i < cvs.columns.length; i++) {
				String column = cvs.columns[i];
				if (cvs.hasValues()) {
					EntityTable.put(values, column, cvs.getValue(i));
				} else if (own.containsKey(column)) {
					EntityTable.put(values, column, own.get(column));
				}
			}
		}
		if (values.size() == 0) {
			return 0;
		}
		Object key = table.keyValue(entity);
		if (key == null) {
			return 0;
		}
		log("UPDATE " + table.name + " " + values + " key " + key);
		return database(entity.getClass()).updateWithOnConflict(EntityTable.quote(table.name), values,
				EntityTable.quote(table.key.column) + "=?", new String[] { String.valueOf(key) }, code(algorithm));
	}

	/** Updates every entity by its key; returns the rows changed. */
	public synchronized int update(Collection<?> entities) {
		if (entities == null) {
			return 0;
		}
		SQLiteDatabase db = getWritableDatabase();
		int count = 0;
		db.beginTransaction();
		try {
			for (Object entity : entities) {
				count += update(entity);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	// ---- deleting

	/**
	 * Deletes the row of the entity: by its key, or, for a class without key, the rows equal to
	 * it in every column.
	 */
	public synchronized int delete(Object entity) {
		if (entity == null) {
			return 0;
		}
		EntityTable table = table(entity.getClass());
		if (table.key != null) {
			Object key = table.keyValue(entity);
			if (key == null) {
				return 0;
			}
			return execute(entity.getClass(), "DELETE FROM " + EntityTable.quote(table.name) + " WHERE " + EntityTable.quote(table.key.column) + "=?",
					new Object[] { key });
		}
		WhereBuilder where = new WhereBuilder();
		for (EntityTable.Property p : table.columns) {
			Object v = table.get(p, entity);
			if (v == null) {
				where.and(EntityTable.quote(p.column) + " IS NULL");
			} else {
				where.and(EntityTable.quote(p.column) + "=?", v);
			}
		}
		return delete(entity.getClass(), where);
	}

	/** Deletes the rows of all entities in the collection. */
	public synchronized int delete(Collection<?> entities) {
		if (entities == null) {
			return 0;
		}
		SQLiteDatabase db = getWritableDatabase();
		int count = 0;
		db.beginTransaction();
		try {
			for (Object entity : entities) {
				count += delete(entity);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	/** Deletes every row of the class's table. */
	public int delete(Class<?> type) {
		return deleteAll(type);
	}

	/** Deletes every row of the class's table. */
	public synchronized int deleteAll(Class<?> type) {
		EntityTable table = table(type);
		return execute(type, "DELETE FROM " + EntityTable.quote(table.name), new Object[0]);
	}

	/** Deletes the rows of the class's table that meet the condition (all rows without one). */
	public synchronized int delete(Class<?> type, WhereBuilder where) {
		EntityTable table = table(type);
		if (where == null || where.isEmpty()) {
			return deleteAll(type);
		}
		return execute(type, "DELETE FROM " + EntityTable.quote(table.name) + " WHERE " + where.getWhere(), where.getWhereArgs());
	}

	// ---- reading

	/** Every row of the class's table. */
	public <T> ArrayList<T> query(Class<T> type) {
		return query(new QueryBuilder<T>(type));
	}

	/** The rows that the query selects, in its order and within its limit. */
	@SuppressWarnings("unchecked")
	public synchronized <T> ArrayList<T> query(QueryBuilder<T> qb) {
		EntityTable table = table(qb.getQueryClass());
		ArrayList<T> list = new ArrayList<T>();
		Cursor cursor = rawQuery(qb.getQueryClass(), qb.createSql(EntityTable.quote(table.name)), qb.getWhereBuilder().getWhereArgs());
		try {
			while (cursor.moveToNext()) {
				list.add((T) table.fromCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** The row with this key, or null. */
	@SuppressWarnings("unchecked")
	public synchronized <T> T queryById(Object id, Class<T> type) {
		EntityTable table = table(type);
		if (table.key == null || id == null) {
			return null;
		}
		QueryBuilder<T> qb = new QueryBuilder<T>(type).where(EntityTable.quote(table.key.column) + "=?", id);
		ArrayList<T> list = query(qb);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The number of rows in the class's table. */
	public long queryCount(Class<?> type) {
		return queryCount(new QueryBuilder<Object>(castClass(type)));
	}

	/** The number of rows the query's condition selects. */
	public synchronized long queryCount(QueryBuilder<?> qb) {
		EntityTable table = table(qb.getQueryClass());
		StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ").append(EntityTable.quote(table.name));
		if (!qb.getWhereBuilder().isEmpty()) {
			sql.append(" WHERE ").append(qb.getWhereBuilder().getWhere());
		}
		Cursor cursor = rawQuery(qb.getQueryClass(), sql.toString(), qb.getWhereBuilder().getWhereArgs());
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<Object> castClass(Class<?> type) {
		return (Class<Object>) type;
	}

	// ---- helpers

	/** The table of the class, made (or given its missing columns) on first use. */
	private EntityTable table(Class<?> type) {
		EntityTable table = EntityTable.of(type);
		if (!checkedTables.contains(type)) {
			SQLiteDatabase db = database(type);
			log(table.createSql());
			db.execSQL(table.createSql());
			Set<String> existing = new HashSet<String>();
			Cursor info = db.rawQuery("PRAGMA table_info(" + EntityTable.quote(table.name) + ")", null);
			try {
				int nameIndex = info.getColumnIndex("name");
				while (info.moveToNext()) {
					existing.add(info.getString(nameIndex).toLowerCase());
				}
			} finally {
				info.close();
			}
			for (EntityTable.Property p : table.columns) {
				if (!existing.contains(p.column.toLowerCase())) {
					String sql = "ALTER TABLE " + EntityTable.quote(table.name) + " ADD COLUMN " + EntityTable.quote(p.column);
					log(sql);
					db.execSQL(sql);
				}
			}
			checkedTables.add(type);
		}
		return table;
	}

	/** Runs an UPDATE/DELETE with bound values; returns the rows changed. */
	private int execute(Class<?> type, String sql, Object[] args) {
		log(sql + " " + java.util.Arrays.toString(args));
		SQLiteStatement statement = database(type).compileStatement(sql);
		try {
			bind(statement, args);
			return statement.executeUpdateDelete();
		} finally {
			statement.close();
		}
	}

	/** Runs a SELECT with values bound by their own types. */
	private Cursor rawQuery(Class<?> type, String sql, final Object[] args) {
		log(sql + " " + java.util.Arrays.toString(args));
		return database(type).rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
				bind(query, args);
				return new SQLiteCursor(driver, editTable, query);
			}
		}, sql, null, null);
	}

	private static void bind(SQLiteProgram program, Object[] args) {
		for (int i = 0; args != null && i < args.length; i++) {
			Object v = args[i];
			int index = i + 1;
			if (v == null) {
				program.bindNull(index);
			} else if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) {
				program.bindLong(index, ((Number) v).longValue());
			} else if (v instanceof Boolean) {
				program.bindLong(index, ((Boolean) v) ? 1 : 0);
			} else if (v instanceof Double || v instanceof Float) {
				program.bindDouble(index, ((Number) v).doubleValue());
			} else if (v instanceof byte[]) {
				program.bindBlob(index, (byte[]) v);
			} else if (v instanceof java.util.Date) {
				program.bindLong(index, ((java.util.Date) v).getTime());
			} else {
				program.bindString(index, v.toString());
			}
		}
	}

	private static int code(ConflictAlgorithm algorithm) {
		return algorithm == null ? SQLiteDatabase.CONFLICT_NONE : algorithm.getSqliteCode();
	}

	private static void log(String text) {
		Log.i(TAG, text);
	}
}
