/*
 * Shows the details of one exchange order. onCreate takes the account name and order id from the
 * intent extras, binds the detail views and the cancel button, and builds a dialog wired to
 * OrderCancelDialogCallback. It then requests the order with both the account and the order id
 * passed through MD5Util.encoderByDES, and OrderDetailCallback receives the reply. When the screen
 * is destroyed it broadcasts "goodRecordLoadData", the action ShopMallRecordActivity registers its
 * reload receiver for, so the record list can refresh after a change here.
 */
package com.synoren.activity.shopmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.common.util.MD5Util;
import com.common.util.MyDialog;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

/**
 * @Description 兑换详情类
 */
public class GoodsExchangeListItemInfoActivity extends Activity {

	// 接受传递的订单编号
	String orderId;
	int pendingIndex;
	int pendingCount;
	TextView nameView, countView, actNumView, statusView, timeView,
			numberView, checkTimeView,displayNumberView;
	Button cancelButton;
	AdDao userCredentials;
	MyDialog loadingDialog;
	NetworkUtil internetUtil;
	MyDialog alertDialog;
	String orderStatusText, productCount, orderTimeText, productName;
	 Object  extraData,detailData;
	 private String account;
	/* 加载兑换记录详情 */
	private void loadOrderDetail() {

		// There is no network check or in-flight flag here. Any exception while building the
		// request, such as getAccountInfo returning fewer than four entries, is swallowed, so no
		// request goes out and the user is told nothing.
		try {
			String[] info = userCredentials.getAccountInfo(null);
			OkHttpUtils
					.getdata(
							"http://service.shop.example/api"
									+ "?act=exord" + "&account="
									+ MD5Util.encoderByDES(account) + "&pwd="
									+ info[1] + "&userkey="
									+ info[3]+ "&orderId="
									+ MD5Util.encoderByDES(orderId)
									+ "&versionCode="
									+ PhoneUtils.getVersionCode(GoodsExchangeListItemInfoActivity.this), true,
							new OrderDetailCallback(this));
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_exchange_list_item_info_activity);
		ActivityStack.getInstance().addActivity(this);
		internetUtil = new NetworkUtil(this.getApplicationContext());
		userCredentials = new AdDao(3,
                getBaseContext());
		Bundle bundle = getIntent().getExtras();// 获得bundle
		if (bundle != null) {
			
			account = bundle.getString("name");
			// Both account and orderId stay null when the intent has no extras, and they are then
			// used as they are in the request.
			orderId = bundle.getString("orderId");
		}
		// The dialog is only constructed here and not shown. The listeners and callbacks that
		// receive this activity are the ones that work with it.
		loadingDialog = new MyDialog(this, "dialog",
				new OrderCancelDialogCallback(this));

		nameView = (TextView) this.findViewById(R.id.yq_gdex_info_name);
		countView = (TextView) this.findViewById(R.id.yq_gdex_info_count);
		actNumView = (TextView) this.findViewById(R.id.yq_gdex_info_actNum);
		statusView = (TextView) this.findViewById(R.id.yq_gdex_info_status);
		timeView = (TextView) this.findViewById(R.id.yq_gdex_info_time);
		numberView = (TextView) this.findViewById(R.id.yq_gdex_info_number);
		checkTimeView = (TextView) this.findViewById(R.id.yq_gdex_check_time);
		cancelButton = (Button) this.findViewById(R.id.yq_gdcancelbtn);
		displayNumberView = (TextView) this.findViewById(R.id.displayNumberLabel);
		// The listener is given the activity itself, so it reaches orderId, the views and the
		// dialogs through these fields.
		cancelButton.setOnClickListener(new CancelOrderClickListener(this));
		TextView retunButton = (TextView) this.findViewById(R.id.yq_back);

		retunButton.setOnClickListener(new OrderInfoBackClickListener(this));
		// The request is sent last, after every view is looked up, so the callback can fill the
		// views whenever the reply arrives.
		loadOrderDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().finishActivity(this);
		// The action string must match the IntentFilter in ShopMallRecordActivity exactly, or the
		// record list will not reload when this screen closes.
		sendBroadcast(new Intent("goodRecordLoadData"));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Mofang.onPause(GoodsExchangeListItemInfoActivity.this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Mofang.onResume(GoodsExchangeListItemInfoActivity.this);
	}
}
