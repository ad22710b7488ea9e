/*
 * A goods-list screen that shows a pull-to-refresh, paged product list with a banner header, a
 * footer link, a horizontal row of category tabs and popups for type and label filters. onCreate
 * builds the data helper and network checker. onCreateView then runs initViews, setupAdapters and
 * bindListeners in that order, because each step uses views or adapters made by the step before.
 * Sort, time and label choices are kept in string fields. loadGoods joins those fields into a
 * request URL, and pageNo, isLoadMore and noMoreData hold the paging state between refresh and
 * load-more calls.
 */
package com.synoren.activity.goods;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.NetworkUtil;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.common.util.models.ClassifyItemBean;
import com.velrelin.android.basic.Mofang;
import com.squareup.picasso.Picasso;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.news.NewsCenterActivity;
import com.synoren.activity.search.ClassifyAdapter;
import com.synoren.activity.search.FilterAdapter;
import com.synoren.activity.search.LabelPopupHelper;
import com.synoren.activity.search.MyGridView;
import com.synoren.activity.search.SearchActivity;
import com.synoren.activity.view.PullToRefreshListView;
import com.synoren.activity.view.PullRefreshListener;
import com.synoren.lock.FullScreenWebViewActivity;
import com.synoren.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentSelfGood extends Fragment implements OnClickListener,
		PullRefreshListener {

	/**
	 * Inflated once and kept across view recreation; onCreateView checks it for null to decide
	 * whether to inflate or reuse.
	 */
	private View rootView;
	PopupWindow typeGridPopup;
	private View listHeaderView;
	private View listFooterView;
	private LayoutInflater inflater;

	private ImageView searchIcon;
	private ImageView msgIcon;
	ImageView msgDot;

	private ImageView typeDownIcon;
	private ImageView typeUpIcon;

	private TextView sortText;
	private TextView timeText;
	TextView labelText;
	TextView footText;
	TextView footNoneText;

	private LinearLayout labelClassifyLayout;

	private View typeGridView;
	private MyGridView typeGrid;
	private RelativeLayout topLayout;

	private HorizontalScrollView classifyScroll;
	private TextView[] classifyTextViews;
	private ImageView focusImage;
	LabelPopupHelper labelPopupHelper;
	private RelativeLayout errorLayout;

	/**
	 * Must run after initViews, because labelPopupHelper is only created there.
	 */
	public void initLabelSelect(){
		labelPopupHelper.setOnLabelSelectListener(new LabelSelectListener(this));
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TYPE_KEY_ALL is 2; onCreate runs before onCreateView, so requestHelper and internetUtil
		// already exist when loadFilterOptions or loadGoods first runs.
		requestHelper = new AdDao(TYPE_KEY_ALL, getActivity());
		internetUtil = new NetworkUtil(getActivity());
	}

	protected void initViews() {
		inflater = LayoutInflater.from(getActivity());
		searchIcon = (ImageView) rootView.findViewById(R.id.iv_search);
		msgIcon = (ImageView) rootView.findViewById(R.id.iv_msg);
		msgDot = (ImageView) rootView.findViewById(R.id.hyh_msg_dot);
		sortText = (TextView) rootView.findViewById(R.id.tv_sort);
		timeText = (TextView) rootView.findViewById(R.id.tv_time);
		labelText = (TextView) rootView.findViewById(R.id.tv_label);
		typeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_type);
		classifyScroll = (HorizontalScrollView) rootView
				.findViewById(R.id.sclv_classify);
		errorLayout = (RelativeLayout) rootView.findViewById(R.id.error_layout);
		typeDownIcon = (ImageView) rootView.findViewById(R.id.iv_type_down);

		labelPopupHelper = new LabelPopupHelper(getActivity(), sortText, null, labelText,
				timeText);
		labelClassifyLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_classify_label);

		// Inflated with a null parent because it becomes the content of typeGridPopup, not part of
		// rootView.
		typeGridView = inflater.inflate(R.layout.view_typegrid, null);
		typeGrid = (MyGridView) typeGridView.findViewById(R.id.gv_typegrid);
		typeUpIcon = (ImageView) typeGridView.findViewById(R.id.iv_type_up);
		topLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top);

		// Footer and header are inflated fresh on every initViews call; onCreateView removes the
		// old ones first so the list never holds two copies.
		listFooterView = inflater.inflate(R.layout.fragment_classify_foot, null);
		footText = (TextView) listFooterView.findViewById(R.id.tv_foot);
		footNoneText = (TextView) listFooterView
				.findViewById(R.id.tv_foot_none);

		listHeaderView = inflater.inflate(R.layout.fragment_classify_top, null);
		focusImage = (ImageView) listHeaderView
				.findViewById(R.id.iv_classify_focus);

		scrollTopIcon = (ImageView) rootView.findViewById(R.id.iv_scrolltop);
		goodsListView = (PullToRefreshListView) rootView
				.findViewById(R.id.lv_selfgood);
		
		scrollTopIcon = (ImageView) rootView.findViewById(R.id.iv_scrolltop);
		scrollTopIcon.setOnClickListener(this);

		goodsListView.addHeaderView(listHeaderView);
		goodsListView.addFooterView(listFooterView);
		goodsListView.setTimeTag("FragmentClassify");
		goodsListView.setPull2RefreshEnable(true);
		goodsListView.setPull2LoadMoreEnable(true);
		goodsListView.setPullToRefreshListViewListener(this);
		// The adapter gets the goodsList reference itself, so whatever fills goodsList shows up
		// once the adapter is notified.
		goodsAdapter = new ClassifyAdapter(getContext(), goodsList,"FragmentSelfGood");
		goodsListView.setAdapter(goodsAdapter);

		// Both popups need views found above (labelPopupHelper, typeGridView), so they are set up
		// last.
		setupLabelPopup();
		setupTypePopup();
		initLabelSelect();

	}

	private void setupLabelPopup() {
		labelPopup = new PopupWindow(labelPopupHelper, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		labelPopup.setAnimationStyle(R.style.PopupWindowAnimation);

		// A ColorDrawable of 0 is a fully transparent background; PopupWindow needs some
		// background set for outside touches to dismiss it.
		ColorDrawable cd = new ColorDrawable(0);
		labelPopup.setBackgroundDrawable(cd);
		labelPopup.setOutsideTouchable(true);
		// Not focusable, so touches and keys still reach the fragment's own views while the popup
		// is open.
		labelPopup.setFocusable(false);
		labelPopup.setTouchInterceptor(new OnFooterRefreshListener(this));
	}

	private void setupTypePopup() {
		typeGridPopup = new PopupWindow(typeGridView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		typeGridPopup.setAnimationStyle(R.style.PopupWindowAnimation);
		typeGridPopup.setOutsideTouchable(true);
		typeGridPopup.setFocusable(false);
		ColorDrawable cd = new ColorDrawable(0);
		typeGridPopup.setBackgroundDrawable(cd);
	}

	/**
	 * Three-way toggle: if the popup is open, the arrow is set back to down and the popup closes.
	 * If suppressPopup is set, it is cleared once and nothing opens. Otherwise the arrow points
	 * up, the labels are refreshed for attr (the label button passes 3) and the popup drops below
	 * the classify bar.
	 */
	public void toggleLabelPopup(int attr) {
		if (labelPopup.isShowing()) {
			resetLabelArrow();
			Drawable drawable = getResources().getDrawable(R.mipmap.hyh_search_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			labelText.setCompoundDrawables(null, null, drawable, null);
			labelPopup.dismiss();
		} else if (suppressPopup == true) {
			suppressPopup = false;
		} else {
			Drawable drawable = getResources().getDrawable(
					R.mipmap.hyh_search_up);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			labelText.setCompoundDrawables(null, null, drawable, null);
			labelPopupHelper.refreshLabels(attr, 2);
			labelPopup.showAsDropDown(labelClassifyLayout);
		}
	}

	private void resetLabelArrow() {
		Drawable drawable = getResources().getDrawable(R.mipmap.hyh_search_down);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		labelText.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * typeGridAdapter is created in setupAdapters, so this must run after it, as onCreateView
	 * does.
	 */
	protected void bindListeners() {
		searchIcon.setOnClickListener(this);
		msgIcon.setOnClickListener(this);
		sortText.setOnClickListener(this);
		timeText.setOnClickListener(this);
		labelText.setOnClickListener(this);
		typeDownIcon.setOnClickListener(this);
		typeUpIcon.setOnClickListener(this);
		errorLayout.setOnClickListener(this);
		footText.setOnClickListener(this);
		typeGridAdapter.setOnFilterSelectListener(new FilterSelectListener(this));
		goodsListView.setOnScrollYListener(new ScrollYListener(this));
		goodsListView.setOnTouchListener(new TouchListener(this));
		goodsListView.setOnScrollListener(new ScrollListener(this));
	}

	protected void setupAdapters() {
		// The adapter is built on the shared classifyList, which loadFilterOptions fills only when
		// it is still empty.
		typeGridAdapter = new FilterAdapter(getActivity(), classifyList, 2);
		typeGrid.setAdapter(typeGridAdapter);

		loadFilterOptions();
	}

	/**
	 * Builds one tab view per classifyList entry; each tab's id is set to its index p in
	 * classifyList. The parallel arrays classifyTextViews and classifyViews are indexed the same
	 * way.
	 */
	final void buildClassifyTabs() {
		classifyLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_classify);

		classifyTextViews = new TextView[classifyList.size()];
		classifyViews = new View[classifyList.size()];

		for (int p = 0; p < classifyList.size(); p++) {
			View classifyView = inflater.inflate(R.layout.item_classify_tv,
					null);
			classifyView.setId(p);
			classifyView.setOnClickListener(classifyClickListener);

			TextView classifyText = (TextView) classifyView
					.findViewById(R.id.tv_classify_type);
			classifyText.setText(((ClassifyItemBean) classifyList.get(p)).getItemName());
			classifyLayout.addView(classifyView);
			classifyTextViews[p] = classifyText;
			classifyViews[p] = classifyView;
		}
		// Highlights the first tab, so classifyList must hold at least one entry by this point.
		selectClassifyTab(0);
	}

	/**
	 * Colours every other tab black and the given one red. position must be a valid index into
	 * classifyTextViews.
	 */
	void selectClassifyTab(int position) {
		for (int i = 0; i < classifyList.size(); i++) {
			if (i != position) {
				classifyTextViews[i].setTextColor(getResources().getColor(R.color.black));
			}
		}
		classifyTextViews[position].setTextColor(getResources().getColor(
				R.color.btn_red));
	}

	private OnClickListener classifyClickListener = new OnHeaderRefreshListener(this);
	PullToRefreshListView goodsListView;
	ClassifyAdapter goodsAdapter;
	FilterAdapter typeGridAdapter;
	/**
	 * Raw lists; the code casts elements to ClassifyItemBean for classifyList and to HashMap for
	 * banner data.
	 */
	ArrayList cachedItems = new ArrayList();
	ArrayList selectedItems = new ArrayList();
	ArrayList classifyList = new ArrayList();
	AdDao pageLoader;
	AdDao dataLoader;
	boolean isLoadMore;
	boolean noMoreData;
	PopupWindow labelPopup;
	LinearLayout classifyLayout;
	View[] classifyViews;
	private ArrayList pendingItems = new ArrayList();
	ArrayList goodsList = new ArrayList(); // 商品列表
	ArrayList labelList = new ArrayList();
	/**
	 * A width or center of 0 means "not yet measured"; the getters below recompute on 0.
	 */
	private int scrollOffset = 0;
	private int cachedScrollWidth = 0; // 缓存滚动容器的宽度
	private int cachedScrollCenter = 0; // 缓存滚动中心
	String typeId = "";
	String refererId = "";
	String labelId = "";
	private String keywords = "";
	private String orderByField = "";
	private boolean loaded = false;
	boolean suppressPopup;
	ImageView scrollTopIcon;
	private boolean sortUp;
	private boolean timeUp;
	/**
	 * pageNo starts at 1, a full refresh resets it to 1, and each load-more adds 1 before the
	 * request.
	 */
	int initialPage = 1;
	int fallbackPage = 1;
	int selectedIndex = 0, lastIndex = 0;
	private final static int TYPE_KEY_ALL = 2;
	AdDao requestHelper = null;
	int pageNo = 1;
	int pageSize = 10;
	int largePageSize = 20;
	private String footUrl = "http://temai.m.taobao.com/search.htm?q=%E8%BF%9E%E8%A1%A3%E8%A3%99&pid=YOUR_PID";
	private NetworkUtil internetUtil;

	RelativeLayout typeLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On later calls the same rootView is reused: it is detached from its old parent and the
		// header and footer are removed, since initViews adds them again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_selfgood, null);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeAllViewsInLayout();
			}
			goodsListView.removeHeaderView(listHeaderView);
			goodsListView.removeFooterView(listFooterView);
		}
		initViews();
		setupAdapters();
		bindListeners();
		return rootView;
	}


	/** 返回视图的宽度 */
	private int getDispWidth(View view) {
		return view.getRight() - view.getLeft();
	}

	/**
	 * Fetches filter options only while classifyList is empty, so repeated calls do not reload
	 * them. When offline, it ends whichever list animation isLoadMore says is running, and it
	 * shows the error layout only when there are no goods to show.
	 */
	private void loadFilterOptions() {
		if (internetUtil.isConnectingToInternet()) {
			errorLayout.setVisibility(View.GONE);
			if (classifyList.size() <= 0) {
				try {
					OkHttpUtils
							.getdata(
									"http://api.shop.example/appapi?act=searchoption&macCode="
											+ PhoneUtils.getUDID(getActivity())
											+ "&versionCode="
											+ PhoneUtils
													.getVersionCode(getActivity()),
									true, new SearchOptionCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (isLoadMore) {
				ToastUtils.show(getActivity(), "连接网络失败，请检查你的网络！");
				goodsListView.stopLoadMore();
			} else {
				ToastUtils.show(getActivity(), "连接网络失败，请检查你的网络！");
				goodsListView.stopRefresh(true);
				if (goodsList.size() <= 0) {
					errorLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	void showFocusBanner(ArrayList data) {
		// Null or empty data hides the banner. Otherwise only the first entry's "url" value is
		// loaded.
		if (data == null || data.size() <= 0) {
			focusImage.setVisibility(View.GONE);
			return;
		}
		focusImage.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams bannerParams = focusImage.getLayoutParams();
		bannerParams.width = com.common.config.DisplayConfig.screenWidth;
		// Height is 3/10 of screen width, e.g. 1080 px wide gives 1080*3/10 = 324 px tall.
		bannerParams.height = com.common.config.DisplayConfig.screenWidth * 3 / 10;
		String thumb = (String) ((HashMap) data.get(0)).get("url");
		Picasso.with(getActivity()).load(thumb)
				.placeholder(R.mipmap.yq_app_notify)
				.error(R.mipmap.yq_app_notify).into(focusImage);
		focusImage.setOnClickListener(new FocusBannerClickListener(this, data));
	};

	private void loadGoods(boolean isLoadMore) {
		// Stored in the field so the offline branch here and loadFilterOptions stop the matching
		// animation.
		this.isLoadMore = isLoadMore;
		if (internetUtil.isConnectingToInternet()) {
			errorLayout.setVisibility(View.GONE);
			if (this.isLoadMore) {
				// Load-more moves to the next page, e.g. from 2 to 3; a refresh starts again at
				// page 1.
				pageNo = pageNo + 1;
			} else {
				pageNo = 1;
			}
			try {
				// Elements 0 and 3 of the returned array fill the phone and userkey parameters, so
				// the array must hold at least four entries.
				String[] userInfo = requestHelper.getUserInfo(MainFragementActivity.userName);
				OkHttpUtils
						.getdata(
								"http://api.shop.example/appapi?act=dooptionsearch&pageNo="
										+ pageNo + "&labelId=" + labelId
										+ "&typeId=" + typeId + "&refererId="
										+ refererId + "&keywords=" + keywords
										+ "&orderByField=" + orderByField
										+ "&phone=" + userInfo[0] + "&userkey="
										+ userInfo[3] + "&macCode="
										+ PhoneUtils.getUDID(getActivity())
										+ "&versionCode="
										+ PhoneUtils.getVersionCode(getActivity()), true,
								new GoodsCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (this.isLoadMore) {
				ToastUtils
				.show(getActivity(),
						"连接网络失败，请检查你的网络！");
				goodsListView.stopLoadMore();
			} else {
				ToastUtils
				.show(getActivity(),
						"连接网络失败，请检查你的网络！");
				goodsListView.stopRefresh(true);
				if (goodsList.size() <= 0) {
					errorLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Exactly one item ends up selected when position is in range; an out-of-range position leaves
	 * all unselected.
	 */
	void markClassifySelected(int position) {
		for (int s = 0; s < classifyList.size(); s++) {
			if (s != position) {
				((ClassifyItemBean) classifyList.get(s)).setSelected(false);
			} else {
				((ClassifyItemBean) classifyList.get(s)).setSelected(true);
			}
		}
	}

	private int getScrollCenter() {
		// Cached after the first non-zero result; while the scroll view is unmeasured, the width
		// is 0 and the center is worked out again on the next call.
		if (cachedScrollCenter == 0) {
			cachedScrollCenter = getScrollWidth() / 2;
		}
		return cachedScrollCenter;
	}

	private int getScrollWidth() {
		if (cachedScrollWidth == 0) {
			cachedScrollWidth = classifyScroll.getRight()
					- classifyScroll.getLeft();
		}
		return cachedScrollWidth;
	}

	void scrollToClassify(int position) {
		// Target x = tab right edge − half the scroll width + half the tab width. Example: right
		// 400, center 180, tab width 100 gives 400 − 180 + 50 = 270.
		int dispWidth = classifyViews[position].getRight() - getScrollCenter()
				+ getDispWidth(classifyViews[position]) / 2;
		classifyScroll.smoothScrollTo(dispWidth, 0);
	}

	public void trackPage() {
		Mofang.onExtEvent(getActivity(), 5772, "page", "", 0, null, "", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_scrolltop:
			// Jumps to the first row at once; ScrollTopRunnable then runs 50 ms later on this
			// thread's Handler.
			goodsListView.setSelection(0);
			Handler handler = new Handler();
			Runnable r = new ScrollTopRunnable(this);
			handler.postDelayed(r, 50);
			break;
		case R.id.error_layout:	
			loadFilterOptions();
			loadGoods(false);
			break;
		case R.id.iv_type_down:
			typeGridPopup.showAsDropDown(topLayout);
			break;
		case R.id.tv_sort:
			// Each click flips sortUp: from false it shows the up arrow and sends "3", from true
			// the down arrow and "2". The time arrow is reset to the default icon and a refresh
			// starts, which reloads with the new order.
			if(sortUp){
				Drawable drawable = getResources().getDrawable(R.mipmap.self_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				sortText.setCompoundDrawables(null, null, drawable, null);
				sortUp =!sortUp;
				orderByField="2";
			}else{
				Drawable drawable = getResources().getDrawable(R.mipmap.self_up);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				sortText.setCompoundDrawables(null, null, drawable, null);
				orderByField="3";
				sortUp =!sortUp;
			}
			Drawable drawable2 = getResources().getDrawable(R.mipmap.self_defalt);
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
			timeText.setCompoundDrawables(null, null, drawable2, null);
			goodsListView.startRefresh();
			break;
		case R.id.tv_time:
			// Mirrors the sort button: from false it shows up and sends "1", from true down and
			// "4", and the sort arrow returns to default.
			if(timeUp){
				Drawable drawable3 = getResources().getDrawable(R.mipmap.self_down);
				drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
				timeText.setCompoundDrawables(null, null, drawable3, null);
				orderByField="4";
				timeUp =!timeUp;
			}else{
				Drawable drawable3 = getResources().getDrawable(R.mipmap.self_up);
				drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
				timeText.setCompoundDrawables(null, null, drawable3, null);
				orderByField="1";
				timeUp =!timeUp;
			}
			Drawable drawable4 = getResources().getDrawable(R.mipmap.self_defalt);
			drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
			sortText.setCompoundDrawables(null, null, drawable4, null);
			goodsListView.startRefresh();
			break;
		case R.id.tv_label:
			toggleLabelPopup(3);
			break;
		case R.id.tv_foot:
			Intent intent = new Intent(getActivity(),
					FullScreenWebViewActivity.class);
			intent.putExtra("url", footUrl);
			startActivity(intent);
			break;
		case R.id.iv_search:
			Mofang.onExtEvent(getActivity(), 5894, "event", "", 0, null, "", "");
			Intent searchActIntent = new Intent(getActivity(),
					SearchActivity.class);
			startActivity(searchActIntent);
			break;
		case R.id.iv_msg:
			Mofang.onExtEvent(getActivity(), 5893, "event", "", 0, null, "", "");

			Intent intent2 = new Intent(getActivity(),
					NewsCenterActivity.class);
			getActivity().startActivity(intent2);
			break;
		case R.id.iv_type_up:
			if (typeGridPopup.isShowing()) {
				typeGridPopup.dismiss();
			}
			break;
		}
	}

	@Override
	public void runInitSteps() {
		// A refresh hides the footer link and reloads from page 1.
		footText.setVisibility(View.GONE);
		loadGoods(false);
	}

	@Override
	public void onLoadMore() {
		// noMoreData short-circuits load-more with a toast and stops the footer animation without
		// any request.
		if (noMoreData) {
			ToastUtils.show(getActivity(), "没有更多了");
			goodsListView.stopLoadMore();
		} else {
			loadGoods(true);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// ResumeRunnable runs 500 ms after each resume on the main thread's Handler.
			final Handler h = new Handler();
			final Runnable r = new ResumeRunnable(this);
			h.postDelayed(r, 500);
		} catch (Exception e) {

		}
	}
}
