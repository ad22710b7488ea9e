/*
 * A ResultCallback that writes the result string it receives into the area text view, which
 * ShAddressSaveListener later reads, validates and sends as the area.
 */
package com.synoren.activity.more;

import com.common.util.ResultCallback;

class ShAddressSetTextCallback implements ResultCallback {

    ShAddressSetTextCallback(ShAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        activity.areaTextView.setText(result);
    }

    private ShAddressActivity activity;
}
