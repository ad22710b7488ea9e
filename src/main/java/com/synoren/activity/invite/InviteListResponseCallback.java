/*
 * Handles the server's invite-record reply for InviteListActivity. A msg of "-10" opens a dialog
 * whose confirm and cancel handlers both log the user out to LoginActivity. Otherwise each element
 * of the data array becomes a HashMap appended to the activity's inviteItems, and a new
 * InviteListAdapter is set on its listView. A network error, a JSON error, a null result and an
 * empty data array all end in the same long toast.
 */
package com.synoren.activity.invite;

import android.view.Window;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.common.util.JsonResponseHandler;
import com.common.util.ResultDialog;

class InviteListResponseCallback extends JsonResponseHandler {
    final InviteListActivity activity;

    InviteListResponseCallback(InviteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(IOException e) {
        Toast.makeText(activity,
                "没有成功邀请记录",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            // getString coerces a numeric -10 to "-10", so it matches too; a missing msg throws
            // and reaches the catch toast even when data is present.
            if (result != null && result.getString("msg").equals("-10")) {
                ResultDialog resultDialog = new ResultDialog(activity, "dialog", new InviteListLogoutConfirmCallback(this));
                resultDialog.setOnCancelListener(new InviteListLogoutCancelListener(this));
                resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Unlike the fragment's dialog, touching outside cancels this one, and cancelling
                // runs the logout cancel listener.
                resultDialog.setCanceledOnTouchOutside(true);
                resultDialog.setMessage("该账号已在其他设备登录,点击重新登录");
                resultDialog.setType(2);
                resultDialog.setupView();
                // The dialog is skipped while the activity is finishing, so it is not shown on a
                // closing window.
                if( !activity.isFinishing() )
                    resultDialog.show();
            }
            else {
                // getString throws when data is absent, which lands in the catch; a data value
                // that is not an array makes getJSONArray throw the same way.
                if (result != null && result.getString("data") != null) {
                    JSONArray records = result.getJSONArray("data");
                    if (records != null && records.length() > 0) {
                        JSONObject item;
                        // Rows are appended, not replaced: a reply with two records grows
                        // inviteItems by two after whatever it already held.
                        for (int i = 0; i < records.length(); i++) {
                            item = records.getJSONObject(i);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            // Server keys are renamed to the adapter's keys; a missing key throws
                            // mid-loop, leaving earlier rows added but no adapter set.
                            map.put("account", item.get("account"));
                            map.put("activeDays", item.get("active_days"));
                            map.put("loginAt", item.get("login_at"));
                            map.put("actNum", item.get("act_num"));
                            activity.inviteItems.add(map);
                        }
                        // The adapter is built over the same inviteItems list and is set only when
                        // at least one record arrived.
                        InviteListAdapter adapter = new InviteListAdapter(activity, activity);
                        activity.listView.setAdapter(adapter);
                    }
                    else {
                        Toast.makeText(activity,
                                "没有成功邀请记录",
                                Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(activity,
                            "没有成功邀请记录",
                            Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            Toast.makeText(activity,
                    "没有成功邀请记录",
                    Toast.LENGTH_LONG).show();
        }
    }
}
