package com.synoren.activity.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;
import com.common.util.NetworkUtil;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;

import java.util.ArrayList;

public class GameFragment extends android.support.v4.app.Fragment {
    private View rootView;


    GameGridAdapter adapter;
    int score;
    TextView scoreText;

    ScrollView scrollView;
    GridView gridView;

    private NetworkUtil networkMonitor;
    LinearLayout contentLayout;
    TextView notificationText;

    LinearLayout errorLayout;
    ImageView tipsImage;

    AdDao accountStore;
    private String account="";
    ArrayList gameList = new ArrayList();

    final void reload() {
        loadGameList();
    }

    private void initViews(View view) {
        account = MainFragementActivity.userName;
        scoreText = (TextView) view.findViewById(R.id.game_score_tv);
        notificationText = (TextView) view.findViewById(R.id.game_notification_tv);
        contentLayout = (LinearLayout) view.findViewById(R.id.game_ll);
        gridView = (GridView) view.findViewById(R.id.game_gv);
        scrollView = (ScrollView) view.findViewById(R.id.game_sv);
        tipsImage = (ImageView) view.findViewById(R.id.tips_iv);
        errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
        errorLayout.setOnClickListener(new RetryClickListener(this));
    }

    private String[] parseAccount(String str) {
        return accountStore.queryUserLog(str);
    }

    private void loadGameList() {
        this.networkMonitor = new NetworkUtil(getActivity());
        if (this.networkMonitor.isNetworkConnected()) {
            contentLayout.setVisibility(View.VISIBLE);
            tipsImage.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            if (this.account != null) {
                String[] parseAccount = parseAccount(this.account);
                try {
                    String encrypted = CryptoUtil.encrypt(parseAccount[0]);
                    HttpClient2.get("http://backend.example/api?act=game&account=" + encrypted + "&pwd=" + parseAccount[1] + "&userkey=" + parseAccount[3], true, new GameListCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        contentLayout.setVisibility(View.GONE);
        tipsImage.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.game_activity, null);
        initViews(this.rootView);
        return this.rootView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
       this.accountStore = new AdDao(3, getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
        Mofang.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        Mofang.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
