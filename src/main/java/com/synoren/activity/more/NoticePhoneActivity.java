/*
 * Lets the user change the SMS notification number for an account. onCreate prefills the phone
 * field and userName from the "notphone" and "name" extras, builds the dialogs, and wires the
 * submit button and back label to NoticePhoneSaveListener and NoticePhoneCloseListener. Those
 * paths report through showResult, which maps a result code to a message or, on code 2, hands off
 * to IdentifyCodeActivity.
 */
package com.synoren.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.activity.common.IdentifyCodeActivity;

/**
 * 短信通知
 * 
 */
public class NoticePhoneActivity extends Activity {

	EditText phoneEditText;
	com.common.db.AdDao storageHelper;
	/** 网络 **/
	com.common.util.NetworkUtil networkUtils;
	com.common.util.ResultDialog loadingDialog;
	/** 提示框 **/
	private com.common.util.ResultDialog resultDialog;
	private Button goButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acct_noticephone);
		com.common.util.ActivityStack.getInstance().addActivity(this);
		networkUtils = new com.common.util.NetworkUtil(getApplicationContext());
		phoneEditText = (EditText) findViewById(R.id.notphone);
		storageHelper = new com.common.db.AdDao(3, this.getBaseContext());
		Bundle bundle = this.getIntent().getExtras();
		// 获取活动对象传递的参数
		if (bundle != null) {
			if (bundle.getString("name") != null) {
				userName = bundle.getString("name");
			}
			if (bundle.getString("notphone") != null) {
				phone = bundle.getString("notphone");
				phoneEditText.setText(phone);
			}
		}
		loadingDialog = new com.common.util.ResultDialog(this, "dialog",
				new EmptyCallback5(this));
		loadingDialog.setType(1);
		loadingDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		/** 提示对话框 **/
		resultDialog = new com.common.util.ResultDialog(this, "dialog",
				new EmptyCallback6(this));
		resultDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		/** 提交 **/
		goButton = (Button) findViewById(R.id.gobtn);
		goButton.setOnClickListener(new NoticePhoneSaveListener(this));
		/** 返回事件 **/
		TextView backAboutYyTextView = (TextView) findViewById(R.id.yq_back);
		backAboutYyTextView.setOnClickListener(new NoticePhoneCloseListener(this));
	}

	/**
	 * userName is forwarded unchanged to IdentifyCodeActivity on code 2.
	 */
	String phone = "";
	String userName = "";

	/**
	 * Code 2 means the number was accepted: it starts IdentifyCodeActivity with type 6, the
	 * field's current text and userName, finishes this screen and returns before any dialog
	 * appears. Unlisted codes keep the not-found message.
	 */
	final void showResult(int type) {
		String resultMessage = "没有找到对应的注册信息";
		if (type == 4) {
			resultMessage = "正在处理...";
		} else if (type == 1) {
			resultMessage = "短信通知号码与原号码一致";
		} else if (type == 2) {
			Intent intent = new Intent();
			intent.putExtra("type", 6);
			intent.putExtra("notphone", phoneEditText.getText().toString());
			intent.putExtra("name", userName);
			intent.setClass(NoticePhoneActivity.this,
					IdentifyCodeActivity.class);
			NoticePhoneActivity.this.startActivity(intent);
			this.finish();
			return;
		} else if (type == -1) {
			resultMessage = "3分钟内不能重复获取验证码";
		} else if (type == -2) {
			resultMessage = "未知异常,请稍后重试";
		} else if (type == -3) {
			resultMessage = "账号查找异常,请稍后再试";
		} else if (type == -4) {
			resultMessage = "短信通知号不能为空";
			phoneEditText.requestFocus();
		} else if (type == -6) {
			resultMessage = "请求异常,请稍后再试";
		} else if (type == -7) {
			resultMessage = "短信发送过于频繁,请稍后重试";
		} else if (type == 7) {
			resultMessage = "当前没有网络,请确认";
		} else if (type == 6) {
			resultMessage = "请输入正确的手机号码";
		} else if (type == -10) {
			resultMessage = "该账号已在其他设备登录,点击重新登录";
			// On -10 the resultDialog field itself is replaced by a dialog whose confirm and
			// cancel run NoticePhoneLogoutCallback and NoticePhoneLogoutOnCancelListener; tapping
			// outside counts as cancel.
			resultDialog = new com.common.util.ResultDialog(this, "dialog",
				new NoticePhoneLogoutCallback(this));
			resultDialog.setOnCancelListener(new NoticePhoneLogoutOnCancelListener(this));
			resultDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
			resultDialog.setCanceledOnTouchOutside(true);
			resultDialog.setType(2);
		}
		if(type == 2){
			resultDialog.setType(4);
		}else{
			resultDialog.setType(2);
		}
		// The shared dialog is reused for each result, so its type and message are set and
		// setupView is rerun before every show.
		resultDialog.setMessage(resultMessage);
		resultDialog.setupView();
		resultDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate, so this screen drops out of ActivityStack's list
		// once destroyed.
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
