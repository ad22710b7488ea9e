/*
 * Stores extension events as rows of a SQLite table keyed by their millisecond creation time, and
 * reads them back as JSON send packages. addExtEvent builds an event and, for "page" events, links
 * it to the page that referred to it through the static refer/referStamp pair shared by every
 * call, with fallbacks to values held in MFStatInfo and to the newest stored page row; then it
 * inserts the row. getAllExtEvent turns every row into JSON through parse and parseToJsonObject,
 * 200 per package, and clearExtEvents deletes rows by those time keys or empties the table.
 */
package com.velrelin.android.basic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MFExtEventInfo {
	static final String TABLE = "velrelin_event_ext_data";
	static final String FIELD_TIME = "time"; // 主键,记录产生时间的时间戳
	static final String FIELD_CID = "cid";
	static final String FIELD_DATE = "date";
	static final String FIELD_TYPE = "type";
	static final String FIELD_REFER_CID = "refer_cid";
	static final String FIELD_REFER_TIME = "refer_time";
	static final String FIELD_URL = "url";
	static final String FIELD_AD = "ad";
	static final String FIELD_UUID = "uuid";
	static final String FIELD_SOURCE = "source";
	static final String FIELD_XXX = "xxx";
	/**
	 * time is declared INTEGER PRIMARY KEY, so it is the row key that clearExtEvents(dbm, stamps)
	 * deletes by; date is written as an int into a TEXT column and read back with getInt.
	 */
	static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
			+ FIELD_TIME + " INTEGER PRIMARY KEY, "
			+ FIELD_CID + " INTEGER NOT NULL, "
			+ FIELD_DATE + " TEXT NOT NULL, "
			+ FIELD_TYPE + " TEXT NOT NULL, "
			+ FIELD_REFER_CID + " INTEGER, "
			+ FIELD_REFER_TIME + " INTEGER, "
			+ FIELD_URL + " TEXT, "
			+ FIELD_AD + " TEXT, "
			+ FIELD_UUID + " TEXT, "
			+ FIELD_SOURCE + " TEXT, "
			+ FIELD_XXX + " TEXT);";
	
	static final String DELETE_SQL = "DROP TABLE IF EXISTS " + TABLE;
	
	private int id = 0;
	private int cid = 0;
	private int date = 0;
	private long time = 0l;
	private String type = null;
	private int referCid = 0;
	private long referTime = 0l;
	private String url = null;
	private int ad = 0;
	/**
	 * Holds the Arrays.toString form of the uuid array, such as "[a, b]", which parseToJsonObject
	 * splits back into a JSON array.
	 */
	private String uuid = null;
	private String from = null;
	private String xxx = null;
	
	// 页面 refer 相关
	public static long referStamp = 0l;
	/**
	 * Cid and millisecond time of the open page event that referred pages link to; 0 means none.
	 * Static, so shared by all calls in the process, and cleared when a page is closed.
	 */
	public static int refer = 0;
	
	/**
	 * Every new instance is stamped with the current time and date; parse and getLastPageEvent
	 * overwrite time from the row afterwards.
	 */
	public MFExtEventInfo() {
		parseTime();
	}
	
	public int getAd() {
		return ad;
	}

	public int getCid() {
		return cid;
	}

	public int getDate() {
		return date;
	}

	public String getFrom() {
		return from;
	}

	public int getId() {
		return id;
	}

	public int getReferCid() {
		return referCid;
	}

	public long getReferTime() {
		return referTime;
	}

	public long getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getUuid() {
		return uuid;
	}

	public String getXxx() {
		return xxx;
	}

	/**
	 * Writes every field except id; the insert fails if a row with the same time key already
	 * exists.
	 */
	public void insertEvent(MFDatabaseManager dbm) {
		SQLiteDatabase db = dbm.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(FIELD_CID, getCid());
		values.put(FIELD_DATE, getDate());
		values.put(FIELD_TIME, getTime());
		values.put(FIELD_TYPE, getType());
		values.put(FIELD_REFER_CID, getReferCid());
		values.put(FIELD_REFER_TIME, getReferTime());
		values.put(FIELD_URL, getUrl());
		values.put(FIELD_AD, getAd());
		values.put(FIELD_UUID, getUuid());
		values.put(FIELD_SOURCE, getFrom());
		values.put(FIELD_XXX, getXxx());
		db.insert(TABLE, null, values);
	}
	
	public void setAd(int ad) {
		this.ad = ad;
	}
	
	public void setCid(int cid) {
		this.cid = cid;
	}
	
	public void setDate(int date) {
		this.date = date;
	}
	
	public void setFrom(String from) {
		this.from = from;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setReferCid(int referCid) {
		this.referCid = referCid;
	}
	
	public void setReferTime(long referTime) {
		this.referTime = referTime;
	}
	
	public void setTime(long time) {
		this.time = time;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	public void setXxx(String xxx) {
		this.xxx = xxx;
	}
	
	/**
	 * Formats the current time as yyyyMMdd in the default time zone, giving an eight-digit number
	 * that fits in an int.
	 */
	private void parseTime() {
		time = System.currentTimeMillis();
		SimpleDateFormat dft = new SimpleDateFormat("yyyyMMdd");
        date = Integer.parseInt(dft.format(new Date(time)));
	}
	
	/**
	 * cid and ad are unboxed by the int setters, so neither may be null. Event types other than
	 * "page" are stored with referCid 0.
	 */
	public static void addExtEvent(MFDatabaseManager dbm, Integer cid, String url, Integer ad, String[] uuid, String from, String type, String xxx) {
		boolean saveEvent = true;
		MFExtEventInfo info = new MFExtEventInfo();
		info.setCid(cid);
		info.setUrl(url);
		info.setAd(ad);
		info.setUuid(uuid == null ? null : Arrays.toString(uuid));
		info.setFrom(from);
		info.setType(type);
		if ("page".equals(type)) {
			// A nonzero cid opens a page. Example: opening page 5 and then page 7 stores 7 with
			// refer 5 and 5's time, and refer becomes 7.
			if (cid != 0) {
				// refer 判断
				if (MFExtEventInfo.refer != 0) {
					info.setReferCid(MFExtEventInfo.refer);
					info.setReferTime(MFExtEventInfo.referStamp);
				}
				MFExtEventInfo.refer = cid;
				MFExtEventInfo.referStamp = info.getTime();
			} else {
				// 带有 refer 的闭页，直接用它来保存
				if (MFExtEventInfo.refer != 0) {
					// A close (cid 0) first takes the referrer held in memory.
					info.setReferCid(MFExtEventInfo.refer);
					info.setReferTime(MFExtEventInfo.referStamp);
				} else { // 读取保存的值
					// refer 信息可能来源两种情况
					if (MFStatInfo.getInt("refer_cid", 0) != 0) {
						// If nothing is in memory, it uses the refer values saved in MFStatInfo,
						// then the newest stored page row. A row whose cid is 0, such as an
						// earlier close, does not count.
						info.setReferCid(MFStatInfo.getInt("refer_cid", 0));
						info.setReferTime(MFStatInfo.getLong("refer_time", 0));
					} else {
						MFExtEventInfo lastPageEvent = MFExtEventInfo.getLastPageEvent(dbm);
						if (lastPageEvent != null && lastPageEvent.getCid() != 0) {
							info.setReferCid(lastPageEvent.getCid());
							info.setReferTime(lastPageEvent.getTime());
						} else {
							saveEvent = false; // 闭页，但是没有找到对应的页面，这条数据丢弃
						}
					}
				}
				// 闭页，refer 恢复为0，清空保存的值
				MFExtEventInfo.refer = 0;
				MFExtEventInfo.referStamp = 0l;
				// Clearing both the memory copy and the saved copy means the next page opened has
				// no referrer.
				MFStatInfo.putInt("refer_cid", 0);
				MFStatInfo.putLong("refer_time", 0l);
			}
		}
		info.setXxx(xxx);
		
		// Any exception from the insert is caught and ignored, so a failed write is lost without
		// notice after the refer state above has already changed.
		try {
			if (saveEvent) {
				info.insertEvent(dbm);
			}
		} catch (Exception e) {
		}
	}
	
	public static void clearExtEvents(MFDatabaseManager dbm) {
		SQLiteDatabase db = dbm.getWritableDatabase();
		db.delete(TABLE, null, null);
	}
	
	/**
	 * Issues one delete per stamp. Elements must be Long, as the stamps list built in
	 * getAllExtEvent holds. A null or empty list does nothing.
	 */
	public static void clearExtEvents(MFDatabaseManager dbm, ArrayList stamps) {
		if (stamps != null && stamps.size() > 0) {
			SQLiteDatabase db = dbm.getWritableDatabase();
			Iterator iterator = stamps.iterator();
			Long stamp;
			while (iterator.hasNext()) {
				stamp = (Long) iterator.next();
				db.delete(TABLE, FIELD_TIME + "=?", new String[]{String.valueOf(stamp)});
			}
		}
	}
	
	/**
	 * Returns null when the table is empty. 450 rows give packages of 200, 200 and 50. If an
	 * exception occurs mid-read, the packages closed so far are returned without the one being
	 * filled.
	 */
	public static List getAllExtEvent(MFDatabaseManager dbm) {
		SQLiteDatabase db = dbm.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from " + TABLE, null);
		
		int packageLength = 200; // 每200条记录组成一个发送包
		List list = null;
		try {
			if (cursor.getCount() > 0) {
				list = new ArrayList();
				JSONArray jsonArray = new JSONArray();
				ArrayList stamps = new ArrayList();
				int jsonLength = 0;
				
				MFExtEventInfo info = null;
				while(cursor.moveToNext()) {
					// A package is closed only when the next row arrives, so the package added
					// after the loop always holds at least one event.
					if (jsonLength >= packageLength) {
						list.add(new MFExtEventInfo$ExtEventSendData(stamps, jsonArray));
						jsonArray = new JSONArray();
						stamps = new ArrayList();
						jsonLength = 0;
					}
					info = MFExtEventInfo.parse(cursor);
					jsonLength++;
					jsonArray.put(parseToJsonObject(info));
					// Keeps stamps in the same order as the JSON objects, so a package's rows can
					// be deleted by its stamps.
					stamps.add(info.getTime());
				}
				list.add(new MFExtEventInfo$ExtEventSendData(stamps, jsonArray));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return list;
	}	
	
	/**
	 * Fills each field whose column is present in the cursor; id is never set.
	 */
	static MFExtEventInfo parse(Cursor cursor) {
		MFExtEventInfo info = new MFExtEventInfo();
		if (cursor.getColumnIndex(FIELD_CID) > -1) {
			info.setCid(cursor.getInt(cursor.getColumnIndex(FIELD_CID)));
		}
		if (cursor.getColumnIndex(FIELD_DATE) > -1) {
			info.setDate(cursor.getInt(cursor.getColumnIndex(FIELD_DATE)));
		}
		if (cursor.getColumnIndex(FIELD_TIME) > -1) {
			info.setTime(cursor.getLong(cursor.getColumnIndex(FIELD_TIME)));
		}
		if (cursor.getColumnIndex(FIELD_TYPE) > -1) {
			info.setType(cursor.getString(cursor.getColumnIndex(FIELD_TYPE)));
		}
		if (cursor.getColumnIndex(FIELD_REFER_CID) > -1) {
			info.setReferCid(cursor.getInt(cursor.getColumnIndex(FIELD_REFER_CID)));
		}
		if (cursor.getColumnIndex(FIELD_REFER_TIME) > -1) {
			info.setReferTime(cursor.getLong(cursor.getColumnIndex(FIELD_REFER_TIME)));
		}
		if (cursor.getColumnIndex(FIELD_URL) > -1) {
			info.setUrl(cursor.getString(cursor.getColumnIndex(FIELD_URL)));
		}
		if (cursor.getColumnIndex(FIELD_AD) > -1) {
			info.setAd(cursor.getInt(cursor.getColumnIndex(FIELD_AD)));
		}
		if (cursor.getColumnIndex(FIELD_UUID) > -1) {
			info.setUuid(cursor.getString(cursor.getColumnIndex(FIELD_UUID)));
		}
		if (cursor.getColumnIndex(FIELD_SOURCE) > -1) {
			info.setFrom(cursor.getString(cursor.getColumnIndex(FIELD_SOURCE)));
		}
		if (cursor.getColumnIndex(FIELD_XXX) > -1) {
			info.setXxx(cursor.getString(cursor.getColumnIndex(FIELD_XXX)));
		}
		return info;
	}
	
	/**
	 * Returns the page-type row with the largest time, or null if there is none or the query
	 * fails. Only cid and time come from the row; date keeps the constructor's current value.
	 */
	public static MFExtEventInfo getLastPageEvent(MFDatabaseManager dbm) {
		SQLiteDatabase db = dbm.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from " + TABLE + " where " + FIELD_TYPE + "='page' order by " + FIELD_TIME + " desc limit 1", null);
		MFExtEventInfo info = null;
		try {
			if(cursor.moveToNext()) {
				info = new MFExtEventInfo();
				if (cursor.getColumnIndex(FIELD_CID) > -1) {
					info.setCid(cursor.getInt(cursor.getColumnIndex(FIELD_CID)));
				}
				if (cursor.getColumnIndex(FIELD_TIME) > -1) {
					info.setTime(cursor.getLong(cursor.getColumnIndex(FIELD_TIME)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}
	
	/**
	 * Builds the JSON object for one event. Times are sent in whole seconds by integer division
	 * (1500 ms becomes 1), and url, ad, from, xxx and uuid are left out when empty or 0.
	 */
	static JSONObject parseToJsonObject(MFExtEventInfo info) throws JSONException {
		JSONObject object = new JSONObject();
		object.put(FIELD_CID, info.getCid());
		object.put(FIELD_DATE, info.getDate());
		object.put(FIELD_TIME, info.getTime() / 1000); // 除以1000，单位：秒
		object.put("event_type", info.getType()); // type
		
		if ("page".equals(info.getType()) && info.getReferCid() != 0) { // 仅 page 提交 refer 信息
			object.put("refer", info.getReferCid()); //refer_cid
			object.put("refer_time", info.getReferTime() / 1000); // 除以1000，单位：秒
		}
		
		if (info.getUrl() != null && info.getUrl().length() > 0) {
			object.put(FIELD_URL, info.getUrl());
		}
		if (info.getAd() != 0) {
			object.put("ad", info.getAd());
		}
		if (info.getFrom() != null && info.getFrom().length() > 0) {
			object.put("from", info.getFrom());
		}
		
		if (info.getXxx() != null && info.getXxx().length() > 0) {
			String xxxStr = info.getXxx();
			
			// A value containing "=" is read as ";"-separated key=value pairs, each added as a
			// top-level key that can overwrite one set above. "a=1;b=2" gives "a":"1" and "b":"2".
			// "c=", "=x" and "a=1=2" are skipped. Any other value goes under "xxx" unchanged.
			if (xxxStr != null && xxxStr.contains("=")) {
				String[] xxxArray = xxxStr.split(";");
				if (xxxArray.length > 0) {
					for (String xxx : xxxArray) {
						String[] xxxItem = xxx.split("=");
						if (xxxItem.length == 2) {
							if (xxxItem[0].length() > 0) {
								object.put(xxxItem[0], xxxItem[1]);
							}
						}
					}
				}
			} else {
				object.put(FIELD_XXX, info.getXxx());
			}
		}
		
		if (info.getUuid() != null && info.getUuid().length() > 0) {
			String uuidStr = info.getUuid();
			// 格式：[uuid1, uuid2, ...]
			uuidStr = uuidStr.substring(1, uuidStr.length() - 1);
			if (uuidStr != null && uuidStr.length() > 0) {
				String[] uuidArray = uuidStr.split(",");
				if (uuidArray.length > 0) {
					JSONArray uuidJSONArray = new JSONArray();
					for (String uuid : uuidArray) {
						// trim removes the space that Arrays.toString puts after each comma.
						uuidJSONArray.put(uuid.trim()); // 选择去掉空白
					}
					object.put(FIELD_UUID, uuidJSONArray);
				}
			}
		}
		return object;
	}
}
