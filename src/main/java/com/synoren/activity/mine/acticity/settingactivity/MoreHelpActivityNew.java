/*
 * Help and feedback screen that checks connectivity first. Offline, it hides the list and shows a
 * failure text. Online, it requests a notice list through OkHttpUtils using the stored user
 * details, and FeedbackCallback handles the response. The overridden BaseActivity hooks split
 * setup into layout, views, listeners and data. initData depends on the views being found already,
 * because loadFeedback changes their visibility.
 */
package com.synoren.activity.mine.acticity.settingactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.NetworkUtil;
import com.common.util.MD5Util;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.synoren.activity.BaseActivity;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreHelpActivityNew extends BaseActivity implements View.OnClickListener{
    ListView helpListView;
    private TextView backText;
    InviteListAdapter adapter;
    AdDao userStore;
    private NetworkUtil internetUtil;
    private TextView failureText;
    private String[] userInfo;
    ArrayList dataList = new ArrayList();
    private HashMap dataMap = new HashMap();
    private int currentIndex = 0;

    /**
     * userInfo entries 0, 1 and 3 are read, so getUserInfo must return at least four entries.
     * Entry 0 goes through MD5Util.encoderByDES, and the others are appended unchanged. If
     * building or sending the request throws, the stack trace is printed and the list stays
     * visible but empty.
     */
    private void loadFeedback()
    {
        if (internetUtil.isConnectingToInternet())
		  {
		   failureText.setVisibility(View.GONE);
		   helpListView.setVisibility(View.VISIBLE);
		   
		   String requestUrl = "http://service.app.example/taskapi?act=notice&account=" + MD5Util.encoderByDES(userInfo[0]) + "&pwd=" + userInfo[1] + "&userkey=" + userInfo[3] + "&versionCode=" + PhoneUtils.getVersionCode(this) + "&type=5";
		   try {
			   OkHttpUtils.getdata(requestUrl, true, new FeedbackCallback(this));
		   } catch (Exception e) {
		    e.printStackTrace();
		   }
		  } else
		  {
		   failureText.setVisibility(View.VISIBLE);
		   helpListView.setVisibility(View.GONE);
		  }
    }

    @Override
    protected void setLayout()
    {
        setContentView(R.layout.more_help_feedback_new);
    }

    @Override
    protected void initViews()
    {
        helpListView = (ListView)findViewById(R.id.lv_morehelp);
        backText = (TextView)findViewById(R.id.yq_back);
        failureText = (TextView)findViewById(R.id.tv_failure);
    }

    @Override
    protected void initListeners()
    {
        backText.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
        // userInfo is looked up for the current MainFragementActivity.userName. loadFeedback runs
        // last so that every field it reads is already set.
        userStore = new AdDao(3, this);
        internetUtil = new NetworkUtil(getApplicationContext());
        userInfo = userStore.getUserInfo(MainFragementActivity.userName);

        loadFeedback();
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
        case R.id.yq_back:
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }
}
