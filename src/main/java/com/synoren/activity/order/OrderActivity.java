/*
 * Shows the order-confirmation screen and asks the server for the order's figures. onCreate
 * registers two broadcast receivers, reads the order parameters from the launching intent, binds
 * the views and their click listeners, and then calls loadOrderData. loadOrderData is the one
 * request path: it checks connectivity, rejects a non-positive count, builds a GET query from
 * stored login data and the current field values, and passes the reply to OrderRequestCallback.
 * The helper listener, receiver and callback classes are each given this activity, so its
 * package-visible fields and the final loadOrderData are open to them. The receivers stay
 * registered from onCreate until onDestroy.
 */
package com.synoren.activity.order;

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

public class OrderActivity extends Activity {
	private ImageView backButton;
	private LinearLayout errorLayout;
	LinearLayout userInfoLayout, addAddressLayout, yqhLayout,
			yqhPayLayout, couponLayout, yqhNeedLayout,couponUseLayout;
	TextView namePhoneText, addressText;
	TextView marketPriceText, salePriceText, itemTitleText, yqActNeedText,
			specsText, countText;
	ImageView itemImage,yqhCheckBox,alipayCheck,wechatCheck;
	private ImageView yqhQuestionIcon;
	TextView totalText,yqhMoneyText,couponCountText,couponMsgText;
	TextView yqhNeedScoreText,couponMoneyText,goodsMoneyText,yqhPayText,commentText;
	Double totalMoney;
	private Button countButton;
	View yqhLine,yqhNeedLine;
	
	AdDao userStore;
	private MyDialog dialog;
	private NetworkUtil internetUtil;
	/**
	 * None of these values are assigned in this class; they are package-visible so the helper
	 * classes built with this activity can read and set them.
	 */
	double salePriceValue,marketPriceValue,yqhNeedValue,couponValue,payTotal;
	
	/**
	 * These defaults hold only when the intent has no extras. If extras exist, every field is
	 * overwritten, and a missing int key reads as 0. A missing "count" therefore turns count into
	 * 0, and loadOrderData shows the quantity toast instead of sending a request.
	 */
	int addressId=0,goodsId=0,specsId=0,count=1,couponId=1,yqhCheck=0;
	String payType="",comment="";
	/**
	 * In the code shown, paused is only ever set, to false, in onResume.
	 */
	boolean paused=false;

	/**
	 * Both receivers are built during field initialisation with a reference to this activity. They
	 * receive nothing until onCreate registers them under their action strings.
	 */
	BroadcastReceiver addressReceiver = new OrderAddressReceiver(this);
	BroadcastReceiver couponLogReceiver = new OrderCouponLogReceiver(this);

