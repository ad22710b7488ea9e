/*
 * Reacts to the TaskDetailActivity's current network type, using the static sTaskCount as a
 * one-shot flag. Type 1 resets the flag to 0. Type 0 shows the wifi prompt only when the flag is 0
 * and no earlier prompt is showing; before the prompt it cancels the activity's download unless
 * that download is in state 6. It then sets the flag to 1, so later type-0 calls stay quiet until
 * type 1 is seen again.
 */
package com.synoren.activity.task;

import android.view.Window;

import com.common.util.ResultDialog;
import com.synoren.activity.common.SimpleCallback;
import com.synoren.download.FileState;

class WifiDisconnectHandler implements SimpleCallback {
    final TaskDetailActivity activity;

    WifiDisconnectHandler(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        int network = this.activity.getActiveNetworkType();
        // Any network value other than 0 or 1 leaves both the flag and the dialog as they are.
        if (network == 1) {
            TaskDetailActivity.sTaskCount = 0;
        } else if (network == 0) {
            if (TaskDetailActivity.sTaskCount == 0 && (this.activity.wifiDialog == null || !this.activity.wifiDialog.isShowing())) {
                this.activity.wifiDialog = new ResultDialog(this.activity, "dialog", new WifiDialogCallback(this));
                FileState fileState = this.activity.downloadManager.getTask(this.activity.downloadUrl);
                // Downloads in state 6, the state DownloadProgressReceiver answers with
                // postMessage(2), are left alone. Any other state is set to 4 and cancelled
                // before the prompt.
                if (fileState != null && fileState.getState() != 6) {
                    this.activity.downloadManager.updateState(this.activity.downloadUrl, 4);
                    this.activity.downloadManager.deleteTask(this.activity.downloadUrl);
                }
                this.activity.downloadManager.getTask(this.activity.downloadUrl);
                this.activity.wifiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.activity.wifiDialog.setMessage("已断开wifi连接，建议您连接wifi后继续下载");
                this.activity.wifiDialog.setType(2);
                this.activity.wifiDialog.setupView();
                this.activity.wifiDialog.show();
            }
            // The flag is set even when the prompt was skipped because one was already showing.
            TaskDetailActivity.sTaskCount = 1;
        }
    }
}
