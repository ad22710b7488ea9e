/*
 * Hosts CouponExchangeFragment and GoodExchangeFragment in a ViewPager, with two tab headers and
 * an underline one tab wide. Tab clicks go through switchTab, which scrolls the pager and stores
 * the tab in currentTab. Swipes go to TabPageChangeListener, which is handed this activity. A
 * separate link opens ShopMallRecordActivity. A receiver registered for "gotoGoodRecord" also gets
 * this activity, and onResume reports a page event chosen by resumeTab.
 */
package com.synoren.activity.shopmall;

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

import com.common.util.ActivityStack;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.activity.shopmall.adapter.FragmentAdapter;
import com.synoren.activity.shopmall.fragment.CouponExchangeFragment;
import com.synoren.activity.shopmall.fragment.GoodExchangeFragment;

import java.util.ArrayList;
import java.util.List;

public class ShopMallActivity extends FragmentActivity implements
		View.OnClickListener {
	private ViewPager viewPager;
	private LinearLayout exchangeTabLayout, recordTabLayout;
	private CouponExchangeFragment couponExchangeFragment;
	private GoodExchangeFragment goodExchangeFragment;
	private TextView recordLinkView;
	private ImageView backView;
	ImageView tabLineView;
	TextView exchangeTab, recordTab;
	private FragmentAdapter pagerAdapter;
	int screenWidth;
	/**
	 * Page order is fixed by initPager: index 0 is the coupon fragment and index 1 the goods
	 * fragment, matching the tab indexes used in onClick.
	 */
	List fragments = new ArrayList();
	int currentTab = 0;
	boolean selectedFlag = false;
	/**
	 * 0 and 1 choose the event id reported in onResume; any other value reports nothing.
	 */
	int resumeTab = 0;

	/**
	 * index is the pager page and tabIndex the value kept in currentTab. Every call in onClick
	 * passes the same number for both.
	 */
	private void switchTab(int index, int tabIndex) {
		// true makes the pager animate to the page rather than jump.
		viewPager.setCurrentItem(index, true);
		currentTab = tabIndex;
	}

	/* 绑定控件 */
	private void bindViews() {
		exchangeTab = (TextView) findViewById(R.id.good_tab_exchange_tv);
		recordTab = (TextView) findViewById(R.id.good_tab_record_tv);
		recordLinkView = (TextView) findViewById(R.id.shopmall_record_tv);
		backView = (ImageView) findViewById(R.id.hyh_back);
		exchangeTabLayout = (LinearLayout) findViewById(R.id.good_tab_exchange_ll);
		recordTabLayout = (LinearLayout) findViewById(R.id.good_tab_record_ll);
		tabLineView = (ImageView) findViewById(R.id.good_tab_line_iv);
		viewPager = (ViewPager) findViewById(R.id.good_vp);

		
		recordLinkView.setOnClickListener(this);
		backView.setOnClickListener(this);
		exchangeTabLayout.setOnClickListener(this);
		recordTabLayout.setOnClickListener(this);

	}

	/* 初始化viewpager */
	private void initPager() {
		couponExchangeFragment = new CouponExchangeFragment();
		goodExchangeFragment = new GoodExchangeFragment();
		fragments.add(couponExchangeFragment);
		fragments.add(goodExchangeFragment);
		pagerAdapter = new FragmentAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

	}

	/* 初始化tab 的宽度属性 */
	private void initTabLineWidth() {
		// This must run after initPager, because the width divides by fragments.size(); with the
		// list still empty this would divide by zero.
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		// The cast requires the underline's parent in the layout to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLineView
				.getLayoutParams();
		// Integer division gives each tab an equal share: a 1080-pixel-wide screen with two
		// fragments gives 540, and 1081 also gives 540.
		params.width = screenWidth / fragments.size();
		tabLineView.setLayoutParams(params);
	}

	/* 重置Tab的样式 */
	final void resetTabColors() {
		// 设置标签属性
		exchangeTab.setTextColor(Color.BLACK);
		// Both labels return to black; nothing in this method marks a selected tab.
		recordTab.setTextColor(Color.BLACK);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.hyh_back:// 返回键
			finish();
			break;
		case R.id.shopmall_record_tv:// 兑换记录
			// No extras are passed, because ShopMallRecordActivity reads the user name from
			// MainFragementActivity itself.
			Intent intent = new Intent(ShopMallActivity.this,
					ShopMallRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.good_tab_exchange_ll:
			switchTab(0, 0);
			break;
		case R.id.good_tab_record_ll:
			switchTab(1, 1);
			break;

		default:
			break;
		}
	}

	/**
	 * The receiver is created in the field initializer, before onCreate registers it. The same
	 * instance is unregistered in onDestroy.
	 */
	BroadcastReceiver gotoRecordReceiver = new GotoRecordReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_mall);
		ActivityStack.getInstance().addActivity(this);
		bindViews();
		// Because registration spans onCreate to onDestroy, the broadcast is heard even while the
		// activity is in the background.
		registerReceiver(gotoRecordReceiver, new IntentFilter(
				"gotoGoodRecord"));
		initPager();
		initTabLineWidth();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(gotoRecordReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// resumeTab starts at 0, so a first resume reports the first event id.
		switch (resumeTab) {
		case 0:
			Mofang.onExtEvent(ShopMallActivity.this, 5802, "page", "", 0, null, "", "");
			break;
		case 1:
			Mofang.onExtEvent(ShopMallActivity.this, 5803, "page", "", 0, null, "", "");
			break;
		}

	}
}
