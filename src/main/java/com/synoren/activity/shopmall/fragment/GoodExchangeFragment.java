/*
 * Shows a pull-to-refresh goods grid and fetches its list from the mall API with act=glist and no
 * type parameter. Receivers are registered in onCreate and views are wired in onCreateView.
 * onActivityCreated builds the AdDao and NetworkUtil that loadGoods reads and schedules the first
 * request 500 ms later. A header pull, a tap on the error layout and the goodExchangeRefresh
 * broadcast all lead to loadGoods(1), which passes the response to GoodsResponseCallback with the
 * stored credentials. It sends changeToInFragment on an image tap and changeToFloat while the grid
 * scrolls near its top.
 */
package com.synoren.activity.shopmall.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.NetworkUtil;
import com.common.util.MD5Util;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.goods.adapter.GoodsGridAdapter;
import com.synoren.activity.shopmall.view.GoodPullGridView;
import com.synoren.activity.shopmall.view.OnFooterRefreshListener;
import com.synoren.activity.shopmall.view.OnHeaderRefreshListener;
import com.synoren.activity.shopmall.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class GoodExchangeFragment extends Fragment implements OnHeaderRefreshListener, OnFooterRefreshListener {
	public static Handler handler = null;
	
	PullToRefreshView refreshView;
	GoodPullGridView goodGridView;
	GoodsGridAdapter adapter;
	ScrollView scrollView;
	TextView notifyText;
	ImageView selfInImage;
	private View rootView;
	private NetworkUtil networkUtil;
	LinearLayout errorLayout;
	String accountInfo = "";
	ArrayList listA = new ArrayList();
	ArrayList listB = new ArrayList();
	HashMap paramMap = null;
	AdDao accountHelper;
	/**
	 * Starts at 0 and becomes 2 when loadGoods finds no network.
	 */
	int loadState = 0;
	int lastPage = 0;
	int loadedPage = 0;
	int pageNumber = 1;
	int pageSize = 6;
	TextView noMoreText;
	String pendingTextA ;
	String pendingTextB ;
	String pendingTextC ;
	String detailParam = "togoodsdetail=1";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.good_exchange_fragment, null);
		errorLayout = (LinearLayout) rootView.findViewById(R.id.error_layout);
		// Tapping retries a full load; it depends on networkUtil and accountHelper being assigned
		// in onActivityCreated first.
		errorLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadGoods(1);
			}
		});
		// Reassigned in onActivityCreated; only its null check matters to loadGoods.
		accountInfo = MainFragementActivity.userName;

		noMoreText = (TextView) rootView.findViewById(R.id.nomore_good_tv);
		
		refreshView = (PullToRefreshView) rootView.findViewById(R.id.good_pull_to_refresh_view);

		goodGridView = (GoodPullGridView) rootView.findViewById(R.id.good_pull_gv);
		goodGridView.setFocusable(false);
		scrollView = (ScrollView) rootView.findViewById(R.id.good_pull_sv);
		notifyText = (TextView) rootView.findViewById(R.id.good_notify_tv);
		selfInImage = (ImageView) rootView.findViewById(R.id.goods_selfIn_iv);
		//设置刷新监听事件
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		//首次下拉刷新
		refreshView.setLastUpdated(new Date().toLocaleString());
		
		// Nothing in this fragment receives this broadcast; it only goes out to other listeners.
		selfInImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("changeToInFragment");
				getActivity().sendBroadcast(intent);
			}
		});
		// Clicks on the no-more text are swallowed without effect.
		noMoreText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		goodGridView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Every scroll callback with first visible index 0 to 5 sends the broadcast again.
				// For example index 3 sends it and index 6 does not.
				if (firstVisibleItem < 6) {
					GoodExchangeFragment.this.getActivity().sendBroadcast(new Intent("changeToFloat"));
				}
			}
		});
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// CouponExchangeFragment listens for the same goodExchangeRefresh action, so a single
		// broadcast reloads both. These registrations last until onDestroy, even if the view is
		// rebuilt.
		getActivity().registerReceiver(refreshReceiver,new IntentFilter("goodExchangeRefresh"));
		getActivity().registerReceiver(scrollReceiver, new IntentFilter("scrollToFirst"));
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After 2000 ms the request is queued and the header indicator is cleared straight away,
		// without waiting for the response.
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadGoods(1);
				refreshView.onHeaderRefreshComplete();
			}
		}, 2000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// loadGoods(0) sends nothing, so this only holds the footer indicator for 1000 ms.
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadGoods(0);
				refreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}
	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// Clears the held items and resets paging to page 1 before the full reload.
			listA.clear();
			loadedPage = 0;
			pageNumber = 1;
			loadedPage = 0;
			loadGoods(1);
		}
	};
	BroadcastReceiver scrollReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context,Intent intent) {
			// Depends on scrollView, which is assigned in onCreateView.
			scrollView.fullScroll(ScrollView.FOCUS_UP);
		}
	};
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		accountInfo = MainFragementActivity.userName;
		// These are needed by loadGoods, so they are set before the delayed first load is
		// scheduled.
		accountHelper = new AdDao(3, getActivity());
		networkUtil = new NetworkUtil(getActivity());
		// The Handler is created on the thread running onActivityCreated, the UI thread, so the
		// first load runs there 500 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadGoods(1);
			}
		}, 500);
	}
	
	// a type of 0 sends no request
	private void loadGoods( final int type) {
		if (type != 0) {
			// When offline, the grid is hidden and the error layout is shown for a retry tap.
			if (networkUtil.isConnectingToInternet()) {
				refreshView.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				
				// With a null userName no request is made, and the grid stays shown.
				if (accountInfo != null) {
					// At least four entries are needed: index 0 is passed through
					// MD5Util.encoderByDES for account, while 1 and 3 are sent unchanged as pwd
					// and userkey.
					String[] arr = loadCredentials(accountInfo);
					try {
						
						// This is asynchronous; GoodsResponseCallback gets this fragment and the
						// array. Exceptions from building the URL are only printed, so the views
						// stay as set above.
						OkHttpUtils.getdata("http://service.mallapp.example/api?act=glist&account="
								+ MD5Util.encoderByDES(arr[0]) + "&pwd="
								+ arr[1] + "&userkey=" + arr[3]
								+ "&versionCode=" + PhoneUtils.getVersionCode(getActivity()), true, new GoodsResponseCallback(this, arr));

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				refreshView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				loadState = 2;
			}
		}
	}

	private String[] loadCredentials(String account) {
		return accountHelper.getAccountInfo(null);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// Removes both receivers registered in onCreate before the base teardown.
		getActivity().unregisterReceiver(scrollReceiver);
		getActivity().unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
}
