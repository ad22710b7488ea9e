/*
 * A ResultCallback whose onResult ignores the result, giving a no-op response; the stored activity
 * is never read.
 */
package com.synoren.activity.more;

import com.common.util.ResultCallback;

class ShAddressEmptyCallback implements ResultCallback {

    ShAddressEmptyCallback(ShAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {

    }

    private ShAddressActivity activity;
}
