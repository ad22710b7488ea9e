/*
 * Storage for named events. addEvent appends a row, getEvents reads all rows as JSON with their
 * ids, and clearEvents deletes rows up to the last id sent. The expected order is get, send, then
 * clear with the highest id read.
 */
package com.velrelin.android.basic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Named events with a JSON payload (crashes, page visits), kept until they are sent.
 */
class MFStatEvent {
	
	static final String TABLE = "velrelin_stat_data";
	static final String FIELD_ID = "id";
	static final String FIELD_NAME = "name";
	static final String FIELD_DATE = "date";
	static final String FIELD_HOUR = "hour";
	static final String FIELD_DATA = "data";
	
	/**
	 * AUTOINCREMENT keeps ids rising and never reuses them, which clearEvents depends on.
	 */
	static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
			+ FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ FIELD_NAME + " TEXT NOT NULL, "
			+ FIELD_DATE + " INTEGER, "
			+ FIELD_HOUR + " INTEGER, "
			+ FIELD_DATA + " TEXT)";
	
	/**
	 * date is yyyyMMdd and hour 0 to 23. Failures are printed and swallowed, as the crash handler
	 * calls this right before it ends the process.
	 */
	static void addEvent(MFDatabaseManager dbm, String name, int date, int hour, String data) {
		try {
			// Opening the database is inside the try as well, so a failure never leaves this
			// method.
			SQLiteDatabase db = dbm.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(FIELD_NAME, name);
			values.put(FIELD_DATE, date);
			values.put(FIELD_HOUR, hour);
			values.put(FIELD_DATA, data);
			db.insert(TABLE, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * All events, oldest first, each with its row id so clearEvents can remove those sent.
	 */
	static JSONArray getEvents(MFDatabaseManager dbm) throws JSONException {
		JSONArray events = new JSONArray();
		// Unlike addEvent, read errors are not caught: SQLite errors and JSONException reach the
		// caller.
		Cursor cursor = dbm.getReadableDatabase().rawQuery("select * from " + TABLE + " order by " + FIELD_ID, null);
		try {
			while(cursor.moveToNext()) {
				JSONObject event = new JSONObject();
				// The id is included so the caller can pass the highest one to clearEvents.
				event.put(FIELD_ID, cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
				event.put(FIELD_NAME, cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
				event.put(FIELD_DATE, cursor.getInt(cursor.getColumnIndex(FIELD_DATE)));
				event.put(FIELD_HOUR, cursor.getInt(cursor.getColumnIndex(FIELD_HOUR)));
				event.put(FIELD_DATA, cursor.getString(cursor.getColumnIndex(FIELD_DATA)));
				events.put(event);
			}
		} finally {
			// The cursor is closed in finally, so a JSONException in the middle of the loop does
			// not leak it.
			cursor.close();
		}
		return events;
	}
	
	/**
	 * Removes events up to lastId, so those added while a send was running stay.
	 */
	static void clearEvents(MFDatabaseManager dbm, int lastId) {
		// Example: events 1 to 7 are read and sent while event 8 is added; clearEvents(7) leaves
		// only event 8.
		dbm.getWritableDatabase().delete(TABLE, FIELD_ID + "<=?", new String[]{ Integer.toString(lastId) });
	}
}
