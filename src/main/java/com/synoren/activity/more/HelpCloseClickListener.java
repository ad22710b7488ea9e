/*
 * Closes the help screen, returning result code 1 and an empty "lcset" extra to the caller.
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.view.View;

class HelpCloseClickListener implements View.OnClickListener {
    final MoreHelpActivity activity;

    HelpCloseClickListener(MoreHelpActivity moreHelpActivity) {
        this.activity = moreHelpActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("lcset", "");
        // The result is set before finish so that the caller receives it.
        this.activity.setResult(1, intent);
        this.activity.finish();
    }
}
