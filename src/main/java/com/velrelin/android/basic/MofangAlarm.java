/*
 * Schedules a repeating RTC_WAKEUP broadcast to MofangReceiver that first fires immediately and
 * then repeats at intervalAlarmTime. The static pendingIntent is shared by start and stop: start
 * cancels any earlier alarm before scheduling, and stop cancels it and clears it.
 */
package com.velrelin.android.basic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 统计服务定期启动工具类
 * 
 */
@Deprecated
public class MofangAlarm {

	/**
	 * Default repeat interval in milliseconds: 1000 * 60 * 4 = 240000, which is four minutes.
	 */
	private static long intervalAlarmTime = 1000 * 60 * 4;
	
	/**
	 * Holds the intent of the current alarm so a later start or stop can cancel it; null when none
	 * is scheduled.
	 */
	private static PendingIntent pendingIntent = null;
	
	public static void setIntervalAlarmTime(long time){
		// Only affects the next startMofangAlarm call, because an alarm already scheduled keeps
		// its old interval.
		intervalAlarmTime = time;
	}
	
	/**
	 * 启动统计服务定时启动机制
	 * @param context Context对象
	 */
	public static void startMofangAlarm(Context context){
		
		if(context == null)
			return;
		
		String devId = Mofang.getDevId(context);
		// No alarm is scheduled when the device id is null or empty.
		if(devId == null || "".equals(devId)){
			return;
		}
		
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(context, MofangReceiver.class);
		
		// 先取消之前的定时启动机制
		if(pendingIntent != null)
			alarmManager.cancel(pendingIntent);
		
		// FLAG_CANCEL_CURRENT replaces any existing matching broadcast with request code 0 instead
		// of reusing it.
		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// 按设定的间隔重复启动，默认4分钟
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), intervalAlarmTime, pendingIntent);
	}
	
	public static void stopMofangAlarm(Context context){
		
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
		if(pendingIntent != null){
			alarmManager.cancel(pendingIntent);
			pendingIntent = null;
		}
	}
}
