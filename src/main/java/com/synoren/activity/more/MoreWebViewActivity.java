/*
 * Shows a web page whose url and title come from the launching intent's extras, under a title bar
 * that closes the activity when tapped. onCreate checks connectivity once. With a network it
 * inflates the web layout, configures the WebView, loads the url and keeps later navigation inside
 * the view, replacing any failed load with a built-in HTML message. Without a network it inflates
 * a placeholder layout holding only the title bar. Pause and resume are forwarded to Mofang.
 */
package com.synoren.activity.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.common.util.NetworkUtil;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

public class MoreWebViewActivity extends Activity {
	private WebView webView;
	private String url;
	private String title;
	private TextView titleView;
	private NetworkUtil networkChecker;
	
	/**
	 * Empty until onCreate fills it in the network branch; only onReceivedError reads it, and that
	 * client is only installed in the same branch.
	 */
	String errorHtml="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		networkChecker=new NetworkUtil(this.getApplicationContext());
		if(networkChecker.isNetworkAvailable()){
			setContentView(R.layout.webview_title_activity);
			errorHtml ="<html><body><h1 style='font-size:14px;font-weight:nomal'>连接网络失败,请检查你的网络!</h1></body></html>";
			//get params
			Bundle extras = getIntent().getExtras();
		    // Without extras, url and title stay null, and the title view is given that null
		    // title.
		    if (extras != null) {
		    	url = extras.getString("url");
		    	title = extras.getString("title");
		    }
		    webView=(WebView)findViewById(R.id.webview1);
		    
		    titleView=(TextView)findViewById(R.id.yq_back);
			titleView.setText(title);
			titleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		    
			WebSettings webSettings = webView.getSettings(); 
            webSettings.setUserAgentString("Webkit5"); 
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(false);
			webSettings.setDomStorageEnabled(true);
			
			
	    	webView.loadUrl(url);
		    
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {
				}
			});
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the url into the same view and returning true keeps every followed
					// link inside this WebView rather than handing it to another app.
					view.loadUrl(url);
					return true;
				}
				
	            @Override
	            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	            	// The failing page's content is replaced by errorHtml as UTF-8 HTML, with no
	            	// base URL and no history URL.
	            	view.loadDataWithBaseURL(null,errorHtml, "text/html", "utf-8", null);
	            }
	        });
		}else{
			setContentView(R.layout.webview_none_activity);
			titleView=(TextView)findViewById(R.id.yq_back);
			titleView.setText(title);
			titleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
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
