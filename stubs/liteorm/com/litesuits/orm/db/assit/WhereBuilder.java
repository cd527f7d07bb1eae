/*
 * Stand-in for LiteOrm's WhereBuilder: a WHERE clause with '?' placeholders and the values bound
 * to them as SQL parameters. Written from its callers.
 */
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A condition for a query, update or delete. Each added part is kept in parentheses and joined
 * to the ones before it with AND or OR, so "a OR b" followed by an AND part means (a OR b) AND c.
 */
public class WhereBuilder {

	private final StringBuilder where = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();

	public WhereBuilder() {
	}

	public WhereBuilder(String where, Object... whereArgs) {
		where(where, whereArgs);
	}

	/** Replaces the condition. */
	public WhereBuilder where(String clause, Object... whereArgs) {
		where.setLength(0);
		args.clear();
		return append(null, clause, whereArgs);
	}

	/** Adds a part joined with AND. */
	public WhereBuilder and(String clause, Object... whereArgs) {
		return append("AND", clause, whereArgs);
	}

	/** Adds a part joined with OR. */
	public WhereBuilder or(String clause, Object... whereArgs) {
		return append("OR", clause, whereArgs);
	}

	/** Adds "column IN (values)" joined with AND. */
	public WhereBuilder andIn(String column, Object... values) {
		StringBuilder clause = new StringBuilder(column).append(" IN (");
		int n = values == null ? 0 : values.length;
		for (int i = 0; i < n; i++) {
			clause.append(i == 0 ? "?" : ",?");
		}
		clause.append(')');
		return append("AND", clause.toString(), values);
	}

	private WhereBuilder append(String connector, String clause, Object[] whereArgs) {
		if (clause == null || clause.trim().length() == 0) {
			return this;
		}
		if (where.length() > 0) {
			where.append(' ').append(connector == null ? "AND" : connector).append(' ');
		}
		where.append('(').append(clause).append(')');
		if (whereArgs != null) {
			args.addAll(Arrays.asList(whereArgs));
		}
		return this;
	}

	/** True when there is no condition. */
	public boolean isEmpty() {
		return where.length() == 0;
	}

	/** The condition text, without the WHERE keyword; "" when there is none. */
	public String getWhere() {
		return where.toString();
	}

	/** The values of the placeholders, in order. */
	public Object[] getWhereArgs() {
		return args.toArray();
	}

	@Override
	public String toString() {
		return where + " " + args;
	}
}
