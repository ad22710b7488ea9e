/*
 * Handles picks from the fragment's share dialog by turning the chosen view id into a share route.
 * Every route sets the fragment's sharing flag first. The WeChat routes run shareToWeChat on a new
 * thread because it makes a blocking HTTP request. The ShareHelper routes build content from the
 * fragment's stored share fields, and the last route opens the invite activity.
 */
package com.synoren.newlock.module.lock;

import android.content.Intent;

import com.common.util.ResultCallback;
import com.synoren.activity.R;
import com.synoren.activity.invite.InviteShareContent;
import com.synoren.activity.invite.MsgInviteActivity;
import com.synoren.activity.invite.ShareHelper;

class ShareMenuListener implements ResultCallback {
    final LockWebFragment owner;

    ShareMenuListener(LockWebFragment lockWebFragment) {
        this.owner = lockWebFragment;
    }

    // The result has the form "<view id>-s..." when a share target was picked
    @Override
    public void onResult(String data) {
        // A result without "-s" is ignored. Otherwise the text before the first dash must parse as
        // an integer view id; for example, "42-s" gives 42, and a non-numeric prefix makes
        // parseInt throw.
        if (data.indexOf("-s") > -1) {
            switch (Integer.parseInt(data.split("-")[0])) {
                case R.id.yq_sharemsg:
                    this.owner.sharing = true;
                    // Chat share: shareTitle as title, scene 0.
                    new Thread(new ShareSessionRunnable(this)).start();
                    return;
                case R.id.yq_sharemsg2:
                    this.owner.sharing = true;
                    // Timeline share: shareDesc as title, scene 1.
                    new Thread(new ShareTimelineRunnable(this)).start();
                    return;
                case R.id.yq_sharemsg3:
                    this.owner.sharing = true;
                    // A fresh ShareHelper is built each time, with its listener set before init
                    // and init before share; modes 1 and 2 match the page's share types 3 and 4.
                    this.owner.inviteShare = new ShareHelper();
                    this.owner.inviteShare.setListener(this.owner.shareListener);
                    this.owner.inviteShare.init(this.owner.activity);
                    this.owner.inviteShare.share(this.owner.activity, new InviteShareContent(this.owner.inviteShare, this.owner.shareTitle, this.owner.shareDesc, this.owner.shareUrl, this.owner.shareLink), 1);
                    return;
                case R.id.yq_sharemsg4:
                    this.owner.sharing = true;
                    this.owner.inviteShare = new ShareHelper();
                    this.owner.inviteShare.setListener(this.owner.shareListener);
                    this.owner.inviteShare.init(this.owner.activity);
                    this.owner.inviteShare.share(this.owner.activity, new InviteShareContent(this.owner.inviteShare, this.owner.shareTitle, this.owner.shareDesc, this.owner.shareUrl, this.owner.shareLink), 2);
                    return;
                case R.id.yq_sharemsg5:
                    this.owner.sharing = true;
                    this.owner.startActivity(new Intent(this.owner.activity, MsgInviteActivity.class));
                    return;
                default:
                    return;
            }
        }
    }
}
