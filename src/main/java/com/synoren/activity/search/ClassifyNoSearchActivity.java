/*
 * Activity that lists goods chosen by intent extras (type, label, referrer, keyword, and the
 * new-user, today-sale or flash-sale flags). The goods are fetched page by page from the shop API
 * into a pull-to-refresh list with a banner header, a footer link and a share dialog. Views are
 * bound in initViews and listeners in initListeners; initData then uses those views, reads the
 * extras, picks the adapter and share text, and issues the first request through loadData.
 * Responses go to DataCallback, and pull-to-load-more calls onLoadMore, which advances pageNo.
 * Sharing to WeChat builds a webpage message from the share fields, and QQ results arrive through
 * onActivityResult.
 */
package com.synoren.activity.search;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.config.DisplayConfig;
import com.common.db.AdDao;
import com.common.util.NetworkUtil;
import com.common.util.MyDialog;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.velrelin.android.basic.Mofang;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.synoren.activity.BaseActivity;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.invite.ShareHelper;
import com.synoren.activity.view.PullToRefreshListView;
import com.synoren.activity.view.PullRefreshListener;
import com.synoren.activity.wxapi.WXEntryActivity;
import com.synoren.lock.FullScreenWebViewActivity;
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

/**
 * 无搜索条件列表结果界面
 *
 */
public class ClassifyNoSearchActivity extends BaseActivity implements View.OnClickListener, PullRefreshListener
{
    TextView footerText;
    private String from;
    private ImageView backButton;
    private ImageView shareButton;
    /** 回到首页按钮 */
    private ImageView homeButton;
    // ListView页头
    private View headerView;
    // ListView页脚
    private View footerView;
    // 页头title
    private TextView titleText;
    private ImageView focusImage;
    PullToRefreshListView listView;
    ImageView scrollTopButton;
    /** 接口请求参数 */
    String labelId = "";
    /** 接口请求参数 */
    private String typeId = "";
    /** 接口请求参数 */
    private String referId = "";
    /** 接口请求参数 */
    private String keyword = "";
    /** 接口请求参数 */
    String isNewUser;
    /** 接口请求参数 */
    String todaySale = "";
    /** 接口请求参数 */
    String limitType;
    private NetworkUtil internetUtil; /** 网络判断工具 */
    /** 请求数据错误图层 */
    private RelativeLayout errorLayout;
    /** 页头title */
    private String title;
    /** 加载商品数据序号 */
    int pageNo = 1;
    /** 加载商品数据条数 */
    int pageSize = 10;
    int pageLimit = 20;
    /** 是否加载更多 */
    boolean loadMore;
    /**
     * onLoadMore takes true here to mean the last page is reached: it shows a no-more toast
     * instead of requesting another page.
     */
    boolean hasMore;

    /**
     * Built in initData with the same arguments SignInDialog uses for its AdDao; loadData reads
     * from it the user info for MainFragementActivity.userName.
     */
    private AdDao loader = null; /** 存储工具 */
    ProgressBar loadingProgress;
    /** 商品数据集合 */
    ArrayList data = new ArrayList();
    /** 商品数据集合 */
    ArrayList otherData = new ArrayList();
    /**
     * initData creates exactly one of commonAdapter and flashSaleAdapter, each given the data
     * list; the other stays null.
     */
    ClassifyAdapter commonAdapter;
    FlashSaleAdapter flashSaleAdapter;
    /** 对话框 */
    MyDialog shareDialog;
    /** 页面url */
    String pageUrl;
    Dialog dialog;
    /** 页脚打开的页面url */
    private String couponUrl = "http://temai.m.taobao.com/search.htm?q=%E8%BF%9E%E8%A1%A3%E8%A3%99&pid=YOUR_TAOBAO_PID";
    /** 分享标题 */
    String shareTitle = "乐享商城";
    /** 分享内容 */
    String shareDescription = "我发现了一大波超值商品分享给你，快来看看吧";
    /** 分享封面图片Url */
    String shareImageUrl = "http://mall.example/image/yq_ic_launcher.png";
    /** 分享图片 */
    Bitmap shareThumb;
    /** 分享Url */
    String shareUrl = "http://www.qq.com/news/1.html";
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI wxApi;
    ShareHelper shareHelper;
    private LayoutInflater inflater;
    Handler handler = new MessageHandler(this);

