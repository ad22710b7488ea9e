/*
 * Click handler for a MoreHelpActivity entry that opens MoreWebViewActivity. It passes
 * AppConstants.COMPLAIN_URL as the "url" extra and the current text of shouyiAppealView as the
 * "title" extra, so the page title follows that label.
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.view.View;

import com.common.config.AppConstants;
import com.synoren.activity.common.MoreWebViewActivity;

class FeedbackLinkClickListener implements android.view.View.OnClickListener {
    final MoreHelpActivity activity;

    FeedbackLinkClickListener(MoreHelpActivity morehelpactivity) {
        activity = morehelpactivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("url", AppConstants.COMPLAIN_URL);
        intent.putExtra("title", activity.shouyiAppealView.getText().toString());
        intent.setClass(activity, MoreWebViewActivity.class);
        activity.startActivity(intent);
    }
}
