/*
 * Pages through a fixed list of ready-made views in a ViewPager, adding and removing each view as
 * the pager asks. When the last page is built, the adapter shows the iv_start image found under
 * the pager. It then attaches a StartButtonListener, which calls the OnStartListener given to
 * setListener.
 */
package com.common.guide;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.synoren.activity.R;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
	 private Activity activity ;
	 /**
	  * Each element must be a View; the same object also serves as the page key that
	  * isViewFromObject compares.
	  */
	 private List items;
	 /**
	  * Package-private so that StartButtonListener can read it at click time; it must be set
	  * before the start image is tapped.
	  */
	 OnStartListener listener;

	 
	 public GuidePagerAdapter(List items,Activity activity)
	 {
	  this.items = items;
	  this.activity = activity;
	 }
		 
		
	 public void setListener(OnStartListener listener)
	 {
	  this.listener = listener;
	 }
		 
	 @Override
	 public int getCount()
	 {
	  return items != null ? items.size() : 0;
	 }
		 
	 @Override
	 public void finishUpdate(View arg0)
	 {
			
	 }
		 
	 @Override
	 public Object instantiateItem(View arg0, int position)
	 {
	  ((ViewPager) arg0).addView((View) items.get(position),0);
	    
	  // findViewById on the pager searches its child pages, so iv_start is found only if an added
	  // page contains it.
	  if (position == items.size() - 1) {
	    ImageView mStartWeiboImageButton = (ImageView) arg0
	      .findViewById(R.id.iv_start);
	    mStartWeiboImageButton.setVisibility(View.VISIBLE);
	    mStartWeiboImageButton.setOnClickListener(new StartButtonListener(this));
	  }
		   
	  return items.get(position);
	 }
		 
	 @Override
	 public void destroyItem(View arg0, int arg1, Object arg2)
	 {
	  ((ViewPager) arg0).removeView((View) items.get(arg1));
	 }
		 
	 @Override
	 public void startUpdate(View arg0)
	 {
				
	 }
		 
	 @Override
	 public boolean isViewFromObject(View arg0, Object arg1)
	 {
	  // Identity is enough here because instantiateItem returns the page view itself as the key.
	  return arg0 == arg1;
	 }
		 
	 @Override
	 public Parcelable saveState()
	 {
	  // Returns nothing to save, so the pager's page state is not restored after recreation.
	  return null;
	 }
		 
	 @Override
	 public void restoreState(Parcelable arg0, ClassLoader arg1)
	 {
			
	 }
}
