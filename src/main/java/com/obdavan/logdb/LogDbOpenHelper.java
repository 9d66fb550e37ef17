/*
 * Creates the logtable schema the first time logDB.db at version 1 is opened. An upgrade call does
 * nothing, so changing DATABASE_VERSION alone alters no tables.
 */
package com.obdavan.logdb;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 基础方法SQLiteOpenHelper类
 */
public final class LogDbOpenHelper extends SQLiteOpenHelper {

	/**
	 * 数据库LOG的名称
	 */
	private final static String DATABASE_NAME = "logDB.db";
	/**
	 * 数据库LOG的版本号
	 */
	private final static int DATABASE_VERSION = 1;

	/**
	 * @param ctx
	 */
	public LogDbOpenHelper(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 数据库第一次创建时调用,创建日志表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// An "integer primary key" _id is SQLite's row id, so an insert without _id gets one
			// assigned. A failure here is only printed, which leaves the database without the
			// table.
			db.execSQL("create table logtable( _id integer primary key,"
					+ "logvalue text not null);");
		}
		// 如果出现SQLException则打印
		catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 数据库版本升级时调用,当前不做处理
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
