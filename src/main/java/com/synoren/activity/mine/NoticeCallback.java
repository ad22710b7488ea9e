/*
 * Keeps only the first notice and stores its title and url on the fragment; nothing on screen
 * changes here. A wrong msg, a missing or empty data array, or bad JSON leaves the previous values
 * in place, and errors are ignored.
 */
package com.synoren.activity.mine;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FragmentMine's taskapi act=notice (type 7) reply, msg "2": the first notice's title and page
 * are what the "contact us" row opens.
 */
class NoticeCallback extends OkHttpUtils.MyCallback {
    final FragmentMine fragment;

    NoticeCallback(FragmentMine fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONArray data = json.optJSONArray("data");
            // getString throws when msg is missing, which lands in the catch with nothing changed.
            if ("2".equals(json.getString("msg")) && data != null && data.length() > 0) {
                fragment.noticeTitle = data.getJSONObject(0).getString("title");
                fragment.noticeUrl = data.getJSONObject(0).getString("url");
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void onError(Call call, Exception e) {
    }
}
