/*
 * Settings screen with two on/off switches, each kept as a record in AdDao store 2 under the keys
 * "-200000" and "-300000". onCreate reads each record's action value into currentVal and picks the
 * on or off image (1 means on); a missing record is inserted with action 1. Clicks are handled by
 * separate listener classes that receive this activity and the matching ImageView.
 */
package com.synoren.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.db.Record;
import com.common.util.ActivityStack;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.activity.guide.GuidePageFactory;

public class MoreLcsetActivity extends Activity {
	Record msgSetting;
	Record shakeSetting;
	GuidePageFactory guide;
	AdDao settingsStore = null;
	private int settingMode = 1;
	/**
	 * Shared by both reads in onCreate and never reset between them.
	 */
	int currentVal = 1;
	int switchState;

	/**
	 * Every request code returns right after the superclass call, so results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		default:
			return;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_lcset_activity);
		ActivityStack.getInstance().addActivity(this);
		TextView backBtn = (TextView) findViewById(R.id.yq_back);

		settingLine = (LinearLayout) findViewById(R.id.lcset_line_setting);
		guide = new GuidePageFactory(this);

		settingLine.setOnClickListener(new LcsetGuideClickListener(this));

		backBtn.setOnClickListener(new LcsetConfirmListener(this));

		if (settingsStore == null) {
			settingsStore = new AdDao(2, getBaseContext());
		}
		// If this record is missing, the insert stores action 1 and currentVal keeps its default
		// of 1, so the button shows "on".
		msgSetting = settingsStore.queryRecord("-200000");
		if (null != msgSetting) {
			currentVal = msgSetting.getAction();
		} else {
			settingsStore.insertRecord("-200000", 1, 0.0F);
		}
		ImageView msg_radioBtn = (ImageView) findViewById(R.id.yq_openmsg_btn);
		msg_radioBtn.setImageResource(currentVal == 1 ? R.mipmap.yq_on_btn : R.mipmap.yq_off_btn);
		msg_radioBtn.setOnClickListener(new LcsetToggleClickListener(this, msg_radioBtn));

		// When this record is missing, currentVal still holds the value from the first read. For
		// example, a stored 0 for "-200000" makes this button show "off" even though 1 is inserted
		// for it.
		shakeSetting = settingsStore.queryRecord("-300000");
		if (null != shakeSetting) {
			currentVal = shakeSetting.getAction();
		} else {
			settingsStore.insertRecord("-300000", 1, 0.0F);
		}
		ImageView msgzd_radioBtn = (ImageView) findViewById(R.id.yq_openmsgzhendong_btn);
		msgzd_radioBtn.setImageResource(currentVal == 1 ? R.mipmap.yq_on_btn : R.mipmap.yq_off_btn);
		msgzd_radioBtn.setOnClickListener(new LcsetToggleClickListener2(this, msgzd_radioBtn));
		
		LinearLayout highSetBtn = (LinearLayout) findViewById(R.id.yq_more_high_setting_btn);
		highSetBtn.setOnClickListener(new OpenHighSetListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	private LinearLayout settingLine;

	/**
	 * Mofang.onPause and Mofang.onResume are called in the matching lifecycle callbacks.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Mofang.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Mofang.onResume(this);
	}
}
