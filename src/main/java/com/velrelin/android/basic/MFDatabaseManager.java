/*
 * A process-wide SQLiteOpenHelper singleton. getInstance creates it once from the application
 * context, and onCreate builds every table the first time the database file is opened. Model
 * classes such as MFStatEvent take this manager and open the database through it.
 */
package com.velrelin.android.basic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one SQLite database of the SDK, holding every table the model classes define.
 */
public class MFDatabaseManager extends SQLiteOpenHelper {
	
	private static final String DB_NAME = "mofang.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, and onUpgrade does
	 * nothing yet.
	 */
	private static final int DB_VERSION = 1;
	
	private static MFDatabaseManager instance = null;
	
	private MFDatabaseManager(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	/**
	 * Holds the application context only, so an Activity passed in is not leaked.
	 */
	public static synchronized MFDatabaseManager getInstance(Context context) {
		// The method is synchronized, so two threads cannot create two helpers for the same file.
		if(instance == null) {
			instance = new MFDatabaseManager(context.getApplicationContext());
		}
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(MFOpenEvent.CREATE_SQL);
		// CREATE_SQL has no app_version column, which persist writes, so it is added at once.
		db.execSQL(MFOpenEvent.UPGRADE_SQL);
		db.execSQL(MFAPPBasicInfo.CREATE_SQL);
		db.execSQL(MFNetworkInfo.CREATE_SQL);
		db.execSQL(MFActionInfo.CREATE_TABLE);
		db.execSQL(MFExtEventInfo.CREATE_TABLE);
		db.execSQL(MFStatEvent.CREATE_SQL);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 is the first schema, so there is nothing to upgrade from yet.
	}
}
