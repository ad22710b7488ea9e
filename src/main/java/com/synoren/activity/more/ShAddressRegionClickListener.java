/*
 * Opens confirmDialog as type 14 on click. When postalArea is set, it first preselects the
 * province, city and county from it.
 */
package com.synoren.activity.more;

import android.view.View;

class ShAddressRegionClickListener implements View.OnClickListener {

    ShAddressRegionClickListener(ShAddressActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The saved area is stored as "province-city-county"
        if (activity.postalArea != null && !activity.postalArea.isEmpty()) {
            // For "A-B-C" the three parts go to setProvince, setCity and setCountry; "A-B" sets
            // only province and city, and any parts beyond the third are ignored.
            String partBa[] = activity.postalArea.split("-");
            if (partBa.length >= 1 && partBa[0] != null) {
                activity.confirmDialog.setProvince(partBa[0]);
            }
            if (partBa.length >= 2 && partBa[1] != null) {
                activity.confirmDialog.setCity(partBa[1]);
            }
            if (partBa.length >= 3 && partBa[2] != null) {
                activity.confirmDialog.setCountry(partBa[2]);
            }
        }

        activity.confirmDialog.setType(14);
        activity.confirmDialog.setupView();
        activity.confirmDialog.show();
    }

    private ShAddressActivity activity;
}
