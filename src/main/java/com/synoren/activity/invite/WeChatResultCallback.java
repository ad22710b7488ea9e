/*
 * Does for WeChat what the QQ callback does: success passes shareType to reportShare, while cancel
 * and denial each show a short toast and send nothing.
 */
package com.synoren.activity.invite;

import android.widget.Toast;

import com.synoren.activity.wxapi.ShareCallback;

/**
 * WeChat share result for FragmentInvitation: a finished share is reported to the server.
 */
class WeChatResultCallback implements ShareCallback {
    final FragmentInvitation fragment;

    WeChatResultCallback(FragmentInvitation fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShareSuccess() {
        fragment.reportShare(fragment.shareType);
    }

    @Override
    public void onShareCancel() {
        Toast.makeText(fragment.getActivity(), "取消分享", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShareDenied() {
        Toast.makeText(fragment.getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
    }
}
