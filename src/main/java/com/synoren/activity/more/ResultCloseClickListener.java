/*
 * Closes the about screen with result code 1 and an empty "lcset" extra, the same result the help
 * screen's close button returns.
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.view.View;

class ResultCloseClickListener implements View.OnClickListener {
    final MoreAboutActivity activity;

    ResultCloseClickListener(MoreAboutActivity moreAboutActivity) {
        this.activity = moreAboutActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("lcset", "");
        // setResult comes before finish so that the result reaches the caller.
        this.activity.setResult(1, intent);
        this.activity.finish();
    }
}
