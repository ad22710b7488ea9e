/*
 * Settings screen that opens the account, unlock, feedback and about screens from its rows,
 * toggles a message-notification switch stored under key "-400000" in an AdDao store, and clears
 * the cache after the user confirms. onCreate must call initData before initViews, because
 * initViews reads newVersionFlag and settingStore, which initData fills. Cache clearing passes
 * mainHandler to CacheUtil.clearAllCache. When that handler receives message 0, it closes the
 * spinner and resets the shown size to "0.0M". onResume starts a CacheSizeTask every time the
 * screen comes back.
 */
package com.synoren.activity.mine.acticity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.db.Record;
import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.CacheUtil;
import com.common.util.NetworkUtil;
import com.common.util.PhoneUtils;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.mine.acticity.settingactivity.MoreAboutActivity;
import com.synoren.activity.more.MoreHelpActivityNew;
import com.synoren.activity.more.MoreLcsetActivity;

/**
 * 设置主界面
 */ 
@SuppressWarnings("deprecation")
public class MineSettingActivity extends Activity implements View.OnClickListener{
	private TextView backText ;//返回键
	private LinearLayout accountLayout,lockLayout,clearLayout,versionLayout,feedbackLayout;
	private Button signOutButton;
	private String accountName = " ";
	private String channel="";
	private TextView redDotText;
	private ImageView messageImage;
	/**
	 * Copied from MainFragementActivity.updateFlag. The value 1 shows the red dot here and is also
	 * passed to the about screen as the versionNew extra.
	 */
	private int newVersionFlag = 0;
	Context context;
	private NetworkUtil internetUtil ;
	AdDao settingStore = null;
	private Record settingItem;
	/**
	 * Written for "-400000" only when the store has no record yet. In that case messageSwitch
	 * keeps its own starting value of 1, so the icon shows on.
	 */
	private int switchDefault = 1;	
	private int messageSwitch = 1;
	TextView cacheSizeText;
	/**
	 * A new dialog is created on every clearCache call, and only mainHandler dismisses it, on
	 * message 0.
	 */
	ProgressDialog progressDialog;
	
	private void initData() {
		context = this;
		// Read from a static field of MainFragementActivity when the screen is created. A later
		// change to that field is not seen until the activity is created again.
		accountName = MainFragementActivity.userName;
		channel = PhoneUtils.getChannel(this);
		newVersionFlag = MainFragementActivity.updateFlag;//获取设置菜单小红点有无状态
		internetUtil = new NetworkUtil(context);
		// The store is built at most once per activity instance, so later calls reuse the same
		// AdDao.
		if(settingStore == null) {
			settingStore = new AdDao(2,
					this.getBaseContext());
		}
	}
	
	private void initViews() {
		backText = (TextView) findViewById(R.id.yq_back);
		cacheSizeText = (TextView) findViewById(R.id.mine_setting_data_tv);
		accountLayout = (LinearLayout) findViewById(R.id.mine_setting_acount_lly);
		lockLayout = (LinearLayout) findViewById(R.id.mine_setting_lock_lly);
		clearLayout = (LinearLayout) findViewById(R.id.mine_setting_clear_lly);
		versionLayout = (LinearLayout) findViewById(R.id.mine_setting_version_lly);
		feedbackLayout = (LinearLayout) findViewById(R.id.mine_setting_feedback_lly);
		signOutButton = (Button) findViewById(R.id.hyh_signout_btn);
		// redDotText is looked up only when the flag is 1. Otherwise it stays null, so any code
		// that touches it must check the flag first.
		if(newVersionFlag==1){
			redDotText = (TextView) findViewById(R.id.yq_red_dot);
			redDotText.setVisibility(View.VISIBLE);
		
		}
		backText.setOnClickListener(this);
		lockLayout.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		clearLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		signOutButton.setOnClickListener(this);
		
		// Reading the switch here also seeds the record on first run. Because of that, the toggle
		// in onClick always finds a record and can call getIntValue without a null check.
		settingItem = settingStore.getItem(
				"-400000");
		if (settingItem != null) {
			messageSwitch = settingItem.getIntValue();
		} else {
			settingStore.putItem(
					"-400000",
					switchDefault, 0f);
		}
		messageImage = (ImageView) findViewById(R.id.mine_setting_message_iv);
		// 1 means on. Any other stored value shows the off icon.
		messageImage.setImageResource(messageSwitch == 1 ? R.mipmap.yq_on_btn
				: R.mipmap.yq_off_btn);
		messageImage.setOnClickListener(this);
		
	}
	
