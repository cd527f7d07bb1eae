/*
 * Stand-in for LiteOrm's QueryBuilder: the condition, order and limit of a query on one entity
 * class. Written from its callers.
 */
package com.litesuits.orm.db.assit;

/**
 * A query on the table of one entity class.
 */
public class QueryBuilder<T> {

	private final Class<T> queryClass;
	private final WhereBuilder whereBuilder = new WhereBuilder();
	private final StringBuilder orderBy = new StringBuilder();
	private String limit;

	public QueryBuilder(Class<T> queryClass) {
		this.queryClass = queryClass;
	}

	public Class<T> getQueryClass() {
		return queryClass;
	}

	/** Replaces the condition. */
	public QueryBuilder<T> where(String where, Object... whereArgs) {
		whereBuilder.where(where, whereArgs);
		return this;
	}

	/** Adds a condition joined with AND. */
	public QueryBuilder<T> whereAnd(String where, Object... whereArgs) {
		whereBuilder.and(where, whereArgs);
		return this;
	}

	/** Adds "column IN (values)", joined with AND. */
	public QueryBuilder<T> whereIn(String column, Object... values) {
		whereBuilder.andIn(column, values);
		return this;
	}

	/** Adds "column &lt; value", joined with AND. */
	public QueryBuilder<T> whereLessThan(String column, Object value) {
		whereBuilder.and(column + " < ?", value);
		return this;
	}

	/** Adds a descending sort on the column after the sorts already given. */
	public QueryBuilder<T> appendOrderDescBy(String column) {
		if (orderBy.length() > 0) {
			orderBy.append(", ");
		}
		orderBy.append(column).append(" DESC");
		return this;
	}

	/** Returns at most length rows, skipping the first start. */
	public QueryBuilder<T> limit(int start, int length) {
		limit = start + "," + length;
		return this;
	}

	public WhereBuilder getWhereBuilder() {
		return whereBuilder;
	}

	/** The ORDER BY text, or null. */
	public String getOrderBy() {
		return orderBy.length() == 0 ? null : orderBy.toString();
	}

	/** The LIMIT text ("start,length"), or null. */
	public String getLimit() {
		return limit;
	}

	/** The SELECT statement for the given table, with '?' for every value. */
	public String createSql(String table) {
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table);
		if (!whereBuilder.isEmpty()) {
			sql.append(" WHERE ").append(whereBuilder.getWhere());
		}
		if (getOrderBy() != null) {
			sql.append(" ORDER BY ").append(getOrderBy());
		}
		if (limit != null) {
			sql.append(" LIMIT ").append(limit);
		}
		return sql.toString();
	}

	@Override
	public String toString() {
		return "QueryBuilder[" + (queryClass == null ? null : queryClass.getSimpleName()) + " where " + whereBuilder
				+ " order by " + getOrderBy() + " limit " + limit + "]";
	}
}
