package com.synoren.activity.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.NetworkUtil;
import com.ndk.JniUtil;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.util.JsObject;

public class GameWebActivity extends Activity {
    String errorHtml;
    private AdDao accountHelper;
    private Activity activity;
    private LinearLayout contentLayout;
    private TextView failureText;
    private String link;
    private NetworkUtil networkMonitor;
    private TextView backText;
    private String name;
    private WebView webView;
    private LinearLayout webContainer;

    public GameWebActivity() {
        errorHtml = "";
    }

    private void loadPage() {
        networkMonitor = new NetworkUtil(this);
        if (networkMonitor.isNetworkConnected()) {
            failureText.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            errorHtml = "<html><body><h1 style='font-size:14px;font-weight:nomal'>连接网络失败,请检查你的网络!</h1></body></html>";
            this.activity = this;
            if (JniUtil.canRun(this.activity)) {
                this.webContainer = (LinearLayout) findViewById(R.id.wvlayout);
                JniUtil.runWebview("http://ad-analysis.pconline.com.cn/tr.jsp", this.activity, this.webContainer, JniUtil.JNI_WEBVIEW_RATE);
            }
            WebSettings settings = this.webView.getSettings();
            settings.setUserAgentString("Webkit5");
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setCacheMode(2);
            this.accountHelper = new AdDao(3, getBaseContext());
            String[] queryUserLog = this.accountHelper.queryUserLog(MainFragementActivity.userName);
            this.webView.addJavascriptInterface(new JsObject(queryUserLog, this), "__a__");
            this.webView.loadUrl(this.link);
            this.webView.setVerticalScrollBarEnabled(false);
            this.webView.setWebChromeClient(new GameWebChromeClient(this));
            this.webView.setWebViewClient(new GameWebViewClient(this));
            return;
        }
        this.failureText.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.GONE);
    }

    private void initViews() {
        this.webView = (WebView) findViewById(R.id.game_activity_wb);
        this.contentLayout = (LinearLayout) findViewById(R.id.game_ll);
        this.failureText = (TextView) findViewById(R.id.gameWebView_failure_tv);
        this.backText = (TextView) findViewById(R.id.yq_back);
        this.backText.setText(this.name);
        this.backText.setOnClickListener(new BackClickListener(this));
    }

    private void releaseWebView() {
        if (this.webView != null) {
            this.webView.removeAllViews();
            this.webView.destroy();
            contentLayout.removeView(webView);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_game_web);
        Bundle extras = getIntent().getExtras();
        this.link = extras.getString("link");
        this.name = extras.getString("name");
        initViews();
        loadPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == 4) {
            releaseWebView();
            finish();
        }
        return super.onKeyDown(i, keyEvent);
    }
}
