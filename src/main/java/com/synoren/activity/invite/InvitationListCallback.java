/*
 * Turns each JSON row into a map, adds it to the activity's successItemList, then redraws the
 * adapter and hides the progress view. flag decides whether earlier rows stay: 1 appends, and any
 * other value clears the list first. A body that fails to parse still reaches finishLoad.
 */
package com.synoren.activity.invite;

import android.view.View;

import com.common.util.StringHttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reply to InvitationSuccessActivity's list request (act=invitlist): rows under "data" with the
 * keys the invite list uses (account, act_num, login_at, active_days).
 */
class InvitationListCallback extends StringHttpHandler {
    final InvitationSuccessActivity activity;
    final int flag;

    InvitationListCallback(InvitationSuccessActivity activity, int flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray rows = new JSONObject(response).optJSONArray("data");
            if (flag != 1) {
                activity.successItemList.clear();
            }
            // optJSONArray gives null when "data" is missing or is not an array. The null check
            // then skips the loop, and with a flag other than 1 the list ends up empty.
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // The snake_case JSON keys are stored under camelCase names. row.get throws when a
                // key is absent, which ends the loop and keeps only the rows added so far.
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("account", row.get("account"));
                item.put("activeDays", row.get("active_days"));
                item.put("loginAt", row.get("login_at"));
                item.put("actNum", row.get("act_num"));
                activity.successItemList.add(item);
            }
            activity.successAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
        }
        finishLoad();
    }

    @Override
    public void onFailure(String error) {
        finishLoad();
    }

    @Override
    public void onFailure(IOException ioException) {
    }

    private void finishLoad() {
        activity.loadProgress.setVisibility(View.GONE);
        activity.updateNoDataView();
    }
}
