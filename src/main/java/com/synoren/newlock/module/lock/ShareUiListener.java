/*
 * Outcome listener for ShareHelper shares, set on each new ShareHelper by both the menu and the
 * page routes. It only reports cancel, error or success with a short toast on the fragment's
 * activity and leaves the sharing flag unchanged.
 */
package com.synoren.newlock.module.lock;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareUiListener implements IUiListener {
    final LockWebFragment owner;

    ShareUiListener(LockWebFragment lockWebFragment) {
        this.owner = lockWebFragment;
    }

    @Override
    public void onCancel() {
        Toast.makeText(this.owner.activity, "取消分享", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError arg0) {
        Toast.makeText(this.owner.activity, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Object arg0) {
        Toast.makeText(this.owner.activity, "分享成功", Toast.LENGTH_SHORT).show();
    }
}
