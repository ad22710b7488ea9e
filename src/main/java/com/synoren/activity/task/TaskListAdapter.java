/*
 * Binds each entry of the fragment's task list, a HashMap of row values, to a list-item view.
 * getView inflates a row only when no recycled view is given, caches its views in a
 * TaskItemViewHolder stored as the view tag, then loads the app and type icons with Picasso and
 * fills name, description, countdown, reward and status button. Rows flagged with
 * "rejectMsgDisPlay" show a clickable status text that opens the reject message instead of the
 * reward. Because views are reused, both branches set the visibility of the same six views.
 */
package com.synoren.activity.task;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.synoren.activity.R;
import com.synoren.activity.view.TimeTextView;

import java.util.HashMap;

class TaskListAdapter extends BaseAdapter {

    final Tab2Fragment fragment;
    private LayoutInflater inflater;

    public TaskListAdapter(Tab2Fragment fragment, Context context) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Read on every call, so the row count follows the fragment's list whenever the adapter is
        // refreshed.
        return this.fragment.taskList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read straight from fragment.taskList by position, so this returns null and
        // getItemId returns 0 for every row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskItemViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder below is built only for new views, and
            // recycled views hand theirs back through the tag.
            convertView = inflater.inflate(R.layout.task_list_item, (ViewGroup) null);
            holder = new TaskItemViewHolder(fragment);
            holder.downloadText = (TextView) convertView.findViewById(R.id.task_dl);
            holder.statusText = (TextView) convertView.findViewById(R.id.task_status);
            holder.timeLabel = (TextView) convertView.findViewById(R.id.task_time_label);
            holder.timeValue = (TimeTextView) convertView.findViewById(R.id.task_time_val);
            holder.appIcon = (ImageView) convertView.findViewById(R.id.task_app_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.task_name);
            holder.appInfoText = (TextView) convertView.findViewById(R.id.task_app_info);
            holder.btnStatusText = (TextView) convertView.findViewById(R.id.task_btn_status);
            holder.moneyLabel = (TextView) convertView.findViewById(R.id.task_money1);
            holder.moneyText = (TextView) convertView.findViewById(R.id.task_money2);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.task_type_icon);
            holder.container = (LinearLayout) convertView.findViewById(R.id.task_linear);
            holder.rejectTimeValue = (TimeTextView) convertView.findViewById(R.id.reject_time_val);
            convertView.setTag(holder);
        } else {
            holder = (TaskItemViewHolder) convertView.getTag();
        }

        try {
            // Errors while building the icon request are swallowed; the placeholder covers both
            // loading and a failed load.
            Picasso.with(this.fragment.getActivity())
                    .load((String) ((HashMap)this.fragment.taskList.get(position)).get("iconUrl"))
                    .placeholder(R.mipmap.yq_task_app_icon)
                    .error(R.mipmap.yq_task_app_icon)
                    .into(holder.appIcon);

        } catch (Exception e) {
        }

        // A missing key or a value of another type (ClassCastException, or NullPointerException
        // when unboxing) stops binding here and leaves the rest of the row as the recycled view
        // had it.
        try {
            holder.nameText.setText((String) ((HashMap)this.fragment.taskList.get(position)).get("name"));
            holder.appInfoText.setText((String) ((HashMap)this.fragment.taskList.get(position)).get("introduce"));

            try {
                Picasso.with(this.fragment.getActivity())
                        .load((String) ((HashMap)this.fragment.taskList.get(position)).get("taskTypeIconUrl"))
                        .placeholder(R.mipmap.yq_task_icon_dl)
                        .error(R.mipmap.yq_task_icon_dl)
                        .into(holder.typeIcon);

            } catch (Exception e) {
                // If the type-icon request cannot be built, the default download icon is set
                // directly.
                holder.typeIcon.setImageResource(R.mipmap.yq_task_icon_dl);
            }

            holder.downloadText.setText((String) ((HashMap)this.fragment.taskList.get(position)).get("taskTypeName"));
            // Rejected rows move the countdown to rejectTimeValue and replace the reward with the
            // status text.
            if ((Boolean) ((HashMap)this.fragment.taskList.get(position)).get("rejectMsgDisPlay")) {
                try {
                    holder.rejectTimeValue.setVisibility(View.VISIBLE);
                    // The countdown runs only when displayTime is 1 and time is left, e.g.
                    // deadLine 5000 and serverTime 2000 leave 3000 > 0; equal values hide it. A
                    // failure here is swallowed so the rest of the row still binds.
                    if (((Integer)((HashMap)this.fragment.taskList.get(position)).get("displayTime")).intValue() == 1 && ((Long)((HashMap)this.fragment.taskList.get(position)).get("deadLine")).longValue() - ((Long)((HashMap)this.fragment.taskList.get(position)).get("serverTime")).longValue() > 0L) {
                        holder.rejectTimeValue.startCountDown(((Long)((HashMap)this.fragment.taskList.get(position)).get("deadLine")).longValue(), ((Long)((HashMap)this.fragment.taskList.get(position)).get("serverTime")).longValue());
                    } else {
                        holder.rejectTimeValue.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }

                holder.moneyLabel.setVisibility(View.GONE);
                holder.moneyText.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                // Underlined, anti-aliased link text that opens the reject message
                holder.statusText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.timeLabel.setVisibility(View.GONE);
                holder.timeValue.setVisibility(View.GONE);
                // A new listener on each bind ties the click to this position and replaces the one
                // from the view's earlier row.
                holder.statusText.setOnClickListener(new RejectMsgClickListener(this, position));
            } else {

                // Same countdown rule as the rejected branch: displayTime 1 and deadLine later
                // than serverTime.
                if (((Integer)((HashMap)this.fragment.taskList.get(position)).get("displayTime")).intValue() == 1 && ((Long)((HashMap)this.fragment.taskList.get(position)).get("deadLine")).longValue() - ((Long)((HashMap)this.fragment.taskList.get(position)).get("serverTime")).longValue() > 0L) {
                    holder.timeLabel.setVisibility(View.VISIBLE);
                    holder.timeValue.setVisibility(View.VISIBLE);
                    holder.timeValue.startCountDown(((Long)((HashMap)this.fragment.taskList.get(position)).get("deadLine")).longValue(), ((Long)((HashMap)this.fragment.taskList.get(position)).get("serverTime")).longValue());
                } else {
                    holder.timeLabel.setVisibility(View.GONE);
                    holder.timeValue.setVisibility(View.GONE);
                }

                holder.moneyLabel.setVisibility(View.VISIBLE);
                holder.moneyText.setVisibility(View.VISIBLE);

                // tumoney takes priority over money. If neither flag is set, both texts are
                // cleared.
                if ((Boolean) ((HashMap)this.fragment.taskList.get(position)).get("tumoneyDisplay")) {
                    holder.moneyLabel.setText("获得");
                    // E.g. tumoney "50" shows "50分"; a missing value shows "null分", since string
                    // concatenation prints null.
                    holder.moneyText.setText((String) ((HashMap)this.fragment.taskList.get(position)).get("tumoney") + "分");
                } else if (!(Boolean) ((HashMap)this.fragment.taskList.get(position)).get("tumoneyDisplay") && (Boolean) ((HashMap)this.fragment.taskList.get(position)).get("moneyDisplay")) {
                    holder.moneyLabel.setText("");
                    holder.moneyText.setText((String) ((HashMap)this.fragment.taskList.get(position)).get("money") + "分");
                } else {
                    holder.moneyLabel.setText("");
                    holder.moneyText.setText("");
                }

                // Hidden here, so a click listener left on a recycled view cannot be reached.
                holder.statusText.setVisibility(View.GONE);
                holder.rejectTimeValue.setVisibility(View.GONE);
            }

            holder.btnStatusText.setText((String) ((HashMap)this.fragment.taskList.get(position)).get("statusMsg"));
            // btnColor 1, 4, 3 and 2 pick orange, grey, red and yellow backgrounds; any other
            // value keeps whatever background the recycled view had.
            if (((Integer)((HashMap)this.fragment.taskList.get(position)).get("btnColor")).intValue() == 1) {
                holder.btnStatusText.setBackgroundResource(R.drawable.task_btn_shape_orange);
            } else if (((Integer)((HashMap)this.fragment.taskList.get(position)).get("btnColor")).intValue() == 4) {
                holder.btnStatusText.setBackgroundResource(R.drawable.task_btn_shape_grey);
            } else if (((Integer)((HashMap)this.fragment.taskList.get(position)).get("btnColor")).intValue() == 3) {
                holder.btnStatusText.setBackgroundResource(R.drawable.task_btn_shape_red);
            } else if (((Integer)((HashMap)this.fragment.taskList.get(position)).get("btnColor")).intValue() == 2) {
                holder.btnStatusText.setBackgroundResource(R.drawable.task_btn_shape_yellow);
            }
        } catch (Exception e) {
        }

        return convertView;
    }
}
