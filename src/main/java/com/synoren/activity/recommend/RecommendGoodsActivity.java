/*
 * Shows one recommended goods item and lets the user collect, share or order it. onCreate reads
 * goodsId and the "from" source from the intent, binds the views, sizes the banner and requests
 * the goods detail, whose result goes to GoodsDetailCallback. Collect requests are posted with
 * collectPending as a single-flight guard. WeChat shares are built from the share fields, and QQ
 * results arrive through qqListener via onActivityResult. A banner scroll task runs only between
 * onStart and onStop, and a broadcast receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.synoren.activity.recommend;

import com.common.util.StringUtils;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.common.util.MyDialog;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.velrelin.android.basic.Mofang;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.invite.ShareHelper;
import com.synoren.activity.order.OrderCountActivity;
import com.synoren.activity.view.RecommendTimeTextView;
import com.synoren.activity.wxapi.WXEntryActivity;
import com.synoren.util.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Activity state is shared with the listener, callback, handler and task classes, which receive
 * this activity in their constructors and read or write its package-visible fields.
 */
public class RecommendGoodsActivity extends Activity {

    private ImageView backButton;
    private ImageView shareButton;
    private ImageView homeButton;

    /**
     * The share fields feed shareToWeixin; when shareThumb is null a launcher icon is used as the
     * thumbnail instead.
     */
    ShareHelper inviteHelper;
    MyDialog loadingDialog;
    String shareThumbUrl;
    String shareUrl;
    String shareTitle;
    String shareDescription;
    Bitmap shareThumb;

    /**
     * Set from the default display width in onCreate before initViews runs, because initViews uses
     * it for both banner dimensions; while it is still 0 the banner would be sized to nothing.
     */
    int screenWidth = 0;

    //商品id
    private int goodsId = 0;
    /**
     * specsId and goodsId are both passed to the order screen by jumpToOrder; goodsId stays 0 when
     * the intent carries no extras.
     */
    int specsId = 0;
    int selectedCount = 0;
    String emptyText = "";
    /**
     * jumpToOrder treats any non-empty errorMessage as blocking: it shows the message instead of
     * opening the order screen.
     */
    String errorMessage = "";
    boolean dataLoaded = false;
    /**
     * requestPending and collectPending are cleared in onResume, so a request still pending when
     * the user leaves and returns no longer blocks a new one.
     */
    private boolean requestPending;
    boolean collectPending;
    private String source;
    private RelativeLayout errorLayout;
    int pageSource = 0;

    //轮播，地址列表，指示器
    int bannerIndex = 0;
    List bannerList = new ArrayList();
    ViewGroup pointGroup;
    View[] pointViews;

    //数据服务
    AdDao userHelper;
    private NetworkUtil networkUtil;
    private ScheduledExecutorService scheduler;

    //控件
    ScrollView scrollView;
    TextView titleText;
    ImageView collectStatusImage;
    TextView collectMsgText;
    TextView activeTitleText;
    TextView yqActNeedText;
    TextView saleMoneyText;
    TextView marketMoneyText;
    TextView label1Text;
    TextView label2Text;
    TextView label3Text;
    TextView refererText;
    FrameLayout couponFlyout;
    TextView couponMoneyText;
    TextView couponTipsText;
    TextView preferentialDetailText;
    TextView goodsDetailText;
    Button buyButton;
    LinearLayout timeLayout;
    TextView rateText;
    RecommendTimeTextView countdownView;
    TextView timeText;
    LinearLayout collectLayout;
    LinearLayout specsLayout;
    LinearLayout specsSelectLayout;
    ImageView specsSelectImage;
    ImageView outTimeImage;
    FrameLayout specsFlyout;
    private IWXAPI wxApi;
    int collectState;
    /**
     * Passed by reference to the handler classes, which can post work back to this activity.
     */
    Long lastUpdateTime;

    /**
     * 本地消息处理
     */
    Handler collectHandler = new CollectHandler(this);
    Handler shareHandler = new ShareHandler(this);

