/*
 * Stand-in for LiteOrm's ColumnsValue: the columns an update writes, with their new values
 * (paired by position) or, without values, the entity's own. Written from its callers.
 */
package com.litesuits.orm.db.model;

/**
 * Columns to update and, optionally, the values to give them.
 */
public class ColumnsValue {

	public final String[] columns;
	private final Object[] values;

	public ColumnsValue(String[] columns) {
		this(columns, null);
	}

	public ColumnsValue(String[] columns, Object[] values) {
		if (columns == null) {
			throw new IllegalArgumentException("columns must not be null");
		}
		if (values != null && values.length != columns.length) {
			throw new IllegalArgumentException("columns and values differ in length");
		}
		this.columns = columns;
		this.values = values;
	}

	/** True when the values are given here rather than taken from the entity. */
	public boolean hasValues() {
		return values != null;
	}

	public Object getValue(int index) {
		return values == null ? null : values[index];
	}
}
