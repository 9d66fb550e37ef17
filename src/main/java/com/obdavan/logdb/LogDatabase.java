/*
 * Wraps the log database helper and exposes a writable database once open() is called.
 */
package com.obdavan.logdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作对象,提供可写的数据库
 */
public final class LogDatabase {
	final Context context;
	/**
	 * This field is static, so each new LogDatabase replaces the helper for all instances.
	 */
	private static LogDbOpenHelper dbHelper = null;
	
	public SQLiteDatabase database;

	public LogDatabase(Context ctx) {
		this.context = ctx;
		dbHelper = new LogDbOpenHelper(context);
	}

	/**
	 * database stays null until this runs, and returning this lets creation and opening be
	 * chained.
	 */
	public synchronized LogDatabase open() {
		database = dbHelper.getWritableDatabase();

		return this;
	}
}
