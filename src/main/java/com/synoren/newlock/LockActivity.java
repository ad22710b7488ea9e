/*
 * Shows the lock screen as a full-screen activity whose pager holds two pages, a web page at index
 * 0 and the lock page at index 1. It returns to index 1 on create, on Back from the web page, and
 * on resume unless the web page is sharing. BaseActivity.onCreate runs initWindow, initViews and
 * initData in that order, so the pager exists before the pages are built and handed to it. The
 * activity joins the shared activity stack during data setup and leaves it on destroy, after the
 * lock page is released and the web view destroyed.
 */
package com.synoren.newlock;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.common.util.ActivityStack;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.newlock.base.BaseActivity;
import com.synoren.newlock.base.BaseFragment;
import com.synoren.newlock.module.lock.LockView;
import com.synoren.newlock.module.lock.LockWebFragment;
import com.synoren.newlock.module.lock.StockFragment;
import com.synoren.newlock.ui.LockViewPager;

public class LockActivity extends BaseActivity {
	LockViewPager contentPager = null;
	BaseFragment[] pages;
	LockView lockController;
	LockWebFragment screenLock;
	StockFragment stockFragment;

	@Override
	protected void initWindow() {

		// Lets the window dismiss a non-secure keyguard when it is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The content view has to be set after requestWindowFeature, because Android only accepts
		// window features before content is added.
		setContentView(R.layout.activity_lock);
	}

	@Override
	protected void initViews() {

		contentPager = (LockViewPager) findViewById(R.id.lock_content);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initData() {
		ActivityStack.getInstance().addActivity(this);
		lockController = new LockView(contentPager, LockActivity.this);
		screenLock = new LockWebFragment(this);
		stockFragment = new StockFragment(this);

		pages = new BaseFragment[] { screenLock, lockController };
		contentPager.setPages(pages);

		// Index 1 is lockController in the pages array, so the lock page is shown first; the
		// overridden setCurrentItem attaches it first if needed.
		contentPager.setCurrentItem(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lockController.release();
		screenLock.destroyWebView();
		try {
			contentPager.destroyDrawingCache();
			// The pager cleanup is wrapped so that a failure there still lets the activity be
			// removed from the stack below.
			contentPager.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts as true so every key that is not passed on counts as consumed.
		boolean handled = true;
		// 屏蔽返回键
		if (this.screenLock.isPageVisible() || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
			if (this.screenLock.isPageVisible() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				//解锁界面按返回键,回到锁屏页
				this.contentPager.setCurrentItem(1);
			} else if (event.getKeyCode() != KeyEvent.KEYCODE_MENU
					&& event.getKeyCode() != KeyEvent.KEYCODE_HOME
					&& event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_DOWN
					&& event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_UP) {
				handled = super.onKeyDown(keyCode, event);
			}
		}
		return handled;
	}

	@Override
	protected void onNewIntent(Intent intent) {

		// A new intent that reaches this instance is passed to the lock page so it can reload.
		lockController.reloadWithIntent(intent);
	}

	@Override
	protected void onPause() {

		super.onPause();
		Mofang.onPause(this);
		// Tells the current page it is hidden, because pausing does not fire a page change.
		contentPager.notifyPageHidden();
	}

	@Override
	protected void onResume() {

		super.onResume();
		Mofang.onResume(this);
		// While the web page is sharing, the current page is left alone; otherwise the pager jumps
		// back to the lock page and restarts its cycle.
		if (!screenLock.isSharing()) {
			contentPager.setCurrentItem(1);
			lockController.resumeCycle();
		}
	}
}
