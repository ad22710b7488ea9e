/*
 * Pull-to-refresh stock list shown as a dialog-style screen with three market tabs. setupTitle
 * uses stockListView from initData and creates networkUtils, so it must follow initData; it then
 * builds the adapter over stockData and loads page 1. refreshList picks the page and loadPage
 * fetches it for SelectStockListCallback. Tab clicks go to SelectStockTabClickListener and row
 * picks to SelectStockItemClickListener.
 */
package com.synoren.activity.more;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.synoren.activity.BaseDialogActivity;
import com.synoren.activity.R;
import com.synoren.activity.view.PullRefreshListener;
import com.synoren.activity.view.PullToRefreshListView;
import com.synoren.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectStockActivity extends BaseDialogActivity implements PullRefreshListener{

	private TextView shTextView;
	private TextView szTextView;
	private TextView hkTextView;
	PullToRefreshListView stockListView;
	com.synoren.newlock.module.lock.StockListAdapter stockAdapter;
	private com.common.util.NetworkUtil networkUtils;
	private com.common.db.AdDao storageHelper;
	/**
	 * These package-visible fields are shared with the callbacks and listeners; stockData is the
	 * list the adapter displays.
	 */
	boolean loadingMore;
	String selectedCode;
	String selectedName;
	ArrayList stockItems = new ArrayList();
	ArrayList stockData = new ArrayList();
	String stockApiUrl = "http://web.juhe.cn:8080/finance/stock/shall?key=YOUR_JUHE_API_KEY";
	
	/**
	 * Posts the stored account, password and user key, plus the app version code, to the
	 * stock-code endpoint for SelectStockResponseCallback. A missing account is sent as "youke"
	 * and a missing password or key as an empty string. Any exception is shown in a toast.
	 */
	void loadStockCodes(String stockType, String constraint) {
		try {
			String[] items = null;
			String account = null;
			String versionCode = "";
			
			items = storageHelper.queryUserLog(null);
			if (items[0] != null) {
				account = items[0];
			}
			
			Map params = new HashMap();

			accountName = account==null? "youke" : account;
			params.put("account", account==null? "youke" : account);
			params.put("pwd", items[1]==null? "" : items[1]);
			params.put("userkey", items[3]==null? "" : items[3]);
			
			versionCode = com.common.util.PhoneUtils.getVersionCode(this);
			params.put("versionCode", versionCode);
			
			com.common.util.HttpClient2.post("http://service.app.example/api?act=getstockcode", true, params,
					new SelectStockResponseCallback(this));
			
		} catch (Exception e) {
			e.printStackTrace();  
			ToastUtils.show(this, e.toString());
		}
	}
	
    @Override
    public void runInitSteps() {
        refreshList( false,true);
    }

	/**
	 * loadMore false restarts at page 1 and true advances one page; for example, a first load
	 * followed by two pull-ups requests pages 1, 2 and 3.
	 */
	void refreshList(boolean loadMore, boolean clearCache) {
		loadingMore = loadMore;
		if(!loadingMore){
			pageNumber = 1;
		}else{
			pageNumber = pageNumber + 1;
		}
		loadPage();
	}
	private int pageNumber =1;
	private View.OnClickListener tabClickListener = new SelectStockTabClickListener(this);

	/**
	 * Offline it shows a toast; online it fetches only when an account is stored and does nothing
	 * visible otherwise. Request errors are ignored.
	 */
	private void loadPage() {
		
		
		if (networkUtils.isNetworkConnected()) {
			storageHelper = new com.common.db.AdDao(3, this);
			String account = storageHelper.queryUserLog(null)[0];
			if (!com.common.util.StringUtils.isEmpty(account)) {
				try {
					// stockApiUrl already has a query string, so the page number is appended with
					// &.
					com.common.util.HttpClient2.get(stockApiUrl + "&page="+pageNumber, true,
							new SelectStockListCallback(this));
				} catch (Exception e) {
					// do nothing
				}
			}
		} else {
			Toast.makeText(this, "连接网络失败,请检查你的网络!", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_selectstock);
	}

	@Override
	protected void initData() {
		shTextView = (TextView) findViewById(R.id.tv_sh);
		szTextView = (TextView) findViewById(R.id.tv_sz);
		hkTextView = (TextView) findViewById(R.id.tv_hk);
		stockListView = (PullToRefreshListView) findViewById(R.id.stocklist);
	}

	@Override
	protected void bindListeners() {
		shTextView.setOnClickListener(tabClickListener);
		szTextView.setOnClickListener(tabClickListener);
		hkTextView.setOnClickListener(tabClickListener);
		// 注意此句必须设置。否则不会触发相关的回调函数
		stockListView.setPullToRefreshListViewListener(this);
		stockListView.setOnItemClickListener(new SelectStockItemClickListener(this));
	}

	@Override
	protected void setupTitle() {
		networkUtils = new com.common.util.NetworkUtil(this);
		stockListView.setTimeTag("SelectStockActivity");
		// 启动下拉功能
		stockListView.setPull2RefreshEnable(true);
		// 启动上拉功能
		stockListView.setPull2LoadMoreEnable(true);
		stockAdapter = new com.synoren.newlock.module.lock.StockListAdapter(this, stockData);
		stockListView.setAdapter(stockAdapter);
		refreshList(false, true);
	}
	
	@Override
	public void onLoadMore() {
		refreshList(true, true);
	}

	/**
	 * Static, so the account last used by loadStockCodes is shared by all instances.
	 */
	private static String accountName = "";
}
