/*
 * Thread body for one task: download() probes the URL first, and downloadRange() transfers the
 * bytes only when that probe returns true.
 */
package com.synoren.download;

class DownloadRunnable implements Runnable {

	DownloadRunnable(DownloadService downloadservice, FileDownloader filedownloader) {
		super();
		service = downloadservice;
		task = filedownloader;
	}

	final DownloadService service;
	final FileDownloader task;

	public void run() {
		if (task.download()) {
			task.downloadRange();
		}
	}
}
