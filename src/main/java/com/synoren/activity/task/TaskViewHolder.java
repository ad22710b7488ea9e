/*
 * Holds the views of one task row. Only fragment is set by the constructor; the caller fills the
 * view fields after inflating the row.
 */
package com.synoren.activity.task;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 全部任务列表一行的控件, 作为行视图的tag复用
 */
class TaskViewHolder {
    final Tab1Fragment fragment;
    TextView typeName;
    ImageView appIcon;
    TextView appName;
    TextView appInfo;
    TextView statusButton;
    TextView moneyText;
    TextView moneyBonus;
    ImageView typeIcon;
    LinearLayout container;

    TaskViewHolder(Tab1Fragment fragment) {
        this.fragment = fragment;
    }
}
