/*
 * Sends a ShareContent through the Tencent SDK to QQ or Qzone. init must run first, because until
 * then qqShare and qzoneShare are null and the send methods quietly do nothing. setListener should
 * come before share, since the listener is read at send time and handed to the SDK. share routes
 * index 2 to Qzone and any other index to QQ, each path filling a fresh Bundle from the content's
 * getters.
 */
package com.synoren.activity.invite;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public class ShareHelper {
    /**
     * Static, so an init on any helper that builds its SDK objects replaces this one shared
     * instance.
     */
    public static com.tencent.tauth.Tencent tencent;
    private static String appId = "YOUR_QQ_APP_ID";
    private com.tencent.connect.share.QQShare qqShare;
    private com.tencent.connect.share.QzoneShare qzoneShare;
    private com.tencent.tauth.IUiListener listener;

    private void dispatchShare(Activity activity, int index, ShareContent content) {
        Bundle param = new Bundle();

        // Example: index 2 goes to Qzone, while 1, 0 or 3 all go to QQ.
        if (index == 2) {
            shareToQzone(activity, content, param);
        } else {
            shareToQq(activity, content, param);
        }
    }

    private void sendToQq(Activity activity, Bundle param, com.tencent.tauth.IUiListener listener2) {
        // A null qqShare means init has not built it yet, and the share is dropped without any
        // error.
        if (null != this.qqShare) {
            qqShare.shareToQQ(activity, param, listener2);
        }
    }

    private void shareToQq(Activity activity, ShareContent content, Bundle param) {
        param.putString("title", content.getTitle());
        param.putString("summary", content.getSummary());
        param.putInt("req_type", 1);
        param.putString("targetUrl", content.getTargetUrl());
        param.putString("imageUrl", content.getImageUrl());
        sendToQq(activity, param, listener);
    }

    private void sendToQzone(Activity activity, Bundle param, com.tencent.tauth.IUiListener listener2) {
        if (null != qzoneShare) {
            qzoneShare.shareToQzone(activity, param, listener2);
        }
    }

    private void shareToQzone(Activity activity, ShareContent content, Bundle param) {
        param.putString("title", content.getTitle());
        param.putString("summary", content.getSummary());
        param.putInt("req_type", 1);
        param.putString("targetUrl", content.getTargetUrl());

        ArrayList<String> urls = new ArrayList<String>();

        // Qzone takes its images as a list, so the one image URL is wrapped in a one-element list,
        // whereas the QQ path puts it as a plain string.
        urls.add(content.getImageUrl());

        param.putStringArrayList("imageUrl",
                urls);

        sendToQzone(activity, param, listener);
    }

    public void share(Activity activity, ShareContent content, int index) {
        dispatchShare(activity, index, content);
    }

    public void init(Context context) {
        // Builds the SDK objects only when one of them is missing, and then rebuilds both, so a
        // second init on the same helper keeps the existing ones.
        if (null != appId
                && (null == qqShare || null == qzoneShare)) {
            tencent = com.tencent.tauth.Tencent.createInstance(appId, context);
            qqShare = new com.tencent.connect.share.QQShare(context, tencent.getQQToken());
            qzoneShare = new com.tencent.connect.share.QzoneShare(context, tencent.getQQToken());
        }
    }

    /**
     * The stored listener is the one passed to every later share call.
     */
    public void setListener(com.tencent.tauth.IUiListener listener) {
        this.listener = listener;
    }
}
