/*
 * Pager adapter that shows a list of prebuilt views in GalleryActivity, where each page's key
 * object is the view itself, added to and removed from the pager by position. The page count is
 * cached in size, and only the constructor and setPictures refresh it.
 */
package com.synoren.activity.picturUpload;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.synoren.activity.picturUpload.zoom.ViewPagerFixed;

import java.util.ArrayList;

/**
 * 图片显示适配器.
 */
class GalleryPagerAdapter extends PagerAdapter {

    public GalleryPagerAdapter(GalleryActivity activity, ArrayList pictures) {
        super();
        this.activity = activity;
        this.pictures = pictures;

        size = pictures == null ? 0 : pictures.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged the pager drops and
        // rebuilds every page, which lets setPictures swap the list.
        return -2;
    }

    @Override
    public void startUpdate(View paramView) {

    }

    @Override
    public Object instantiateItem(View paramView, int paramInt) {
        // getCount returns size, so positions stay within 0 to size-1 and the modulo changes
        // nothing, while an empty list yields no pages. Exceptions from addView are ignored, and
        // the view is still returned.
        try {
            ((ViewPagerFixed) paramView).addView((View) pictures.get(paramInt % size), 0);
        } catch (Exception e) {
        }
        return pictures.get(paramInt % size);
    }

    @Override
    public void destroyItem(View object, int number, Object text) {
        ((ViewPagerFixed) object).removeView((View) pictures.get(number % size));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public void finishUpdate(View object) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader loader) {
    }

    public void setPictures(ArrayList pictures) {
        this.pictures = pictures;
        size = pictures == null ? 0 : pictures.size();
    }

    final GalleryActivity activity;

    private ArrayList pictures;
    private int size;
}
