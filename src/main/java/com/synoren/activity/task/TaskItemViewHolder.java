/*
 * Caches the views of one task-list row, looked up once when the row is inflated and then reused
 * from the view's tag on each later bind.
 */
package com.synoren.activity.task;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoren.activity.view.TimeTextView;

final class TaskItemViewHolder {

    final Tab2Fragment fragment;
    public ImageView typeIcon;
    public TextView downloadText;
    public TextView statusText;
    public TextView timeLabel;
    public TimeTextView timeValue;
    /**
     * Countdown shown instead of timeValue on rows that carry a reject message.
     */
    public TimeTextView rejectTimeValue;
    public ImageView appIcon;
    public TextView nameText;
    public TextView appInfoText;
    public TextView btnStatusText;
    public TextView moneyLabel;
    public TextView moneyText;
    public LinearLayout container;


    TaskItemViewHolder(Tab2Fragment fragment) {
        this.fragment = fragment;
    }
}
