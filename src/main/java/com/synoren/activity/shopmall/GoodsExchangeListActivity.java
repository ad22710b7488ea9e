/*
 * Shows the current account's exchange records in a list with a header row. onCreate reads the
 * account name from the launching intent, builds the credential DAO and the network helper, and
 * requests the list. onResume requests it again. The loadState flag keeps the two from
 * overlapping, and the server reply goes to ExchangeListCallback. showEmptyRecords toasts that
 * there are no records and binds a fresh adapter.
 */
package com.synoren.activity.shopmall;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.common.util.MD5Util;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

import java.util.ArrayList;

public class GoodsExchangeListActivity extends Activity{
	ListView goodsListView;
	GoodsExchangeAdapter adapter;
	String account;
	AdDao userCredentials;
	ArrayList exchangeRecords = new ArrayList();
	/**
	 * 0 when no list request is running and 1 once loadExchangeList has started one; a call that
	 * finds 1 returns without doing anything.
	 */
	int loadState = 0;
	private NetworkUtil internetUtil;

	/* 空记录展示界面 */
	final void showEmptyRecords() {
		Toast.makeText(getApplicationContext(), "没有兑换记录", Toast.LENGTH_LONG).show();
		// This local adapter hides the field of the same name, so the field keeps whatever value
		// it had before.
		GoodsExchangeAdapter adapter;
		adapter = new GoodsExchangeAdapter(GoodsExchangeListActivity.this,
				GoodsExchangeListActivity.this);
		goodsListView.setAdapter(adapter);
	}

	/* 加载兑换列表 */
	private void loadExchangeList(int state) {
		if (loadState != 1) {
			loadState = 1;
		} else {
			return;
		}
		if (internetUtil.isConnectingToInternet()) {
			try {
				// Entries 1 and 3 of this array are sent as the pwd and userkey values, so it
				// needs at least four entries; any exception while building the request drops it
				// without a message.
				String[] info = userCredentials.getAccountInfo(null);
				OkHttpUtils
						.getdata(
								"http://service.shop.example/api"
										+ "?act=exg" + "&account="
										+ MD5Util.encoderByDES(account)+ "&pwd=" + info[1]
										+ "&userkey=" + info[3]+ "&versionCode="
										+ PhoneUtils.getVersionCode(GoodsExchangeListActivity.this), true,
								new ExchangeListCallback(this));
			} catch (Exception e) {
				// Putting the flag back to 0 lets the next onResume try again.
				loadState = 0;
			}
		} else {
			// Without a connection no request is made, and the flag is cleared so a later call can
			// retry.
			loadState = 0;
			Toast.makeText(getApplicationContext(), "网络连接异常，请检查你的网络",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_exchange_list_activity);
		ActivityStack.getInstance().addActivity(this);
		userCredentials = new AdDao(3,
                getBaseContext());
		Bundle bundle = getIntent().getExtras();// 获得bundle
		internetUtil = new NetworkUtil(GoodsExchangeListActivity.this);
		if (bundle != null) {
			account = bundle.getString("name");
			
		}
		TextView returnButton = (TextView) this.findViewById(R.id.yq_back);
		returnButton.setOnClickListener(new ExchangeBackClickListener(this));
		// onResume runs right after onCreate, and its loadExchangeList call finds loadState
		// already 1 unless this request failed, so normally only one request goes out at start-up.
		loadExchangeList(1);
		goodsListView = (ListView) this.findViewById(R.id.yq_goods_ex_lv);
		LayoutInflater inflater = getLayoutInflater();
		View header = inflater.inflate(
				R.layout.goods_exchange_list_header_item, null);

		// The header is added here while the adapter is set only later, in showEmptyRecords or
		// elsewhere, which keeps the header-before-adapter order that older ListView versions
		// require.
		goodsListView.addHeaderView(header);

		goodsListView.setOnItemClickListener(new ExchangeItemClickListener(this));

	}

	@Override
	protected void onDestroy() {
		// The activity leaves the shared ActivityStack before the framework teardown in
		// super.onDestroy.
		ActivityStack.getInstance().finishActivity(this);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		loadExchangeList(2);
		Mofang.onResume(GoodsExchangeListActivity.this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		Mofang.onPause(GoodsExchangeListActivity.this);
	}
}
