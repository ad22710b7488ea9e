/*
 * Opens ShouyiToActExpendActivity for the home fragment's current account, passed as the "name"
 * extra. The launch goes through the fragment's hosting activity.
 */
package com.synoren.activity.shouyi;

import android.content.Intent;
import android.view.View;

class ExpendClickListener implements View.OnClickListener {
	final ShouyiFragment owner;
	ExpendClickListener(final ShouyiFragment parent) {
		this.owner = parent;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("name", owner.account);
		intent.setClass(owner.getActivity(), ShouyiToActExpendActivity.class);
		owner.getActivity().startActivity(intent);
	}
}
