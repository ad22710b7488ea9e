/*
 * Help screen driven by BaseDialogActivity's hooks. initViews sets the layout, initData finds the
 * list, back and failure views, and setupTitle builds the DAO and network helper before calling
 * loadNotices. Online, loadNotices requests the list with type=5 and hands the reply to
 * HelpListResponseHandler; offline, it swaps the list for the failure message.
 */
package com.synoren.activity.more;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.PhoneUtils;
import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;
import com.common.util.NetworkUtil;
import com.synoren.activity.BaseDialogActivity;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreHelpActivityNew extends BaseDialogActivity implements 
		View.OnClickListener {
	ArrayList helpItems = new ArrayList();
	private HashMap checkedMap = new HashMap();
	ListView helpListView;
	MoreHelpAdapter helpAdapter;
	AdDao adDao;
	private NetworkUtil networkUtil;
	private int pageIndex = 0;
	private TextView backButton;
	private TextView failureView;
	

	private String[] queryUserLog(String userName) {
		return this.adDao.queryUserLog(userName);
	}
	
	private void loadNotices() {
		if (networkUtil.isNetworkConnected()) {
			failureView.setVisibility(View.GONE);
			helpListView.setVisibility(View.VISIBLE);
			// The record from queryUserLog must hold at least four entries; entries 0, 1 and 3 go
			// into the query, the first one encrypted.
			String[] uinfo = queryUserLog(MainFragementActivity.userName);
			String getListUrl = "http://app-server.example/taskapi?act=";
			String getNoticesUrl = getListUrl + "notice" + "&account="
					+ CryptoUtil.encrypt(uinfo[0]) + "&pwd=" + uinfo[1]
					+ "&userkey=" + uinfo[3] + "&versionCode="
					+ PhoneUtils.getVersionCode(this) + "&type=5";
			// Exceptions thrown while starting the request are printed and otherwise ignored.
			try {
				HttpClient2.get(getNoticesUrl, true,
						(Handler) new HelpListResponseHandler(
								this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			failureView.setVisibility(View.VISIBLE);
			helpListView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void initViews() {
		setContentView(R.layout.more_help_feedback_new);
		
	}

	@Override
	protected void initData() {
		helpListView = (ListView) findViewById(R.id.lv_morehelp);
		backButton = (TextView) findViewById(R.id.yq_back);
		failureView = (TextView) findViewById(R.id.tv_failure);
	}

	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	protected void setupTitle() {
		// Needs initData to have run first, because loadNotices dereferences failureView and
		// helpListView.
		adDao = new AdDao(3, this);
		networkUtil = new NetworkUtil(getApplicationContext());
		loadNotices();
	}

	@Override
	public void onClick(View v) {
		// Only the back view's id is matched, and it finishes the activity.
		switch (v.getId()) {
		case R.id.yq_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
}
