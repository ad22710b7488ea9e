/*
 * Each reply is parsed into row maps added to inviteeItems, then the totals and the invite code
 * are shown and the adapter is redrawn. loading stays true from construction until finishLoad,
 * which runs on success, on a parse failure and on both kinds of failure. finishLoad also hides
 * the progress, updates the empty view and stops the pull refresh.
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
 * Reply to FragmentInvitation's invitee list request (act=getinvitecplog): rows under "data" with
 * the keys the invite list uses (account, act_num, login_at, active_days), and the totals
 * "totalCount", "totalScore" and "totalAmount". Type 1 (load more) appends a page, the others
 * replace the list.
 */
class ResultAnimatorListener extends StringHttpHandler {
    final FragmentInvitation fragment;
    final int flag;

    ResultAnimatorListener(FragmentInvitation fragment, int flag) {
        this.fragment = fragment;
        this.flag = flag;
        // Set in the constructor, so loading is already true before the request is handed to the
        // HTTP layer.
        fragment.loading = true;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Clearing before parsing means a refresh with a bad body leaves the list empty rather
            // than stale.
            if (flag != 1) {
                fragment.inviteeItems.clear();
            }
            JSONArray rows = json.optJSONArray("data");
            // A null array (missing or non-array "data") skips the loop. A row lacking a key makes
            // row.get throw, which keeps earlier rows but skips the totals below.
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("account", row.get("account"));
                item.put("activeDays", row.get("active_days"));
                item.put("loginAt", row.get("login_at"));
                item.put("actNum", row.get("act_num"));
                fragment.inviteeItems.add(item);
            }
            // pageNo advances only when the page had rows, so an empty page asks for the same
            // number on the next load more. For example, a refresh sets pageNo to 1, and two pages
            // with rows leave it at 3.
            if (rows != null && rows.length() > 0) {
                fragment.pageNo++;
            }
            // Falls back to the list's size when the server sends no totalCount.
            fragment.totalCount = json.optInt("totalCount", fragment.inviteeItems.size());
            fragment.inviteCodeView.setText(fragment.inviteCode);
            fragment.totalScoreView.setText(json.optString("totalScore", "0"));
            fragment.totalAmountView.setText(json.optString("totalAmount", "0"));
            fragment.inviteListAdapter.notifyDataSetChanged();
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
        finishLoad();
    }

    /**
     * Called on every outcome, so the progress view and the pull-refresh header never stay up
     * after a reply.
     */
    private void finishLoad() {
        fragment.loading = false;
        fragment.loadProgress.setVisibility(View.GONE);
        fragment.updateNoDataView();
        fragment.stopRefreshing();
    }
}
