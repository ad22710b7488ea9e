/*
 * Shows the game screen and asks a remote service for game data each time the activity comes to
 * the foreground. initViews binds the views, then onResume runs loadGame. When the device is
 * online, loadGame shows the game layout and tips image and sends the stored account values to
 * GameActivityCallback; when offline, it shows the error layout instead. Tapping the error layout
 * runs loadGame again, and the back view finishes the activity. The activity is added to
 * ActivityStack when created and removed from it when destroyed.
 */
package com.synoren.activity.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.common.util.MD5Util;
import com.common.util.OkHttpUtils;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;

import java.util.ArrayList;

public class GameActivity extends Activity implements
		View.OnClickListener {
	LinearLayout errorLayout;
	private TextView backView;
	GridView gameGrid;
	TextView scoreView;
	LinearLayout gameLayout;
	ImageView tipsImage;
	TextView notificationView;

	ArrayList items = new ArrayList();
	int counter;
	/**
	 * Copied from MainFragementActivity.userName only once, in initViews, so a later change to
	 * that field is not seen until the activity is created again; when it is null, loadGame
	 * switches the layouts but sends no request.
	 */
	private String accountInfo;
	AdDao gameHelper;
	GameListItem gameList;

	private NetworkUtil internetUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		// Paired with the finishActivity call in onDestroy, which removes this same instance.
		ActivityStack.getInstance().addActivity(this);
		initViews();
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		accountInfo = MainFragementActivity.userName;
		gameHelper = new AdDao(3, getApplicationContext());
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);
		gameLayout = (LinearLayout) findViewById(R.id.game_ll);
		scoreView = (TextView) findViewById(R.id.game_score_tv);
		backView = (TextView) findViewById(R.id.yq_back);
		notificationView = (TextView) findViewById(R.id.game_notification_tv);
		gameGrid = (GridView) findViewById(R.id.game_gv);
		tipsImage = (ImageView) findViewById(R.id.game_tips_iv);

		errorLayout.setOnClickListener(this);
		backView.setOnClickListener(this);
	}

	/**
	 * Runs on every onResume and on each tap of the error layout, building a fresh NetworkUtil
	 * each time, so the visible layout always follows the latest connectivity check.
	 */
	private void loadGame() {
		internetUtil = new NetworkUtil(getApplicationContext());
		if (internetUtil.isConnectingToInternet()) {
			gameLayout.setVisibility(View.VISIBLE);
			tipsImage.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			if (accountInfo != null) {
				String[] s = loadAccountInfo(accountInfo);
				// The stored record is read at indexes 0, 1 and 3, so it needs at least four
				// entries; an index or encoding failure is caught below and only printed, which
				// leaves the game layout visible with no request sent.
				try {
					// Only the account value goes through MD5Util.encoderByDES; the second and
					// fourth stored values are appended as they are, and the reply is handed to
					// GameActivityCallback, which holds this activity.
					OkHttpUtils
							.getdata(
									"http://service.vendor.example/"
											+ "api?act=game&account="
											+ MD5Util.encoderByDES(s[0]) 
											+ "&pwd=" + s[1] 
											+ "&userkey=" + s[3] , true,
									new GameActivityCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			gameLayout.setVisibility(View.GONE);
			tipsImage.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	private String[] loadAccountInfo(String account) {
		String[] res = gameHelper.getUserInfo(null);
		return res;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yq_back:
			finish();
			break;
		case R.id.error_layout:
			loadGame();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		Mofang.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The first load happens here rather than in onCreate, so the data is requested again each
		// time the activity returns to the foreground.
		loadGame();
		Mofang.onResume(this);
		super.onResume();
		Mofang.onExtEvent(this, 5801, "page", "", 0, null, "", "");
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().finishActivity(this);
		super.onDestroy();
	}

}
