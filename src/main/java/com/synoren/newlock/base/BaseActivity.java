/*
 * Gives activities a fixed setup order. onCreate stores the context, asks for no title bar, and
 * then calls initWindow, initViews, initListeners and initData in turn, each supplied by the
 * subclass.
 */
package com.synoren.newlock.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

public abstract class BaseActivity extends Activity implements LogConfig {
	protected Context context;

	private void initAll() {
		initWindow();
		initViews();
		initListeners();
		initData();
	}

	protected abstract void initWindow();

	protected abstract void initViews();

	protected abstract void initListeners();

	protected abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initAll();
	}
}
