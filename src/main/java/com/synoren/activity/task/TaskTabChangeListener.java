/*
 * Records the current tab on the task activity when the tab changes; switching to "tab2" also
 * broadcasts a "tabchangetotab2" intent, and other tab tags change nothing.
 */
package com.synoren.activity.task;

import android.content.Intent;
import android.widget.TabHost;

import com.synoren.activity.R;

class TaskTabChangeListener implements TabHost.OnTabChangeListener {

    final TaskActivity activity;

    TaskTabChangeListener(TaskActivity act) {
        this.activity = act;
    }


    @Override
    public void onTabChanged(String tab) {
        if(tab.equals("tab1")) {
            this.activity.currentTab = R.id.tab1;
        } else if(tab.equals("tab2")) {
            this.activity.currentTab = R.id.tab2;
            this.activity.sendBroadcast(new Intent("tabchangetotab2"));
        }
    }
}
