/*
 * Opens the about page in MoreWebViewActivity, passing AppConstants.ABOUT_URL as "url" and the
 * text currently shown in aboutView as "title".
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.view.View;

import com.common.config.AppConstants;
import com.synoren.activity.common.MoreWebViewActivity;

class OpenWebPageClickListener implements View.OnClickListener {
    final MoreAboutActivity activity;

    OpenWebPageClickListener(MoreAboutActivity moreAboutActivity) {
        this.activity = moreAboutActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("url", AppConstants.ABOUT_URL);
        // getText returns a CharSequence, so this extra is stored through the CharSequence
        // overload, not as a String.
        intent.putExtra("title", this.activity.aboutView.getText());
        intent.setClass(this.activity, MoreWebViewActivity.class);
        this.activity.startActivity(intent);
    }
}