    /**
     * Downloads the whole response into memory and decodes it. Any failure, including a bad URL,
     * an I/O error or undecodable bytes, yields null rather than an exception.
     */
    public static Bitmap downloadBitmap(String url) {
        final int IO_BUFFER_SIZE = 1024;
        Bitmap bmp = null;
        try {
            BufferedInputStream in = null;

            in = new BufferedInputStream(new URL(url).openStream(), IO_BUFFER_SIZE);

            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            final BufferedOutputStream out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);

            copyStream(in, out);
            // The buffered stream must be flushed before dataStream is read, otherwise up to 1024
            // bytes still in its buffer would be missing from the decoded data.
            out.flush();

            final byte[] data = dataStream.toByteArray();
            bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * The back, home and share images each get a listener class bound to this activity; the layout
     * must contain all three ids or setOnClickListener throws.
     */
    private void initTopButtons() {
        backButton = (ImageView) findViewById(R.id.hyh_back);
        shareButton = (ImageView) findViewById(R.id.hyh_share);
        homeButton = (ImageView) findViewById(R.id.hyh_home);
        backButton.setOnClickListener(new BackClickListener(this));
        homeButton.setOnClickListener(new HomeClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, so closing
     * them stays with the caller.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    //跳转到订单
    final void jumpToOrder(String type, int specClass) {
        // An error message takes precedence over the type and specs checks, so nothing is opened
        // while errorMessage is set.
        if (!StringUtils.isEmpty(errorMessage)) {
            ToastUtils.show(this, errorMessage);
        } else {
            // 只有类型为"2"且规格状态为-3或1时才进入下单页
            if (type.equals("2")) {
                // For example, type "2" with specClass 1 opens the order screen, while type "2"
                // with specClass 0, or type "1" with any class, does nothing.
                if (specClass == -3 || specClass == 1) {
                    Intent orderIntent = new Intent(RecommendGoodsActivity.this, OrderCountActivity.class);
                    orderIntent.putExtra("specsId", specsId);
                    orderIntent.putExtra("goodsId", goodsId);
                    startActivity(orderIntent);
                }
            }
        }
    }

    /**
     * Creates and registers the WeChat API lazily on first use. It then sends a webpage message
     * built from shareUrl, shareTitle and shareDescription, and finally installs a callback in
     * WXEntryActivity for the share result. Exceptions are printed and swallowed.
     */
    public void shareToWeixin(int wxScene) {
        try {
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(RecommendGoodsActivity.this, "WX_APP_ID_PLACEHOLDER");
                wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
            }
            if (!wxApi.isWXAppInstalled()) {
                Toast.makeText(RecommendGoodsActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = shareTitle;
                msg.description = shareDescription;

                if (shareThumb == null) {
                    msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.yq_ic_launcher));
                } else {
                    // With recycle set to true, shareThumb is freed once its PNG bytes have been
                    // taken.
                    msg.thumbData = bitmapToPngBytes(shareThumb, true);
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = generateTransaction("goodsdetail");
                req.message = msg;
                // A nonzero wxScene posts to the timeline; 0 sends to a chat session.
                req.scene = wxScene != 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                wxApi.sendReq(req);

                WXEntryActivity.setShareCallback(new WeixinShareCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes at quality 100; PNG is lossless, so the quality value does not change the output.
     * Passing true frees the bitmap after encoding, so it must not be drawn or encoded again
     * afterwards.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (recycle) {
            bitmap.recycle();
        }

        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a transaction id from the prefix and the current milliseconds, for example
     * "goodsdetail1700000000000"; a null prefix gives the bare milliseconds.
     */
    private String generateTransaction(String prefix) {
        if (prefix == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return prefix + System.currentTimeMillis();
        }
    }

    /**
     * A single listener instance receives every QQ result routed through onActivityResult.
     */
    final IUiListener qqListener = new QqShareListener(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is first offered to the Tencent SDK. Only request code 10100 with
        // one of three result codes also has its data passed to handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, qqListener);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When opened with source "LockView", back goes to the main activity and closes this one
        // instead of returning to the previous screen.
        if ("LockView".equals(source)) {
            Intent intent = new Intent(this, MainFragementActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 接收从Intent中传递过来的参数：goodsId 和 from
     */
    private void readIntentExtras() {
        // Without extras both fields keep their defaults: goodsId stays 0 and source stays null.
        // "LockView".equals(source) stays correct with a null source.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            goodsId = bundle.getInt("goodsId");
            source = (bundle.getString("from") == null ? "" : bundle.getString("from"));
        }
    }

    /**
     * Binds every view; readIntentExtras must not depend on it, but onCreate needs screenWidth set
     * before this runs.
     */
    private void initViews() {
        bannerPager = (ViewPager) findViewById(R.id.vp);
        pointGroup = (ViewGroup) findViewById(R.id.pointgroup);
        scrollView = (ScrollView) findViewById(R.id.rec_goods_slv);
        titleText = (TextView) findViewById(R.id.rec_goods_detail_title);
        collectStatusImage = (ImageView) findViewById(R.id.rec_goods_detail_collect_status);
        collectMsgText = (TextView) findViewById(R.id.rec_goods_detail_collect_msg);
        activeTitleText = (TextView) findViewById(R.id.rec_goods_detail_activetitle);
        saleMoneyText = (TextView) findViewById(R.id.recomend_goods_salemoney);
        yqActNeedText = (TextView) findViewById(R.id.recomend_goods_yqactneed);
        marketMoneyText = (TextView) findViewById(R.id.recomend_goods_markeymoney);
        label1Text = (TextView) findViewById(R.id.rec_goods_detail_label1);
        label2Text = (TextView) findViewById(R.id.rec_goods_detail_label2);
        label3Text = (TextView) findViewById(R.id.rec_goods_detail_label3);
        refererText = (TextView) findViewById(R.id.rec_goods_detail_referer);
        couponFlyout = (FrameLayout) findViewById(R.id.rec_goods_detail_coupon_flyout);
        couponMoneyText = (TextView) findViewById(R.id.rec_goods_detail_coupon_money);
        couponTipsText = (TextView) findViewById(R.id.rec_goods_detail_coupon_tips);
        preferentialDetailText = (TextView) findViewById(R.id.rec_goods_detail_preferentialdetail);
        goodsDetailText = (TextView) findViewById(R.id.rec_goods_detail_goodsdetail);
        buyButton = (Button) findViewById(R.id.rec_goods_detail_btn);
        timeLayout = (LinearLayout) findViewById(R.id.rec_goods_detail_timelinear);
        rateText = (TextView) findViewById(R.id.rec_goods_detail_rate);
        countdownView = (RecommendTimeTextView) findViewById(R.id.rec_goods_detail_time);
        timeText = (TextView) findViewById(R.id.rec_goods_detail_timetv);
        collectLayout = (LinearLayout) findViewById(R.id.rec_goods_detail_collect_linear);
        specsLayout = (LinearLayout) findViewById(R.id.rec_goods_detail_specs_linear);
        specsSelectLayout = (LinearLayout) findViewById(R.id.rec_goods_detail_specs_linearselect);
        specsSelectImage = (ImageView) findViewById(R.id.rec_goods_detail_specs_selectimg);
        outTimeImage = (ImageView) findViewById(R.id.good_outime_iv);
        specsFlyout = (FrameLayout) findViewById(R.id.rec_goods_detail_specs_flyout);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);

        // 轮播图宽高都设为屏幕宽度
        ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
        params.width = screenWidth;
        params.height = screenWidth;
        bannerPager.setLayoutParams(params);

        // 加载框
        loadingDialog = new MyDialog(RecommendGoodsActivity.this, "dialog", new LoadingDialogListener(this));
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final WindowManager.LayoutParams layoutParams = loadingDialog.getWindow().getAttributes();
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        layoutParams.alpha = 1f;
        loadingDialog.getWindow().setAttributes(layoutParams);

        // 错误页面
        errorLayout.setOnClickListener(new ErrorRetryClickListener(this));
    }

    /**
     * Without a connection only the error layout is shown and no request is made. Otherwise the
     * user's phone and key, the app version, a device id and goodsId form the query string, and
     * GoodsDetailCallback handles the reply.
     */
    final void loadGoodsDetail() {
        if (networkUtil.isConnectingToInternet()) {
            errorLayout.setVisibility(View.GONE);
            try {
                // Index 0 of the user info is used as the phone and index 3 as the user key.
                String[] userinfo = userHelper.readUserInfo(null);
                String userphone = userinfo[0];
                String usertoken = userinfo[3];
                String url = "http://shop-api.example/appapi?act=goodsdetail&phone="
                        + userphone + "&userkey=" + usertoken + "&versionCode="
                        + PhoneUtils.getVersionCode(RecommendGoodsActivity.this) + "&macCode=" + PhoneUtils.getUDID(RecommendGoodsActivity.this) + "&goodsId="
                        + goodsId;
                OkHttpUtils.getdata(url, true, new GoodsDetailCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * collectPending is set before the post, so repeated taps while a request is pending do
     * nothing. It is reset here only if posting throws, and otherwise stays set until something
     * else clears it, such as onResume.
     */
    final void collectGoods() {
        if (!collectPending) {
            collectPending = true;
            String[] userInfo = userHelper.readUserInfo(null);
            Map params = new HashMap<>();
            params.put("phone", userInfo[0]);
            params.put("userkey", userInfo[3]);
            params.put("versionCode", PhoneUtils.getVersionCode(RecommendGoodsActivity.this));
            params.put("goodsId", "" + goodsId);
            params.put("macCode", PhoneUtils.getUDID(RecommendGoodsActivity.this));
            params.put("versionCode", PhoneUtils.getVersionCode(RecommendGoodsActivity.this));
            try {
                OkHttpUtils.postStringdata("http://shop-api.example/appapi?act=collect", true, params, new CollectCallback(this));
            } catch (Exception e) {
                collectPending = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * 轮播图相关
     */
    ViewPager bannerPager;

    /**
     * The receiver is created with this activity and listens for the
     * "finishRecommendGoodsActivityReceiver" action registered in onCreate.
     */
    BroadcastReceiver finishReceiver = new FinishReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_goods_detail_activity);
        ActivityStack.getInstance().addActivity(this);
        WindowManager manage = getWindowManager();
        //注册广播
        registerReceiver(finishReceiver, new IntentFilter("finishRecommendGoodsActivityReceiver"));
        Display display = manage.getDefaultDisplay();
        screenWidth = display.getWidth();

        userHelper = new AdDao(3, this);
        networkUtil = new NetworkUtil(this);

        // Extras are read before loadGoodsDetail so the request carries the real goodsId;
        // initViews runs after screenWidth is known so the banner gets its size.
        readIntentExtras();

        initTopButtons();
        initViews();
        loadGoodsDetail();

    }

    @Override
    protected void onDestroy() {
        // The activity is removed from ActivityStack, pairing the addActivity call in onCreate.
        ActivityStack.getInstance().finishActivity(this);
        unregisterReceiver(finishReceiver);
        super.onDestroy();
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
        if (pageSource == 1) {
            Mofang.onExtEvent(this, 5749, "page", "", 0, null, "", "");
        }
        if (pageSource == 2) {
            Mofang.onExtEvent(this, 5751, "page", "", 0, null, "", "");
        }
        // Clearing both flags on every resume lets the user retry a request or collect after
        // returning to the screen.
        requestPending = false;
        collectPending = false;

    }

    @Override
    public void onStart() {
        // A new scheduler is created on each start because onStop shuts the previous one down and
        // a shut-down executor cannot be reused. The banner task first runs after 1 second and
        // then every 2 seconds.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new BannerScrollTask(this), 1, 2, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Stopping the scheduler halts banner scrolling while the activity is not visible.
        scheduler.shutdown();
        super.onStop();
    }

}
