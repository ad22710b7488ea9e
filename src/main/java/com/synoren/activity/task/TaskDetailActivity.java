package com.synoren.activity.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.core.Core;
import com.ndk.JniUtil;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.account.LoginActivity;
import com.synoren.activity.goods.cashwebview.BaseWebView;
import com.synoren.download.DownloadService;
import com.synoren.lock.FullScreenWebViewActivity;
import com.synoren.util.JsObject;
import com.synoren.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

public class TaskDetailActivity extends Activity implements OnClickListener {
   
    private TextView backView;
    private TextView failureView;
    private BaseWebView pageWebView;
    private String[] accountInfo;
    private TimerTask pollTask = null;
    Button downloadButton;
    Button getTaskButton;
    Button installButton;
    Button experienceButton;
    com.common.util.ResultDialog submitDialog;
    com.common.util.ResultDialog tipDialog;
    com.common.util.ResultDialog loginDialog;

    com.common.db.AdDao taskRecordStore = null;
    com.common.db.AdDao accountStore = null;
    private com.common.util.NetworkUtil networkChecker;
    ProgressBar downloadProgressBar;
    String taskTitle;
    int downloadState;
    int downloadedBytes;
    int maxProgress;
    int errorCode;
    com.synoren.download.db.TaskDao downloadManager;
    int taskFlags;
    int userTaskId;
    int rewardTime;
    int rewardPoints;
    int taskId;
    int lastStatus;
    int installState;
    int listStatusPosition;
    int taskProgress;
    String htmlContent="";
    String downloadUrl="";
    String experienceUrl="";
    String costMb="";
    Activity hostActivity;
    String taskUrl;
    String saveDir="/taskapk";
    String savePath="";
    private int taskStatus;
    com.common.util.ResultDialog wifiDialog;
    private com.synoren.activity.common.NetworkStateReceiver connectivityReceiver;
    private DownloadProgressReceiver netStateReceiver;
    LinearLayout webContainer;
    int retryCount;
    String resultMessage;
    String resultCode;
    String apkFileName="test.apk";
    int trackMode;
    private int fromLockScreen = 0;

    public static int sTaskCount = 0;
    private com.common.util.TaskUserMonitor statTracker = null;

    Handler progressHandler = new ProgressHandler(this);

    void postMessage(int action){
    	Message msg = new Message();
    	msg.what = action;
    	progressHandler.sendMessage(msg);
    }
 
    final void loadTaskDetail(int userTaskId,int taskId,String account) {    	
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("http://service.example/taskapi")
                .append("?act=taskdetail&usertaskid=")
                .append(userTaskId)
                .append("&taskid=")
                .append(taskId)
                .append("&account=")
                .append(account)
                .append("&versionCode=")
                .append(com.common.util.PhoneUtils.getVersionCode(this));
        networkChecker = new com.common.util.NetworkUtil(
                getApplicationContext());
        if (networkChecker.isNetworkConnected()) {
        	htmlContent = "<html><body><h1 style='font-size:16px;font-weight:nomal'>连接网络失败,请检查你的网络!</h1></body></html>";
            failureView.setVisibility(View.GONE);
            pageWebView.setVisibility(View.VISIBLE);
            WebSettings webSettings = pageWebView.getSettings();
            webSettings.setUserAgentString("Webkit5");
            webSettings.setJavaScriptEnabled(true);
            pageWebView.loadUrl(urlBuilder.toString());
            pageWebView.setWebChromeClient(new TaskWebChromeClient(this));
            pageWebView.setWebViewClient(new TaskWebViewClient(this));
        } else {
            failureView.setVisibility(View.VISIBLE);
            pageWebView.setVisibility(View.GONE);
        }
    }

