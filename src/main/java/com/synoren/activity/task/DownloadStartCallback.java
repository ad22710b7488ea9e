package com.synoren.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synoren.download.DownloadService;

class DownloadStartCallback
    implements com.common.util.ResultCallback
{

    DownloadStartCallback(TaskDetailActivity taskdetailactivity)	{
    		activity = taskdetailactivity;
    }

    @Override
    public void onResult(String result)
    {
        activity.downloadProgressBar.setVisibility(View.VISIBLE);
        activity.downloadButton.setVisibility(View.GONE);
        activity.apkFileName = result.substring(result.lastIndexOf("/") + 1);
        Intent service=new Intent(activity ,DownloadService.class);
        Bundle bundle=new Bundle();
        bundle.putString("taskType", "singleTask");
        bundle.putString("downloadUrl", result);
        bundle.putString("name", activity.apkFileName);
        bundle.putString("save_dir", activity.saveDir);
        bundle.putString("flag", "startDownload");
        service.putExtras(bundle);
        activity.startService(service);
    }

    final TaskDetailActivity activity;
}
