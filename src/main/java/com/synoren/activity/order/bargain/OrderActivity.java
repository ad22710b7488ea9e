/*
 * Builds the fill-in-order screen. onCreate reads the goods, specs, count, address, coupon,
 * balance choice, pay type and comment from the intent, binds the views and the dialog, then asks
 * the server for the checkout totals. loadBargain sends all those selections in one query and
 * hands the reply to BargainCallback. The click listeners and the address and coupon receivers are
 * each given this activity, so they can read and change its package-visible fields and call
 * loadBargain again. When the device is offline the error layout is shown, and taps on it go to
 * ErrorClickListener.
 */
package com.synoren.activity.order.bargain;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.common.util.MyDialog;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.util.ToastUtils;

/**
 * 填写订单页
 *
 */
public class OrderActivity extends Activity {	
	private ImageView backButton; // 返回按钮
	TextView namePhoneText; // 用户联系方式
	TextView addressText; // 收货地址
	LinearLayout addAddressLayout; // 添加地址
	LinearLayout userInfoLayout; // 用户信息
	TextView itemTitleText; //商品标题
	TextView saleMoneyText; // 商品售价
	TextView marketMoneyText; // 商品市场价格
	TextView specsText; // 购买商品的规格
	TextView countText; // 购买商品的个数
	ImageView itemImage; // 商品图片
	private LinearLayout yqhLayout; // 余额
	ImageView yqhCheckImage; // 余额抵扣选择
	private TextView yqhNeedScoreText; // 抵扣所需余额
	private TextView yqhMoneyText; // 可抵扣余额
	LinearLayout couponLayout; // 优惠券
	private TextView couponCountText; // 可用优惠券的数量
	private TextView couponMoneyText; // 优惠券金额
	private LinearLayout couponUseLayout; // 使用优惠券
	private LinearLayout yqhNeedLayout; // 所需余额
	LinearLayout yqhPayLayout; // 余额抵扣金额
	TextView totalText; // 合计
	TextView couponMsgText; // 优惠券补充信息
	private Button countButton; // 计算结账按钮
	private LinearLayout contentLayout;
	private ImageView yqhQuestionImage; //余额机制说明
	TextView yqhPayText; // 支持余额付款的金额
	ImageView alipayImage; // 选择支付宝
	ImageView wechatImage; // 选择微信支付
	TextView commentText; // 购买留言
	TextView goodsMoneyText; // 购买商品总价格
	private LinearLayout errorLayout;
	private View yqhLine;
	private View yqhNeedLine;
	
	AdDao session;
	private NetworkUtil internetUtil;
	private MyDialog dialog;
	
	/**
	 * price is a boxed Double and starts as null, unlike the primitive amounts below, which start
	 * at 0.0.
	 */
	Double price;
	double goodsPrice;
	double markedPrice;
	double yqhDeduction;
	double couponValue;
	double payAmount;

	/**
	 * These defaults are sent unchanged by loadBargain when the intent carries no extras.
	 */
	int addressId = 0; // 地址id
	int goodsId = 0; // 商品id
	int specsId = 0; // 规格id
	int count = 1; // 购买数量
	int couponId = 1; // 优惠券id
	int yqhChecked = 0; // 余额抵扣
	String payType = ""; // 支付类型
	String comment = ""; // 留言
	/**
	 * Reset to false on every resume.
	 */
	boolean requesting = false;
	
