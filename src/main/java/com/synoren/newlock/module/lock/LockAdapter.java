/*
 * Pages a list of SimpleDraweeView images, each page object being the view itself. addImage
 * appends and refreshes the pager, clear empties the list, and instantiateItem moves a view from
 * any former parent into the container.
 */
package com.synoren.newlock.module.lock;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class LockAdapter extends PagerAdapter{

    List<SimpleDraweeView>  views=new ArrayList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // position must be below views.size(), or get throws.
        View view = views.get(position);

        ViewGroup parent = (ViewGroup) view.getParent();

        // A view can have only one parent, so the old one is emptied before addView.
        if (parent!=null)
        {
            parent.removeAllViews();
        }
        container.addView(view);

        // The view itself is returned, matching the equals check in isViewFromObject.
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    public  void addImage(SimpleDraweeView image){

        views.add(image);
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    public void clear(){
        // Any exception from clearing or notifying is printed and swallowed.
        try {
            views.clear();
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
