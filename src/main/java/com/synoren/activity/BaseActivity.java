package com.synoren.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the other version's search screens: onCreate runs the content hook (setLayout,
 * initLayout or setContentLayout), the view hook (findViews or initViews), initData, then the
 * listener hook (setListeners or initListeners), whose listeners go on what initData made. Each
 * screen overrides the names it uses.
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout();
		initLayout();
		setContentLayout();
		findViews();
		initViews();
		initData();
		setListeners();
		initListeners();
	}

	protected void setLayout() {
	}

	protected void initLayout() {
	}

	protected void setContentLayout() {
	}

	protected void findViews() {
	}

	protected void initViews() {
	}

	protected void initData() {
	}

	protected void setListeners() {
	}

	protected void initListeners() {
	}
}
