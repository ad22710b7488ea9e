/*
 * Runs a goods exchange screen. onCreate binds the views, reads the account, goods ID and captcha
 * type from the intent extras, and at once asks the server for exchange details through
 * requestExchange. The handlers, click listeners, dialog callbacks and the SMS listener are each
 * built with this activity, which is why most fields are package-visible. Results are shown by
 * showSummary, showResult, showError and showErrorMessage, each of which fills one of the
 * ResultDialog instances and shows it. An SMS receiver is registered in onCreate and unregistered
 * in onDestroy, and the activity stays on the shared activity stack between those two calls.
 */
package com.synoren.activity.goods;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.core.Core;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.activity.common.SmsReceiver;

import java.util.HashMap;
import java.util.Map;

public class GoodsExchangeCampActivity extends Activity{
	TextView timeView;
	TextView numberTitleView;
	TextView actView;
	// 商品名称
	TextView goodsNameView;
	// 数量
	TextView countView;
	// 号码
	TextView numberView;
	// 验证码
	EditText codeEdit;
	// 兑换按钮
	Button exchangeButton;
	// 发送验证码按钮
	Button sentMsgBtn;
	//发送验证码线
	View lineView;
	// 商品ID
	int goodsId;
	String goodsName;
	String goodsLabel;
	String goodsTitle;
	// 账号
	String userAccount;
	String goodsType;
	String goodsStatus;
	String operatorName;
	String extraInfo;
	String exchangeResult = "";
	String arrivalDate = "";
	String errorMessage = "未知异常，请稍候重试";
	/**
	 * When this is not empty, showSummary shows it in place of the number view's text.
	 */
	String displayNumber = "";
	String infoText = "";
	String noteText = "";
	//请求失败提示框
	com.common.util.ResultDialog errorDialog;
	/**
	 * Used by both showSummary (type 8) and showResult (type 9), and built with a CampExitCallback
	 * given this activity.
	 */
	private  com.common.util.ResultDialog summaryDialog;
	/**
	 * Built with an EmptyLoginCallback, and this class never shows it.
	 */
	com.common.util.ResultDialog noticeDialog;
	com.common.util.NetworkUtil networkUtil ;
	com.common.db.AdDao dao;
	private SmsReceiver smsReceiver;
	//语音根布局
	LinearLayout voiceRootLayout;
	LinearLayout tipsLayout;
	LinearLayout exactTitleLayout;
	View exactTitleLine;
	//第一行提示文字
	TextView tip1View;
	//第2行提示文字
	TextView tip2View;
	
	
	private TextView captchaTipView;
	//是语音还是短信验证码
	int msgType;
	/**
	 * Starts at 60, and nothing in this class changes it.
	 */
	int countdownSeconds=60;
	Handler handler = new CampCountdownHandler(this);

	/**
	 * Sends the request only when the network is connected, and otherwise shows a toast. The
	 * password and user key are taken from indexes 1 and 3 of the stored account record, while
	 * count is sent as 0 and type as 3. Any exception while the record is read or the request is
	 * built, such as a null or short array, is caught and dropped, so nothing is shown to the
	 * user.
	 */
	private void requestExchange() {
		if (networkUtil.isConnected()) {
			String[] account = null;
			try {
				account = getAccount(userAccount);
				Map<String, String> p = new HashMap<String, String>();
				p.put("account", userAccount);
				p.put("pwd", account[1]);
				p.put("userkey", account[3]);
				p.put("goodsId", goodsId + "");
				p.put("count", "0");
				p.put("type", "3");
				p.put("versionCode", com.common.util.PhoneUtils.getVersionCode(this));
				Core.excn(this, userAccount, p, new ExchangeInfoHandler2(this));
			} catch (Exception e) {
			}
		} else
			Toast.makeText(GoodsExchangeCampActivity.this, "连接网络失败,请检查你的网络!",
					Toast.LENGTH_SHORT).show();
	}

	/**
	 * Turns a result code into a message and a dialog type. Codes -2 through -6 use type 2, -9,
	 * -13 and any unlisted code use type 3, and -20 passes itself as the type. For example, -4
	 * gives type 2 with the empty-captcha message, and -7 falls through to the default message
	 * with type 3.
	 */
	void showError(int code) {
		String str = "请求失败,请稍后重试";
		if (code == -2) {
			errorDialog.setType(2);
			str = "发送失败,网络状态异常";
		} else if (code == -3) {
			errorDialog.setType(2);
			str = "数量不能为空";
		} else if (code == -4) {
			errorDialog.setType(2);
			str = "验证码不能为空";
		} else if (code == -5) {
			errorDialog.setType(2);
			str = "号码不能为空";
		} else if (code == -6) {
			errorDialog.setType(2);
			str = "验证码不能输入换行符";
		} else if (code == -9) {
			errorDialog.setType(3);
			str = "金额不足,请重新选择";
		} else if (code == -13) {
			errorDialog.setType(3);
			str = "发送失败,请稍后重试";
		} else if (code == -20) {
			errorDialog.setType(-20);
			str = "该账户信息异常，请到官网进行申诉!www.app-host.example";
		} else {
			errorDialog.setType(3);
		}
		errorDialog.setMessage(str);
		errorDialog.setupView();
		errorDialog.show();
	}

	/**
	 * Returns the stored record array for the account; callers read index 1 as the password and
	 * index 3 as the user key.
	 */
	String[] getAccount(String account) {
		String[] result = dao.getAccountInfo(account);
		return result;
	}

