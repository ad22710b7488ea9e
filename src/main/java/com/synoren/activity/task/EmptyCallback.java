package com.synoren.activity.task;

class EmptyCallback
    implements com.common.util.ResultCallback
{

    EmptyCallback(AddTaskHandler addtaskhandler)
    {
        owner = addtaskhandler;
    }

    @Override
    public void onResult(String s)
    {
    }

    final AddTaskHandler owner;
}
