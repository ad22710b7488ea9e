/*
 * Applies share-button visibility on the handler's thread. JsShareListener sends one message per
 * page share call with the share type in what, so 0 shows the button and -1 hides it.
 */
package com.synoren.newlock.module.lock;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ShareVisibilityHandler extends Handler {
    final LockWebFragment owner;

    ShareVisibilityHandler(LockWebFragment lockWebFragment) {
        this.owner = lockWebFragment;
    }

    // A non-negative share type from the page shows the share button
    @Override
    public void handleMessage(Message msg) {
        if (msg.what >= 0) {
            this.owner.shareImg.setVisibility(View.VISIBLE);
        } else {
            this.owner.shareImg.setVisibility(View.GONE);
        }
    }
}
