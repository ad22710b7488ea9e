/*
 * Records network requests as rows of the netspeed_detail_data table and reads them back by the
 * open id stored in their foreign key. addNetworkInfo fills an instance from its arguments plus
 * the current access type from MFNetSpeedMonitor, and persist inserts it. getNetworkInfo selects
 * the rows for one foreign key and turns each into an instance through parse; clearNetworkInfo
 * deletes the same set. The column names written out in CREATE_SQL must match the FIELD_ constants
 * that persist, parse and the queries use. Failures in the insert, delete and query steps are
 * printed rather than thrown.
 */
package com.velrelin.android.basic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Network Info model of Mofang SDK
 * mainly used for net speed monitor
 * 
 * 网络信息类
 * 主要用于流量监控
 */
public class MFNetworkInfo {
	
	private static final String TAG = "MFNetworkInfo";
	
	private int id;
	private String url;
	private int type;
	private long startTime;
	/**
	 * Stored as 1 or 0 in the image_type column.
	 */
	private boolean isImageType;
	private String access;
	private long size;
	private long duration;
	private int statusCode;
	/**
	 * Matched against the openid argument of getNetworkInfo and clearNetworkInfo.
	 */
	private int foreignKey;
	
	/**
	 * table name
	 */
	static final String TABLE = "netspeed_detail_data";
	/**
	 * create table sql
	 */
	static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE + " (" + 
			"id INTEGER PRIMARY KEY, " +
			"uri TEXT NOT NULL," + 
			"request_type INTEGER DEFAULT 0 ," +
			"start_download INTEGER DEFAULT 0," +
			"image_type INTEGER DEFAULT 0 ," +
			"access TEXT NOT NULL, " +
			"size INTEGER DEFAULT 0, " +
			"duration INTEGER DEFAULT 0," +
			"status_code INTEGER DEFAULT 0," +
			"foreign_key INTEGER DEFAULT 0);";
	/**
	 * delete sql
	 */
	static final String DELETE_SQL = "DROP TABLE IF EXISTS network";
	
	/**
	 * table field
	 */
	static final String FIELD_ID = "id";
	static final String FIELD_URI = "uri";
	static final String FIELD_TYPE = "request_type";
	/**
	 * Column that holds startTime.
	 */
	static final String FIELD_START_DOWNLOAD = "start_download";
	/**
	 * Column that holds isImageType as 1 or 0.
	 */
	static final String FIELD_DOWN_TYPE = "image_type";
	static final String FIELD_ACCESS = "access";
	static final String FIELD_SIZE = "size";
	static final String FIELD_DURATION = "duration";
	static final String FIELD_STATUSCODE = "status_code";
	/**
	 * foreign key, which refer to open
	 */
	static final String FIELD_FOREGIN_KEY = "foreign_key";

