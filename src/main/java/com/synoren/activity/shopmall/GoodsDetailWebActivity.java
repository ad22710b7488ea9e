/*
 * Shows a goods detail page in a WebView and starts the matching exchange screen. onCreate reads
 * the stored user info and the launch extras (account, type, goodsId, msgType, pwd, userkey,
 * otherLink). onResume calls loadWebView every time, which checks connectivity, enables
 * JavaScript, exposes a JsObject to the page and loads the detail URL. After that it posts
 * DelayedResumeTask to run 500 ms later. onPause and onDestroy pass the lifecycle on to the
 * WebView and keep ActivityStack in step.
 */
package com.synoren.activity.shopmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.core.Core;
import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.common.util.MyDialog;
import com.common.util.PhoneUtils;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.goods.GoodsExchangeCampActivity;
import com.synoren.activity.goods.cashwebview.WebViewActivity;
import com.synoren.util.JsObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 商品详情页面
 * 
 */
public class GoodsDetailWebActivity extends Activity implements View.OnClickListener {
    /** 外层LinearLayout */
    private LinearLayout detailLayout;
    /** 兑换按钮 */
    Button exchangeButton;
    /** 积分不足按钮 */
    Button noScoreButton;
    /** 商品已抢光按钮 */
    Button noGoodsButton;
    /** 内嵌页面 */
    private WebView webView;
    /** 返回文本按钮 */
    private TextView backText;
    /** 网络提示文字 */
    private TextView failureText;
    /** 网络判断 */
    NetworkUtil internetUtil;
    /** 用户数据 */
    private AdDao dataHelper = null;
    AdDao dataHelperSecond = null;
    /** 用户信息 */
    private String[] userInfo;
    /** 用户名 */
    private String account;
    /** 商品ID */
    private int goodsId;
    /** 商品类型 */
    private String goodsType;
    /** 用户key */
    private String userKey;
    /** 密码 */
    private String pwd;
    /** type判断类型 */
    private int msgType;
    int statusCode;
    String goodsName;
    String goodsPrice;
    String goodsImage;
    String goodsDesc;
    String errorHtml;
    /** 对话 */
    MyDialog dialog;
    /**
     * Used only when goodsType is "7", where it is forwarded to WebViewActivity.
     */
    private String otherLink;
    /** 按钮 */
    private FrameLayout buttonLayout;
    /**
     * 
     * 初始化控件
     * 
     */
    private void initViews() {
        detailLayout = (LinearLayout) findViewById(R.id.goods_detail_lly);
        exchangeButton = (Button) findViewById(R.id.good_detail_exchange_btn);
        noScoreButton = (Button) findViewById(R.id.good_detail_noscroe_btn);
        noGoodsButton = (Button) findViewById(R.id.good_detail_nogood_btn);
        buttonLayout = (FrameLayout) findViewById(R.id.good_detail_btn);
        failureText = (TextView) findViewById(R.id.tv_failure);
        webView = (WebView) findViewById(R.id.good_detail_wv);
        backText = (TextView) findViewById(R.id.yq_back);
        backText.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        noScoreButton.setOnClickListener(this);
        noGoodsButton.setOnClickListener(this);
        // The dialog is created once here and kept in a package-private field, so other classes in
        // the package can reach it through this activity.
        dialog = new MyDialog(this, "dialog", new OnFooterRefreshListener(this));
    }

