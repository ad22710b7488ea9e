/*
 * Screen for editing an account number and holder name, prefilled from the launching intent.
 * Saving is handed to AlipaySaveListener, and results come back as integer status codes through
 * showResult. showResult dismisses the wait dialog and shows the matching message in resultDialog.
 * Status 2 stores the edited values and closes the screen after a delay, and orderCheck "1" blocks
 * editing from the start.
 */
package com.synoren.activity.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.common.util.ResultDialog;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

import java.util.Timer;

public class AlipayActivity extends Activity {
	AdDao adDao;
	ResultDialog resultDialog;
	ResultDialog waitDialog;
	NetworkUtil networkUtil;
	String payAccount = "";
	String payName = "";
	String userName = "";
	EditText accountEdit;
	EditText nameEdit;
	private Button goButton;
	/**
	 * Set to true by statuses 2 and -11, the two outcomes treated as success.
	 */
	boolean resultOk = false;
	private String orderCheck;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acct_alipay);
		ActivityStack.getInstance().addActivity(this);
		this.networkUtil = new NetworkUtil(getApplicationContext());
		this.accountEdit = ((EditText) findViewById(R.id.payacct));
		this.nameEdit = ((EditText) findViewById(R.id.payname));
		adDao = new AdDao(3, getBaseContext());
		// Each extra is copied only when present, so missing keys keep the empty-string defaults
		// and the layout's own text.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getString("name") != null) {
				this.userName = extras.getString("name");
			}
			if (extras.getString("pacct") != null) {
				this.payAccount = extras.getString("pacct");
				this.accountEdit.setText(this.payAccount);
			}
			if (extras.getString("pname") != null) {
				this.payName = extras.getString("pname");
				this.nameEdit.setText(this.payName);
			}
			
			if (extras.getString("orderCheck") != null){
				this.orderCheck = extras.getString("orderCheck");
			}
		}

		this.waitDialog = new ResultDialog(this, "dialog",
				new AlipayResultCallback(this));
		this.waitDialog.setType(1);
		this.waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.resultDialog = new ResultDialog(this, "dialog",
				new AlipayResultCallback2(this));
		this.resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.goButton = ((Button) findViewById(R.id.gobtn));
		this.goButton.setOnClickListener(new AlipaySaveListener(this));
		((TextView) findViewById(R.id.yq_back))
				.setOnClickListener(new ConfirmClickListener(this));
		
		// With orderCheck "1" the save button is hidden and status -12 is shown at once, so no
		// save can be started from this screen.
		if (orderCheck != null && orderCheck.equals("1")) {
			this.goButton.setVisibility(View.GONE);
			showResult(-12);
		}
	}

	final void showResult(int status) {
		// Dismissed first so a pending wait dialog never stays under the result message.
		this.waitDialog.dismiss();
		// Default message for any status not matched below.
		String msg = "没有找到对应的注册信息";
		if (status == 4) {
			msg = "正在处理...";
		} else if (status == -11) {
			msg = "支付宝账号与姓名未修改";
			resultOk = true;
		}  else if (status == 2) {
			// Only a successful save copies the edit fields back into payAccount and payName.
			this.payAccount = this.accountEdit.getText()
					.toString();
			this.payName = this.nameEdit.getText()
					.toString();
			msg = "支付宝账号修改成功";
			resultOk = true;
		} else if (status == -2) {
			msg = "未知异常,请稍后重试";
		} else if (status == -3) {
			msg = "账号查账异常,请稍后再试";
		} else if (status == -4) {
			msg = "支付宝账号不能为空";
			this.accountEdit.requestFocus();
		} else if (status == -5) {
			msg = "支付宝姓名不能为空";
			this.nameEdit.requestFocus();
		} else if (status == -6) {
			msg = "请求异常,请稍后再试";
		} else if (status == -7) {
			msg = "当前没有网络,请确认";
		} else if (status == -8) {
			msg = "该支付宝账号已被其他用户绑定";
		} else if (status == -9) {
			msg = "您还有交易中的订单，请先取消再修改";
		} else if (status == -12) {
			msg = "您已下过订单，无法再修改支付宝账号";
		} else if (status == -10) {
			// Status -10 builds a new dialog with logout callbacks and returns early; the field
			// keeps that dialog for later calls.
			this.resultDialog = new ResultDialog(this, "dialog",
					new LogoutCallback3(this));
			this.resultDialog.setOnCancelListener(new LogoutCancelListener3(
					this));
			this.resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.resultDialog.setCanceledOnTouchOutside(true);
			this.resultDialog.setMessage("该账号已在其他设备登录,点击重新登录");
			this.resultDialog.setType(2);
			this.resultDialog.setupView();
			this.resultDialog.show();
			return;
		}
		
		if (status==2) {
			// On success FinishTask runs on a Timer thread 2000 ms later; every other status uses
			// dialog type 2.
			this.resultDialog.setType(4);
			Timer sendTimer = new Timer();
			FinishTask finishTask = new FinishTask(this);
			sendTimer.schedule(finishTask, 2000);
		} else {
			this.resultDialog.setType(2);
		}

		this.resultDialog.setMessage(msg);
		this.resultDialog.setupView();
		// Skipping show while finishing avoids attaching a dialog to a window that is going away.
		if (!isFinishing()) {
			this.resultDialog.show();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry added in onCreate so ActivityStack no longer holds this activity.
		ActivityStack.getInstance().removeActivity(this);
	}

	protected void onPause() {
		super.onPause();
		Mofang.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		Mofang.onResume(this);
	}
}
