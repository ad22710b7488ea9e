/*
 * Shows the paid-order result screen. On creation it reads the order number from the intent, wires
 * the back and pay buttons and asks the server for the order detail. On every resume it asks the
 * server to check the order again. Each request carries login data from session plus the app
 * version and device codes, and its reply goes to a callback object that is handed this activity.
 * The pending flag is one shared guard for payWithWechat and payWithAlipay, and a broadcast
 * receiver lets other screens reach this one while it exists.
 */
package com.synoren.activity.order;

import com.common.util.StringUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.velrelin.android.basic.Mofang;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synoren.activity.R;
import com.synoren.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;


/**
 * 支付成功页面
 *
 */
public class OrderResultSuccessActivity extends Activity {
	TextView orderAmountText; // 支付金额
	TextView payTimeText; // 支付时间
	TextView tipsText; // 提示信息		
	TextView orderNoText; // 订单号
	TextView payTypeText; // 支付方式	
	private Button payButton; // 支付按钮
	private ImageView backImage; //返回按钮
	
	private NetworkUtil internetUtil;
	/**
	 * Created in onCreate before any request method runs, so every getLoginInfo call in this class
	 * depends on onCreate having reached that point.
	 */
	AdDao session;
	/**
	 * Set only by readExtras; it stays null when the intent has no extras, and checkOrder then
	 * sends nothing.
	 */
	String orderNo; //订单号
	int goodsId;	
	String resultInfo = "";
	
	/**
	 * Built together with the activity, but it receives broadcasts only between the registration
	 * in onCreate and the unregistration in onDestroy.
	 */
	BroadcastReceiver resultReceiver = new SuccessReceiver(this);	
	/**
	 * Created on the first WeChat payment attempt and kept in this field, so later attempts reuse
	 * the same client.
	 */
	IWXAPI wxApi;
	
