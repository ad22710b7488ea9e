/*
 * Checks an SMS verification code for three flows, chosen by the intent's type: password reset
 * (1), registration (2) and changing the SMS notification number (6). onCreate reads the extras,
 * builds the loading and result dialogs and sends a delayed message to the countdown handler.
 * onStart registers an SMS receiver whose listener gets this activity. Tapping next checks the
 * input, shows progress, and posts the encrypted account, the code and the stored credentials to
 * the endpoint for the type. The response reaches showStatus. On success it either logs in or
 * shows a result dialog and schedules a redirect task two seconds later.
 */
package com.synoren.activity.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.common.config.AppConstants;
import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.PhoneUtils;
import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;
import com.common.util.NumberUtils;
import com.common.util.ResultDialog;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**验证码方式注册或者重置*/
public class IdentifyCodeActivity extends Activity implements View.OnClickListener {
	EditText codeEdit;
	Button nextButton;
	Button resendButton;
	View loadingView;
	private TextView phoneTip;
	TextView codeTip;
	String account;
	String password;
	String inviteCode;
	String notifyPhone;
	ResultDialog loadingDialog;
	ResultDialog resultDialog;
	AdDao accountStore;
	/**操作类型  1：重置密码   2:注册页面调转   6：修改短信通知号*/
	int type = 1;
	/**是否登录后重置密码跳转过来的*/
	String isLoginReset = "0";
	String codeContent = "";
	/**用于接收验证码短信的广播接收器 */
	private SmsReceiver smsReceiver;
	/**
	 * Starts at 180. This class never changes it, so any ticking happens in the handler or
	 * listeners that are given this activity.
	 */
	int countdown = 180;
	Handler handler=new CountdownHandler(this);
	
	/**
	 * Turns a status code into a message and a dialog. Code 3 shows the loading dialog and 5 shows
	 * the abandon dialog (type 7). Code 4 picks a success branch from isLoginReset and type. Every
	 * other code shows resultDialog as a type 2 message, and unknown codes get the default text.
	 * Example: code 4 with type 2 and isLoginReset "0" enters the first success branch and calls
	 * login() with no dialog.
	 */
	final void showStatus(int code){
		String msg="没有找到对应的注册信息";
		if(code == 1)
		{
			msg = "验证码不能为空";
			// Only the empty-code case moves focus back to the input field.
			codeEdit.requestFocus();
		}else if(code == -3){
			msg = "验证码必须是6位数字";
		}else if(code == 2){
			msg = "验证码已经过期或者不正确";
		}else if(code == 3){
			msg = "正在验证...";
		}else if(code == -1){
			msg = "验证时异常,请稍后重试";
		}else if(code == 4){
			if(type == 1){
				msg = "密码重置成功,点击返回登录界面";
			}else if(type == 2){
				msg = "注册成功,点击返回登录界面";
			}
		}else if(code==5){
			msg="您确定要放弃本次验证操作吗?";
		}
		//显示加载界面
		if(code == 3){
			loadingDialog.setType(1);
			loadingDialog.setMessage("正在提交...");
			loadingDialog.setupView();
			loadingDialog.show();	
		} else if(code==5){
			resultDialog.setType(7);
			resultDialog.setupView();
			resultDialog.show();
		}else{
			//设置界面为关闭后的结果对话框
			if(code == 4 && !"1".equals(isLoginReset)  && type != 6 ){
				if(type==2){
					// After a successful registration the app logs in straight away;
					// IdentifyResultCallback2 receives the response.
					login();
					return;
				}
				resultDialog =  new ResultDialog(this,"dialog",new RegisterRedirectListener(this));
				resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				resultDialog.setCanceledOnTouchOutside(false);
				resultDialog.setMessage(msg);
				resultDialog.setType(5);
				// RegisterRedirectTask runs on a new Timer thread 2000 ms later, alongside the
				// dialog's own click listener.
				new Timer().schedule(new RegisterRedirectTask(this),2000);
			} else if(code == 4 && "1".equals(isLoginReset) && type != 6){
				// The user log is written again with the new password's MD5 and plain text,
				// keeping userkey from index 3. Later submits read index 1 for pwd, so they send
				// the new hash. queryUserLog must return at least four entries here.
				String[] userInfo = accountStore.queryUserLog(account);
				accountStore.insertUserLog(account, CryptoUtil.md5(password), password, userInfo[3]);
				resultDialog = new ResultDialog(this, "dialog", new AccountRedirectListener(this));
				resultDialog.setCancelable(false);
				resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				resultDialog.setCanceledOnTouchOutside(false);
				resultDialog.setMessage("密码重置成功,点击返回我的账户");
				resultDialog.setType(5);
				new Timer().schedule(new AccountRedirectTask(this), 2000);
			}else if (code == 4 && type == 6) {
				resultDialog = new ResultDialog(this, "dialog", new AccountRedirectDialogListener(this));
				resultDialog.setCancelable(false);
				resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				resultDialog.setCanceledOnTouchOutside(false);
				resultDialog.setMessage("短信通知号重置成功,点击返回我的账户");
				resultDialog.setType(5);
				new Timer().schedule(new AccountRedirectTimerTask(this), 2000);
			} else{
				// This reuses the dialog built in onCreate, or a success dialog that has replaced
				// it, as a plain type 2 message.
				resultDialog.setMessage(msg);
				resultDialog.setType(2);
			}
			resultDialog.setupView();
			resultDialog.show();
		}
	}
	
