package com.selnotro.ahibernate.util;

import android.database.sqlite.SQLiteDatabase;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.Id;
import com.selnotro.anotation.Table;

import java.lang.reflect.Field;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.List;

/**
 * 按 @Table/@Column 注解建表、删表.
 */
public class TableHelper {

	/** 为每个带 @Table 的类建表（已存在的跳过）. */
	public static void createTablesByClasses(SQLiteDatabase db, List<Class<?>> classes) {
		if (classes == null) {
			return;
		}
		for (Class<?> clazz : classes) {
			createTable(db, clazz);
		}
	}

	/** 删除每个带 @Table 的类对应的表. */
	public static void dropTablesByClasses(SQLiteDatabase db, List<Class<?>> classes) {
		if (classes == null) {
			return;
		}
		for (Class<?> clazz : classes) {
			String table = getTableName(clazz);
			if (table != null) {
				db.execSQL("DROP TABLE IF EXISTS " + table);
			}
		}
	}

	/** 类自己的字段在前，父类字段在后. */
	public static List<Field> joinFields(Field[] fields, Field[] superFields) {
		List<Field> list = new ArrayList<Field>();
		if (fields != null) {
			for (Field field : fields) {
				list.add(field);
			}
		}
		if (superFields != null) {
			for (Field field : superFields) {
				list.add(field);
			}
		}
		return list;
	}

	private static String getTableName(Class<?> clazz) {
		if (clazz == null || !clazz.isAnnotationPresent(Table.class)) {
			return null;
		}
		String name = clazz.getAnnotation(Table.class).name();
		return name == null || name.length() == 0 ? null : name;
	}

	private static void createTable(SQLiteDatabase db, Class<?> clazz) {
		String table = getTableName(clazz);
		if (table == null) {
			return;
		}
		Class<?> superClass = clazz.getSuperclass();
		List<Field> fields = joinFields(clazz.getDeclaredFields(),
				superClass == null ? null : superClass.getDeclaredFields());
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
		List<String> names = new ArrayList<String>();
		for (Field field : fields) {
			if (!field.isAnnotationPresent(Column.class)) {
				continue;
			}
			String column = field.getAnnotation(Column.class).name();
			if (column == null || column.length() == 0 || names.contains(column)) {
				continue;
			}
			if (!names.isEmpty()) {
				sql.append(", ");
			}
			names.add(column);
			sql.append(column).append(' ').append(getColumnType(field.getType()));
			if (field.isAnnotationPresent(Id.class) && "INTEGER".equals(getColumnType(field.getType()))) {
				sql.append(" PRIMARY KEY AUTOINCREMENT");
			}
		}
		if (names.isEmpty()) {
			return;
		}
		sql.append(")");
		db.execSQL(sql.toString());
	}

	private static String getColumnType(Class<?> type) {
		if (int.class == type || Integer.class == type || long.class == type || Long.class == type
				|| short.class == type || Short.class == type || boolean.class == type
				|| Boolean.class == type) {
			return "INTEGER";
		}
		if (float.class == type || Float.class == type || double.class == type || Double.class == type) {
			return "REAL";
		}
		if (Blob.class == type || byte[].class == type) {
			return "BLOB";
		}
		return "TEXT";
	}
}
