/*
 * Wraps SQLite access to three tables: adInfo rows, per-ad action records and a single saved login
 * row in userLog. The constructor chooses which helper's database an instance uses, and a missing
 * table is created by casting that helper. As a result, adInfo work needs type 1, record work
 * needs type 2 and userLog work needs type 3. Every operation opens the database lazily through
 * openDatabase and checks tableExists first. Most operations swallow their own exceptions, so a
 * failure shows up as a null, empty or unchanged result. The short methods at the end are aliases
 * that forward to the core operations.
 */
package com.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 用来设置数据库相关的增（insert）删（delete）改（update）查（query） 操作
 * 
 */
public class AdDao {

	/**
	 * Cached handle from the helper; openDatabase sets it once and every later call reuses it.
	 */
	private SQLiteDatabase database = null;
	private SQLiteOpenHelper dbHelper;

	/**
	 * Type 1 selects AdDatabaseHelper, 2 selects RecordDbHelper and 3 selects UserLogDbHelper. Any
	 * other value leaves dbHelper null, so the first openDatabase call throws
	 * NullPointerException.
	 */
	public AdDao(int type, Context context) {
		if (type == 1) {
			dbHelper = AdDatabaseHelper.getInstance(context);
		} else if (type == 2) {
			dbHelper = RecordDbHelper.getInstance(context);
		} else if (type == 3) {
			dbHelper = UserLogDbHelper.getInstance(context);
		}
	}

	/**
	 * Returns the first adInfo row whose adid matches, or the first row of the table when adid is
	 * null. Returns null when the table is missing, nothing matches or the query fails before a
	 * row is read.
	 */
	public AdInfo queryAd(String adid) {
		List<AdInfo> adList = new ArrayList<AdInfo>();
		String TABLE_NAME = "adInfo";
		try {
			openDatabase();
			if (!tableExists(TABLE_NAME)) {
				return null;
			}

			// Passing null as the column list selects every column in table order, which the
			// positional reads below rely on.
			Cursor cursor = database.query(
					TABLE_NAME,
					null,
					adid != null ? "adid = ?" : null,
					adid != null ? new String[] { "" + adid } : null,
					null,
					null,
					null);

			while (cursor.moveToNext()) {
				AdInfo adInfo = new AdInfo();
				// Indexes 0 to 8 follow the column order of AdDatabaseHelper's create statement:
				// _id, adid, img, leftlink, leftnum, rightnum, times, endtime, type. Reordering
				// those columns breaks this mapping.
				adInfo.setRowId(cursor.getInt(0));
				adInfo.setAdId(cursor.getString(1));
				adInfo.setImageUrl(cursor.getString(2));
				adInfo.setLeftLink(cursor.getString(3));
				adInfo.setLeftNum(cursor.getInt(4));
				adInfo.setRightNum(cursor.getInt(5));
				adInfo.setTimes(cursor.getInt(6));
				adInfo.setEndTime(cursor.getString(7));
				adInfo.setType(cursor.getInt(8));
				adList.add(adInfo);
			}
			cursor.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!adList.isEmpty()) {
			return adList.get(0);
		}
		return null;
	}

	/**
	 * Only the first call asks the helper for a writable database; later calls reuse the cached
	 * handle, so calling this before every operation is cheap.
	 */
	public void openDatabase() {
		if (database == null) {
			database = dbHelper.getWritableDatabase();
		}
	}

	/**
	 * Convenience form that stores an empty user id.
	 */
	public void insertRecord(String adid, int action, float acnum) {
		insertRecord(adid, "", action, acnum);
	}

	public void insertRecord(String adid, String userid, int action, float acnum) {
		String TABLE_NAME = "record";
		try {
			openDatabase();
			// When the table is missing, the helper is cast to RecordDbHelper to create it, so
			// this path works only for a DAO built with type 2. A failed cast is swallowed and
			// nothing is inserted.
			if (!tableExists(TABLE_NAME)) {
				RecordDbHelper myDataBaseHelper = (RecordDbHelper) dbHelper;
				myDataBaseHelper.createTable(database);
			}

			ContentValues values = new ContentValues();
			values.put("adid", adid);
			values.put("userid", userid);
			values.put("action", action);
			values.put("acnum", acnum);
			// The timestamp is stored as text in this fixed pattern, e.g. 2016-01-29 08:05:00.
			// Fields run from largest to smallest with zero padding, so sorting the text with time
			// desc in queryRecord puts the newest first.
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String time = format.format(new Date());
			values.put("time", time);
			database.insert("record",
					null, values);
		} catch (Exception e) {

		} finally {
			closeDatabase();
		}
	}

