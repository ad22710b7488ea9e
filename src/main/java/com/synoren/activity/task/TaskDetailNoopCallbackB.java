/*
 * Result callback handed to a dialog of TaskDetailActivity; it keeps that activity and ignores the
 * result.
 */
package com.synoren.activity.task;

import com.common.util.ResultCallback;

class TaskDetailNoopCallbackB implements ResultCallback {

    final TaskDetailActivity activity;

    TaskDetailNoopCallbackB(TaskDetailActivity act) {
        this.activity = act;
    }

    @Override
    public void onResult(String response) {
    }
}
