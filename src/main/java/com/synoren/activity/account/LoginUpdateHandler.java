/*
 * Handles update-related messages for LoginActivity by dispatching on msg.what. -2 means the
 * update info arrived; -1 and -3 are fetch and download failures shown as toasts. -5 starts
 * installation, -4 is ignored, and any other value is taken as download progress.
 */
package com.synoren.activity.account;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.common.db.Record;

class LoginUpdateHandler extends Handler {
    final LoginActivity loginActivity;

    LoginUpdateHandler(LoginActivity loginactivity) {
        super();
        loginActivity = loginactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == -2) {
            // 获取服务器更新信息成功
            Record loginUpdateRecord = loginActivity.secondaryAccountStore.queryRecord("-1000");

            // The dialog is shown unless a record under "-1000" exists, has a time, and has a
            // user-name field equal to updateInfo's version. UpdateRetryClickListener writes the
            // version under that key.
            if (loginUpdateRecord == null
                    || loginUpdateRecord.getTime() == null
                    || (!loginActivity.updateInfo.getVersion().equals(loginUpdateRecord.getUserName()))) {
                loginActivity.showUpdateDialog();
            }

        } else if (msg.what == -1) {
            Toast.makeText(loginActivity.getApplicationContext(), "获取服务器更新信息失败", Toast.LENGTH_SHORT).show();
        } else if (msg.what == -3) {
            Toast.makeText(loginActivity.getApplicationContext(), "下载新版本失败", Toast.LENGTH_SHORT).show();
        } else if (msg.what == -5) {
            // 下载完成，开始安装
            loginActivity.installUpdate();
        } else if (msg.what == -4) {
            // -4 不做处理
        } else {
            // For example, what=42 stores 42, which NotificationProgressTask reads on its next
            // run.
            loginActivity.downloadProgress = msg.what;
        }
    }
}
