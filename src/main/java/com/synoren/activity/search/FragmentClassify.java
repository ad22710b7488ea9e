/*
 * Shows a pull-to-refresh list of search results filtered by type, label, referer and keyword
 * taken from the fragment arguments, with an optional banner header above the list. onCreate reads
 * the filters, onCreateView builds or reuses the views and wraps itemList in a ClassifyAdapter,
 * and onActivityCreated creates the network and user helpers before loading page one. loadData
 * builds one GET request from the filters, the page number and the stored user record, and hands
 * it to a ClassifyRequestCallback that receives this fragment. Pull-down refresh goes through
 * runInitSteps and restarts at page one; pull-up goes through onLoadMore and advances pageNo
 * unless noMoreData is set.
 */
package com.synoren.activity.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.config.DisplayConfig;
import com.common.db.AdDao;
import com.common.util.NetworkUtil;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.view.PullRefreshListener;
import com.synoren.activity.view.PullToRefreshListView;
import com.synoren.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentClassify extends Fragment implements View.OnClickListener, PullRefreshListener {

	private LayoutInflater mInflater;
	private NetworkUtil internetUtil;
	private AdDao userHelper = null;
	private String labelId = "";
	private String typeId = "";
	private String refererId = "";
	private String keyword = "";
	private String orderByField = "";

	PullToRefreshListView listView;
	ImageView scrollTopButton;
	/**
	 * Backs the adapter; the same list object outlives view recreation, so each new adapter sees
	 * the rows already loaded.
	 */
	ArrayList itemList = new ArrayList();
	ArrayList tempList = new ArrayList();
	ClassifyAdapter adapter;
	private ImageView focusImage;
	private View topView;
	private View rootView;
	private boolean initialized = false;

	/**
	 * One-based page number sent with every request.
	 */
	int pageNo = 1;
	int pageSize = 10;
	int loadSize = 20;
	boolean noMoreData;
	boolean isLoadingMore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is cached across view recreation; when reused it must first leave its old
		// parent, because a view with a parent cannot be added to another container.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_classify_list, null);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeAllViewsInLayout();
			}
		}
		mInflater = LayoutInflater.from(getActivity());
		listView = (PullToRefreshListView) rootView.findViewById(R.id.classifylist);
		// The cached root keeps the same list view, so the header is added only once; adding it
		// again would show it twice.
		if (topView == null) {
			topView = mInflater.inflate(R.layout.fragment_classify_top, null);
			focusImage = (ImageView) topView.findViewById(R.id.iv_classify_focus);
			listView.addHeaderView(topView);
		}
		scrollTopButton = (ImageView) rootView.findViewById(R.id.iv_scrolltop);
		scrollTopButton.setOnClickListener(this);
		listView.setTimeTag("FragmentClassify");
		listView.setPull2RefreshEnable(true);
		listView.setPull2LoadMoreEnable(true);
		listView.setPullToRefreshListViewListener(this);
		// A fresh adapter is made on each call, but it always wraps the same itemList.
		adapter = new ClassifyAdapter(getContext(), itemList, "FragmentClassify");
		listView.setAdapter(adapter);
		listView.setOnScrollYListener(new ClassifyScrollListener(this));
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing key makes getString return null, which replaces the empty default and is
		// written as the text null when loadData concatenates the URL.
		if (getArguments() != null) {
			typeId = getArguments().getString("typeId");
			labelId = getArguments().getString("labelId");
			refererId = getArguments().getString("refererId");
			keyword = getArguments().getString("keyword");
		}
	}

	/**
	 * The header is shown only when the list has at least one entry; only the first entry's url is
	 * displayed, while the click listener receives the whole list.
	 */
	void showBanner(final ArrayList focusList) {
		if (focusList != null && focusList.size() > 0) {
			topView.setVisibility(View.VISIBLE);
			// banner spans the screen width at a 10:3 ratio
			ViewGroup.LayoutParams para = focusImage.getLayoutParams();
			para.width = DisplayConfig.screenWidth;
			// Multiplying before dividing keeps precision; a 1080 pixel wide screen gives a 324
			// pixel tall banner.
			para.height = DisplayConfig.screenWidth * 3 / 10;
			String url = (String) ((HashMap) focusList.get(0)).get("url");
			com.squareup.picasso.Picasso.with(getActivity()).load(url).placeholder(R.mipmap.yq_app_notify).error(R.mipmap.yq_app_notify).into(focusImage);
			focusImage.setOnClickListener(new ClassifyItemClickListener(this, focusList));

		} else {
			topView.setVisibility(View.GONE);
		}
	}

	/**
	 * Pull-down refresh always reloads from page one.
	 */
	@Override
	public void runInitSteps() {
		loadData(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both helpers must exist before loadData runs, since it reads the user record through
		// userHelper.
		internetUtil = new NetworkUtil(getActivity());
		userHelper = new AdDao(3, getActivity());
		loadData(false);
	}

	@Override
	public void onLoadMore() {
		// With no further pages, no request is sent and the footer is stopped at once, so it never
		// stays in its loading state.
		if (noMoreData) {
			ToastUtils.show(getActivity(), "没有更多了");
			listView.stopLoadMore();
		} else {
			loadData(true);
		}
	}

	// loading more requests the next page, otherwise the list restarts at page one
	private void loadData(boolean loadmore) {
		// The mode of the latest request is stored in a field; a load-more moves pageNo from 1 to
		// 2 before the request is sent.
		isLoadingMore = loadmore;
		if (isLoadingMore) {
			pageNo++;
		} else {
			pageNo = 1;
		}
		try {
			// Entry 0 of the returned record is sent as phone and entry 3 as userkey.
			String[] userInfo = userHelper.queryUserLog(MainFragementActivity.userName);
			// orderByField is private and only ever holds its empty initial value, so the order
			// parameter is always empty.
			OkHttpUtils.getdata("http://api.shop.example/appapi?act=dooptionsearch&pageNo=" + pageNo + "&labelId=" + labelId
			        + "&typeId=" + typeId + "&refererId=" + refererId + "&keywords=" + keyword + "&orderByField=" + orderByField
			        + "&phone=" + userInfo[0] + "&userkey=" + userInfo[3] + "&macCode=" + PhoneUtils.getUDID(getActivity()) + "&versionCode="
			        + PhoneUtils.getVersionCode(getActivity()), true, new ClassifyRequestCallback(this));
		} catch (Exception e) {
			// Any exception while building the request is only printed, and pageNo keeps its
			// advanced value.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_scrolltop:
			// Position 0 is the header row, so this jumps to the very top of the list.
			listView.setSelection(0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
