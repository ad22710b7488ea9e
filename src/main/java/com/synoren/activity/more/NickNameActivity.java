/*
 * Nickname editor. onCreate fills the input from the "nname" extra, or with a hint text when none
 * is given, builds a loading dialog and a result dialog, and attaches focus, save and back
 * listeners that each receive this activity. showResult turns a numeric result code into a message
 * on the shared resultDialog. Code 2 marks the nickname as saved and uses dialog type 4, while -10
 * shows a separate re-login dialog instead.
 */
package com.synoren.activity.more;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.config.AppConstants;
import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.common.util.ResultDialog;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.util.ToastUtils;

public class NickNameActivity extends Activity {
	private final String logTag = "NickNameActivity";
	EditText nickNameInput;
	/**
	 * Doubles as the starting input text. It is overwritten by the "nname" extra, which may be
	 * null.
	 */
	String hintText = "请输入您的昵称";

	String accountName = "";

	NetworkUtil networkHelper;
	AdDao storageHelper;
	private Button goButton;
	ResultDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acct_nkname);
		ActivityStack.getInstance().addActivity(this);
		networkHelper = new NetworkUtil(getApplicationContext());
		nickNameInput = (EditText) findViewById(R.id.nkname);
		nickNameInput.setText(hintText);
		nickNameInput.setTextColor(Color.BLACK);
		
		// loading dialog
		loadingDialog = new ResultDialog(NickNameActivity.this, "dialog", new EmptyCallback4(this));
		loadingDialog.setType(1);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		resultDialog = new ResultDialog(NickNameActivity.this, "dialog",new NickNameResultCallback(this));
		resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getString("name") != null) {
				accountName = extras.getString("name");
			}
			// With an empty or missing "nname", the input keeps the hint text set above but is
			// recolored ORANGE_LIGHT, unlike a real nickname shown in black.
			hintText = extras.getString("nname");
			if (hintText != null && hintText.length() > 0) {
				nickNameInput.setText(hintText);
				nickNameInput.setTextColor(Color.BLACK);
			} else {
				nickNameInput.setTextColor(AppConstants.ORANGE_LIGHT);
			}
		}
		nickNameInput.setOnFocusChangeListener(new NickNameFocusListener(this));
		storageHelper = new AdDao(3, getBaseContext());

		goButton = (Button) findViewById(R.id.gobtn);
		goButton.setOnClickListener(new NickNameSaveListener(this));
		TextView backBtn = (TextView) findViewById(R.id.yq_back);
		backBtn.setOnClickListener(new NickNameConfirmListener(this));
	}
	
	String savedName;
	/**
	 * Unlisted codes such as 1 or 3 keep the default "no registration found" message. Code -5 also
	 * moves focus back to the input.
	 */
	final void showResult(int resultCode) {
		String tipMsg = "没有找到对应的注册信息";
		if (resultCode == 4) {
			tipMsg = "正在处理...";
		} else if (resultCode == 2) {
			tipMsg = "昵称修改成功";
			nickNameSaved = true;
		} else if (resultCode == 5) {
			tipMsg = "昵称没有新变化哦！";
		} else if (resultCode == -1) {
			tipMsg = "此昵称已经存在,请重新输入";
		} else if (resultCode == -2) {
			tipMsg = "未知异常,请稍后重试";
		} else if (resultCode == -3) {
			tipMsg = "账号查找异常,请稍后再试";
		} else if (resultCode == -5) {
			tipMsg = "昵称不能为空";
			nickNameInput.requestFocus();
		} else if (resultCode == -6) {
			tipMsg = "请求异常,请稍后再试";
		} else if (resultCode == -7) {
			tipMsg = "当前没有网络,请确认";
		} else if (resultCode == -10) {
			// A new dialog is built on every -10 call, and the method returns without touching
			// resultDialog.
			ResultDialog loginDialog = new ResultDialog(NickNameActivity.this, "dialog", new LogoutCallback2(NickNameActivity.this));
			loginDialog.setOnCancelListener(new LogoutCancelListener2(NickNameActivity.this));
			loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loginDialog.setCanceledOnTouchOutside(true);
			loginDialog.setMessage("该账号已在其他设备登录,点击重新登录");
			loginDialog.setType(2);
			loginDialog.setupView();
			loginDialog.show();
			return;
		} else if (resultCode == -8) {
			tipMsg = "不能输入非法字符";
		}

		resultDialog.setMessage(tipMsg);
		// Only success uses type 4; every other message uses type 2.
		if (resultCode == 2) {
			resultDialog.setType(4);
		} else {
			resultDialog.setType(2);
		}
		resultDialog.setupView();
		// The dialog is not shown once the activity is finishing.
		if (!isFinishing())
			resultDialog.show();
	}
	private ResultDialog resultDialog;

	/**
	 * Set only by showResult on code 2 and never cleared within this activity.
	 */
	boolean nickNameSaved = false;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Mofang.onPause(this);
		// Besides the analytics pause, ToastUtils is notified as the activity pauses.
		ToastUtils.onActivityPaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Mofang.onResume(this);
	}
}
