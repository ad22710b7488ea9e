/*
 * Shows the messages of one type, taken from the msgtype intent extra, in a pull-to-refresh list.
 * onCreate reads msgType before initViews, which picks the title from it. initData then builds the
 * network helper, user store and adapter, and requests page 1. Unlike the message centre, resuming
 * does not reload. Pull-down, pull-up, a tap on the error layout and the retry path all go through
 * loadPage, whose reply is handled by MessageListCallback. The back title finishes the screen.
 */
package com.synoren.activity.news;

import com.common.util.StringUtils;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.synoren.activity.news.adapter.NewsListAdapter;
import com.synoren.activity.shouyi.ShouyiSignInDialog;
import com.synoren.activity.view.PullToRefreshListView;
import com.synoren.activity.view.PullRefreshListener;
import com.synoren.util.ToastUtils;


import java.util.ArrayList;
import java.util.HashMap;

public class NewsListActivity extends FragmentActivity implements
        View.OnClickListener, PullRefreshListener {
    private LinearLayout loadingLayout;// 正在载入的layout
    private LinearLayout errorLayout;// 错误layout
    private TextView titleView;// 标题栏

    PullToRefreshListView listView;// 消息列表
    NewsListAdapter adapter;// 消息列表adapter

    Context context;
    NetworkUtil netUtil;
    AdDao userPrefs;

    // 消息类型
    String msgType;
    // 是否没有更多消息
    boolean noMore;
    // 是否是加载更多
    boolean loadMore;

    /**
     * Reset to 1 by a refresh and incremented by a load-more before its URL is built. An offline
     * attempt leaves it unchanged, because the change only happens in the connected branch.
     */
    int pageNo = 1;
    int pageSize = 10;

    /**
     * Each element is read as a HashMap whose id entry names the message for deleteMessage.
     */
    ArrayList items = new ArrayList();// 消息列表对象集合

    /**
     * 删除消息
     *
     * @param int position 列表位置
     */
    final void deleteMessage(final int position) {
        // When offline, the delete is dropped silently, without a toast.
        if (netUtil.isConnectingToInternet()) {
            String[] userInfo = userPrefs.getUserInfo(null);
            try {
                String deleteUrl = "http://api.service.example/"
                        + "appapi?act=getmsg" + "&phone="
                        + userInfo[0] + "&userkey="
                        + userInfo[3] + "&macCode="
                        + PhoneUtils.getUDID(this) + "&versionCode="
                        + PhoneUtils.getVersionCode(this) + "&umsgid="
                        + ((HashMap) items.get(position)).get("id").toString();
                OkHttpUtils.getdata(deleteUrl, true, new DeleteMessageCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载数据
     *
     * @param boolean loadMore 是否加载更多
     */
    private void loadPage(boolean loadMore) {
        this.loadMore = loadMore;

        if (netUtil.isConnectingToInternet()) {
            errorLayout.setVisibility(View.GONE);

            if (this.loadMore) {
                pageNo++;
            } else {
                pageNo = 1;
            }

            try {
                // User info is read fresh on every load, so a changed phone or userkey reaches the
                // next request.
                String[] userInfo = userPrefs.getUserInfo(null);
                String url = "http://api.service.example/"
                        + "appapi?act=getmsg" + "&phone="
                        + userInfo[0] + "&userkey="
                        + userInfo[3] + "&pageNo="
                        + pageNo + "&macCode=" + PhoneUtils.getUDID(this)
                        + "&versionCode=" + PhoneUtils.getVersionCode(this)
                        + "&msgtype=" + msgType;
                OkHttpUtils.getdata(url, true, new MessageListCallback(this));
            } catch (Exception e) {
                // The exception is not printed. stopRefresh closes both indicators so the list
                // does not stay in a loading state.
                stopRefresh();
            }
        } else {
            // An offline load-more only stops the footer. An offline refresh also stops the
            // header, and shows the error layout only when items is empty.
            if (this.loadMore) {
                ToastUtils.show(context, "连接网络失败，请检查你的网络！");
                listView.stopLoadMore();
            } else {
                ToastUtils.show(context, "连接网络失败，请检查你的网络！");
                listView.stopRefresh(true);
                if (items.size() <= 0) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 初始化数据
     **/
    private void initData() {
        context = this;
        netUtil = new NetworkUtil(context);
        userPrefs = new AdDao(3, context);
        adapter = new NewsListAdapter(context);
        adapter.setItems(items);
        listView.setAdapter(adapter);
        loadPage(false);
    }

    /**
     * 完成刷新
     **/
    final void stopRefresh() {
        listView.stopRefresh(true);
        listView.stopLoadMore();
    }

    /**
     * 初始化Views
     **/
    private void initViews() {
        titleView = (TextView) this.findViewById(R.id.yq_back);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_pb_lly);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);

        listView = (PullToRefreshListView) findViewById(R.id.news_lv);
        listView.setPullToRefreshListViewListener(this);
        listView.setTimeTag("FragmentClassify");
        listView.setPull2RefreshEnable(true);
        listView.setPull2LoadMoreEnable(true);

        // A String switch throws NullPointerException on null, so msgType must be non-null
        // whenever the switch runs. Any other type keeps the layout's own title.
        if (!StringUtils.isEmpty(msgType)) {
            switch (msgType) {
                case "3":
                    titleView.setText("推送信息");
                    break;
                case "5":
                    titleView.setText("系统信息");
                    break;
                case "6":
                    titleView.setText("资产消息");
                    break;
                case "7":
                    titleView.setText("签到消息");
                    break;
                default:
                    break;
            }
        }

        // The title view has the id yq_back, so tapping it finishes the activity through onClick.
        titleView.setOnClickListener(this);
        errorLayout.setOnClickListener(this);

        listView.setOnItemClickListener(new NewsListItemClickListener(this));
    }

    /**
     * 显示签到dialog
     **/
    final void showSignInDialog() {
        // Index 0 of the stored user info, sent elsewhere as the phone parameter, is passed to the
        // dialog.
        String[] userInfo = userPrefs.getUserInfo(null);
        ShouyiSignInDialog signInDialog = new ShouyiSignInDialog(context,
                userInfo[0]);
        // getSupportFragmentManager is why this class must extend FragmentActivity.
        signInDialog.show(getSupportFragmentManager(),
                "ShouyiSignInDialog");
    }

    @Override
    public void runInitSteps() {
        // A pull-down always restarts from page 1.
        loadPage(false);
    }

    @Override
    public void onLoadMore() {
        // While noMore is set, a pull-up ends with a toast and sends no request.
        if (noMore) {
            ToastUtils.show(context, "没有更多了");
            listView.stopLoadMore();
        } else {
            loadPage(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_layout:
                // A retry after an error starts again from page 1.
                loadPage(false);
                break;
            case R.id.yq_back:
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        ActivityStack.getInstance().addActivity(this);
        // Must be read before initViews, which sets the title from it. A missing extra leaves
        // msgType null.
        msgType = getIntent().getStringExtra("msgtype");
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Types 3, 6 and 7 each report their own event id on every resume. Type 5 and any other
        // type report nothing here.
        if (!StringUtils.isEmpty(msgType)) {
            switch (msgType) {
                case "3":
                    Mofang.onExtEvent(this, 5766, "page", "", 0, null, "", "");
                    break;
                case "6":
                    Mofang.onExtEvent(this, 5764, "page", "", 0, null, "", "");
                    break;
                case "7":
                    Mofang.onExtEvent(this, 5765, "page", "", 0, null, "", "");
                    break;
            }
        }
    }
}
