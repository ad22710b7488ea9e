/*
 * Unlock settings screen with two on/off switches saved in an AdDao store under keys "-200000" and
 * "-300000", and a row that opens MoreHighSetActivity. For each switch, onCreate reads the record,
 * seeds it with defaultState if it is missing, and sets the icon. Each tap reads the record again,
 * removes it and writes the opposite value. Both switches share the one switchState field.
 */
package com.synoren.activity.mine.acticity.settingactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.db.Record;
import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

@SuppressWarnings("deprecation")
public class MoreLcsetActivity extends Activity {
	Record openMsgSetting, shakeSetting;
	AdDao settingStore = null;
	/**
	 * Written for a missing record, where 1 means on. switchState also starts at 1, so the first
	 * switch shows on right after being seeded.
	 */
	private int defaultState = 1;//设置默认状态
	int switchState = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_lcset_activity);
		ActivityStack.getInstance().addActivity(this);

		TextView backTextView = (TextView) findViewById(R.id.yq_back);
		backTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreLcsetActivity.this.finish();
			}
		});

		if (settingStore == null) {
			settingStore = new AdDao(2,
					this.getBaseContext());
		}
		
		// Seeding a missing record here means the click handler's getItem always returns a
		// non-null record.
		openMsgSetting = settingStore
				.getItem("-200000");
		if (openMsgSetting != null) {
			switchState = openMsgSetting.getIntValue();
		} else {
			settingStore.putItem(
					"-200000",
					defaultState, 0f);
		}
		// Declared final so the anonymous listener can change the icon.
		final ImageView openMsg_iv = (ImageView) findViewById(R.id.yq_openmsg_btn);
		openMsg_iv.setImageResource(switchState == 1 ? R.mipmap.yq_on_btn
				: R.mipmap.yq_off_btn);
		openMsg_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMsgSetting = settingStore
						.getItem("-200000");
				// Toggles from the stored value, not from the icon. A stored 1 becomes 0 with the
				// off icon, and anything else becomes 1 with the on icon. The removal comes first,
				// so putItem always writes to a key that has just been cleared.
				switchState = openMsgSetting.getIntValue();
				settingStore
						.removeItem("-200000");
				if (switchState == 1) {
					settingStore.putItem(
							"-200000", 0, 0f);
					openMsg_iv.setImageResource(R.mipmap.yq_off_btn);
				} else {
					settingStore.putItem(
							"-200000", 1, 0f);
					openMsg_iv.setImageResource(R.mipmap.yq_on_btn);
				}
			}
		});
		
		// Uses the same read-or-seed pattern for the second switch, stored under "-300000".
		shakeSetting = settingStore.getItem("-300000");
		if (shakeSetting != null) {
			switchState = shakeSetting.getIntValue();
		} else {
			settingStore.putItem(
					"-300000", defaultState,
					0f);
		}
		final ImageView openMsgzhendong_iv = (ImageView) findViewById(R.id.yq_openmsgzhendong_btn);
		openMsgzhendong_iv.setImageResource(switchState == 1 ? R.mipmap.yq_on_btn
				: R.mipmap.yq_off_btn);
		openMsgzhendong_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shakeSetting = settingStore
						.getItem("-300000");
				switchState = shakeSetting.getIntValue();
				settingStore
						.removeItem("-300000");
				if (switchState == 1) {
					settingStore.putItem(
							"-300000", 0, 0f);
					openMsgzhendong_iv.setImageResource(R.mipmap.yq_off_btn);
				} else {
					settingStore.putItem(
							"-300000", 1, 0f);
					openMsgzhendong_iv.setImageResource(R.mipmap.yq_on_btn);
				}
			}
		});
		
		LinearLayout moreHighLevelSettingLinearLayout =(LinearLayout) findViewById(R.id.yq_more_high_setting_btn);
		moreHighLevelSettingLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MoreLcsetActivity.this, MoreHighSetActivity.class));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().finishActivity(this);
	}

	@Override
    protected void onPause() {
    	super.onPause();
    	Mofang.onPause(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	Mofang.onExtEvent(MoreLcsetActivity.this, 5780, "page", "", 0, null, "", "");
    	Mofang.onResume(this);
    }
}
