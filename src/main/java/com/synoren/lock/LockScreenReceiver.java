/*
 * Keeps LockService going from system broadcasts. Boot completion always starts it, while
 * screen-off starts it only when isServiceRunning finds no running LockService. Every other action
 * is ignored.
 */
package com.synoren.lock;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synoren.newlock.module.lock.service.LockService;

import java.util.List;

/**
 * 系统广播接受者，按需启动锁屏服务
 *
 */
public class LockScreenReceiver extends BroadcastReceiver {
	
	private static String tag = "LockScreenReceiver";

	/**
	 * Asks ActivityManager for at most 60 running services and matches them by exact class name,
	 * so a LockService beyond the first 60 entries counts as not running.
	 */
	public boolean isServiceRunning(Context mContext){
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(60);
        for (ActivityManager.RunningServiceInfo info : serviceList) {
        	String svcName = info.service.getClassName();
        	if(svcName.equals(LockService.class.getName())) {
        		isRunning = true;
        		break;
        	}
        }
        return isRunning;
    }
    
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			Intent intentForService = new Intent(context, LockService.class);
			intentForService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				      | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startService(intentForService);
		}else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
        	// Starting only when the service is absent means a running service gets no new start
        	// command on each screen-off.
        	if(!isServiceRunning(context)){
        		Intent intentForService = new Intent(context, LockService.class);
        		intentForService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
      				      | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        		context.startService(intentForService);
        	}
        }
	}
}
