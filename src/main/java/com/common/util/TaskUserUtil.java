/*
 * Tracks how long a given app, or a fixed web activity, stays in the foreground, and reports the
 * task to the server once that time is reached. startUserProcess schedules a timer task that,
 * while currentUserProcessId is positive, posts what 1 to the handler every second, so monitor
 * runs on the handler's thread. monitor counts foreground seconds in secTimes and background
 * checks in failTimes. checkUserProcess reports through postUserProcess and stops the timer when
 * secTimes reaches userProcessTime. Callers set the task id, process id, package name and type
 * before starting.
 */
package com.common.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.common.db.AdDao;
import com.common.core.Core;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.synoren.util.NetworkUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TaskUserUtil {
	Context context ;
	private Timer timer = null;
	private TimerTask task = null;
	int currentUserProcessId = 0; // 用户过程ID
	private int taskId = 0; // 任务ID
	private String name="";
	private AdDao dbDAO;
	
	private String packageName="";
	private static final String TAG = "TaskUserUtil";
	/**
	 * Counts only the seconds in which the target was found in the foreground; it is reset on
	 * start, stop and completion.
	 */
	private long secTimes = 0; //相对开始终端的秒数
	private long userProcessTime=60L; //用户过程开启时间
	
	public static final int APKCHECK=1;
	public static final int WEBCHECK=2;
	private static final long FAILCHANCE=60L;//尝试最多次数
	/**
	 * Counts background checks since the last start and is not reset by a foreground check, so 60
	 * such checks in total end tracking without a report.
	 */
	private long failTimes=0L;
	private int type=APKCHECK;//1apk，2web

	public TaskUserUtil(Context context,String name) {
		this.context = context;
		this.name=name;
	}

	public void setUserProcessTime(long time) {
		this.userProcessTime = time;
	}
	public void setTaskId(int id) {
		this.taskId = id;
	}
	public void setCurrentUserProcessId(int ps) {
		this.currentUserProcessId = ps;
	}
	public void setPackageName(String name) {
		this.packageName = name;
	}
	public void setType(int  pype) {
		this.type = pype;
	}

	// 开始用户过程
	public void startUserProcess() {
		secTimes = 0L;
		failTimes = 0L;
		try {
			// A cancelled TimerTask cannot be scheduled again, so a fresh task is built on every
			// start.
			if (task != null) {
				task.cancel();
				task = null;
				task = new TimerTask() {
					@Override
					public void run() {
						if(currentUserProcessId > 0){
							Message msg = Message.obtain();
							msg.what = 1;
							msg.arg1 = APKCHECK;
							handler.sendMessage(msg);
						}
					}
				};
			}else {
				task = new TimerTask() {
					@Override
					public void run() {
						if(currentUserProcessId > 0){
							Message msg = Message.obtain();
							msg.what = 1;
							msg.arg1 = APKCHECK;
							handler.sendMessage(msg);
						}
					}
				};
			}
			// A cancelled Timer likewise rejects new tasks, so a new Timer replaces any old one
			// before scheduling.
			if (timer != null) {
				timer.cancel();
				timer = new Timer();
			}else {
				timer = new Timer();
			}
			// The first check runs after 2 seconds, then one runs per second. With userProcessTime
			// 60 and the target kept in front, the report goes out about 62 seconds after start.
			timer.schedule(task, 2000, 1 * 1000);
		} catch (Exception e) {
		}
	}

	// 停止用户过程
	public void stopUserProcess() {
		try{
			// Nothing happens unless a task was created. Clearing currentUserProcessId makes any
			// further timer run send nothing.
			if (task != null) {
				taskId=0;
				currentUserProcessId=0;
				secTimes = 0L;
				task.cancel();
				if( timer != null ) {
					timer.cancel();
				}
			}
		}catch (Exception e) {
		}
	}

	// 检查用户过程
	private void checkUserProcess() {
		try {
			secTimes++;
			// postUserProcess reads taskId and currentUserProcessId, so they are cleared only
			// after it runs; clearing them also means a report is posted at most once per start.
			if (secTimes >= userProcessTime && currentUserProcessId > 0 ) {
				postUserProcess();					
				taskId = 0;
				currentUserProcessId = 0;
				secTimes=0;
				task.cancel();
				timer.cancel();
			}
		} catch (Exception e) {
		}
	}
	// 提交用户过程
	public void postUserProcess() {
		dbDAO = new AdDao(3, context);
		if (taskId > 0 && currentUserProcessId > 0) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				// The user record is read with a null name and indices 0, 1 and 3 are sent. A
				// shorter record throws into the silent catch, so nothing is posted.
				final String[] puser=new AdDao(3, context).getUserInfo(null);
				String account=puser[0];
				map.put("account", puser[0]);
				map.put("pwd", puser[1]);
				map.put("userkey", puser[3]);
				map.put("versionCode", PhoneUtils.getVersionCode(context));
				map.put("taskId", String.valueOf(taskId));
				map.put("taskUserProcessId", String.valueOf(currentUserProcessId));
				NetworkUtils.JsonHandler jh = new NetworkUtils.JsonHandler(){
					@Override
					public void onFailure(IOException e) {
					}
					@Override
					public void onSuccess(Object o) {
						Toast.makeText(context, "划优惠提醒您，体验时间已到。", Toast.LENGTH_SHORT).show();
					}
				};
				Core.posttup(context, account, map, jh);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The handler is created in a field initializer, so it is bound to the looper of the thread
	 * that constructs this object; monitor and the post calls run on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				Log.e(TAG, "monitor------>>>");
				monitor();
				break;
			default:
				Log.e(TAG, "msg.what = " + msg.what);
				break;
			}
			super.handleMessage(msg);
		}
	};
	// 检查用户
	final void monitor() {
		if (isActivityRunning()) {
			Log.e(TAG,userProcessTime+" :isActivityRunning1------------"+secTimes);
			checkUserProcess();		
		} else {
			failTimes++;
			Log.e(TAG,userProcessTime+" :isActivityRunning2------------"+secTimes+"--failtimes:"+failTimes);
			if(failTimes>=FAILCHANCE){
				try{
					secTimes=0;
					currentUserProcessId=0;
					if(task != null)
						task.cancel();
					if(timer != null)
						timer.cancel();
				}catch (Exception e) {
				}
			}
		}
	}
	
	private String[] getUser(String name){ //用户信息 0 账号 1密码 2 服务器地址 3 key
		return dbDAO.getUserInfo(name);
	}
	
	// 获取当前运行APP
	private boolean isActivityRunning() {//判断过程1
		// APKCHECK first asks the process library for foreground apps by package-name prefix, and
		// falls back to isActivityRunning2 when the list is empty or none match. Any exception
		// here counts as not running.
		if(type==APKCHECK){
			try{
				List<AndroidAppProcess> processes=AndroidProcesses.getRunningForegroundApps(this.context);
				if(processes != null && processes.size()==0){
					return isActivityRunning2();
				}
				for(AndroidAppProcess lrti:processes){
					if( lrti.getPackageName().startsWith(packageName) ){
						return true;
					}
				}
				return isActivityRunning2();
			}catch (Exception e) {
			}
		}else if ( type==WEBCHECK ){
			// WEBCHECK instead requires the fixed web activity to be the top activity of the most
			// recent task.
			return isClsRunning("com.synoren.activity","com.synoren.lock.FullScreenWebViewActivity");
		}
		return false;
	}

	// 判断当前界面是否指定的Activity
		private boolean isClsRunning(String activityPackageName,String activityName) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
			if (info != null) {
				Log.i(TAG, info.topActivity.getPackageName() + "----" + info.topActivity.getClassName());
				if (TextUtils.equals(info.topActivity.getPackageName(),activityPackageName)
						&& TextUtils.equals(info.topActivity.getClassName(), activityName)
						) {
					return true;
				}
			}
			return false;
		}
	
	private boolean isActivityRunning2() {//判断过程2
		try{
		    ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		    List<RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();   
		    if (!appProcesses.isEmpty()) {   
		        for (RunningAppProcessInfo appProcess : appProcesses) {
		        	if( appProcess == null){
		        		continue;
		        	}
		        	// Only processes marked IMPORTANCE_FOREGROUND whose name starts with
		        	// packageName count; any error gives false.
		        	if ( appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
		        		if( appProcess.processName.startsWith(packageName) ){
		        			return true;
		        		}
		            }
		        }
		    }
		}catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * 提交用户过程检查
	 */
	public void postUserProcessCheck() {
		dbDAO = new AdDao(3, context);
		// Unlike postUserProcess, the record is looked up by the name given to the constructor,
		// and that name is passed as the account. The callback ignores the outcome.
		final String[] puser=getUser(name);
		if (taskId > 0 && currentUserProcessId > 0) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("account", puser[0]);
				map.put("pwd", puser[1]);
				map.put("userkey", puser[3]);
				map.put("versionCode", PhoneUtils.getVersionCode(context));
				map.put("taskId", String.valueOf(taskId));
				map.put("taskUserProcessId", String.valueOf(currentUserProcessId));
				NetworkUtils.JsonHandler jh = new NetworkUtils.JsonHandler(){
					@Override
					public void onFailure(IOException e) {}
					@Override
					public void onSuccess(Object o) {
					}
				};
				try {
					Core.posttuptocheck(context, name, map, jh);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
