/*
 * Settings guide menu: onCreate sets the layout, registers with ActivityStack, and gives the back
 * view and six per-manufacturer entries each their own click listener built with this activity.
 * What each entry opens is decided by those listener classes. Pause and resume are forwarded to
 * Mofang, and onDestroy removes the activity from ActivityStack.
 */
package com.synoren.activity.more;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.common.util.ActivityStack;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

public class MoreHighSetActivity extends Activity {
	private TextView miView;
	private TextView mzView;
	private TextView hwView;
	private TextView oppoView;
	private TextView lianxiangView;
	private TextView bbgView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_hlvlset_activity);
		ActivityStack.getInstance().addActivity(this);
		((TextView) findViewById(R.id.yq_back))
				.setOnClickListener(new LchgsetConfirmListener(this));
		// Views are found before listeners are set, since each setOnClickListener call needs a
		// non-null view.
		this.miView = ((TextView) findViewById(R.id.yq_more_mi));
		this.mzView = ((TextView) findViewById(R.id.yq_more_mz));
		this.hwView = ((TextView) findViewById(R.id.yq_more_hw));
		this.bbgView = ((TextView) findViewById(R.id.yq_more_bbg));
		this.oppoView = ((TextView) findViewById(R.id.yq_more_oppo));
		this.lianxiangView = ((TextView) findViewById(R.id.yq_more_lianxiang));

		this.miView.setOnClickListener(new XiaomiSettingClickListener(this));
		this.mzView.setOnClickListener(new MeizuSettingClickListener(this));
		this.hwView.setOnClickListener(new HuaweiSettingClickListener(this));
		this.bbgView.setOnClickListener(new BubugaoSettingClickListener(this));
		this.oppoView.setOnClickListener(new OppoSettingClickListener(this));
		this.lianxiangView
				.setOnClickListener(new LenovoSettingClickListener(this));
	}

	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	protected void onPause() {
		super.onPause();
		Mofang.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		Mofang.onResume(this);
	}
}
