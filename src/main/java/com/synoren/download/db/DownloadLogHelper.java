/*
 * Opens the SQLite database file for download records at schema version 2 and makes sure its
 * local_info table exists, both when the file is first created and when it is upgraded from
 * version 1. TaskDao reads and writes that table through this helper.
 */
package com.synoren.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadLogHelper extends SQLiteOpenHelper {

	public static String CREATE_TASK_LOG_SQL = "CREATE TABLE IF NOT EXISTS taskLogTb ("
			+ "    id INTEGER PRIMARY KEY,     downloaderId INT(255),     "
			+ " downloadUrl INT(255), "
			+ "\t     savePath varchar(100),  "
			+ "\t downloadLength INT(255),"
			+ "\t downloadPercent INT(255),"
			+ "\t \t totalLength INT(255),"
			+ "\t     downloadTime timestamp,    taskState INT(1) );";

	public DownloadLogHelper(Context context) {
		// Version 2 here is what makes SQLiteOpenHelper call onUpgrade for databases created at
		// version 1.
		super(context, "fentaraDownloadLog.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists local_info (" + "_id integer primary key autoincrement," + "name varchar," + "url varchar," + "dir varchar," + "state integer,"
				+ "completeSize integer," + "fileSize integer," + "subject_id integer" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the 1-to-2 step is handled. The statement uses if not exists, so a table that is
		// already present is left alone.
		if (oldVersion == 1 && newVersion == 2) {
			db.execSQL("create table if not exists local_info (" + "_id integer primary key autoincrement," + "name varchar," + "url varchar," + "dir varchar," + "state integer,"
					+ "completeSize integer," + "fileSize integer," + "subject_id integer" + ");");
		}
	}
}
