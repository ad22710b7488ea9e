/*
 * Queries the media store for every image's file path and bucket name, newest modified first, and
 * groups them into PictureFolder objects by bucket name. The result is kept in the folders list,
 * and getFolders returns that list itself, so callers share it and see any later refresh. init
 * must run before the first getFolders because the query needs its context.
 */
package com.synoren.activity.picturUpload.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读取图片, 按所在文件夹分组
 */
public class PictureLoader {
	private Context context;
	private final List folders = new ArrayList();

	public void init(Context context, String tpid) {
		this.context = context;
	}

	/** 文件夹列表; refresh为false时沿用已读取的结果 */
	public List getFolders(boolean refresh) {
		// An empty cached result counts as not loaded, so a device with no images is queried again
		// on every call.
		if (!refresh && !folders.isEmpty()) {
			return folders;
		}
		folders.clear();
		// LinkedHashMap keeps folders in first-seen order, so the folder holding the most recently
		// modified picture comes first.
		Map byName = new LinkedHashMap();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// The resolver may return null; the list is then returned empty.
		if (cursor == null) {
			return folders;
		}
		try {
			while (cursor.moveToNext()) {
				// Indexes 0 and 1 follow the projection order: DATA, then BUCKET_DISPLAY_NAME.
				String path = cursor.getString(0);
				String name = cursor.getString(1);
				PictureFolder folder = (PictureFolder) byName.get(name);
				if (folder == null) {
					folder = new PictureFolder(name);
					byName.put(name, folder);
				}
				folder.items.add(new PictureItem(path));
			}
		} finally {
			cursor.close();
		}
		folders.addAll(byName.values());
		return folders;
	}
}
