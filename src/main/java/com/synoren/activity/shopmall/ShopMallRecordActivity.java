/*
 * Shows the exchange records of the user named by MainFragementActivity.userName, in a list with a
 * non-selectable header. onCreate registers a receiver for "goodRecordLoadData", binds the views,
 * and prepares credentials and the network helper in initData. It then calls loadRecords, which
 * allows one request at a time and hands the reply to RecordLoadCallback. bindAdapter installs a
 * new ShopMallRecordAdapter and clears the in-flight flag. Without a connection, an error layout
 * with its own click listener replaces the list.
 */
package com.synoren.activity.shopmall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.db.AdDao;
import com.common.util.NetworkUtil;
import com.common.util.MD5Util;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;

import java.util.ArrayList;

public class ShopMallRecordActivity extends Activity {

	ShopMallRecordAdapter recordAdapter;
	ListView recordListView;
	private ImageView backView;
	private LinearLayout errorLayout;
	AdDao userCredentials;
	private NetworkUtil internetUtil;
	ImageView exchangeView;
	private ImageView homeView;
	Context context;
	ArrayList records = new ArrayList();
	String account;
	/**
	 * 0 means no request is running and 1 means loadRecords has sent one. It returns to 0 in
	 * bindAdapter or when a load fails here.
	 */
	int loadState = 0;

	/* 初始化数据 */
	private void initData() {
		// context must be set before loadRecords, which passes it to PhoneUtils.getVersionCode.
		context = ShopMallRecordActivity.this;
		/* 获取用户名 */
		account = MainFragementActivity.userName;

		userCredentials = new AdDao(
				3, context);
		internetUtil = new NetworkUtil(context);
		/* 网络连接正常 */
		if (internetUtil.isConnectingToInternet()) {
			errorLayout.setVisibility(View.GONE);
			recordListView.setVisibility(View.VISIBLE);

		} else {
			/* 网络连接异常 */
			recordListView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			loadState = 0;
		}
		/* 列表点击事件 */
		recordListView.setOnItemClickListener(new RecordItemClickListener(this));
	}

	/* 加载数据 */
	final void loadRecords(int state) {
		// For example, a reload broadcast arriving while the start-up request is still running
		// finds loadState at 1 and is ignored.
		if (loadState != 1) {
			loadState = 1;

		} else {
			return;
		}
		if (internetUtil.isConnectingToInternet()) {
			errorLayout.setVisibility(View.GONE);
			recordListView.setVisibility(View.VISIBLE);

			try {
				// Entries 1 and 3 are sent as pwd and userkey, so the array needs at least four
				// entries. Any exception while building the request clears the flag without a
				// message.
				String[] info = userCredentials.getAccountInfo(null);
				OkHttpUtils
						.getdata(
								"http://service.shop.example/api"
										+ "?act=exg" + "&account="
										+ MD5Util.encoderByDES(account)+ "&pwd=" + info[1]
										+ "&userkey=" + info[3]+ "&versionCode="
										+ PhoneUtils.getVersionCode(context),
								true, new RecordLoadCallback(this));
			} catch (Exception e) {
				// Clearing the flag lets the next trigger, such as the reload receiver or the
				// error layout's listener, try again.
				loadState = 0;
			}

		} else {
			// 网络异常
			recordListView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			loadState = 0;
		}
	}

	@SuppressLint("InflateParams")
	private void bindViews() {
		recordListView = (ListView) findViewById(R.id.yq_goods_ex_lv);
		backView = (ImageView) findViewById(R.id.hyh_back);
		exchangeView = (ImageView) findViewById(R.id.shopmall_exchange_iv);
		homeView = (ImageView) findViewById(R.id.hyh_home);
		LayoutInflater inflater = getLayoutInflater();
		View header = inflater.inflate(
				R.layout.goods_exchange_list_header_item, null);

		// Passing false makes the header non-selectable, so it is not reported as an item click.
		// Click positions still count it, so the first data row is position 1.
		recordListView.addHeaderView(header, null, false);
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);
		errorLayout.setOnClickListener(new RecordErrorClickListener(this));
		backView.setOnClickListener(new RecordBackClickListener(this));
		homeView.setOnClickListener(new RecordHomeClickListener(this));

	}

	/* 绑定adapter */
	final void bindAdapter() {
		ShopMallRecordAdapter adapter = new ShopMallRecordAdapter(ShopMallRecordActivity.this,
				context);// @加载设配器
		recordListView.setAdapter(adapter);
		// Clearing the flag after binding lets the next loadRecords call send a new request.
		loadState=0;
	}

	BroadcastReceiver reloadReceiver = new RecordReloadReceiver(this);

	/**
	 * 重写的方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_mall_record);
		// The receiver stays registered until onDestroy, so a broadcast from the order detail
		// screen reaches it while this screen is behind it.
		registerReceiver(reloadReceiver, new IntentFilter("goodRecordLoadData"));
		bindViews();
		// initData must run before loadRecords, because it creates internetUtil and
		// userCredentials, which loadRecords dereferences straight away.
		initData();
		loadRecords(1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(reloadReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		Mofang.onExtEvent(ShopMallRecordActivity.this, 5805, "page", "", 0, null, "", "");
	}
}
