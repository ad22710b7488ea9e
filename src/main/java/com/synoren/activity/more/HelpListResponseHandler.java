/*
 * Turns the help-list reply for MoreHelpActivityNew into list rows. On msg "2" it rebuilds
 * helpItems as title/url/type maps from the "data" array, then binds a new MoreHelpAdapter and
 * HelpItemClickListener to helpListView. On "-10" it shows a dialog whose confirm and cancel paths
 * both log the user out.
 */
package com.synoren.activity.more;

import android.view.Window;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HelpListResponseHandler extends com.common.util.JsonResponseHandler {
    final MoreHelpActivityNew activity;

    HelpListResponseHandler(MoreHelpActivityNew morehelpactivitynew) {
        activity = morehelpactivitynew;
    }

    @Override
    public void onSuccess(JSONObject dataJson) {
        try {
            // getString throws JSONException when "msg" or "data" is absent; the catch only prints
            // it, so the list is left as it was.
            if (dataJson != null && dataJson.getString("msg").equals("2") && dataJson.getString("data") != null) {
                JSONArray dataArray = dataJson.getJSONArray("data");
                // Assigning a fresh list before the loop means a repeated reply replaces rows
                // instead of appending, and an empty array yields an empty list.
                activity.helpItems = new ArrayList();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject data = dataArray.getJSONObject(i);
                    HashMap map = new HashMap();
                    map.put("title", data.get("title"));
                    map.put("url", data.get("url"));
                    map.put("type", data.get("type"));
                    activity.helpItems.add(map);
                }
                activity.helpAdapter = new MoreHelpAdapter(activity, activity.helpItems);
                activity.helpListView.setAdapter(activity.helpAdapter);
                activity.helpListView.setOnItemClickListener(new HelpItemClickListener(this));
            } else if (dataJson != null && dataJson.getString("msg").equals("-10")) {
                // Confirm runs LogoutOnResultCallback; cancel, including a tap outside the dialog,
                // runs LogoutOnCancelListener.
                com.common.util.ResultDialog resultDialog = new com.common.util.ResultDialog(activity, "dialog", new LogoutOnResultCallback(this));
                resultDialog.setOnCancelListener(new LogoutOnCancelListener(this));
                resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                resultDialog.setCanceledOnTouchOutside(true);
                resultDialog.setMessage("\u8BE5\u8D26\u53F7\u5DF2\u5728\u5176\u4ED6\u8BBE\u5907\u767B\u5F55,\u70B9\u51FB\u91CD\u65B0\u767B\u5F55");
                resultDialog.setType(2);
                resultDialog.setupView();
                resultDialog.show();
            } else if (dataJson != null && dataJson.getString("msg").equals("-2")) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(IOException error) {
    }
}