    @Override
    protected void setContentLayout()
    {
        setContentView(R.layout.activity_classify_nosearch);

    }

    @Override
    protected void initViews()
    {
        inflater = LayoutInflater.from(this);
        footerView = inflater.inflate(R.layout.fragment_classify_foot, null);
        footerText = (TextView)footerView.findViewById(R.id.tv_foot);
        headerView = inflater.inflate(R.layout.fragment_classify_top, null);
        focusImage = (ImageView)headerView.findViewById(R.id.iv_classify_focus);
        backButton = (ImageView)findViewById(R.id.iv_back);
        shareButton = (ImageView)findViewById(R.id.iv_share);
        homeButton = (ImageView)findViewById(R.id.iv_home);
        titleText = (TextView)findViewById(R.id.tv_title);

        listView = (PullToRefreshListView)findViewById(R.id.lv_nosearch);
        scrollTopButton = (ImageView)findViewById(R.id.iv_scrolltop);
        errorLayout = (RelativeLayout)findViewById(R.id.error_layout);
        loadingProgress = (ProgressBar)findViewById(R.id.loading_progress);
        // Header and footer are added here, before initData calls setAdapter, because ListView on
        // older platform releases refuses addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
    }

    @Override
    protected void initListeners()
    {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        focusImage.setOnClickListener(this);
        scrollTopButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        footerText.setOnClickListener(this);
        listView.setOnScrollYListener(new ScrollListener(this));
    }

    @Override
    public void runInitSteps()
    {
        // Each call restarts from the first page, since loadData(false) resets pageNo to 1.
        loadData(false);
    }

    @Override
    protected void initData()
    {
        loader = new AdDao(3, this);
        // 获取请求参数
        readIntentExtras();
        // internetUtil must exist before the loadData call at the end of this method, which checks
        // connectivity first.
        internetUtil = new NetworkUtil(this);
        titleText.setText(title);

        listView.setTimeTag("ClassifyNoSearchActivity");
        listView.setPull2RefreshEnable(true);
        listView.setPull2LoadMoreEnable(true);
        listView.setPullToRefreshListViewListener(this);
        // 分享数据
        if (limitType.equals("2"))
        {
            // Branches are tried in the order limitType 2, then isNewUser 1, then todaySale 1,
            // otherwise the general list. With limitType 2 and todaySale 1 both set, the
            // flash-sale adapter and text win. Only the flash-sale and new-user branches attach an
            // item listener.
            shareTitle = "限时抢购秒神价好货";
            shareDescription = "限时抢购好物又好价，瞄准时间开始抢啦";
            shareUrl = "http://shop.mall.example/xsqg_list.html";
            flashSaleAdapter = new FlashSaleAdapter(this, data);
            flashSaleAdapter.setItemListener(new FlashSaleItemListener(this));
            listView.setAdapter(flashSaleAdapter);
        }
        else if (isNewUser.equals("1"))
        {
            shareTitle = "乐享“包邮1元购”福利大派送";
            shareDescription = "乐享福利大派送！5000份爆款精品1元包邮疯抢！数码/家居/潮流任君选择！";
            shareUrl = "http://shop.mall.example/list.html?isNewUser=1";
            commonAdapter = new ClassifyAdapter(this, data, "isNewUser");
            commonAdapter.setItemListener(new ClassifyItemListener(this));
            listView.setAdapter(commonAdapter);
        }
        else if (todaySale.equals("1"))
        {
            shareTitle = "乐享商城";
            shareDescription = "我发现了一大波超值商品分享给你，快来看看吧";
            shareUrl = "http://shop.mall.example/";
            commonAdapter = new ClassifyAdapter(this, data, "todaySale");
            listView.setAdapter(commonAdapter);
        }
        else
        {
            shareTitle = "乐享商城";
            shareDescription = "我发现了一大波超值商品分享给你，快来看看吧";
            // Built from the raw extras. For example, typeId 5 and labelId 21 with the rest empty
            // gives list.html?goodsTypeId=5&labelId=21&refererId=&keywords=.
            shareUrl = "http://shop.mall.example/list.html?goodsTypeId=" + typeId + "&labelId=" + labelId + "&refererId="
                + referId + "&keywords=" + keyword;
            commonAdapter = new ClassifyAdapter(this, data, "ClassifyNoSearchActivity");
            listView.setAdapter(commonAdapter);
        }


        shareDialog = new MyDialog(this, "dialog", new MyDialogCallback(this));
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        // 设置对话框背景为完全透明
        shareDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The window background is made transparent, while alpha 1 keeps the dialog content itself
        // fully opaque.
        lp.alpha = 1f;
        shareDialog.getWindow().setAttributes(lp);
        // First request, with pageNo reset to 1; the progress bar is shown only after the request
        // has been issued.
        loadData(false);
        loadingProgress.setVisibility(View.VISIBLE);

    }

