/*
 * Click handler bound to one task-list row: it reads that row's "rejectMsg" value from the
 * fragment's task list and shows it in the fragment's message dialog.
 */
package com.synoren.activity.task;

import android.view.View;

import java.util.HashMap;

class RejectMsgClickListener implements View.OnClickListener {

    final TaskListAdapter adapter;
    final int position;

    RejectMsgClickListener(TaskListAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }


    @Override
    public void onClick(View view) {
        this.adapter.fragment.showMessageDialog((String) ((HashMap) this.adapter.fragment.taskList.get(this.position)).get("rejectMsg"));
    }
}
