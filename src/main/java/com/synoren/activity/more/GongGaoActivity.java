/*
 * Notice screen: after views are bound, setupTitle creates the DAO and network helper and calls
 * loadNotices. Offline, loadNotices shows the failure message; online, it requests the notice list
 * asynchronously with fields from the local user record and type=4. GongGaoCallback handles the
 * reply. The back button finishes the activity.
 */
package com.synoren.activity.more;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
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

public class GongGaoActivity extends BaseDialogActivity implements 
		View.OnClickListener {
	ArrayList items = new ArrayList();
	private HashMap noticeMap = new HashMap();
	ListView listView;
	NoticeAdapter adapter;
	AdDao adDao;
	private NetworkUtil networkUtil;
	private int pageIndex = 0;
	private TextView backButton;
	private TextView failureView;
	private LinearLayout noticeLayout;
	

	private String[] queryUserLog(String userName) {
		return this.adDao.queryUserLog(userName);
	}
	
	private void loadNotices() {
		if (networkUtil.isNetworkConnected()) {
			failureView.setVisibility(View.GONE);
			noticeLayout.setVisibility(View.VISIBLE);
			// Entries 0, 1 and 3 are read, so the stored record must have at least four entries;
			// entry 0 is encrypted before use.
			String[] uinfo = queryUserLog(MainFragementActivity.userName);
			String getListUrl = "http://app-server.example/taskapi?act=";
			String getNoticesUrl = getListUrl + "notice" + "&account="
					+ CryptoUtil.encrypt(uinfo[0]) + "&pwd=" + uinfo[1]
					+ "&userkey=" + uinfo[3] + "&versionCode="
					+ PhoneUtils.getVersionCode(this) + "&type=4";
			// Failures to start the request are only logged, and the notice layout stays visible.
			try {
				HttpClient2.get(getNoticesUrl, true,
						(Handler) new GongGaoCallback(
								this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			failureView.setVisibility(View.VISIBLE);
			noticeLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_gonggao);
		
	}

	@Override
	protected void initData() {
		failureView = (TextView) findViewById(R.id.tv_failure);
		noticeLayout = (LinearLayout) findViewById(R.id.ll_gonggao);
		listView = (ListView) findViewById(R.id.lv_gonggao);
		backButton = (TextView) findViewById(R.id.yq_back);
	}

	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	protected void setupTitle() {
		// Must run after initData, since loadNotices toggles failureView and noticeLayout found
		// there.
		adDao = new AdDao(3, this);
		networkUtil = new NetworkUtil(getApplicationContext());
		loadNotices();
	}

	@Override
	public void onClick(View v) {
		// Only the back view is handled; other ids fall through with no effect.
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
