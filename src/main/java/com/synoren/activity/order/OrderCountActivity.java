/*
 * Shows a quantity-selection list for one goods and specs pair and asks the server for its data.
 * onCreate reads goodsId and specsId from the intent, binds the list to an OrderCountAdapter,
 * wires the listeners, and calls loadCountData, which passes the reply to
 * OrderCountRequestCallback. The package-visible fields (items, count, unitPrice, totalPrice, the
 * adapter and the text views) are the state the adapter callback and listeners share through their
 * reference to this activity. OrderCountFinishReceiver gets the "finishOrderCountActivityReceiver"
 * broadcast only while the activity sits between onCreate and onDestroy.
 */
package com.synoren.activity.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.activity.order.adapter.OrderCountAdapter;

import java.util.ArrayList;

public class OrderCountActivity extends Activity {

	private ImageView backButton;

	AdDao userStore;
	private NetworkUtil internetUtil;

	private LinearLayout errorLayout;

	private ListView countList;
	OrderCountAdapter adapter;

	TextView amountText, totalText;
	private Button confirmButton;
	
	/**
	 * count and the prices are never read from the intent. They keep these defaults until a helper
	 * class changes them.
	 */
	int goodsId=0,specsId=0,count=1;
	double unitPrice=0.00,totalPrice=0.00;
	
	/**
	 * A raw list that starts empty and is not filled in this class.
	 */
	ArrayList items = new ArrayList();
	
	BroadcastReceiver finishReceiver = new OrderCountFinishReceiver(this);
	
	private void loadIntentExtras(){
		Bundle bundle=this.getIntent().getExtras();
		// A missing key reads as 0, so that id is then sent as 0.
		if(bundle!=null){
			specsId=bundle.getInt("specsId");
			goodsId=bundle.getInt("goodsId");
		}
	}

	private void initBackButton() {
		backButton = ((ImageView) this.findViewById(R.id.hyh_back));
		backButton.setOnClickListener(new OrderCountBackClickListener(this));
	}
	private void initViews(){
		errorLayout=(LinearLayout) findViewById(R.id.error_layout);
		countList=(ListView) findViewById(R.id.order_count_list);
		amountText = (TextView) findViewById(R.id.order_count_amount);
		totalText = (TextView) findViewById(R.id.order_count_total);
		confirmButton=(Button) findViewById(R.id.order_count_btn);
		
		adapter=new OrderCountAdapter(this);
		// The adapter is attached to the list before its callback is set. Rows can appear only
		// once the callback is in place, because data arrives later through loadCountData.
		countList.setAdapter(adapter);
		adapter.setAdapterCallback(new OrderCountAdapterCallback(this));
		confirmButton.setOnClickListener(new OrderCountButtonListener(this));
		errorLayout.setOnClickListener(new OrderCountErrorListener(this));
	}
	final void loadCountData() {
		if (internetUtil.isConnectingToInternet()) {
			// Connectivity is checked again on every call. OrderCountErrorListener, on the error
			// layout, has access to this final method.
			errorLayout.setVisibility(View.GONE);
			// index 0 holds the phone number, index 3 the user key
			String[] loginInfo = userStore.getUserInfo(null);
			StringBuilder urlBuilder = new StringBuilder(
					"http://shop.example/appapi?act=ordercount");
			urlBuilder.append("&phone=").append(loginInfo[0])
					.append("&userkey=").append(loginInfo[3])
					.append("&versionCode=")
					.append(PhoneUtils.getVersionCode(this))
					.append("&macCode=").append(PhoneUtils.getUDID(this))
					.append("&goodsId=").append(goodsId)
					.append("&specsId=").append(specsId);
			try {
				OkHttpUtils.getdata(urlBuilder.toString(), true, new OrderCountRequestCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.order_count_activity);
		ActivityStack.getInstance().addActivity(this);
		// The receiver is registered before loadCountData, so a finish broadcast that arrives
		// while the request is running is still received.
		this.registerReceiver(finishReceiver, new IntentFilter(
				"finishOrderCountActivityReceiver"));
		userStore = new AdDao(3, this);
		internetUtil = new NetworkUtil(this);
		loadIntentExtras();
		initBackButton();
		initViews();
		loadCountData();
	}

	@Override
	protected void onDestroy() {
		// Unregisters what onCreate registered, before the activity is removed from ActivityStack.
		this.unregisterReceiver(finishReceiver);
		ActivityStack.getInstance().finishActivity(this);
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
		Mofang.onExtEvent(this, 5809, "page", "", 0, null, "", "");
		Mofang.onResume(this);
	}

}
