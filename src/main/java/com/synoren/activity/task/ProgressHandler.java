package com.synoren.activity.task;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class ProgressHandler extends Handler {

	ProgressHandler(TaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	 public void handleMessage(final Message msg){
       if(!Thread.currentThread().isInterrupted()){
                switch (msg.what) {
		        	case 0:
		        		activity.downloadProgressBar.setMax(activity.maxProgress);
		                activity.downloadProgressBar.setProgress(activity.downloadedBytes);
		        		break;
		        	case 1:
		        		activity.downloadProgressBar.setProgress(activity.downloadedBytes);
		        		break;
		        	
		        	case 2:
		        		activity.downloadButton.setVisibility(View.GONE);
		        		activity.downloadProgressBar.setVisibility(View.GONE);
		        		activity.installButton.setVisibility(View.VISIBLE);
		        		activity.installApk(activity.saveDir);
		        		break;
		        	case 3:	
		                if (msg.arg1 ==0||msg.arg1==-1) {            	
						}  
		                else{
		                	activity.getTaskButton.setVisibility(View.GONE);
		                	activity.installButton.setVisibility(View.GONE);
		                	activity.experienceButton.setVisibility(View.GONE);
		                	activity.downloadButton.setVisibility(View.VISIBLE);
		                }
		        		break;
		        	case 4:
		        		if (msg.arg1 ==0||msg.arg1==-1) {            	
						}       
		                else{
		                	activity.getTaskButton.setVisibility(View.GONE);
		                	activity.downloadButton.setVisibility(View.GONE);
		                	activity.experienceButton.setVisibility(View.GONE);
		                	activity.installButton.setVisibility(View.VISIBLE);
		                }             		     		
		        		break;
		        	case 5:
		        		activity.getTaskButton.setVisibility(View.GONE);
		        		activity.downloadButton.setVisibility(View.GONE);
		        		activity.installButton.setVisibility(View.GONE);
		        		activity.experienceButton.setVisibility(View.VISIBLE);
		        		break;
		        	case 6:
		        		if (msg.arg1 ==0||msg.arg1==-1) {
		            	}       
		                else{
		                	activity.getTaskButton.setVisibility(View.GONE);
		                	activity.experienceButton.setText("继续任务");
		        		    activity.experienceButton.setVisibility(View.VISIBLE);
		        		    if(msg.arg2 == 3&&msg.arg2 == 4&&msg.arg2 == 5&&msg.arg2 == 6&&msg.arg2 == 7&&msg.arg2 != 8){
		        		    	
		        		    }
		                }
		        		break;
		                
		        	case -1:
		        		String error = msg.getData().getString("error");
		        		Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
		        		break;	
		        	default:
		        	break;
                }
            }
       super.handleMessage(msg);
       }
	private final TaskDetailActivity activity;
}