    static public boolean isSdCardMounted() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }
      
    /**
     * 开始下载 非wifi网络下给提醒
     */
     final void startDownload() {
    	switch(com.common.util.NetworkUtil.getNetworkType(getApplicationContext())){
    	case 1:
             registerNetworkReceiver();
             downloadProgressBar.setVisibility(View.VISIBLE);
             downloadButton.setVisibility(View.GONE);   
    		 /*--------------------开始下载------------*/
             Intent service=new Intent(this ,DownloadService.class);
             Bundle bundle=new Bundle();
             bundle.putString("taskType", "singleTask");
             bundle.putString("downloadUrl", downloadUrl);
             bundle.putString("name", apkFileName);
             bundle.putString("save_dir", saveDir);
             bundle.putString("flag", "startDownload");
             service.putExtras(bundle);
             startService(service);
    		break;
    	default:
    		wifiDialog  =new com.common.util.ResultDialog(this, "dialog", new DownloadStartCallback(this));
    		wifiDialog.setData(downloadUrl);
    		wifiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		wifiDialog.setCanceledOnTouchOutside(true);
    		wifiDialog.setMessage("直接下载将消耗"+costMb+"M流量，建议您连接WIFI网络后自动免流量下载。");
    		wifiDialog.setType(Gravity.CENTER);
    		wifiDialog.setupView();
            wifiDialog.show();	
    		break;
    	}
    }
    
    protected void installApk(String saveDir) {
		File apkfile;
 		if ( isSdCardMounted()) {
 			apkfile = new File(android.os.Environment.getExternalStorageDirectory()+saveDir, apkFileName);
 		} else {
 			apkfile = new File(saveDir, apkFileName);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		startActivity(intent);
	}

    
    @SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.btn_get_task:
			submitDialog.setType(1);
			submitDialog.setMessage("正在提交..");
			submitDialog.setupView();
			submitDialog.setCanceledOnTouchOutside(false);
			if(submitDialog != null && !this.isFinishing()){
				submitDialog.show();
			}
        	Map<String,String> maps=new HashMap<String, String>(); 
        	accountInfo = accountStore.queryUserLog(null);
        	String account=accountInfo[0];
            maps.put("account", accountInfo[0]);
            maps.put("pwd",accountInfo[1]);
            maps.put("userkey", accountInfo[3]);
            maps.put("versionCode", com.common.util.PhoneUtils.getVersionCode(this.getBaseContext()));
            maps.put("taskid", String.valueOf(taskId));
            try {		
				Core.addutask(this.getBaseContext(),account,maps, new AddTaskHandler(this));
			} catch (Exception e) {
				if(submitDialog != null){
					submitDialog.dismiss();
				}
			}
			break;
		case R.id.btn_experience_task:
			
			loadTaskDetail(userTaskId,taskId,"");
			if(apkFileName.endsWith(".apk")){
				launchAppAndTrack(experienceUrl);
			}else{
				com.common.util.ActivityStack.getInstance().finishAllExcept(FullScreenWebViewActivity.class);
				try{
					intent.putExtra("url", downloadUrl);
					intent.setClass(this, FullScreenWebViewActivity.class);
					startActivity(intent);
					accountStore = new com.common.db.AdDao(
			                3, getBaseContext());
					accountInfo = accountStore.queryUserLog(null);
					if(trackMode == 1 || lastStatus == -2){}else{
						if(statTracker == null){
							statTracker = new com.common.util.TaskUserMonitor(this,
								accountInfo[0]);
						}
						statTracker.setProcessNamePrefix(experienceUrl);
						statTracker.setProcessId(rewardPoints);
						statTracker.setTimeoutSeconds(rewardTime);
						statTracker.setTaskId(taskId);
						statTracker.setMode(2);
						statTracker.startMonitoring();
					}
				}catch(Exception ex){

				}
				
			}
			break;
		case R.id.btn_down_task:	
			requestTask(0, taskId, accountInfo[0],1);		
			break;
		case R.id.yq_back:
				handleBackPress();
				break;
		case R.id.btn_install_task:
			installApk(saveDir);
			break;
		default:
			break;
		}
	}

    /**
     * 启动应用并开始监测
     */
    private void launchAppAndTrack(String appName) {
    	Intent intent = this.getPackageManager().getLaunchIntentForPackage(appName);
    	if(intent == null){
    		return;
    	}
    	startActivity(intent);

		if(trackMode == 1 || lastStatus == -2){}else{
			
			accountStore = new com.common.db.AdDao(3,
					getBaseContext());	
			accountInfo = accountStore.queryUserLog(null);
			String account = accountInfo[0];

			if(statTracker == null){
				statTracker = new com.common.util.TaskUserMonitor(this, account);
			}

			this.statTracker.setProcessNamePrefix(appName);
			this.statTracker.setProcessId(this.rewardPoints);
			this.statTracker.setTimeoutSeconds((long)rewardTime);
			this.statTracker.setTaskId(this.taskId);
			this.statTracker.setMode(1);
			this.statTracker.startMonitoring();

		}
    }
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskRecordStore = new com.common.db.AdDao(
                2, getBaseContext());
        accountStore = new com.common.db.AdDao(
                3, getBaseContext());
        networkChecker = new com.common.util.NetworkUtil(getApplicationContext());
        downloadManager = new com.synoren.download.db.TaskDao(this);  
        netStateReceiver = new DownloadProgressReceiver(this);
        com.common.util.ActivityStack m_ActivityStack=com.common.util.ActivityStack.getInstance();
		m_ActivityStack.pushActivity(this); //加入控制器		       		
        this.setContentView(R.layout.task_detail_activity);
        /* 页面布局 */
        pageWebView = (BaseWebView) findViewById(R.id.page_webview);
        downloadProgressBar=( ProgressBar)findViewById(R.id.down_pb);
        backView=(TextView) findViewById(R.id.yq_back); 
        getTaskButton = (Button) findViewById(R.id.btn_get_task); 
        downloadButton= (Button) findViewById(R.id.btn_down_task);
        installButton= (Button) findViewById(R.id.btn_install_task);
        experienceButton = (Button) findViewById(R.id.btn_experience_task);
        failureView = (TextView) findViewById(R.id.tv_failure);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
            {
            	userTaskId=bundle.getInt("usertaskid");
            	taskId=bundle.getInt("taskid");
            	taskStatus = bundle.getInt("status");
            	listStatusPosition = bundle.getInt("position", 0);
            	fromLockScreen = bundle.getInt("fromLock", 0);
            }  
        backView.setOnClickListener(this);
        getTaskButton.setOnClickListener(this);
        installButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        experienceButton.setOnClickListener(this);
        loginDialog = new com.common.util.ResultDialog(this, "dialog", new TaskDetailNoopCallbackA(this));
        loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        submitDialog = new com.common.util.ResultDialog(this, "dialog", new TaskDetailNoopCallbackB(this));
        submitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        JsObject jsObject = new JsObject(accountInfo,this);
        pageWebView.addJavascriptInterface(jsObject, "__a__");
        hostActivity = this;
       
        if (JniUtil.canRun(hostActivity)) {
        	webContainer = (LinearLayout) this.findViewById(R.id.wvlayout);
        	JniUtil.runWebview("http://ad-analysis.pconline.com.cn/tr.jsp",
        			hostActivity,webContainer,JniUtil.JNI_WEBVIEW_RATE);
		}
        //update progressBar
        com.synoren.download.FileState task = downloadManager.getTask(downloadUrl);
        if(task != null){
        	downloadProgressBar.setMax(task.getFileSize());
        	downloadProgressBar.setProgress(task.getCompleteSize());
        }
        netStateReceiver.registerAction(netStateReceiver, "com.ouyang.multithreadeddownlod.RefashListView");
        netStateReceiver.registerAction(netStateReceiver, "netstatechanged");
    }
    
    public void requestTask(int userTaskId, int taskId, String account,int mode){
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("http://service.example/taskapi").append("?act=").append("gettask").append("&taskid=").append(taskId).append("&usertaskid=").append(userTaskId);
        String[] taskAccountInfo;
		try {
			taskAccountInfo = accountStore.queryUserLog(account);
	        urlBuilder.append("&account=").append(com.common.util.CryptoUtil.encrypt(taskAccountInfo[0])).append("&useKey=").append(taskAccountInfo[3]);
	        com.common.util.HttpClient2.get(urlBuilder.toString(), true,new TaskDetailLoadCallback(this,mode,userTaskId,taskId,account,taskAccountInfo));
		} catch (Exception e) {
			loadTaskDetail(userTaskId, taskId,account);
			e.printStackTrace();
		}        
    }
        
    @Override  
    protected void onDestroy() {
        super.onDestroy();
        if(connectivityReceiver != null){
          unregisterReceiver(connectivityReceiver);
        }
        if(netStateReceiver != null){
        	  unregisterReceiver(netStateReceiver);
        }
        if(statTracker!=null){
			statTracker.stopMonitoring();
			statTracker=null;
		}
        com.common.util.ActivityStack m_ActivityStack=com.common.util.ActivityStack.getInstance();
        m_ActivityStack.popActivity(this);
    }
        
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if(keyCode==4){  
           handleBackPress();
        //停止计时
        if(statTracker!=null){
			statTracker.stopMonitoring();
			statTracker=null;
		}
        }          
        return false;            
    } 
    
    private void handleBackPress() {
        if (this.fromLockScreen == 1) {
            Intent intent = new Intent("com.synoren.lock.pig");
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if(accountInfo != null){
                intent.setClass(TaskDetailActivity.this, MainFragementActivity.class);
                startActivity(intent);
            }else{
            	intent.setClass(TaskDetailActivity.this, LoginActivity.class);
            	startActivity(intent);
            }
        } else {
        	finish();
        }
    }
    
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.setPriority(1000);
        connectivityReceiver = new com.synoren.activity.common.NetworkStateReceiver();
        this.registerReceiver(connectivityReceiver, intentFilter);
        // callback for network state changes
        connectivityReceiver.setCallback(new WifiDisconnectHandler(this));
    }
    
    final int getActiveNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            return info.getType();
        } else {
            return -1;
        }
    }
	@Override
	protected void onPause() {
		super.onPause();
		ToastUtils.onActivityPaused();
	}
	

    /**
     * 读取任务记录并重新请求任务详情
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	com.common.db.Record rs=taskRecordStore.queryRecord("taskRecord");
    	if(rs!=null){
    		if(!com.common.util.StringUtils.isEmpty(rs.getUserName())){
    			String[] task=null;
        		try{
        			task=rs.getUserName().split(",");
        			this.taskId=Integer.parseInt(task[0]);
        			this.fromLockScreen = Integer.parseInt(task[2]);
        			this.userTaskId=0;
        		}catch (Exception e) {e.printStackTrace();}
    		}
    		taskRecordStore.deleteRecord("taskRecord");
    	}
		accountStore = new com.common.db.AdDao(
                3, getBaseContext());
	    accountInfo = accountStore.queryUserLog(null);	    
	    requestTask(userTaskId, taskId, accountInfo[0], 0);
	}
}
