/*
 * Supplies the thumbnail cells for the upload page's picture grids. In mode 1 it shows a fixed
 * list of paths or URLs. Otherwise it shows the static UploadPictureActivity.selectedPictures
 * followed by one extra add cell. getCount sets how many positions exist, and getView fills each
 * recycled cell through a ThumbnailHolder, wiring add, open and remove listeners that call back
 * into the owning activity.
 */
package com.synoren.activity.picturUpload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.common.util.PictureUtil;
import com.squareup.picasso.Picasso;
import com.synoren.activity.R;
import com.synoren.activity.picturUpload.data.PictureItem;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"HandlerLeak"})
public class PictureGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int selectedPosition = -1;
	// Defaults to an empty list, so a null items argument leaves getCount at 0 in mode 1.
	private List items = new ArrayList();
	private int mode = 0;
     final UploadPictureActivity  activity ;

	public PictureGridAdapter(UploadPictureActivity act,Context context, List items,

			int mode) {
		 activity = act;
		inflater = LayoutInflater.from(context);
		this.mode = mode;
		if (items != null)
			this.items = items;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public int getCount() {
		int count = 0;
		// mode 1 lists the given pictures; otherwise the selected pictures plus an "add" cell
		if (mode == 1) {
			count = items.isEmpty() ? 0 : items.size();
		} else {
			// Example: two selected pictures give 3 cells, positions 0 and 1 for the pictures and
			// 2 for the add cell; none selected gives the add cell alone.
			count = UploadPictureActivity.selectedPictures == null
					|| UploadPictureActivity.selectedPictures.isEmpty() ? 1 : UploadPictureActivity.selectedPictures
					.size() + 1;
		}
		return count;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, final ViewGroup parent)
    {
		ThumbnailHolder holder;
		// A new cell is inflated and its two image views are cached in a tag holder; recycled
		// cells reuse the holder instead of searching the layout again.
		if (convertView == null)
        {
			convertView = inflater.inflate(R.layout.item_published_grida,
					parent, false);
			holder = new ThumbnailHolder(this);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.item_grida_image);
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.item_grida_del);
			holder.checkIcon.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ThumbnailHolder) convertView.getTag();
		}
		setSelectedPosition(position);
        // Cells backed by the given list hide the remove icon; with an empty list, the
        // selected-pictures branches below run instead.
        if (!items.isEmpty())
        {
            holder.checkIcon.setVisibility(View.GONE);
             if(((String) items.get(position)).startsWith("http")) {
                 try{
                     // load the small "_s" variant of remote images
                     String url =  (String) items.get(position);
                     // Example: a URL ending in photo.jpg is loaded as photo_s.jpg, and .png
                     // likewise; other URLs load unchanged, resized to 100x100 and centre-cropped,
                     // with the loading image as placeholder and on error.
                     if( ((String)items.get(position)).contains(".jpg")){
                         url =  ((String)items.get(position)).replaceAll(".jpg", "_s.jpg");
                     }else if( ((String)items.get(position)).contains(".png")){
                         url =  ((String)items.get(position)).replaceAll(".png" , "_s.png");
                     }
                     Picasso
                             .with(activity)
                             .load(url)
                             .placeholder(R.mipmap.yq_ts_loading)
                             .error(R.mipmap.yq_ts_loading)
                             .resize(100, 100).centerCrop()
                             .into(holder.thumbnail);
                 }catch(Exception e)
                 {
                 }
             }else {
                 // Entries not starting with http are treated as local file paths and decoded as a
                 // reduced bitmap.
                 holder.thumbnail.setImageBitmap(PictureUtil.getSmallBitmap((String) items.get(position)));
             }
        }else if(position == UploadPictureActivity.selectedPictures.size()) {
				// The position equal to the selected count is the add cell: it shows the add icon,
				// hides the remove icon, and a tap opens the popup.
				holder.thumbnail.setImageBitmap(BitmapFactory.decodeResource(
						activity.getResources(), R.mipmap.yq_upload_add));
				holder.checkIcon.setVisibility(View.GONE);
				holder.thumbnail.setOnClickListener(new AddPictureClickListener(this));
		}else{

			// Other positions show the chosen picture; tapping it opens the gallery at that index,
			// and the remove icon deletes the picture at that index.
			holder.thumbnail.setImageBitmap(((PictureItem) UploadPictureActivity.selectedPictures.get(position)).getBitmap());
            holder.thumbnail.setOnClickListener(new OpenGalleryClickListener(this, position));
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setOnClickListener(new RemovePictureClickListener(this, position));
		}
		return convertView;
	}
}
