package com.synoren.activity.task;

import android.content.DialogInterface;
import android.content.Intent;

import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class ReloginCancelListenerForTask
    implements android.content.DialogInterface.OnCancelListener
{

    ReloginCancelListenerForTask(TaskDetailLoadCallback taskdetailloadcallback1)
    {
        owner = taskdetailloadcallback1;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        owner.activity.accountStore.clearUserLog();
        MainFragementActivity.userName = null;
        Intent intent2 =new Intent();
        intent2.setClass(owner.activity, LoginActivity.class);
        owner.activity.startActivity(intent2);
        com.common.util.ActivityStack.getInstance().finishAll();
    }

    final TaskDetailLoadCallback owner;
}