	/**
	 * 同步校验支付结果
	 * @param para		支付结果
	 */
	final void syncVerify(String para) {
		try {			
			// Login index 0 is sent as phone and index 3 as userkey, the same pairing used by
			// every request in this class. Any exception, including one from getLoginInfo, is only
			// printed, so no callback runs and the caller gets no signal.
			String[] loginInfo = session.getLoginInfo(null);
			Map map = new HashMap();
			map.put("phone", loginInfo[0]);
			map.put("userkey", loginInfo[3]);
			map.put("resultInfo", para);
			map.put("orderNo", orderNo);
			map.put("versionCode", PhoneUtils.getVersionCode(this));
			map.put("macCode", PhoneUtils.getUDID(this));
			// The server's reply is handled by SyncCallback, which receives this activity.
			OkHttpUtils.postStringdata("http://api.shop.example/appapi?act=syncverify", true, map, new SyncCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析订单信息
	 */
	private void readExtras() {
		// With no extras, orderNo stays null and goodsId stays 0, and no message is shown.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			try {												
				orderNo = bundle.getString("orderNo");
				// orderNo is assigned before this parse, so a missing or non-numeric goodsId shows
				// the toast but keeps the order number already read. For example, "7" gives 7,
				// while "abc" throws and leaves goodsId at 0.
				goodsId = Integer.parseInt(bundle.getString("goodsId"));
			} catch (Exception e) {
				ToastUtils.show(this, "读取信息失败");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 处理返回
	 */
	private void initBackButton() {
		backImage = (ImageView) findViewById(R.id.hyh_back);
		// BackClickListener gets this activity, so the back icon's behaviour is decided there and
		// not by onKeyDown.
		backImage.setOnClickListener(new BackClickListener(this));
	}
	
	private void initViews() {
		orderAmountText = (TextView) findViewById(R.id.order_result_orderamount);
		payTimeText = (TextView) findViewById(R.id.order_result_paytime);
		tipsText = (TextView) findViewById(R.id.order_result_tips);
		orderNoText = (TextView) findViewById(R.id.order_result_orderno);
		payTypeText = (TextView) findViewById(R.id.order_result_paytype);
		payButton = (Button) findViewById(R.id.hyh_order_result_pay_btn);
		
		// The pay button's clicks go to PayClickListener, which is handed this activity and can
		// call the public payWithWechat and payWithAlipay.
		payButton.setOnClickListener(new PayClickListener(this));
	}
	
	private void loadOrderDetail() {
		String[] loginInfo = session.getLoginInfo(null);
		String url = "http://api.shop.example/appapi?act=orderdetail&phone=" + loginInfo[0] +
				"&userkey=" + loginInfo[3] + "&versionCode=" + PhoneUtils.getVersionCode(this) +
				"&macCode=" + PhoneUtils.getUDID(this) + "&orderNo=" + orderNo;		
		try {
			// Called once from onCreate; the detail reply is handled by DetailCallback.
			OkHttpUtils.getdata(url, true, new DetailCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * 校验订单
	 */
	private void checkOrder() {
		// Sends nothing when StringUtils reports orderNo empty. Because onResume calls this every
		// time the screen returns to the front, the order status is fetched again after the user
		// comes back from another screen.
		if (!StringUtils.isEmpty(orderNo)) {
			String[] loginInfo = session.getLoginInfo(null);
			String url = "http://api.shop.example/appapi?act=ordercheck&phone=" + loginInfo[0] + 
					"&userkey=" + loginInfo[3] + "&versionCode=" + PhoneUtils.getVersionCode(this) +
					"&macCode=" + PhoneUtils.getUDID(this) + "&orderNo=" + orderNo;			
			try {
				OkHttpUtils.getdata(url, true, new CheckCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The broadcast for finishOrderCountActivityReceiver goes out first, and OrderCountActivity
	 * listens for it. The user then sees a toast, the failure screen opens and this screen
	 * finishes.
	 */
	final void onPayFailed() {
		sendBroadcast(new Intent("finishOrderCountActivityReceiver"));
		Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
		startActivity(new Intent(this, OrderPayResultFailActivity.class));
		finish();
	}
	
	// 防止重复发起支付
	boolean pending = true;
	/**
	 * pending is set to false before any other check, so repeated taps on either pay method are
	 * ignored. It goes back to true only when building or sending the request throws.
	 */
	public void payWithWechat() {
		if (pending) {
			pending = false;
			// The factory call and registerApp run only on the first attempt, because the client
			// is then kept in wxApi.
			if (wxApi == null) {
				wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
				wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
				wxApi.registerApp("YOUR_WECHAT_APP_ID");
			}
			// When WeChat is not installed, the user sees a toast and no payment request is sent.
			if (!wxApi.isWXAppInstalled()) {
				Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
				return;
			}	
			try {	
				String[] loginInfo = session.getLoginInfo(null);
				String url = "http://api.shop.example/appapi?act=weixin&phone=" + loginInfo[0] +
						"&userkey=" + loginInfo[3] + "&versionCode=" + PhoneUtils.getVersionCode(this) + 
						"&macCode=" + PhoneUtils.getUDID(this) + "&orderNo=" + orderNo;			
				// The server's reply is handled by WechatCallback.
				OkHttpUtils.getdata(url, true, new WechatCallback(this));
			} catch (Exception e) {
				pending = true;
			}
		}
	}
	
	/**
	 * Uses the same pending flag as payWithWechat, so a WeChat request that has started also
	 * blocks this method until the flag is reset.
	 */
	public void payWithAlipay() {
		if (pending) {
			pending = false;
			String[] loginInfo = session.getLoginInfo(null);
			String url = "http://api.shop.example/appapi?act=alipayInfo&phone=" + loginInfo[0] +
					"&userkey=" + loginInfo[3] + "&versionCode=" + PhoneUtils.getVersionCode(this) +
					"&macCode=" + PhoneUtils.getUDID(this) + "&orderNo=" + orderNo;
			try {
				// The server's reply is handled by AlipayCallback.
				OkHttpUtils.getdata(url, true, new AlipayCallback(this));
			} catch (Exception e) {
				pending = true;
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The handler is built with this activity, and lint's handler-leak warning is suppressed on
	 * it.
	 */
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new SuccessHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_result_success);
		// Added to the shared activity stack here and taken off it in onDestroy.
		ActivityStack.getInstance().addActivity(this);
		// session must exist before loadOrderDetail, because that method reads the login info from
		// it.
		session = new AdDao(3, this);
		internetUtil = new NetworkUtil(this);
		// The receiver is registered before the views and the first request, so it is active for
		// the whole visible life of the screen.
		registerReceiver(resultReceiver, new IntentFilter("finishOrderResultSuccessActivityReceiver"));
		readExtras();
		initBackButton();
		initViews();
		loadOrderDetail();
	}
	
	@Override
	protected void onDestroy() {
		// Reverses both onCreate registrations before the superclass teardown runs.
		unregisterReceiver(resultReceiver);
		ActivityStack.getInstance().finishActivity(this);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the checkout screen and the recommended-goods screen by broadcast, then
		// opens the order list with type 1 instead of returning to the previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendBroadcast(new Intent("finishOrderCountActivityReceiver"));
			sendBroadcast(new Intent("finishRecommendGoodsActivityReceiver"));
			Intent intent = new Intent(this, OrderListActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Mofang.onPause(this);
	}
	
	@Override
	protected void onResume() {
		// checkOrder runs before super.onResume, so the first resume sends a status check right
		// after the detail request from onCreate.
		checkOrder();
		super.onResume();
		Mofang.onExtEvent(this, 5810, "page", "", 0, null, "", "");
		Mofang.onResume(this);
	}
}
