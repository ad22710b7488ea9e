/*
 * Broadcast receiver that copies download progress into a TaskDetailActivity's views and restarts
 * a download after a network change. For the refresh action it reads a FileState extra and stores
 * its state in the activity's taskProgress; state 5 only puts a fixed message on the progress bar.
 * For any other state, when the URL is the activity's own, it sizes the bar, hides the four action
 * buttons and shows the bar. The network action reads taskProgress left by an earlier refresh
 * broadcast.
 */
package com.synoren.activity.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.synoren.activity.view.MyDownProgress;
import com.synoren.download.FileState;

public class DownloadProgressReceiver extends BroadcastReceiver {
    final TaskDetailActivity activity;

    public DownloadProgressReceiver(TaskDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Registers the receiver passed in, not necessarily this one, on the activity for a single
     * action; each call builds its own filter.
     */
    final void registerAction(DownloadProgressReceiver receiver, String action) {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(action);
        activity.registerReceiver(receiver, localIntentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.ouyang.multithreadeddownlod.RefashListView")) {
            Bundle bundle = intent.getExtras();
            FileState fs = (FileState) bundle.getSerializable("progress");
            if (fs != null) {
                activity.taskProgress = fs.getState();
                // State 5 returns before the URL check, so the message appears even when the
                // broadcast is about another download.
                if (activity.taskProgress == 5) {
                    ((MyDownProgress) activity.downloadProgressBar).setText("网络错误，请重试");
                    return;
                }
            }

            if (fs != null && fs.getUrl().equals(activity.downloadUrl)) {
                // Sizes are converted with integer division by 1024, e.g. 5,000,000 bytes gives a
                // maximum of 4882.
                activity.downloadProgressBar.setMax(fs.getFileSize() / 1024);
                activity.downloadProgressBar.setProgress(fs.getCompleteSize() / 1024);
                activity.getTaskButton.setVisibility(View.GONE);
                activity.downloadButton.setVisibility(View.GONE);
                activity.installButton.setVisibility(View.GONE);
                activity.experienceButton.setVisibility(View.GONE);
                activity.downloadProgressBar.setVisibility(View.VISIBLE);
                if (fs.getState() == 6) {
                    activity.postMessage(2);
                }
            }
        }

        if (intent.getAction().equals("netstatechanged")) {
            if (activity.taskProgress == 5) {
                Log.e("xxxxxx", "网络环境转换");
                activity.startDownload();
            }
        }
    }

}
