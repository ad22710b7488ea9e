/*
 * Downloads one URL into one file and resumes from a byte count kept in TaskDao under the URL.
 * download() loads or resets the stored FileState, sets status 3, then issues a GET to learn the
 * length, sizes the file and sets status 2. downloadRange() then requests a Range from
 * completedSize and writes 10 KB chunks, saving progress about every 500 ms, until it ends at
 * status 4, 5 or 6. Each status change is mirrored to fileState, the database and the listener.
 * pause() may run on another thread and stops the loop through the shared status field.
 */
package com.synoren.download;

import android.content.Context;
import android.os.Environment;

import com.synoren.download.db.TaskDao;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class FileDownloader {

	/**
	 * Codes as the code uses them: 1 new, 3 probing, 2 probed and transferring, 4 from pause(), a
	 * bad length, a probe exception or an overrun, 5 from a bad response code or an I/O error, 6
	 * when the stream ends.
	 */
	private int status;
	private TaskDao dbHelper;

	private String url;
	private String saveDir;
	private String fileName;

	/**
	 * Bytes already written, which is also the offset used for both the Range header and the seek.
	 */
	private int completedSize;
	private int contentLength;
	private File file;
	public DownloadListener listener;

	private Context context;
	private FileState fileState;
	private int subjectId;

	public FileDownloader(Context context, String url, String dir, String name, DownloadListener downloadlistener,
			int subjectId) {
		fileState = null;
		completedSize = 0;
		status = 1;
		this.context = context;
		this.url = url;
		this.saveDir = dir;
		this.fileName = name;
		this.listener = downloadlistener;
		this.subjectId = subjectId;
		// When storage is mounted, dir is joined to the storage root as a string, so it should
		// begin with a separator; e.g. "/dl" under root "/storage/emulated/0" gives
		// "/storage/emulated/0/dl".
		if (isExternalStorageMounted()) {
			this.file = new File(Environment.getExternalStorageDirectory() + dir, name);
			file.getParentFile().mkdirs();
		} else {
			this.file = new File(dir, name);
		}
		this.dbHelper = new TaskDao(context);
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public boolean download() {
		// Returns false while status is 2 or 3, so a second start during probing or a transfer does
		// nothing.
		if (2 == status || 3 == status) {
			return false;
		} else {
			// A stored record for this URL is reused, so its completeSize carries over and the
			// transfer resumes.
			fileState = dbHelper.getTask(url);
			if (fileState == null) {
				fileState = new FileState(fileName, url, saveDir, 1, completedSize, contentLength, subjectId);
				dbHelper.insertTask(fileState);
			} else {
				File local_file = null;
				if (isExternalStorageMounted()) {
					local_file = new File(Environment.getExternalStorageDirectory() + saveDir, fileName);
				} else {
					local_file = new File(saveDir, fileName);
				}
				// If the file is gone, the stored progress no longer matches the disk, so the
				// record is replaced with a fresh one built from this object's counters.
				if (!local_file.exists()) {
					dbHelper.restartTask(url);
					fileState = new FileState(fileName, url, saveDir, 1, completedSize, contentLength, subjectId);
					dbHelper.insertTask(fileState);
				}
			}
			// Set before any network work, so a concurrent download() call sees 3 and returns
			// false.
			status = 3;
			fileState.setState(status);
			dbHelper.updateState(url, status);
			listener.onProgress(fileState);
			try {
				HttpURLConnection httpconnection = (HttpURLConnection) (new URL(url)).openConnection();
				httpconnection.setConnectTimeout(10000);
				httpconnection.setRequestMethod("GET");
				// The first getResponseCode call sends the request, and later calls return the
				// same cached code.
				httpconnection.getResponseCode();
				if (httpconnection.getResponseCode() == 200 || httpconnection.getResponseCode() == 206) {
					contentLength = httpconnection.getContentLength();
					// getContentLength gives -1 when the length is unknown or too large for an
					// int; such a URL ends at status 4 and the file is left untouched.
					if (contentLength <= 0) {
						status = 4;
						fileState.setState(status);
						dbHelper.updateState(url, status);
						listener.onProgress(fileState);
						return false;
					}
					// This creates saveDir as given, not under the storage root; the constructor
					// already made the parents for the external case.
					File file1 = new File(saveDir);
					if (!file1.exists()) {
						file1.mkdirs();
					}
					// Sizing the file to the full length lets downloadRange write at any offset;
					// e.g. a 5,000,000-byte body yields a 5,000,000-byte file before any data
					// arrives.
					RandomAccessFile randomaccessfile = new RandomAccessFile(file, "rwd");
					randomaccessfile.setLength(contentLength);
					randomaccessfile.close();
					if (fileState == null) {
						fileState = new FileState(fileName, url, saveDir, 1, completedSize, contentLength, subjectId);
						dbHelper.insertTask(fileState);
					} else {
						dbHelper.updateFileSize(url, contentLength);
						fileState.setFileSize(contentLength);
						// The resume point comes from the stored record, so a restarted task
						// continues from where its last save left off.
						completedSize = fileState.getCompleteSize();
					}
					status = 2;
					fileState.setState(status);
					dbHelper.updateState(url, status);
					listener.onProgress(fileState);
				} else {
					status = 5;
					fileState.setState(status);
					dbHelper.updateState(url, status);
					listener.onProgress(fileState);
					httpconnection.disconnect();
					return false;
				}
				httpconnection.disconnect();
				return true;
			} catch (Exception exception) {
				exception.printStackTrace();
				status = 4;
				fileState.setState(status);
				dbHelper.updateState(url, status);
				listener.onProgress(fileState);
			}
			return false;
		}
	}

	/**
	 * Must follow a download() call that returned true, because it relies on the contentLength,
	 * completedSize and fileState set there.
	 */
	public void downloadRange() {
		RandomAccessFile localRandomAccessFile = null;
		HttpURLConnection localHttpURLConnection = null;
		InputStream localInputStream = null;
		try {
			localHttpURLConnection = (HttpURLConnection) new URL(this.url).openConnection();
			localHttpURLConnection.setConnectTimeout(10000);
			localHttpURLConnection.setRequestMethod("GET");
			// The range end is contentLength, one past the last byte index; e.g. with 4,000 of
			// 10,000 bytes done, it asks for bytes=4000-10000.
			localHttpURLConnection.setRequestProperty("Range", "bytes=" + this.completedSize + "-"
					+ this.contentLength);
			localRandomAccessFile = new RandomAccessFile(this.file, "rwd");
			localRandomAccessFile.seek(this.completedSize);
			localHttpURLConnection.connect();
			int responseCode = localHttpURLConnection.getResponseCode();
			// A 200 answer carries the whole body, so writing restarts at the beginning.
			if (responseCode == 200 && this.completedSize > 0) {
				this.completedSize = 0;
				localRandomAccessFile.seek(0);
			}
			if ((responseCode == 200) || (responseCode == 206)) {
				localInputStream = localHttpURLConnection.getInputStream();
				long startTime = 0L;
				byte[] arrayOfByte = new byte[10240];
				while (true) {

					int len = localInputStream.read(arrayOfByte);
					// pause() on another thread sets status 4, which ends the loop after the
					// current read; status 5 or 6 ends it as well.
					if ((len == -1) || (status == 4) || (status == 5) || (status == 6)) {
						break;
					}

					// startTime is set at the first chunk, so the first save happens about 500 ms
					// after data starts.
					if (startTime == 0L) {
						startTime = System.currentTimeMillis();
					}
					long now = System.currentTimeMillis();

					localRandomAccessFile.write(arrayOfByte, 0, len);
					completedSize += len;
					// Writing more than 1000 bytes past the length sets status 4, and the loop
					// stops on its next pass; e.g. with a length of 10,000 it stops once
					// completedSize exceeds 11,000.
					if (completedSize - 1000 > contentLength) {
						status = 4;
					}
					// 每500毫秒保存并通知一次进度
					if ((int) (now - startTime) > 500) {
						this.dbHelper.updateCompleteSize(url, completedSize);
						startTime = System.currentTimeMillis();

						fileState.setCompleteSize(completedSize);
						fileState.setFileSize(contentLength);
						fileState.setUrl(url);
						fileState.setSubjectId(subjectId);
						fileState.setState(status);
						listener.onProgress(fileState);
					}

				}
				// Ending at 4 or 5 still saves completeSize, so a later start resumes from it.
				if ((status == 4) || (status == 5)) {

					this.dbHelper.updateCompleteSize(url, completedSize);
					this.dbHelper.updateState(url, status);
					fileState.setState(status);
					listener.onProgress(fileState);

				} else {
					status = 6;// 下载完成
					this.dbHelper.updateCompleteSize(url, completedSize);
					this.dbHelper.updateState(url, status);
					fileState.setState(status);
					listener.onProgress(fileState);
				}
			}

		} catch (MalformedURLException localMalformedURLException) {
			localMalformedURLException.printStackTrace();
			status = 5;
			this.dbHelper.updateState(url, status);
			fileState.setState(status);
			listener.onProgress(fileState);

		} catch (FileNotFoundException localFileNotFoundException) {
			localFileNotFoundException.printStackTrace();
			status = 5;
			this.dbHelper.updateState(url, status);
			fileState.setState(status);
			listener.onProgress(fileState);
		} catch (ProtocolException localProtocolException) {
			localProtocolException.printStackTrace();
			status = 5;
			this.dbHelper.updateState(url, status);
			fileState.setState(status);
			listener.onProgress(fileState);

		} catch (IOException localIOException) {
			localIOException.printStackTrace();
			status = 5;
			this.dbHelper.updateState(url, status);
			fileState.setState(status);
			listener.onProgress(fileState);

		} finally {
			// Placed in finally so every exit path releases the connection, the stream and the
			// file.
			try {
				if (localHttpURLConnection != null) {
					localHttpURLConnection.disconnect();
				}
				if (localInputStream != null) {
					localInputStream.close();
				}
				if (localRandomAccessFile != null) {
					localRandomAccessFile.close();
				}
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
	}

	/**
	 * True for status 2, the transferring state after a successful probe; it is not true for
	 * status 6.
	 */
	public boolean isCompleted() {
		return status == 2;
	}

	public boolean isPaused() {
		return status == 4;
	}

	public boolean isFailed() {
		return status == 5;
	}

	public boolean isNew() {
		return status == 1;
	}

	/**
	 * Runs on the caller's thread; a running downloadRange sees status 4 at its next chunk and
	 * saves its progress. fileState is null until the first download() call.
	 */
	public void pause() {
		status = 4;
		if (fileState != null)
			fileState.setState(4);
		dbHelper.updateState(url, status);
	}
}
