/*
 * Closes the address screen on click with a plain finish(), setting no result for the caller.
 */
package com.synoren.activity.more;

import android.view.View;

class ShAddressCloseListener implements View.OnClickListener {

    ShAddressCloseListener(ShAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

    private ShAddressActivity activity;
}
