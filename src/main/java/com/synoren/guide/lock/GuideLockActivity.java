/*
 * Hosts a two-page lock screen pager: page 0 is a GuideWebPage and page 1 is the LockGuide
 * controller. The "islogin" extra is read once and handed to the controller, which reports state
 * changes to a LockActionHandler. Touch events and new intents are forwarded to the controller,
 * and the activity stays registered with ActivityStack until it is destroyed.
 */
package com.synoren.guide.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.common.util.ActivityStack;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.guide.ui.LockViewPager;
import com.synoren.newlock.base.BaseActivity;
import com.synoren.newlock.base.BaseFragment;

public class GuideLockActivity extends BaseActivity {
	LockViewPager viewPager = null;
	boolean loggedIn = false;
	LockGuide controller;
	BaseFragment[] pages;
	@Override
	protected void initWindow() {
		setContentView(R.layout.guide_activity_lock);
	}

	@Override
	protected void initViews() {
		viewPager = (LockViewPager) findViewById(R.id.lock_content);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			loggedIn = bundle.getBoolean("islogin");
		}
		ActivityStack.getInstance().addActivity(this);
		controller = new LockGuide(viewPager, this,loggedIn);
		pages = new BaseFragment[] { new GuideWebPage(),controller };
		viewPager.setPages(pages);
		// Index 1 is the controller, so the lock page shows first rather than the web page.
		viewPager.setCurrentItem(1);
		controller.setCallBack(new LockActionHandler(GuideLockActivity.this));
	}
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}
	/** 拦截返回、菜单、Home和音量键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key without calling super; only keys not listed here reach
		// the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		/** 回到桌面 */
		if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return true;
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		controller.setIntent(intent);
	}
	@Override
	protected void onPause() {
		super.onPause();
		Mofang.onPause(this);
		viewPager.notifyPageHidden();
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
		Mofang.onResume(this);
		// Each resume returns to the lock page even if the web page was left showing.
		viewPager.setCurrentItem(1);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		controller.onTouch(ev);
		return super.onTouchEvent(ev);
	}
}
