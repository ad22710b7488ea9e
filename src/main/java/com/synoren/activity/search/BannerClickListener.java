/*
 * Adds nothing to FocusClickListener, which gets the activity and banner list unchanged.
 */
package com.synoren.activity.search;

import java.util.ArrayList;

/**
 * The banner above ClassifyNoSearchActivity's list: opens the first banner's page.
 */
class BannerClickListener extends FocusClickListener {
	BannerClickListener(ClassifyNoSearchActivity activity, ArrayList banners) {
		super(activity, banners);
	}
}
