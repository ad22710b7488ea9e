package com.synoren.activity.task;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class TabItemClickListener
    implements AdapterView.OnItemClickListener
{

    TabItemClickListener(Tab1Fragment tab1fragment1)
    {
        fragment = tab1fragment1;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(i >= 2 && ((Boolean)((HashMap)fragment.taskList.get(i - 2)).get("toDetail")).booleanValue())
            fragment.openTaskDetail((Integer)((HashMap)fragment.taskList.get(i - 2)).get("id"), i - 2);
    }

    final Tab1Fragment fragment;
}
