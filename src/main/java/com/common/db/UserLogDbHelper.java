/*
 * Opens userlog.db at version 1 and creates its userLog table the first time the file is made.
 */
package com.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserLogDbHelper extends SQLiteOpenHelper {

	private static UserLogDbHelper instance = null;

	private final static String DATABASE_NAME = "userlog.db";
	private final static int DATABASE_VERSION = 1;

	public UserLogDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized lazy singleton: the first caller's context builds the helper and later contexts
	 * are ignored, so every caller shares one helper.
	 */
	public static synchronized UserLogDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new UserLogDbHelper(context);
		}
		return instance;
	}

	public void createTable(SQLiteDatabase db) {
		// The "if not exists" clause makes a repeated call on an existing database do nothing.
		db.execSQL("create table if not exists userLog("
				+ "_id integer primary key AUTOINCREMENT,"
				+ "uname text,"
				+ "pwd text,"
				+ "time datetime,"
				+ "yqm text,"
				+ "userkey text"
				+ ")");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