	/**
	 * Keeps at most one saved login: the table is emptied before the new row goes in, so the last
	 * call wins.
	 */
	public void insertUserLog(String username, String password, String yqm,
			String userkey) {
		String TABLE_NAME = "userLog";
		try {
			/**
			 * 插入userLog
			 */
			openDatabase();
			if (!tableExists(TABLE_NAME)) {
				UserLogDbHelper myDataBaseHelperTwo = (UserLogDbHelper) dbHelper;
				myDataBaseHelperTwo.createTable(database);
			}
			// Runs after the create step so that clearUserLog finds the table and does not return
			// early; it deletes every earlier row, leaving only the row inserted next.
			clearUserLog();
			// The values are bound as arguments rather than concatenated into the SQL, so quotes
			// inside them need no escaping.
			database.execSQL(
					"insert into "
							+ TABLE_NAME
							+ " (uname,pwd,time,yqm,userkey) values(?,?,?,?,?)",
					new Object[] { username, password, new Date(), yqm, userkey });

		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
	}

	public void closeDatabase() {
		if (database == null) {
		}
	}

	/**
	 * Always appends a new adInfo row without checking for an existing adid, so repeated calls
	 * create duplicates. queryAd then returns whichever matching row the query yields first; use
	 * updateAd for an ad that is already stored.
	 */
	public void insertAd(String adid, String img, String link, int leftnum,
			int rightnum, int times, String endtime, int ad_type) {
		String TABLE_NAME = "adInfo";
		try {
			/**
			 * 插入adInfo
			 */
			openDatabase();
			if (!tableExists(TABLE_NAME)) {
				AdDatabaseHelper dbHelper0 = (AdDatabaseHelper) dbHelper;
				dbHelper0.createTable(database);
			}

			ContentValues values = new ContentValues();
			values.put("adid", adid);
			values.put("img", img);
			values.put("leftlink", link);
			values.put("leftnum", leftnum);
			values.put("rightnum", rightnum);
			values.put("times", times);
			values.put("endtime", endtime);
			values.put("type", ad_type);
			// SQLite matches table names without regard to case, so adinfo here names the adInfo
			// table.
			database.insert("adinfo",
					null, values);

			Log.i("insertAd ", "insertAd ok!" + adid);

		} catch (Exception e) {

		} finally {
			closeDatabase();
		}
	}

	/**
	 * Overwrites every column of all rows whose adid matches, including adid itself with the same
	 * value. No row is added when none matches, so an ad that is not yet stored needs insertAd
	 * instead.
	 */
	public void updateAd(String adid, String img, String link, int leftnum,
			int rightnum, int times, String endtime, int ad_type) {
		String TABLE_NAME = "adInfo";
		try {
			/**
			 * 更新adInfo
			 */
			openDatabase();
			if (!tableExists(TABLE_NAME)) {
				AdDatabaseHelper dbHelper0 = (AdDatabaseHelper) dbHelper;
				dbHelper0.createTable(database);
			}

			ContentValues values = new ContentValues();
			values.put("adid", adid);
			values.put("img", img);
			values.put("leftlink", link);
			values.put("leftnum", leftnum);
			values.put("rightnum", rightnum);
			values.put("times", times);
			values.put("endtime", endtime);
			values.put("type", ad_type);
			database.update("adinfo",
					values, "adid=?", new String[] { adid });

			Log.i("DbDao", "updateAd:" + adid);
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}

	}

	/**
	 * Returns uname, pwd, yqm and userkey in slots 0 to 3 from the newest matching row, or from
	 * the newest row of any user when uname is null. The array always has length 4, and its slots
	 * stay null when the table is missing or no row matches.
	 */
	public String[] queryUserLog(String uname) {
		Cursor cursor = null;
		String[] userlog = new String[4];
		String TABLE_NAME = "userLog";
		try {

			openDatabase();
			if (!tableExists(TABLE_NAME)) {
				return userlog;
			}

			cursor = database.query(
					TABLE_NAME,
					new String[] { "uname", "pwd", "yqm", "userkey" },
					uname != null ? "uname = ?" : null,
					uname != null ? new String[] { uname } : null, null, null,
					"time desc");

			while (cursor.moveToNext()) {
				userlog[0] = cursor.getString(cursor.getColumnIndex("uname"));
				userlog[1] = cursor.getString(cursor.getColumnIndex("pwd"));
				userlog[2] = cursor.getString(cursor.getColumnIndex("yqm"));
				userlog[3] = cursor.getString(cursor.getColumnIndex("userkey"));
				// Rows arrive newest first, so the loop stops at the first row that has a user
				// name. A row with a null uname is overwritten by the next row; if every row lacks
				// a uname, the oldest row's values remain.
				if (userlog[0] != null) {
					break;
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
				closeDatabase();
			} catch (Exception e) {
			}
		}
		return userlog;
	}

	/**
	 * Returns the newest record for adid, or the newest record across all ads when adid is null,
	 * and returns null when none is found. A missing table is created along the way, which needs a
	 * DAO built with type 2.
	 */
	public Record queryRecord(String adid) {
		Cursor cursor = null;
		List<Record> record = new ArrayList<Record>();
		String TABLE_NAME = "record";
		try {
			openDatabase();
			if (!tableExists(TABLE_NAME)) {
				RecordDbHelper dbHelper0 = (RecordDbHelper) dbHelper;
				dbHelper0.createTable(database);
			}

			cursor = database.query(
					TABLE_NAME,
					null,
					adid != null ? "adid = ?" : null,
					adid != null ? new String[] { adid + "" } : null,
					null,
					null,
					"time desc");

			while (cursor.moveToNext()) {
				Record rec = new Record();
				rec.setAdId(cursor.getInt(0));
				rec.setUserKey(cursor.getString(1));
				rec.setUserName(cursor.getString(2));
				rec.setAction(cursor.getInt(3));
				rec.setAcNum(cursor.getInt(4));
				String time = cursor.getString(5);
				// A null or empty time leaves the record's time unset. A parse failure jumps to
				// the catch and ends the loop with only the rows added so far, so a bad time on
				// the newest row makes the method return null.
				if (time != null && !time.isEmpty()) {
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss",
							Locale.CHINA);
					Date date = format.parse(time);
					rec.setTime(date);
				}
				rec.setUserKey(cursor.getString(1));
				record.add(rec);
			}
		} catch (Exception e) {
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
				closeDatabase();
			} catch (Exception e) {
			}
		}
		if (!record.isEmpty()) {
			return record.get(0);
		}
		return null;
	}

