package com.synoren.lock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.common.util.ResultDialog;
import com.ndk.JniUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.goods.cashwebview.BaseWebView;
import com.synoren.activity.invite.ShareHelper;
import com.synoren.util.JsObject;
import com.synoren.util.ToastUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FullScreenWebViewActivity extends Activity{
	private ImageView closeImage;
	private ImageView preImage;
	private ImageView nextImage;
	private ImageView refreshImage;
	private ImageView browserImage;
	ImageView shareButton;
	ShareHelper shareHelper;
	
	private RelativeLayout topLayout;
	TextView titleView;
	BaseWebView webView;
	ProgressBar progressBar;
	LinearLayout errorLayout;
	
	NetworkUtil networkUtil;
	private LinearLayout    webContainer;
	String shareTitle;
	String shareDescription;
	String shareExtra;
	
	/**
	 * 互动对话框
	 */
	ResultDialog dialog;
	
	String url = "http://g.pconline.com.cn/";
	private int type = 0;
	private int adId = 0;
	private int pendingState = -1;
	private IWXAPI wxApi;
	
	private String[] jsArgs;
	private AdDao dataLoader;
	private View.OnClickListener clickListener = new ToolbarClickListener(this);
	
	Handler handler = new ShareButtonHandler(this);

	private final BroadcastReceiver closeReceiver = new CloseReceiver(this);
	
	private String appendTimestamp(String prefix) {
		return prefix == null ? String.valueOf(System.currentTimeMillis())
				: prefix + System.currentTimeMillis();
	}
	
	private void readIntentExtras() {
		// 收页面传的数据
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			adId = bundle.getInt("adid");
			type = bundle.getInt("type");
			url = bundle.getString("url");
		}
		if (type > 0) {
			if (type == 1) {
				url = "http://www.shop.example/";
			}
		}
		if(url == null){
			url = "http://www.shop.example/";
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView(WebView webView){
		// 获取webview的相关设置
		WebSettings webSettings = webView.getSettings();
		// 非常重要(内容的支持) 一定要设置，不设置里面的javascript不能使用
		webSettings.setJavaScriptEnabled(true);
		// 页面不访问本地文件
		webSettings.setAllowFileAccess(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true); 
		// 设置是否使用内置的缩放机制
		webSettings.setBuiltInZoomControls(true);
		// 不使用缓存
		 webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 设置支持双击变大变小
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		// 设置所有编码为UTF-8编码
		webSettings.setDefaultTextEncodingName("UTF-8");
		// 设置滚动视觉的风格
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		webView.setWebViewClient(new PageWebViewClient(this));
		
		// 增加js接口 主要用于分享
		JsObject jsObject = new JsObject(jsArgs, this);
		webView.addJavascriptInterface(jsObject, "__a__");
		// 给js加个监听
		jsObject.setOnShareListener(new ShareCallback(this));
	}
	
	private void bindViews(){
		topLayout = findViewById(R.id.page_top_layout);

		titleView = findViewById(R.id.page_tittle);
		webView = findViewById(R.id.page_webview);
		progressBar = findViewById(R.id.loading_progress);
		errorLayout = findViewById(R.id.error_layout);
		closeImage = findViewById(R.id.app_close_img);
		preImage = findViewById(R.id.app_pre_img);
		nextImage = findViewById(R.id.app_next_img);
		refreshImage = findViewById(R.id.app_refresh_img);
		browserImage = findViewById(R.id.app_browser_img);
		shareButton = findViewById(R.id.iv_share);
		
		configureWebView(webView);

		closeImage.setOnClickListener(clickListener);
		preImage.setOnClickListener(clickListener);
		nextImage.setOnClickListener(clickListener);
		refreshImage.setOnClickListener(clickListener);
		browserImage.setOnClickListener(clickListener);
		errorLayout.setOnClickListener(clickListener);
		shareButton.setOnClickListener(clickListener);
		
		dialog = new ResultDialog(this, "dialog", new ShareMenuListener(this));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * 更新导航按钮
	 */
	final void updateNavButtons(){
		if (webView.canGoBack()) {
			preImage.setImageResource(R.mipmap.app_full_screen_pre_pressed);
		} else {
			preImage.setImageResource(R.mipmap.app_full_screen_pre_default);
		}
		if (webView.canGoForward()) {
			nextImage.setImageResource(R.mipmap.app_full_screen_pressed);
		} else {
			nextImage.setImageResource(R.mipmap.app_full_screen_next_default);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(closeReceiver, new IntentFilter("closeFullScreenWebViewActivity"));
		setContentView(R.layout.fullscreenwebview_activity);
		networkUtil = new NetworkUtil(getApplicationContext());
		dataLoader = new AdDao(3, this);
		jsArgs = dataLoader.queryUserLog(MainFragementActivity.userName);
		ActivityStack.getInstance().addActivity(this);

		readIntentExtras();
		bindViews();
		
		// 网络错误处理
		if (!networkUtil.isNetworkConnected()) {
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		} else {
			webView.loadUrl(url);
		}

		if (JniUtil.canRun(this)) {
			webContainer = findViewById(R.id.wvlayout);
			JniUtil.runWebview("http://ad-analysis.pconline.com.cn/tr.jsp",
					this, webContainer, JniUtil.JNI_WEBVIEW_RATE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().finishActivity(this);
		unregisterReceiver(closeReceiver);
	}

	public void shareToWeChat(int shareType){
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(this,
					"YOUR_WECHAT_APP_ID");

			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}

		if (!wxApi.isWXAppInstalled()) {
			// 可能在后台线程调用，Toast需在主线程显示
			runOnUiThread(() -> Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show());
			return;
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = currentUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		if (shareType == 0) {
			msg.title = shareTitle;
		} else {
			msg.title = shareDescription;
		}
		msg.description = shareDescription;
		try {
			URL oriURL = new URL("http://shop.example/image/ic_launcher.png");
			HttpURLConnection connection = (HttpURLConnection) oriURL
					.openConnection();
			int code = connection.getResponseCode();
			if (code == 200) {
				Bitmap bitmap = null;
				InputStream in = connection.getInputStream();
				bitmap = BitmapFactory.decodeStream(in);

				if (bitmap == null) {
					runOnUiThread(() -> Toast.makeText(this, "图片不能为空", Toast.LENGTH_SHORT).show());
				} else {
					msg.setThumbImage(bitmap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show(this, e.toString());
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = appendTimestamp("appdata");
		req.message = msg;
		req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}
	/**
	 * 返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityStack.getInstance().finishActivity(this);
			this.overridePendingTransition(R.anim.sham_translate, R.anim.right_fade_out);
		}

		if (keyCode == KeyEvent.KEYCODE_HOME) {
			ActivityStack.getInstance().finishActivity(this);
			this.overridePendingTransition(R.anim.sham_translate, R.anim.right_fade_out);
		}
		return false;
	}
	
	@Override
	protected void onPause() {
		if(webView!=null && webView.getUrl()!=null){
			webView.reload();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}


	
	String currentUrl;

	final IUiListener tencentListener = new ShareResultListener(this);
}
