/*
 * Keeps one row per app start in the netspeed_basic_info SQLite table reached through
 * MFDatabaseManager. Each row holds identifiers gathered from Mofang and MFNetSpeedMonitor plus
 * record, max, image and send flags. addAppInfo inserts a row, and updateRecordInfo and
 * updateAppInfo change it by start time or id. getMFappBasicInfos selects recorded, unsent rows,
 * and signSendData then marks them sent. clearData deletes rows with their network info by id,
 * along with every row whose record flag is 0. Most methods catch and print exceptions, so callers
 * see no error; failed reads return null.
 */
package com.velrelin.android.basic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MFAPPBasicInfo
{
	
	static final String TABLE = "netspeed_basic_info";
	
	static final String FIELD_ID = "id";
	static final String FIELD_APPKEY = "appKey";
	static final String FIELD_DEVICEID = "deviceid";
	static final String FIELD_MAC = "mac_address";
	static final String FIELD_REGION = "region";
	static final String FIELD_CARRIER = "carrier";
	static final String FIELD_RECORD = "record";
	static final String FIELD_MAX = "max";
	static final String FIELD_IMAGE = "image";
	static final String FIELD_TIME = "start_time";
	static final String FIELD_SEND = "send";
	
	/**
	 * id is INTEGER PRIMARY KEY, so SQLite assigns it when persist inserts without one.
	 */
	static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
	        + TABLE
	        + " (id INTEGER PRIMARY KEY, appKey TEXT, deviceid TEXT, mac_address TEXT, region TEXT,"
	        + "carrier TEXT,record INTEGER DEFAULT 1,max INTEGER DEFAULT 50,image INTEGER DEFAULT 0,start_time TEXT "
	        + ",send INTEGER DEFAULT 0)";
	
	static final String DELETE_SQL = "DROP TABLE IF EXISTS app_info";
	
	/**
	 * A null manager inserts nothing. The new object keeps Java defaults, and persist writes every
	 * column, so the row starts with record 0, max 0, image 0 and send 0, not the table defaults.
	 * Unless updateRecordInfo later sets record to 1, clearNorecordData deletes it.
	 */
	static void addAppInfo(Context context, MFDatabaseManager mDatabaseManager, String region, String startTime)
	{
		if ( mDatabaseManager != null )
		{
			MFAPPBasicInfo appInfo = new MFAPPBasicInfo();
			appInfo.setAppKey(Mofang.getAppKey(context));
			appInfo.setDeviceId(Mofang.getDevId(context));
			appInfo.setMacAddress(MFNetSpeedMonitor.getDeviceMac(context));
			appInfo.setRegion(region);
			appInfo.setCarrier(MFNetSpeedMonitor.getCarrierName(context));
			appInfo.setStartTime(startTime);
			try {
				appInfo.persist(mDatabaseManager);
			} catch (Exception e){e.printStackTrace();}
		}
	}
	
	/**
	 * Every list element must be an Integer id. A bad element or a database error stops the loop
	 * but keeps earlier deletions. The record-0 cleanup runs even when the list is null or empty.
	 */
	static void clearData( MFDatabaseManager mDatabaseManager, List clearList )
	{
		try
		{
			SQLiteDatabase db = mDatabaseManager.getWritableDatabase();
			if ( clearList != null && !clearList.isEmpty() )
			{
				Iterator iterator = clearList.iterator();
				while(iterator.hasNext())
				{
					int id = (Integer)iterator.next();
					db.delete(TABLE, FIELD_ID + "=?",
							new String[] { String.valueOf(id) });
					// Network info rows for the same id are removed too, so none are left without
					// their app row.
					MFNetworkInfo.clearNetworkInfo(mDatabaseManager, id);
				}
			}
			clearNorecordData(mDatabaseManager);
			
		} catch (Exception e){e.printStackTrace();}
	}
	
	/**
	 * Matching rows are first read into a list and only then deleted, so the cursor is not read
	 * while rows are being removed.
	 */
	static void clearNorecordData ( MFDatabaseManager mDatabaseManager )
	{
		// Runs outside the try, so a failure to open the database propagates to the caller.
		SQLiteDatabase db = mDatabaseManager.getReadableDatabase();
		Cursor cursor = null;
		Iterator iterator;
		try
		{
			List appInfos = null;
			cursor = db.rawQuery("select * from " + TABLE +" where " + FIELD_RECORD +" =?", new String[] {"0"});
			if ( cursor != null && cursor.getCount() > 0 )
			{
				appInfos = new ArrayList(cursor.getCount());
				while(cursor.moveToNext())
					appInfos.add(parse(cursor));
			}
			
			if ( appInfos != null && !appInfos.isEmpty() )
			{
				db = mDatabaseManager.getWritableDatabase();
				iterator = appInfos.iterator();
				MFAPPBasicInfo appInfo;
				while(iterator.hasNext())
				{
					appInfo = ((MFAPPBasicInfo)iterator.next());
					db.delete( TABLE, FIELD_ID + "=?", new String[] { String.valueOf(appInfo.getId()) } );
					MFNetworkInfo.clearNetworkInfo(mDatabaseManager, appInfo.getId());
				}
			}
		} catch (Exception e){e.printStackTrace();}
		finally
		{
			if ( cursor != null )
				cursor.close();
		}
	}
	
	/**
	 * A null or empty start time returns null without querying. When several rows share the time,
	 * only the first is returned.
	 */
	static MFAPPBasicInfo getAppInfoByTime ( MFDatabaseManager mDatabaseManager, String startTime )
	{
		Cursor cursor = null;
		MFAPPBasicInfo info = null;
		
		if ( startTime != null && !"".equals(startTime) )
		{
			SQLiteDatabase db = mDatabaseManager.getReadableDatabase();
			try
			{
				cursor = db.rawQuery("select * from " + TABLE +" where " + FIELD_TIME + "=?", new String[]{startTime});
				if ( cursor.getCount() > 0 && cursor.moveToNext() )
				{
					info = parse(cursor);
				}
			} catch (Exception e) {e.printStackTrace();
			} finally {
				if ( cursor != null )
					cursor.close();
			}
		}
		return info;
	}
	
	/**
	 * start_time is TEXT and the argument is bound as a string, so the <= test compares text;
	 * times must sort lexically. Returns null, not an empty list, when nothing matches or the
	 * query fails.
	 */
	static List getMFappBasicInfos (MFDatabaseManager mDatabaseManager, String lastCacheTime)
	{
		Cursor cursor = null;
		SQLiteDatabase db = mDatabaseManager.getReadableDatabase();
		try
		{
			List list = null;
			cursor = db.rawQuery("select * from " + TABLE + " where "+FIELD_TIME + " <=? and " + FIELD_SEND +" =? and " + FIELD_RECORD + " =?",
					new String[] {lastCacheTime, "0", "1" });
			if ( cursor.getCount() > 0 )
			{
				list = new ArrayList(cursor.getCount());
				while (cursor.moveToNext())
					list.add(parse(cursor));
				return list;
			}
			
		} catch (Exception e) {e.printStackTrace();
		} finally {
			if ( cursor != null )
				cursor.close();
		}
		return null;
	}
	

	/**
	 * Each column is read only if the cursor has it, so a partial projection leaves the other
	 * fields at Java defaults. Flags are true only when the stored value is exactly 1.
	 */
	static MFAPPBasicInfo parse( Cursor cursor )
	{
		MFAPPBasicInfo info = new MFAPPBasicInfo();
		if (cursor.getColumnIndex(FIELD_ID) > -1)
			info.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
		if (cursor.getColumnIndex(FIELD_APPKEY) > -1)
			info.setAppKey(cursor.getString(cursor.getColumnIndex(FIELD_APPKEY)));
		if (cursor.getColumnIndex(FIELD_DEVICEID) > -1)
			info.setDeviceId(cursor.getString(cursor.getColumnIndex(FIELD_DEVICEID)));
		if (cursor.getColumnIndex(FIELD_MAC) > -1)
			info.setMacAddress(cursor.getString(cursor.getColumnIndex(FIELD_MAC)));
		if (cursor.getColumnIndex(FIELD_REGION) > -1)
			info.setRegion(cursor.getString(cursor.getColumnIndex(FIELD_REGION)));
		if (cursor.getColumnIndex(FIELD_CARRIER) > -1)
			info.setCarrier(cursor.getString(cursor.getColumnIndex(FIELD_CARRIER)));
		if (cursor.getColumnIndex(FIELD_RECORD) > -1)
			info.setRecord(cursor.getInt(cursor.getColumnIndex(FIELD_RECORD)) == 1);
		if (cursor.getColumnIndex(FIELD_MAX) > -1)
			info.setMax(cursor.getInt(cursor.getColumnIndex(FIELD_MAX)));
		if (cursor.getColumnIndex(FIELD_IMAGE) > -1)
			info.setRecoImage(cursor.getInt(cursor.getColumnIndex(FIELD_IMAGE)) == 1);
		if (cursor.getColumnIndex(FIELD_TIME) > -1)
			info.setStartTime(cursor.getString(cursor.getColumnIndex(FIELD_TIME)));
		if (cursor.getColumnIndex(FIELD_SEND) > -1)
			info.setSendStatus(cursor.getInt(cursor.getColumnIndex(FIELD_SEND)) == 1);
		
		return info;
	}

	/**
	 * getRegion and getCarrier turn null into "", so those columns store an empty string rather
	 * than NULL.
	 */
	private void persist ( MFDatabaseManager mDatabaseManager )
	{
		SQLiteDatabase db = mDatabaseManager.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(FIELD_APPKEY, getAppKey());
		cv.put(FIELD_DEVICEID, getDeviceId());
		cv.put(FIELD_MAC, getMacAddress());
		cv.put(FIELD_REGION, getRegion());
		cv.put(FIELD_CARRIER, getCarrier());
		cv.put(FIELD_RECORD, (isRecord() ? 1 : 0));
		cv.put(FIELD_MAX, getMax());
		cv.put(FIELD_IMAGE, (isRecoImage() ? 1 : 0));
		cv.put(FIELD_TIME, getStartTime());
		cv.put(FIELD_SEND, (isSendStatus()?1:0));
		db.insert(TABLE, null, cv);
	}
	
	/**
	 * Only the send flag changes; the row stays until clearData removes it.
	 */
	static void signSendData(MFDatabaseManager mDatabaseManager, List sendList)
	{
		if ( sendList != null && !sendList.isEmpty() )
		{
			SQLiteDatabase db;
			try 
			{
				db = mDatabaseManager.getWritableDatabase();
				for (Iterator iterator = sendList.iterator(); iterator.hasNext();)
				{
					int id = (Integer)iterator.next();
					ContentValues value = new ContentValues();
					// The string "1" is stored in an INTEGER column, where SQLite's type affinity
					// converts it to the number 1 that the send =0 query and parse expect.
					value.put(FIELD_SEND, "1");
					db.update(TABLE, value, FIELD_ID + "=?", new String[]{ Integer.toString(id) } );
				}
			}catch (Exception e){e.printStackTrace();}
		}
	}
	
	/**
	 * The id arrives as a string and is bound directly into the where clause; an unmatched id
	 * changes no rows.
	 */
	static void updateAppInfo( MFDatabaseManager mDatabaseManager, String id, String region )
	{
		try {
			SQLiteDatabase db = mDatabaseManager.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(FIELD_REGION, region);
			db.update(TABLE, cv, FIELD_ID +"=?", new String[]{id});
		} catch (Exception e){e.printStackTrace();}
	}
	
	/**
	 * The update matches start_time, so every row with that start time gets the new values.
	 */
	static void updateRecordInfo ( MFDatabaseManager mDatabaseManager, String startTime, boolean isRecord, int max, boolean recoImage )
	{
		if ( mDatabaseManager != null )
		{
			try 
			{
				SQLiteDatabase db = mDatabaseManager.getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put(FIELD_RECORD, (isRecord ? 1 : 0));
				cv.put(FIELD_MAX, max);
				cv.put(FIELD_IMAGE, (recoImage ? 1 : 0));
				db.update(TABLE, cv, FIELD_TIME +"=?", new String[]{startTime});
			} catch (Exception e){e.printStackTrace();}
		}
	}

    private String appKey;
    private String deviceId;
    private int id;
    private String macAddress;
    private int max;
    /**
     * None of the database methods here read or write this list.
     */
    private List networkInfos;
    private boolean isRecord;
    private String region;
    private String carrier;


    private boolean isRecoImage;
    private String startTime;
    private boolean sendStatus;


	public String getAppKey()
	{
		return appKey;
	}

	/**
	 * Maps null to "", so callers and persist never see a null carrier.
	 */
	public String getCarrier()
	{
		return (carrier == null || "".equals(carrier) ? "" : carrier);
	}

	public String getDeviceId()
	{
		return deviceId;
	}
	public int getId()
	{
		return id;
	}
	public String getMacAddress()
	{
		return macAddress;
	}
	public int getMax()
	{
		return max;
	}

	public List getNetworkInfos()
	{
		return networkInfos;
	}

	public String getRegion()
	{
		return (region == null || "".equals(region) ? "" : region);
	}

	public String getStartTime()
	{
		return startTime;
	}

	public boolean isRecoImage()
	{
		return isRecoImage;
	}

	public boolean isRecord()
	{
		return isRecord;
	}

	public boolean isSendStatus()
	{
		return sendStatus;
	}

	public void setAppKey(String appKey)
	{
		this.appKey = appKey;
	}

	public void setCarrier(String carrier)
	{
		this.carrier = carrier;
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public void setMacAddress(String macAddress)
	{
		this.macAddress = macAddress;
	}
	public void setMax(int max)
	{
		this.max = max;
	}

	public void setNetworkInfos(List networkInfos)
	{
		this.networkInfos = networkInfos;
	}

	public void setRecoImage(boolean isRecoImage)
	{
		this.isRecoImage = isRecoImage;
	}

	public void setRecord(boolean isRecord)
	{
		this.isRecord = isRecord;
	}

	public void setRegion(String region)
	{
		this.region = region;
	}

	public void setSendStatus(boolean sendStatus)
	{
		this.sendStatus = sendStatus;
	}

	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}
}
