/*
 * Pages through a caller-supplied list of fragments, one page per element, in list order.
 */
package com.synoren.activity.shopmall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends   FragmentPagerAdapter {

	List items = new ArrayList();
	
	public FragmentAdapter(FragmentManager fm,List list) {
		super(fm);
		items = list;
	}

	@Override
	public Fragment getItem(int position) {
		// Each element must be a Fragment, or this cast throws ClassCastException.
		return (Fragment)items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

}