	/**
	 * 登录
	 */
	public void login(){
		// Sends the encrypted account, the password's MD5, the encrypted INSTALL_CHANNEL from
		// manifest meta-data and the encrypted MAC. Any exception, including one thrown when there
		// is no meta-data, ends in a toast.
		try{
			Map<String, String> entities = new HashMap<String, String>();
			entities.put("account", CryptoUtil.encrypt(account));
			entities.put("pwd", CryptoUtil.md5(password));
			ApplicationInfo info = this.getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
			String channnel = (String)info.metaData.get("INSTALL_CHANNEL");
			entities.put("channel", CryptoUtil.encrypt(channnel));
			entities.put("mac", CryptoUtil.encrypt(PhoneUtils.getMac(this)));
			HttpClient2.post("http://service.host.example/api?act=login", true, entities,new IdentifyResultCallback2(this));
		}catch(Exception ex){
			Toast.makeText(this, "请求异常，请稍后重试！",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg) {
		// Checks run in order. Empty text, or the exact hint text, gives status 1. Failing
		// NumberUtils.checkInviteCode gives -3, whose message asks for six digits. Otherwise the
		// code is submitted.
		String code = codeEdit.getText().toString();
		if (code.equals("") || code.equals("请输入验证码")) {
			showStatus(1);
		} else if(!NumberUtils.checkInviteCode(code)){
			showStatus(-3);
		} else {
			showStatus(3);
			/*
			 *调用后台服务，提交验证码
			*/
			try{
				Map<String, String> entities = new HashMap<String, String>();
				entities.put("account", CryptoUtil.encrypt(account));
				if(code!=null)
				entities.put("code", CryptoUtil.encrypt(code));
				String url=null ;
				// For every type, the password hash and userkey come from the stored user log
				// (indexes 1 and 3), not from the password field.
				String[] userInfo = accountStore.queryUserLog(account);
				entities.put("pwd", userInfo[1]);
				entities.put("userkey", userInfo[3]);
				// Type 1 and any unknown type use the reset action with server type 2.
				// Registration sends type 4 plus the encrypted channel. Type 6 uses the
				// notification-number action with type 6.
				if (type == 1) {
					url = "http://service.host.example/api?act=res";
					entities.put("type", "2");
				}else if(type==2){
					entities.put("type", "4");
					ApplicationInfo info = this.getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
					String channnel = (String)info.metaData.get("INSTALL_CHANNEL");
					entities.put("channel", CryptoUtil.encrypt(channnel));
					url = "http://service.host.example/api?act=reg";
				}else if(type == 6){
					url = "http://service.host.example/api?act=upnphone";
					entities.put("type", "6");
				}else{
					url = "http://service.host.example/api?act=res";
					entities.put("type", "2");
				}
				HttpClient2.post(url, true, entities,new LoginResponseCallback(this));
			}catch(Exception ex){
				// The loading dialog that showStatus(3) opened is closed before the error is
				// shown.
				loadingDialog.dismiss();
				showStatus(-1);
			}
		}		
	}
	/**
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.identify_code_activity);
        ActivityStack.getInstance().add(this);
		codeEdit = (EditText) this.findViewById(R.id.code);
        phoneTip = (TextView)this.findViewById(R.id.phonetip);
        resendButton = (Button)this.findViewById(R.id.rstbutton);
        loadingView = this.findViewById(R.id.rstloading);
        accountStore = new AdDao(3,this.getBaseContext());
        // With no extras, type stays 1, isLoginReset stays "0", and account and password stay
        // null.
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null)
        {
        	account=bundle.getString("name");
        	phoneTip.setText(account);
        	// getString may return null, which is why the title checks below guard isLoginReset
        	// against null.
        	isLoginReset=bundle.getString("isLoginRst");
        	type=bundle.getInt("type");
        	// For a reset, the tip shows the notification phone instead of the account and the new
        	// password comes from npwd. Registration takes pwd and invicode instead.
        	if(type==1){
        		notifyPhone=bundle.getString("notphone");
        		phoneTip.setText(notifyPhone);
        		password=bundle.getString("npwd");
        	}else if(type==2){
        		password=bundle.getString("pwd");
        		inviteCode=bundle.getString("invicode");
        	}/*修改短信通知号*/else if(type == 6){
        		notifyPhone=bundle.getString("notphone");
        		phoneTip.setText(notifyPhone);
        	}
        }
        loadingDialog = new  ResultDialog(this,"dialog",new IdentifyResultCallback(this));
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	
        resultDialog = new  ResultDialog(this,"dialog",new IdentifyMenuListener(this));
        resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	
        // The hint is set as real text in orange. onClick treats that exact string as empty, and
        // HintFocusListener reacts to focus changes.
        codeEdit.setText("请输入验证码");
        codeEdit.setTextColor(AppConstants.ORANGE_LIGHT);
        codeEdit.setOnFocusChangeListener(new HintFocusListener(this));
        codeTip = (TextView)this.findViewById(R.id.codetip);
        resendButton.setOnClickListener(new SendCodeClickListener(this));
        codeTip.setClickable(false);
        nextButton = (Button)this.findViewById(R.id.nextbutton);
        nextButton.setOnClickListener(this);
        TextView view = (TextView)this.findViewById(R.id.yq_back);
        if(6==type){
        	view.setText("修改短信通知号");
        }else if (type==1 && isLoginReset != null && isLoginReset.equals("1")) {//修改密码
			view.setText("修改密码");
		} else if(type==2 && isLoginReset == null){//注册
			view.setText("注册");
		}
        view.setOnClickListener(new CancelVerifyClickListener(this));
        // Message 1 reaches CountdownHandler after 1000 ms, which starts whatever timing it does.
        Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, 1000);
	}
	/* 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(smsReceiver);//解除绑定
		ActivityStack.getInstance().remove(this);
	}
	/* 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a confirmation dialog and does not call super; the positive button's listener
		// decides where the user goes.
		if(keyCode == KeyEvent.KEYCODE_BACK){			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setMessage("您确定要放弃本次验证操作吗?");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new LoginOrAccountClickListener(this));
			builder.setNegativeButton("取消", new DismissClickListener(this));
			builder.create().show();
		}
		return false;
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
	@Override
	protected void onStart() {
		super.onStart();
		/*
		* 验证码短信广播接收器绑定
		*/
		if(smsReceiver != null){
			return;
		}
		smsReceiver=new SmsReceiver();
		IntentFilter mFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// Maximum priority means this receiver is offered the SMS broadcast before receivers with
		// lower priority.
		mFilter.setPriority(Integer.MAX_VALUE);
		this.registerReceiver(smsReceiver, mFilter);
		
		// The listener is attached after registration and gets this activity, so it can act on a
		// code that arrives.
		smsReceiver.setListener(new VerifyCodeSmsListener(this));
	}
}
