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
        // Position 0 is the pull-to-refresh header and the last one its footer; position p maps to
        // taskList[p - 1].
        if (position >= 1 && position <= this.fragment.taskList.size()) {
            HashMap<String, Object> map = (HashMap<String, Object>) this.fragment.taskList
                    .get(position - 1);
            // toDetail must be a Boolean, since null throws on unboxing. Only true opens the
            // detail, with status, utId and id.
            if ((Boolean) map.get("toDetail")) {
                this.fragment.openTaskDetail((Integer) map.get("status"), (Integer) map.get("utId"),
                        (Integer) map.get("id"));
            }
        }
    }
}
