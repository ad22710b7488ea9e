package com.synoren.activity.common;

import android.content.Intent;

import com.common.util.ResultCallback;
import com.synoren.activity.R;
import com.synoren.activity.invite.InviteShareContent;
import com.synoren.activity.invite.MsgInviteActivity;
import com.synoren.activity.invite.ShareHelper;

import java.util.Objects;

class ShareOptionListener implements ResultCallback {
	final MoreWebViewActivity activity;

	ShareOptionListener(MoreWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String name) {
		if (name.indexOf("-s") > -1) {
			switch (Integer.parseInt(name.split("-")[0])) {
			case R.id.yq_sharemsg:
				activity.shareToWeChat(0);
				break;
			case R.id.yq_sharemsg2:
				activity.shareToWeChat(1);
				break;
			case R.id.yq_sharemsg3:
				String fareurl3 = "解锁就能赚钱！我的邀请码：" + activity.inviteCode
						+ ",注册时记得填上哦,快来一起划钱吧!";
				activity.inviteHelper = new ShareHelper();
				activity.inviteHelper.setListener(activity.shareListener);
				activity.inviteHelper.init(activity);
				InviteShareContent content3 = new InviteShareContent(
						Objects.requireNonNull(activity.inviteHelper), "有钱划锁屏app邀请您加入!解锁白赚话费！",
						fareurl3, activity.shareUrl,
						"http://app.example/image/ic_launcher.png");
				activity.inviteHelper.share(activity, content3, 1);
				break;
			case R.id.yq_sharemsg4:
				String fareurl4 = "解锁就能赚钱！我的邀请码：" + activity.inviteCode
						+ ",注册时记得填上哦,快来一起划钱吧!";
				activity.inviteHelper = new ShareHelper();
				activity.inviteHelper.setListener(activity.shareListener);
				activity.inviteHelper.init(activity);
				InviteShareContent content4 = new InviteShareContent(
						Objects.requireNonNull(activity.inviteHelper), "有钱划锁屏app邀请您加入!解锁白赚话费!",
						fareurl4, activity.shareUrl,
						"http://app.example/image/ic_launcher.png");
				activity.inviteHelper.share(activity, content4, 2);
				break;
			case R.id.yq_sharemsg5:  // 短信
				Intent myintent = new Intent();
				myintent.putExtra("name", activity.accountKey);
				myintent.putExtra("ivcode", activity.inviteCode);
				myintent.putExtra("invitTl", activity.shareText);
				myintent.setClass(activity, MsgInviteActivity.class);
				activity.startActivity(myintent);
				break;
			case R.id.yq_sharemsg6:
				activity.errorDialog.setMessage(activity.inviteCode);
				activity.errorDialog.setType(12);
				activity.errorDialog.setupView();
				activity.errorDialog.show();
				break;
			}
		}
	}
}
