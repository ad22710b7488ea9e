/*
 * Opens InviteListActivity, passing the screen's inviteeName as the "name" extra and myInviteCode
 * as the "ivcode" extra.
 */
package com.synoren.activity.invite;

import android.content.Intent;
import android.view.View;

class InviteClickListener implements View.OnClickListener {
	final FragmentInvite fragment;

	InviteClickListener(FragmentInvite invite) {
		fragment = invite;
	}

	public void onClick(View arg) {
		Intent intent = new Intent();
		intent.putExtra("name", fragment.inviteeName);
		intent.putExtra("ivcode", fragment.myInviteCode);
		intent.setClass(fragment, InviteListActivity.class);
		this.fragment.startActivity(intent);
	}
}
