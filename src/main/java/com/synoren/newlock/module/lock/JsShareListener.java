/*
 * Bridge from the page's JavaScript share call to the fragment. It publishes the share type to the
 * fragment's handler, stores the page-supplied title, description and link on the fragment, then
 * starts the share route the type selects. Types 1 and 2 go to WeChat and 3 and 4 to ShareHelper;
 * any other type only updates the stored fields and the share button.
 */
package com.synoren.newlock.module.lock;

import com.synoren.activity.invite.InviteShareContent;
import com.synoren.activity.invite.ShareHelper;
import com.synoren.util.JsObject;

class JsShareListener implements JsObject.ShareListen {
    final LockWebFragment owner;

    JsShareListener(LockWebFragment lockWebFragment) {
        this.owner = lockWebFragment;
    }

    @Override
    public void OnShare(int type, String title, String desc, String url) {
        // Sent first and for every type, so ShareVisibilityHandler shows the button for a type of
        // 0 or more and hides it for a negative one such as -1.
        this.owner.handler.obtainMessage(type).sendToTarget();
        this.owner.shareTitle = title;
        this.owner.shareDesc = desc;
        this.owner.shareLink = url;
        switch (type) {
            case 1:
                this.owner.sharing = true;
                // Type 1 uses shareTitle as title and scene 0; type 2 uses shareDesc and scene 1.
                // shareToWeChat makes its blocking thumbnail fetch on the thread the JavaScript
                // call arrived on.
                this.owner.shareToWeChat(0);
                return;
            case 2:
                this.owner.sharing = true;
                this.owner.shareToWeChat(1);
                return;
            case 3:
                this.owner.sharing = true;
                this.owner.inviteShare = new ShareHelper();
                this.owner.inviteShare.setListener(this.owner.shareListener);
                this.owner.inviteShare.init(this.owner.activity);
                // Types 3 and 4 differ only in the mode passed to share, 1 or 2; the content
                // carries the finished page URL in shareUrl alongside the page-supplied shareLink.
                this.owner.inviteShare.share(this.owner.activity, new InviteShareContent(this.owner.inviteShare, this.owner.shareTitle, this.owner.shareDesc, this.owner.shareUrl, this.owner.shareLink), 1);
                return;
            case 4:
                this.owner.sharing = true;
                this.owner.inviteShare = new ShareHelper();
                this.owner.inviteShare.setListener(this.owner.shareListener);
                this.owner.inviteShare.init(this.owner.activity);
                this.owner.inviteShare.share(this.owner.activity, new InviteShareContent(this.owner.inviteShare, this.owner.shareTitle, this.owner.shareDesc, this.owner.shareUrl, this.owner.shareLink), 2);
                return;
            default:
                return;
        }
    }
}
