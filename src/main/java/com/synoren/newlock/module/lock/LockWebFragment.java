/*
 * Shows a lock-screen web page in a WebView with a toolbar (back, forward, refresh, browser,
 * close, share) and an error panel for when there is no network, and sends the current page to
 * WeChat. initWindow reads a URL list from AdDao, initListeners looks up the views, and initData
 * attaches one shared click listener and builds the share dialog, so initData needs the views that
 * initListeners found. onShow then either shows the error panel, resumes an already loaded page,
 * or configures the WebView and loads the home page. The flags webLoaded, visible and sharing
 * carry state between these calls, and the share fields hold the text that shareToWeChat sends.
 */
package com.synoren.newlock.module.lock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.common.util.NetworkUtil;
import com.common.db.AdDao;
import com.common.util.ResultDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.synoren.activity.R;
import com.synoren.activity.goods.cashwebview.BaseWebView;
import com.synoren.activity.invite.ShareHelper;
import com.synoren.newlock.base.BaseFragment;
import com.synoren.util.JsObject;
import com.synoren.util.ToastUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class LockWebFragment extends BaseFragment {
    private LinearLayout contentLayout;
    private ImageView refreshImg;
    private ImageView preImg;
    private ImageView nextImg;
    private ImageView browserImg;
    private ImageView closeImg;
    LinearLayout errorLayout;
    /**
     * Loaded only on the first onShow after webLoaded is false, and the cache is cleared just
     * before.
     */
    String homeUrl = "http://hub.lockscreen.example/";
    /**
     * Set after the WebView has been configured and loaded, so later onShow calls only resume it;
     * destroyWebView resets it.
     */
    private boolean webLoaded = false;
    private int savedState = -1;
    /**
     * Result of the AdDao query in initWindow, passed to the JsObject bridge; configureWebView
     * reads it, so initWindow has to run first.
     */
    private String[] webUrls;
    ProgressBar loadingProgress;
    private IWXAPI wxApi;
    ShareHelper inviteShare;
    private AdDao loader;
    /**
     * One listener serves every toolbar button, the share icon and the error panel.
     */
    private View.OnClickListener clickListener = new WebToolbarClickListener(this);
    final IUiListener shareListener = new ShareUiListener(this);
    ImageView shareImg;
    Handler handler = new ShareVisibilityHandler(this);
    String shareTitle;
    String shareDesc;
    String shareLink;
    String shareUrl;
    ResultDialog shareDialog;
    /**
     * onShow sets this and onHide clears it; isPageVisible reports it.
     */
    boolean visible = false;
    boolean sharing = false;
    /**
     * Assigned in initListeners; onShow looks it up again if it is still null.
     */
    BaseWebView webView = null;
    Activity activity;

    public LockWebFragment(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 0 is View.SCROLLBARS_INSIDE_OVERLAY.
        webView.setScrollBarStyle(0);
        webView.setWebViewClient(new LockWebViewClient(this));
        JsObject jsstub = new JsObject(this.webUrls, this.activity);
        webView.addJavascriptInterface(jsstub, "__a__");
        jsstub.setOnShareListener(new JsShareListener(this));
    }

    private String appendTimestamp(String str) {
        // Gives a unique-per-millisecond tag: "appdata" with a clock of 12345 becomes
        // "appdata12345", and null gives just "12345".
        return str == null ? String.valueOf(System.currentTimeMillis()) : str + System.currentTimeMillis();
    }

    /**
     * Pressed icons mean history exists in that direction. Needs webView and both images to be
     * set, so it must run after initListeners.
     */
    final void updateNavButtons() {
        if (this.webView.canGoBack()) {
            this.preImg.setImageResource(R.mipmap.app_full_screen_pre_pressed);
        } else {
            this.preImg.setImageResource(R.mipmap.app_full_screen_pre_default);
        }
        if (this.webView.canGoForward()) {
            this.nextImg.setImageResource(R.mipmap.app_full_screen_pressed);
        } else {
            this.nextImg.setImageResource(R.mipmap.app_full_screen_next_default);
        }
    }

    @Override
    protected void initWindow() {
        this.loader = new AdDao(3, this.activity);
        this.webUrls = this.loader.queryUserLog(null);
    }

    /**
     * Type 0 uses shareTitle as the title and scene 0, which is a WeChat chat. Any other type uses
     * shareDesc as the title and scene 1, which is the Moments timeline, so type 2 goes to Moments
     * as well.
     */
    public void shareToWeChat(int type) {
        // The API object is created and registered once, then reused.
        if (this.wxApi == null) {
            this.wxApi = WXAPIFactory.createWXAPI(this.activity, "YOUR_WECHAT_APP_ID");
            this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        if (this.wxApi.isWXAppInstalled()) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = this.shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            if (type == 0) {
                msg.title = this.shareTitle;
            } else {
                msg.title = this.shareDesc;
            }
            msg.description = this.shareDesc;
            try {
                // Fetches the thumbnail synchronously. A non-200 reply, a failed decode or an
                // exception leaves msg without a thumbnail, but the request is still sent below.
                HttpURLConnection conn = (HttpURLConnection) new URL("http://lockscreen.example/image/ic_launcher.png").openConnection();
                if (conn.getResponseCode() == 200) {
                    Bitmap bmp = BitmapFactory.decodeStream(conn.getInputStream());
                    if (bmp == null) {
                        // Toasts go through runOnUiThread so they show even when this runs off the
                        // UI thread.
                        this.activity.runOnUiThread(() -> Toast.makeText(this.activity, "图片不能为空", Toast.LENGTH_SHORT).show());
                    } else {
                        msg.setThumbImage(bmp);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.runOnUiThread(() -> ToastUtils.show(this.activity, e.toString()));
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = appendTimestamp("appdata");
            req.message = msg;
            // Turns any non-zero type into 1, so scene is only ever 0 or 1.
            if (type == 0) {
                type = 0;
            } else {
                type = 1;
            }
            req.scene = type;
            this.wxApi.sendReq(req);
            return;
        }
        // Reached only when WeChat is not installed; it shows a toast and sends nothing.
        this.activity.runOnUiThread(() -> Toast.makeText(this.activity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onShow() {
        // Any exception is only printed, so a failure leaves the views as they were.
        try {
            this.sharing = false;
            this.visible = true;
            // Network type 0 is treated as offline: the error panel replaces the page and nothing
            // is loaded.
            if (NetworkUtil.getNetworkType(this.activity) == 0) {
                this.webView.setVisibility(View.GONE);
                this.errorLayout.setVisibility(View.VISIBLE);
            } else if (this.webLoaded) {
                this.webView.setVisibility(View.VISIBLE);
                this.errorLayout.setVisibility(View.GONE);
                this.webView.onResume();
            } else {
                if (this.webView == null) {
                    this.webView = (BaseWebView) findView(R.id.page_webview);
                }
                configureWebView(this.webView);
                this.webView.clearCache(true);
                this.webView.loadUrl(this.homeUrl);
                this.webView.setVisibility(View.VISIBLE);
                this.errorLayout.setVisibility(View.GONE);
                this.webLoaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        inflateRoot(R.layout.view_discount);
    }

    @Override
    public void onHide() {
        this.visible = false;
    }

    @Override
    protected void initListeners() {
        this.contentLayout = (LinearLayout) findView(R.id.page_content_layout);
        this.webView = (BaseWebView) findView(R.id.page_webview);
        // Software rendering is applied once, here, before any page is loaded.
        this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.loadingProgress = (ProgressBar) findView(R.id.loading_progress);
        this.errorLayout = (LinearLayout) findView(R.id.error_layout);
        this.closeImg = (ImageView) findView(R.id.app_close_img);
        this.preImg = (ImageView) findView(R.id.app_pre_img);
        this.nextImg = (ImageView) findView(R.id.app_next_img);
        this.refreshImg = (ImageView) findView(R.id.app_refresh_img);
        this.browserImg = (ImageView) findView(R.id.app_browser_img);
        this.shareImg = (ImageView) findView(R.id.iv_share);
    }

    @Override
    protected void initData() {
        this.closeImg.setOnClickListener(this.clickListener);
        this.preImg.setOnClickListener(this.clickListener);
        this.nextImg.setOnClickListener(this.clickListener);
        this.refreshImg.setOnClickListener(this.clickListener);
        this.browserImg.setOnClickListener(this.clickListener);
        this.errorLayout.setOnClickListener(this.clickListener);
        this.shareImg.setOnClickListener(this.clickListener);
        // The dialog is built once, and requestWindowFeature has to be called before it is first
        // shown.
        this.shareDialog = new ResultDialog(this.activity, "dialog", new ShareMenuListener(this));
        this.shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public boolean isPageVisible() {
        return this.visible;
    }

    public boolean isSharing() {
        return this.sharing;
    }

    public void destroyWebView() {
        // Cleared before the teardown so the flag is reset even if removal throws; the next onShow
        // then takes the configure-and-load branch.
        this.webLoaded = false;
        try {
            this.contentLayout.removeView(this.webView);
            this.webView.removeAllViews();
            this.webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
