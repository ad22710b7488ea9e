/*
 * FileDownloader calls this with its FileState on each status change and on each periodic progress
 * save.
 */
package com.synoren.download;

public interface DownloadListener {
	public abstract void onProgress(FileState filestate);
}
