/*
 * Lists exchange records for the stored account in a ListView under a fixed, unselectable header,
 * fetched from the mall API with act=exg. Nothing loads on start: loadRecords runs only on a tap
 * of the error layout or a goodRecordLoadData broadcast. loadState works as an in-flight flag.
 * loadRecords sets it to 1 and will not start again until setupAdapter, a send failure or the
 * offline path puts it back to 0. Tapping an ExchangeInfo row opens GoodOrderDetailActivity with
 * that record's fields.
 */
package com.synoren.activity.shopmall.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class GoodRecordFragment extends Fragment {
	View recordView;
	String accountInfo;
	ListView recordList;
	AdDao accountHelper;
	RecordListAdapter recordAdapter;
	ArrayList records = new ArrayList();
	/**
	 * 0 when idle, 1 while a request is in flight.
	 */
	int loadState = 0;
	LinearLayout noRecordLayout;
	private NetworkUtil networkUtil;
	private LinearLayout errorLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		recordView = inflater.inflate(R.layout.good_record_fragment, null);
		recordList = (ListView) recordView.findViewById(R.id.yq_goods_ex_lv);
		View headView = getActivity().getLayoutInflater().inflate(
				R.layout.goods_exchange_list_header_item, null);
		// Passing false makes the header unselectable, but it still takes position 0, so record
		// positions start at 1.
		recordList.addHeaderView(headView, null, false);
		noRecordLayout = (LinearLayout) recordView
				.findViewById(R.id.norecord_lly);
		errorLayout = (LinearLayout) recordView.findViewById(R.id.error_layout);
		errorLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadRecords(1);
			}
		});
		return recordView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered on the activity for the fragment's whole life and removed in onDestroy.
		getActivity().registerReceiver(refreshReceiver,
				new IntentFilter("goodRecordLoadData"));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		accountInfo = MainFragementActivity.userName;
		accountHelper = new AdDao(3,
				getActivity());
		networkUtil = new NetworkUtil(getActivity());
		// This only sets visibility and sends no request. The offline branch also clears loadState
		// so a later tap can load.
		if (networkUtil.isConnectingToInternet()) {
			errorLayout.setVisibility(View.GONE);
			recordList.setVisibility(View.VISIBLE);
		} else {
			recordList.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			loadState = 0;
		}
		recordList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition already counts the header, and the instanceof check skips
				// anything that is not an ExchangeInfo.
				Object object = parent.getItemAtPosition(position);
				if (object instanceof ExchangeInfo) {
					ExchangeInfo info = (ExchangeInfo) object;
					
					Intent intent = new Intent(getActivity(), GoodOrderDetailActivity.class);
					intent.putExtra("infoId", info.getId());
					intent.putExtra("goodsId", info.getGoodsId());
					intent.putExtra("status", info.getStatus());
					intent.putExtra("reason", info.getReason());
					getActivity().startActivity(intent);
				}
			}
		});
	}

	/**
	 * Installs a new RecordListAdapter bound to this fragment and clears loadState so that
	 * loadRecords can run again.
	 */
	final void setupAdapter() {
		RecordListAdapter listAdapter = new RecordListAdapter(this, getActivity());
		recordList.setAdapter(listAdapter);
		loadState = 0;
	}

	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			loadRecords(1);
		}
	};

	private void loadRecords(final int type) {
		// Drops the call while an earlier request is in flight, for example a broadcast that
		// arrives during a load started by a tap.
		if (loadState == 1) {
			return;
		}
		loadState = 1;
		if (networkUtil.isConnectingToInternet()) {
			errorLayout.setVisibility(View.GONE);
			recordList.setVisibility(View.VISIBLE);
			try {
				// The account sent is accountInfo itself, while pwd and userkey come from indexes
				// 1 and 3 of the stored array, which must hold at least four entries.
				String[] arr = accountHelper.getAccountInfo(null);
				
				OkHttpUtils.getdata(
						"http://service.mallapp.example/api?act=exg&account="
								+ MD5Util.encoderByDES(accountInfo) + "&pwd="
								+ arr[1] + "&userkey=" + arr[3]
								+ "&versionCode="
								+ PhoneUtils.getVersionCode(getActivity()), true, new RecordResponseCallback(this));
			} catch (Exception e) {
				// A failure while building or sending clears the flag so that the next trigger can
				// retry.
				loadState = 0;
			}

		} else {
			recordList.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			loadState = 0;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with Mofang.onPause below; both pass the host activity.
		Mofang.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		Mofang.onPause(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after the base teardown and removes the receiver added in onCreate.
		getActivity().unregisterReceiver(refreshReceiver);
	}
}
