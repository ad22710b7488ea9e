/*
 * Shows LockView's preallocated pageImages as pager pages. Each page's drawable is loaded from
 * backgroundResIds at the same index when the page is created and released when the page is
 * destroyed.
 */
package com.synoren.newlock.module.lock;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class ImagePagerAdapter extends PagerAdapter {
    final LockView lockView;

    ImagePagerAdapter(LockView pagerAdapter) {
        super();
        this.lockView = pagerAdapter;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // pageImages and backgroundResIds are indexed together, so backgroundResIds must be at
        // least as long as pageImages, whose length is the page count.
        ImageView iv = lockView.pageImages[position];
        iv.setImageResource(lockView.backgroundResIds[position]);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView iv = (ImageView) object;
        container.removeView(iv);
        // Clearing the drawable lets its bitmap be freed, while the ImageView itself stays in
        // pageImages and is reused next time.
        iv.setImageDrawable(null);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view.equals(obj);
    }

    @Override
    public int getCount() {
        return lockView.pageImages.length;
    }
}
