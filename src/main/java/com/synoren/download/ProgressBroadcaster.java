/*
 * DownloadListener used by DownloadService, called on the download thread. Every update is
 * broadcast with the FileState under "progress". At state 6 it also removes the URL from the
 * service's tasks, sends a second broadcast that adds "url", and posts a finish message to the
 * service handler.
 */
package com.synoren.download;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

class ProgressBroadcaster implements DownloadListener {

	final DownloadService service;

	ProgressBroadcaster(DownloadService downloadservice) {
		service = downloadservice;
	}

	public void onProgress(FileState filestate) {
		String url = filestate.getUrl();
		int subjectId = filestate.getSubjectId();
		int state = filestate.getState();

		Intent intent = new Intent(); // 发送下载进度，刷新页面
		intent.setAction("com.ouyang.multithreadeddownlod.RefashListView");
		Bundle bundle = new Bundle();
		bundle.putSerializable("progress", filestate);
		intent.putExtras(bundle);
		service.sendBroadcast(intent);
		if (state == 6) {
			// Removing the task means a later obtainTask for this URL builds a new downloader.
			service.tasks.remove(filestate.getUrl());

			Intent intent2 = new Intent(); // 发送下载进度，刷新页面
			bundle = new Bundle();
			bundle.putSerializable("progress", filestate);
			bundle.putString("url", url);
			intent2.putExtras(bundle);
			intent2.setAction("com.ouyang.multithreadeddownlod.RefashListView");
			service.sendBroadcast(intent2);

			// 下载完成
			Message message = new Message(); // 用handler 通知
			// 0xc8 is 200, the code DownloadMessageHandler checks for; arg1 carries the subject
			// id.
			message.what = 0xc8;
			message.obj = filestate.getName();
			message.arg1 = subjectId;
			service.messageHandler.sendMessage(message);
		}

	}
}
