/*
 * Screen for changing a password. It reads the account name and a "notphone" value from the launch
 * extras, wires the back and submit buttons to their listeners, and sends the old and new
 * passwords through submitPasswordReset, with PwdResetResponseHandler handling the reply. Problems
 * are reported through showErrorMessage, which maps a code to a message shown in resultDialog. The
 * activity joins ActivityStack on create, leaves it on destroy, and checks the network at start.
 */
package com.synoren.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 进行密码重设的相关操作，如当前没有网络等情况
 * 
 */
public class PwdResetActivity extends Activity {

	EditText newPwdInput;
	/** 用户确认的新密码输入控件 */
	EditText repeatPwdInput;
	EditText oldPwdInput;
	/**
	 * showErrorMessage always dismisses loadingDialog before showing resultDialog, so any error
	 * closes a pending request's dialog.
	 */
	com.common.util.ResultDialog loadingDialog;
	com.common.util.ResultDialog resultDialog;

	private Button submitButton;
	/**
	 * Local store opened with AdDao(3, ...); submitPasswordReset reads the account's user log from
	 * it.
	 */
	com.common.db.AdDao cryptoHelper;

	String accountName = "";
	String notPhone = "";
	String errorCode = "-10";

	private com.common.util.NetworkUtil networkHelper;

	final void showErrorMessage(int code) {

		String message = "没有找到对应的注册信息";

		// Codes 1 to 3 also move focus to the field at fault. Any code not listed, including the 0
		// used after a failed submit, keeps the default message.
		if (code == 1) {

			message = "原密码不能为空";
			oldPwdInput.requestFocus();

		} else if (code == 2) {
			message = "新密码不能为空";
			newPwdInput.requestFocus();
		} else if (code == 3) {
			message = "请再次输入新密码";
			repeatPwdInput.requestFocus();
		} else if (code == 4) {
			message = "正在获取验证码...";
		} else if (code == -1) {
			message = "3分钟内不能重复获取验证码";

		} else if (code == -2) {
			message = "获取验证码异常，请稍后重试";
		} else if (code == -3) {
			message = "没有找到对应的注册账号";
		} else if (code == -4) {
			message = "两次输入的密码不一致";
		} else if (code == -5) {
			message = "当前网络异常,请确认";
		} else if (code == -6) {
			message = "原密码错误";
		} else if (code == 7) {
			message = "短信发送过于频繁,请稍后重试";
		} else if (code == 14) {
			message = "手机号码不正确";
		} else if (code == -8) {
			message = "密码长度为6-16位";
		}

		loadingDialog.dismiss();

		resultDialog.setMessage(message);
		resultDialog.setType(2);// dialog类型，提示出错
		resultDialog.setupView();
		resultDialog.show();
	}

	public void submitPasswordReset(String account, String newPwd,
			String oldPwd) {
		try {
			// Element 3 of the account's stored user log is sent as userkey.
			String[] userinfo = cryptoHelper.queryUserLog(account);
			Map<String, String> parameterMap = new HashMap<String, String>();
			parameterMap.put("account",
					com.common.util.CryptoUtil.encrypt(account));//手机号
			parameterMap.put("userkey", userinfo[3]);
			// Both passwords are sent only as MD5 digests, while the account is encrypted with
			// CryptoUtil.
			parameterMap.put("newPwd",
					com.common.util.CryptoUtil.md5(newPwd));//新的密码进行md5加密
			parameterMap.put("oldPwd",
					com.common.util.CryptoUtil.md5(oldPwd));//原密码进行md5加密
			parameterMap.put("type", "1");
			parameterMap.put("isLogin", "1");

			String pwdResetURL = "http://service.app.example/api?act=res";

			com.common.util.HttpClient2.post(pwdResetURL, true,
					parameterMap, new PwdResetResponseHandler(this));

		} catch (Exception e) {
			// Code 0 has no case in showErrorMessage, so any exception while building or posting
			// the request shows the default message and closes loadingDialog.
			showErrorMessage(0);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwdreset_activity);

		com.common.util.ActivityStack.getInstance().addActivity(this);

		Bundle bundle = getIntent().getExtras();
		// getExtras() is dereferenced directly, so the activity must be started with extras; a
		// missing key keeps the empty-string default.
		if (bundle.getString("name") != null) {
			accountName = bundle.getString("name");
		}
		if (bundle.getString("notphone") != null) {
			notPhone = bundle.getString("notphone");
		}

		newPwdInput = (EditText) findViewById(R.id.newpwd);
		repeatPwdInput = (EditText) findViewById(R.id.newrepeat);
		oldPwdInput = (EditText) findViewById(R.id.oldpwd);
		networkHelper = new com.common.util.NetworkUtil(getApplicationContext());
		cryptoHelper = new com.common.db.AdDao(3, getBaseContext());

		TextView backButton = (TextView) findViewById(R.id.yq_back);

		backButton.setOnClickListener(new PwdResetBackListener(this));

		loadingDialog = new com.common.util.ResultDialog(this, "dialog", new PwdResetNoopCallback(this));
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		resultDialog = new com.common.util.ResultDialog(this, "dialog", new PwdResetSilentCallback(this));
		resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		submitButton = (Button) findViewById(R.id.newpbutton);

		submitButton.setOnClickListener(new PwdResetSubmitListener(this));

		// 检测网络
		if (!networkHelper.isNetworkConnected()) {
			// Code -5 shows the network warning as soon as the screen opens.
			showErrorMessage(-5);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		com.common.util.ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Mofang is told of every pause and resume, keeping its calls paired with the activity
		// lifecycle.
		Mofang.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Mofang.onResume(this);
	}

}
