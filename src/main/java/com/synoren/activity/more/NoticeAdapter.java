/*
 * Feeds a list of notice entries, each a HashMap, to a list view, with one item_gonggao row per
 * entry showing its "title". Rows are recycled through a NoticeViewHolder kept as the row view's
 * tag, so inflating and findViewById happen only for new rows. The list passed in is stored as is,
 * not copied, so changes the caller makes to it show up when the list redraws.
 */
package com.synoren.activity.more;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synoren.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

class NoticeAdapter extends BaseAdapter {
    private ArrayList dataList = new ArrayList();
    final GongGaoActivity activity;
    private LayoutInflater inflater;

    public NoticeAdapter(GongGaoActivity gongGaoActivity, ArrayList mapList) {
        this.activity = gongGaoActivity;
        this.inflater = LayoutInflater.from(gongGaoActivity);
        this.dataList = mapList;
    }

    @Override
    public int getCount() {
        return this.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so listeners cannot fetch a
        // row through the adapter and must index their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder holder;
        if (convertView == null) {
            holder = new NoticeViewHolder(this.activity);
            // Inflating with a null parent means the root's layout_ attributes from XML are not
            // applied.
            convertView = this.inflater.inflate(R.layout.item_gonggao, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }
        // Sets the title only when "title" is present and not equal to ""; a non-String value is
        // shown through its toString.
        if (!(((HashMap) this.dataList.get(position)).get("title") == null || ((HashMap) this.dataList.get(position)).get("title").equals(""))) {
            holder.titleView.setText(((HashMap) this.dataList.get(position)).get("title").toString());
        }
        return convertView;
    }
}
