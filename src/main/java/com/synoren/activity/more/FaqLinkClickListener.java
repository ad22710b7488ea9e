/*
 * Click handler for a MoreHelpActivity entry that opens MoreWebViewActivity. It passes
 * AppConstants.WARN_URL as the "url" extra and the current text of ensureView as the "title"
 * extra, so the page title follows that label.
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.view.View;

import com.common.config.AppConstants;
import com.synoren.activity.common.MoreWebViewActivity;

class FaqLinkClickListener implements android.view.View.OnClickListener {
    final MoreHelpActivity activity;

    FaqLinkClickListener(MoreHelpActivity morehelpactivity) {
        activity = morehelpactivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("url", AppConstants.WARN_URL);
        intent.putExtra("title", activity.ensureView.getText().toString());
        intent.setClass(activity, MoreWebViewActivity.class);
        activity.startActivity(intent);
    }
}
