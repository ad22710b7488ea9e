/*
 * Click handler that starts GuideLockActivity from MoreHelpActivity with the "islogin" extra set
 * to true; unlike the link listeners beside it, it passes no url or title.
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.view.View;

import com.synoren.guide.lock.GuideLockActivity;

class GuideLockClickListener implements android.view.View.OnClickListener {
    final MoreHelpActivity activity;

    GuideLockClickListener(MoreHelpActivity morehelpactivity) {
        activity = morehelpactivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("islogin", true);
        intent.setClass(activity, GuideLockActivity.class);
        activity.startActivity(intent);
    }
}
