/*
 * Shows the signed-in user's exchange records in a list with a header row, an empty-state layout
 * and a retry layout for when there is no network. Loading runs through loadRecords, which sends
 * one request and hands the reply to OrderListCallback. The state field is a busy flag that keeps
 * a single request in flight until the callback or resetAdapter sets it back to 0. Reloads come
 * from the "goodRecordLoadData" broadcast via ReloadReceiver and from taps on the error layout via
 * RetryClickListener. onCreateView finds the views that onActivityCreated then uses, together with
 * the account, DAO and network helper.
 */
package com.synoren.activity.goods.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.db.AdDao;
import com.common.util.PhoneUtils;
import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;
import com.common.util.NetworkUtil;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ExchangeRecordFragment extends android.support.v4.app.Fragment {
	String account;
	ExchangeRecordAdapter adapter;
	private NetworkUtil networkUtil;
	LinearLayout emptyLyLayout;
	private LinearLayout errorLayout;
	// 0: idle, 1: a request is running
	int state = 0;
	/**
	 * Filled by OrderListCallback and read by the adapter and OrderItemClickListener. Index i here
	 * is list position i + 1 because of the header.
	 */
	ArrayList<HashMap<String, Object>> orders = new ArrayList<HashMap<String, Object>>();
	View view;
	ListView listView;
	AdDao adDao;
	
	/**
	 * The receiver is registered on the hosting activity in onCreate and unregistered in
	 * onDestroy, so the two calls must stay paired.
	 */
	BroadcastReceiver reloadReceiver = new ReloadReceiver(this);
	
	/**
	 * Puts a fresh adapter over the current orders and clears the busy flag, so that after an
	 * unrecognised or failed reply the list is redrawn and another load can start.
	 */
	final void resetAdapter() {
		ExchangeRecordAdapter adapter=new ExchangeRecordAdapter(
                        ExchangeRecordFragment.this, getActivity());
		listView.setAdapter(adapter);
		state=0;
	}

	// Lets the listeners of this package start a reload.
	static void requestRecords(ExchangeRecordFragment fragment, int status) {
		fragment.loadRecords(status);
	}
	
	private void loadRecords(int status) {
		// While a request is marked running the call does nothing, so repeated taps don't stack
		// requests.
		if(state!=1){
			state=1;
			if(networkUtil.isNetworkConnected()){
				errorLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				try {
			    	// Indexes 1 and 3 of the stored login values are sent as pwd and userkey, and
			    	// the account is encrypted before it goes into the URL.
			    	String[] strings=adDao.queryUserLog(account);
					String url = "http://service.example/api?act=exg&account="+CryptoUtil.encrypt(account)+"&pwd="+strings[1]+"&userkey="+strings[3]+"&versionCode="+PhoneUtils.getVersionCode(getActivity());
					HttpClient2.get(url,true, new OrderListCallback(this));
				}catch (Exception e) {
				// A failure while building or sending the request clears the flag here, because no
				// callback will come to do it.
				state=0;
				}
			}else{
				// Without network the list is hidden and the retry layout is shown. The flag is
				// cleared at once because no request was sent.
				listView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				state=0;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.good_record_fragment, null);
	    listView = (ListView) view.findViewById(R.id.yq_goods_ex_lv);
        View header = getActivity().getLayoutInflater().inflate(
                        R.layout.goods_exchange_list_header_item, null);
        // The header cannot be selected, and it shifts every row's list position up by one, which
        // OrderItemClickListener takes back off.
        listView.addHeaderView(header, null, false);
        emptyLyLayout=(LinearLayout)view.findViewById(R.id.norecord_lly);
        errorLayout=(LinearLayout)view.findViewById(R.id.error_layout);
        errorLayout.setOnClickListener(new RetryClickListener(this));
        return view;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getActivity().registerReceiver(reloadReceiver, new IntentFilter("goodRecordLoadData"));
	}
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The account is read from a static field of MainFragementActivity. This method starts no
		// load itself; loading comes from the reload broadcast or a retry tap.
		account=MainFragementActivity.userName;
		adDao=new AdDao(3, getActivity());
		networkUtil=new NetworkUtil(getActivity());
		if(networkUtil.isNetworkConnected()){
			errorLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			state=0;
		}
		listView.setOnItemClickListener(new OrderItemClickListener(this));
	}

	
    @Override
    public void onResume() {
        super.onResume();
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
		getActivity().unregisterReceiver(reloadReceiver);
	}
}
