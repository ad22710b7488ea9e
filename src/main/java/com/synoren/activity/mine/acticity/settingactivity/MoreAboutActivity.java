/*
 * About screen that shows the installed version name and offers a share button, an about row and a
 * check-for-update row, along with the WeChat share and update-download helpers those listeners
 * call. onCreate builds three MyDialog instances tied to UpdateChooseListener,
 * DownloadChooseListener and UpdateCancelListener. showUpdateDialog fills an AlertDialog from
 * updateInfo, and its buttons lead to firstDialog or secondDialog. startUpdateDownload sets up a
 * notification, schedules DownloadProgressRunnable on mainHandler and runs UpdateAsyncTask with
 * that same handler, so download progress and the progress runnable share one handler. installApk
 * hands an APK file from external storage to ApkInstallActivity.
 */
package com.synoren.activity.mine.acticity.settingactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.common.util.MyDialog;
import com.common.util.UpdateAsyncTask;
import com.common.util.VersionInfo;
import com.velrelin.android.basic.Mofang;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.common.ApkInstallActivity;
import com.synoren.activity.invite.ShareHelper;
import com.common.util.StringUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 关于划优惠界面
 */
public class MoreAboutActivity extends Activity {
	private LinearLayout aboutLayout;
	/**
	 * Taken from the "versionNew" extra. The value 1 makes redDotImage visible.
	 */
	private int versionNew = 0;
	private String versionType;
	private ImageView redDotImage,shareImage;
	private TextView versionText ;
	private LinearLayout checkVersionLayout;
	private String loginTag = "LoginActivity";
	String channel = "";
	/**
	 * Starts as the base link with an empty invite code. onCreate swaps it for a link carrying the
	 * invite code and a millisecond timestamp.
	 */
	String shareUrl = "http://www.app.example/dl/dl.html?ivcode=";
	String inviteCode,extraText = "";
	private AdDao settingStore = null;
	NetworkUtil internetUtil ;
	TextView aboutAppText;
	/**
	 * Read by showUpdateDialog without a null check, so it must be set before that method runs.
	 */
	VersionInfo updateInfo;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about);
		ActivityStack.getInstance().addActivity(this);
		internetUtil = new NetworkUtil(this.getApplicationContext());
		settingStore = new AdDao(2,
				this.getBaseContext());
		inviteCode = MainFragementActivity.inviteCode;
		// channel holds the user name from MainFragementActivity here, not a channel value.
		channel = MainFragementActivity.userName;
		if(!StringUtils.isEmpty(""+inviteCode)){
			// The t parameter makes each generated link distinct. For example, code ABC at 12345
			// ms gives a link ending in ivcode=ABC&t=12345.
			shareUrl="http://www.app.example/dl/dl.html?ivcode="+inviteCode+"&t="+System.currentTimeMillis();
		}
		// firstDialog is created before the automatic version check below. secondDialog and
		// thirdDialog are created after it.
		firstDialog = new MyDialog(MoreAboutActivity.this, "dialog",
				new UpdateChooseListener(this));
		firstDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// getInt returns 0 when the extra is absent, which leaves the dot hidden.
			versionNew = bundle.getInt("versionNew");
			versionType = bundle.getString("versionType");
		}
		if(versionNew == 1){
			redDotImage = (ImageView) findViewById(R.id.yq_red_dot2);
			redDotImage.setVisibility(View.VISIBLE);
		
		}
		aboutAppText = (TextView) findViewById(R.id.aboutapp);
			shareImage = (ImageView) findViewById(R.id.hyh_share);
			shareImage.setOnClickListener(new ShareClickListener(this));
		versionText = (TextView) findViewById(R.id.yq_about_version);
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		try {
			// Flag 0 asks for no extra package fields, since only versionName is used. If the
			// package is not found, the text keeps its layout default.
			pi = pm.getPackageInfo(this.getPackageName(), 0);
			versionText.setText("Version "+pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		ImageView backBtn = (ImageView) findViewById(R.id.hyh_back);
		backBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				MoreAboutActivity.this.finish();
			}
		});
		
		//检查新版本
		checkVersionLayout = (LinearLayout) findViewById(R.id.checkVersionLinearLayout);
		checkVersionLayout.setOnClickListener(new CheckVersionClickListener(this));
		// Opens the check automatically only when the "versionType" extra equals the literal text
		// "versionType". performClick runs the listener synchronously, as if the row had been
		// tapped.
		if(StringUtils.isEmpty(versionType)==false &&"versionType".equals(versionType)){
			checkVersionLayout.performClick();
		}
		
		aboutLayout = (LinearLayout) findViewById(R.id.aboutYouqianhuaLinearLayout);
		aboutLayout.setOnClickListener(new AboutClickListener(this));
		thirdDialog = new MyDialog(MoreAboutActivity.this, "dialog",
				new DownloadChooseListener(this));
		thirdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		secondDialog = new MyDialog(MoreAboutActivity.this, "dialog",
				new UpdateCancelListener(this));
		secondDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	}
	/**
	 * Appends the current millis to key, or uses the millis alone when key is null. For example,
	 * "appdata" at 1234 ms gives "appdata1234". It serves as the WeChat transaction id, so each
	 * request gets a distinct value.
	 */
	private String buildTimestampedKey(String key) {
		return key == null ? String.valueOf(System.currentTimeMillis())
				: key + System.currentTimeMillis();
	}
	private IWXAPI wxApi;
	/**
	 * Scene 0 sends to a WeChat chat session, and any other value sends to Timeline. Only the
	 * Timeline title contains the invite code. The API object is created and registered once, then
	 * reused for later shares.
	 */
	public void shareToWeChat(int scene) {
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(MoreAboutActivity.this,
					"YOUR_WECHAT_APP_ID");
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(MoreAboutActivity.this, "您还未安装微信客户端",
					Toast.LENGTH_SHORT).show();
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			String url = shareUrl;	
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);

			if(scene==0){
				msg.title = "划优惠app邀请您加入!你的省钱导购专家!";
			}else {
				msg.title = "划优惠app邀请您加入!划屏解锁赚积分,我的邀请码："+inviteCode;
			}
			msg.description = "优惠资讯尽在划优惠！"+"我的邀请码："+inviteCode+",注册时记得填上哦,快来一起省钱吧!";
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.mipmap.yq_ic_launcher);
			// If the launcher icon fails to decode, a toast appears and the message is still sent,
			// just without a thumbnail.
			if (bmp == null) {
				Toast.makeText(MoreAboutActivity.this, "图片不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				msg.setThumbImage(bmp);
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTimestampedKey("appdata");
			req.message = msg;
			req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);

		}
	}

	/**
	  * 调用安装器安装apk
	  */
	 protected void installApk() {
	     // Uses a fixed file name in the external storage root. ApkInstallActivity receives the
	     // file as intent data with the APK MIME type.
	     File file = new File(Environment.getExternalStorageDirectory(), "youqianhua_upd.apk");
	     Intent intent = new Intent(MoreAboutActivity.this,
					ApkInstallActivity.class);
	     intent.setAction(Intent.ACTION_VIEW);
	     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	     intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
	     startActivity(intent);
	 }
	
	 /**
	  * Every IUiListener callback is empty, so results passed to this listener are dropped.
	  */
	 final IUiListener qqListener  = new IUiListener() {

			@Override
			public void onComplete(Object response) {
				
			}

			@Override
			public void onError(UiError e) {
				
			}

			@Override
			public void onCancel() {
				
			}
		};
		
	 MyDialog secondDialog;
	 MyDialog thirdDialog;
	 NotificationManager notificationManager;
	 Runnable progressRunnable;
	 RemoteViews remoteViews;
	 Notification notification;
	 
	 /**
	  * Builds a notification with a custom RemoteViews. Its tap intent opens ApkInstallActivity
	  * using request code R.string.app_name and FLAG_UPDATE_CURRENT, so repeated downloads reuse
	  * and refresh the same pending intent.
	  */
	 void startUpdateDownload(String path){//升级APP
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notification = new Notification(R.mipmap.yq_app_notify, "划优惠版本更新消息", System.currentTimeMillis());
			remoteViews = new RemoteViews("com.synoren.activity", R.layout.notification_item);
			remoteViews.setImageViewResource(R.id.notificationImage, R.mipmap.yq_app_notify);
			notification.contentView = remoteViews;
			// 点击通知时打开安装界面
			PendingIntent pendingIntent = PendingIntent.getActivity(this,
					R.string.app_name, new Intent(MoreAboutActivity.this,
							ApkInstallActivity.class),
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = pendingIntent;
			
			// The progress runnable first runs 300 ms later on mainHandler. UpdateAsyncTask is
			// given the internal files directory path and reports to that same handler.
			progressRunnable = new DownloadProgressRunnable(this);
	 		mainHandler.postDelayed(progressRunnable, 300);
	 		UpdateAsyncTask updateAsyncTask = new UpdateAsyncTask(getApplicationContext().getFilesDir().getAbsolutePath());
			try {
				updateAsyncTask.setMainHandler(mainHandler);
				// If the path is malformed, the exception is caught and no download starts. By
				// then the progress runnable has already been scheduled.
				updateAsyncTask.execute(new URL[]{new URL(path)});
			} catch (MalformedURLException e) {
			}
		}
	int downloadState;
	 Handler downloadHandler = new UpdateDownloadHandler(this);
	 Handler mainHandler = new UpdateMainHandler(this);
	 MyDialog firstDialog;
	     AlertDialog updateDialog;
		 /**
		  * Fills the layout with the version, size and description from updateInfo. The dialog
		  * cannot be dismissed with back or an outside touch, so the user must choose. Cancel
		  * closes it and shows secondDialog, while go shows firstDialog and then closes this
		  * dialog.
		  */
		 public void showUpdateDialog(){
			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.update_activity,null);
			TextView vs = (TextView)view.findViewById(R.id.updatevs);
			TextView updatesize = (TextView)view.findViewById(R.id.updatesize);
			TextView updatetip = (TextView)view.findViewById(R.id.updatetip);
			vs.setText("最新版本:"+updateInfo.getVersion());
			updatesize.setText("最新版本大小:"+updateInfo.getSize());
			updatetip.setText("更新内容"+"\n"+updateInfo.getDescription());
			TextView go = (TextView)view.findViewById(R.id.upgo);
			TextView cle = (TextView)view.findViewById(R.id.upcle);
			AlertDialog.Builder builder = new AlertDialog.Builder(MoreAboutActivity.this);
			builder.setTitle("");
			updateDialog = builder.create();
			updateDialog.setView(view, 0, 0, 0, 0);
			updateDialog.setCanceledOnTouchOutside(false);
			updateDialog.setCancelable(false);
			Window window = updateDialog.getWindow();
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.alpha = 1f;
			window.setAttributes(layoutParams);
			
			cle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					updateDialog.dismiss();
					secondDialog.show();
				}
			});
			
			go.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					firstDialog.show();
					updateDialog.dismiss();
				}
			});
			// Skips showing while the activity is finishing, because showing a dialog over a
			// finishing window can raise a bad window token error.
			if(!MoreAboutActivity.this.isFinishing())
			updateDialog.show();
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Calls ActivityStack.finishActivity for this activity, pairing with addActivity in
			// onCreate.
			ActivityStack.getInstance().finishActivity(this);
		}	
		ShareHelper inviteInfo;
	  @Override
	    protected void onPause() {
	    	super.onPause();
	    	Mofang.onPause(this);
	    }
	    
	    @Override
	    protected void onResume() {
	    	super.onResume();
	    	Mofang.onExtEvent(MoreAboutActivity.this, 5784, "page", "", 0, null, "", "");
	    	Mofang.onResume(this);
	    }
}
