/*
 * Click handler that passes any click to the task activity's back handling, whichever view was
 * clicked.
 */
package com.synoren.activity.task;

import android.view.View;

class TaskActivityClickListener implements View.OnClickListener {

    final TaskActivity activity;

    TaskActivityClickListener(TaskActivity act) {
        this.activity = act;
    }


    @Override
    public void onClick(View view) {
        this.activity.handleBack();
    }
}
