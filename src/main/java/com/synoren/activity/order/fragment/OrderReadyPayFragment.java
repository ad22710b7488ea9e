/*
 * Shows the user's unpaid orders in a paged ListView, and requests them only once the view exists
 * and the page is visible. Lifecycle order matters: onCreate loads the stored user info, creates
 * the adapter and network checker, and registers the receiver removed in onDestroy, all before
 * onCreateView uses them. Either onCreateView or a visible hint may arrive last; its loadData call
 * runs loadReadyPayOrders, and OrderReadyPayCallback receives the reply. The receiver, listeners
 * and callback are built with this fragment and read or change its package-private fields.
 */
package com.synoren.activity.order.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.db.AdDao;
import com.common.util.NetworkUtil;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.order.adapter.OrderAdapter;
import com.synoren.util.ToastUtils;

import java.util.ArrayList;

public class OrderReadyPayFragment extends MyFragment {

    private View rootView;
    ListView listView;
    ImageView emptyImage;
    LinearLayout errorLayout;
    LinearLayout loadingLayout;
    AdDao userHelper;
    private NetworkUtil internetUtil;
    int pageNo = 1;
    int pageSize = 10;
    boolean loading;
    boolean endReached = false;
    String[] userInfo;
    OrderAdapter adapter;
    private String mainTag;
    private boolean viewCreated = false;

    /**
     * A non-empty orders list means the list already shows data, so going offline only shows a
     * toast; an empty list means the error layout is shown.
     */
    ArrayList orders = new ArrayList();
    ArrayList cachedOrders = new ArrayList();

    BroadcastReceiver orderReceiver = new OrderReadyPayReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.order_fragment, null);
        listView = (ListView) rootView.findViewById(R.id.order_lv);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.error_layout);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_pb_lly);
        emptyImage = (ImageView) rootView.findViewById(R.id.order_empty_iv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OrderReadyPayItemClickListener(this));
        listView.setOnScrollListener(new OrderReadyPayScrollListener(this));
        // Must come before loadData, whose guard requires viewCreated; a hidden page waits for
        // setUserVisibleHint(true).
        viewCreated = true;
        loadData();

        // A fresh inflate with a null root has no parent, but any parent is removed because an
        // attached view cannot be added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        errorLayout.setOnClickListener(new OrderReadyPayErrorClickListener(this));
        return rootView;
    }

    @Override
    protected void loadData() {
        // All three must hold: for example, a page that is visible before its view is built is
        // skipped here and loaded when onCreateView calls again; while loading is true, no
        // duplicate request is sent.
        if (viewCreated && loaded && !loading) {    //这里是调用网络数据的操作
            loadReadyPayOrders();
        }
    }

    final void loadReadyPayOrders() {
        if (internetUtil.isConnectingToInternet()) { // if connected to the internet
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            // pageNo, starting at 1, selects the page; userInfo must have at least four entries.
            String url = "http://server.example/appapi?act=ordertopaylist&phone=" + userInfo[0] + "&userkey=" + userInfo[3] + "&macCode=" + PhoneUtils.getUDID(getActivity())
                    + "&versionCode=" + PhoneUtils.getVersionCode(getActivity()) + "&pageNo=" + pageNo;
            OkHttpUtils.getdata(url, true, new OrderReadyPayCallback(this));
        } else { // if there is no internet connection
            if (orders.size() > 0) {
                ToastUtils.show(getActivity(), "连接网络失败，请检查你的网络！");
            } else {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainTag = MainFragementActivity.currentTag;
        userHelper = new AdDao(3, getActivity());
        internetUtil = new NetworkUtil(getActivity());
        userInfo = userHelper.readUserInfo(null);//0：手机号码/3：用户秘钥
        // The cache is emptied on every create, so a recreated fragment starts without cached
        // orders.
        cachedOrders.clear(); //reset cache
        adapter = new OrderAdapter(getActivity());
        //regist broadcast receiver
        IntentFilter orderFilter = new IntentFilter("orderReceiver");
        // Paired with the unregister in onDestroy; the other order fragments register for the same
        // action, so one broadcast reaches each.
        getActivity().registerReceiver(orderReceiver, orderFilter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (internetUtil.isConnectingToInternet()) {
            // Unlike the paid-orders page, resume only clears the error here and leaves the list
            // and empty image as they are.
            errorLayout.setVisibility(View.GONE);
        } else { // if there is no internet connection
            if (orders.size() > 0) {
                ToastUtils.show(getActivity(), "连接网络失败，请检查你的网络！");
            } else {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(orderReceiver);//unregist broadcast receiver
    }


}
