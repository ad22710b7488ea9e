/*
 * List adapter that draws Tab1Fragment's taskList into task_list_item views, where each row is a
 * HashMap built by Tab1TaskListCallback. Row views are recycled through a TaskViewHolder kept in
 * each view's tag. Each bind reads the row's keys again: two icon URLs loaded with Picasso, then
 * name, introduce, taskTypeName, statusMsg, taskStatus and money. getCount reads taskList
 * directly, so callers change the list and then call notifyDataSetChanged.
 */
package com.synoren.activity.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.synoren.activity.R;

import java.util.HashMap;

class Tab1TaskAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    final Tab1Fragment fragment;

    public Tab1TaskAdapter(Tab1Fragment fragment, Context context) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.fragment.taskList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every row, so row data is reached only
        // by indexing taskList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskViewHolder holder;
        // A null convertView means there is no recycled row: the layout is inflated and its child
        // views are looked up once and cached in the holder, so later binds skip findViewById.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.task_list_item, null);
            holder = new TaskViewHolder(this.fragment);
            holder.typeName = (TextView) convertView.findViewById(R.id.task_dl);
            holder.appIcon = (ImageView) convertView.findViewById(R.id.task_app_icon);
            holder.appName = (TextView) convertView.findViewById(R.id.task_name);
            holder.appInfo = (TextView) convertView.findViewById(R.id.task_app_info);
            holder.statusButton = (TextView) convertView.findViewById(R.id.task_btn_status);
            holder.moneyText = (TextView) convertView.findViewById(R.id.task_money1);
            holder.moneyBonus = (TextView) convertView.findViewById(R.id.task_money2);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.task_type_icon);
            holder.container = (LinearLayout) convertView.findViewById(R.id.task_linear);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }

        // An exception from the app icon load is caught and ignored, so the icon view keeps
        // whatever it already showed.
        try{
            Picasso.with(this.fragment.getActivity()).load((String) ((HashMap<String, Object>) this.fragment.taskList.get(position)).get("iconUrl")).placeholder(R.mipmap.yq_task_app_icon).error(R.mipmap.yq_task_app_icon).into(holder.appIcon);
        }catch(Exception e){
        }
        holder.appName.setText((String) ((HashMap<String, Object>) this.fragment.taskList.get(position)).get("name"));
        holder.appInfo.setText((String) ((HashMap<String, Object>) this.fragment.taskList.get(position)).get("introduce"));
        // Unlike the app icon, a failed type icon load falls back by setting the default download
        // icon directly.
        try{
            Picasso.with(this.fragment.getActivity()).load((String) ((HashMap<String, Object>) this.fragment.taskList.get(position)).get("taskTypeIconUrl")).placeholder(R.mipmap.yq_task_icon_dl).error(R.mipmap.yq_task_icon_dl).into(holder.typeIcon);
        }catch(Exception e){
            holder.typeIcon.setImageResource(R.mipmap.yq_task_icon_dl);
        }
        holder.typeName.setText((String)((HashMap<String, Object>) this.fragment.taskList.get(position)).get("taskTypeName"));
        holder.statusButton.setText((String) ((HashMap<String, Object>) this.fragment.taskList.get(position)).get("statusMsg"));
        // taskStatus is unboxed from the row as an Integer; 1 picks the orange button background
        // and any other value picks grey.
        if ((Integer) ((HashMap<String, Object>) this.fragment.taskList.get(position)).get("taskStatus") == 1) {
            holder.statusButton.setBackgroundResource(R.drawable.task_btn_shape_orange);
        } else {
            holder.statusButton.setBackgroundResource(R.drawable.task_btn_shape_grey);
        }
        // The first money field is blanked on every bind so a recycled row keeps no old text; the
        // amount goes to the second field with "分" appended.
        holder.moneyText.setText("");
        holder.moneyBonus.setText((String) ((HashMap<String, Object>) this.fragment.taskList.get(position)).get("money") + "分");
        return convertView;
    }
}
