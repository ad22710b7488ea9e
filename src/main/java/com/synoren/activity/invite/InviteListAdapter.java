/*
 * ListView adapter that turns invite records into invi_list_item rows, each record a HashMap keyed
 * account, actNum, loginAt and activeDays. It reads either an InviteListActivity's live
 * inviteItems list or any list passed in. getView inflates a row only when no recycled view is
 * offered. It caches that row's four text views in an InviteItemHolder on the view's tag, then
 * fills them from the map at the requested position.
 */
package com.synoren.activity.invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.common.util.CryptoUtil;
import com.synoren.activity.R;

import java.util.HashMap;
import java.util.List;

class InviteListAdapter extends BaseAdapter {
    final InviteListActivity activity;
    private LayoutInflater inflater;
    private final List<HashMap<String, Object>> items;

    public InviteListAdapter(InviteListActivity activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        // Keeps a reference to the activity's own list, not a copy, so getCount reports that
        // list's current size.
        this.items = activity.inviteItems;
    }

    /** Shows the given rows (same keys as inviteItems) for a screen other than InviteListActivity. */
    public InviteListAdapter(List<HashMap<String, Object>> items, Context context) {
        // Holders built from this adapter get a null activity; getView never reads that field.
        this.activity = null;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteItemHolder itemHolder;
        if (convertView == null) {
            // Only reached for a fresh row; a recycled convertView skips inflation and gets its
            // holder back from the tag below.
            convertView = inflater.inflate(R.layout.invi_list_item,
                    null);
            itemHolder = new InviteItemHolder(activity);
            itemHolder.accountView = convertView
                    .findViewById(R.id.yq_invi_list_account);
            itemHolder.acNumView = convertView
                    .findViewById(R.id.yq_invi_list_acnum);
            itemHolder.loginAtView = convertView
                    .findViewById(R.id.yq_invi_list_loginat);
            itemHolder.activeDaysView = convertView
                    .findViewById(R.id.yq_invi_list_activedays);
            convertView.setTag(itemHolder);
        }
        else {
            itemHolder = (InviteItemHolder) convertView.getTag();
        }
        // The account value is stored encrypted and is shown only after CryptoUtil.decrypt.
        itemHolder.accountView.setText(CryptoUtil.decrypt((String) items.get(position).get("account")));
        // Example: an actNum of 3 shows as "+ 3"; a missing actNum goes through
        // String.valueOf(Object) and shows "+ null".
        String ivt = String.valueOf((Integer)items.get(position).get("actNum"));
        itemHolder.acNumView.setText("+ " + ivt.toString());
        itemHolder.loginAtView.setText((String) items.get(position).get("loginAt"));
        // activeDays must be an Integer; a value of 5 shows as 5 followed by a fixed Chinese
        // suffix.
        itemHolder.activeDaysView.setText(((Integer) items.get(position).get("activeDays")) + "天活跃");
        return convertView;
    }
}