    @Override
    public void onLoadMore()
    {
        // When hasMore is false, loadData(true) requests the next page; in this method,
        // stopLoadMore is called only on the no-more path.
        if (hasMore)
        {
            ToastUtils.show(this, "没有更多了");
            listView.stopLoadMore();
        }
        else
        {
            loadData(true);
        }

    }

    /**
     * Blocking download of a whole image into memory, read through 1 KB buffers and decoded at
     * once. It does network I/O, so callers must be off the main thread. Any exception yields
     * null, and bytes that BitmapFactory cannot decode also give null.
     */
    public static Bitmap downloadBitmap(String url)
    {
        try
        {
            BufferedInputStream in;
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            final BufferedOutputStream out = new BufferedOutputStream(dataStream, 1024);
            copyStream(in, out);
            // Without this flush, up to 1024 bytes still held by the BufferedOutputStream would be
            // missing from dataStream.
            out.flush();
            final byte[] data = dataStream.toByteArray();
            Bitmap afterBm = BitmapFactory.decodeByteArray(data, 0, data.length);
            return afterBm;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException
    {
        int read;
        final byte[] buffer = new byte[1024];
        // read returns -1 at the end of the stream; writing only the bytes read keeps a short last
        // chunk from adding stale buffer bytes.
        while ((read = in.read(buffer)) != -1)
        {
            out.write(buffer, 0, read);
        }
    }

    /**
     * 显示顶部banner
     * @param dataList
     */
    private void showTopBanner(ArrayList dataList)
    {
        // Only the first entry's url is loaded, but the click listener gets the whole list. The
        // height is 3/10 of the screen width with integer division, so a width of 1080 gives 324.
        // A null or empty list hides the banner.
        if (dataList != null && dataList.size() > 0)
        {
            focusImage.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams linearParams = focusImage.getLayoutParams();
            linearParams.width = DisplayConfig.screenWidth;
            linearParams.height = DisplayConfig.screenWidth * 3 / 10;
            // 加载顶部banner
            HashMap map = (HashMap)dataList.get(0);
            String url = (String)map.get("url");
            Picasso.with(this).load(url).placeholder(R.mipmap.yq_app_notify).error(R.mipmap.yq_app_notify)
                .into(focusImage);
            focusImage.setOnClickListener(new BannerClickListener(this, dataList));

        }
        else
        {
            focusImage.setVisibility(View.GONE);
        }
    }

    /**
     * 加载数据
     * @param isMore 是否加载更多
     */
    @SuppressWarnings("unchecked")
    private void loadData(boolean isMore)
    {
        // loadMore is recorded even when offline, but pageNo only moves when connected, so a
        // failed load-more does not skip a page. For example, with pageNo 3, loadData(true) makes
        // it 4 and loadData(false) makes it 1.
        loadMore = isMore;
        if (internetUtil.isConnectingToInternet())
        {
            if (loadMore)
            {
                pageNo++;
            }
            else
            {
                pageNo = 1;
            }
            errorLayout.setVisibility(View.GONE);
            try
            {
                // userInfo[0] and userInfo[3] go into the general search URL as phone and userkey.
                // If getUserInfo or building the URL throws, the exception is only printed and no
                // request is sent.
                String[] userInfo = loader.getUserInfo(MainFragementActivity.userName);
                String doptionsearch = "";
                if (limitType.equals("2"))
                {
                    // Flash-sale pages carry only pageNo; the other extras and the user info are
                    // not sent.
                    doptionsearch = "http://shop.mall.example/appapi?act=listtimes&pageNo=" + pageNo;
                }
                else
                {
                    doptionsearch =
                        "http://shop.mall.example/appapi?act=dooptionsearch&pageNo=" + pageNo + "&labelId=" + labelId + "&isNewUser=" + isNewUser
                            + "&todaySale=" + todaySale + "&typeId=" + typeId + "&refererId=" + referId + "&keywords=" + keyword + "&phone="
                            + userInfo[0] + "&userkey=" + userInfo[3] + "&macCode=" + PhoneUtils.getUDID(ClassifyNoSearchActivity.this)
                            + "&versionCode=" + PhoneUtils.getVersionCode(ClassifyNoSearchActivity.this);
                }

                OkHttpUtils.getdata(doptionsearch, true, new DataCallback(this));
            }
            catch (Exception e)
            {
                e.printStackTrace();

            }

        }
        else
        {
            // When offline, the list is hidden and the error layout shown; tapping the error
            // layout calls loadData(false) from onClick.
            listView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 将Bitmap对象转换成读取效率更高效的2进制
     * @param bm
     * @param needRecycle
     * @return
     */
    public static byte[] bitmapToBytes(Bitmap bm, boolean needRecycle)
    {
        // PNG is lossless, so the quality value of 100 is ignored. With needRecycle true, the
        // bitmap is recycled after encoding; shareToWeChat passes true for shareThumb.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle)
        {
            bm.recycle();
        }

        byte[] result = output.toByteArray();
        try
        {
            output.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过时间戳生成唯一的字符串标识
     * @param type
     * @return
     */
    private String buildTransactionId(String type)
    {
        // For example, type "invitation" at millisecond 1234 gives "invitation1234"; a null type
        // gives just the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        Log.d("RecommendGoodsActivity", "-->onActivityResult " + requestCode + " resultCode=" + resultCode);

        // qqListener is a field initialised during construction, so it is already set here even
        // though it is declared further down. Every result goes to Tencent.onActivityResultData;
        // only the request and result codes checked below are also handed to handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, intent, qqListener);

        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103))
        { // QQ
            Tencent.handleResultData(intent, qqListener);
        }

    }

    /** 获取请求参数 */
    private void readIntentExtras()
    {
        // Each missing extra becomes an empty string, so later equals checks and URL building
        // never see null from it. Without any extras, the fields keep their declarations, where
        // isNewUser, limitType, title and from have no initial value.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            typeId = extras.getString("typeId");
            typeId = typeId == null ? "" : typeId;
            labelId = extras.getString("labelId");
            labelId = labelId == null ? "" : labelId;
            referId = extras.getString("referId");
            referId = referId == null ? "" : referId;
            keyword = extras.getString("keyword");
            keyword = keyword == null ? "" : keyword;
            title = extras.getString("title");
            title = title == null ? "" : title;
            isNewUser = extras.getString("isNewUser");
            isNewUser = isNewUser == null ? "" : isNewUser;
            todaySale = extras.getString("todaySale");
            todaySale = todaySale == null ? "" : todaySale;
            limitType = extras.getString("limitType");
            limitType = limitType == null ? "" : limitType;
            from = extras.getString("from");
            from = from == null ? "" : from;
        }
    }

    @Override
    public void onBackPressed()
    {
        // When started from LockView, back opens MainFragementActivity and finishes this activity
        // instead of the default back behaviour. Both the back and home buttons route through
        // here.
        if (from.equals("LockView"))
        {
            Intent intent = new Intent(this, MainFragementActivity.class);
            startActivity(intent);
            finish();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                // An analytics event is sent, then the dialog type is set and setContentView is
                // called before every show.
                Mofang.onExtEvent(this, 5953, "event", "", 0, null, "", "");
                shareDialog.setType(24);
                shareDialog.setContentView();
                shareDialog.show();
                break;
            case R.id.iv_home:
                onBackPressed();
                break;
            case R.id.iv_scrolltop:
                listView.setSelection(0);
                break;
            case R.id.error_layout:

                loadData(false);
                break;
            case R.id.tv_foot:
                // The two analytics checks are independent, so todaySale 1 with labelId 21 sends
                // two events before the coupon page opens in FullScreenWebViewActivity under the
                // url extra.
                if (todaySale.equals("1"))
                {
                    Mofang.onExtEvent(this, 5844, "event", "", 0, null, "", "");
                }
                if (labelId.equals("21"))
                {
                    Mofang.onExtEvent(this, 5848, "event", "", 0, null, "", "");
                }
                Intent intent = new Intent(this, FullScreenWebViewActivity.class);
                intent.putExtra("url", couponUrl);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * 微信分享
     * @param shareType 分类
     */
    public void shareToWeChat(int shareType)
    {
        try
        {
            // The WeChat API object is created and registered on the first share only, then reused
            // afterwards.
            if (wxApi == null)
            {
                // APP_ID 替换为你的应用从官方网站申请到的合法appID
                wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                // 将该app注册到微信
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
            // 检测是否安装微信
            if (!wxApi.isWXAppInstalled())
            {
                Toast.makeText(ClassifyNoSearchActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                return;
            }
            // 初始化一个WXWebpageObject对象
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareTitle;
            msg.description = shareDescription;
            // Without a downloaded thumbnail the launcher icon is used; otherwise shareThumb is
            // PNG-encoded and recycled by bitmapToBytes.
            if (shareThumb == null)
            {
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.yq_ic_launcher);
                msg.setThumbImage(thumb);
            }
            else
            {
                msg.thumbData = bitmapToBytes(shareThumb, true);
            }
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("invitation"); // transaction字段用于唯一标识一个请求
            req.message = msg;
            // shareType 0 sends to a chat session; any other value, such as 1, posts to the
            // timeline.
            req.scene = (shareType == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

            // 调用api接口发送数据到微信
            wxApi.sendReq(req);
            /** 微信分享回调 */
            WXEntryActivity.setShareCallback(new ShareResultCallback(this));
        }
        catch (Exception e)
        {
            // The share result callback is registered after sendReq, so an exception before that
            // point leaves it unset for this share.
            e.printStackTrace();
        }

    }

    /** qq分享回调监听 */
    final IUiListener qqListener = new QqShareListener(this);

    @Override
    protected void onResume()
    {
        super.onResume();
        // Each check logs independently, so one visit can send several page events; todaySale 1
        // with labelId 4 sends two.
        if (todaySale.equals("1"))
        {
            Mofang.onExtEvent(this, 5754, "page", "", 0, null, "", "");
        }
        if (labelId.equals("21"))
        {
            Mofang.onExtEvent(this, 5755, "page", "", 0, null, "", "");
        }
        if (isNewUser.equals("1"))
        {
            Mofang.onExtEvent(this, 5758, "page", "", 0, null, "", "");
        }
        if (labelId.equals("4"))
        {
            Mofang.onExtEvent(this, 5759, "page", "", 0, null, "", "");
        }
    }
}
