/*
 * Adapter for the album grid, where each cell shows a picture's thumbnail, a toggle and a chosen
 * marker. The toggle and the marker are set from whether the picture's path is in the caller's
 * selectedPictures set. The adapter never changes that set itself: a toggle click passes the
 * cell's views and position to the PictureSelectionListener, which must update the set and the
 * marker. getSelectedPictures returns the same set instance it was given, so the caller and the
 * adapter share one selection.
 */
package com.synoren.activity.picturUpload.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.synoren.activity.R;
import com.synoren.activity.picturUpload.data.PictureItem;

import java.util.List;
import java.util.Set;

/**
 * 相册图片网格; 已选图片的路径保存在selectedPictures中, 选中的格子显示勾选标记
 */
public class PictureGridAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List pictures;
	/**
	 * Holds picture paths, not PictureItem objects; membership is checked with getPath().
	 */
	private final Set selectedPictures;
	private PictureSelectionListener selectionListener;

	public PictureGridAdapter(Context context, List pictures, Set selectedPictures) {
		this.inflater = LayoutInflater.from(context);
		this.pictures = pictures;
		this.selectedPictures = selectedPictures;
	}

	public void setSelectionListener(PictureSelectionListener listener) {
		this.selectionListener = listener;
	}

	public Set getSelectedPictures() {
		return selectedPictures;
	}

	public int getCount() {
		return pictures.size();
	}

	public Object getItem(int position) {
		return pictures.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.plugin_camera_select_imageview, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image_view);
		final ToggleButton toggle = (ToggleButton) convertView.findViewById(R.id.toggle_button);
		final Button chosen = (Button) convertView.findViewById(R.id.choosedbt);
		PictureItem item = (PictureItem) pictures.get(position);
		image.setImageBitmap(item.getBitmap());
		// The checked state and the marker are set again on every bind, because a recycled cell
		// may still show another picture's selection.
		boolean selected = selectedPictures.contains(item.getPath());
		toggle.setChecked(selected);
		chosen.setVisibility(selected ? View.VISIBLE : View.GONE);
		// The listener is read at click time, so setSelectionListener may be called after the grid
		// is shown; with no listener set, the toggle flips but nothing records it.
		toggle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (selectionListener != null) {
					// isChecked() already holds the new state here, because a ToggleButton flips
					// before its click listener runs.
					selectionListener.onPictureToggled(toggle, position, toggle.isChecked(), chosen);
				}
			}
		});
		return convertView;
	}
}
