package com.synoren.activity.task;

import android.content.DialogInterface;

class EmptyCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    EmptyCancelListener(AddTaskHandler addtaskhandler)
    {
        owner = addtaskhandler;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
    }

    final AddTaskHandler owner;
}