	/**
	 * add network info
	 * 
	 * 添加网络请求信息
	 * 
	 * @param type
	 * @param url
	 * @param size
	 * @param duration
	 * @param statusCode
	 * @param foreignKey 外键，表示请求所属的openid
	 */
	static void addNetworkInfo(Context context, MFDatabaseManager databaseMgr, 
			int type, String url, long startTime, boolean isImageType,
			long size, long duration, int statusCode, int foreignKey) {
		// A null manager records nothing and reports nothing.
		if(databaseMgr == null) {
			return;
		}
		
		MFNetworkInfo info = new MFNetworkInfo();
		
		info.setType(type);
		info.setUrl(url);
		info.setImageType(isImageType);
		info.setStartTime(startTime);
		
		// The access type is read when this method runs, not taken from the request, and a null
		// becomes "none" because the access column is NOT NULL.
		String accessType = MFNetSpeedMonitor.getNetworkType(context);
		info.setAccess(accessType==null?"none":accessType);
		info.setSize(size);
		info.setDuration(duration);
		info.setStatusCode(statusCode);
		info.setForeignKey(foreignKey);
		
		// A failed insert is printed and dropped, so the caller cannot tell whether the row was
		// stored.
		try {
			info.persist(databaseMgr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * clear network info according to open id
	 * 
	 * 基于openid清除网络请求信息
	 */
	static void clearNetworkInfo(MFDatabaseManager databaseMgr, int openid) {
		try {
			SQLiteDatabase db = databaseMgr.getWritableDatabase();
			// Removes every row whose foreign key equals openid, passing the id as a bound
			// argument.
			db.delete(TABLE, FIELD_FOREGIN_KEY + " =? ", new String[]{ String.valueOf(openid) });
			if(Mofang.DEBUG) {
				Log.v(TAG, "Clear network info success!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * get networkinfo list
	 * 
	 * 获取网络请求信息集合
	 * 
	 * @param databaseMgr
	 * @param openid
	 * @return
	 */
	static List getNetworkInfo(MFDatabaseManager databaseMgr, int openid) {
		SQLiteDatabase db = databaseMgr.getReadableDatabase();
		List infoList = null;
		
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from " + TABLE + " where " + FIELD_FOREGIN_KEY + " =? ", new String[]{ String.valueOf(openid) });
			// No matching rows gives null rather than an empty list, as does any exception in the
			// query, so callers must check for null.
			if (cursor.getCount() <= 0) {
				return null;
			}
			
			// Sized to the row count so the list need not grow while rows are added.
			infoList = new ArrayList(cursor.getCount());
			while (cursor.moveToNext()) {
				infoList.add(parse(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early returns, so the cursor is always released.
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return infoList;
	}
	
	/**
	 * parse cursor data into networkinfo 
	 * 
	 * 解析查询结果，封装为MFNetworkInfo
	 * 
	 * @param cursor
	 * @return
	 */
	static MFNetworkInfo parse(Cursor cursor) {
		MFNetworkInfo info = new MFNetworkInfo();
		
		// Each field is set only when its column is in the cursor, so a narrower query leaves the
		// rest at 0, null or false.
		if(cursor.getColumnIndex(FIELD_ID) > -1) {
			info.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
		}
		if(cursor.getColumnIndex(FIELD_URI) > -1) {
			info.setUrl(cursor.getString(cursor.getColumnIndex(FIELD_URI)));
		}
		if(cursor.getColumnIndex(FIELD_TYPE) > -1) {
			info.setType(cursor.getInt(cursor.getColumnIndex(FIELD_TYPE)));
		}
		if(cursor.getColumnIndex(FIELD_START_DOWNLOAD) > -1) {
			info.setStartTime(cursor.getLong(cursor.getColumnIndex(FIELD_START_DOWNLOAD)));
		}
		if(cursor.getColumnIndex(FIELD_DOWN_TYPE) > -1) {
			// Only the value 1 becomes true; any other stored value reads as false.
			info.setImageType((cursor.getInt(cursor.getColumnIndex(FIELD_DOWN_TYPE)) == 1));
		}
		if(cursor.getColumnIndex(FIELD_ACCESS) > -1) {
			info.setAccess(cursor.getString(cursor.getColumnIndex(FIELD_ACCESS)));
		}
		if(cursor.getColumnIndex(FIELD_SIZE) > -1) {
			info.setSize(cursor.getLong(cursor.getColumnIndex(FIELD_SIZE)));
		}
		if(cursor.getColumnIndex(FIELD_DURATION) > -1) {
			info.setDuration(cursor.getLong(cursor.getColumnIndex(FIELD_DURATION)));
		}
		if(cursor.getColumnIndex(FIELD_STATUSCODE) > -1) {
			info.setStatusCode(cursor.getInt(cursor.getColumnIndex(FIELD_STATUSCODE)));
		}
		if(cursor.getColumnIndex(FIELD_FOREGIN_KEY) > -1) {
			info.setForeignKey(cursor.getInt(cursor.getColumnIndex(FIELD_FOREGIN_KEY)));
		}
		
		return info;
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
		// No id is put, so SQLite assigns it through the INTEGER PRIMARY KEY, and this instance's
		// id field stays 0.
		ContentValues values = new ContentValues();
		
		values.put(FIELD_URI, getUrl());
		values.put(FIELD_TYPE, getType());
		values.put(FIELD_START_DOWNLOAD, getStartTime());
		values.put(FIELD_DOWN_TYPE, (isImageType()? 1 : 0));
		values.put(FIELD_ACCESS, getAccess());
		values.put(FIELD_SIZE, getSize());
		values.put(FIELD_DURATION, getDuration());
		values.put(FIELD_STATUSCODE, getStatusCode());
		values.put(FIELD_FOREGIN_KEY, getForeignKey());
		
		db.insert(TABLE, null, values);
	}

	public String getAccess() {
		return access;
	}
	public long getDuration() {
		return duration;
	}
	public int getForeignKey() {
		return foreignKey;
	}
	public int getId() {
		return id;
	}
	public long getSize() {
		return size;
	}
	public long getStartTime() {
		return startTime;
	}
	public int getStatusCode() {
		return statusCode;
	}
	public int getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public boolean isImageType() {
		return isImageType;
	}
	public void setAccess(String access) {
		this.access = access;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public void setForeignKey(int foreignKey) {
		this.foreignKey = foreignKey;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImageType(boolean isImageType) {
		this.isImageType = isImageType;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
