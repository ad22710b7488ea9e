/*
 * Routes the share menu's choice. The first two entries download the goods picture off the main
 * thread and pass it to the activity's share handler. The other two build a fresh share helper and
 * share through it.
 */
package com.synoren.activity.recommend;

import com.common.util.MyDialog;
import com.synoren.activity.R;
import com.synoren.activity.invite.InviteShareContent;
import com.synoren.activity.invite.ShareHelper;

/**
 * The goods page's share menu: WeChat chat or moments (with the goods picture, fetched first),
 * QQ or Qzone.
 */
class LoadingDialogListener implements MyDialog.OnCustomDialogListener {
	final RecommendGoodsActivity activity;

	LoadingDialogListener(RecommendGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void back(String str) {
		// The dialog reports the tapped view's id as the head of a dash-separated string, so
		// "123-x" gives 123. A non-numeric head throws NumberFormatException.
		int id = Integer.parseInt(str.split("-")[0]);
		if (id == R.id.yq_sharemsg || id == R.id.yq_sharemsg2) {
			// Scene 0 is for the first entry and 1 for the second; ShareHandler receives it as
			// msg.what.
			final int scene = id == R.id.yq_sharemsg ? 0 : 1;
			// The blocking download runs on a new thread, and sendToTarget hands the bitmap, or
			// null, to the handler, which then shares.
			new Thread(() -> activity.shareHandler.obtainMessage(scene,
					RecommendGoodsActivity.downloadBitmap(activity.shareThumbUrl)).sendToTarget()).start();
		} else if (id == R.id.yq_sharemsg3 || id == R.id.yq_sharemsg4) {
			// A new helper is made on each tap, replacing any earlier one the activity held.
			activity.inviteHelper = new ShareHelper();
			activity.inviteHelper.setListener(activity.qqListener);
			activity.inviteHelper.init(activity);
			// The last argument is 1 for the third entry and 2 for the fourth.
			activity.inviteHelper.share(activity, new InviteShareContent(activity.inviteHelper, activity.shareTitle,
					activity.shareDescription, activity.shareUrl, activity.shareThumbUrl), id == R.id.yq_sharemsg3 ? 1 : 2);
		}
	}
}
