/*
 * Restarts LockService when a broadcast with the action com.synoren.lock.exit arrives; every other
 * action is ignored.
 */
package com.synoren.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synoren.newlock.module.lock.service.LockService;

/**
 * 收到退出广播时重新启动锁屏服务
 *
 */
public class MyExitReceiver extends BroadcastReceiver {
	
	private static String tag = "MyExitReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The match is exact and case-sensitive, so senders must use this literal.
		if(intent.getAction().equals("com.synoren.lock.exit")){
			Intent intentForService = new Intent(context, LockService.class);
			intentForService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				      | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startService(intentForService);
		}
	}
}
