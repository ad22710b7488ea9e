/*
 * Pager adapter for ViewPictrueActivity that serves the activity's prebuilt zoom views by
 * position, adding each one to the pager when shown and removing it when destroyed. It builds no
 * views and keeps no state of its own; saveState returns null, so nothing is restored.
 */
package com.synoren.activity.picturUpload;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.synoren.activity.picturUpload.zoom.ZoomImageView;

/**
 * PreviewPagerAdapter
 */
class PreviewPagerAdapter extends PagerAdapter {
    PreviewPagerAdapter(ViewPictrueActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void startUpdate(View arg0) {

    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {

        // Returns the prebuilt view itself, so the page key and the page view are the same
        // instance. isViewFromObject depends on that identity.
        ZoomImageView pictrueView = (ZoomImageView) activity.pictureViews.get(arg1);
        //添加当前展示组件
        ((ViewPager) arg0).addView(pictrueView, 0);
        return pictrueView;
    }

    /**
     * Removes by index from pictureViews instead of using the passed object; both are the same
     * view because instantiateItem returns it.
     */
    @Override
    public void destroyItem(View arg0, int arg1, Object view) {

        //移除当前组件
        ((ViewPager) arg0).removeView((View) activity.pictureViews.get(arg1));
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        // Both branches yield the list size, so an empty list gives zero pages.
        return activity.pictureViews.size() == 0 ? 0 : activity.pictureViews.size();
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    final ViewPictrueActivity activity;
}
