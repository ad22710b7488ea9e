/*
 * Shows a titled page inside a WebView. onCreate reads the intent extras and binds the views and
 * dialogs. initWebView then checks the network and either fetches the page HTML through
 * HttpClient2 for PageLoadCallback to render, or shows the failure text. Pages get a JavaScript
 * bridge named __a__ built from the stored account info, and a non-empty content type also
 * triggers an invite-data request. BackClickListener repeats the back-key logic, and shareToWeChat
 * sends the invite link built from inviteCode.
 */
package com.synoren.activity.common;

import com.common.util.StringUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;
import com.common.util.NetworkUtil;
import com.common.util.ResultDialog;
import com.velrelin.android.basic.Mofang;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.invite.ShareHelper;
import com.synoren.util.JsObject;

/**
 * 打开html页面的webview
 *
 */
public class MoreWebViewActivity extends Activity {
	WebView webView;
	String url;
	AdDao accountStore;
	ResultDialog errorDialog,loadingDialog;
	private TextView backView,failureView;
	private String title;
	private String errorHtml = "";
	/**账户id*/
	String accountKey = "";
	/**邀请码*/
	String inviteCode = "";
	String shareText = "" ;
	/**邀请码 分享链接*/
	String shareUrl ="http://www.host.example/dl/dl.html?ivcode="; 
	private IWXAPI wxApi;
	private int shareState = -1;
	/**账户信息*/
	String[] accountInfo;
	ShareHelper inviteHelper;
	/**判断是否从游戏中心页面跳转过来的*/
	String fromSource= "";
	/**内容类型*/
	private String contentType = "";
	/**腾讯监听器*/
	final com.tencent.tauth.IUiListener shareListener = new QqShareListener(this);
	private NetworkUtil networkUtil;
	private LinearLayout tabLayout;
	/**有钱webview活动*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.webview_title_activity);
		ActivityStack.getInstance().add(this);
		// Both values come from static fields of MainFragementActivity, so they hold whatever was
		// set there before this screen opened.
		accountKey = MainFragementActivity.userName;
		inviteCode  = MainFragementActivity.inviteCode;
		if(!StringUtils.isEmpty(inviteCode)){
			shareUrl += inviteCode+"&t="+System.currentTimeMillis();
		}
		// The order matters. The extras supply the title that initViews shows, and initViews must
		// bind backView and webView before the back button and web view setup use them.
		readIntentExtras();
		initViews();
		bindBackButton();
		initWebView();
	}

	/**
	 * 加载邀请数据
	 */
	private void loadInviteData(){
		try{
			// Queried with null. Index 0 is used as the account name, 1 as the password hash and 3
			// as the userkey. Any failure is dropped silently.
			String[] accountInfo = accountStore.queryUserLog(null);
			String param = "&account=" + CryptoUtil.encrypt(accountInfo[0]) + "&pwd=" + accountInfo[1]+"&type=3&userkey="+accountInfo[3];
			String url = "http://service.host.example/api?act=invdt"+param;
			HttpClient2.get(url,true,new InviteCallback(this));
		}catch(Exception ex){
		}
	}
	
