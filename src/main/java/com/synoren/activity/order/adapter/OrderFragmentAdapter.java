/*
 * Feeds a fixed list of fragments to a pager: getItem casts the element at the given index to
 * Fragment and getCount is the list size, so every element must be a Fragment.
 */
package com.synoren.activity.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderFragmentAdapter extends FragmentPagerAdapter {
	List fragments = new ArrayList();
	
	public OrderFragmentAdapter(FragmentManager fm, List fragments) {
		super(fm);
		// The passed list replaces the empty default and is not copied.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int index) {
		return (Fragment) fragments.get(index);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
