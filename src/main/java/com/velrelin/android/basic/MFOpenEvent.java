/*
 * Stores app open events in the open table, each with a time, an app version and a send flag, and
 * tracks which have been sent. addEvent inserts an unsent row. getAppVersions lists the versions
 * that have rows with a given flag, getEvents returns one version's rows in time order,
 * signSentEvent flags rows by id, and clearHistoryEvents deletes sent rows older than a day.
 * CREATE_SQL lacks the app_version column that persist and the version queries use, so UPGRADE_SQL
 * must also have run against the database.
 */
package com.velrelin.android.basic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrelin.android.basic.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Open Event model of Mofang SDK
 * 
 * Open事件类
 */
public class MFOpenEvent {
	
	private static final String LOG_TAG = "Mofang_Debug_MFOpenEvent";
	
	/**
	 * id
	 */
	private int id;
	/**
	 * open time
	 */
	private long time;
	/**
	 * send stat
	 */
	private boolean send;
	/**
	 * appVersion
	 */
	private String appVersion;
	
	/**
	 * table name
	 */
	static final String TABLE_EVENT = "open";
	/**
	 * create sql
	 */
	static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_EVENT + " (" + 
			"id INTEGER PRIMARY KEY, " +
			"time NUMERIC NOT NULL, " + 
			"send INTEGER DEFAULT 0);";
	
	/**
	 * Rows that already existed when the column is added get '' as their version, which getEvents
	 * matches when asked for a null version.
	 */
	static final String UPGRADE_SQL = "ALTER TABLE " + TABLE_EVENT + " ADD COLUMN " + "app_version" + " TEXT DEFAULT '';";
	
	/*
	 * table field 
	 */
	static final String FIELD_ID = "id";
	static final String FIELD_TIME = "time";
	static final String FIELD_SEND = "send";
	static final String FIELD_APP_VERSION = "app_version";
	
	/**
	 * Instances start unsent and stamped with the current time; addEvent and parse overwrite the
	 * time.
	 */
	public MFOpenEvent() {
		time = System.currentTimeMillis();
		send = false;
	}
	