	/**
	 * 加载界面URL
	 */
	private void loadUrl(){
		try {
			// The page is fetched as a string rather than with WebView.loadUrl, and
			// PageLoadCallback renders it using this same URL as its base.
			HttpClient2.get(url,true,new PageLoadCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindBackButton() {
		backView.setOnClickListener(new BackClickListener(this));
	}

	
	private void readIntentExtras() {
		Intent intent = this.getIntent();
		if(intent != null){
			this.url = intent.getStringExtra("url");
			this.title = intent.getStringExtra("title");
			/*游戏中心页面过来需要标识,区分*/
			try {
				this.fromSource = intent.getStringExtra("from");
				this.contentType = intent.getStringExtra("type");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}

	private void initViews() {
		tabLayout = (LinearLayout)findViewById(R.id.tab1);
		webView = (WebView)this.findViewById(R.id.webview1);
		backView = (TextView)this.findViewById(R.id.yq_back);
		failureView = (TextView)this.findViewById(R.id.tv_failure);
		backView.setText(this.title);
		errorDialog = new ResultDialog(this,"dialog", new ShareResultCallback(this));
		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog = new ResultDialog(this,"dialog",new ShareOptionListener(this));
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * @param type
	 * @return
	 */
	private String buildTransaction(final String type) {
		// Builds a unique WeChat transaction id: "appdata" followed by the current milliseconds,
		// or just the milliseconds when type is null.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	/**
	 * 初始化webview应用设置
	 */
	private void initWebView() {
		networkUtil = new NetworkUtil(this.getApplicationContext());
		accountStore = new AdDao(3,this);
		accountInfo = accountStore.queryUserLog(MainFragementActivity.userName);
		/*判断网络是否连接,只有连接了,才加载,没有连接,提示网络失败*/
		if(networkUtil.isNetworkConnected()){//已连接网络
			this.errorHtml = "<html><body><h1 style='font-size:14px;font-weight:nomal'>连接网络失败,请检查你的网络!</h1></body></html>";
			this.failureView.setVisibility(View.GONE);
			this.webView.setVisibility(View.VISIBLE);
			JsObject obj = new JsObject(accountInfo, this);
			// Exposes JsObject to page scripts as __a__, together with the account info read
			// above. Scripts can only reach it because JavaScript is turned on below, before any
			// load.
			webView.addJavascriptInterface(obj,"__a__");
			WebSettings settings = webView.getSettings();
			/*在此设置UserAgent,可以让JS,以不同的方式解析*/
			settings.setUserAgentString("Webkit5");
			settings.setJavaScriptEnabled(true);
			settings.setSupportZoom(false);
			/*支持HTML5的localStorage*/
			settings.setDomStorageEnabled(true);
			/*开启 database storage API 功能*/
			settings.setDatabaseEnabled(true);
			webView.setWebChromeClient(new MoreWebChromeClient(this));
			webView.setWebViewClient(new MoreWebViewClient(this));
			loadUrl();
			// The invite data is fetched only when the intent carried a non-empty type.
			if(!StringUtils.isEmpty(this.contentType)) {
				loadInviteData();
			}	
		}else{
			this.failureView.setVisibility(View.VISIBLE);
			this.webView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(webView != null){
			try{
				// The web view is removed from tab1 and its child views cleared before destroy();
				// any exception is only printed.
				tabLayout.removeView(webView);
				webView.removeAllViews();
				webView.destroy();
			}catch(Exception e){
				e.printStackTrace();
			}
		}	
		ActivityStack.getInstance().remove(this);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same logic as BackClickListener. Returning true after goBack consumes the key; after
			// finish() it falls through and returns false.
			if(!StringUtils.isEmpty(fromSource) && fromSource.equals("game")){//如果是从游戏中心过来的,需要刷新游戏中心页面
				Intent intent = new Intent("refreshGameWebFragment");//发送广播,用于刷新游戏中心
				this.sendBroadcast(intent);
			}
			if (webView.canGoBack()){
				webView.goBack();
				return true;
			}else {
				finish();
			}
		}
		return false;
	}
	
	/**分享邀请链接到微信
	 * @param flag  分享场景,0 或 1
	 */
	public void shareToWeChat(final int flag){
		// The WeChat API object is created and registered on the first share and reused after
		// that.
		if(wxApi == null){
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");	
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		}else{
			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = this.shareUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			// Flag 0 picks the short title and scene 0. Any other flag adds the invite code to the
			// title and uses scene 1.
			if(flag == 0){
				msg.title = "有钱划锁屏app邀请您加入!解锁白赚话费!";
			}else{
				msg.title ="有钱划锁屏app邀请您加入!解锁就能赚话费,我的邀请码："+inviteCode;
			}
			msg.description = "解锁就能赚钱！我的邀请码："+inviteCode+",注册时记得填上哦,快来一起划钱吧!";
			//设置缩略图
			Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.mipmap.yq_ic_launcher);
			// A null thumbnail only shows a toast; the message is still sent, without an image.
			if(thumb != null){
				msg.setThumbImage(thumb);	
			}else{
				Toast.makeText(this, "图片不能为空", Toast.LENGTH_SHORT).show();
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = this.buildTransaction("appdata");
			req.message = msg;
			req.scene = (flag == 0) ? 0 : 1;
			wxApi.sendReq(req);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Only when the title equals "公告" and a page is loaded does pausing reload the view.
		if(this.webView != null && this.webView.getUrl() != null && "公告".equals(this.title)){
			this.webView.reload();
		}
		Mofang.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Mofang.onResume(this);
	}
}
