/*
 * Shows a web page, such as shipment tracking, in a WebView. onCreate reads the url and title
 * extras, binds the views with the title as the back control's text, and then loadPage either sets
 * up and loads the page when the network is connected, or shows the failure view instead. The
 * WebView is detached and destroyed in onDestroy, and the activity stays on the shared stack
 * between onCreate and onDestroy.
 */
package com.synoren.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

//快递跟踪webview
public class GoodsExpressWebActivity extends Activity{
	private WebView webView;
	private LinearLayout container;
	private TextView backView;
	
	private TextView failureView;//网站加载失败时的背景提示
	private String url;
	private String title;
	private com.common.util.NetworkUtil networkChecker;
	String htmlContent="";
	private void loadPage() {
		 networkChecker=new com.common.util.NetworkUtil(getApplicationContext());
		 // The connectivity check is made only once, when the page is first loaded; later network
		 // changes do not switch between the failure view and the page.
		 if (networkChecker.isConnected()) {
			htmlContent="<html><body><h1 style='font-size:16px;font-weight:nomal'>"+"连接网络失败,请检查你的网络!"+"</h1></body></html>";
			failureView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			WebSettings webSetting=webView.getSettings(); 
			webSetting.setUserAgentString("Webkit5");
			webSetting.setJavaScriptEnabled(true); 
			webSetting.setSupportZoom(true);
			webSetting.setDomStorageEnabled(true);//为localStorage开辟存储空间
			webSetting.setDatabaseEnabled(true);//开启Web SQL
			webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
			webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			webSetting.setUseWideViewPort(true);
			webSetting.setLoadWithOverviewMode(true);
			// Every load bypasses the cache and goes to the network.
			webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// Both clients are given this activity, so page and progress events can act on its
			// views.
			webView.setWebChromeClient(new GoodsExpressWebChromeClient(this));
			webView.setWebViewClient(new ExpressWebViewClient(this));
			webView.loadUrl(url);
		} else {
			failureView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}
       
	}

	private void initViews() {
		container=(LinearLayout)findViewById(R.id.tab1);
		webView=(WebView)findViewById(R.id.goods_express_webview);
		backView=(TextView)findViewById(R.id.yq_back);
		failureView=(TextView)findViewById(R.id.tv_failure);
		// The title must already be read, which is why readIntent runs before initViews.
		backView.setText(title);
		backView.setOnClickListener(new GoodsExpressWebCloseClickListener(this));
	}

	private void readIntent() {
		Intent intent=getIntent();
		if (intent!=null) {
			url=intent.getStringExtra("url");
			title=intent.getStringExtra("title");
		}	
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_express_web);
		com.common.util.ActivityStack.getInstance().addActivity(this);
		readIntent();
		initViews();
		loadPage();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(webView != null) {  
	         try {  
	             // The WebView is removed from its parent and emptied before destroy(). Any
	             // exception during this teardown is printed and does not stop the stack removal
	             // below.
	             container.removeView(webView);
	             webView.removeAllViews();  
	             webView.destroy();
	         } catch (Exception e) {  
	                 e.printStackTrace();  
	         }  
	    }  
		com.common.util.ActivityStack.getInstance().removeActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
    	// Only for the page titled "公告" that has a loaded URL, pausing reloads the page.
    	if(null != webView && webView.getUrl()!=null && "公告".equals(title)){
    		webView.reload();
    	} 
		Mofang.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Mofang.onResume(this);
	}
}
