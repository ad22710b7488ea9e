/*
 * A page model that is not an Android fragment: a plain object holding a context and a root view
 * group, set up once by attach. attach runs onAttach, initViews, initListeners, initData and
 * initWindow in that order, so subclasses inflate their root in initViews before looking up views
 * in the later steps. isAttached becomes true once a context is set, which is how the pager code
 * avoids attaching a page twice.
 */
package com.synoren.newlock.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public abstract class BaseFragment extends LoggingBase {

	public Context context;
	public ViewGroup rootView = null;

	public final void attach(Context context) {
		this.context = context;
		onAttach(this.context);
		initViews();
		initListeners();
		initData();
		initWindow();
	}

	public void onHide() {
	}

	protected void onAttach(Context context) {
	}

	protected abstract void initViews();

	protected abstract void initListeners();

	protected abstract void initWindow();

	protected abstract void initData();

	public void onShow() {
	}

	public Context getContext() {
		return context;
	}

	protected void inflateRoot(int layout) {

		// Inflated with a null parent so the adapter can add it to its container later; the
		// match-parent params make it fill the page.
		rootView = (ViewGroup) LayoutInflater.from(context).inflate(layout, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootView.setLayoutParams(lp);
	}

	public View findView(int id) {

		return rootView.findViewById(id);
	}

	protected Intent getHostIntent() {

		// Gives null when the context is not an Activity.
		return (context instanceof Activity) ? ((Activity) context).getIntent() : null;
	}

	public void startActivity(Intent intent) {
		context.startActivity(intent);
	}

	public boolean isAttached() {

		return context != null;
	}

	public View getRootView() {
		return rootView;
	}
}
