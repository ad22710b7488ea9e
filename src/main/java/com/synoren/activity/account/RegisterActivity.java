/*
 * Registration screen. RegisterClickListener validates the form, shows loadingDialog and calls
 * submitRegister, which posts the encrypted account, the hashed password and the encrypted device
 * MAC. RegisterResponseCallback then dismisses the loading dialog and either moves on to
 * IdentifyCodeActivity or reports a code through showErrorMessage. The inputs, the agreement
 * checkbox and loadingDialog are package-visible so those listeners can reach them. The activity
 * joins ActivityStack on create and leaves it on destroy.
 */
package com.synoren.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends Activity {

	private Button registerButton;
	EditText accountInput;
	EditText pwdInput;
	/** 用户确认的第二次密码 */
	EditText pwdRepeatInput;
	/**
	 * Must be ticked before registration is submitted; otherwise RegisterClickListener reports
	 * code 5.
	 */
	CheckBox agreementCheck;
	private LinearLayout agreementLine;

	EditText inviteInput;
	private CheckBox pwdVisibleCheck;
	private CheckBox repeatPwdVisibleCheck;

	private com.common.util.NetworkUtil networkHelper;

	com.common.util.ResultDialog loadingDialog;
	private com.common.util.ResultDialog resultDialog;

	/**
	 * Maps a code to a message and shows it in resultDialog as type 2. Unlike the reset screen, it
	 * does not dismiss loadingDialog, so callers close that first.
	 */
	final void showErrorMessage(int code) {

		String message = "没有找到对应的注册信息";

		// Codes 1 to 6, -5, -6 and -8 come from local checks, and 1 to 3 also focus the field at
		// fault. -1 to -4, -100, 7 and 14 are server replies mapped by RegisterResponseCallback,
		// and -12 marks a failed request or an unreadable reply. Any other code keeps the default
		// message.
		if (code == 1) {

			message = "手机号不能为空";
			accountInput.requestFocus();

		} else if (code == 2) {
			message = "密码不能为空";
			pwdInput.requestFocus();

		} else if (code == 3) {
			message = "请再次输入密码";
			pwdRepeatInput.requestFocus();
		} else if (code == 4) {

			message = "正在获取验证码...";
		} else if (code == 5) {
			message = "请阅读并同意相关协议";
		} else if (code == 6) {
			message = "请输入正确的手机号码";

		} else if (code == -1) {

			message = "ip请求过于频繁";

		} else if (code == -2) {

			message = "未知异常,请稍后重试";
		} else if (code == -3) {
			message = "邀请码无效";
		} else if (code == -4) {
			message = "此手机号已经存在";

		} else if (code == -5) {
			message = "两次输入的密码不一致";
		} else if (code == -6) {
			message = "当前没有网络,请确认";
		} else if (code == 7) {
			message = "短信发送过于频繁,请稍后重试";
		} else if (code == 14) {
			message = "手机号码不正确";
		} else if (code == -8) {
			message = "密码长度为6-16位";
		} else if (code == -100) {
			message = "您的移动设备不能再注册了哦";
		} else if (code == -12) {
			message = "请求失败,请稍后重试";
		}

		resultDialog.setMessage(message);
		resultDialog.setType(2);// dialog类型，提示出错
		resultDialog.setupView();

		// Skipped while the activity is finishing, so a late response does not open a dialog on a
		// screen that is going away.
		if (!isFinishing())
			resultDialog.show();
	}

	public void submitRegister(String account, String pwd, String invite) {

		try {

			Map<String, String> parameterMap = new HashMap<String, String>();
			parameterMap.put("account",
					com.common.util.CryptoUtil.encrypt(account));
			parameterMap.put("pwd", com.common.util.CryptoUtil.md5(pwd));
			// The device MAC is encrypted and sent too, with type "3" on this request;
			// RegisterResponseCallback encrypts the MAC again for the next screen.
			parameterMap.put("mac", com.common.util.CryptoUtil.encrypt(
					com.common.util.PhoneUtils.getMac(RegisterActivity.this)));

			parameterMap.put("type", "3");

			// The invite code is sent only when it is non-empty and differs from the prompt string
			// compared here.
			if (invite != null && invite.length() > 0
					&& !"请输入邀请码".equals(invite)) {
				parameterMap.put("invic",
						com.common.util.CryptoUtil.encrypt(invite));
			}

			com.common.util.HttpClient2.post(
					"http://service.app.example/api?act=reg", true,
					parameterMap, new RegisterResponseCallback(this));

		} catch (Exception e) {
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);

		com.common.util.ActivityStack.getInstance().addActivity(this);

		accountInput = (EditText) findViewById(R.id.regacct);
		pwdInput = (EditText) findViewById(R.id.regpwd);
		pwdRepeatInput = (EditText) findViewById(R.id.regpwdrepeat);
		registerButton = (Button) findViewById(R.id.regbtn);
		inviteInput = (EditText) findViewById(R.id.regcode);
		agreementCheck = (CheckBox) findViewById(R.id.yq_read_agreement_cb);

		agreementLine = (LinearLayout) findViewById(R.id.yq_read_agreement_line);
		pwdVisibleCheck = (CheckBox) findViewById(R.id.regpwdwatch);
		repeatPwdVisibleCheck = (CheckBox) findViewById(R.id.regpwdrepeatwatch);

		networkHelper = new com.common.util.NetworkUtil(getApplicationContext());

		// Any invite code found by FileUtil.findDownloadedApkCode is prefilled. Failures are
		// ignored, so the screen still opens with an empty invite field.
		try {
			String launcherCode = com.common.util.FileUtil.findDownloadedApkCode(RegisterActivity.this);
			if (launcherCode != null) {
				inviteInput.setText(launcherCode);
			}
		} catch (Exception e) {
		}

		TextView backButton = (TextView) findViewById(R.id.yq_back);

		backButton.setOnClickListener(new RegisterBackListener(this));

		// loadingDialog starts as type 1, the loading state RegisterClickListener also sets. The
		// callbacks of both dialogs ignore results.
		loadingDialog = new com.common.util.ResultDialog(this, "dialog", new RegisterDialogCallback(this));
		loadingDialog.setType(1);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		resultDialog = new com.common.util.ResultDialog(this, "dialog", new RegisterSecondDialogCallback(this));
		resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

		agreementLine.setOnClickListener(new AgreementLinkClickListener(this));

		registerButton = (Button) findViewById(R.id.regbtn);
		registerButton.setOnClickListener(new RegisterClickListener(this));
		// Each visibility checkbox drives only its own password field.
		pwdVisibleCheck.setOnCheckedChangeListener(new NewPwdVisibilityListener(this));
		repeatPwdVisibleCheck.setOnCheckedChangeListener(new RepeatPwdVisibilityListener(this));

		// Without a network the -6 message appears at once, but the form is still shown.
		if (!networkHelper.isNetworkConnected()) {
			showErrorMessage(-6);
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
		Mofang.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Mofang.onResume(this);
	}

}
