package com.pingan.carowner.lib.db;

/**
 * {@link DbManager} 的另一个名字。
 */
public class DatabaseManager extends DbManager {

	private DatabaseManager() {
	}
}