	private void showClearCacheDialog() {
		// Compares against the exact text mainHandler writes after a clear, so a cache that was
		// just cleared skips the dialog. Any other text, including a zero size in another format,
		// still opens the confirmation.
		if (cacheSizeText.getText().equals("0.0M")) {
			Toast.makeText(context, "已清除", Toast.LENGTH_SHORT).show();
		} else {
			final Dialog negativePositiveDialog = new Dialog(context);
			negativePositiveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			negativePositiveDialog.setContentView(R.layout.confirm_dailog);
			TextView dialog_tip = (TextView) negativePositiveDialog.findViewById(R.id.content_dialog);
			TextView confirmButton = (TextView) negativePositiveDialog.findViewById(R.id.confirm_dialog);
			TextView cancelButton = (TextView) negativePositiveDialog.findViewById(R.id.cancel_dialog);
			dialog_tip.setText("您确定清除所有缓存吗?");
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					negativePositiveDialog.dismiss();
				}
			});
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// clearCache shows its spinner first, then this confirmation closes. Clearing
					// carries on behind the spinner.
					clearCache();
					negativePositiveDialog.dismiss();
				}
			});
			negativePositiveDialog.show();
			negativePositiveDialog.setCanceledOnTouchOutside(true);

		}
	}
	
	/**
	 * Shows a spinner and hands mainHandler to CacheUtil.clearAllCache. The spinner stays up until
	 * that handler receives what == 0.
	 */
	final void clearCache(){
		progressDialog=new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("请稍候");
		progressDialog.setMessage("正在清除缓存...");
		progressDialog.show();
		CacheUtil.clearAllCache(this, mainHandler);
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may update views. Only code 0 is handled; every other code is ignored.
	 */
	private Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog.dismiss();
				Toast.makeText(context, "已清除", Toast.LENGTH_SHORT).show();
				cacheSizeText.setText("0.0M");
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Uses the same confirm_dailog layout as the cache dialog. The confirm button is handled by
	 * LogoutConfirmListener, which is given both this activity and the dialog.
	 */
	private void showLogoutDialog() {
		
			final Dialog negativePositiveDialog = new Dialog(context);
			negativePositiveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			negativePositiveDialog.setContentView(R.layout.confirm_dailog);
			TextView dialog_tip = (TextView) negativePositiveDialog.findViewById(R.id.content_dialog);
			TextView confirmButton = (TextView) negativePositiveDialog.findViewById(R.id.confirm_dialog);
			TextView cancelButton = (TextView) negativePositiveDialog.findViewById(R.id.cancel_dialog);
			dialog_tip.setText("退出登录后划动解锁时您将不能获得收益，确定要退出吗?");
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					negativePositiveDialog.dismiss();
				}
			});
			confirmButton.setOnClickListener(new LogoutConfirmListener(this, negativePositiveDialog));
			negativePositiveDialog.show();
			negativePositiveDialog.setCanceledOnTouchOutside(true);
	}
	
	@Override
	public void onClick(View v) {
		// One intent is built per tap and always carries accountName under "name", so every screen
		// opened from here receives it. The back and sign-out cases never use the intent.
		Intent intent = new Intent();
		intent.putExtra("name",accountName);
		switch(v.getId()){
			case R.id.yq_back://返回
				finish();
				break;
			case R.id.mine_setting_acount_lly://账号安全
				intent.setClass(context, MineAccountActivity.class);
				context.startActivity(intent);
				break;
			case R.id.mine_setting_message_iv://消息通知
				// Toggles from the stored value, not from messageSwitch, so the result follows the
				// store. The record is removed before the new value is put. For example, a stored
				// 1 becomes 0 with the off icon, and a stored 0 becomes 1 with the on icon.
				// Mofang.onExtEvent with 5919 is called only when turning the switch on.
				settingItem = settingStore.getItem("-400000");
				messageSwitch = settingItem.getIntValue();
				settingStore.removeItem("-400000");
				if (messageSwitch == 1) {
					settingStore.putItem("-400000",0, 0f);
					messageImage.setImageResource(R.mipmap.yq_off_btn);
				} else {
					Mofang.onExtEvent(MineSettingActivity.this, 5919, "event", "", 0, null, "", "");
					settingStore.putItem("-400000",1, 0f);
					messageImage.setImageResource(R.mipmap.yq_on_btn);
				}	
				break;
			case R.id.mine_setting_lock_lly://划动解锁
				intent.setClass(getApplicationContext(), MoreLcsetActivity.class);
				startActivity(intent);
				break;
			case R.id.mine_setting_clear_lly://清除缓存
				Mofang.onExtEvent(MineSettingActivity.this, 5781, "page", "", 0, null, "", "");
				showClearCacheDialog();
				break;
			case R.id.mine_setting_feedback_lly://意见反馈
				intent.setClass(context, MoreHelpActivityNew.class);
				context.startActivity(intent);
				break;
			case R.id.mine_setting_version_lly://版本号
				// versionNew lets the about screen show its own red dot when newVersionFlag is 1.
				intent.putExtra("versionNew", newVersionFlag);
				intent.setClass(context, MoreAboutActivity.class);
				context.startActivity(intent);
				break;
			case R.id.hyh_signout_btn://退出登录
				showLogoutDialog();
				break;	
		}
	}

	/**
	 * The layout must be set before initViews looks up views. The activity registers with
	 * ActivityStack before any data or view setup runs.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_setting);
		ActivityStack.getInstance().addActivity(this);
		initData();
		initViews();
	}


	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		Mofang.onExtEvent(MineSettingActivity.this, 5779, "page", "", 0, null, "", "");
		// Recomputes the size on every resume, so returning from another screen refreshes
		// cacheSizeText. new String[0] passes no arguments.
		new CacheSizeTask(this).start(new String[0]);
	}

}
