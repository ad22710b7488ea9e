/*
 * Lists the user's exchange records. onCreate and onResume both call loadRecords, which sends a
 * GET with the encrypted account, the stored password and the user key, and passes the reply to an
 * ExchangeListHandler given this activity. loadingState keeps a second load from starting while
 * one is marked in progress. showEmptyRecords shows a toast and puts in a fresh adapter when there
 * is nothing to list. The account name comes from the "name" extra.
 */
package com.synoren.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

import java.util.ArrayList;

public class GoodsExchangeListActivity extends Activity{
	ListView listView;
	String account;
	com.common.db.AdDao dao;
	private com.common.util.NetworkUtil networkUtil;
	ArrayList records=new ArrayList();
	ExchangeListAdapter adapter;
	/**
	 * 0 means idle and 1 means a load is in progress.
	 */
	int loadingState=0;
	
	
	/**
	 * Puts in a new ExchangeListAdapter, so any rows shown before are dropped from the list.
	 */
	final void showEmptyRecords() {
			Toast.makeText(getApplicationContext(), "没有兑换记录", Toast.LENGTH_LONG)
					.show();
			ExchangeListAdapter adt = new ExchangeListAdapter(GoodsExchangeListActivity.this,GoodsExchangeListActivity.this);
			listView.setAdapter(adt);
	}

	/**
	 * trigger is not read: it is 1 from onCreate and 2 from onResume. Both run on first start, so
	 * the second call is dropped while the first is loading. Only a thrown exception or a missing
	 * network resets the flag here.
	 */
	private void loadRecords(int trigger) {
		if(loadingState==1){
			return;
		}else{
			loadingState=1;
			if (networkUtil.isConnected()) {
				try {
					// Indexes 1 and 3 of the stored record go out as the pwd and userkey
					// parameters without being encrypted, while the account is encrypted.
					String[] accountInfo = dao.getAccountInfo(account);
					com.common.util.HttpClient2.get("http://service.app-host.example/api?act=exg&account="+com.common.util.CryptoUtil.encrypt(account)+"&pwd="+accountInfo[1]+"&userkey="+accountInfo[3]+"&versionCode="+com.common.util.PhoneUtils.getVersionCode(this), true, new ExchangeListHandler(this));
				} catch (Exception e) {
					loadingState=0;
				}
			} else{
				loadingState=0;
				Toast.makeText(getApplicationContext(), "网络连接异常，请检查你的网络", Toast.LENGTH_LONG).show();
			}
		}
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No request code is handled, so every result goes only to the superclass.
		switch (requestCode) {
			default:
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_exchange_list_activity);
		com.common.util.ActivityStack.getInstance().addActivity(this);
		
		dao = new com.common.db.AdDao(3, getBaseContext());
		Bundle bundle = getIntent().getExtras();
		networkUtil = new com.common.util.NetworkUtil(GoodsExchangeListActivity.this);
		if (bundle != null) {
			account = bundle.getString("name");
		}
		
		TextView yq_gd_back=(TextView)findViewById(R.id.yq_back);
		yq_gd_back.setOnClickListener(new ListBackClickListener(this));
		loadRecords(1);
		listView=(ListView)findViewById(R.id.yq_goods_ex_lv);
		View view=getLayoutInflater().inflate(R.layout.goods_exchange_list_header_item, null);
		// Because a header row is added, positions given to the item click listener count the
		// header as position 0.
		listView.addHeaderView(view);
		listView.setOnItemClickListener(new ListItemClickListener(this));
	}
	@Override
	protected void onDestroy() {
		com.common.util.ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		Mofang.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		loadRecords(2);
		Mofang.onResume(this);
	}

}
