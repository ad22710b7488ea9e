/*
 * Pager adapter that pages through a list of image views. Callers append views with addImage or
 * drop them all with clearImages, and both notify the pager. The pager then attaches and removes
 * views as pages come and go. Each page's key object is the view itself, so isViewFromObject
 * compares the two by equality.
 */
package com.synoren.newlock.module.lock;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends PagerAdapter {
    List views = new ArrayList();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) this.views.get(position);
        ViewGroup viewgroup = (ViewGroup) view.getParent();
        // A view can have only one parent, so a view still attached elsewhere is detached first;
        // removeAllViews empties that whole old parent, not just this view.
        if (viewgroup != null) {
            viewgroup.removeAllViews();
        }
        container.addView(view);
        return this.views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void addImage(SimpleDraweeView view) {
        this.views.add(view);
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0.equals(arg1);
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    /**
     * Exceptions from clearing or notifying are printed and swallowed.
     */
    public void clearImages() {
        try {
            this.views.clear();
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
