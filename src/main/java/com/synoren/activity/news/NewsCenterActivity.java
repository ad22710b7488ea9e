/*
 * Message-centre screen: a header list of message types sits above a pull-to-refresh swipe-menu
 * list of messages, and GET requests with callbacks fill them. onCreate registers the newsReceiver
 * broadcast, then runs initViews before initAdapters, because initAdapters uses the views that
 * initViews looks up. onResume calls reload, which stores fresh user info in userInfo before
 * loadPage builds its URLs, so every return to the screen fetches page 1 again. Pull-down and
 * pull-up events reach loadPage with loadMore false or true. The callback, listener and task
 * helpers all receive this activity.
 */
package com.synoren.activity.news;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.activity.news.adapter.NewsCenterAdapter;
import com.synoren.activity.news.edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import com.synoren.activity.news.edu.swu.pulltorefreshswipemenulistview.library.menu.creator.SwipeMenuCreator;
import com.synoren.activity.news.edu.swu.pulltorefreshswipemenulistview.library.refresh.listener.OnFooterRefreshListener;
import com.synoren.activity.news.edu.swu.pulltorefreshswipemenulistview.library.util.ToolUtils;
import com.synoren.util.ToastUtils;

import java.util.ArrayList;

/**
 * 消息中心
 *
 */
public class NewsCenterActivity extends Activity implements OnFooterRefreshListener {
    /**
     * Page sent by loadPage. A refresh resets it to 1 and each load-more increments it before the
     * URL is built, so two load-mores after a refresh request page 3.
     */
    int pageNo = 1;
    int pageSize = 10;

    private LinearLayout newsLayout;// 消息中心layout
    private LinearLayout errorLayout;// 错误layout
    private LinearLayout loadingLayout;// 正在载入的layout
    private MyListView headerListView;// 消息类型ListView
    private TextView backView;// 返回按钮
    private PullToRefreshSwipeMenuListView listView;// 消息列表

    private LayoutInflater inflater;
    private View headerView;

    HeaderAdapter headerAdapter;// 消息类型adapter
    NewsCenterAdapter adapter;// 消息列表adapter

    Context context;
    private Handler handler;

    NetworkUtil netUtil;
    AdDao userPrefs;
    /**
     * Set by reload. loadPage and markAsRead send index 0 as the phone parameter and index 3 as
     * the userkey parameter, so reload must have run before either is called.
     */
    String[] userInfo;

    // 是否是加载更多
    private boolean loadMore;
    // 是否首次加载
    private boolean firstLoad = true;

    /**
     * Given to the message-list adapter in initAdapters. Its size decides whether an offline
     * refresh shows the error layout.
     */
    ArrayList items = new ArrayList();// 消息类型对象集合
    ArrayList pendingItems = new ArrayList();// 临时消息类型对象集合

    public final String msgType1 = "1";
    public final String msgType2 = "2";
    public final String msgType3 = "3";
    public final String msgType4 = "4";
    public final String msgType5 = "5";
    public final String msgType6 = "6";
    public final String msgType7 = "7";
    public final String msgType12 = "12";

