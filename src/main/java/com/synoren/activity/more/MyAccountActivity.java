/*
 * Account overview screen. setupTitle builds the loading and exit dialogs and, when a "name" extra
 * is present, loads stored credentials with queryUserLog and calls runInitSteps, which shows the
 * loading dialog and sends an HTTP GET whose reply goes to AccountInfoCallback. The string fields
 * default to "" and are passed as extras to the editor activities launched from onClick. If
 * building or sending the request throws, needRefresh is set and onResume retries.
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;
import com.common.util.NetworkUtil;
import com.common.util.ResultDialog;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.BaseDialogActivity;
import com.synoren.activity.R;
import com.synoren.activity.more.wxguide.WXGuideActivity;

public class MyAccountActivity extends BaseDialogActivity implements View.OnClickListener {
	private String logTag = MyAccountActivity.class.getSimpleName();
	TextView nickNameText, accountText, alipayMsgText, addressText, phoneText, wxStatusText;
	/**
	 * All default to "" rather than null. onClick forwards them as extras, and the address fields
	 * are skipped while they are empty.
	 */
	String nickName = "", alipayAccount = "", alipayName = "", orderCheck = "", extraValue = "", address = "", area = "", mailCode = "", shippingName = "", shippingPhone = "";
	private LinearLayout nickNameLine, alipayLine, exitLine, addressLine;
	RelativeLayout wxGuideLayout;
	ImageView wxGoIcon;
	private NetworkUtil networkHelper;
	ResultDialog loadingDialog, exitDialog;
	private String inviteCode = "";

	/**
	 * Non-empty by default, so the emptiness check in runInitSteps passes unless an empty name is
	 * passed in the extras.
	 */
	String userName = "亲";
	AdDao settingsStore = null;
	/**
	 * Replaced by the result of queryUserLog in setupTitle; runInitSteps reads elements 0, 1 and
	 * 3.
	 */
	private String[] accountInfo = new String[3];
	boolean needRefresh = false;

	/**
	 * Returns without showing anything when there is no network. Any exception while building or
	 * sending the request, including an out-of-range read of accountInfo, sets needRefresh.
	 */
	private void runInitSteps() {
		if (com.common.util.StringUtils.isEmpty(userName) || !networkHelper.isNetworkConnected()) {
			return;
		}
		loadingDialog.setMessage("正在加载..");
		loadingDialog.setType(1);
		loadingDialog.setupView();
		loadingDialog.show();
		try {
			HttpClient2.get("http://api.service.example/api?act=view&account=" + CryptoUtil.encrypt(accountInfo[0]) + "&pwd=" + accountInfo[1] + "&userkey=" + accountInfo[3], true, new AccountInfoCallback(this));
		} catch (Exception e) {
			needRefresh = true;
		}
	}

	/**
	 * LogoutRunnable is handed the activity and runs only after the user confirms in the dialog.
	 */
	private void confirmLogout() {
		showIconDialog("退出登录后划动解锁时您将不能获得收益，确定要退出吗?", new LogoutRunnable(this));
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.acct_activity);
	}

	@Override
	protected void initData() {
		nickNameText = (TextView) findViewById(R.id.nkname);
		accountText = (TextView) findViewById(R.id.account);
		alipayMsgText = (TextView) findViewById(R.id.zfbmsg);
		nickNameLine = (LinearLayout) findViewById(R.id.nkname_line);
		alipayLine = (LinearLayout) findViewById(R.id.zfb_line);
		exitLine = (LinearLayout) findViewById(R.id.exit_line);
		wxGuideLayout = (RelativeLayout) findViewById(R.id.wx_guide);
		wxStatusText = (TextView) findViewById(R.id.wx_status);
		wxGoIcon = (ImageView) findViewById(R.id.yq_wxgo);
		addressText = (TextView) findViewById(R.id.addresmsg);
		addressLine = (LinearLayout) findViewById(R.id.addres_line);
		phoneText = (TextView) findViewById(R.id.phonemsg);
	}

	@Override
	protected void bindListeners() {
		nickNameLine.setOnClickListener(this);
		alipayLine.setOnClickListener(this);
		exitLine.setOnClickListener(this);
		wxGuideLayout.setOnClickListener(this);
		// Must follow setOnClickListener, which makes the view clickable; in this order the layout
		// ignores taps until something sets it clickable again.
		wxGuideLayout.setClickable(false);
		addressLine.setOnClickListener(this);

		View backBtn = findViewById(R.id.yq_back);

		backBtn.setOnClickListener(new FinishClickListener(this));
	}

	@Override
	protected void setupTitle() {
		ActivityStack.getInstance().addActivity(this);

		networkHelper = new NetworkUtil(getApplicationContext());

		settingsStore = new AdDao(3, getBaseContext());
		loadingDialog = new ResultDialog(MyAccountActivity.this, "dialog", new EmptyCallback2(this));
		loadingDialog.setType(1);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog = new ResultDialog(MyAccountActivity.this, "dialog", new EmptyCallback3(this));
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle extras = getIntent().getExtras();
		// Without a "name" extra, accountInfo is never loaded and no request is made.
		if (null != extras && extras.getString("name") != null) {
			userName = extras.getString("name");
			accountInfo = settingsStore.queryUserLog(userName);
			runInitSteps();
		}
	}

	/**
	 * The editor branches only build an Intent, which is started after the switch. The WeChat
	 * guide is started directly with a custom transition, and logout first asks for confirmation.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.nkname_line:
			intent = new Intent();
			intent.putExtra("name", userName);
			intent.putExtra("nname", nickName);
			intent.putExtra("ivcode", inviteCode);
			intent.setClass(this, NickNameActivity.class);
			break;
		case R.id.addres_line:
			intent = new Intent();
			intent.putExtra("name", userName);
			intent.putExtra("ivcode", inviteCode);
			// Each address extra is added only when non-empty, so the address screen receives only
			// the fields that have values.
			if (null != shippingName && shippingName.length() > 0) {
				intent.putExtra("oshname", shippingName);
			}
			if (null != shippingPhone && shippingPhone.length() > 0) {
				intent.putExtra("oshphone", shippingPhone);
			}
			if (null != address && address.length() > 0) {
				intent.putExtra("oaddress", address);
			}
			if (null != area && area.length() > 0) {
				intent.putExtra("oarea", area);
			}
			if (null != mailCode && mailCode.length() > 0) {
				intent.putExtra("omailcode", mailCode);
			}
			intent.setClass(this, ShAddressActivity.class);
			break;
		case R.id.zfb_line:
			intent = new Intent();
			intent.putExtra("name", userName);
			intent.putExtra("ivcode", inviteCode);
			intent.putExtra("pacct", alipayAccount);
			intent.putExtra("pname", alipayName);
			intent.putExtra("orderCheck", orderCheck);
			intent.setClass(this, AlipayActivity.class);
			break;
		case R.id.wx_guide:
			startActivity(new Intent(this, WXGuideActivity.class));
			overridePendingTransition(R.anim.right_fade_in, R.anim.sham_translate);
			break;
		case R.id.exit_line:
			confirmLogout();
			break;
		}
		if (null != intent)
			startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Mofang.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Retries the account request after an earlier failure.
		if (needRefresh) {
			runInitSteps();
		}
		Mofang.onResume(this);
	}
}