	/**
	 * Deletes every userLog row and does nothing when the table is missing; insertUserLog calls it
	 * before each insert.
	 */
	public void clearUserLog() {
		String TABLE_NAME = "userLog";
		if (!tableExists(TABLE_NAME)) {
			return;
		}
		try {
			openDatabase();

			database.execSQL(" delete from " + TABLE_NAME);
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Removes every record row for this adid, binding adid as an argument rather than
	 * concatenating it into the SQL.
	 */
	public void deleteRecord(String adid) {

		String TABLE_NAME = "record";
		if (!tableExists(TABLE_NAME)) {
			return;
		}
		try {
			openDatabase();
			database.execSQL(" delete from " + TABLE_NAME + " where adid=?",
					new Object[] { adid });
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Counts sqlite_master entries of type table whose name equals the trimmed argument. The
	 * comparison is case-sensitive, so callers pass adInfo, record or userLog exactly as they were
	 * created. A null name or a query error gives false.
	 */
	public boolean tableExists(String tableName) {

		boolean tableExists = false;
		Cursor cursor = null;
		openDatabase();

		if (tableName == null)
			return false;
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table'"
					+ " and name = ? ";
			cursor = database.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					tableExists = true;
				}
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}

		return tableExists;

	}

	/* 调用方使用的别名 */

	public void saveAccount(String username, String password, String yqm, String userkey) {
		// Forwards to insertUserLog, replacing any saved login.
		insertUserLog(username, password, yqm, userkey);
	}

	public String[] getUserInfo(String uname) {
		// This and the other String[] getters below all forward to queryUserLog and return its
		// four-slot array.
		return queryUserLog(uname);
	}

	public String[] readUserInfo(String uname) {
		return queryUserLog(uname);
	}

	public String[] getAccountInfo(String uname) {
		return queryUserLog(uname);
	}

	public String[] getLoginInfo(String uname) {
		return queryUserLog(uname);
	}

	public String[] getUserData(String uname) {
		return queryUserLog(uname);
	}

	public String[] readValues(String uname) {
		return queryUserLog(uname);
	}

	public String[] readAll(String uname) {
		return queryUserLog(uname);
	}

	public void clear() {
		// This and the other clear methods all delete every userLog row; they never touch records
		// or ads.
		clearUserLog();
	}

	public void clearAccount() {
		clearUserLog();
	}

	public void clearLogin() {
		clearUserLog();
	}

	public void clearSession() {
		clearUserLog();
	}

	public void put(String adid, int action, float acnum) {
		// The put, putItem, saveSetting and save forms all append a record row through
		// insertRecord; the three-argument forms store an empty user id.
		insertRecord(adid, action, acnum);
	}

	public void putItem(String adid, int action, float acnum) {
		insertRecord(adid, action, acnum);
	}

	public void saveSetting(String adid, int action, float acnum) {
		insertRecord(adid, action, acnum);
	}

	public void put(String adid, String userid, int action, float acnum) {
		insertRecord(adid, userid, action, acnum);
	}

	public void save(String adid, String userid, int action, float acnum) {
		insertRecord(adid, userid, action, acnum);
	}

	public Record get(String adid) {
		// These getters all forward to queryRecord and return the newest record for the ad.
		return queryRecord(adid);
	}

	public Record getItem(String adid) {
		return queryRecord(adid);
	}

	public Record getRecord(String adid) {
		return queryRecord(adid);
	}

	public Record getSetting(String adid) {
		return queryRecord(adid);
	}

	public Record getCountEntry(String adid) {
		return queryRecord(adid);
	}

	public Record find(String adid) {
		return queryRecord(adid);
	}

	public void delete(String adid) {
		// The delete and remove forms all remove every record row for the ad; they never touch
		// adInfo rows.
		deleteRecord(adid);
	}

	public void removeItem(String adid) {
		deleteRecord(adid);
	}

	public void removeSetting(String adid) {
		deleteRecord(adid);
	}
}
