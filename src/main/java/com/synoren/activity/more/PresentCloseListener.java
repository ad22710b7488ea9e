/*
 * Closes the present screen on click, handing result code 1 and an empty Intent back to the
 * activity that started it.
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.view.View;

class PresentCloseListener implements View.OnClickListener {

    PresentCloseListener(PresentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        activity.setResult(1, data);
        activity.finish();
    }

    private PresentActivity activity;
}
