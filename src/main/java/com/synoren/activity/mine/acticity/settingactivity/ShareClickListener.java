/*
 * One object both opens the share menu and answers it. onClick builds a type 20 MyDialog with
 * itself as the listener. back maps the tapped control's id plus "-s" to a share target.
 */
package com.synoren.activity.mine.acticity.settingactivity;

import android.view.View;
import android.view.Window;

import com.common.util.MyDialog;
import com.synoren.activity.R;
import com.synoren.activity.invite.InviteShareContent;
import com.synoren.activity.invite.ShareHelper;

/**
 * MoreAboutActivity's share button: a menu that shares the download link with the user's invite
 * code to a WeChat chat, WeChat moments or QQ.
 */
class ShareClickListener implements View.OnClickListener, MyDialog.OnCustomDialogListener {
	final MoreAboutActivity activity;

	ShareClickListener(MoreAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyDialog menu = new MyDialog(activity, "dialog", this);
		// Window features must be requested before the content is set, so this comes before
		// setContentView.
		menu.requestWindowFeature(Window.FEATURE_NO_TITLE);
		menu.setType(20);
		menu.setContentView();
		menu.show();
	}

	@Override
	public void back(String str) {
		if ((R.id.yq_sharemsg + "-s").equals(str)) {
			// The first two entries differ only in the number passed to shareToWeChat, 0 or 1.
			activity.shareToWeChat(0);
		} else if ((R.id.yq_sharemsg2 + "-s").equals(str)) {
			activity.shareToWeChat(1);
		} else if ((R.id.yq_sharemsg3 + "-s").equals(str)) {
			// The third entry makes a new ShareHelper each time, stores it in inviteInfo and sets
			// qqListener before sharing. The shared text is built from inviteCode and shareUrl.
			activity.inviteInfo = new ShareHelper();
			activity.inviteInfo.init(activity.getApplicationContext());
			activity.inviteInfo.setListener(activity.qqListener);
			activity.inviteInfo.share(activity, new InviteShareContent(activity.inviteInfo,
					"邀请您加入，我的邀请码：" + activity.inviteCode, "注册时记得填上邀请码哦", activity.shareUrl,
					"http://www.app.example/image/app_icon.png"), 1);
		}
	}
}
