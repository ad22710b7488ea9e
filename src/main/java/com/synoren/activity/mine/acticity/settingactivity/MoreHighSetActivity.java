/*
 * Screen with six brand buttons, each wired to its own listener class that is constructed with
 * this activity, plus a back button that finishes the screen. It adds itself to ActivityStack in
 * onCreate and calls finishActivity in onDestroy. Pause and resume are forwarded to Mofang.
 */
package com.synoren.activity.mine.acticity.settingactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.util.ActivityStack;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

@SuppressWarnings("deprecation")
public class MoreHighSetActivity extends Activity{
	/**
	 * Each field matches a layout id; for example, bbkButton is bound to yq_more_bbg and
	 * lenovoButton to yq_more_lianxiang.
	 */
	private TextView miButton,meizuButton,huaweiButton,oppoButton,lenovoButton,bbkButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_hlvlset_activity);
		ActivityStack.getInstance().addActivity(this);
		TextView backButton = (TextView)findViewById(R.id.yq_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MoreHighSetActivity.this.finish();
			}
		});
		miButton = (TextView) findViewById(R.id.yq_more_mi);
		meizuButton = (TextView) findViewById(R.id.yq_more_mz);
		huaweiButton = (TextView) findViewById(R.id.yq_more_hw);
		bbkButton = (TextView) findViewById(R.id.yq_more_bbg);
		oppoButton = (TextView) findViewById(R.id.yq_more_oppo);
		lenovoButton = (TextView) findViewById(R.id.yq_more_lianxiang);
		// Each listener receives this activity. What a tap does is defined in those listener
		// classes.
		miButton.setOnClickListener(new MiSettingClickListener(this));
		
		meizuButton.setOnClickListener(new MeizuSettingClickListener(this));
		
		huaweiButton.setOnClickListener(new HuaweiSettingClickListener(this));
		
		bbkButton.setOnClickListener(new BbkSettingClickListener(this));
		
		oppoButton.setOnClickListener(new OppoSettingClickListener(this));
		
		lenovoButton.setOnClickListener(new LenovoSettingClickListener(this));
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
    	Mofang.onResume(this);
    }
}
