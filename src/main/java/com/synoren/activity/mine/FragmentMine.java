/*
 * Drives the user-center screen: it inflates the layout, sends every tappable row to one click
 * handler that mostly starts other activities, and refreshes server data on each resume. onCreate
 * loads the stored user array and the network helper before onCreateView runs, so both exist
 * before any click or request. The broadcast receiver registered in onCreate is released in
 * onDestroy. Requests go through OkHttpUtils with callback objects that receive this fragment, and
 * only when the device reports connectivity. noticeTitle, noticeUrl and taobaoFlag are read during
 * click handling, but none of these methods assigns them.
 */
package com.synoren.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.StringUtils;

import com.common.db.AdDao;
import com.common.util.NetworkUtil;
import com.common.util.MD5Util;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.common.MoreWebViewActivity;
import com.synoren.activity.coupon.CouponActivity;
import com.synoren.activity.game.GameActivity;
import com.synoren.activity.mine.acticity.MineAccountActivity;
import com.synoren.activity.mine.acticity.MineAddressActivity;
import com.synoren.activity.mine.acticity.MineFavoriteActivity;
import com.synoren.activity.mine.acticity.MineScoreActivity;
import com.synoren.activity.mine.acticity.MineSettingActivity;
import com.synoren.activity.mine.view.CircularImage;
import com.synoren.activity.news.NewsCenterActivity;
import com.synoren.activity.order.OrderListActivity;
import com.synoren.activity.shopmall.ShopMallActivity;
import com.synoren.activity.shouyi.ShouyiSignInDialog;
import com.synoren.lock.FullScreenWebViewActivity;
import com.synoren.util.ToastUtils;

public class FragmentMine extends Fragment implements View.OnClickListener {
    /**
     * Copied from MainFragementActivity.updateFlag in onCreate; a value of 1 reveals the settings
     * dot and is forwarded to the settings screen as "versionNew".
     */
    private int newVersionFlag = 0;
    private LinearLayout signInLayout, couponLayout, connLayout, favoriteLayout,
            scoreLayout, accountLayout, ordersLayout, orders1Layout, orders2Layout,
            gameLayout, goodsLayout, addressLayout;
    private RelativeLayout taobaoLayout;
    private FrameLayout settingLayout, newsLayout;
    CircularImage accountFace;
    TextView accountName, accountScore, signInText;
    ImageView signInIcon;
    private ImageView settingDot;
    ImageView msgDot;
    AdDao unusedLoaderB;
    String unusedTextC;
    String unusedTextD;
    String unusedTextE;
    int unusedModeI = 1;
    int unusedCount;
    int unusedModeK = 1;
    AdDao unusedLoader;
    /**
     * Rebuilt on every successful sign-in tap, so each tap shows a fresh dialog instance.
     */
    private ShouyiSignInDialog signInDialog;
    /**
     * Array returned by userDataStore.readValues(null). Index 0 is sent as the phone/account/name
     * value, index 1 as pwd and index 3 as userkey; index 2 is not read here.
     */
    private String[] userInfo;
    /**
     * Both stores are built with the fragment's activity, using the integer arguments 3 and 2;
     * only userDataStore is read in this class.
     */
    AdDao userDataStore, cacheDataStore;
    private NetworkUtil internetUtil;
    /**
     * Compared against the literal strings "false" and "true" in the click handler; any other
     * value, including null, selects the fallback page.
     */
    String taobaoFlag;

    /**
     * Marks the sign-in row as done, then opens the sign-in dialog for the stored account. Both
     * steps check isAdded() first, so a tap after detach does nothing. A failure while restyling
     * is swallowed, so the dialog can still appear.
     */
    private void updateSignInState() {
        if (isAdded()) {
            try {
                signInIcon.setImageResource(R.mipmap.mine_has_sign);
                signInText.setTextColor(Color.parseColor("#FFA688"));
                signInText.setText("已签到");
            } catch (Exception e) {
            }
        }
        //签到弹窗
        if (isAdded() && !TextUtils.isEmpty(userInfo[0])) {
            // Built only when userInfo[0] is non-empty. With an empty account the row still turns
            // to the signed-in style but no dialog opens.
            signInDialog = new ShouyiSignInDialog(getActivity(), userInfo[0]);
            signInDialog.show(getFragmentManager(), "ShouyiSignInDialog");
        }
    }

