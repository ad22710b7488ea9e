/*
 * Only adapts ScrollYListener to ClassifyNoSearchActivity; listView and scrollTopButton must be
 * set before this is built.
 */
package com.synoren.activity.search;

/**
 * ClassifyNoSearchActivity's list scroll: the back-to-top button shows once it is a screen down.
 */
class ScrollListener extends ScrollYListener {
	ScrollListener(ClassifyNoSearchActivity activity) {
		super(activity.listView, activity.scrollTopButton);
	}
}