    /**
     * 
     * 加载webview
     * 
     */
    private void loadWebView() {
        // Built again on each call, because loadWebView runs on every resume.
        internetUtil = new NetworkUtil(getBaseContext());
        if (internetUtil.isConnectingToInternet()) {
            try {
                errorHtml = "<html><body><h1 style='font-size:16px;font-weight:nomal'>连接网络失败,请检查你的网络!</h1></body></html>";
                failureText.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);
                webView.getSettings().setUseWideViewPort(true);
                // goodsId, account and userKey come from the extras read in onCreate. A missing
                // account string is concatenated as the text "null", and a missing goodsId as 0.
                String url = "http://service.shop.example/taskapi?act=gdtl&gid=" + goodsId
                        + "&account=" + account + "&userkey=" + userKey;
                webView.setVerticalScrollBarEnabled(false);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                // JsObject gets the stored userInfo array and this activity; page scripts reach it
                // under the name "__a__".
                JsObject jsObject = new JsObject(userInfo, this);
                webView.addJavascriptInterface(jsObject, "__a__");
                webView.loadUrl(url);
                webView.setWebViewClient(new OnHeaderRefreshListener(this));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // Offline: the page and the buttons are hidden, and the failure text and a toast are
            // shown. The next onResume tries the load again.
            failureText.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            Toast.makeText(this, "连接网络失败,请检查你的网络!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 
     * 请求兑换信息
     * 
     */
    public void loadExchangeInfo() {
        // Uses pwd and userKey from the extras, not from AdDao. SignInCallback receives the reply,
        // and nothing in this class calls the method.
        Map tMap = new HashMap<String, String>();
        tMap.put("account", this.account);
        tMap.put("pwd", this.pwd);
        tMap.put("userkey", this.userKey);
        tMap.put("goodsId", this.goodsId + "");
        tMap.put("count", "0");
        tMap.put("type", "3");
        tMap.put("versionCode", PhoneUtils.getVersionCode(this));
        Core.excn(getBaseContext(), account, tMap, new SignInCallback(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        switch (id) {
            case R.id.yq_back:
                finish();
                break;
            case R.id.good_detail_exchange_btn:
                Mofang.onExtEvent(this, 5941, "event", "", 0, null, "", ""); 
                Bundle bundle = new Bundle();
                // Chooses the target by goods type: "6" or "9" open GoodsExchangeCampActivity, "7"
                // opens WebViewActivity with otherLink, and any other value opens
                // GoodsExchangeActivity.
                if ((goodsType != null) && ((goodsType.equals("6")) || (goodsType.equals("9")))) {
                    // 兑换卷验证码
                    intent = new Intent(this, GoodsExchangeCampActivity.class);
                } else if ((goodsType != null) && (goodsType.equals("7"))) {
                    intent = new Intent(this, WebViewActivity.class);
                    bundle.putString("otherLink", otherLink);
                } else {
                    // 兑换
                    intent = new Intent(this, GoodsExchangeActivity.class);
                }

                // If goodsType is null or "100", the intent is built but never started, so the tap
                // does nothing.
                if (goodsType != null && !goodsType.equals("100")) {
                    bundle.putInt("msgType", msgType);
                    bundle.putString("account", account);
                    bundle.putInt("goodsId", goodsId);
                    bundle.putString("type", goodsType);
                    // These keys are the ones GoodsExchangeActivity reads in its onCreate
                    // (account, goodsId, msgType, type).
                    intent.putExtras(bundle);
                    this.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // Registered with ActivityStack here and removed again in onDestroy through
        // finishActivity.
        ActivityStack.getInstance().addActivity(this);
        dataHelper = new AdDao(3, getApplicationContext());
        dataHelperSecond = new AdDao(3, getBaseContext());
        // userInfo is read once, keyed by the static MainFragementActivity.userName, and later
        // handed to JsObject.
        userInfo = dataHelperSecond.readUserInfo(MainFragementActivity.userName);
        initViews(); // 初始化控件
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            account = extras.getString("account");
            goodsType = extras.getString("type");
            otherLink = extras.getString("otherLink");
            // Bundle.getInt returns 0 for a missing key, so an absent goodsId or msgType becomes
            // 0.
            goodsId = extras.getInt("goodsId");
            msgType = extras.getInt("msgType");
            pwd = extras.getString("pwd");
            userKey = extras.getString("userkey");
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before it is taken out of detailLayout.
        if (webView != null) {
            webView.destroy();
            detailLayout.removeView(webView);
        }
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // webView is set in initViews during onCreate, so it is non-null here.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        webView.onResume();
        super.onResume();
        Mofang.onExtEvent(this, 5804, "page", "", 0, null, "", ""); 
        // The page reloads on every resume, including when the user returns from an exchange
        // screen.
        loadWebView(); // 加载网页
        Handler handler = new Handler();
        // The Handler is created on the main thread, so DelayedResumeTask runs there about 500 ms
        // after this resume.
        handler.postDelayed(new DelayedResumeTask(this), 500);
    }

}
