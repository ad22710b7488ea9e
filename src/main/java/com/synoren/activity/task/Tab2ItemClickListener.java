/*
 * Opens the detail screen for a tapped Tab2Fragment row when the row's toDetail flag is true,
 * passing the row's status, utId and id.
 */
package com.synoren.activity.task;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class Tab2ItemClickListener implements AdapterView.OnItemClickListener {
    final Tab2Fragment fragment;

    Tab2ItemClickListener(Tab2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 are ignored and the rest are shifted by two, so list position 2 maps
        // to taskList index 0.
        if (position >= 2) {
            HashMap<String, Object> map = (HashMap<String, Object>) this.fragment.taskList
                    .get(position - 2);
            if ((Boolean) map.get("toDetail")) {
                this.fragment.openTaskDetail((Integer) map.get("status"), (Integer) map.get("utId"),
                        (Integer) map.get("id"));
            }
        }
    }
}
