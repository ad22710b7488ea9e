/*
 * Fetches a list of records from the service API each time the screen resumes and shows them in a
 * list alongside income and outcome text views. onCreate finds the views and then runs initData,
 * which reads the stored credentials once and binds the adapter. loadScores binds scoreList to the
 * adapter and sends a GET whose reply goes to ScoreDetailCallback.
 */
package com.synoren.activity.mine.acticity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.common.util.OkHttpUtils;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.mine.adapter.ScoreListAdapter;

import java.util.ArrayList;

public class MineScoreActivity extends Activity {
    TextView incomeTv;
    TextView outcomeTv;
    /**
     * Read once in initData. A later change to the stored credentials is not picked up until the
     * activity is created again.
     */
    private String[] userInfo;
    AdDao userInfoHelper;

    private ListView scoreListView;
    ScoreListAdapter scoreAdapter;
    Context context;
    ArrayList scoreList = new ArrayList();
    private String userAccount;
    private NetworkUtil internetUtil;

    private void initData() {
        context = this;
        userAccount = MainFragementActivity.userName;
        userInfoHelper = new AdDao(3, context);
        internetUtil = new NetworkUtil(context);
        // Credentials are read here rather than in loadScores, so every resume reuses the same
        // array.
        userInfo = userInfoHelper.readUserInfo(null);
        scoreAdapter = new ScoreListAdapter(context);
        scoreListView.setAdapter(scoreAdapter);
    }

    /**
     * 加载个人的积分列表
     */
    private void loadScores() {
        // With no connection nothing is requested and the list keeps whatever it last showed.
        if (internetUtil.isConnectingToInternet()) {
            scoreAdapter.setData(scoreList);
            scoreAdapter.notifyDataSetChanged();
            try {
                // The account, pwd and userkey parameters take entries 0, 1 and 3 of the stored
                // record.
                String REQUEST_URL = "http://service.app.example/api?act=hyhdetail&account=" + userInfo[0] + "&pwd=" + userInfo[1] + "&userkey=" + userInfo[3];

                OkHttpUtils.getdata(REQUEST_URL, true, new ScoreDetailCallback(this));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private TextView backTv;
    TextView noScoreTv;

    private void initViews() {
        backTv = (TextView) findViewById(R.id.yq_back);
        incomeTv = (TextView) findViewById(R.id.mine_income_tv);
        outcomeTv = (TextView) findViewById(R.id.mine_outcome_tv);
        noScoreTv = (TextView) findViewById(R.id.mine_noscore_tv);
        scoreListView = (ListView) findViewById(R.id.mine_score_lv);
        backTv.setOnClickListener(new ScoreBackClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_score);
        // add activity to the List
        ActivityStack.getInstance().addActivity(this);
        // initViews must run first, because initData sets the adapter on scoreListView.
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        // The event is reported before super.onResume. loadScores runs after it, so every return
        // to this screen sends a new request.
        Mofang.onExtEvent(this, 5778, "page", "", 0, null, "", "");
        super.onResume();
        loadScores();
    }

}
