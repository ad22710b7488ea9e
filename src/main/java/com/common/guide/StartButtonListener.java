/*
 * Click handler for the last guide page's start image; it forwards the tap to the adapter's
 * current OnStartListener.
 */
package com.common.guide;

import android.view.View;

class StartButtonListener implements View.OnClickListener {

		 final GuidePagerAdapter pagerAdapter;
		 
		 StartButtonListener(GuidePagerAdapter galleryPagerAdapter)
		 {
			  this.pagerAdapter = galleryPagerAdapter;
		 }
		 
		 public void onClick(View arg0)
		 {
			  // Reads the listener at click time, so a setListener call made after the page was
			  // built still takes effect.
			  pagerAdapter.listener.onStart();
			 
		 }
		 
}
