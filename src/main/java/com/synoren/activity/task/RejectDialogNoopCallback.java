/*
 * Result callback for the one-time reject-reason dialog; it keeps the detail loader that created
 * it and ignores the result it receives.
 */
package com.synoren.activity.task;

import com.common.util.ResultCallback;

class RejectDialogNoopCallback implements ResultCallback {

    final TaskDetailLoadCallback detailLoader;

    RejectDialogNoopCallback(TaskDetailLoadCallback loader) {
        this.detailLoader = loader;
    }

    @Override
    public void onResult(String response) {
    }
}