    /**
     * 根据消息类型请求消息接口
     *
     * @param String
     *            msgType 消息类型
     */
    private void loadMessageByType(final String msgType) {
        try {
            // Reads the user info into a local rather than the field, so this request does not
            // depend on reload. The page number is fixed at 1.
            String[] userInfo = userPrefs.getUserInfo(null);
            String url = "http://api.service.example/"
                    + "appapi?act=getmsg" + "&phone="
                    + userInfo[0] + "&userkey="
                    + userInfo[3] + "&macCode="
                    + PhoneUtils.getUDID(this) + "&versionCode="
                    + PhoneUtils.getVersionCode(this) + "&pageNo=" + 1
                    + "&msgtype=" + msgType;

            // Any exception while building or sending the request is only printed; the response
            // goes to MessageTypeCallback.
            OkHttpUtils.getdata(url, true, new MessageTypeCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载数据
     *
     * @param boolean loadMore 是否加载更多
     */
    private void loadPage(boolean loadMore) {
        this.loadMore = loadMore;

        // When offline, no request is sent and pageNo keeps its value.
        if (netUtil.isConnectingToInternet()) {
            errorLayout.setVisibility(View.GONE);

            if (firstLoad) {
                loadingLayout.setVisibility(View.VISIBLE);
            }

            if (loadMore) {
                pageNo++;
            } else {
                pageNo = 1;
            }

            if (firstLoad) {
                firstLoad = false;
                loadingLayout.setVisibility(View.GONE);
                newsLayout.setVisibility(View.VISIBLE);
            }

            String url = "http://api.service.example/"
                    + "appapi?act=getmsg" + "&phone="
                    + userInfo[0] + "&userkey="
                    + userInfo[3] + "&macCode="
                    + PhoneUtils.getUDID(this) + "&versionCode="
                    + PhoneUtils.getVersionCode(this) + "&pageNo=" + pageNo;

            try {
                // Only a refresh also sends the msgtype=-1 request to MessageCountCallback. Both
                // refresh and load-more send msgtype=-2 to NewsPageCallback, which receives the
                // loadMore flag.
                if (!loadMore) {
                    OkHttpUtils.getdata(url + "&msgtype=-1", true,
                            new MessageCountCallback(this));
                }
                OkHttpUtils.getdata(url + "&msgtype=-2", true,
                        new NewsPageCallback(this, loadMore));
            } catch (Exception e) {
                e.printStackTrace();
                stopRefresh();
            }
        } else {
            // An offline load-more only stops the footer. An offline refresh shows the error
            // layout only when items is empty, so content already shown stays visible.
            if (loadMore) {
                ToastUtils.show(context, "连接网络失败，请检查你的网络！");
                listView.stopLoadMore();
            } else {
                ToastUtils.show(context, "连接网络失败，请检查你的网络！");
                if (items.size() <= 0) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 标记已读
     *
     * @param String messageId 消息id
     */
    final void markAsRead(String messageId) {
        // Nothing is sent when offline. The message id travels as the umsgid parameter, and the
        // reply goes to MarkReadCallback.
        if (netUtil.isConnectingToInternet()) {
            String markReadUrl = "http://api.service.example/"
                    + "appapi?act=getmsg" + "&phone="
                    + userInfo[0] + "&userkey="
                    + userInfo[3] + "&macCode="
                    + PhoneUtils.getUDID(this) + "&versionCode="
                    + PhoneUtils.getVersionCode(this) + "&umsgid=" + messageId;
            try {
                OkHttpUtils.getdata(markReadUrl, true, new MarkReadCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化适配器
     **/
    private void initAdapters() {
        netUtil = new NetworkUtil(context);
        userPrefs = new AdDao(3, context);
        adapter = new NewsCenterAdapter(context);
        headerAdapter = new HeaderAdapter(this, context);
        adapter.setItems(items);
        listView.setAdapter(adapter);
        listView.addHeaderView(headerView);
        headerListView.setAdapter(headerAdapter);
        // handler is created here, but onHeaderRefresh and onFooterRefresh post to it, so neither
        // may fire before onCreate has finished.
        handler = new Handler();
    }

    /**
     * 重新载入
     **/
    final void reload() {
        // Refreshes the field, so later URLs carry the current phone and userkey.
        userInfo = userPrefs.getUserInfo(null);
        loadPage(false);
    }

    /**
     * 停止刷新
     **/
    final void stopRefresh() {
        // Ends both indicators because the caller may not know which one is running.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * 初始化Views
     **/
    private void initViews() {
        // context must be set before initAdapters, which builds NetworkUtil, AdDao and both
        // adapters from it.
        context = this;

        backView = (TextView) findViewById(R.id.yq_back);

        newsLayout = (LinearLayout) findViewById(R.id.news_lly);
        listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.news_smlv);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        // menuCreator is a field initializer, so it already exists when onCreate reaches this
        // call.
        listView.setMenuCreator(menuCreator);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_pb_lly);

        errorLayout.setOnClickListener(new ErrorRetryClickListener(this));

        inflater = LayoutInflater.from(this);
        // Inflated with no parent. initAdapters adds it as the list header, and the message-type
        // list is found inside it.
        headerView = inflater.inflate(R.layout.news_header_view, null);
        headerListView = (MyListView) (headerView
                .findViewById(R.id.new_head_lv));

        // 滑动菜单点击事件
        listView.setOnMenuItemClickListener(new MenuItemClickListener(this));
        // 消息类型item点击事件
        headerListView.setOnItemClickListener(new HeaderItemClickListener(this));
        // 消息item点击事件
        listView.setOnItemClickListener(new ItemClickListener(this));
        // 返回
        backView.setOnClickListener(new BackClickListener(this));
    }

    /**
     * 刷新完成
     **/
    final void onRefreshComplete() {
        // Records the last-refresh time on the list before closing both indicators.
        listView.setRefreshTime(ToolUtils
                .getCurrentTime(getApplicationContext()));
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onHeaderRefresh() {
        // RefreshTask runs about one second later on the main thread, while loadPage starts its
        // requests at once.
        handler.postDelayed(new RefreshTask(this), 1000);
        loadPage(false);
    }

    @Override
    public void onFooterRefresh() {
        // While refreshing is set, a pull-up ends at once without a request, so a load-more cannot
        // overlap a refresh.
        if (refreshing) {
            listView.stopLoadMore();
        } else {
            handler.postDelayed(new LoadMoreTask(this), 1000);
            loadPage(true);
        }
    }

    boolean refreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_center);
        // 注册广播
        registerReceiver(receiver, new IntentFilter("newsReceiver"));
        ActivityStack.getInstance().addActivity(this);
        initViews();
        initAdapters();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().finishActivity(this);
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Mofang.onExtEvent(this, 5763, "page", "", 0, null, "", "");
        // Every resume reloads from page 1.
        reload();
    }

    /**
     * Both helpers get this activity so they can call back into it. They are created when the
     * activity object is constructed, before onCreate.
     */
    SwipeMenuCreator menuCreator = new NewsMenuCreator(this);
    /**
     * 广播接收者，接收 newsReceiver 广播
     */
    BroadcastReceiver receiver = new NewsReceiver(this);
}
