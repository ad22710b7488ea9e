/*
 * Closes the address screen only when the result string is "4", first dismissing its loading
 * dialog; any other result leaves the screen open.
 */
package com.synoren.activity.more;

import com.common.util.ResultCallback;

class ShAddressExitCallback implements ResultCallback {

    ShAddressExitCallback(ShAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        if (result.equals("4")) {
            activity.loadingDialog.dismiss();
            activity.finish();
        }
    }

    private ShAddressActivity activity;
}
