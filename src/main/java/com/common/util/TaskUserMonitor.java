package com.common.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.common.core.Core;
import com.common.db.AdDao;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

// 定时检测目标进程是否在运行,累计运行时间达到timeoutSeconds后上报任务完成;
// 累计检测失败60次则停止检测
public class TaskUserMonitor{
    private AdDao adDao;
	Context context;
	private Timer timer=null;
	private TimerTask timerTask=null;
	int processId=0;
	private int taskId=0;
	private String targetPackage="";
	private String processNamePrefix="";//xxx*
	private long elapsedSeconds=0;
	private long timeoutSeconds=60;// default
	private long failCount=0;//失败次数
    private int mode  = 1;//1监听进程,2,监听activity
	
	Handler monitorHandler = new MonitorHandler(this);
	
	public TaskUserMonitor(Context context, String targetPackage){
		this.context=context;
		this.targetPackage=targetPackage;
	}
	
	/**
     * 判断当前最上层界面是否为指定的Activity
     */
    private boolean isTopActivity(String packageName,String className)

    {
    	ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
    	List<RunningTaskInfo> appTask = am.getRunningTasks(1);
    	RunningTaskInfo info = appTask.get(0);
    	if (null != info)
    	{
    		ComponentName name = info.topActivity;
    		Log.i("TaskUserUtil", name.getPackageName()+"----"+name.getClassName());    		
    		if(TextUtils.equals(name.getPackageName(), packageName) )
    		{
    			return TextUtils.equals(name.getClassName(),className);  	
    		}
    	}
    	return false;
    }    
    private boolean isTargetRunning(){
    	if(mode == 1){
	        try{
	            List processes = ProcessUtil.getLaunchableProcesses(context);
	            if(processes !=null&&processes.size()==0){
	            	return isAppInForeground();
	            }
	            for(int i=0;i<processes.size();i++){
	                AndroidAppProcess process= (AndroidAppProcess) processes.get(i);
	                String processName=process.getPackageName();
	                if(processName.startsWith(processNamePrefix)){
	                	return true;
	                }
	            }
	            return isAppInForeground();
	        }catch (Exception e) {
	        }
    	}
        else if(mode ==2 ){
        	return isTopActivity("com.synoren.activity","com.synoren.lock.FullScreenWebViewActivity");
        }
        return false;
    }
    
    private boolean isAppInForeground() { 
    	try{
        ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
        if (appProcesses.isEmpty()) {
            return false;
        }
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess != null) {
                if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                	appProcess.processName.startsWith(processNamePrefix)) {
                    return true;
                }
            }
		}
        return false;
    	}catch(Exception e)
    	{
    		return false;
    	}
    }    
    
	final void onMonitorTick(){
        {
            if(isTargetRunning()){
            	Log.e("TaskUserUtil", ""+timeoutSeconds+" :isActivityRunning1------------"+elapsedSeconds);
            	accumulateRunningTime();
            }
            else{
            	failCount = failCount + 1;
            	Log.e("TaskUserUtil", ""+timeoutSeconds+" :isActivityRunning2------------"+elapsedSeconds+"--failtimes:"+failCount);
                if(failCount >= 60)
                {
                	try
                	{
                		elapsedSeconds = 0;
                		processId=0;                		
		                if(timerTask!=null)
		                {
		                    timerTask.cancel();
		                }
		                if(timer!=null){
		                	timer.cancel();
		                }
                	}catch(Exception eei)
                	{
                		
                	}
                }                
            }    
        }
	}
	private void accumulateRunningTime(){
		try{
		elapsedSeconds = elapsedSeconds + 1;
		if(elapsedSeconds >= timeoutSeconds){
			if(processId > 0)  {
				    reportTaskUser();
				    this.taskId = 0;		    
					processId=0;
					elapsedSeconds = 0;
					timerTask.cancel();
					timer.cancel();
			}
		}
		}catch(Exception e)
		{
			
		}
	}
	
	public void stopMonitoring(){
		try{
		if(timerTask!=null){
			this.taskId = 0;	
			processId=0;
			elapsedSeconds = 0;
			timerTask.cancel();
			if(timer!= null)
			    timer.cancel();
		}
		}catch(Exception e)
		{
			
		}
	}
	
	public void setProcessId(int p){
		this.processId=p;
	}
	
	public void setTimeoutSeconds(long t){
        this.timeoutSeconds=t;
    }

	public void setProcessNamePrefix(String s){
		processNamePrefix=s;
	}

	/**
	 * 开始监听
	 */
	public void startMonitoring(){
		elapsedSeconds = 0;
		failCount = 0;
		try
		{
		if(timerTask!=null){
			timerTask.cancel();
			timerTask=null;
			MonitorResetTask monitorTask=new MonitorResetTask(this);
			timerTask = monitorTask;
		}else{
			MonitorTickTask monitorTask=new MonitorTickTask(this);
            timerTask = monitorTask;
		}
		
		if(timer!= null){
			timer.cancel();
			timer=new Timer();
		}else{
			timer=new Timer();
		}
		
		timer.schedule(timerTask, 2000, 1000);//2秒后开始执行,之后每隔1秒执行一次
		}catch(Exception e)
		{
			
		}
	}
	
	public void setMode(int m){
		mode = m;
	}
	
	public void reportTaskUser(){
		adDao=new AdDao(3,context);
		if(taskId>0 && processId>0){
		   try{
			    Map params = new HashMap();	
			    AdDao adDao=new AdDao(3,context);
			    String ret[] = adDao.queryUserLog(null);
			    String user = ret[0];
			    params.put("account", ret[0]);
			    params.put("pwd", ret[1]);
			    params.put("userkey", ret[3]);
			    params.put("versionCode", PhoneUtils.getVersionCode(context));		    	
			    params.put("taskId", String.valueOf(taskId));
			    params.put("taskUserProcessId", String.valueOf(processId));
			    try
			    {
			    	Core.posttup(context, user, params, new TrialEndCallback(this));
			    }catch(Exception e)
			    {
			    	
			    }
		   }catch(Exception e)
		   {
			   
		   }
		}
		
	}
	
	public void setTaskId(int id)
	{
		taskId=id;
	}
}
