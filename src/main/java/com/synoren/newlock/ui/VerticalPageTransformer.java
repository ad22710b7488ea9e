/*
 * Turns ViewPager's sideways paging into vertical paging. Visible pages are shifted back by their
 * width times position and down by their height times position; pages more than one position away
 * are hidden.
 */
package com.synoren.newlock.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

class VerticalPageTransformer implements ViewPager.PageTransformer {
	final VerticalViewPager pager;

	VerticalPageTransformer(VerticalViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void transformPage(View view, float position) {

		if (position < -1) { // [-Infinity,-1)

			view.setAlpha(0);

		} else if (position <= 1) { // [-1,1]

			view.setAlpha(1);
			
			view.setTranslationX(view.getWidth() * -position);
			view.setTranslationY(view.getHeight() * position);

		} else { // (1+,Infinity]

			view.setAlpha(0);

		}

	}

}
