/*
 * Shows and edits the shipping address of the stored account. onCreate binds the name, phone,
 * postal code, address and area views, creates the loading, confirm and result dialogs, and wires
 * the submit, back and area-picker listeners. It then calls loadAddress to fetch the saved address
 * for ShAddressLoadCallback. Those callbacks and the save listener report through showResult,
 * which maps a result code to a message; the fields are package-visible so they can read and fill
 * the form.
 */
package com.synoren.activity.more;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 收件人地址
 * 
 */
public class ShAddressActivity extends Activity {
	private final String tag = "ShAddressActivity";

	EditText nameEdit;
	EditText phoneEdit;
	EditText mailCodeEdit;
	EditText addressEdit;
	private Button submitButton;
	com.common.db.AdDao storageHelper;
	/** 地区 **/
	TextView areaTextView;
	private LinearLayout areaLayout;

	String provinceName;
	String cityName;
	String districtName;
	String streetName;
	String postalArea;
	/** 网络 **/
	com.common.util.NetworkUtil networkUtils;
	com.common.util.ResultDialog resultDialog;
	com.common.util.ResultDialog confirmDialog;
	com.common.util.ResultDialog loadingDialog;

	
	/** 是否在提交 **/
	private boolean submitting = false;
	/**
	 * loadAddress replaces this with the AdDao user log array; the request reads indexes 0, 1 and
	 * 3 from it.
	 */
	private String[] accountInfo = new String[3];

	/**
	 * Offline, nothing is requested and no message appears, so the form stays empty.
	 */
	private void loadAddress() {
		if (networkUtils.isNetworkConnected()) {
			loadingDialog.setMessage("正在加载..");
			loadingDialog.setType(1);
			loadingDialog.setupView();
			loadingDialog.show();
			try {
				accountInfo = storageHelper.queryUserLog(null);
				// Only the account is encrypted; the password and user key are placed in the query
				// string as stored.
				String encodeAccount = com.common.util.CryptoUtil.encrypt(accountInfo[0]);
				com.common.util.HttpClient2.get("http://service.app.example/api?act=view&account=" + encodeAccount 
						+ "&pwd="+ accountInfo[1]+"&userkey="+accountInfo[3], true,
						new ShAddressLoadCallback(this));
			} catch (Exception e) {
				// Any failure building or sending the request becomes code -6; showResult also
				// dismisses the loading dialog shown above.
				showResult(-6);
			}
		}

	}

	/**
	 * Dismisses the loading dialog first, so every outcome ends a pending load. Codes: 2 saved, 3
	 * unchanged, 4 processing, negatives an empty field or a failure; unlisted codes keep the
	 * not-found message.
	 */
	final void showResult(int result) {
		if(loadingDialog != null) {
			loadingDialog.dismiss();
		}
		String resultMessage = "没有找到对应的注册信息";
		if (result == 4) {
			resultMessage = "正在处理...";
		} else if (result == 3) {
			resultMessage = "收货地址信息未修改哦:)";
		} else if (result == 2) {
			resultMessage = "收货地址修改成功";
		} else if (result == -4) {
			resultMessage = "联系电话不能为空";
		} else if (result == -2) {
			resultMessage = "未知异常,请稍后重试";
		} else if (result == -3) {
			resultMessage = "收件人不能为空";
		} else if (result == -5) {
			resultMessage = "详细地址不能为空";
		} else if (result == -6) {
			resultMessage = "请求异常,请稍后再试";
		} else if (result == -7) {
			resultMessage = "当前没有网络,请确认";
		} else if (result == -8) {
			resultMessage = "地区不能为空";
		} else if (result == -9) {
			resultMessage = "邮编不能为空";
		} else if (result == -10) {
			// Code -10 uses its own dialog, wired to ShAddressLogoutCallback and
			// ShAddressLogoutOnCancelListener, and returns, leaving resultDialog untouched.
			com.common.util.ResultDialog logoutDialog = new com.common.util.ResultDialog(this, "dialog",
				new ShAddressLogoutCallback(this));
			logoutDialog.setOnCancelListener(new ShAddressLogoutOnCancelListener(this));
			logoutDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
			logoutDialog.setCanceledOnTouchOutside(true);
			logoutDialog.setMessage("该账号已在其他设备登录,点击重新登录");
			logoutDialog.setType(2);
			logoutDialog.setupView();
			logoutDialog.show();
			return;
		}
		// 成功
		if (result == 2) {
			resultDialog.setType(4);
			//2000ms后关闭当前界面
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					ShAddressActivity.this.finish();
				}
			}, 2000L);
		} else {
			resultDialog.setType(2);
		}
		resultDialog.setMessage(resultMessage);
		resultDialog.setupView();
		resultDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acct_shaddress);
		com.common.util.ActivityStack.getInstance().addActivity(this);
		networkUtils = new com.common.util.NetworkUtil(getApplicationContext());
		nameEdit = (EditText) findViewById(R.id.name);
		phoneEdit = (EditText) findViewById(R.id.phone);
		mailCodeEdit = (EditText) findViewById(R.id.mailcode);
		addressEdit = (EditText) findViewById(R.id.address);
		areaTextView = (TextView) findViewById(R.id.area);
		submitButton = (Button) findViewById(R.id.sbmbtn);
		areaLayout = (LinearLayout) findViewById(R.id.areago_line);

		mailCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

		/** 加载 **/
		loadingDialog = new com.common.util.ResultDialog(this, "dialog",
				new ShAddressEmptyCallback(this));
		// The loading dialog's type and message are set in loadAddress each time it shows; here
		// only the no-title feature is requested.
		loadingDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

		/** 确认框 **/
		confirmDialog = new com.common.util.ResultDialog(this, "dialog",
				new ShAddressSetTextCallback(this));
		confirmDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

		/** 提示对话框 **/
		resultDialog = new com.common.util.ResultDialog(this, "dialog",
				new ShAddressExitCallback(this));
		resultDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

		storageHelper = new com.common.db.AdDao(3,
				this.getBaseContext());
		/** 提交 **/
		submitButton.setOnClickListener(new ShAddressSaveListener(this));

		/** 返回事件 **/
		TextView backAboutYyTextView = (TextView) findViewById(R.id.yq_back);
		backAboutYyTextView.setOnClickListener(new ShAddressCloseListener(this));
		
		/** 地区事件 **/
		areaLayout.setOnClickListener(new ShAddressRegionClickListener(this));

		// Must come last, because loadAddress immediately uses networkUtils, loadingDialog and
		// storageHelper, all created above.
		loadAddress();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		com.common.util.ActivityStack.getInstance().removeActivity(this);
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
