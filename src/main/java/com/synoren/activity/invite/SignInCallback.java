/*
 * onComplete reports the share with the fragment's shareType as it stands when the result arrives.
 * Errors and cancels only show a short toast and report nothing.
 */
package com.synoren.activity.invite;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ and Qzone share result for FragmentInvitation: a finished share is reported to the server.
 */
class SignInCallback implements IUiListener {
    final FragmentInvitation fragment;

    SignInCallback(FragmentInvitation fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object response) {
        fragment.reportShare(fragment.shareType);
    }

    @Override
    public void onError(UiError error) {
        Toast.makeText(fragment.getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(fragment.getActivity(), "取消分享", Toast.LENGTH_SHORT).show();
    }
}
