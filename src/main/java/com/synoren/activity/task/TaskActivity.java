/*
 * Hosts a two-tab TabHost over the tab1 and tab2 container views and decides where the back key
 * leads. onCreate registers the activity in ActivityStack, builds both tab indicators, attaches
 * TaskTabChangeListener and reads the fromLock extra; onDestroy removes it from the stack. When
 * started with fromLock true, back opens MainFragementActivity or LoginActivity depending on the
 * stored account, instead of finishing.
 */
package com.synoren.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.common.db.AdDao;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.account.LoginActivity;

public class TaskActivity extends FragmentActivity {
	int currentTab;
	private AdDao userInfoStore;
	private boolean fromLockScreen = false;

	/**
	 * With fromLockScreen set, starts the next screen with FLAG_ACTIVITY_SINGLE_TOP and leaves
	 * this activity running; otherwise it only finishes.
	 */
	final void handleBack() {
		if (fromLockScreen == true) {
			String [] userinfo = getUserInfo();
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// Only a null account sends the user to MainFragementActivity's alternative,
			// LoginActivity; an empty string still counts as logged in.
			if (userinfo[0] != null) {
				intent.setClass(this, MainFragementActivity.class);
				startActivity(intent);
			}else{
				intent.setClass(this,LoginActivity.class);
				startActivity(intent);
			}
		}else {
			finish();
		}
	}

	private String[] getUserInfo(){
		String[] userInfo = userInfoStore.getUserInfo(null);
		return userInfo;
	}

	/**
	 * Inflates tab_indicator and puts the label and background on its name TextView.
	 */
	public View createTabIndicator(int resid, String label) {
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, null);
		TextView name = (TextView) view.findViewById(R.id.name);
		name.setText(label);
		name.setBackgroundResource(resid);
		return view;
	} 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        
        com.common.util.ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.task_activity_main);
        userInfoStore = new AdDao(3,this.getBaseContext());
        TabHost mTabHost = (TabHost) findViewById(android.R.id.tabhost);  
        mTabHost.setup();
        mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator(createTabIndicator(R.drawable.tab_indicator,"全部任务")).
                setContent(R.id.tab1)); 
        mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator(createTabIndicator(R.drawable.tab_indicator,"已领任务")).
                setContent(R.id.tab2));

        mTabHost.setOnTabChangedListener(new TaskTabChangeListener(this));
        
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
        // Stays false when there are no extras or the key is absent.
        fromLockScreen = extra.getBoolean("fromLock",false);
            }
        
        TextView tv_back =(TextView) this.findViewById(R.id.yq_back);

        tv_back.setOnClickListener(new TaskActivityClickListener(this));

        // Holds a view id, not a tab index.
        currentTab = R.id.tab1;
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
        com.common.util.ActivityStack.getInstance().removeActivity(this);
    }
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
        	handleBack();
        }
		// Returns false for every key, so no key event is reported as consumed.
		return false;
	}
    
    @Override
    protected void onResume() {
		super.onResume();	
	}
    
}
