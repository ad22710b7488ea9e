package com.synoren.activity.task;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.synoren.util.NetworkUtils;
import com.synoren.util.ToastUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class AddTaskHandler extends NetworkUtils.JsonHandler {

	@Override
	public void onSuccess(Object result) {
		handleAddTaskResponse((JSONObject)result);
	}

	@Override
	public void onFailure(IOException e) {
		String exception=e.toString();
		if(exception.startsWith("java.io.IOException: Failed to connect to")){
			ToastUtils.show(activity,"连接网络失败,请检查你的网络!");
		}
		if(activity.submitDialog != null){
			activity.submitDialog.dismiss();
		}
	}

	public void handleAddTaskResponse(JSONObject response)
    {
        if(activity.submitDialog != null)
            activity.submitDialog.dismiss();
        if(response == null)
            return;
        try
        {
            String msg = response.has("msgText") ? response.getString("msgText") : "";
            activity.resultMessage = msg;
            activity.resultCode = response.has("msg") ? response.getString("msg") : "-2";
            if(activity.resultCode.equals("2"))
            {
                activity.taskUrl = response.getString("url");
                activity.userTaskId = response.getInt("usertaskid");
                Intent intent2=new Intent("addtaskuser");
                intent2.putExtra("position", activity.listStatusPosition);
                activity.sendBroadcast(intent2); 
                activity.loadTaskDetail(activity.userTaskId, activity.taskId,"");
                if(activity.taskUrl.endsWith(".apk"))
                {
                    activity.getTaskButton.setVisibility(View.GONE);
                    activity.downloadButton.setVisibility(View.VISIBLE);
                } else
                {
                    activity.getTaskButton.setVisibility(View.GONE);
                    activity.experienceButton.setText("\u7EE7\u7EED\u4EFB\u52A1");
                    activity.experienceButton.setVisibility(View.VISIBLE);
                }
            } else
            if(activity.resultCode != null && activity.resultCode.equals("-10"))
            {
                activity.loginDialog = new com.common.util.ResultDialog(activity, "dialog", new ReloginCallbackForJson(this));
                activity.loginDialog.setOnCancelListener(new ReloginCancelListenerForJson(this));
                activity.loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                activity.loginDialog.setCanceledOnTouchOutside(true);
                activity.loginDialog.setMessage("\u8BE5\u8D26\u53F7\u5DF2\u5728\u5176\u4ED6\u8BBE\u5907\u767B\u5F55,\u70B9\u51FB\u91CD\u65B0\u767B\u5F55");
                activity.loginDialog.setType(2);
                activity.loginDialog.setupView();
                activity.loginDialog.show();
            } else
            if(activity.resultCode != null && activity.resultCode.equals("-2"))
            {
                activity.loginDialog = new com.common.util.ResultDialog(activity, "dialog", new EmptyCallback(this));
                activity.loginDialog.setOnCancelListener(new EmptyCancelListener(this));
                activity.loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                activity.loginDialog.setCanceledOnTouchOutside(true);
                activity.loginDialog.setMessage(activity.resultMessage);
                activity.loginDialog.setType(2);
                activity.loginDialog.setupView();
                activity.loginDialog.show();
            }
        }
        catch(JSONException e)
        {
        	Toast.makeText(activity.getBaseContext(),"领取失败,请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
	AddTaskHandler(TaskDetailActivity ctx) {
		activity = ctx;
	}

	final TaskDetailActivity activity;
}
