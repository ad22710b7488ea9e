/*
 * Handler held by DownloadService; ProgressBroadcaster posts what 200 (written 0xc8) to it when a
 * download finishes, with the file name as obj and the subject id as arg1.
 */
package com.synoren.download;

import android.os.Handler;
import android.os.Message;

class DownloadMessageHandler extends Handler {

	DownloadMessageHandler(DownloadService downloadservice) {
		super();
		service = downloadservice;
	}

	final DownloadService service;

	public void handleMessage(Message message) {
		// 下载成功通知
		if (message.what == 200) {
			String fileName = (String) message.obj;
			if (message.arg1 == 2) {
			} else if (message.arg1 != 3) {
			}

		}

		if (message.what == 300) {
			String fileName = (String) message.obj;

		}
		super.handleMessage(message);
	}
}