	/**
	 * Copies the order parameters from the launching intent into fields. loadOrderData later
	 * appends these fields to the query as they stand, so a null payType is appended as the text
	 * "null".
	 */
	private void loadIntentExtras() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			specsId=bundle.getInt("specsId");
			count=bundle.getInt("count");
			goodsId=bundle.getInt("goodsId");
			addressId=bundle.getInt("userAddressId");
			couponId=bundle.getInt("couponId");
			yqhCheck=bundle.getInt("yqhCheck");
			payType=bundle.getString("payType");
			comment=bundle.getString("comment");
		}
	}
	private void initBackButton() {
		backButton = ((ImageView) this.findViewById(R.id.hyh_back));
		backButton.setOnClickListener(new OrderBackClickListener(this));
	}
	private void initViews() {
		dialog = new MyDialog(this, "dialog", new OrderDialogCallback(this));
		// Window features have to be requested before the dialog's content is set.
		// showCustomDialog calls setContentView later, so this order is kept.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// The transparent background combined with alpha 1 means only the dialog's own content is
		// drawn, and it is drawn fully opaque.
		params.alpha = 1f;
		dialog.getWindow().setAttributes(params);
		
		errorLayout=(LinearLayout) findViewById(R.id.error_layout);
		addAddressLayout=(LinearLayout) findViewById(R.id.order_add_address);
		userInfoLayout=(LinearLayout) findViewById(R.id.order_userinfo);
		namePhoneText=(TextView) findViewById(R.id.order_name_phone);
		addressText=(TextView) findViewById(R.id.order_address);
		itemTitleText=(TextView) findViewById(R.id.order_item_title);
		salePriceText=(TextView) findViewById(R.id.order_item_salemoney);
		marketPriceText=(TextView) findViewById(R.id.order_item_markeymoney);
		yqActNeedText=(TextView) findViewById(R.id.order_item_yqactneed);
		specsText=(TextView) findViewById(R.id.order_item_specs);
		countText=(TextView) findViewById(R.id.order_item_count);
		itemImage=(ImageView) findViewById(R.id.order_item_image);
		totalText=(TextView) findViewById(R.id.order_count_total);
		yqhMoneyText=(TextView) findViewById(R.id.order_yqh_money);
		yqhCheckBox=(ImageView) findViewById(R.id.order_yqh_check);
		yqhQuestionIcon=(ImageView) findViewById(R.id.order_yqh_question);
		alipayCheck=(ImageView) findViewById(R.id.order_alipay);
		wechatCheck=(ImageView) findViewById(R.id.order_wechat);
		couponCountText=(TextView) findViewById(R.id.order_coupon_count);
		couponMsgText=(TextView) findViewById(R.id.order_coupon_msg);
		couponMoneyText=(TextView) findViewById(R.id.order_coupon_money);
		goodsMoneyText=(TextView) findViewById(R.id.order_goodsmoney_text);
		yqhPayText=(TextView) findViewById(R.id.order_yqh_pay_text);
		commentText=(TextView) findViewById(R.id.order_comment);
		yqhNeedScoreText=(TextView) findViewById(R.id.order_yqhneedscore);
		yqhLayout=(LinearLayout) findViewById(R.id.order_yqh);
		yqhPayLayout=(LinearLayout) findViewById(R.id.order_yqh_pay);
		couponLayout=(LinearLayout) findViewById(R.id.order_coupon);
		yqhLine=findViewById(R.id.order_yqh_line);
		yqhNeedLine=findViewById(R.id.order_yqhneed_line);
		
		couponUseLayout=(LinearLayout) findViewById(R.id.order_coupon_touse_linear);
		yqhNeedLayout=(LinearLayout) findViewById(R.id.order_yqhneed);
		countButton=(Button) findViewById(R.id.order_count_btn);
		countButton.setOnClickListener(new OrderCountClickListener(this));
		yqhCheckBox.setOnClickListener(new YqhCheckClickListener(this));
		yqhQuestionIcon.setOnClickListener(new YqhQuestionClickListener(this));
		alipayCheck.setOnClickListener(new AlipayClickListener(this));
		wechatCheck.setOnClickListener(new WechatClickListener(this));
		couponUseLayout.setOnClickListener(new CouponUseClickListener(this));
		errorLayout.setOnClickListener(new OrderErrorLayoutListener(this));
	}
	final void loadOrderData() {
		if (internetUtil.isConnectingToInternet()) {
			errorLayout.setVisibility(View.GONE);
			// Blocks zero and negative quantities before any request is sent, with a toast reading
			// that the purchase quantity must be greater than 0.
			if(count<=0){
				ToastUtils.show(this, "购买数量需大于0");
			}else{
				// index 0 holds the phone number, index 3 the user key
				String[] loginInfo = userStore.getUserInfo(null);
				StringBuilder urlBuilder = new StringBuilder(
						"http://shop.example/appapi?act=order");
				urlBuilder.append("&phone=").append(loginInfo[0])
						.append("&userkey=").append(loginInfo[3])
						.append("&versionCode=")
						.append(PhoneUtils.getVersionCode(this))
						.append("&macCode=").append(PhoneUtils.getUDID(this))
						.append("&goodsId=").append(goodsId)
						.append("&specsId=").append(specsId)
						.append("&count=").append(count)
						.append("&userAddressId=").append(addressId)
						.append("&couponId=").append(couponId)
						.append("&yqhCheck=").append(yqhCheck)
						.append("&payType=").append(payType);
				// An exception thrown directly by getdata is only printed. The screen keeps its
				// current state and the error layout stays hidden.
				try {
					OkHttpUtils.getdata(urlBuilder.toString(), true, new OrderRequestCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// When offline the error layout is shown, and tapping it goes to
			// OrderErrorLayoutListener.
			errorLayout.setVisibility(View.VISIBLE);
		}
	}
	protected void showCustomDialog() {
		// The type is set before the content is built, so setContentView can lay the dialog out
		// for that type.
		dialog.setType(26);
		dialog.setContentView();
		dialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be inflated before initBackButton and initViews look up views.
		// userStore, internetUtil and the intent fields have to be ready before loadOrderData
		// runs.
		this.setContentView(R.layout.order_activity);
		ActivityStack.getInstance().addActivity(this);
		this.registerReceiver(addressReceiver, new IntentFilter("orderAddressReceiver"));
		this.registerReceiver(couponLogReceiver,new IntentFilter("orderCouponLogReceiver"));
		userStore = new AdDao(3, this);
		internetUtil = new NetworkUtil(this);
		loadIntentExtras();
		initBackButton();
		initViews();
		loadOrderData();
	}
	@Override
	protected void onDestroy() {
		// The receivers are unregistered here because they were registered in onCreate. Leaving
		// them registered would keep this destroyed activity reachable through them.
		ActivityStack.getInstance().finishActivity(this);
		this.unregisterReceiver(addressReceiver);
		this.unregisterReceiver(couponLogReceiver);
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
        Mofang.onExtEvent(this, 5806, "page", "", 0, null, "", "");
        paused=false;
	}

}
