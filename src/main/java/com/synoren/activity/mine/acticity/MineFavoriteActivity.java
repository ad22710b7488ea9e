/*
 * Shows the user's favorited goods in a paged pull-to-refresh list with an edit mode for removing
 * several at once. loadFavorites either resets to page 1 or advances one page, requests
 * collectlist, and passes the reply and the isLoadMore flag to FavoriteListCallback. When offline
 * it shows a toast and stops the matching list animation. Edit mode swaps editTv for finishTv and
 * the cancel button; finishing clears every item's ifChoose flag, and cancelling posts selectedIds
 * to cancelcollects with FavoriteCancelCallback. onCreate must find the views before
 * bindClickListeners and initData use them.
 */
package com.synoren.activity.mine.acticity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.db.AdDao;
import com.common.util.NetworkUtil;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.activity.mine.adapter.FavoriteListAdapter;
import com.synoren.activity.view.PullToRefreshListView;
import com.synoren.activity.view.PullRefreshListener;
import com.synoren.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MineFavoriteActivity extends Activity implements View.OnClickListener,
        PullRefreshListener {
    private ImageView backIv;
    private TextView editTv;
    private Button cancelButton;
    TextView finishTv;
    /**
     * The page number is advanced before the request. Example: the first load sends pageNo 1, a
     * pull-up sends 2 and then 3, and a pull-down sends 1 again. pageSize is not part of any
     * request built here.
     */
    int pageNo = 1;
    int pageSize = 10;
    PullToRefreshListView favoriteListView;
    FavoriteListAdapter favoriteAdapter;
    Context context;
    /**
     * Holds the mode of the latest loadFavorites call, which writes it through this.isLoadMore
     * because the parameter has the same name.
     */
    private boolean isLoadMore;
    // 存放所有收藏的列表
    ArrayList favoriteList = new ArrayList();
    // 是否已经没有更多的数据
    boolean noMoreData;
    // 没有收藏商品显示的图片标识
    ImageView emptyIv;
    // 选中的收藏商品的商品ID
    String selectedIds = "";
    AdDao userInfoHelper = null;
    private NetworkUtil internetUtil;
    private LinearLayout errorLayout;

    /**
     * A page is requested only when a connection is detected. The reply, including whether it
     * extends or replaces favoriteList, is handled by FavoriteListCallback.
     */
    final void loadFavorites(final boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        String url;
        if (internetUtil.isConnectingToInternet()) {
            errorLayout.setVisibility(View.GONE);
            // The page counter changes only after the connection check passes, so an offline
            // pull-up does not skip a page.
            if (isLoadMore)
                pageNo++;
            else
                pageNo = 1;
            try {
                String infos[] = userInfoHelper.readUserInfo(null);
                url = "http://mall.app.example/appapi?act=collectlist&phone=" + infos[0] + "&userkey=" + infos[3] + "&macCode=" + PhoneUtils.getUDID(this) + "&versionCode=" + PhoneUtils.getVersionCode(this) + "&pageNo=" + pageNo;

                OkHttpUtils.getdata(url, true, new FavoriteListCallback(this, isLoadMore));

            } catch (Exception e) {
                // Any failure while building the request stops both the refresh and load-more
                // animations so the list does not stay spinning.
                finishRefreshing();
            }
        } else {
            if (isLoadMore) {
                ToastUtils.show(context, "连接网络失败，请检查你的网络！");
                favoriteListView.stopLoadMore();
            } else {
                ToastUtils.show(context, "连接网络失败，请检查你的网络！");
                favoriteListView.stopRefresh(true);
                // When offline, the items already shown stay visible. The error layout appears
                // only when the list is empty.
                if (favoriteList.size() > 0) {
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * context must be set first, because NetworkUtil, AdDao and the adapter are built from it. The
     * adapter is bound to the same favoriteList object before the first load.
     */
    private void initData() {
        context = this;
        internetUtil = new NetworkUtil(context);
        userInfoHelper = new AdDao(3, context);
        favoriteAdapter = new FavoriteListAdapter(context);
        favoriteListView.setAdapter(favoriteAdapter);
        favoriteAdapter.setData(favoriteList);
        favoriteAdapter.notifyDataSetChanged();
        loadFavorites(false);
    }

    /**
     * 停止刷新
     */
    final void finishRefreshing() {
        // Stops both animations, because the caller may not know which one is running.
        favoriteListView.stopRefresh(true);
        favoriteListView.stopLoadMore();
    }

    private void initTopViews() {
        backIv = (ImageView) findViewById(R.id.hyh_back);
        editTv = (TextView) findViewById(R.id.favorite_edit_tv);
        finishTv = (TextView) findViewById(R.id.favorite_finsh_tv);
    }

    private void initListViews() {
        emptyIv = (ImageView) findViewById(R.id.no_favorite_iv);
        favoriteListView = (PullToRefreshListView) findViewById(R.id.favorite_prlv);
        cancelButton = (Button) findViewById(R.id.fa_cancel_btn);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        // Registers this activity for runInitSteps and onLoadMore. The time tag and both pull
        // directions are also enabled here.
        favoriteListView.setPullToRefreshListViewListener(this);//添加监听
        favoriteListView.setTimeTag("MineFavoriteActivity");//增加当前时间的tag
        favoriteListView.setPull2RefreshEnable(true);//能否下拉刷新列表
        favoriteListView.setPull2LoadMoreEnable(true);//能否上拉加载更多
        favoriteListView.setOnItemClickListener(new FavoriteItemClickListener(this));
    }

    private void bindClickListeners() {
        backIv.setOnClickListener(this);
        editTv.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        finishTv.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
    }

    /**
     * This PullRefreshListener callback always reloads from page 1.
     */
    @Override
    public void runInitSteps() {
        loadFavorites(false);
    }

    @Override
    public void onLoadMore() {
        // noMoreData is not set in this class. While it is true, a pull-up only stops the
        // load-more animation and sends no request.
        if (noMoreData) {
            ToastUtils.show(context, "");
            favoriteListView.stopLoadMore();
        } else {
            loadFavorites(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_layout:
                loadFavorites(false);
                break;
            case R.id.hyh_back:
                finish();
                break;
            case R.id.favorite_edit_tv:
                Mofang.onExtEvent(MineFavoriteActivity.this, 5928, "event", "", 0, null, "", "");
                favoriteAdapter.setEditState("");
                favoriteAdapter.notifyDataSetChanged();
                editTv.setVisibility(View.GONE);
                finishTv.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                // Entering edit mode starts with no selection. selectedIds is also cleared when
                // leaving edit mode.
                selectedIds = "";
                break;
            case R.id.favorite_finsh_tv:
                favoriteAdapter.setEditState("");
                favoriteAdapter.notifyDataSetChanged();
                editTv.setVisibility(View.VISIBLE);
                finishTv.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                // Every element of favoriteList must be a HashMap, or this cast fails.
                for (int i = 0; i < favoriteList.size(); i++) {
                    ((HashMap) favoriteList.get(i)).put("ifChoose", false);
                }
                selectedIds = "";
                break;
            case R.id.fa_cancel_btn:
                Mofang.onExtEvent(MineFavoriteActivity.this, 5929, "event", "", 0, null, "", "");
                // An empty selectedIds sends nothing and shows a toast instead. Otherwise the ids
                // go to cancelcollects as the "ids" parameter.
                if (selectedIds.length() > 0) {
                    String url = "";
                    try {
                        String infos[] = userInfoHelper.readUserInfo(null);
                        Map parms = new HashMap();
                        parms.put("phone", infos[0]);
                        parms.put("userkey", infos[3]);
                        parms.put("ids", selectedIds);

                        // 版本信息和设备标识
                        parms.put("versionCode", PhoneUtils.getVersionCode(this));
                        parms.put("macCode", PhoneUtils.getUDID(this));

                        url = "http://mall.app.example/appapi?act=cancelcollects";

                        // The phone and userkey come from indices 0 and 3 of the stored record, as
                        // in loadFavorites. Exceptions here are swallowed without any message.
                        OkHttpUtils.postStringdata(url, true, parms, new FavoriteCancelCallback(this));

                    } catch (Exception e) {
                    }
                } else
                    Toast.makeText(context, "没有选中任何商品哦！", Toast.LENGTH_SHORT)
                            .show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view lookups must come before bindClickListeners and initData, which use the views
        // they find.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_favorite);
        initTopViews();
        initListViews();
        bindClickListeners();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Mofang.onExtEvent(this, 5791, "page", "", 0, null, "", "");
    }
}
