/*
 * Static helpers for the avatar picture flow: where the camera's photo goes, how a picked
 * picture's Uri becomes a file path, and emptying the crop folder before a new crop. The methods
 * share no state beyond the fixed camera file name and the ImageDirs crop folder.
 */
package com.synoren.activity.mine.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import cn.com.fentara.android.framework.storage.ImageDirs;

/**
 * Files of the avatar's camera, album and crop steps.
 */
public class ImageUtils {
	private static final String CAMERA_FILE = "avatar_camera.jpg";

	/** The camera's folder on external storage, created if needed; null when storage is not mounted. */
	public static File getCameraDir() {
		// Without mounted external storage there is no camera folder, and callers must handle the
		// null.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		// mkdirs returns false when the folder already exists. The folder is returned either way.
		dir.mkdirs();
		return dir;
	}

	/** The name of the photo the camera is asked to take. */
	public static String getCameraFileName() {
		return CAMERA_FILE;
	}

	/** The file path of a picture: a file Uri's own path, else the media store's DATA column. */
	public static String getImagePath(Context context, Uri uri) {
		// A file Uri already carries its path; other Uris go through a media store query.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				null, null, null);
		// A null cursor or an empty result leaves path null, so callers receive null rather than
		// an exception.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/** Readies the crop folder: it exists and holds no earlier cropped avatar. */
	public static void prepareCrop(Context context, Uri media, String photoPath) {
		// The folder is created before listing so listFiles has a directory to read. The null
		// check in the loop still covers a null result.
		ImageDirs.cropDir.mkdirs();
		File[] old = ImageDirs.cropDir.listFiles();
		// Every file in the crop folder is deleted, whatever its name.
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
	}
}
