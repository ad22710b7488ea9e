/*
 * Records user actions as rows in a SQLite table, each with a name, a tag and the local date and
 * time when the object was created. Static helpers insert through a new instance, count rows, read
 * all rows back via parse, delete them, and turn the rows into a JSONArray of [name, tab, date,
 * time] arrays. All database access goes through the MFDatabaseManager passed in.
 */
package com.velrelin.android.basic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class MFActionInfo {
	
	static final String TABLE = "velrelin_action_data";
	static final String ACTION_ID = "id";
	static final String ACTION_NAME = "name";
	static final String ACTION_TAB = "tab";
	static final String ACTION_DATE = "date";
	static final String ACTION_TIME = "time";
	
	/**
	 * id is filled by SQLite; date and time are stored as integers in the yyyyMMdd and HHmmss
	 * shapes built by parseTime.
	 */
	static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE + " (" 
			+ ACTION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + ACTION_NAME + " TEXT, "
			+ ACTION_TAB + " TEXT, " + ACTION_DATE + " INTEGER, " + ACTION_TIME + " INTEGER)";
	static final String DELETE_SQL = "DROP TABLE IF EXISTS " + TABLE;
	
	private String actionName; // 动作名称
	private String actionTab; // 动作标签
	private int actionDate; // 日期
	private int actionTime; // 时间
	
	/**
	 * Every new instance, including those built by parse, is stamped with the current time.
	 */
	public MFActionInfo(){
		parseTime();
	}
	
	public static void addAction(MFDatabaseManager databaseManager, String actionName, String actionTab) {
		MFActionInfo actionInfo = new MFActionInfo();
		actionInfo.setActionName(actionName);
		actionInfo.setActionTab(actionTab);
		// Any exception from the insert is caught and ignored.
		try {
			actionInfo.insertOneAction(databaseManager);
		} catch (Exception e) {}
	}
	
	public static void clearActions(MFDatabaseManager databaseManager) {
		// Deletes every row but keeps the table.
		databaseManager.getWritableDatabase().delete(TABLE, null, null);
	}
	
	/**
	 * Returns null, not an empty array, when the table has no rows.
	 */
	public static JSONArray getActions(MFDatabaseManager databaseManager) {
		JSONArray analysisActions = null;
		List<MFActionInfo> infos = queryAllActions(databaseManager);
		if (infos != null && infos.size() > 0) {
			analysisActions = parseObjectToArray(infos);
		}
		return analysisActions;
	}
	
	static MFActionInfo parse(Cursor cr) {
		// The constructor's current time is replaced only when the date and time columns are
		// present in the cursor.
		MFActionInfo actionInfo = new MFActionInfo();
		if (cr.getColumnIndex(ACTION_NAME) > -1) {
			actionInfo.setActionName(cr.getString(cr.getColumnIndex(ACTION_NAME)));
		}
		
		if (cr.getColumnIndex(ACTION_TAB) > -1) {
			actionInfo.setActionTab(cr.getString(cr.getColumnIndex(ACTION_TAB)));
		}
		
		if (cr.getColumnIndex(ACTION_DATE) > -1) {
			actionInfo.setActionDate(cr.getInt(cr.getColumnIndex(ACTION_DATE)));
		}
		
		if (cr.getColumnIndex(ACTION_TIME) > -1) {
			actionInfo.setActionTime(cr.getInt(cr.getColumnIndex(ACTION_TIME)));
		}
		
		return actionInfo;
	}

	static JSONArray parseObjectToArray(List infos) {
		JSONArray returnActions = null;
		
		if (infos != null && infos.size() > 0) {
			returnActions = new JSONArray();
			for (MFActionInfo actionInfo : (List<MFActionInfo>) infos) {
				JSONArray infoArr = new JSONArray();
				infoArr.put(actionInfo.getActionName());
				infoArr.put(actionInfo.getActionTab());
				infoArr.put(actionInfo.getActionDate());
				infoArr.put(actionInfo.getActionTime());
				returnActions.put(infoArr);
			}
		}
		return returnActions;
	}
	
	private void parseTime() {
		long actionTimestamp = System.currentTimeMillis();
		Date date = new Date(actionTimestamp);
		actionDate = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(date));
		// Leading zeros vanish in the int: 09:05:03 becomes 90503, while the date keeps its eight
		// digits.
		actionTime = Integer.parseInt(new SimpleDateFormat("HHmmss").format(date));
	}
	
	public static int queryActionsSize(MFDatabaseManager databaseManager) {
		int returnInt = 0;
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		// Counts rows by loading every id into a cursor; the finally block closes it even if
		// counting throws.
		Cursor cr = db.rawQuery("select id from " + TABLE, null);
		try {
			returnInt = cr.getCount();
		} finally {
			cr.close();
		}
		return returnInt;
	}
	
	public static List queryAllActions(MFDatabaseManager databaseManager) {
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		
		List returnInfos = new ArrayList();
		
		Cursor cr = db.rawQuery("select * from " + TABLE, null);
		
		try {
			// An empty table gives null rather than an empty list; the finally block still closes
			// the cursor.
			if (cr.getCount() < 1) {
				return null;
			}
			
			while (cr.moveToNext()) {
				returnInfos.add(parse(cr));
			}
		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		
		return returnInfos;
	}
	
	public void insertOneAction(MFDatabaseManager dbManager) {
		SQLiteDatabase db = dbManager.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(ACTION_NAME, actionName);
		cv.put(ACTION_TAB, actionTab);
		cv.put(ACTION_DATE, actionDate);
		cv.put(ACTION_TIME, actionTime);
		// SQLiteDatabase.insert reports failure by returning -1, which is not checked here.
		db.insert(TABLE, null, cv);
	}
	
	public int getActionDate() {
		return actionDate;
	}

	public String getActionName() {
		return actionName;
	}

	public String getActionTab() {
		return actionTab;
	}

	public int getActionTime() {
		return actionTime;
	}

	public void setActionDate(int actionDate) {
		this.actionDate = actionDate;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public void setActionTab(String actionTab) {
		this.actionTab = actionTab;
	}

	public void setActionTime(int actionTime) {
		this.actionTime = actionTime;
	}
}
