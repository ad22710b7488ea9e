/*
 * Fragment that shows the exchangeable goods grid with pull-to-refresh and an error layout for
 * retries. onCreate registers two broadcast receivers, which onDestroy unregisters, and
 * onCreateView wires the views and listeners. onActivityCreated builds the AdDao and network
 * checker before the first load, so loadGoods must not run earlier. loadGoods fetches the list
 * with the stored credentials, and GoodsDataCallback fills goodsList, displayList and the adapter
 * through the package-visible fields.
 */
package com.synoren.activity.goods.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.PhoneUtils;
import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;
import com.common.util.NetworkUtil;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.goods.adapter.GoodsGridAdapter;
import com.synoren.activity.shopmall.view.GoodPullGridView;
import com.synoren.activity.shopmall.view.OnFooterRefreshListener;
import com.synoren.activity.shopmall.view.OnHeaderRefreshListener;
import com.synoren.activity.shopmall.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class GoodsExchangeFragment extends Fragment implements OnFooterRefreshListener, OnHeaderRefreshListener {
    public static Handler mainHandler = null;
    AdDao adDao;
    GoodsGridAdapter adapter;
    /**
     * Set to 1 whenever a fresh list is bound.
     */
    int currentPage = 1;
    ArrayList displayList = new ArrayList();
    LinearLayout errorLayout;
    /**
     * 0 until a failure; failures set it to 2, and the retry tap passes it to loadGoods, which
     * does nothing for 0.
     */
    int errorState = 0;
    ArrayList goodsList = new ArrayList();
    GoodPullGridView gridView;
    String jumpLink;
    /**
     * Copied from MainFragementActivity.userName in onCreateView and again in onActivityCreated;
     * it is the key for the credential lookup.
     */
    String loginToken = "";
    private NetworkUtil networkChecker;
    TextView noMoreText;
    TextView noticeText;
    int pageCount = 0;
    /**
     * Items per grid page; GoodsDataCallback derives pageCount and remainderCount from it.
     */
    int pageSize = 6;
    PullToRefreshView pullToRefreshView;
    int remainderCount = 0;
    BroadcastReceiver refreshReceiver = new GoodsRefreshReceiver(this);
    private View rootView;
    ScrollView scrollView;
    BroadcastReceiver scrollReceiver = new ScrollToTopReceiver(this);
    HashMap pendingParams = null;
    ImageView selfInImage;
    String selfInDisplay;
    String selfInImageUrl;
    int screenWidth;

    /**
     * Returns the stored user log for the name; loadGoods reads slots 0, 1 and 3, so the array
     * needs at least four entries.
     */
    private String[] parseCredentials(String userName) {
        return this.adDao.queryUserLog(userName);
    }

    /**
     * Mode 0 is a no-op, and every nonzero mode does the same load: 1 for the first load, 2 from
     * the refresh broadcast or a retry.
     */
    void loadGoods(int mode) {
        if (mode != 0) {
            if (this.networkChecker.isNetworkConnected()) {
                this.pullToRefreshView.setVisibility(View.VISIBLE);
                this.errorLayout.setVisibility(View.GONE);
                // With a null token no request is sent, and the views stay as just set.
                if (this.loginToken != null) {
                    String[] credentials = parseCredentials(this.loginToken);
                    String url = "http://service.rewards.example/api?act=glist&account=" + CryptoUtil.encrypt(credentials[0]) + "&pwd=" + credentials[1] + "&userkey=" + credentials[3] + "&versionCode=" + PhoneUtils.getVersionCode(getActivity());
                    try {
                        // The account goes through CryptoUtil.encrypt while pwd and userkey are
                        // sent as stored; GoodsDataCallback receives the same credentials array.
                        HttpClient2.get("http://service.rewards.example/api?act=glist&account=" + CryptoUtil.encrypt(credentials[0]) + "&pwd=" + credentials[1] + "&userkey=" + credentials[3] + "&versionCode=" + PhoneUtils.getVersionCode(getActivity()), true, new GoodsDataCallback(this, credentials));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            }
            // Offline: the list is swapped for the error layout, and errorState 2 lets a tap on it
            // retry.
            this.pullToRefreshView.setVisibility(View.GONE);
            this.errorLayout.setVisibility(View.VISIBLE);
            this.errorState = 2;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        this.rootView = inflater.inflate(R.layout.good_exchange_fragment, null);
        this.errorLayout = (LinearLayout) this.rootView.findViewById(R.id.error_layout);
        this.errorLayout.setOnClickListener(new GoodsRetryClickListener(this));
        // Read here and again in onActivityCreated, which runs later, so that later value is the
        // one used.
        this.loginToken = MainFragementActivity.userName;
        this.noMoreText = (TextView) this.rootView.findViewById(R.id.nomore_good_tv);
        this.pullToRefreshView = (PullToRefreshView) this.rootView.findViewById(R.id.good_pull_to_refresh_view);
        this.gridView = (GoodPullGridView) this.rootView.findViewById(R.id.good_pull_gv);
        this.gridView.setFocusable(false);
        this.scrollView = (ScrollView) this.rootView.findViewById(R.id.good_pull_sv);
        this.noticeText = (TextView) this.rootView.findViewById(R.id.good_notify_tv);
        this.selfInImage = (ImageView) this.rootView.findViewById(R.id.goods_selfIn_iv);
        this.pullToRefreshView.setOnHeaderRefreshListener(this);
        this.pullToRefreshView.setOnFooterRefreshListener(this);
        // Date.toLocaleString formats the current time in the device locale for the initial
        // last-updated label.
        this.pullToRefreshView.setLastUpdated(new Date().toLocaleString());
        this.selfInImage.setOnClickListener(new GoodsSelfInClickListener(this));
        this.gridView.setOnScrollListener(new GoodsScrollListener(this));
        return this.rootView;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter refreshFilter = new IntentFilter("goodExchangeRefresh");
        IntentFilter scrollFilter = new IntentFilter("scrollToFirst");
        // Registered on the host activity, which pairs with the two unregister calls in onDestroy.
        getActivity().registerReceiver(this.refreshReceiver, refreshFilter);
        getActivity().registerReceiver(this.scrollReceiver, scrollFilter);
        // Screen width in pixels from the default display; the grid adapter halves it for the
        // thumbnail size.
        this.screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
    }

    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull waits 2000 ms before RefreshDataRunnable runs.
        this.pullToRefreshView.postDelayed(new RefreshDataRunnable(this), 2000);
    }

    public void onFooterRefresh(PullToRefreshView view) {
        // A footer pull waits 1000 ms before LoadMoreRunnable runs.
        this.pullToRefreshView.postDelayed(new LoadMoreRunnable(this), 1000);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.loginToken = MainFragementActivity.userName;
        // The DAO and network checker are created here, before the first loadGoods(1), because
        // loadGoods uses both.
        this.adDao = new AdDao(3, getActivity());
        this.networkChecker = new NetworkUtil(getActivity());
        loadGoods(1);
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        // Unregisters before super.onDestroy, while getActivity still returns the host that
        // registered the receivers.
        getActivity().unregisterReceiver(this.scrollReceiver);
        getActivity().unregisterReceiver(this.refreshReceiver);
        super.onDestroy();
    }

}
