/*
 * Lists the user's saved addresses and lets the user add one. onCreate registers addressReceiver,
 * binds the views, and creates the AdDao cache and the adapter before calling loadAddresses.
 * loadAddresses switches between the list and an error panel depending on connectivity. Its
 * request carries phone and userkey from the cached user info plus the device id and app version,
 * and AddressListCallback handles the reply.
 */
package com.synoren.activity.mine.acticity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.mine.adapter.AddressAdapter;

import java.util.ArrayList;

/**
 * 用户地址列表页
 */
public class MineAddressActivity extends Activity implements
		View.OnClickListener {
	private TextView backButton;
	private Button addButton;
	ListView addressList;
	private String loginKey;
	AddressAdapter addressAdapter;
	private LinearLayout errorLayout;
	ArrayList addresses;
	AdDao userCache;
	private NetworkUtil netUtil;

	/**
	 * Registered for "mineAddressReceiver" in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver addressReceiver = new AddressReceiver(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.error_layout:
			// Tapping the error panel retries the load, which re-checks connectivity first.
			loadAddresses();
			break;
		case R.id.yq_back:
			finish();
			break;
		case R.id.mine_address_btn:
			Intent intet = new Intent(MineAddressActivity.this,
					MineAddressEditActivity.class);
			// Opens the editor with editType "1" from the add button.
			intet.putExtra("editType", "1");
			startActivity(intet);
			break;
		}
	}

	/**
	 * 绑定控件功能
	 */

	private void bindViews() {
		// Read once from a static on MainFragementActivity.
		loginKey = MainFragementActivity.userName;
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);
		addressList = (ListView) findViewById(R.id.mine_address_lv);
		addButton = (Button) findViewById(R.id.mine_address_btn);
		backButton = (TextView) findViewById(R.id.yq_back);
		backButton.setOnClickListener(this);
		errorLayout.setOnClickListener(this);
		addButton.setOnClickListener(this);
	}

	final void loadAddresses() {
		// Builds a new NetworkUtil on each call, so every retry checks connectivity again.
		netUtil = new NetworkUtil(MineAddressActivity.this);
		if (netUtil.isConnectingToInternet()) {
			addressList.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			try {
				// Exceptions while reading the cache or building the request are only printed; the
				// list stays visible.
				String[] userInfo = loadUserInfo(loginKey);
				StringBuilder urlBuilder = new StringBuilder();
				urlBuilder
						.append("http://app.example/appapi?act=alladdress");
				urlBuilder.append("&phone=").append(userInfo[0]);
				urlBuilder.append("&userkey=").append(userInfo[3]);
				urlBuilder.append("&macCode=").append(
						PhoneUtils.getUDID(MineAddressActivity.this));
				urlBuilder.append("&versionCode=").append(
						PhoneUtils.getVersionCode(MineAddressActivity.this));
				OkHttpUtils.getdata(urlBuilder.toString(),
						true, new AddressListCallback(this, userInfo));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// When offline, the list and add button are hidden so only the retry panel can be
			// tapped.
			addressList.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * 获取用户账户信息
	 */

	private String[] loadUserInfo(final String account) {
		// Depends on userCache, which onCreate sets before the first load.
		return userCache.getUserInfo(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_address);
		ActivityStack.getInstance().addActivity(this);
		registerReceiver(addressReceiver, new IntentFilter("mineAddressReceiver"));
		// Order matters: loadAddresses touches the views and userCache, so bindViews and the AdDao
		// must come first.
		bindViews();
		userCache = new AdDao(3,this);
		addressAdapter = new AddressAdapter(this);
		loadAddresses();
	}

	

	@Override
	protected void onDestroy() {
		unregisterReceiver(addressReceiver);
		// Removes this page from ActivityStack before super.onDestroy(), after the receiver is
		// unregistered.
		ActivityStack.getInstance().finishActivity(this);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Mofang.onExtEvent(MineAddressActivity.this, 5797, "page", "", 0, null, "", "");
	}
}
