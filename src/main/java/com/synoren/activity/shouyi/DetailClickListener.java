/*
 * Opens DetailActivity for the account held by the home fragment. It passes that account as the
 * "name" extra together with a fixed "go" value of "3".
 */
package com.synoren.activity.shouyi;

import android.content.Intent;
import android.view.View;

class DetailClickListener implements View.OnClickListener {
	final ShouyiFragment owner;
	DetailClickListener(final ShouyiFragment parent) {
		this.owner = parent;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("name", owner.account);
		intent.putExtra("go", "3");
		intent.setClass(owner.getActivity(), DetailActivity.class);
		owner.getActivity().startActivity(intent);
	}
}