	/**
	 * Builds the goods line from the label, name, "*", the count view's text and a unit suffix;
	 * for example, label "A", name "B" and count 2 give "AB*2份". The arrival date is also filled.
	 */
	final void showSummary() {
		summaryDialog.setType(8);
		summaryDialog.setGoodsName(this.goodsLabel + this.goodsName + "*" + countView.getText() + "份");
		String inputPhone=numberView.getText().toString();
		// 有单独的显示号码时优先使用
		if(!com.common.util.StringUtils.isEmpty(displayNumber)){
			inputPhone=displayNumber;
		}
		summaryDialog.setGoodsNumber(inputPhone);
		summaryDialog.setArrivalDate(arrivalDate);
		summaryDialog.setupView();
		summaryDialog.show();
	}

	/**
	 * Shows the given text as it is, with type 3, without going through the code table in
	 * showError.
	 */
	final void showErrorMessage(String msg) {
		errorDialog.setType(3);
		errorDialog.setMessage(msg);
		errorDialog.setupView();
		errorDialog.show();
	}

	/**
	 * Uses the same goods line as showSummary, but with type 9 and exchangeResult in the number
	 * slot; no arrival date is set here.
	 */
	final void showResult() {
		summaryDialog.setType(9);
		summaryDialog.setGoodsName(this.goodsLabel + this.goodsName + "*" + countView.getText() + "份");
		summaryDialog.setGoodsNumber(exchangeResult);
		summaryDialog.setupView();
		summaryDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_exchange_camp_activity);
		com.common.util.ActivityStack.getInstance().addActivity(this);
		networkUtil = new com.common.util.NetworkUtil(getApplicationContext());
		dao = new com.common.db.AdDao(3, getBaseContext());
		TextView goods_back=(TextView)findViewById(R.id.yq_back);
		goods_back.setOnClickListener(new CampReturnClickListener(this));
		
		voiceRootLayout = (LinearLayout) findViewById(R.id.llayout_voiceRoot);
		tipsLayout = (LinearLayout) findViewById(R.id.llayout_tips);
		tip1View = (TextView) findViewById(R.id.tv_tip1);
		tip2View = (TextView) findViewById(R.id.tv_tip2);
		captchaTipView = (TextView) findViewById(R.id.tv_captchaTip);
		
		timeView = (TextView) findViewById(R.id.yq_gdextime);
		numberTitleView = (TextView) findViewById(R.id.yq_numbertxt);
		goodsNameView = (TextView) findViewById(R.id.yq_gdexname);
		countView = (TextView) findViewById(R.id.yq_gdexcount);
		numberView = (TextView) findViewById(R.id.yq_gdexnumber);
		actView = (TextView) findViewById(R.id.yq_gdexact);
		codeEdit = (EditText) findViewById(R.id.yq_gdexcode);
		exchangeButton = (Button) findViewById(R.id.yq_gdexbutton);
		sentMsgBtn = (Button) findViewById(R.id.btn_gdex_sentmsg);
		lineView = findViewById(R.id.gdex_line_sentmsg);
		exactTitleLayout=(LinearLayout)findViewById(R.id.yq_exact_title_ly);
		exactTitleLine=findViewById(R.id.yq_exact_title_line);
		
		// The count starts at 0, the same value requestExchange sends.
		countView.setText("0");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			userAccount = bundle.getString("account");
			goodsId = bundle.getInt("goodsId");
			// Bundle.getInt returns 0 for a missing key, so a missing msgType labels the code as
			// SMS. Values 0 and 1 hide the tips layout, and any other value leaves the layout and
			// label as defined in the XML.
			msgType=bundle.getInt("msgType");
			if(msgType==0){
				captchaTipView.setText("短信验证码");
				tipsLayout.setVisibility(View.GONE);
			}else if(msgType==1){
				tipsLayout.setVisibility(View.GONE);
				captchaTipView.setText("语音验证码");
			}
		}
		// The request is sent before the dialogs below are built, while the show methods need
		// errorDialog and summaryDialog, which exist only once onCreate has run to the end.
		requestExchange();
		
		numberView.setOnClickListener(new MyAccountClickListener(this));
		
		
		// This must come after setOnClickListener, because setting a click listener makes a view
		// clickable again.
		numberView.setClickable(false);
		exchangeButton.setOnClickListener(new ExchangeSubmitClickListener(this));
		sentMsgBtn.setOnClickListener(new SendCodeClickListener(this));
		errorDialog = new com.common.util.ResultDialog(this, "dialog", new IgnoreCallback(this));
		// The title feature is requested before setupView is ever called on these dialogs.
		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		summaryDialog = new com.common.util.ResultDialog(this, "dialog", new CampExitCallback(this));
		summaryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		noticeDialog = new com.common.util.ResultDialog(this, "dialog", new EmptyLoginCallback(this));
		noticeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		smsReceiver = new SmsReceiver();
		IntentFilter filter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		// With the highest priority, this receiver is ordered ahead of lower-priority receivers
		// for the SMS broadcast. The listener is attached right after registration.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(smsReceiver, filter);
		smsReceiver.setListener(new VerificationCodeListener(this));
		// The exchange button starts grey, not focusable and not clickable, and this class itself
		// never turns it back on.
		exchangeButton.setBackgroundResource(R.mipmap.yq_grey_btn);
		exchangeButton.setFocusable(false);
		exchangeButton.setClickable(false);
		lineView.setVisibility(View.GONE);
		voiceRootLayout.setVisibility(View.GONE);
	}



	@Override
	protected void onDestroy() {
		// Pairs with the registration made in onCreate.
		unregisterReceiver(smsReceiver);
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
		Mofang.onResume(this);
	}
}
