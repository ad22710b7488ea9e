/*
 * Runs the purchase-count screen for one goods item. It reads the goods id from the intent, binds
 * a list to OrderCountAdapter and requests the goods and specs data, handing the reply to
 * CountCallback. Adapter events go to AdapterListener and the submit button goes to
 * CountSubmitClickListener, each handed this activity. A receiver for
 * finishOrderCountActivityReceiver lets other screens reach this one, and taps on the offline
 * error layout go to CountErrorClickListener.
 */
package com.synoren.activity.order.bargain;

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

/**
 * 计算商品结账
 *
 */
public class OrderCountActivity extends Activity {	
	ArrayList items = new ArrayList(); // 购买列表
	TextView amountText; // 购买总数
	private ImageView backButton; // 返回按钮
	private Button countButton; // 结算按钮
	private ListView countList; // 购买列表
	TextView totalText; // 商品总价
	AdDao session;
	private NetworkUtil internetUtil;
	private LinearLayout errorLayout;
	
	OrderCountAdapter adapter;
	
	/**
	 * Only goodsId is read from the intent: specsId is 0 in the first request, count starts at 1
	 * and both prices start at 0.0.
	 */
	int goodsId = 0;
	int specsId = 0;
	int count = 1;
	double price = 0.0;
	double totalPrice = 0.0;
	
	/**
	 * 读取购买商品信息
	 */
	private void readExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The goods id arrives as a string extra and is parsed with Integer.parseInt; for
			// example, "42" becomes 42.
			goodsId = Integer.parseInt(bundle.getString("goodsId"));
		}
	}
	
	/**
	 * 返回按钮监听器
	 */
	private void initBackButton() {
		backButton = (ImageView) findViewById(R.id.hyh_back);
		backButton.setOnClickListener(new CountBackClickListener(this));
	}
	
	private void initViews() {
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);
		countList = (ListView) findViewById(R.id.order_count_list);
		amountText = (TextView) findViewById(R.id.order_count_amount); // 购买总数
		totalText = (TextView) findViewById(R.id.order_count_total); // 商品总价
		countButton = (Button) findViewById(R.id.order_count_btn);
		// 适配器
		adapter = new OrderCountAdapter(this);
		// The adapter is attached to the list first, then given its listener.
		countList.setAdapter(adapter);
		// 适配器监听器
		adapter.setListener(new AdapterListener(this));
		countButton.setOnClickListener(new CountSubmitClickListener(this));
		errorLayout.setOnClickListener(new CountErrorClickListener(this));
	}
	
	final void loadCount() {
		// With no network, only the error layout is shown and no request is sent.
		if (internetUtil.isConnectingToInternet()) {
			errorLayout.setVisibility(View.GONE);
			String[] loginInfo = session.getLoginInfo(null);
			// The query carries only goodsId and specsId beyond the login and device fields; count
			// and price are not sent.
			String url = "http://api.shop.example/appapi?act=ordercountbargain&phone=" + loginInfo[0] +
					"&userkey=" + loginInfo[3] + "&versionCode=" + PhoneUtils.getVersionCode(this) +
					"&macCode=" + PhoneUtils.getUDID(this) + "&goodsId=" + goodsId + 
					"&specsId=" + specsId;
			try {
				OkHttpUtils.getdata(url, true, new CountCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			errorLayout.setVisibility(View.VISIBLE);
		}
	}
	
	BroadcastReceiver finishReceiver = new CountFinishReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_count_activity);
		ActivityStack.getInstance().addActivity(this);
		// This is the action that OrderResultSuccessActivity broadcasts on payment failure and on
		// back, so those paths reach this screen's receiver.
		registerReceiver(finishReceiver, new IntentFilter("finishOrderCountActivityReceiver"));
		session = new AdDao(3, this);
		internetUtil = new NetworkUtil(this);
		readExtras();
		initBackButton();
		initViews();		
		// The first data request starts right after the views and the adapter are ready.
		loadCount();
	}
	
	@Override
	protected void onDestroy() {
		// Reverses the onCreate registration before the superclass teardown runs.
		unregisterReceiver(finishReceiver);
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
		Mofang.onResume(this);
	}
}
