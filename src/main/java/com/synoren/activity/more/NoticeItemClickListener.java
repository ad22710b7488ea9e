package com.synoren.activity.more;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.synoren.activity.common.MoreWebViewActivity;

import java.util.HashMap;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {
    final GongGaoCallback host;

    NoticeItemClickListener(GongGaoCallback GongGaoCallback2) {
        this.host = GongGaoCallback2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("title", "公告");
        // Position indexes items directly, and the row's map must hold a "url" entry, since a
        // missing one throws on toString.
        intent.putExtra("url", ((HashMap) this.host.activity.items.get(position)).get("url").toString());
        intent.setClass(this.host.activity, MoreWebViewActivity.class);
        this.host.activity.startActivity(intent);
    }
}
