/*
 * Reads the fragment's listView and scrollTopButton at construction, so both must already be set.
 */
package com.synoren.activity.search;

/**
 * FragmentClassify's list scroll: the back-to-top button shows once it is a screen down.
 */
class ClassifyScrollListener extends ScrollYListener {
	ClassifyScrollListener(FragmentClassify fragment) {
		super(fragment.listView, fragment.scrollTopButton);
	}
}
