/*
 * Turns the update checker's messages into work on MoreAboutActivity on the handler's thread. -2
 * opens the update dialog, -1 and -3 show error toasts, -5 calls onDownloadFinished, -4 shows the
 * prompt that the app is current, and any other value is stored as progress for
 * DownloadProgressRunnable.
 */
package com.synoren.activity.more;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {
    final MoreAboutActivity activity;

    UpdateHandler(MoreAboutActivity moreAboutActivity) {
        this.activity = moreAboutActivity;
    }

    // Negative codes report the update state; any other value is the download progress.
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == -2) {
            this.activity.showUpdateDialog();
        } else if (msg.what == -1) {
            // Toasts use the application context.
            Toast.makeText(this.activity.getApplicationContext(), "获取服务器更新信息失败", Toast.LENGTH_SHORT).show();
        } else if (msg.what == -3) {
            Toast.makeText(this.activity.getApplicationContext(), "下载新版本失败", Toast.LENGTH_SHORT).show();
        } else if (msg.what == -5) {
            this.activity.onDownloadFinished();
        } else if (msg.what == -4) {
            // The shared prompt dialog's type and message are reset before setupView, so its view
            // is rebuilt for this message on each call.
            this.activity.promptDialog.setType(4);
            this.activity.promptDialog.setMessage("当前已是最新版本");
            this.activity.promptDialog.setupView();
            // Showing a dialog while the activity is finishing can fail, so it is shown only while
            // the activity is still running.
            if (!this.activity.isFinishing()) {
                this.activity.promptDialog.show();
            }
        } else {
            // Example: what = 42 sets progress to 42, which the next notification pass displays as
            // 42%.
            this.activity.progress = msg.what;
        }
    }
}
