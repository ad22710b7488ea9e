/*
 * Pages a fixed list of views in a ViewPager, each view serving as its own page key.
 * instantiateItem adds the view for a position to the pager and returns it, isViewFromObject
 * compares by identity, and destroyItem removes that same view. So a page stays attached only
 * while the pager holds it. The state and update hooks do nothing.
 */
package com.synoren.activity.more.wxguide;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
    private List<View> views = new ArrayList();

    public GuidePagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return arg0 == arg1;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }

    /**
     * Uses the View-based overloads and casts the container to ViewPager; the position must be
     * within the list.
     */
    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView(this.views.get(position));
        return this.views.get(position);
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView(this.views.get(position));
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public void finishUpdate(View arg0) {
    }
}
