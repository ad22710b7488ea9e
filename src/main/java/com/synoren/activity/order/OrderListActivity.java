/*
 * Hosts a three-tab order list. initFragments puts three fragments into a ViewPager through
 * OrderFragmentAdapter and opens on the tab given by the "type" extra; clicks on the tab layouts
 * move the pager through selectTab. currentTab holds the chosen tab: onClick updates it, and
 * onResume reports a page event for it, scrolls back to it and refreshes the message dot from two
 * count entries read through AdDao. Two broadcast receivers, each built with this activity, are
 * registered in onCreate and unregistered in onDestroy. initFragments must run before
 * initIndicator, which divides the screen width by the fragment count.
 */
package com.synoren.activity.order;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.db.Record;
import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.activity.news.NewsCenterActivity;
import com.synoren.activity.order.adapter.OrderFragmentAdapter;
import com.synoren.activity.order.fragment.OrderHasPayFragment;
import com.synoren.activity.order.fragment.OrderReadyPayFragment;
import com.synoren.activity.order.fragment.OrdersFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends FragmentActivity implements View.OnClickListener{

	private LinearLayout ordersTabLayout,readyPayTabLayout,hasPayTabLayout;
	TextView ordersTabTv,readyPayTabTv,hasPayTabTv,readyPayNumTv;
	ImageView tabLineIv;
	private ImageView backIv,msgDotIv,msgIv;
	private OrdersFragment ordersFragment;
	private OrderReadyPayFragment readyPayFragment;
	private OrderHasPayFragment hasPayFragment;
	private ViewPager viewPager;
	private OrderFragmentAdapter pagerAdapter;
	/**
	 * selectTab writes selectedTab, while onResume restores currentTab; every call in this class
	 * passes the same value for both.
	 */
	int selectedTab = 0;
	int currentTab = 0;
	private boolean initialized = false;
	/**
	 * Insertion order is page order: index 0 is OrdersFragment, 1 is OrderReadyPayFragment and 2
	 * is OrderHasPayFragment. These indexes match the ones used in onClick and in the "type"
	 * extra.
	 */
	List fragments = new ArrayList();
	private AdDao countHelper;
	/**
	 * The starting values of 1 are overwritten in every onResume before they are read.
	 */
	private int readyPayCount = 1,hasPayCount = 1;
	private Record readyPayCounter,hasPayCounter;
	BroadcastReceiver toOrderPayReceiver = new ToOrderPayReceiver(this);
	BroadcastReceiver noPayNumReceiver = new NoPayNumReceiver(this);
	int screenWidth;
	
	/**
	 * Smooth-scrolls the pager to index and records selected in selectedTab.
	 */
	private void selectTab(int index,int selected){
		viewPager.setCurrentItem(index, true);
		selectedTab = selected;
	}
	
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.good_vp);
		ordersTabTv = (TextView) findViewById(R.id.orders_tab_tv);
		readyPayTabTv = (TextView) findViewById(R.id.orders_readypay_tab_tv);
		hasPayTabTv = (TextView) findViewById(R.id.orders_haspay_tab_tv);
		readyPayNumTv = (TextView) findViewById(R.id.orders_readypay_num_tv);
		ordersTabLayout = (LinearLayout) findViewById(R.id.orders_tab_lly);
		readyPayTabLayout = (LinearLayout) findViewById(R.id.orders_readypay_tab_lly);
		hasPayTabLayout = (LinearLayout) findViewById(R.id.orders_haspay_tab_lly);
		backIv = (ImageView) findViewById(R.id.hyh_back);
		tabLineIv = (ImageView) findViewById(R.id.good_tab_line_iv);
		msgDotIv = (ImageView) findViewById(R.id.hyh_msg_dot);
		msgIv = (ImageView) findViewById(R.id.hyh_msg);
		backIv.setOnClickListener(this);
		msgIv.setOnClickListener(this);
		ordersTabLayout.setOnClickListener(this);
		readyPayTabLayout.setOnClickListener(this);
		hasPayTabLayout.setOnClickListener(this);
	}
	
	private void initFragments(){
		countHelper = new AdDao(2, this);
		// A missing "type" extra gives tab 0; the value is not range-checked here.
		currentTab = getIntent().getIntExtra("type", 0);
		ordersFragment = new OrdersFragment();
		readyPayFragment = new OrderReadyPayFragment();
		hasPayFragment = new OrderHasPayFragment();
		fragments.add(ordersFragment);
		fragments.add(readyPayFragment);
		fragments.add(hasPayFragment);
		pagerAdapter = new OrderFragmentAdapter(getSupportFragmentManager(),fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentTab);
		viewPager.setOnPageChangeListener(new OrderPageChangeListener(this));
	}
	
	private void initIndicator(){
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		screenWidth = mDisplayMetrics.widthPixels;
		LinearLayout.LayoutParams indicatorParams = (LinearLayout.LayoutParams) tabLineIv.getLayoutParams();
		// The indicator is one tab wide, so a 1080 px screen with three fragments gives 360 px.
		// With an empty fragment list this divides by zero and throws ArithmeticException.
		indicatorParams.width = screenWidth/fragments.size();
		tabLineIv.setLayoutParams(indicatorParams);
	}
	
	/**
	 * Sets all three tab labels to the same #333333, which clears any per-tab text colour.
	 */
	final void resetTabColors(){
		ordersTabTv.setTextColor(Color.parseColor("#333333"));
		readyPayTabTv.setTextColor(Color.parseColor("#333333"));
		hasPayTabTv.setTextColor(Color.parseColor("#333333"));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.hyh_back:
			finish();
			break;
		
		case R.id.hyh_msg:
			Mofang.onExtEvent(this, 5923, "event", "", 0, null, "", "");
			startActivity(new Intent(OrderListActivity.this,NewsCenterActivity.class));
			break;
			
		// currentTab is set before selectTab so that a later onResume returns to the tab the user
		// picked.
		case R.id.orders_tab_lly:
			currentTab = 0;
			selectTab(0, currentTab);
			break;
		
		case R.id.orders_readypay_tab_lly:
			currentTab = 1;
			selectTab(1, currentTab);
			break;
			
		case R.id.orders_haspay_tab_lly:
			currentTab = 2;
			selectTab(2, currentTab);
			break;
			
			default:break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		// These action strings must match the ones sent by the result screens;
		// OrderPayResultSuccessActivity sends "toOrderPayReceiver".
		registerReceiver(toOrderPayReceiver, new IntentFilter("toOrderPayReceiver"));
		registerReceiver(noPayNumReceiver, new IntentFilter("noPayNumReceiver"));
		ActivityStack.getInstance().addActivity(this);
		initViews();
		initFragments();
		initIndicator();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so these calls must stay paired with the registrations in onCreate.
		unregisterReceiver(toOrderPayReceiver);
		unregisterReceiver(noPayNumReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A currentTab other than 0, 1 or 2 reports no page event.
		switch (currentTab) {
		case 0:
			Mofang.onExtEvent(this, 5786, "page", "", 0, null, "", "");
			break;
			
		case 1:
			Mofang.onExtEvent(this, 5787, "page", "", 0, null, "", "");
			break;
			
		case 2:
			Mofang.onExtEvent(this, 5788, "page", "", 0, null, "", "");
			break;
			
			default:break;
		}
		// Re-selects the tab on every resume, for example after coming back from
		// NewsCenterActivity.
		selectTab(currentTab, currentTab);
		readyPayCounter = countHelper.getCountEntry("-600000");
		hasPayCounter = countHelper.getCountEntry("-400000");
		// A missing count entry counts as 0.
		hasPayCount = hasPayCounter == null ? 0 : hasPayCounter.getValue();
		readyPayCount = readyPayCounter == null ? 0 : readyPayCounter.getValue();
		// The dot shows only when hasPayCount is exactly 1 and readyPayCount is positive: (1, 3)
		// shows it, while (2, 3) and (1, 0) hide it.
		if (hasPayCount == 1) {
			if (readyPayCount > 0) {
				msgDotIv.setVisibility(View.VISIBLE);
			} else {
				msgDotIv.setVisibility(View.GONE);
			}
		} else {
			msgDotIv.setVisibility(View.GONE);
		}
	}
}