    /**
     * Both are read in the contact case of onClick. A null or empty noticeUrl means tapping that
     * row opens nothing.
     */
    String noticeTitle, noticeUrl;

    /**
     * Sends a notice request with the same user fields as requestMineData. The account value is
     * DES-encoded through MD5Util, while pwd and userkey go out as stored. Nothing is sent while
     * offline.
     */
    void requestNotice() {
        if (internetUtil.isConnectingToInternet()) {
            // The type parameter is fixed at 7, and versionCode comes from the installed package.
            String url = "http://service.appserver.example/taskapi?act=notice&account=" + MD5Util.encoderByDES(userInfo[0]) + "&pwd=" + userInfo[1] + "&userkey=" + userInfo[3] +
                    "&versionCode=" + PhoneUtils.getVersionCode(getActivity()) + "&type=" + 7;
            try {
                OkHttpUtils.getdata(url, true, new NoticeCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //广播接收器
    BroadcastReceiver signInReceiver = new SignInCallback(this);

    /**
     * 请求个人中心数据
     */
    final void requestMineData() {
        // Skipped while offline, so the screen keeps its last data until a later resume finds a
        // connection.
        if (internetUtil.isConnectingToInternet()) {
            try {
                // Called from every onResume, so each return to this tab starts a new request. The
                // phone, userkey, device UDID and version code are sent as query parameters.
                OkHttpUtils.getdata("http://web.appserver.example/appapi?act=my&phone=" + userInfo[0] + "&userkey=" + userInfo[3] + "&macCode=" + PhoneUtils.getUDID(getActivity()) + "&versionCode=" + PhoneUtils.getVersionCode(getActivity()), true, new OnFooterRefreshListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's own layout params are not applied against the
        // container.
        View view = inflater.inflate(R.layout.mine_activity, null);

        scoreLayout = (LinearLayout) view.findViewById(R.id.mine_score_lly);
        signInLayout = (LinearLayout) view.findViewById(R.id.mine_has_sign_llv);
        accountLayout = (LinearLayout) view.findViewById(R.id.mine_account_lly);
        ordersLayout = (LinearLayout) view.findViewById(R.id.mine_orders_lly);
        orders1Layout = (LinearLayout) view.findViewById(R.id.mine_orders1_lly);
        orders2Layout = (LinearLayout) view.findViewById(R.id.mine_orders2_lly);
        couponLayout = (LinearLayout) view.findViewById(R.id.mine_coupon_lly);
        connLayout = (LinearLayout) view.findViewById(R.id.mine_conn_lly);
        accountFace = (CircularImage) view.findViewById(R.id.mine_account_face_iv);
        signInIcon = (ImageView) view.findViewById(R.id.mine_has_sign_iv);
        settingLayout = (FrameLayout) view.findViewById(R.id.mine_setting_fly);
        newsLayout = (FrameLayout) view.findViewById(R.id.mine_news_fly);
        accountName = (TextView) view.findViewById(R.id.mine_account_name_tv);
        accountScore = (TextView) view.findViewById(R.id.mine_account_score_tv);
        signInText = (TextView) view.findViewById(R.id.mine_has_sign_tv);
        gameLayout = (LinearLayout) view.findViewById(R.id.mine_game_lly);
        goodsLayout = (LinearLayout) view.findViewById(R.id.mine_goods_lly);
        addressLayout = (LinearLayout) view.findViewById(R.id.mine_address_lly);
        favoriteLayout = (LinearLayout) view.findViewById(R.id.mine_favorite_lly);
        msgDot = (ImageView) view.findViewById(R.id.mine_msg_dot);
        taobaoLayout = (RelativeLayout) view.findViewById(R.id.rl_taobao);


        // The settings dot is looked up only in this branch, so settingDot stays null whenever
        // newVersionFlag is not 1.
        if (newVersionFlag == 1) {
            settingDot = (ImageView) view.findViewById(R.id.mine_setting_dot);
            settingDot.setVisibility(View.VISIBLE);
        }
        // Every clickable view shares this fragment as its listener, and onClick tells them apart
        // by view id.
        scoreLayout.setOnClickListener(this);
        signInLayout.setOnClickListener(this);
        signInIcon.setOnClickListener(this);
        signInText.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        accountFace.setOnClickListener(this);
        accountName.setOnClickListener(this);
        ordersLayout.setOnClickListener(this);
        orders1Layout.setOnClickListener(this);
        orders2Layout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        connLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        newsLayout.setOnClickListener(this);
        gameLayout.setOnClickListener(this);
        goodsLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        signInText.setOnClickListener(this);
        taobaoLayout.setOnClickListener(this);

        return view;
    }

    /**
     * Logs a page event with id 5776 and empty parameters, using the fragment's activity.
     */
    public void reportPageView() {
        Mofang.onExtEvent(getActivity(), 5776 /* eventID */, "page", "", 0, null, "" /* 事件参数1*/, "" /* 事件参数2*/);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per onCreate, so a later change to the static flag has no effect until the
        // fragment is recreated.
        newVersionFlag = MainFragementActivity.updateFlag;
        userDataStore = new AdDao(3, getActivity());
        cacheDataStore = new AdDao(2, getActivity());
        internetUtil = new NetworkUtil(getActivity());
        // Loaded once here and reused by all requests and clicks; later edits in the store are not
        // seen until onCreate runs again.
        userInfo = userDataStore.readValues(null);

        //注册广播
        IntentFilter signInFilter = new IntentFilter("signInReceiver");
        // Registered on the host activity with action "signInReceiver" and paired with the
        // unregister call in onDestroy. Removing either side would leak the receiver or fail on
        // unregister.
        getActivity().registerReceiver(signInReceiver, signInFilter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Each branch starts an activity or runs a request. The sign-in views share one branch, as
        // do the face and name views.
        switch (v.getId()) {
            case R.id.mine_score_lly:
                Intent in = new Intent(getActivity(), MineScoreActivity.class);
                getActivity().startActivity(in);
                break;
            case R.id.mine_setting_fly:
                Intent setIntent = new Intent();
                // Tells the settings screen whether the new-version marker is set, using the same
                // value that controls the dot.
                setIntent.putExtra("versionNew", newVersionFlag);
                setIntent.setClass(getActivity(), MineSettingActivity.class);
                getActivity().startActivity(setIntent);
                break;
            case R.id.mine_news_fly:
                Mofang.onExtEvent(getActivity(), 5909 /* eventID */, "event", "", 0, null, "" /* 事件参数1*/, "" /* 事件参数2*/);
                Intent intent_news = new Intent(getActivity(), NewsCenterActivity.class);
                getActivity().startActivity(intent_news);
                break;
            case R.id.mine_account_face_iv:
            case R.id.mine_account_name_tv:
                Intent intent_account = new Intent(getActivity(), MineAccountActivity.class);
                // Passes the stored account value, index 0, under the key "name".
                intent_account.putExtra("name", userInfo[0]);
                getActivity().startActivity(intent_account);
                break;

            case R.id.mine_has_sign_llv:
            case R.id.mine_has_sign_iv:
            case R.id.mine_has_sign_tv:
                Mofang.onExtEvent(getActivity(), 5910 /* eventID */, "event", "", 0, null, "" /* 事件参数1*/, "" /* 事件参数2*/);
                // While offline, a toast is shown instead and the row keeps its current style.
                if (internetUtil.isConnectingToInternet()) {
                    updateSignInState();
                } else {
                    ToastUtils.show(getActivity(), "连接网络失败，请检查你的网络！");
                }
                break;
            case R.id.mine_orders_lly:
                Intent intent_orders = new Intent(getActivity(), OrderListActivity.class);
                // The three order rows open the same list activity and differ only in the "type"
                // extra: 0, 1 or 2.
                intent_orders.putExtra("type", 0);
                getActivity().startActivity(intent_orders);
                break;
            case R.id.mine_orders1_lly:
                Intent intent_orders1 = new Intent(getActivity(), OrderListActivity.class);
                intent_orders1.putExtra("type", 1);
                getActivity().startActivity(intent_orders1);
                break;
            case R.id.mine_orders2_lly:
                Intent intent_orders2 = new Intent(getActivity(), OrderListActivity.class);
                intent_orders2.putExtra("type", 2);
                getActivity().startActivity(intent_orders2);
                break;
            //淘宝
            case R.id.rl_taobao:
                String url = "";

                // If taobaoFlag is "false", the authorization page is opened with the phone number
                // added to its redirect. If it is "true", the mobile home page opens directly.
                if ("false".equals(taobaoFlag)) {
                    url = "http://oauth.m.taobao.com/authorize?response_type=code&client_id=YOUR_TAOBAO_APP_KEY&view=wap&redirect_uri=http://web.appserver.example/taobaoauth.jsp?authtype=2-returnurl=https://m.taobao.com/-phone=" + userInfo[0];
                } else if ("true".equals(taobaoFlag)) {
                    url = "https://m.taobao.com/";
                } else {
                    // Any other flag value, including null before anything sets it, opens this
                    // general page instead.
                    url = "http://www.baidu.com";
                }

                // The chosen page is opened full screen in a web view, passed under the "url" key.
                Intent web = new Intent(getActivity(), FullScreenWebViewActivity.class);
                web.putExtra("url", url);
                getActivity().startActivity(web);
                break;
            //收藏
            case R.id.mine_favorite_lly:
                Intent intent_favorite = new Intent(getActivity(), MineFavoriteActivity.class);
                getActivity().startActivity(intent_favorite);
                break;
            //优惠券
            case R.id.mine_coupon_lly:
                Intent intent_coupon = new Intent(getActivity(), CouponActivity.class);
                getActivity().startActivity(intent_coupon);
                break;
            //联系我们
            case R.id.mine_conn_lly:
                // The request is fired first, but the check below runs right after it returns. It
                // uses whatever noticeUrl held at that moment, so the first tap can open nothing.
                requestNotice();

                // The title may be null; only the URL decides whether the page opens.
                if(!StringUtils.isEmpty(noticeUrl)){
                    Intent intent = new Intent();
                    intent.putExtra("title", noticeTitle);
                    intent.putExtra("url", noticeUrl);
                    intent.setClass(getActivity(), MoreWebViewActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            //收货地址
            case R.id.mine_address_lly:
                Intent intent_address = new Intent(getActivity(), MineAddressActivity.class);
                getActivity().startActivity(intent_address);
                break;
            //小游戏
            case R.id.mine_game_lly:
                Intent intent_game = new Intent(getActivity(), GameActivity.class);
                getActivity().startActivity(intent_game);
                break;
            case R.id.mine_goods_lly:
                Intent intent_goods = new Intent(getActivity(), ShopMallActivity.class);
                getActivity().startActivity(intent_goods);
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the delayed task below, so the data request is already in flight when that
        // task is scheduled.
        requestMineData();
        try {
            // The Handler is bound to the calling thread's looper, which is the main thread in
            // onResume, so the listener runs there 500 ms later. Any exception while scheduling is
            // ignored.
            new Handler().postDelayed(new OnHeaderRefreshListener(this), 500);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate on the same activity. It must run while
        // getActivity() is still non-null.
        getActivity().unregisterReceiver(signInReceiver);
    }
}
