/*
 * Opens FragmentInvite from the detail screen, passing the activity's userName as the "name"
 * extra.
 */
package com.synoren.activity.shouyi;

import android.content.Intent;
import android.view.View;

import com.synoren.activity.invite.FragmentInvite;

// 定义一个邀请的监听器
	class InviteClickListener implements View.OnClickListener {
		final DetailActivity activity;
		InviteClickListener(DetailActivity detailActivity){
			this.activity = detailActivity;
		}
		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent(activity,FragmentInvite.class);
			// userName is read at click time, so a later change on the activity is picked up.
			mIntent.putExtra("name",activity.userName);
			activity.startActivity(mIntent);
		}
		
	}
