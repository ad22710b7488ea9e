package com.synoren.activity.picturUpload;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.bm;
import android.view.View;

import com.synoren.activity.picturUpload.zoom.ZoomImageView;

/**
 * PreviewPagerAdapter
 */
class PreviewPagerAdapter extends bm {
    PreviewPagerAdapter(ViewPictrueActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void a(View arg0) {

    }

    @Override
    public Object a(View arg0, int arg1) {

        // Returns the prebuilt view itself, so the page key and the page view are the same
        // instance. a(View, Object) depends on that identity.
        ZoomImageView pictrueView = (ZoomImageView) activity.pictureViews.get(arg1);
        //添加当前展示组件
        ((ViewPager) arg0).addView(pictrueView, 0);
        return pictrueView;
    }

    /**
     * Removes the view found by position in the activity's list; it is the same instance that was
     * added for that position.
     */
    @Override
    public void a(View arg0, int arg1, Object view) {

        //移除当前组件
        ((ViewPager) arg0).removeView((View) activity.pictureViews.get(arg1));
    }

    @Override
    public boolean a(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int b() {
        return activity.pictureViews.size() == 0 ? 0 : activity.pictureViews.size();
    }

    @Override
    public void b(View arg0) {
    }

    @Override
    public Parcelable a() {
        return null;
    }

    @Override
    public void a(Parcelable arg0, ClassLoader arg1) {

    }

    final ViewPictrueActivity activity;
}