	/**
	 * add event
	 * 
	 * 添加event
	 * 
	 * @param appVersion
	 * @param openTime
	 */
	static void addEvent(MFDatabaseManager databaseMgr, String appVersion, long openTime) {
		MFOpenEvent event = new MFOpenEvent();
		event.setAppVersion(appVersion);
		// Replaces the constructor's current time with the caller's open time.
		event.setTime(openTime);
		
		try {
			event.persist(databaseMgr);
			if(Mofang.DEBUG) {
				Log.d(LOG_TAG, "[addOpenEvent]" + event);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * clear history events
	 * 
	 * 清除历史几天前的sent事件
	 * 
	 * @param databaseMgr
	 * @param date
	 */
	static void clearHistoryEvents(MFDatabaseManager databaseMgr, int date) {
		SQLiteDatabase db = databaseMgr.getWritableDatabase();
		// The eight-digit yyyyMMdd value is parsed as midnight of that day in the default time
		// zone, and sent rows whose time in milliseconds is earlier are deleted; unsent rows are
		// kept.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			db.delete(TABLE_EVENT, 
					FIELD_SEND + "=? and " + FIELD_TIME + "<?", 
					new String[]{ "1", Long.toString(sdf.parse(Integer.toString(date)).getTime()) });
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(Mofang.DEBUG) {
			Log.d(LOG_TAG, "[clearHistoryOpenEvents]" + date);
			LogUtils.writeLog("Clear Open events success!");
		}
	}
	
	/**
	 * obtain the appversions where send = ?
	 * 
	 * 获取send为stat的appVersion集合
	 * 
	 * @param dbm
	 * @param sendStat
	 * @return Array of AppVersion
	 */
	static String[] getAppVersions(MFDatabaseManager dbm, boolean sendStat) {
		// The flag becomes "1" or "0", matching the 1 or 0 that persist writes.
		String[] sendStrs = new String[1];
		if(sendStat) {
			sendStrs[0] = "1";
		} else {
			sendStrs[0] = "0";
		}
		SQLiteDatabase db = dbm.getReadableDatabase();
		String sql = "select distinct " + FIELD_APP_VERSION + " from " + TABLE_EVENT
				+ " where " + FIELD_SEND + "=?" + " order by " + FIELD_APP_VERSION;
		Cursor cursor = null;
		String[] appVersions = null;
		try {
			cursor = db.rawQuery(sql, sendStrs);
			// No matching rows gives null, not an empty array.
			if(cursor.getCount() <= 0) {
				return null;
			}
			appVersions = new String[cursor.getCount()];
			int pos = 0;
			while(cursor.moveToNext()) {
				// Each version appears once, in text sort order.
				appVersions[pos++] = cursor.getString(cursor.getColumnIndex(FIELD_APP_VERSION));
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return appVersions;
	}
	
	/**
	 * get open events from dababase
	 * 
	 * 获取open事件集合
	 * 
	 * @param dbm
	 * @param appVersion
	 * @return list of OpenEvent
	 */
	static List getEvents(MFDatabaseManager dbm, String appVersion, boolean sendStat) {
		String[] sendStrs = new String[2];
		if(appVersion == null) {
			// A null version is searched as the empty string; rows stored with a NULL version
			// never match, since = does not match NULL in SQL.
			sendStrs[0] = "";
		} else {
			sendStrs[0] = appVersion;
		}
		if(sendStat) {
			sendStrs[1] = "1";
		} else {
			sendStrs[1] = "0";
		}
		SQLiteDatabase db = dbm.getReadableDatabase();
		
		String sql = "select * from " + TABLE_EVENT + " where " + FIELD_APP_VERSION
				+ "=? and " + FIELD_SEND + "=?" + " order by " + FIELD_TIME;
		
		Cursor cursor = null;
		List<MFOpenEvent> eventList = null;
		try {
			cursor = db.rawQuery(sql, sendStrs);
			// No matching rows gives null, not an empty list.
			if(cursor.getCount() <= 0) {
				return null;
			}
			
			eventList = new ArrayList<MFOpenEvent>(cursor.getCount());
			while(cursor.moveToNext()) {
				eventList.add(parse(cursor));
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return eventList;
	}
	
	/**
	 * get open event from cursor
	 * 
	 * 封装为事件
	 * 
	 * @param cursor
	 * @return
	 */
	static MFOpenEvent parse(Cursor cursor) {
		MFOpenEvent event = new MFOpenEvent();
		
		if(cursor.getColumnIndex(FIELD_ID) > -1) {
			event.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
		}
		if(cursor.getColumnIndex(FIELD_TIME) > -1) {
			event.setTime(cursor.getLong(cursor.getColumnIndex(FIELD_TIME)));
		}
		if(cursor.getColumnIndex(FIELD_APP_VERSION) > -1) {
			event.setAppVersion(cursor.getString(cursor.getColumnIndex(FIELD_APP_VERSION)));
		}
		if(cursor.getColumnIndex(FIELD_SEND) > -1) {
			// Only the value 1 counts as sent.
			event.setSend((cursor.getInt(cursor.getColumnIndex(FIELD_SEND)) == 1));
		}
		
		return event;
	}
	
	/**
	 * insert into database
	 * 
	 * 插入数据库
	 * 
	 * @param databaseMgr
	 */
	private void persist(MFDatabaseManager databaseMgr) {
		SQLiteDatabase db = databaseMgr.getWritableDatabase();
		ContentValues values = new ContentValues();
		// No id is put, so SQLite assigns one through the INTEGER PRIMARY KEY.
		values.put(FIELD_TIME, getTime());
		values.put(FIELD_APP_VERSION, getAppVersion());
		
		values.put(FIELD_SEND, (isSend()? 1 : 0));
		db.insert(TABLE_EVENT, null, values);
	}
	
	/**
	 * set param sent label to true
	 * 
	 * 设置已发送标示
	 * 
	 * @param dbm
	 * @param eventIds
	 */
	static void signSentEvent(MFDatabaseManager dbm, List eventIds) {
		SQLiteDatabase db = dbm.getWritableDatabase();
		LogUtils.writeLog("Sign Open events: " + eventIds);
		// The list must hold Integer ids; another element type throws ClassCastException, and a
		// null throws when unboxed. Each id is flagged by its own update.
		for(Integer id : (List<Integer>) eventIds) {
			ContentValues values = new ContentValues();
			// The column's INTEGER affinity stores "1" as the number 1, so the send=? queries
			// match it.
			values.put(FIELD_SEND, "1");
			db.update(TABLE_EVENT, values, MFOpenEvent.FIELD_ID + "=?", new String[]{ Integer.toString(id) });
		}
		if(Mofang.DEBUG) {
			Log.d(LOG_TAG, "[signSentEvent]");
			LogUtils.writeLog("Sign Open events success!");
		}
	}
	
	public String getAppVersion() {
		return appVersion;
	}
	public int getId() {
		return id;
	}
	public long getTime() {
		return time;
	}
	public boolean isSend() {
		return send;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setSend(boolean send) {
		this.send = send;
	}
	public void setTime(long time) {
		this.time = time;
	}
	
	/**
	 * Used by the debug log in addEvent.
	 */
	public String toString() {
		return "{id=" + id + ", " + 
				"time=" + time + ", " +
				"appVersion=" + appVersion + ", " +
				"send=" + send + "}";
	}
	
}
