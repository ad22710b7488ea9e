/*
 * Hosts two pages in a ViewPager, an exchange fragment and a record fragment, with two clickable
 * tab headers and an indicator line one tab wide. onCreateView inflates the layout and binds the
 * views. onViewCreated then builds the pager, which fills the fragment list, before sizing the
 * indicator, which divides by that list's size. A receiver for gotoGoodRecord is registered on the
 * host activity in onCreate and unregistered in onDestroy; both it and the page listener are built
 * with this fragment.
 */
package com.synoren.activity.goods;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoren.activity.R;

import java.util.ArrayList;
import java.util.List;

//商品兑换和兑换记录两个标签页
public class GoodsTabFragment extends android.support.v4.app.Fragment implements
		View.OnClickListener {
	ImageView tabLine;
	TextView exchangeTab, recordTab;
	private LinearLayout exchangeTabLayout, recordTabLayout;
	private ViewPager viewPager;
	private com.synoren.activity.goods.fragment.GoodsExchangeFragment exchangeFragment;
	private com.synoren.activity.goods.fragment.ExchangeRecordFragment recordFragment;
	private com.synoren.activity.goods.adapter.GoodsPagerAdapter pagerAdapter;
	/**
	 * List order sets page positions: index 0 is the exchange page and 1 is the records page.
	 */
	List fragments = new ArrayList();
	/**
	 * setPage sets this to its second argument.
	 */
	int currentPage = 0;
	// 屏幕宽度
	int screenWidth;
	boolean selected = false;
	View rootView;
	
	BroadcastReceiver changeLineReceiver = new ChangeLineReceiver(this);
	
	/**
	 * Sets both tab titles back to black.
	 */
	final void resetTabColors() {
		exchangeTab.setTextColor(Color.BLACK);
		recordTab.setTextColor(Color.BLACK);
	}
	
	private void initPager(){
		exchangeFragment = new com.synoren.activity.goods.fragment.GoodsExchangeFragment();
		recordFragment = new com.synoren.activity.goods.fragment.ExchangeRecordFragment();
		// The list is cleared first because it outlives the view. If onViewCreated ran again
		// without this, the list would hold four pages and the indicator would be a quarter of the
		// screen wide.
		fragments.clear();
		fragments.add(exchangeFragment);
		fragments.add(recordFragment);
		// The child fragment manager is used because the pages are nested inside this fragment.
		pagerAdapter = new com.synoren.activity.goods.adapter.GoodsPagerAdapter(getChildFragmentManager(),fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new GoodsExchangeTabPageListener(this));
	}

	/**
	 * Scrolls to position with animation and records page; both call sites pass the same value for
	 * each.
	 */
	void setPage(int position, int page) {
		viewPager.setCurrentItem(position,true);
		currentPage = page;
	}

	private void initViews(View view) {
		exchangeTab = (TextView) view.findViewById(R.id.good_tab_exchange_tv);
		recordTab = (TextView) view.findViewById(R.id.good_tab_record_tv);
		exchangeTabLayout = (LinearLayout) view
				.findViewById(R.id.good_tab_exchange_ll);
		recordTabLayout = (LinearLayout) view
				.findViewById(R.id.good_tab_record_ll);
		tabLine = (ImageView) view.findViewById(R.id.good_tab_line_iv);
		viewPager = (ViewPager) view.findViewById(R.id.good_vp);
		exchangeTabLayout.setOnClickListener(this);
		recordTabLayout.setOnClickListener(this);
	}

	
	private void initIndicator(){
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
		// For example, a 1080-pixel-wide screen with two pages gives a 540-pixel line. The list
		// must already be filled by initPager, because an empty list would divide by zero.
		params.width = screenWidth/fragments.size();
		tabLine.setLayoutParams(params);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout_ attributes are not applied against a
		// container.
		rootView = inflater.inflate(R.layout.good_activity, null);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered on the host activity before any view exists, and paired with the unregister
		// in onDestroy; getActivity() must be non-null at both points.
		getActivity().registerReceiver(changeLineReceiver,new IntentFilter("gotoGoodRecord") );
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initPager();
		initIndicator();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.good_tab_exchange_ll:
			setPage(0, 0);
			break;
		case R.id.good_tab_record_ll:
			setPage(1, 1);
			break;

		default:
			break;
		}
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(changeLineReceiver);
	}
}
