/*
 * Stores and updates download records in the local_info table, one FileState per row, looked up by
 * url. Every method is synchronized on the same instance, gets the database from the shared
 * helper, runs one query or statement, and closes the database in finally. Calls from different
 * threads therefore run one at a time. SQL errors inside each try are caught and printed, or
 * silently dropped in deleteTask, so callers learn of a failure only through returned values such
 * as a null FileState.
 */
package com.synoren.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.synoren.download.FileState;

public class TaskDao {
	/**
	 * One helper per DAO instance, and every method gets its database from it.
	 */
	public DownloadLogHelper activity_helper; // 用于加载数据库的数据

	public TaskDao(Context context) {
		activity_helper = new DownloadLogHelper(context);
	}

	// 根据url查找
	public synchronized FileState getTask(String url) {
		SQLiteDatabase db = activity_helper.getReadableDatabase();
		Cursor cursor = null;
		FileState fileState = null;
		try {
			cursor = db.rawQuery("select name,url,dir,state,completeSize,fileSize,subject_id from local_info where url=?", new String[]{url});
			// When several rows share the url, each loop pass replaces fileState, so the last row
			// read is returned. With no match or an error the result stays null.
			while (cursor.moveToNext()) {
				fileState = new FileState(cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("url")), cursor.getString(cursor.getColumnIndex("dir")),
						cursor.getInt(cursor.getColumnIndex("state")), cursor.getInt(cursor.getColumnIndex("completeSize")), cursor.getInt(cursor.getColumnIndex("fileSize")), cursor.getInt(cursor
								.getColumnIndex("subject_id")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return fileState;
	}

	// 插入
	public synchronized void insertTask(FileState fileState) {
		SQLiteDatabase db = activity_helper.getWritableDatabase();
		try {
			// Values are bound as arguments by position, so their order must match the column list
			// in the statement.
			db.execSQL("insert into local_info(name,url,dir,state,completeSize,fileSize,subject_id) values (?,?,?,?,?,?,?)", new Object[]{fileState.getName(), fileState.getUrl(),
					fileState.getDir(), fileState.getState(), fileState.getCompleteSize(), fileState.getFileSize(), fileState.getSubjectId()});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	// 修改state，url为null时修改所有state不为6的记录
	public synchronized void updateState(String url, int state) {
		SQLiteDatabase db = activity_helper.getWritableDatabase();
		try {
			// A null url switches to a bulk update: every row whose state is not 6 gets the new
			// state. For example, with state=2, rows in states 1, 3 and 6 end up as 2, 2 and 6.
			if (url != null) {
				db.execSQL("update local_info set state=? where url=?", new Object[]{state, url});
			} else {
				db.execSQL("update local_info set state=? where state <>?", new Object[]{state, 6});
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	// 根据url删除
	public synchronized void deleteTask(String url) {
		SQLiteDatabase db = activity_helper.getWritableDatabase();
		Cursor cursor = null;
		try {
			if (url != null) {
				// The select only checks that a row with this url exists before deleting it. A
				// null url instead clears the whole table.
				cursor = db.rawQuery("select state from local_info where url=?", new String[]{url});
				if (cursor.moveToNext()) {
					db.execSQL("delete from local_info where url=?", new Object[]{url});
				}
			} else {
				db.execSQL("delete from local_info ");
			}
		} catch (Exception e) {
			// 忽略
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}

	// 修改
	public synchronized void updateFileSize(String url, int fileSize) {
		SQLiteDatabase db = activity_helper.getWritableDatabase();
		try {
			db.execSQL("update local_info set fileSize=? where url=?", new Object[]{fileSize, url});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public synchronized void restartTask(String url) {
		SQLiteDatabase db = activity_helper.getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select state from local_info where url=?", new String[]{url});
			if (cursor.moveToNext()) {
				int state = cursor.getInt(cursor.getColumnIndex("state"));
				// Only a row in state 6 is reset, to state 1 with completeSize 0. Any other state,
				// or a url with no row, leaves the table unchanged.
				if (state == 6) {
					db.execSQL("update local_info set state=1,completeSize=0 where url=?", new Object[]{url});
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}

	// 修改completeSize
	public synchronized void updateCompleteSize(String url, int completeSize) {
		SQLiteDatabase db = activity_helper.getWritableDatabase();
		try {
			db.execSQL("update local_info set completeSize=? where url=?", new Object[]{completeSize, url});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
}
