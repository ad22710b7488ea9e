/*
 * SDK share listener that reports the cancel, error or completion of a QQ or Qzone share as a
 * short toast on the fragment; each outcome has its own fixed message and nothing else changes.
 */
package com.synoren.activity.invite;

import android.widget.Toast;

//分享QQ
class ShareResultListener implements com.tencent.tauth.IUiListener {
    final FragmentInvite fragment;

    ShareResultListener(FragmentInvite fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        Toast.makeText(fragment, "取消分享", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(com.tencent.tauth.UiError e) {
        Toast.makeText(fragment, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Object paramObject) {
        Toast.makeText(fragment, "分享成功", Toast.LENGTH_SHORT).show();
    }
}
