/*
 * Android service that runs file downloads requested through start intents. onStartCommand reads
 * the extras, obtainTask reuses or creates one FileDownloader per URL in the tasks map, and
 * startTask runs each start on a new thread. Progress goes through listener, a ProgressBroadcaster
 * that broadcasts updates and removes finished URLs from tasks. onCreate must run before
 * obtainTask, because it creates tasks and registers the connectivity receiver that onDestroy
 * unregisters.
 */
package com.synoren.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;

import com.synoren.download.db.TaskDao;

import java.util.HashMap;
import java.util.Map;

public class DownloadService extends Service {

	private BroadcastReceiver networkReceiver;
	private TaskDao dbHelper;
	/**
	 * Maps URL to FileDownloader. ProgressBroadcaster also writes to it, removing a URL once its
	 * download reaches state 6.
	 */
	public Map tasks;
	Handler messageHandler;
	public DownloadListener listener;
	private boolean initialized;

	public DownloadService() {
		networkReceiver = new NetworkStateReceiver(this);
		messageHandler = new DownloadMessageHandler(this);
		listener = new ProgressBroadcaster(this);
		initialized = true;
	}

	/**
	 * Skips a task whose status is 2 (transferring), so a running download never gets a second
	 * thread.
	 */
	private void startTask(FileDownloader filedownloader) {
		if (filedownloader != null) {
			if (!filedownloader.isCompleted()) {
				new Thread(new DownloadRunnable(this, filedownloader)).start();
			}
		}
	}

	public FileDownloader obtainTask(String url, String name, String dir,
			DownloadListener downloadlistener) { // 建立任务
		// Keyed by URL, so a second request for the same URL returns the existing task and ignores
		// the new name and dir.
		FileDownloader thisTask = (FileDownloader) tasks.get(url);
		if (thisTask == null) {
			thisTask = new FileDownloader(this, url, dir, name, downloadlistener, 0);
			tasks.put(url, thisTask);
		}
		return thisTask;
	}

	public void changeState(FileDownloader filedownloader) { // 下载中则暂停，否则开始下载
		if (filedownloader != null) {
			// isCompleted is true for status 2, which FileDownloader sets while bytes are
			// transferring, so this branch pauses a running download; paused, failed or new tasks
			// are restarted.
			if (filedownloader.isCompleted()) {
				filedownloader.pause();
			} else if (filedownloader.isPaused()) {
				startTask(filedownloader);
			} else if (filedownloader.isFailed()) {
				startTask(filedownloader);
			} else if (filedownloader.isNew()) {
				startTask(filedownloader);
			}
			return;
		} else {
			startTask(filedownloader);
			return;
		}
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * tasks is created here rather than in the constructor, so no task can be obtained before the
	 * service is created.
	 */
	public void onCreate() { // 初始化数据库和广播网络监听
		super.onCreate();
		dbHelper = new TaskDao(this);
		tasks = new HashMap();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 系统广播
		registerReceiver(networkReceiver, intentfilter);
	}

	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(networkReceiver);
	}

	public int onStartCommand(Intent intent, int i, int j) {
		try {
			String taskType = intent.getStringExtra("taskType");
			// 防止空
			if (taskType == null) {
				// Returns 0 (START_STICKY_COMPATIBILITY) for a missing or "init" type, so such a
				// start only brings the service up.
				return 0;
			}
			if (taskType.equals("init")) {
				return 0;
			}

			if (taskType.equals("singleTask")) {
				String url = intent.getStringExtra("downloadUrl");
				String flag = intent.getStringExtra("flag");
				String name = intent.getStringExtra("name");
				String dir = intent.getStringExtra("save_dir");
				FileDownloader filedownloader = obtainTask(url, name, dir, listener);
				// A missing flag throws on equals; the catch below swallows it, and the task stays
				// created but not started.
				if (flag.equals("startDownload")) {
					startTask(filedownloader);
				}
				if (flag.equals("changeState")) {
					changeState(filedownloader);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, i, j);
	}
}
