/*
 * Fragment for the recommend home screen: a pull-to-refresh list whose header holds a banner
 * pager, a goods grid and three promo tiles, plus a draggable float icon added to the activity's
 * decor view. The lifecycle order matters. onCreate builds the float icon, and onCreateView
 * inflates the list and header. onViewCreated then creates the AdDao stores and the network check
 * that loadHomeData and loadSaleGoods rely on, binds listeners and loads home data. Refresh and
 * load-more both go through loadPage, which drives salePageNo and loadingMore. The network
 * callbacks, handler and listeners are separate classes, each handed this fragment.
 */
package com.synoren.activity.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.config.DisplayConfig;
import com.common.util.NetworkUtil;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.common.util.StringUtils;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.recommend.adapter.RecommendGoodsAdapter;
import com.synoren.activity.recommend.view.SignInDialog;
import com.synoren.activity.recommend.view.TouchView;
import com.synoren.activity.search.ClassifyAdapter;
import com.synoren.activity.view.PullToRefreshListView;
import com.synoren.activity.view.PullRefreshListener;
import com.synoren.activity.view.RecommendTimeTextView;
import com.synoren.lock.FullScreenWebViewActivity;
import com.synoren.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RecommendActivity extends Fragment implements PullRefreshListener {
	ImageView t1Image;
	ImageView t1Image2;
	ImageView t2Image1;
	ImageView t2Image2;
	ImageView t3Image1;
	ImageView t3Image2;
	TextView t1Label1;
	TextView t1Label2;
	RecommendTimeTextView t1Time;
	TextView t1Rate;
	TextView t2Label1;
	TextView t2Label2;
	TextView t3Label1;
	TextView t3Label2;
	LinearLayout t1Layout;
	LinearLayout t2Layout;
	LinearLayout t3Layout;
	LinearLayout bannerLayout;
	ImageView newUserBanner;
	ImageView floatImage;
	PullToRefreshListView listView;
	private ImageView searchImage;
	private ImageView msgImage;
	ImageView msgDotImage;
	ImageView scrollTopImage;
	ViewPager bannerPager;
	private ScheduledExecutorService scheduler;
	View[] pointViews;
	ViewGroup pointGroup;
	GridView goodsGridView;
	RecommendGoodsAdapter recommendGoodsAdapter;
	Handler handler = new RecommendHandler(this);
	ClassifyAdapter listAdapter;
	String selectedLabel;
	private AdDao cacheLevel3;
	AdDao cacheLevel2;
	AdDao memoryCache;
	AdDao diskCache;
	private View rootView;
	int pageNumber = 1;
	int retryCount = 1;
	private ArrayList dataList = new ArrayList();
	int scrollPosition = 0;
	int screenWidth;
	private int displayWidth;
	private SignInDialog signInDialog;
	private NetworkUtil internetUtil;
	List pendingList = new ArrayList();
	private RelativeLayout errorLayout;
	private LayoutInflater inflater;
	private View headerView;
	/**
	 * Page number of the sale-goods feed: reset to 1 by a refresh and advanced by one per
	 * load-more, before the request URL is built.
	 */
	private int salePageNo = 1;
	int pageSize = 10;
	boolean noMoreData = false;
	HashMap paramMap = null;
	/**
	 * True while the current sale-goods request comes from load-more. It decides whether an
	 * offline attempt closes the footer or the header refresh.
	 */
	boolean loadingMore;
	private TouchView floatView;

	/**
	 * 显示悬浮窗
	 */
	private void showFloatView() {
		floatView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏悬浮窗
	 */
	private void hideFloatView() {
		floatView.setVisibility(View.INVISIBLE);
	}

	ArrayList goodsList = new ArrayList();
	/**
	 * Rows shown by listAdapter. An empty list on an offline refresh is what brings up the error
	 * layout.
	 */
	ArrayList items = new ArrayList();

	/**
	 * Needs listView, scrollTopImage, errorLayout and goodsGridView, which are found in
	 * onCreateView, so this runs from onViewCreated.
	 */
	private void bindListeners() {
		goodsGridView.setOnItemClickListener(new GoodsItemClickListener(this));

		this.listView.setOnScrollYListener(new ListScrollYListener(this));

		this.scrollTopImage.setOnClickListener(new ScrollTopClickListener(this));

		this.errorLayout.setOnClickListener(new ErrorLayoutClickListener(this));
	}

	final void loadHomeData() {
		// Entries 0 and 3 of the stored user data become the phone and userkey parameters, and
		// cacheLevel3 exists only after onViewCreated. Unlike loadSaleGoods, this method makes no
		// connectivity check, and a failure to start the request is only printed.
		String[] userdata = this.cacheLevel3.getUserData(null);
		String url = "https://mall.example/appapi?act=index&phone=" + userdata[0] + "&userkey=" + userdata[3]
				+ "&versionCode=" + PhoneUtils.getVersionCode(getActivity()) + "&macCode="
				+ PhoneUtils.getUDID(getActivity()) + "&pageNo=1";
		try {
			OkHttpUtils.getdata(url, true, new HomeDataCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void loadSaleGoods() {
		if (this.internetUtil.isConnectingToInternet()) {
			this.errorLayout.setVisibility(View.GONE);
			String[] userData = this.cacheLevel3.getUserData(null);
			String url = "https://mall.example/appapi?act=salegoods&phone=" + userData[0] + "&userkey=" + userData[3]
					+ "&versionCode=" + PhoneUtils.getVersionCode(getActivity()) + "&macCode="
					+ PhoneUtils.getUDID(getActivity()) + "&pageNo=" + this.salePageNo;
			try {
				OkHttpUtils.getdata(url, true, new SaleGoodsCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Offline, the toast is the same either way, but load-more closes the footer while
			// refresh closes the header. The error layout appears only when no rows are loaded, so
			// existing content stays on screen.
			if (this.loadingMore) {
				ToastUtils.show(getActivity(), "连接网络失败，请检查你的网络！");
				this.listView.stopLoadMore();
			} else {
				ToastUtils.show(getActivity(), "连接网络失败，请检查你的网络！");
				this.listView.stopRefresh(true);
				if (this.items.size() <= 0)
					this.errorLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	final void showSignInDialog() {
		// The dialog opens only when isAdded() is true and a sign-in message is present.
		if ((isAdded()) && (!(TextUtils.isEmpty(MainFragementActivity.signInMessage)))) {
			// The sign-in text comes from a static field of MainFragementActivity, and the dialog
			// is given this fragment.
			this.signInDialog = new SignInDialog(getActivity(), MainFragementActivity.signInMessage, this);

			this.signInDialog.show(getFragmentManager(), "ShouyiSignInDialog");
		}
	}

	private void initTitleViews(View rootView) {
		this.searchImage = ((ImageView) rootView.findViewById(R.id.hyh_search));
		this.msgImage = ((ImageView) rootView.findViewById(R.id.hyh_msg));
		this.msgDotImage = ((ImageView) rootView.findViewById(R.id.hyh_msg_dot));
		this.searchImage.setOnClickListener(new SearchClickListener(this));
		this.msgImage.setOnClickListener(new MessageClickListener(this));
	}

	/**
	 * Any address starting with http, https included, opens in the full-screen web view. Any other
	 * string is split by StringUtils: UrlPage supplies a class name loaded by reflection, and
	 * URLRequest supplies parameters copied as string extras, with labelId and title added. A
	 * class that is not found, or a non-String parameter value, ends in a printed stack trace and
	 * no navigation.
	 */
	void openUrlOrPage(String url, String labelId, String target) {
		if ((!(StringUtils.isEmpty(url))) && (url.startsWith("http"))) {
			Intent intent = new Intent(getActivity(), FullScreenWebViewActivity.class);

			intent.putExtra("url", url);
			startActivity(intent);
		} else {
			Map url_parameters = StringUtils.URLRequest(url);
			try {
				Class pageClass = Class.forName(StringUtils.UrlPage(url));
				Intent intent = new Intent(getActivity(), pageClass);
				for (Map.Entry each : (Set<Map.Entry>) url_parameters.entrySet()) {
					intent.putExtra((String)each.getKey(), (String)each.getValue());
				}
				intent.putExtra("labelId", labelId);
				intent.putExtra("title", target);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Example: after a refresh salePageNo is 1, and two load-mores then request pages 2 and 3. The
	 * next refresh resets it to 1 and reloads both home data and sale goods.
	 */
	private void loadPage(boolean nextPage) {
		this.loadingMore = nextPage;
		if (this.loadingMore) {
			this.salePageNo += 1;
			loadSaleGoods();
		} else {
			this.salePageNo = 1;
			loadHomeData();
			loadSaleGoods();
		}
	}

	private void initRecommendViews(View rootView) {
		listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_recommend);
		this.listView.setTimeTag("RecommendActivity");
		this.listView.setPull2LoadMoreEnable(true);
		this.listView.setPull2RefreshEnable(true);
		this.listView.setPullToRefreshListViewListener(this);
		this.listAdapter = new ClassifyAdapter(getContext(), this.items, "RecommendActivity");

		this.listView.setAdapter(this.listAdapter);

		this.scrollTopImage = ((ImageView) rootView.findViewById(R.id.iv_scrolltop));

		this.inflater = LayoutInflater.from(getActivity());
		// Inflated without a parent and then attached as a list header, so the banner, grid and
		// tiles scroll with the sale rows.
		this.headerView = this.inflater.inflate(R.layout.recommend_activity_top, null);

		this.bannerPager = ((ViewPager) this.headerView.findViewById(R.id.vp));
		this.pointGroup = ((ViewGroup) this.headerView.findViewById(R.id.pointgroup));
		this.goodsGridView = ((GridView) this.headerView.findViewById(R.id.recomend_gv));
		// Keeps the grid inside the header from taking focus away from the list.
		this.goodsGridView.setFocusable(false);

		this.t1Label1 = ((TextView) this.headerView.findViewById(R.id.recommend_t1_label1));
		this.t1Label2 = ((TextView) this.headerView.findViewById(R.id.recommend_t1_label2));
		this.t1Time = ((RecommendTimeTextView) this.headerView.findViewById(R.id.recommend_t1_time));
		this.t1Rate = ((TextView) this.headerView.findViewById(R.id.recommend_t1_rate));
		this.t1Image = ((ImageView) this.headerView.findViewById(R.id.recommend_t1_image));
		this.t1Image2 = ((ImageView) this.headerView.findViewById(R.id.recommend_t1_image2));
		this.t2Label1 = ((TextView) this.headerView.findViewById(R.id.recommend_t2_label1));
		this.t2Label2 = ((TextView) this.headerView.findViewById(R.id.recommend_t2_label2));
		this.t2Image1 = ((ImageView) this.headerView.findViewById(R.id.recommend_t2_image1));
		this.t2Image2 = ((ImageView) this.headerView.findViewById(R.id.recommend_t2_image2));
		this.t3Label1 = ((TextView) this.headerView.findViewById(R.id.recommend_t3_label1));
		this.t3Label2 = ((TextView) this.headerView.findViewById(R.id.recommend_t3_label2));
		this.t3Image1 = ((ImageView) this.headerView.findViewById(R.id.recommend_t3_image1));
		this.t3Image2 = ((ImageView) this.headerView.findViewById(R.id.recommend_t3_image2));

		this.newUserBanner = ((ImageView) this.headerView.findViewById(R.id.recommend_banner_newuser));
		this.t1Layout = ((LinearLayout) this.headerView.findViewById(R.id.recommend_t1));
		this.t2Layout = ((LinearLayout) this.headerView.findViewById(R.id.recommend_t2));
		this.t3Layout = ((LinearLayout) this.headerView.findViewById(R.id.recommend_t3));
		this.bannerLayout = ((LinearLayout) this.headerView.findViewById(R.id.recommend_t_banner));

		this.errorLayout = ((RelativeLayout) rootView.findViewById(R.id.error_layout));

		this.listView.addHeaderView(this.headerView);
		this.listView.setHeaderDividersEnabled(false);
	}

	public void reportPageEvent() {
		// mofang page event.

		Mofang.onExtEvent(getActivity(), 5747, "page", "", 0, null, "", "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; initTitleViews and initRecommendViews then look up their
		// views in this root.
		this.rootView = inflater.inflate(R.layout.recommend_activity, null);

		initTitleViews(this.rootView);

		initRecommendViews(this.rootView);

		return this.rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both width fields take the same pixel width from the default display.
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		this.screenWidth = display.getWidth();
		this.displayWidth = display.getWidth();

		// init float icon.
		try {
			// Any exception while building or placing the icon is swallowed here.
			this.floatView = ((TouchView) LayoutInflater.from(getActivity()).inflate(R.layout.floatview, null));

			if (this.floatView != null) {
				// Places the icon at four fifths of the screen width and three fifths of the
				// height; for 1080 by 1920 that is 864, 1152. The icon image is a square one fifth
				// of the width, 216 pixels in that case.
				this.floatView.moveTo(4 * DisplayConfig.screenWidth / 5, 3 * DisplayConfig.screenHeight / 5);

				((ViewGroup) getActivity().getWindow().getDecorView()).addView(this.floatView, -2, -2);

				this.floatImage = ((ImageView) this.floatView.findViewById(R.id.float_iv));

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayConfig.screenWidth / 5, DisplayConfig.screenWidth / 5);

				params.width = (DisplayConfig.screenWidth / 5);
				params.height = (DisplayConfig.screenWidth / 5);
				this.floatImage.setLayoutParams(params);
			}
		} catch (Exception e) {
		}

		this.floatView.setOnFloatClickListener(new FloatClickListener(this));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getActivity();
		this.cacheLevel3 = new AdDao(3, getActivity());
		this.cacheLevel2 = new AdDao(2, getActivity());
		this.internetUtil = new NetworkUtil(getActivity());

		bindListeners();

		// The first load fetches only home data; sale goods are requested only through loadPage,
		// by refresh or load-more.
		if (this.internetUtil.isConnectingToInternet()) {
			this.errorLayout.setVisibility(View.GONE);
			loadHomeData();
		} else {
			ToastUtils.show(getActivity(), "连接网络失败，请检查你的网络！");
			this.errorLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHiddenChanged(boolean hideFloat) {
		// The float icon sits on the activity's decor view rather than in this fragment's views,
		// so hiding the fragment does not hide it. INVISIBLE keeps its place in the layout.
		if (hideFloat)
			hideFloatView();
		else
			showFloatView();
		super.onHiddenChanged(hideFloat);
	}

	@Override
	public void runInitSteps() {
		// Refresh path: loadPage(false) resets sale goods to page 1 and reloads home data as well.
		loadPage(false);
	}

	@Override
	public void onStart() {
		// Each call creates a new scheduler that runs AutoScrollTask every 5 seconds, starting
		// after 1 second, on a background thread. onStop() shuts it down, so onStart() and onStop() must
		// alternate, or an earlier scheduler keeps running.
		this.scheduler = Executors.newSingleThreadScheduledExecutor();
		this.scheduler.scheduleAtFixedRate(new AutoScrollTask(this), 1L, 5L, TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onLoadMore() {
		// When noMoreData is true, no request is made and the footer is closed right away with a
		// toast.
		if (this.noMoreData) {
			ToastUtils.show(getActivity(), "没有更多了");
			this.listView.stopLoadMore();
		} else {
			loadPage(true);
		}
	}

	@Override
	public void onStop() {
		// shutdown stops further AutoScrollTask runs but lets a run already in progress finish.
		this.scheduler.shutdown();
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// new Handler() binds to the calling thread's looper, here the main thread, so
			// StartDelayedTask runs there 500 ms later. Any exception from posting is ignored.
			new Handler().postDelayed(new StartDelayedTask(this), 500L);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the float icon from the decor view it was added to in onCreate().
		if (this.floatView != null)
			((ViewGroup) getActivity().getWindow().getDecorView()).removeView(this.floatView);
	}

}
