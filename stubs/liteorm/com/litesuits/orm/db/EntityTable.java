/*
 * Part of the stand-in for LiteOrm: how an annotated entity class maps to a SQLite table
 * (table name, columns, key) and how field values go in and out.
 */
package com.litesuits.orm.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.ContentValues;
import android.database.Cursor;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

/**
 * The table of one entity class: every non-static field without @Ignore is a column, named by
 * its @Column or by the field name; the @PrimaryKey field is the key.
 */
public final class EntityTable {

	/** One stored field. */
	public static final class Property {
		public final String column;
		public final Field field;

		Property(String column, Field field) {
			this.column = column;
			this.field = field;
		}
	}

	private static final Map<Class<?>, EntityTable> CACHE = new HashMap<Class<?>, EntityTable>();

	public final Class<?> type;
	public final String name;
	public final Property key;
	public final PrimaryKey.AssignType keyType;
	public final List<Property> columns;

	private EntityTable(Class<?> type) {
		this.type = type;
		Table table = type.getAnnotation(Table.class);
		this.name = table != null && table.value().length() > 0 ? table.value() : type.getName().replace('.', '_').replace('$', '_');
		List<Property> list = new ArrayList<Property>();
		Property pk = null;
		PrimaryKey.AssignType pkType = null;
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || f.getAnnotation(Ignore.class) != null
						|| sqlType(f.getType()) == null) {
					continue;
				}
				f.setAccessible(true);
				Column column = f.getAnnotation(Column.class);
				Property p = new Property(column != null && column.value().length() > 0 ? column.value() : f.getName(), f);
				PrimaryKey primaryKey = f.getAnnotation(PrimaryKey.class);
				if (primaryKey != null && pk == null) {
					pk = p;
					pkType = primaryKey.value();
				}
				list.add(p);
			}
		}
		this.key = pk;
		this.keyType = pkType;
		this.columns = Collections.unmodifiableList(list);
	}

	/** The table of a class, read once. */
	public static synchronized EntityTable of(Class<?> type) {
		EntityTable table = CACHE.get(type);
		if (table == null) {
			table = new EntityTable(type);
			CACHE.put(type, table);
		}
		return table;
	}

	/** The SQLite type of a field type, or null for a type that is not stored. */
	static String sqlType(Class<?> t) {
		if (t == String.class || t == char.class || t == Character.class) {
			return "TEXT";
		}
		if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class || t == Integer.class
				|| t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class || t == Date.class) {
			return "INTEGER";
		}
		if (t == double.class || t == float.class || t == Double.class || t == Float.class) {
			return "REAL";
		}
		if (t == byte[].class || Serializable.class.isAssignableFrom(t)) {
			return "BLOB";
		}
		return null;
	}

	/** True when the key is numbered by SQLite. */
	public boolean isAutoIncrement() {
		return key != null && keyType == PrimaryKey.AssignType.AUTO_INCREMENT && isIntegral(key.field.getType());
	}

	private static boolean isIntegral(Class<?> t) {
		return t == int.class || t == long.class || t == Integer.class || t == Long.class || t == short.class || t == Short.class;
	}

	/** CREATE TABLE IF NOT EXISTS for this table. */
	public String createSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
		boolean first = true;
		for (Property p : columns) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append(quote(p.column)).append(' ').append(sqlType(p.field.getType()));
			if (p == key) {
				sql.append(isAutoIncrement() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
		}
		return sql.append(')').toString();
	}

	/** The key value of an entity, or null. */
	public Object keyValue(Object entity) {
		return key == null ? null : get(key, entity);
	}

	/** True when the entity's auto-increment key is still unassigned (null, 0 or less). */
	public boolean keyUnassigned(Object entity) {
		if (!isAutoIncrement()) {
			return false;
		}
		Object v = keyValue(entity);
		return v == null || ((Number) v).longValue() <= 0;
	}

	/** Sets the key field to a row id. */
	public void setKey(Object entity, long id) {
		Class<?> t = key.field.getType();
		try {
			if (t == int.class || t == Integer.class) {
				key.field.set(entity, (int) id);
			} else if (t == short.class || t == Short.class) {
				key.field.set(entity, (short) id);
			} else {
				key.field.set(entity, id);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The values of all columns, without an unassigned auto-increment key. */
	public ContentValues toValues(Object entity) {
		ContentValues values = new ContentValues();
		boolean skipKey = keyUnassigned(entity);
		for (Property p : columns) {
			if (p == key && skipKey) {
				continue;
			}
			put(values, p.column, get(p, entity));
		}
		return values;
	}

	/** The stored form of a field value. */
	public Object get(Property p, Object entity) {
		try {
			return p.field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Puts a value into ContentValues under its SQLite type. */
	public static void put(ContentValues values, String column, Object v) {
		if (v == null) {
			values.putNull(column);
		} else if (v instanceof String) {
			values.put(column, (String) v);
		} else if (v instanceof Character) {
			values.put(column, v.toString());
		} else if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) {
			values.put(column, ((Number) v).longValue());
		} else if (v instanceof Boolean) {
			values.put(column, ((Boolean) v) ? 1L : 0L);
		} else if (v instanceof Double || v instanceof Float) {
			values.put(column, ((Number) v).doubleValue());
		} else if (v instanceof Date) {
			values.put(column, ((Date) v).getTime());
		} else if (v instanceof byte[]) {
			values.put(column, (byte[]) v);
		} else if (v instanceof Serializable) {
			values.put(column, serialize(v));
		} else {
			values.put(column, v.toString());
		}
	}

	/** Makes an entity from the current row of the cursor. */
	public Object fromCursor(Cursor cursor) {
		Object entity = newInstance();
		for (Property p : columns) {
			int index = cursor.getColumnIndex(p.column);
			if (index < 0) {
				continue;
			}
			try {
				Object v = read(cursor, index, p.field.getType());
				if (v != null || !p.field.getType().isPrimitive()) {
					p.field.set(entity, v);
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return entity;
	}

	/** With the no-argument constructor, else (as LiteOrm does) the first one with default arguments; fields are set after. */
	private Object newInstance() {
		try {
			Constructor<?> c = type.getDeclaredConstructors()[0];
			for (Constructor<?> each : type.getDeclaredConstructors()) {
				if (each.getParameterTypes().length == 0) {
					c = each;
				}
			}
			Class<?>[] params = c.getParameterTypes();
			Object[] args = new Object[params.length];
			for (int i = 0; i < params.length; i++) {
				args[i] = !params[i].isPrimitive() ? null : params[i] == boolean.class ? Boolean.FALSE
						: params[i] == char.class ? Character.valueOf((char) 0)
						: java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(params[i], 1), 0);
			}
			c.setAccessible(true);
			return c.newInstance(args);
		} catch (Exception e) {
			throw new IllegalStateException("no usable constructor in " + type.getName(), e);
		}
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (c.isNull(i)) {
			return null;
		}
		if (t == String.class) {
			return c.getString(i);
		}
		if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		}
		if (t == long.class || t == Long.class) {
			return c.getLong(i);
		}
		if (t == short.class || t == Short.class) {
			return c.getShort(i);
		}
		if (t == byte.class || t == Byte.class) {
			return (byte) c.getInt(i);
		}
		if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		}
		if (t == double.class || t == Double.class) {
			return c.getDouble(i);
		}
		if (t == float.class || t == Float.class) {
			return c.getFloat(i);
		}
		if (t == char.class || t == Character.class) {
			String s = c.getString(i);
			return s == null || s.length() == 0 ? null : s.charAt(0);
		}
		if (t == Date.class) {
			return new Date(c.getLong(i));
		}
		if (t == byte[].class) {
			return c.getBlob(i);
		}
		return deserialize(c.getBlob(i));
	}

	private static byte[] serialize(Object v) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(v);
			out.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object deserialize(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** Puts a name in double quotes for SQL. */
	public static String quote(String name) {
		return '"' + name.replace("\"", "\"\"") + '"';
	}
}
