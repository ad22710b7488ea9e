/*
 * Opens the app.db SQLite file at schema version 2 and defines the adInfo table that AdDao reads
 * and writes. One shared instance comes from getInstance. createTable repeats the onCreate
 * statement, so AdDao can rebuild the table if it is missing from an existing database.
 */
package com.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdDatabaseHelper    extends SQLiteOpenHelper{
	
	
	private  static AdDatabaseHelper instance = null ;
	 
	private final static String DATABASE_NAME = "app.db" ;	
	private final static int DATABASE_VERSION = 2 ;
 
 
 public AdDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION); 
	} 
 
 /**
  * Synchronized so that concurrent first calls still build only one helper; the context from the
  * first call is kept and later contexts are ignored.
  */
 public  static synchronized AdDatabaseHelper getInstance(Context context){
	 if (instance == null){
		 instance = new AdDatabaseHelper(context);
	 }
	 return instance;
 }
 
 
 /**
  * Must stay in step with onCreate and with AdDao.queryAd, which reads these columns by position.
  */
 public void createTable(SQLiteDatabase db){
		String sql ="create table adInfo("  
     		+"_id integer primary key AUTOINCREMENT,"
     		+"adid text,"
            +"img text,"
	  		+"leftlink text,"
	  		+"leftnum integer,"
	  		+"rightnum integer,"
	  		+"times tinyint,"
	  		+"endtime datetime,"
	  		+"type tinyint"
	  		+")"; 
		db.execSQL(sql);
		 
	}

	@Override
	public void onCreate(SQLiteDatabase db)  {
		String sql ="create table adInfo("  
	  		+"_id integer primary key AUTOINCREMENT,"
	  		+"adid text,"
            +"img text,"
		  	+"leftlink text,"
		  	+"leftnum integer,"
		  	+"rightnum integer,"
		  	+"times tinyint,"
		  	+"endtime datetime,"
		  	+"type tinyint"
			+")"; 
			
		db.execSQL(sql);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) { 
		
	}
	
	@Override
	 public void  close() {
		 super.close();
	 }

}
