/*
 * Main-thread handler for update-check and download messages. Negative what codes are events, and
 * any other value is a download percentage.
 */
package com.synoren.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.db.Record;

class UpdateHandler extends Handler {
    UpdateHandler(MainFragementActivity activity) {
        this.activity = activity;
	}
	final MainFragementActivity activity;
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// -2 means a newer version exists. It shows the badge, sets updateFlag, and opens the
		// dialog unless record -1000 has a time and holds this same version.
		if(msg.what == -2) {
			ImageView notify = (ImageView)activity.findViewById(R.id.moreTabNotify);
			notify.setVisibility(View.VISIBLE);
			MainFragementActivity.updateFlag = 1;
			Record record = activity.localStore.queryRecord("-1000");
			if(record == null || record.getTime() == null 
					|| (!activity.updateInfo.getVersion().equals(record.getUserName()))) {
				activity.showUpdateDialog();
			}	
		} else if(msg.what == -1) {
			Toast
			.makeText(activity.getApplicationContext(), "获取服务器更新信息失败",
					Toast.LENGTH_SHORT)
			.show();
		} else if(msg.what == -3) {
			Toast
			.makeText(activity.getApplicationContext(), "下载新版本失败",
					Toast.LENGTH_SHORT)
			.show();					
		} else if(msg.what == -5) {// 下载成功，安装			
			// -5 means the download succeeded, so installation starts.
			activity.installApk();
		} else if (msg.what == -4){
			
		} else {		
			// Any other code, such as 42, is stored as the percentage that ProgressNotifyRunnable
			// shows next.
			activity.downloadProgress = msg.what;
		}
	}
}
