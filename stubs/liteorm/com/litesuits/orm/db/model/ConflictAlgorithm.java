/*
 * Stand-in for LiteOrm's ConflictAlgorithm: what SQLite does when a write breaks a constraint.
 * Written from its callers.
 */
package com.litesuits.orm.db.model;

import android.database.sqlite.SQLiteDatabase;

/**
 * SQLite's ON CONFLICT choices.
 */
public enum ConflictAlgorithm {
	None(SQLiteDatabase.CONFLICT_NONE),
	Rollback(SQLiteDatabase.CONFLICT_ROLLBACK),
	Abort(SQLiteDatabase.CONFLICT_ABORT),
	Fail(SQLiteDatabase.CONFLICT_FAIL),
	Ignore(SQLiteDatabase.CONFLICT_IGNORE),
	Replace(SQLiteDatabase.CONFLICT_REPLACE);

	private final int sqliteCode;

	ConflictAlgorithm(int sqliteCode) {
		this.sqliteCode = sqliteCode;
	}

	/** The matching SQLiteDatabase.CONFLICT_* value. */
	public int getSqliteCode() {
		return sqliteCode;
	}
}
