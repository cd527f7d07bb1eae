/*
 * Stand-in for LiteOrm's @PrimaryKey. Written from its callers.
 */
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the key field and says who assigns its values.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {

	/** Who assigns the key. */
	enum AssignType {
		/** The caller sets the key before inserting. */
		BY_MYSELF,
		/** SQLite numbers the rows; a key of 0 or less (or null) is assigned on insert. */
		AUTO_INCREMENT
	}

	AssignType value();
}
