/*
 * Adapter for a list of the device's picture folders, where each row shows the folder's first
 * picture as a cover and its name with the picture count. The folders are read once, in the
 * constructor, from a new PictureLoader, so later media changes appear only in a new adapter. A
 * row click starts AlbumActivity for a result, carrying the current intent's extras plus the
 * folder name and row position.
 */
package com.synoren.activity.picturUpload.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synoren.activity.R;
import com.synoren.activity.picturUpload.AlbumActivity;
import com.synoren.activity.picturUpload.data.PictureFolder;
import com.synoren.activity.picturUpload.data.PictureItem;
import com.synoren.activity.picturUpload.data.PictureLoader;

import java.util.List;

/**
 * 相册文件夹列表; 点击一个文件夹打开它的图片网格
 */
public class FolderListAdapter extends BaseAdapter {
	private final Activity activity;
	private final List folders;

	public FolderListAdapter(Context context) {
		// The context must be an Activity because rows start activities for a result; any other
		// context fails this cast.
		this.activity = (Activity) context;
		PictureLoader loader = new PictureLoader();
		// init keeps the application context, not the activity, for the loader's queries.
		loader.init(context.getApplicationContext(), null);
		this.folders = loader.getFolders(false);
	}

	public int getCount() {
		return folders.size();
	}

	public Object getItem(int position) {
		return folders.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a row is inflated only when none is given, and its views are rebound
		// below.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.plugin_camera_select_folder, parent, false);
		}
		final PictureFolder folder = (PictureFolder) folders.get(position);
		ImageView cover = (ImageView) convertView.findViewById(R.id.file_image);
		TextView name = (TextView) convertView.findViewById(R.id.file_name);
		if (!folder.items.isEmpty()) {
			// getBitmap decodes and caches a small bitmap on first use, so only a folder's first
			// bind reads the file.
			cover.setImageBitmap(((PictureItem) folder.items.get(0)).getBitmap());
		}
		// A folder named A with 12 pictures shows A(12).
		name.setText(folder.name + "(" + folder.items.size() + ")");
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Copying the current intent passes its extras on to AlbumActivity; the request
				// code is AlbumActivity.RESULT_CODE_DONE, which the result handler has to match.
				Intent intent = new Intent(activity.getIntent());
				intent.setClass(activity, AlbumActivity.class);
				intent.putExtra("folderName", folder.name);
				intent.putExtra("position", position);
				activity.startActivityForResult(intent, AlbumActivity.RESULT_CODE_DONE);
			}
		});
		return convertView;
	}
}
