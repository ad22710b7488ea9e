/*
 * Item click handler for the help list that HelpListResponseHandler binds; it looks up the clicked
 * row's map in the activity's helpItems and acts on its "type".
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.synoren.activity.common.MoreWebViewActivity;

import java.util.HashMap;

class HelpItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final HelpListResponseHandler handler;

    HelpItemClickListener(HelpListResponseHandler helplistresponsehandler) {
        handler = helplistresponsehandler;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long l) {
        // "type" is parsed through toString and Integer.valueOf, so a non-numeric value throws
        // NumberFormatException.
        int strType = Integer.valueOf(((HashMap) handler.activity.helpItems.get(position)).get("type").toString()).intValue();
        if (strType == 0) {
            Intent intent = new Intent();
            intent.putExtra("title", ((HashMap) handler.activity.helpItems.get(position)).get("title").toString());
            intent.putExtra("url", ((HashMap) handler.activity.helpItems.get(position)).get("url").toString());
            intent.setClass(handler.activity, MoreWebViewActivity.class);
            handler.activity.startActivity(intent);
        }
        // Type 0 opens the row's url in MoreWebViewActivity; every type other than 2 stops here.
        if (strType != 2) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.putExtra("islogin", true);
            // For type 2, "url" holds a class name that is loaded by reflection; an unknown name
            // only prints a stack trace.
            intent.setClass(handler.activity, Class.forName(((HashMap) handler.activity.helpItems.get(position)).get("url").toString()));
            handler.activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
