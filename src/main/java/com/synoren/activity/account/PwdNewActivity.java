/*
 * Runs the password-reset screen: onCreate finds the fields, builds two ResultDialogs and installs
 * listener objects for back and submit, then reports a network error at once if offline.
 * PwdNewSubmitListener calls into this activity, resetPassword posts the encoded account and
 * hashed passwords to the service, and PwdNewSubmitHandler receives the reply. showErrorDialog
 * maps codes to messages and needs both dialogs, so it works only after onCreate has built them.
 */
package com.synoren.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.util.ActivityStack;
import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;
import com.common.util.NetworkUtil;
import com.common.util.ResultDialog;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

import java.util.HashMap;
import java.util.Map;

public class PwdNewActivity extends Activity {
	EditText newPwdInput;
	EditText repeatPwdInput;
	EditText phoneInput;
	String phoneNumber;
	private Button submitButton;
	private NetworkUtil networkChecker;
	private ResultDialog loadingDialog;
	/**
	 * Dismissed whenever showErrorDialog runs, so at most one of the two dialogs is visible.
	 */
	ResultDialog messageDialog;

	/**
	 * 响应失败，显示信息
	 * 
	 * @param value
	 */
	final void showErrorDialog( int value ) {

		// Codes not listed keep this default "not found" message; all codes show with dialog type
		// 2.
		String msg = "没有找到对应的注册信息";
		// 显示错误信息;
		if (value == 1) {
			msg = "手机号不能为空";
			phoneInput.requestFocus();
		} else if (value == 2) {
			msg = "新密码不能为空";
			newPwdInput.requestFocus();
		} else if (value == 3) {
			msg = "请再次输入新密码";
			repeatPwdInput.requestFocus();
		} else if (value == 5) {
			msg = "正在获取验证码...";
		} else if (value == -1) {
			msg = "3分钟内不能重复获取验证码";
		} else if (value == -2) {
			msg = "获取验证码异常，请稍后重试";
		} else if (value == -3) {
			msg = "没有找到对应的注册账号";
		} else if (value == -4) {
			msg = "两次输入的密码不一致";
		} else if (value == -5) {
			msg = "当前网络异常,请确认";
		}else if (value == 7) {
			msg = "短信发送过于频繁,请稍后重试";
		}else if (value == 14) {
			msg = "手机号码不正确";
		}else if (value == -11) {
			msg = "对应的短信通知号错误,默认为注册手机号码";
		}else if (value == -8) {
			msg = "密码长度为6-16位";
		}
		// Always dismisses messageDialog first, then shows the shared loadingDialog rebuilt with
		// the new message.
		messageDialog.dismiss();
		loadingDialog.setType(2);
		loadingDialog.setMessage(msg);
		loadingDialog.setupView();
		loadingDialog.show();

	}

	/**
	 * 重设置密码
	 * 
	 * @param accountName
	 * @param pwd
	 */
	public void resetPassword( String accountName, String pwd ) {
		try {
			Map<String, String> data = new HashMap<String, String>();
			
			// The account is encrypted and the new password sent as an MD5 hash; oldPwd is the
			// hash of a fixed value.
			data.put( "account", CryptoUtil.encrypt( accountName ) );
			data.put( "newPwd", CryptoUtil.md5( pwd ) );
			data.put( "oldPwd", CryptoUtil.md5("-100000"));
			data.put( "type", "1" );
			data.put( "isLogin", "0" );
			
			// Exceptions while building or posting are swallowed; the outcome is reported only
			// through PwdNewSubmitHandler.
			HttpClient2.post( "http://service.vendor.example/api?act=res", true, data, new PwdNewSubmitHandler( this ) );
		} catch (Exception e) {
		}
	}

	/**
	 * 加载界面，初始化监听事件
	 */
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.pwdnew_activity );
		ActivityStack.getInstance().push( this );

		newPwdInput = (EditText) findViewById( R.id.newpwd );
		repeatPwdInput = (EditText) findViewById( R.id.newrepeat );
		phoneInput = (EditText) findViewById( R.id.sname );
		networkChecker = new NetworkUtil( getApplicationContext() );
		TextView backButton = (TextView) findViewById( R.id.yq_back );

		backButton.setOnClickListener( new PwdNewBackListener( this ) );
		
		loadingDialog = new ResultDialog(PwdNewActivity.this, "dialog",
				new PwdNewNoopCallback( this ) );
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		messageDialog = new ResultDialog(this, "dialog",
				new PwdNewSilentCallback( this ) );
		messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		submitButton = (Button) findViewById( R.id.newpbutton );
		submitButton.setOnClickListener( new PwdNewSubmitListener( this ) );

		// Runs last because showErrorDialog uses both dialogs built above; calling it earlier
		// would hit null fields.
		if( !networkChecker.isNetworkConnected() ) {
			showErrorDialog( -5 );
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the ActivityStack push in onCreate, so finishAll no longer reaches this
		// activity.
		ActivityStack.getInstance().remove( this );
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		Mofang.onPause( this );
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		Mofang.onResume( this );
	}
}