	/**
	 * 读取传入的订单信息
	 */
	private void readExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 for a missing key, so extras without count set count to 0 and
			// loadBargain then refuses to send. getString returns null for a missing key.
			specsId = bundle.getInt("specsId"); // 规格id
			count = bundle.getInt("count"); // 商品个数
			goodsId = bundle.getInt("goodsId"); 
			addressId = bundle.getInt("userAddressId"); // 收货地址id
			couponId = bundle.getInt("couponId"); // 优惠券id
			yqhChecked = bundle.getInt("yqhCheck"); // 余额抵扣
			payType = bundle.getString("payType"); // 支付类型
			comment = bundle.getString("comment"); // 留言
		}
	}
	
	private void initBackButton() {
		backButton = (ImageView) findViewById(R.id.hyh_back);
		backButton.setOnClickListener(new OrderBackClickListener(this));
	}
	
	/**
	 * 初始化页面
	 */
	private void initViews() {
		// requestWindowFeature must run before the dialog gets content, and here that content is
		// only added later, by showDialog through setContentView.
		dialog = new MyDialog(this, "dialog", new OrderDialogListener(this));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Changes to this attributes object take effect only once it is passed back through
		// setAttributes.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		lp.alpha = 1.0f;
		dialog.getWindow().setAttributes(lp);
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);
		addAddressLayout = (LinearLayout) findViewById(R.id.order_add_address);
		userInfoLayout = (LinearLayout) findViewById(R.id.order_userinfo);
		namePhoneText = (TextView) findViewById(R.id.order_name_phone);
		addressText = (TextView) findViewById(R.id.order_address);		
		itemTitleText = (TextView) findViewById(R.id.order_item_title);
		saleMoneyText = (TextView) findViewById(R.id.order_item_salemoney);
		marketMoneyText = (TextView) findViewById(R.id.order_item_markeymoney);
		specsText = (TextView) findViewById(R.id.order_item_specs);
		countText = (TextView) findViewById(R.id.order_item_count);
		itemImage = (ImageView) findViewById(R.id.order_item_image);
		totalText = (TextView) findViewById(R.id.order_count_total);
		yqhMoneyText = (TextView) findViewById(R.id.order_yqh_money); // 可抵扣余额
		yqhCheckImage = (ImageView) findViewById(R.id.order_yqh_check); // 余额抵扣选择
		yqhQuestionImage = (ImageView) findViewById(R.id.order_yqh_question); // 余额说明
		alipayImage = (ImageView) findViewById(R.id.order_alipay); // 支付宝支付
		wechatImage = (ImageView) findViewById(R.id.order_wechat); // 微信支付
		couponCountText = (TextView) findViewById(R.id.order_coupon_count); // 可用优惠券数量
		couponMsgText = (TextView) findViewById(R.id.order_coupon_msg); // 无优惠券提示信息
		couponMoneyText = (TextView) findViewById(R.id.order_coupon_money); // 优惠券支付金额
		goodsMoneyText = (TextView) findViewById(R.id.order_goodsmoney_text);
		yqhPayText = (TextView) findViewById(R.id.order_yqh_pay_text); // 余额抵扣金额
		commentText = (TextView) findViewById(R.id.order_comment);
		yqhNeedScoreText = (TextView) findViewById(R.id.order_yqhneedscore); // 抵扣余额数量
		
		yqhLayout = (LinearLayout) findViewById(R.id.order_yqh); // 余额
		yqhPayLayout = (LinearLayout) findViewById(R.id.order_yqh_pay); // 余额抵扣
		couponLayout = (LinearLayout) findViewById(R.id.order_coupon); // 优惠券
		contentLayout = (LinearLayout) findViewById(R.id.order_linner);
		// 默认contentlayout为gone
		contentLayout.setVisibility(View.GONE);
		
		yqhLine = findViewById(R.id.order_yqh_line);
		yqhNeedLine = findViewById(R.id.order_yqhneed_line);
		couponUseLayout = (LinearLayout) findViewById(R.id.order_coupon_touse_linear);
		yqhNeedLayout = (LinearLayout) findViewById(R.id.order_yqhneed);
		countButton = (Button) findViewById(R.id.order_count_btn);
		// Every listener is handed this activity, so each tap's logic lives in its listener class.
		countButton.setOnClickListener(new CountClickListener(this));
		yqhCheckImage.setOnClickListener(new YqhCheckClickListener(this));
		yqhQuestionImage.setOnClickListener(new YqhQuestionClickListener(this));
		alipayImage.setOnClickListener(new AlipayClickListener(this));
		wechatImage.setOnClickListener(new WechatClickListener(this));
		couponUseLayout.setOnClickListener(new CouponUseClickListener(this));
		errorLayout.setOnClickListener(new ErrorClickListener(this));
	}
	/**
	 * 网络请求结账信息
	 */
	final void loadBargain() {
		// With no network, only the error layout is shown and nothing is sent. With a network, the
		// error layout is hidden first, even when the count check below then stops the request.
		if(internetUtil.isConnectingToInternet()) {
			errorLayout.setVisibility(View.GONE);
			// A count of 0 or less shows a toast and sends nothing; for example, count 0 from
			// missing extras ends here.
			if (count <= 0) {
				ToastUtils.show(this, "购买数量需大于0");
			} else {
				String[] loginInfo = session.getLoginInfo(null);
				// All the selections go into one query. For example, goodsId 12, specsId 3, count
				// 2 and yqhCheck 1 are sent as goodsId=12&specsId=3&count=2&yqhCheck=1.
				String url = "http://api.shop.example/appapi?act=orderbargain&phone=" + loginInfo[0] +
						"&userkey=" + loginInfo[3] + "&versionCode=" + PhoneUtils.getVersionCode(this) +
						"&macCode=" + PhoneUtils.getUDID(this) + "&goodsId=" + goodsId + 
						"&specsId=" + specsId + "&count=" + count + "&userAddressId=" + addressId + 
						"&couponId=" + couponId + "&yqhCheck=" + yqhChecked + "&payType=" + payType;
				try {
					OkHttpUtils.getdata(url, true, new BargainCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			errorLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示提示对话框
	 */
	protected void showDialog() {
		// Sets the dialog type, builds its content and shows it; initViews must have run first,
		// because the dialog is created there.
		dialog.setType(26);
		dialog.setContentView(); 
		dialog.show();
	}
	
	// 地址选择广播
	BroadcastReceiver addressReceiver = new AddressReceiver(this);
	
	// 优惠券广播
	BroadcastReceiver couponReceiver = new CouponReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity);
		ActivityStack.getInstance().addActivity(this);
		// The address and coupon receivers are registered before anything loads and unregistered
		// in onDestroy.
		registerReceiver(addressReceiver, new IntentFilter("orderAddressReceiver"));
		registerReceiver(couponReceiver, new IntentFilter("orderCouponLogReceiver"));
		// loadBargain uses both session and internetUtil, so they must be created before it is
		// called.
		session = new AdDao(3, this);
		internetUtil = new NetworkUtil(this);
		readExtras();
		initBackButton();
		initViews();
		// The first checkout request starts as soon as the screen is built.
		loadBargain();		
	}
	
	@Override
	protected void onDestroy() {		
		ActivityStack.getInstance().finishActivity(this);
		unregisterReceiver(addressReceiver);
		unregisterReceiver(couponReceiver);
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
		// Runs after the superclass resume, so requesting is false whenever the screen is back in
		// front.
		requesting = false;
	}
}
