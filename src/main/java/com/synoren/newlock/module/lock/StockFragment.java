/*
 * The stock page: a pull-to-refresh list of stocks, a K-line chart image, and a quote panel for
 * the selected stock. attach inflates view_stock in initViews, finds views in initListeners, wires
 * click listeners in initData, and builds the network checker and list adapter in initWindow, so
 * that last step has to finish before any loading. Pull-to-refresh resets to page 1 and load-more
 * moves to the next page. Both fetch listUrl with a page parameter when the network is up and the
 * stored user log's first entry is not empty.
 */
package com.synoren.newlock.module.lock;

import com.common.util.StringUtils;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.db.AdDao;
import com.common.util.HttpClient2;
import com.common.util.NetworkUtil;
import com.squareup.picasso.Picasso;
import com.synoren.activity.R;
import com.synoren.activity.view.PullRefreshListener;
import com.synoren.activity.view.PullToRefreshListView;
import com.synoren.newlock.base.BaseFragment;


import java.util.ArrayList;
import java.util.HashMap;

public class StockFragment extends BaseFragment implements PullRefreshListener {
	private Activity activity;

	private RelativeLayout shRow, szRow, chRow;
	private TextView indexShName, indexSzNum, indexChNum;
	private TextView klineMinTab, klineDayTab, klineWeekTab, klineMonthTab;
	private ImageView klineView;
	PullToRefreshListView stockList;

	StockListAdapter stockAdapter;
	ArrayList stockItems = new ArrayList();
	ArrayList favoriteItems = new ArrayList();
	private AdDao dataStore;
	String currentSymbol;

	TextView stockName;
	TextView stockPrice;
	TextView stockIncrease;
	TextView stockIncreasePercent;
	TextView todayOpen;
	TextView yesterdayClose;
	TextView todayHigh;
	TextView todayLow;
	TextView tradeVolume;
	TextView tradeAmount;

	private int page = 1;
	String listUrl;
	boolean refreshing;
	private NetworkUtil networkState;

	/**
	 * One listener instance serves all three index rows and all four chart tabs.
	 */
	private View.OnClickListener itemClickListener = new StockChartClickListener(StockFragment.this);

	public StockFragment(Activity activity) {
		this.activity = activity;
	}

	/**
	 * index points into favoriteItems, the list the adapter shows. Its symbol drives both the
	 * minute-chart URL and the quote request, whose reply StockQuoteHandler writes into the quote
	 * TextViews.
	 */
	void loadStockDetail(final int index) {
		currentSymbol = ((HashMap) favoriteItems.get(index)).get("symbol").toString();
		// The chart image is requested before the network check, so it is tried even when offline.
		loadKline("http://image.sinajs.cn/newchart/min/n/" + currentSymbol + ".gif");
		if (networkState.isNetworkConnected()) {
			dataStore = new AdDao(3, activity);
			if (!StringUtils.isEmpty(dataStore.queryUserLog(null)[0])) {
				try {
					HttpClient2.get("http://web.juhe.cn:8080/finance/stock/hs?key=YOUR_JUHE_API_KEY&gid=" + currentSymbol, true, new StockQuoteHandler(StockFragment.this));
				} catch (Exception e) {
				}

			}
		}
		else {
			Toast.makeText(activity, "连接网络失败,请检查你的网络!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Example: on page 3 with more true, page becomes 4; with more false, page goes back to 1.
	 * refreshing records whether this call was a load-more.
	 */
	final void loadPage(boolean more, boolean loading) {
		refreshing = more;
		if (!more) page = 1;
		else page += 1;
		loadStockData();
	}

	void loadKline(String url) {
		// Picasso loads the image asynchronously into klineView, replacing the current chart.
		Picasso.with(activity).load(url).into(klineView);
	}

	private void loadStockData() {
		if (networkState.isNetworkConnected()) {
			dataStore = new AdDao(3, activity);
			// A request is only made when the first entry of queryUserLog(null) is not empty;
			// otherwise nothing happens and no message is shown.
			if (!StringUtils.isEmpty(dataStore.queryUserLog(null)[0])) {
				try {
					HttpClient2.get(listUrl + "&page=" + page, true, new StockListCallback(StockFragment.this));
				}
				catch (Exception e) {
				}
			}
		}
		else {
			Toast.makeText(activity, "连接网络失败,请检查你的网络!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void initWindow() {
		// initWindow runs last in attach, so networkState and the adapter only exist once attach
		// has finished.
		networkState = new NetworkUtil(activity);
		stockList.setTimeTag("FindView");
		stockList.setPull2RefreshEnable(true);
		stockList.setPull2LoadMoreEnable(true);

		// The adapter reads favoriteItems directly, so it shows whatever that list holds.
		stockAdapter = new StockListAdapter(this.activity, favoriteItems);
		stockList.setAdapter(stockAdapter);
	}

	@Override
	protected void initViews() {
		inflateRoot(R.layout.view_stock);
	}

	@Override
	protected void initListeners() {
		// These lookups need rootView, which initViews inflated just before this step.
		stockList = (PullToRefreshListView) findView(R.id.mystocklist);
		indexShName = (TextView) findView(R.id.tv_shname);
		indexSzNum = (TextView) findView(R.id.tv_sznum);
		indexChNum = (TextView) findView(R.id.tv_chnum);

		klineView = (ImageView) findView(R.id.iv_kline);
		shRow = (RelativeLayout) findView(R.id.rl_sh);
		szRow = (RelativeLayout) findView(R.id.rl_sz);
		chRow = (RelativeLayout) findView(R.id.rl_ch);
		klineMinTab = (TextView) findView(R.id.tv_k_min);
		klineDayTab = (TextView) findView(R.id.tv_k_day);
		klineWeekTab = (TextView) findView(R.id.tv_k_week);
		klineMonthTab = (TextView) findView(R.id.tv_k_month);

		stockName = (TextView) findView(R.id.tv_stockname);
		stockPrice = (TextView) findView(R.id.tv_stockprice);
		stockIncrease = (TextView) findView(R.id.tv_increase);
		stockIncreasePercent = (TextView) findView(R.id.tv_increPer);
		todayOpen = (TextView) findView(R.id.tv_todayStartPri);
		yesterdayClose = (TextView) findView(R.id.tv_yestodEndPri);
		todayHigh = (TextView) findView(R.id.tv_todayMax);
		todayLow = (TextView) findView(R.id.tv_todayMin);
		tradeVolume = (TextView) findView(R.id.tv_traNumber);
		tradeAmount = (TextView) findView(R.id.tv_traAmount);
	}
	
	@Override
	protected void initData() {
		shRow.setOnClickListener(itemClickListener);
		szRow.setOnClickListener(itemClickListener);
		chRow.setOnClickListener(itemClickListener);
		klineMinTab.setOnClickListener(itemClickListener);
		klineDayTab.setOnClickListener(itemClickListener);
		klineWeekTab.setOnClickListener(itemClickListener);
		klineMonthTab.setOnClickListener(itemClickListener);

		stockList.setPullToRefreshListViewListener(this);
		stockList.setOnItemClickListener(new StockItemClickListener(StockFragment.this));
	}

	@Override
	public void runInitSteps() {
		// Both the initial load and a pulled refresh start from page 1.
		loadPage(false, true);
	}

	@Override
	public void onLoadMore() {
		loadPage(true, true);
	}

}
