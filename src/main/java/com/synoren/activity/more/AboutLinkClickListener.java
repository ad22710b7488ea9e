/*
 * Click handler for a MoreHelpActivity entry that opens MoreWebViewActivity. It passes
 * AppConstants.APPEAL_URL as the "url" extra and the current text of accountAppealView as the
 * "title" extra, so the page title follows that label.
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.view.View;

import com.common.config.AppConstants;
import com.synoren.activity.common.MoreWebViewActivity;

class AboutLinkClickListener implements android.view.View.OnClickListener {
    final MoreHelpActivity activity;

    AboutLinkClickListener(MoreHelpActivity morehelpactivity) {
        activity = morehelpactivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("url", AppConstants.APPEAL_URL);
        intent.putExtra("title", activity.accountAppealView.getText().toString());
        intent.setClass(activity, MoreWebViewActivity.class);
        activity.startActivity(intent);
    }
}
